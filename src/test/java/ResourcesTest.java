/*
 * Checks the game's packed resources on one phone started for the whole class. Each of the 36
 * image ids must read back as a whole PNG and load at its expected width and height. Each of the
 * three stage maps must load to the same byte count as its file.
 */
import static org.junit.Assert.assertEquals;

import java.io.InputStream;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class ResourcesTest {

    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
    }

    @Test
    public void everyPackedImageLoadsAtItsSize() {
        // The index is the image id, and each entry is that image's width and height.
        int[][] sizes = {{176, 208}, {176, 208}, {176, 208}, {128, 160}, {128, 160}, {96, 16}, {64, 16},
                {64, 32}, {32, 32}, {176, 72}, {80, 80}, {176, 144}, {122, 28}, {80, 18}, {118, 81}, {57, 100},
                {64, 230}, {174, 232}, {176, 208}, {63, 48}, {51, 18}, {26, 11}, {171, 32}, {42, 25}, {91, 70},
                {99, 35}, {146, 21}, {34, 109}, {176, 208}, {122, 76}, {46, 39}, {111, 82}, {226, 100},
                {176, 208}, {32, 32}, {32, 32}};
        for (int id = 0; id < sizes.length; id++) {
            byte[] png = GameScreen.instance.readImageBytes((byte) id);
            // A PNG signature has the letters PNG at bytes 1 to 3, so a read that starts at the
            // wrong offset fails here.
            assertEquals("PNG", new String(png, 1, 3)); // each one whole: from its signature
            // A PNG ends with the CRC of its empty IEND chunk, which is always 0xAE426082, so a
            // read that is cut short or runs on fails here.
            assertEquals(0xAE426082, ((png[png.length - 4] & 0xff) << 24 | (png[png.length - 3] & 0xff) << 16
                    | (png[png.length - 2] & 0xff) << 8 | png[png.length - 1] & 0xff)); // to IEND's CRC
            Image image = GameScreen.instance.loadFrameImage((byte) id);
            assertEquals("width of " + id, sizes[id][0], image.getWidth());
            assertEquals("height of " + id, sizes[id][1], image.getHeight());
        }
    }

    @Test
    public void mapsLoadWhole() throws Exception {
        int[] sizes = {1430, 2145, 88};
        for (int stage = 1; stage <= 3; stage++) {
            // loadMap fills the shared GameScene.mapData, which is compared with the map file read
            // straight from the class path.
            GameScreen.stage.loadMap(stage);
            assertEquals(sizes[stage - 1], GameScene.mapData.length);
            InputStream in = GameScene.class.getResourceAsStream("map" + stage + ".dat");
            assertEquals(sizes[stage - 1], in.readAllBytes().length);
            in.close();
        }
    }
}
