import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SplashTest {

    @Test
    public void eachSplashShowsForNineteenPaints() throws Exception {
        Phone.start();
        Phone.press('1'); // one key skips the first splash
        int paints = 0;
        while (MainCanvas.state == MainCanvas.stateIntroFade) {
            Phone.frame();
            paints++;
        }
        assertEquals(20, paints); // the 20th paint moves on
        assertEquals(MainCanvas.stateTitleLoad, MainCanvas.state);
    }
}
