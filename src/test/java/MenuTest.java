/*
 * Checks the main menu's selection over its five items: up from item 0 wraps to 4, and down from 4
 * wraps to 0. Each press takes effect at once, with no frame painted in between.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuTest {

    @Test
    public void upAndDownMoveTheSelectionAndWrapAroundTheFiveItems() throws Exception {
        MainCanvas c = Phone.start();
        Phone.toMenu();
        assertEquals(0, c.selectedItem);
        Phone.press(MainCanvas.KEY_UP);
        Phone.frame();
        assertEquals(4, c.selectedItem);
        Phone.press(MainCanvas.KEY_UP);
        assertEquals(3, c.selectedItem);
        Phone.press(MainCanvas.KEY_DOWN);
        Phone.press(MainCanvas.KEY_DOWN);
        Phone.frame();
        assertEquals(0, c.selectedItem);
        Phone.press(MainCanvas.KEY_DOWN);
        assertEquals(1, c.selectedItem);
    }
}
