/*
 * Checks the player's controls on stage 0. The right key moves moveStep pixels a frame only while
 * it is held, and '3' toggles fire. '5' changes form only when a star is charged and spends it,
 * and '0' dashes once two stars are charged, spending both. framesToNextStar times one star's
 * charge on easy, and again on hard after a switch through the in-game menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ControlsTest {

    /**
     * Set by the test before framesToNextStar reads it.
     */
    static Character p;

    /** Plays until the star count changes; right after a star comes, this is one star's time. */
    static int framesToNextStar() {
        int stars = p.stars;
        // Any change of the star count ends the wait, a spent star included; 0 comes back if none
        // happens within 199 frames.
        for (int n = 1; n < 200; n++) {
            Phone.frames(1);
            if (p.stars != stars) {
                return n;
            }
        }
        return 0;
    }

    @Test
    public void directionsFireTransformAndSpecialAttack() throws Exception {
        MainCanvas c = Phone.start();
        Phone.toMenu();
        Phone.play();
        p = GameScreen.player;

        int x = p.posX;
        // keyPressed without keyReleased holds the key, unlike Phone.press, so each of the three
        // frames takes one step.
        c.keyPressed(MainCanvas.KEY_RIGHT);
        Phone.frames(3);
        assertEquals(x + 3 * p.moveStep, p.posX);
        c.keyReleased(MainCanvas.KEY_RIGHT);
        // After release, two more frames leave the position where it was.
        Phone.frames(2);
        assertEquals(x + 3 * p.moveStep, p.posX);

        Phone.press('3');
        assertTrue(p.attacking);
        Phone.frames(1);
        // The first shot is visible one frame after fire is turned on.
        assertTrue(p.sparks[0].visible);
        Phone.press('3');
        assertFalse(p.attacking);

        assertEquals(0, p.stars);
        boolean grounded = p.grounded;
        Phone.press('5');
        Phone.press('0');
        assertEquals(grounded, p.grounded);
        assertFalse(p.dashing);

        // Waits for the first star, whatever charge the meter already held, so the timings below
        // start right after a star.
        framesToNextStar();
        Phone.press('0'); // one star is not enough
        assertFalse(p.dashing);
        Phone.press('5');
        assertEquals(!grounded, p.grounded);
        assertEquals(0, p.stars);
        assertEquals(46, framesToNextStar()); // easy: 2 charge a frame up to 90, then the star
        // The player is now in the other form: 36 wide when grounded and 24 when not, the widths
        // updateDimensions gives in RulesTest.
        assertEquals(grounded ? 24 : 36, p.hitWidth);
        // The second star again takes 46 frames, because charge restarts at 0 when a star is made.
        assertEquals(46, framesToNextStar());
        Phone.press('0');
        assertTrue(p.dashing);
        assertEquals(0, p.stars);

        // hard, set in the options from the in-game menu, charges half as fast
        Phone.press(MainCanvas.KEY_SOFT_LEFT);
        Phone.until(MainCanvas.stateMenu, 10);
        // Item 1 opens the options, where the left soft key switches to hard and the right soft
        // key goes back; item 0 then continues the game.
        Phone.choose(1);
        Phone.press(MainCanvas.KEY_SOFT_LEFT);
        Phone.press(MainCanvas.KEY_SOFT_RIGHT);
        Phone.choose(0);
        Phone.until(MainCanvas.stateGame, 10);
        framesToNextStar();
        // 91 frames: one charge a frame for 90 frames, then the star on the next, as 45 plus one
        // gives 46 on easy.
        assertEquals(91, framesToNextStar());
    }
}
