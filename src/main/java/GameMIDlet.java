import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet implements Runnable {
    public static GameMIDlet instance;
    MainCanvas canvas = new MainCanvas();
    Thread gameThread; //游戏主循环线程

    public GameMIDlet() {
        instance = this;
        // The thread starts here, before startApp shows the canvas, and keeps repainting while the
        // app is paused.
        gameThread = new Thread(this);
        gameThread.start();
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(canvas);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        gameThread = null;
    }

    public static void exitGame() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }

    public void run() {
        while (gameThread != null) {
            try {
                System.gc();
                // This gives about 11 frames a second at most; any exception is swallowed, and the
                // loop ends once destroyApp drops the thread.
                Thread.sleep(90);
                canvas.repaint();
            }
            catch (Exception e) {
            }
        }
    }
}
