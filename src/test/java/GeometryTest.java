/*
 * Pins down GameScreen's box tests, SpriteAnimation.computeStep and Enemy.move with fixed numbers,
 * without playing. intersects takes two boxes as x, y, w, h and counts shared edges as a hit.
 * isOnScreen shifts a world box by the scroll and tests it against a 176 by 208 screen.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GeometryTest {

    @Test
    public void hitTestAndScreenTestCountTheirEdges() {
        assertTrue(GameScreen.intersects(0, 0, 10, 10, 10, 0, 5, 5)); // touching edges hit
        assertTrue(GameScreen.intersects(10, 0, 5, 5, 0, 0, 10, 10));
        assertTrue(GameScreen.intersects(0, 0, 10, 10, 0, 10, 5, 5));
        assertTrue(GameScreen.intersects(0, 10, 5, 5, 0, 0, 10, 10));
        assertFalse(GameScreen.intersects(0, 0, 10, 10, 11, 0, 5, 5));
        assertFalse(GameScreen.intersects(0, 0, 10, 10, 0, 11, 5, 5));

        GameScene.scrollX = 0;
        GameScene.scrollY = 0;
        // A box is on screen while its right edge x + w is past 0: at -9 it ends at 1, while at
        // -10 it ends at 0 and is off.
        assertTrue(GameScreen.isOnScreen(-9, 0, 10, 10));
        assertFalse(GameScreen.isOnScreen(-10, 0, 10, 10));
        // Rows run from 0 to 207, so a box starting at 208 is below the screen.
        assertTrue(GameScreen.isOnScreen(0, 207, 10, 10));
        assertFalse(GameScreen.isOnScreen(0, 208, 10, 10));
        GameScene.scrollX = -100; // the world scrolled 100 px left: x 275 is at 175 on screen
        assertTrue(GameScreen.isOnScreen(275, 0, 10, 10));
        assertFalse(GameScreen.isOnScreen(276, 0, 10, 10));
    }

    @Test
    public void computeStepTruncatesTowardZeroAndFallsBackToOnePixel() {
        // Each step is the distance divided by the count, truncated toward zero: 60/6 is 10 and
        // -13/6 is -2. From 10,10 to 5,22 the x step -5/6 is 0 while y is 12/6 = 2. When both come
        // out 0, as -5/6 and -3/6 do, each becomes 1.
        assertArrayEquals(new byte[] {10, -2}, SpriteAnimation.computeStep(0, 0, 60, -13, 6));
        assertArrayEquals(new byte[] {0, 2}, SpriteAnimation.computeStep(10, 10, 5, 22, 6));
        assertArrayEquals(new byte[] {1, 1}, SpriteAnimation.computeStep(10, 10, 5, 7, 6));
    }

    @Test
    public void enemyMovesFivePixelsWhileInsideTheScreen() {
        Enemy e = new Enemy((short) 171, (short) 5, Enemy.KIND_ZERO, (byte) 0, null);
        byte[] dirs = {1, 1, 2, 2};
        // Direction 1 adds 5 to x and direction 2 takes 5 from y. x goes from 171 to 176, where a
        // second move leaves it, and y goes from 5 to 0, where it stays.
        int[][] at = {{176, 5}, {176, 5}, {176, 0}, {176, 0}};
        for (int i = 0; i < dirs.length; i++) {
            e.move(dirs[i]);
            assertEquals(at[i][0], e.posX);
            assertEquals(at[i][1], e.posY);
        }
        e.posX = 3; // the bound is checked before the step, which can pass it
        e.posY = 207;
        // Direction 0 moves left and direction 3 moves down: x 3 steps to -2 and then stops, and y
        // 207 steps to 212 and then stops.
        e.move((byte) 0);
        e.move((byte) 0);
        e.move((byte) 3);
        e.move((byte) 3);
        assertEquals(-2, e.posX);
        assertEquals(212, e.posY);
    }
}
