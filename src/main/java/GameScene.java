/*
 * Loads and draws the world for the current stage: the tile map, background art, clouds and
 * particle streaks, a falling bomb, turret enemies and spikes. The constructor calls load, which
 * uses the static stage value to allocate that stage's images and position arrays and then resets
 * the shared scroll, bomb and wait state. Each frame, paint calls drawStage, which translates the
 * Graphics by scrollX and scrollY and draws the branch for that stage. scrollBy moves scrollX
 * within each stage's limit, and waitFrames shakes scrollY. After gc, load must run again before
 * anything is drawn, because the drawing code dereferences the arrays that gc clears.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Background, map, enemies, and other stage-specific things.
 */
public class GameScene {

    GameScreen game = GameScreen.instance;

    /**
     * Selects the branch in load, scrollBy, drawStage and drawStageObjects. It must be set before
     * a GameScene is built or load is called. Stage 4 shares the cloud scene with stage 0, but
     * scrollBy and drawStageObjects have no case for it, so it never scrolls.
     */
    public static byte stage = 0;

    // sprites
    public Image tiles, decor, foreground, background, panel;

    // graphics
    private short[][] clouds;
    /**
     * Stage 1 only: each row is an x, y pair in map coordinates for one copy of the decor image.
     */
    public short[][] decorPositions;
    /**
     * Rows are passed whole to GameScreen.drawFrame. In drawStageObjects, row 1 is used only for
     * the last piece of each column and row 0 for all the others.
     */
    public byte[][] columnFrames;
    /**
     * Each entry is an x position, and enemies gets one SpriteAnimation per entry. Stage 1 has one
     * row of 14, and stage 2 has two rows of 8, which gives 16 enemies.
     */
    public short[][] turretPositions;
    public SpriteAnimation[] enemies;
    /**
     * Stage 2 only: x, y pairs drawn in lane 1. spikeFrames holds two frames that alternate with
     * Character.blink.
     */
    public short[][] spikePositions;
    public byte[][] spikeFrames;

    // map data
    public static byte[]
            mapData = null;

    /**
     * bombX is in map coordinates because it includes -scrollX and is drawn under the scroll
     * translate. bombY is a byte, so the fall limit in updateBomb must keep it in byte range.
     */
    short bombX = 0;
    byte bombY = 0;
    short bombTimer;
    boolean bombActive = false;

    // movement
    private static int waitCounter;
    /**
     * Each row is an x, y screen position. particleSpeeds holds one speed for each row, which is
     * also the length of that particle's streak in drawParticles.
     */
    public static short[][] particles;
    public static byte[] particleSpeeds;
    public static final int particleCount = 20;
    /**
     * Starts at 3, load sets it to 0, and paint then sets it to 3 or 6 every frame.
     */
    public static int flowSpeed = 3;

    /**
     * scrollX starts at 0 and only goes negative or back toward 0, so -scrollX is how far the view
     * has moved into the map. scrollY is only shifted by waitFrames.
     */
    public static int scrollX = 0, scrollY = 0;
    public static boolean stageFlag = false;
    public static int tick = 0;
    /**
     * In stage 2, lanes 0 and 2 scroll right into the map and lane 1 scrolls back toward 0. Lane 1
     * is the only lane that draws enemies and spikes, and each lane places the column in
     * drawStageObjects at a different height.
     */
    public static byte lane = 0; // section of the stage
    /**
     * When true, stage 1 skips drawing its enemies and turret frames. load resets it to false.
     */
    public static boolean enemiesHidden = false;

    public GameScene() {
        load();
    }

    /**
     * Clears the image and array references so they can be collected. particles, particleSpeeds
     * and the scroll and bomb values are kept.
     */
    public void gc() {
        tiles = decor = foreground = background = panel = null;
        mapData = null;
        clouds = decorPositions = null;
        columnFrames = null;
        turretPositions = spikePositions = null;
        enemies = null;
        spikeFrames = null;
    }

    /**
     * Only the fields a case assigns are replaced. Without a call to gc first, arrays from an
     * earlier stage stay set, because stages 0 and 4 never touch mapData or enemies.
     */
    public void load() {
        switch (stage) {
            case 0:
            case 4:
                // Each row is x, y and an icon number for drawIcon. Icons 0 and 1 are tile pairs,
                // and 10 and 11 are the two halves of the decor image.
                clouds = new short[][] { { 80, -10, 0 }, { 200, 150, 1 }, { 110, 72, 11 }, { 189, 72, 10 },
                        { 268, 72, 11 } };
                tiles = GameScreen.instance.loadFrameImage(GameScreen.IMG_TILES_0);
                decor = GameScreen.instance.loadFrameImage(GameScreen.IMG_DECOR_0);
                // This runs before flowSpeed is reset below, so the first speeds include whatever
                // flowSpeed held before.
                initParticles();
                break;
            case 1:
                turretPositions = new short[][] { { 244, 125, 422, 548, 1020,
                        1722, 3375, 3435, 3405, 3167,
                        2754, 2382, 2077, 1426 } };
                enemies = new SpriteAnimation[turretPositions[0].length];
                for (int i = 0; i < enemies.length; i++) {
                    enemies[i] = new SpriteAnimation();
                }
                decorPositions = new short[][] { { 138, 68 }, { 448, 69 }, { 928, 42 }, { 1352, 65 }, { 1573, 27 },
                        { 1832, 73 }, { 2088, 485 }, { 2153, 56 }, { 2797, 74 }, { 3001, 77 }, { 3389, 62 } };
                tiles = GameScreen.instance.loadFrameImage(GameScreen.IMG_TILES_1);
                decor = GameScreen.instance.loadFrameImage(GameScreen.IMG_DECOR_1);
                loadMap(1);
                break;
            case 2:
                turretPositions = new short[][] { { 1515, 1290, 1063, 773, 486, 235, 185, 283 }, { 1607, 1403, 1174, 917, 619, 347, 390, 431 } };
                spikeFrames = new byte[][] { { 0, 0, 17, 109 }, { 17, 0, 17, 109 } };
                spikePositions = new short[][] { { 1348, 70 }, { 1176, 70 }, { 858, 70 }, { 381, 70 }, { 421, 70 }, { 591, 70 }, { 557, 70 }, { 1526, -27 }, { 1010, -27 }, { 720, -27 }, { 225, -27 }, { 266, -27 } };
                enemies = new SpriteAnimation[turretPositions[0].length + turretPositions[1].length];
                for (int i = 0; i < enemies.length; i++) {
                    enemies[i] = new SpriteAnimation();
                }
                columnFrames = new byte[][] { { 0, 0, 63, 32 }, { 0, 32, 63, 16 } };
                tiles = GameScreen.instance.loadFrameImage(GameScreen.IMG_TILES_2);
                decor = GameScreen.instance.loadFrameImage(GameScreen.IMG_COLUMN);
                foreground = GameScreen.instance.loadFrameImage(GameScreen.IMG_SPIKES);
                loadMap(2);
                break;
            case 3:
                columnFrames = new byte[][] { { 0, 0, 63, 32 }, { 0, 32, 63, 16 } };
                tiles = GameScreen.instance.loadFrameImage(GameScreen.IMG_TILES_3);
                panel = GameScreen.instance.loadFrameImage(GameScreen.IMG_PANEL_3);
                decor = GameScreen.instance.loadFrameImage(GameScreen.IMG_DECOR_3);
                background = GameScreen.instance.loadFrameImage(GameScreen.IMG_BACKGROUND_3);
                foreground = GameScreen.instance.loadFrameImage(GameScreen.IMG_COLUMN);
                loadMap(3);
                break;
        }
        // These resets run after every stage's setup, so each stage starts unscrolled, with no
        // bomb and with a clear wait counter. flowSpeed stays 0 until the first paint.
        bombX = 0;
        bombY = 0;
        bombTimer = 0;
        scrollX = 0;
        scrollY = 0;
        tick = 0;
        lane = 0;
        waitCounter = 0;
        flowSpeed = 0;
        wv = 0;
        bombActive = false;
        enemiesHidden = false;
    }

    /**
     * bombX == 0 and bombY == 0 mean there is no bomb. bombTimer counts idle frames, and a bomb
     * spawns on the 20th.
     */
    public void updateBomb(Graphics g) {
        if (!bombActive) {
            bombTimer++;
            if (bombTimer == 20 && bombX == 0 && bombY == 0) {
                // The random part is 0..99. Before the scroll limit the bomb spawns 200 ahead, off
                // the 176-pixel screen; at the limit it spawns only 80 ahead. For example, with
                // scrollX -1000 and a random 37, bombX is 37 + 200 + 1000 = 1237 in the map, which
                // is screen x 237.
                bombX = (short) (Math.abs(GameScreen.random.nextInt() % 100) + (-scrollX < 3344 ? 200 : 80) - scrollX);
                // The bomb starts 0 to 19 pixels above the top edge.
                bombY = (byte) -Math.abs(GameScreen.random.nextInt() % 20);
                bombActive = true;
            }
        } else {
            // The bomb falls 6 down and 6 left per frame. Since bombY is below 120 before each
            // step, it ends at 125 at most, which is inside the byte range; the limit must stay at
            // 122 or lower.
            if (bombY < 120) {
                bombX -= 6;
                bombY += 6;
                GameScreen.drawClipped(g, Character.spriteSheet, bombX, bombY, 0x78, 0xB, 0xA, 0xA, Graphics.LEFT | Graphics.TOP);
            } else {
                // While waitFrames counts, the bomb is not drawn and the view shakes. Because the
                // counter is shared, other waits in the same frames shorten this one.
                if (waitFrames(5)) {
                    // Adding scrollX turns the map x back into a screen x for the effect.
                    GameScreen.addEffect(bombX + scrollX, bombY, 0);

                    bombX = 0;
                    bombY = 0;
                    bombTimer = 0;
                    bombActive = false;
                }
            }
        }
    }

    /**
     * The parameter hides the static stage. Each size matches the grid that drawStage reads: 1430
     * = 110 columns × 13 rows, 2145 = 55 × 39, and 88 = 22 × 4. Any other stage gives an empty
     * array. Because IOException is ignored, a short file keeps the bytes read so far, and the
     * rest stay 0.
     */
    public void loadMap(int stage) {
        DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("map" + stage + ".dat"));
        int size = 0;
        switch (stage) {
            case 1:
                size = 1430;
                break;
            case 2:
                size = 2145;
                break;
            case 3:
                size = 88;
                break;
        }
        mapData = new byte[size];
        try {
            dis.readFully(mapData);
        }
        catch (IOException e) {
        }
        try {
            dis.close();
        }
        catch (IOException e) {
        }
    }

    /**
     * Icon 0 draws two 32 × 64 tiles, with the left one 16 pixels lower. Icon 1 draws two 32 × 32
     * tiles side by side. Icons 10 and 11 draw the top and bottom halves of decor. Any other value
     * draws nothing.
     */
    public void drawIcon(Graphics g, int x, int y, int icon) {
        switch (icon) {
            case 0:
                GameScreen.drawClipped(g, tiles, x, y + 16, 0, 0, 32, 0x40, Graphics.LEFT | Graphics.TOP);
                GameScreen.drawClipped(g, tiles, x + 32, y, 0x20, 0, 32, 0x40, Graphics.LEFT | Graphics.TOP);
                break;
            case 1:
                GameScreen.drawClipped(g, tiles, x, y, 0x40, 0, 32, 32, Graphics.LEFT | Graphics.TOP);
                GameScreen.drawClipped(g, tiles, x + 32, y, 0x40, 0x20, 32, 32, Graphics.LEFT | Graphics.TOP);
                break;
            case 10:
                GameScreen.drawClipped(g, decor, x, y, 0, 0, decor.getWidth(), decor.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                break;
            case 11:
                GameScreen.drawClipped(g, decor, x, y, 0, decor.getHeight() / 2, decor.getWidth(), decor.getHeight() / 2, Graphics.LEFT | Graphics.TOP);
                break;
        }
    }

    /**
     * drawParticles shifts the particle lines down by wv >> 1. load resets it to 0.
     */
    int wv = 0;

    /**
     * scrollX only moves from 0 downward. Each limit is the map width less the 176-pixel screen. For
     * example, stage 1 is 110 * 32 - 176 = 3344, stage 2 is 1760 - 176 = 1584, and stage 3 is 704
     * - 176 = 528. Once scrollX passes the limit it is snapped to it.
     */
    public void scrollBy(int dist) {
        // The limit is checked before subtracting, so one step can pass it. For example, scrollX
        // -3340 with dist 6 gives -3346, and the next call snaps it to -3344. Stages 0 and 4 have
        // no case, so scrollX stays put.
        switch (stage) {
            case 1:
                if (Math.abs(scrollX) < 3344) {
                    scrollX -= dist;
                } else {
                    scrollX = -3344;
                }
                break;
            case 2:
                boolean end = false;
                // Scrolling in stage 2 stops while any sprite has kind above 100. The cast needs
                // every element of sprites to be an Enemy.
                for (int i = 0; i < GameScreen.instance.sprites.size(); i++) {
                    if (((Enemy) GameScreen.instance.sprites.elementAt(i)).kind > 100) {
                        end = true;
                        break;
                    }
                }
                if (!end) {
                    switch (lane) {
                        case 0:
                        case 2:
                            if (Math.abs(scrollX) < 1584) {
                                scrollX -= dist;
                            } else {
                                scrollX = -1584;
                            }
                            break;
                        case 1:
                            // Lane 1 moves back toward 0. It can overshoot to a positive value for
                            // one call and is then set to 0.
                            if (scrollX < 0) {
                                scrollX += dist;
                            } else {
                                scrollX = 0;
                            }
                            break;
                    }
                }
                break;
            case 3:
                if (Math.abs(scrollX) < 528) {
                    scrollX -= dist;
                } else {
                    scrollX = -528;
                }
                break;
        }
    }

    /**
     * One static counter serves every caller, so two waits running on the same frames share it. It
     * returns true on the frms-th call: with frms 5, four calls return false, then the fifth
     * returns true and resets the counter. Each false call moves scrollY by 2, up or down by
     * Character.blink, and the movement is not undone.
     */
    public static boolean waitFrames(int frms) {
        waitCounter++;
        if (waitCounter < frms) {
            if (Character.blink) {
                scrollY += 2;
            } else {
                scrollY -= 2;
            }
            return false;
        } else {
            // Reset only on the frms-th call, so a caller whose frms is smaller than the current
            // count gets true on its next call.
            waitCounter = 0;
            return true;
        }
    }

    /**
     * paint sets flowSpeed to 6 only when a key is pressed and the player is not flipping, and to
     * 3 otherwise.
     */
    public void paint(Graphics g) {
        drawStage(g);
        // flowSpeed is set after drawing, so the new particle speed applies from the next frame.
        flowSpeed = GameScreen.player.keyPressed ? (GameScreen.player.flipping ? 3 : 6) : 3;
    }

    /**
     * Fresh arrays are made on each call, so earlier positions are dropped.
     */
    public void initParticles() {
        particles = new short[particleCount][2];
        particleSpeeds = new byte[particleCount];
        for (int i = 0; i < particleCount; i++) {
            // Particles are spread across the 176 x 208 screen, with a speed of 1-3 plus flowSpeed.
            particles[i][0] = (short) (Math.abs(GameScreen.random.nextInt()) % 176);
            particles[i][1] = (short) (Math.abs(GameScreen.random.nextInt()) % 208);
            particleSpeeds[i] = (byte) (Math.abs(GameScreen.random.nextInt()) % 3 + 1 + flowSpeed);
        }
    }

    public void updateParticles() {
        for (int i = 0; i < particleCount; i++) {
            // A particle moves left by its speed plus twice flowSpeed; speed 2 with flowSpeed 3
            // gives 8 pixels a frame. Once fully off the left edge it respawns at the right edge
            // with a speed of 1-3.
            particles[i][0] -= particleSpeeds[i] + (flowSpeed << 1);
            // The streak is as long as its speed, so x + speed < 0 means its right end has left
            // the screen. A particle at x -5 with speed 4 respawns, and one at x -3 does not.
            // Respawned speeds leave out the flowSpeed bonus that initParticles adds.
            if ((particles[i][0] + particleSpeeds[i]) < 0) {
                particles[i][0] = 176;
                particles[i][1] = (short) (Math.abs(GameScreen.random.nextInt()) % 208);
                particleSpeeds[i] = (byte) (Math.abs(GameScreen.random.nextInt()) % 3 + 1);
            }
        }
    }

    /**
     * Each particle is a two-colour streak. The darker line spans the full speed, and the lighter
     * line covers (m >> 1) + (m >> 2) of it; for speed 4 that is 2 + 1 = 3 pixels.
     */
    public void drawParticles(Graphics g) {
        int c = (wv >> 1);
        for (int i = 0; i < particleCount; i++) {
            int m = particleSpeeds[i];
            g.setColor(0x05DDFF);
            g.drawLine(particles[i][0], particles[i][1] + c, particles[i][0] + m, particles[i][1] + c);
            if (m > 0) {
                g.setColor(0xA0F9FF);
                g.drawLine(particles[i][0], particles[i][1] + c,
                        particles[i][0] + (m >> 1) + (m >> 2), particles[i][1] + c);
            }
        }
    }

    /**
     * drawStage leaves g translated by the scroll, and this method does not translate. Map x
     * values such as 0xDBB = 3515 reach the screen only through that translate.
     */
    public void drawStageObjects(Graphics g) {
        // draw objects that only appear on top of stages here
        switch (stage) {
            case 0:
            case 1:
                if (GameScreen.player.ready && !GameScreen.player.dashing) {
                    GameScreen.drawClipped(g, tiles, 0xDBB, 0x60, 0x7B, 0x40, 5, 0x60, Graphics.LEFT | Graphics.TOP);
                }
                break;
            case 2:
                switch (lane) {
                    case 0:
                        // Each column is 10 pieces spaced 32 apart. The first 9 use
                        // columnFrames[0] and the tenth uses columnFrames[1]. Lane 1 starts at y
                        // 0xD0 = 208 and lane 2 at 0x1A0 = 416, steps of one 208-pixel screen
                        // height. Lane 1 puts the column at x 10, the end it scrolls back to,
                        // while lanes 0 and 2 put it at 0x697 = 1687.
                        for (int i = 0; i < 0xA; i++) {
                            int j = 0;
                            if (i < 9) {
                                j = 0;
                            } else {
                                j = 1;
                            }
                            GameScreen.drawFrame(g, decor, 0x697, i * 0x20, columnFrames[j], Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 1:
                        for (int i = 0; i < 0xA; i++) {
                            int j = 0;
                            if (i < 9) {
                                j = 0;
                            } else {
                                j = 1;
                            }
                            GameScreen.drawFrame(g, decor, 0xA, i * 0x20 + 0xD0, columnFrames[j], Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                    case 2:
                        for (int i = 0; i < 0xA; i++) {
                            int j = 0;
                            if (i < 9) {
                                j = 0;
                            } else {
                                j = 1;
                            }
                            GameScreen.drawFrame(g, decor, 0x697, i * 0x20 + 0x1A0, columnFrames[j], Graphics.LEFT | Graphics.TOP);
                        }
                        break;
                }
                break;
            case 3:
                // Stage 3 uses a short column at x 10: two pieces from row 0, then one from row 1.
                for (int i = 0; i < 3; i++) {
                    int j = 0;
                    if (i < 2) {
                        j = 0;
                    } else {
                        j = 1;
                    }
                    GameScreen.drawFrame(g, foreground, 0xA, i * 0x20, columnFrames[j], Graphics.LEFT | Graphics.TOP);
                }
                break;
        }
    }

    /**
     * Graphics.translate adds to the current origin. A g that is reused without undoing the
     * translate would pile up the offsets from frame to frame.
     */
    public void drawStage(Graphics g) {
        g.translate(scrollX, scrollY);
        // draw stage stuff here //
        switch (stage) {
            case 0:
            case 4:
                g.setColor(0);
                g.fillRect(0, 0, 176, 208);
                for (int i = 0; i < clouds.length; i++) {
                    // Clouds drift 3 pixels a frame while a key is pressed and 1 otherwise. Once
                    // past x -100, a cloud gets a coin flip on every frame to jump 300 to the
                    // right, and icons 0 and 1 are re-chosen each of those frames. Icons 10 and 11
                    // keep their icon.
                    clouds[i][0] -= GameScreen.player.keyPressed ? 3 : 1;
                    drawIcon(g, clouds[i][0], clouds[i][1], clouds[i][2]);
                    if (clouds[i][0] < -100) {
                        if ((Math.abs(GameScreen.random.nextInt() % 2)) == 1) {
                            clouds[i][0] += 300;
                        }
                        if (clouds[i][2] == 0 || clouds[i][2] == 1) {
                            clouds[i][2] = (byte) Math.abs(GameScreen.random.nextInt() % 2);
                        }
                    }
                }
                updateParticles();
                drawParticles(g);
                break;
            case 1:
                g.setColor(0);
                // The graphics are translated by the scroll, so the fill starts at -scrollX, -scrollY to
                // cover the visible screen.
                g.fillRect(-scrollX, -scrollY, 176, 208);
                for (int i = 0; i < mapData.length; i++) {
                    // The map is 110 tiles of 32 wide (3520) and 13 tiles of 16 high (208). A tile
                    // value picks from a 4-column sheet: value 6 reads the source at 64, 16.
                    int m = i % 110;
                    int n = i / 110;
                    GameScreen.drawClipped(g, tiles, m * 32, n * 16, mapData[i] % 4 * 32, mapData[i] / 4 * 16, 32, 16, Graphics.LEFT | Graphics.TOP);
                }
                // The bomb is drawn after the tiles and before the decor and turrets, so those
                // cover it.
                updateBomb(g);
                for (int i = 0; i < decorPositions.length; i++) {
                    if (GameScreen.isOnScreen(decorPositions[i][0], decorPositions[i][1], decor.getWidth(), decor.getHeight())) {
                        g.drawImage(decor, decorPositions[i][0], decorPositions[i][1], Graphics.LEFT | Graphics.TOP);
                    }
                }
                if (!enemiesHidden) {
                    for (int i = 0; i < enemies.length; i++) {
                        // The turret frames at y 0xAD = 173 are drawn after the enemies, so they
                        // sit on top of them.
                        enemies[i].show(g, turretPositions[0][i], (short) 180, (byte) 0, (byte) -6, false, (byte) 7);
                    }
                    for (int i = 0; i < turretPositions[0].length; i++) {
                        GameScreen.drawFrame(g, SpriteAnimation.image, turretPositions[0][i], 0xAD, SpriteAnimation.regions[0], Graphics.LEFT | Graphics.TOP);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < mapData.length; i++) {
                    // The map is 55 columns (1760 wide) and 39 rows, which is 624 pixels, three
                    // times the 208-pixel height used per lane in drawStageObjects. The tile sheet
                    // has 3 columns.
                    int m = i % 55;
                    int n = i / 55;
                    GameScreen.drawClipped(g, tiles, m * 32, n * 16, mapData[i] % 3 * 32, mapData[i] / 3 * 16, 32, 16, Graphics.LEFT | Graphics.TOP);
                }
                if (lane == 1) {
                    for (int i = 0; i < enemies.length; i++) {
                        // Enemies 0-7 walk the lower row from turretPositions[0] and 8-15 the upper
                        // row from turretPositions[1]. This needs both rows to be the same length.
                        int m = i / turretPositions[0].length;
                        int n = i % turretPositions[0].length;
                        int off = m == 0 ? 172 : 10;
                        // Subtracting scrollY cancels the vertical translate, so these stay put on
                        // screen while the view shakes.
                        enemies[i].show(g, turretPositions[m][n], (short) (off - scrollY), (byte) 0, (byte) (m == 0 ? -8 : 8), m != 0, (byte) 7);
                    }
                    for (int i = 0; i < turretPositions.length; i++) {
                        for (int j = 0; j < turretPositions[0].length; j++) {
                            // Lower turrets sit at 172 and upper ones at 0, while their enemies
                            // are shown at 172 and 10.
                            int off = i == 0 ? 172 : 0;
                            GameScreen.drawFrame(g, SpriteAnimation.image, turretPositions[i][j], off - scrollY, SpriteAnimation.regions[0], Graphics.LEFT | Graphics.TOP);
                        }
                    }
                    for (int i = 0; i < spikePositions.length; i++) {
                        GameScreen.drawFrame(g, foreground, spikePositions[i][0], spikePositions[i][1] - scrollY, spikeFrames[Character.blink ? 0 : 1], Graphics.LEFT | Graphics.TOP);
                    }
                }
                break;
            case 3:
                // The background is drawn once and then mirrored below itself. Decor forms a 2 × 2
                // mirrored block at x 0x170 = 368 and 0x1C0 = 448, with panels at 0xC0 = 192 and
                // 0x210 = 528. The panel at 192 is drawn without an isOnScreen check.
                DirectGraphics dg = DirectUtils.getDirectGraphics(g);
                if (GameScreen.isOnScreen(0, 0, background.getWidth(), background.getHeight())) {
                    g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
                }
                if (GameScreen.isOnScreen(0, background.getHeight(), background.getWidth(), background.getHeight())) {
                    dg.drawImage(background, 0, background.getHeight(), Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_VERTICAL);
                }
                GameScreen.drawFrameDirect(g, panel, 0xC0, 0, 0, 0, panel.getWidth(), panel.getHeight(), Graphics.LEFT | Graphics.TOP);
                if (GameScreen.isOnScreen(0x170, 0, decor.getWidth(), decor.getHeight())) {
                    g.drawImage(decor, 0x170, 0, Graphics.LEFT | Graphics.TOP);
                }
                if (GameScreen.isOnScreen(0x170, 80, decor.getWidth(), decor.getHeight())) {
                    dg.drawImage(decor, 0x170, 0x50, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_VERTICAL);
                }
                if (GameScreen.isOnScreen(0x1C0, 0, decor.getWidth(), decor.getHeight())) {
                    dg.drawImage(decor, 0x1C0, 0, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
                }
                if (GameScreen.isOnScreen(0x1C0, 80, decor.getWidth(), decor.getHeight())) {
                    dg.drawImage(decor, 0x1C0, 0x50, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_VERTICAL | DirectGraphics.FLIP_HORIZONTAL);
                }
                GameScreen.drawClipped(g, panel, 0x210, 0, 0, 0, panel.getWidth(), panel.getHeight(), Graphics.LEFT | Graphics.TOP);
                for (int i = 0; i < mapData.length; i++) {
                    // The map is 22 columns (704 wide) and 4 rows starting at y 0x90 = 144, so it
                    // ends at 208. The tile sheet has 2 columns.
                    int m = i % 22;
                    int n = i / 22;
                    GameScreen.drawClipped(g, tiles, m * 32, 0x90 + n * 16, mapData[i] % 2 * 32, mapData[i] / 2 * 16, 32, 16, Graphics.LEFT | Graphics.TOP);
                }
                break;
        }
    }

}
