/*
 * Opens the options, menu item 1. Difficulty starts at 0, easy, and each left soft key press
 * toggles it between 0 and 1, whether or not a frame is painted. The right soft key goes back to
 * the menu.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OptionsTest {

    @Test
    public void leftSoftKeySwitchesEasyAndHardAndRightSoftKeyGoesBack() throws Exception {
        Phone.start();
        Phone.toMenu();
        Phone.choose(1);
        assertEquals(MainCanvas.stateSettings, MainCanvas.state);
        Phone.frame();
        assertEquals(0, MainCanvas.difficulty);
        Phone.press(MainCanvas.KEY_SOFT_LEFT);
        Phone.frame();
        assertEquals(1, MainCanvas.difficulty);
        Phone.press(MainCanvas.KEY_SOFT_LEFT);
        assertEquals(0, MainCanvas.difficulty);
        Phone.press(MainCanvas.KEY_SOFT_RIGHT);
        assertEquals(MainCanvas.stateMenu, MainCanvas.state);
    }
}
