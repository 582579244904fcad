/*
 * Drives the game from JUnit. boot runs MicroEmulator's headless launcher on GameMIDlet and waits
 * for its display, and start then covers the canvas with a blank form so that only the tests paint
 * frames. Each frame calls MainCanvas.paint on an offscreen image of the screen's size. The
 * helpers build on one another: press taps one key, frames paints with the player's health
 * refilled, until paints up to a wanted state, and toMenu, choose, play and control walk the menus
 * on top of these. canvas comes from boot and screen and g from start, so start must run before
 * any frame is painted.
 */
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Test helper: MicroEmulator's headless phone starts GameMIDlet, and the tests play it through
 * MainCanvas, drawing each frame on an offscreen image.
 */
class Phone {
    static MainCanvas canvas;
    static Image screen;
    static Graphics g;

    /** Starts the MIDlet as the phone does and leaves it showing its canvas. */
    static void boot() throws InterruptedException {
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "GameMIDlet"});
        // Polls every 10 ms until the MIDlet has set instance and put something on its display,
        // with no time limit.
        while (GameMIDlet.instance == null || Display.getDisplay(GameMIDlet.instance).getCurrent() == null) {
            Thread.sleep(10);
        }
        canvas = GameMIDlet.instance.canvas;
    }

    /** Boots, then puts a form in front of the canvas, so that every frame after is the test's. */
    static MainCanvas start() throws InterruptedException {
        boot();
        show(new Form(""));
        // screen keeps the last painted frame, which textBetween reads.
        screen = Image.createImage(MainCanvas.screenWidth, MainCanvas.screenHeight);
        g = screen.getGraphics();
        return canvas;
    }

    static void show(Displayable d) throws InterruptedException {
        Display.getDisplay(GameMIDlet.instance).setCurrent(d);
        // The 300 ms give the phone's own thread time to react to the change; PauseTest reads the
        // paused state right after this wait.
        Thread.sleep(300);
    }

    static void frame() {
        // Each paint is one frame of game logic as well as drawing, and the tests count game ticks
        // by calls here.
        canvas.paint(g);
    }

    /** Paints frames, the player kept alive, until the state is reached; returns how many. */
    static int until(int state, int most) {
        // n counts from 1, so a state reached on the first frame returns 1; fail throws, and the
        // return after it is never reached.
        for (int n = 1; n <= most; n++) {
            frames(1);
            if (MainCanvas.state == state) {
                return n;
            }
        }
        fail("state " + state + " not reached in " + most + " frames; it is " + MainCanvas.state);
        return 0;
    }

    static void press(int key) {
        // Down then up with no frame in between, so the game sees a tap; holding a key needs
        // keyPressed and keyReleased with frames between them.
        canvas.keyPressed(key);
        canvas.keyReleased(key);
    }

    /** Any key skips each of the three splash screens; the slide then leads to the menu. */
    static void toMenu() {
        // No frame is painted here, so the splash screens are passed on key presses alone; the
        // loop ends once the slide in has begun.
        while (MainCanvas.state != MainCanvas.stateSlideIn) {
            press('1');
        }
        until(MainCanvas.stateMenu, 10);
    }

    /** Moves the selection down from the first item and confirms with the left soft key. */
    static void choose(int item) {
        // Counts from item 0, so the selection must be on the first item when this is called.
        for (int i = 0; i < item; i++) {
            press(MainCanvas.KEY_DOWN);
        }
        press(MainCanvas.KEY_SOFT_LEFT);
    }

    /** From the menu, starts a new game and plays until the player has control. */
    static void play() {
        choose(0);
        until(MainCanvas.stateGame, 50);
        control();
    }

    /** Plays until the stage's entrance hands the player control. */
    static void control() {
        // Paints one frame at a time while the player's ready flag is set, for up to 500 frames;
        // until fails if a frame leaves the game state.
        for (int n = 0; GameScreen.player.ready && n < 500; n++) {
            until(MainCanvas.stateGame, 1);
        }
    }

    /** Paints frames with the player kept alive, even through many hits in one frame. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Health is reset before every frame, so damage never builds up across frames; tests
            // that need damage call frame instead.
            GameScreen.player.health = Byte.MAX_VALUE;
            frame();
        }
    }

    /** True where the screen shows the colour of the top half of drawOutlinedText's text. */
    static boolean textBetween(int top, int bottom) {
        // Reads the full width of rows top to bottom - 1 from the last painted frame, and masks
        // off the alpha byte before comparing each pixel.
        int[] rgb = new int[MainCanvas.screenWidth * (bottom - top)];
        screen.getRGB(rgb, 0, MainCanvas.screenWidth, 0, top, MainCanvas.screenWidth, bottom - top);
        for (int i = 0; i < rgb.length; i++) {
            if ((rgb[i] & 0xffffff) == 0xffb415) {
                return true;
            }
        }
        return false;
    }
}
