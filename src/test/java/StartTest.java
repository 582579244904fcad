/*
 * Boots the phone without the test's form, so GameMIDlet's own thread paints. It records each
 * state the game passes through until the menu, polling every 5 ms for up to 30 seconds. It
 * expects -1, -2, 0 and -3 in that order, then the menu, with the canvas still on the display.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class StartTest {

    @Test
    public void theMidletsOwnThreadPlaysTheSplashScreensAndTheSlideIntoTheMenu() throws Exception {
        Phone.boot();
        StringBuilder seen = new StringBuilder();
        // Starting last at 99 makes the first state seen differ from it, so that state is
        // recorded, as long as no state is 99.
        int last = 99;
        long end = System.currentTimeMillis() + 30000;
        while (MainCanvas.state != MainCanvas.stateMenu && System.currentTimeMillis() < end) {
            if (MainCanvas.state != last) {
                seen.append(last = MainCanvas.state).append(' ');
            }
            Thread.sleep(5);
        }
        assertEquals("-1 -2 0 -3 ", seen.toString());
        assertEquals(MainCanvas.stateMenu, MainCanvas.state);
        assertSame(Phone.canvas, Display.getDisplay(GameMIDlet.instance).getCurrent());
    }
}
