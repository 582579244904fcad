/*
 * Chooses Quit, the fifth menu item, and checks that GameMIDlet clears its instance and that
 * MicroEmulator no longer holds a context for it.
 */
import static org.junit.Assert.assertNull;

import org.junit.Test;

import org.microemu.MIDletBridge;

public class QuitTest {

    @Test
    public void quitHandsTheMidletBackToThePhone() throws Exception {
        Phone.start();
        GameMIDlet midlet = GameMIDlet.instance;
        Phone.toMenu();
        Phone.choose(4);
        assertNull(GameMIDlet.instance);
        assertNull(MIDletBridge.getMIDletContext(midlet)); // notifyDestroyed: the phone let it go
    }
}
