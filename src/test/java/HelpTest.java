/*
 * Opens help, the third menu item. Left and right turn its three pages, 0 to 2, without wrapping,
 * so left on page 0 and right on page 2 change nothing. Leaving with the right soft key resets the
 * page to 0 for the next visit.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HelpTest {

    @Test
    public void threePagesTurnWithLeftAndRightAndStopAtEitherEnd() throws Exception {
        MainCanvas c = Phone.start();
        Phone.toMenu();
        Phone.choose(2);
        assertEquals(MainCanvas.stateHelp, MainCanvas.state);
        int[] keys = {MainCanvas.KEY_LEFT, MainCanvas.KEY_RIGHT, MainCanvas.KEY_RIGHT, MainCanvas.KEY_RIGHT,
                MainCanvas.KEY_LEFT};
        int[] pages = {0, 1, 2, 2, 1};
        for (int i = 0; i < keys.length; i++) {
            Phone.press(keys[i]);
            Phone.frame();
            assertEquals(pages[i], c.helpPage);
        }
        Phone.press(MainCanvas.KEY_SOFT_RIGHT);
        assertEquals(MainCanvas.stateMenu, MainCanvas.state);
        assertEquals(0, c.helpPage);
    }
}
