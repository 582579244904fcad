/*
 * The right soft key pauses play: the tick stands still over five frames and the paused text
 * colour shows in rows 104 to 111. A second press resumes play, and one frame adds one tick.
 * Showing the canvas again keeps the game running, while putting a form in front of it pauses.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Form;

import org.junit.Test;

public class PauseTest {

    @Test
    public void rightSoftKeyPausesAndResumesAndHidingTheCanvasPauses() throws Exception {
        MainCanvas c = Phone.start();
        Phone.toMenu();
        Phone.play();
        int tick = GameScene.tick;
        Phone.press(MainCanvas.KEY_SOFT_RIGHT);
        assertEquals(MainCanvas.statePaused, MainCanvas.state);
        Phone.frames(5);
        assertEquals(tick, GameScene.tick);
        assertTrue(Phone.textBetween(104, 112));
        Phone.press(MainCanvas.KEY_SOFT_RIGHT);
        assertEquals(MainCanvas.stateGame, MainCanvas.state);
        Phone.frames(1);
        assertEquals(tick + 1, GameScene.tick);

        Phone.show(c); // the MIDlet's loop plays on its own while the canvas shows
        assertEquals(MainCanvas.stateGame, MainCanvas.state);
        Phone.show(new Form(""));
        assertEquals(MainCanvas.statePaused, MainCanvas.state);
    }
}
