/*
 * Opens the about screen, the fourth menu item. It checks that a painted frame shows the text
 * colour somewhere in rows 60 to 159, and that the right soft key returns to the menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AboutTest {

    @Test
    public void aboutLinesShowAndRightSoftKeyGoesBack() throws Exception {
        Phone.start();
        Phone.toMenu();
        Phone.choose(3);
        assertEquals(MainCanvas.stateAbout, MainCanvas.state);
        Phone.frame();
        assertTrue(Phone.textBetween(60, 160));
        Phone.press(MainCanvas.KEY_SOFT_RIGHT);
        assertEquals(MainCanvas.stateMenu, MainCanvas.state);
    }
}
