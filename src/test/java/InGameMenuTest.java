/*
 * Reaches stage 1 and opens the in-game menu with the left soft key. Continue, item 0, must return
 * in 7 frames with the stage, tick and player position untouched. Item 3 then leaves for the main
 * menu, where a new game starts again from stage 0 and tick 0.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InGameMenuTest {

    @Test
    public void continueResumesTheGameAndReturnLeavesItForANewOne() throws Exception {
        Phone.start();
        Phone.toMenu();
        Phone.play();
        Phone.until(MainCanvas.stateTransitionOut, 5000); // on to stage 1
        Phone.until(MainCanvas.stateGame, 50);
        // Waits out the stage's entrance, so the recorded position is one the player holds.
        Phone.control();
        int tick = GameScene.tick;
        int x = GameScreen.player.posX;

        Phone.press(MainCanvas.KEY_SOFT_LEFT);
        assertEquals(MainCanvas.stateSlideIn, MainCanvas.state);
        Phone.until(MainCanvas.stateMenu, 10);
        Phone.choose(0);
        assertEquals(7, Phone.until(MainCanvas.stateGame, 10)); // no curtain
        assertEquals(1, GameScene.stage);
        assertEquals(tick, GameScene.tick);
        assertEquals(x, GameScreen.player.posX);

        Phone.press(MainCanvas.KEY_SOFT_LEFT);
        Phone.until(MainCanvas.stateMenu, 10);
        Phone.choose(3);
        Phone.until(MainCanvas.stateMenu, 10);
        Phone.choose(0);
        Phone.until(MainCanvas.stateTransitionOut, 10);
        assertEquals(0, GameScene.stage);
        assertEquals(0, GameScene.tick);
    }
}
