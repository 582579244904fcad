/*
 * Starts a game from the menu and times the way in, all on stage 0. The slide-out state comes
 * first, then the curtain state within 7 frames with inGame set, then play 28 frames later. The
 * last 100 frames only check that the stage holds while the enemies appear.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void startBeginsStageZeroThroughTheSlideAndTheOpeningCurtain() throws Exception {
        MainCanvas c = Phone.start();
        Phone.toMenu();
        Phone.choose(0);
        assertEquals(MainCanvas.stateSlideOut, MainCanvas.state);
        assertEquals(0, GameScene.stage);
        assertEquals(7, Phone.until(MainCanvas.stateTransitionOut, 10)); // six slide frames, then the curtain
        assertTrue(c.inGame);
        assertEquals(28, Phone.until(MainCanvas.stateGame, 50)); // the curtain opens over 27 frames
        Phone.control();
        Phone.frames(100); // the stage's enemies come on screen with their images
        assertEquals(0, GameScene.stage);
    }
}
