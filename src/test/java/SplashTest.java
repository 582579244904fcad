/*
 * After one key skips the first splash, the game reaches the title load state on the 20th paint of
 * the next splash.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SplashTest {

    @Test
    public void eachSplashShowsForNineteenPaints() throws Exception {
        Phone.start();
        Phone.press('1'); // one key skips the first splash
        assertEquals(20, Phone.until(MainCanvas.stateTitleLoad, 30)); // the 20th paint moves on
    }
}
