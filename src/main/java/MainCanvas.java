/*
 * Drives every screen outside gameplay and the state machine around the game. paint picks what to
 * draw from the static state: splash screens, sliding menu animations, the menu, help, about,
 * settings, pause text and the level curtains. keyPressed moves state between these screens and
 * forwards gameplay keys to GameScreen. Several changes start inside paint itself, because splash
 * timers, slides and curtains change state or call keyPressed when their counters run out, so each
 * repaint advances one frame. Menu images are loaded lazily through GameScreen.instance and
 * dropped when the menu slides out, so they reload on the next visit.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//主画布：负责各界面的绘制与按键处理。
public class MainCanvas extends FullCanvas {

    //定义布局常量，包括屏幕尺寸、字体、按键代码等。
    public static final short screenWidth = 176; //屏幕宽度
    public static final short screenHeight = 208; //屏幕高度
    //字体定义
    protected final static Font smallFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    protected final static Font mediumFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    protected final static Font largeFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_LARGE);
    //按键编码, 整数。
    public static final byte KEY_UP = -1;
    public static final byte KEY_DOWN = -2;
    public static final byte KEY_LEFT = -3;
    public static final byte KEY_RIGHT = -4;
    public static final byte KEY_SOFT_LEFT = -6;
    public static final byte KEY_SOFT_RIGHT = -7;
    //定义游戏状态编号，整数，描述游戏主要状态。
    protected final static byte stateIntroStart = -1;
    protected final static byte stateIntroFade = -2;

    protected final static byte stateTitleLoad = 0;
    protected final static byte stateTitleShow = 1;
    protected final static byte stateMenu = 2;
    protected final static byte stateMenuShow = 3;

    protected final static byte stateSlideIn = -3; //菜单滑入动画
    protected final static byte stateSlideOut = -4; //菜单滑出动画

    protected final static byte stateSettings = 4;

    protected final static byte stateHelp = 5;

    protected final static byte stateAbout = 6;
    protected final static byte stateGame = 7;
    protected final static byte stateEnd = 8;
    protected final static byte statePaused = 9;
    protected final static byte stateTransitionOut = 10;
    protected final static byte stateTransitionIn = 11;

    /**
     * Static and shared by paint and keyPressed; paint can change it mid-frame through the slide,
     * splash and curtain handlers.
     */
    public static int state = stateIntroStart; //全局状态，初始为stateIntroStart。
    Image splashImage; //开场画面图片

    Image menuImage; //加载主菜单、选项图片

    int selectedItem = 0; //主菜单/选项状态下，当前选中项的索引。
    public GameScreen game; //游戏逻辑入口。
    /**
     * Lazily filled by drawAnimatedBackground and set back to null when the menu slides out, so
     * the three frames are reloaded on the next menu visit.
     */
    static Image[] animationFrames;
    /**
     * Static byte index into drawAnimatedBackground's 12-entry frame order; it wraps to 0 and so
     * stays within 0..11.
     */
    static byte frameIndex;
    /**
     * Post-incremented once per curtain frame, so it reaches at most 28 before being reset to 0.
     */
    byte transitionCounter = 0; //过渡动画计数器，决定状态切换时的显示持续时间。

    //每项为图片中的源矩形：x, y, 宽, 高
    public static byte[][] spriteRects = {{0, 13, 96, 20}, //菜单项背景
    {100, 59, 17, 17}, //选中光标
    {60, 59, 40, 14}, //未选中装饰
    {96, 13, 26, 14}, //选中展开动画
    {0, 33, 60, 13}, //开始
    {60, 33, 62, 13}, //选项
    {0, 46, 60, 13}, //帮助
    {60, 46, 61, 13}, //关于
    {0, 59, 60, 13}, //退出
    {0, 0, 61, 13}, //继续
    {61, 0, 60, 13} //返回
    };

    byte slideStep; //幻灯片动画步骤，决定幻灯片切换或动画动作的当前阶段。
    /**
     * Set once the two-frame expand animation has played for the selected item; cleared by up/down
     * in the menu so a newly selected item replays it.
     */
    boolean selectionLocked = false; //选中动画已播放完的标志
    /**
     * Shared by all items but only advanced for the selected one; it is reset to 0 each frame once
     * the selection is locked.
     */
    byte blinkStep; //菜单项选中动画的帧步骤，控制菜单项闪烁动画。

    /**
     * Pre-incremented by drawSplash each frame and reset to 0 by keyPressed whenever a splash
     * state ends.
     */
    int splashTimer = 0; //开场画面计时

    public static final String[] aboutLines = {"发行：示例游戏发行商", "www.publisher.example", "000-00000000",
            "support@publisher.example", "开发：示例工作室"};
    /**
     * Clamped into range by drawHelp's wrap and capped at 2 by the right arrow handler, matching
     * the three help pages.
     */
    int helpPage; //显示当前帮助文本页

    static final String[] helpLines =
            {
                    "玩法说明", "", "游戏的变形和必杀", "都需要使用到能量", "每次变形需一格能量",
                    "每次必杀需两格能量", "", "游戏按键", "", "方向键左:往左运动",
                    "方向键右:往右运动", "方向键上:往上运动", "方向键下:往下运动",
                    "数字3键:子弹开关", "数字5键:机械变形", "数字0键:必杀攻击", "左软键:呼出菜单",
                    "右软键:暂停/取消"

            };

    /**
     * Only ever toggled between 0 and 1, which drawSettings relies on to index its two labels.
     */
    public static int difficulty; //游戏难度, 0 - 简单, 1 - 困难
    boolean inGame = false; //游戏是否已经开始

    /**
     * Built once when the canvas is constructed, while inGame is still false, so the fourth entry
     * is fixed. This class reads only its length of five, for cursor wrapping and the menu loop.
     */
    String[] menuItems =
            {
                    "start", "option", "help", inGame ?
                    "return" : "about", "quit"
            };

    public MainCanvas() {
        game = new GameScreen();
    }

    /**
     * Holds each of three frames for three ticks in the order 0, 1, 2, 1. The first call
     * pre-increments frameIndex to 1, so it shows frame 0 for two ticks before the cycle runs
     * normally.
     */
    public static void drawAnimatedBackground(Graphics g) {
        //循环播放三帧背景动画
        byte[] frameOrder =
                {
                        0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1
                }; //帧播放顺序
        if (animationFrames == null) {
            animationFrames = new Image[3];
            animationFrames[0] = GameScreen.instance.loadFrameImage(GameScreen.IMG_MENU_BACKGROUND_0);
            animationFrames[1] = GameScreen.instance.loadFrameImage(GameScreen.IMG_MENU_BACKGROUND_1);
            animationFrames[2] = GameScreen.instance.loadFrameImage(GameScreen.IMG_MENU_BACKGROUND_2);
        }
        // Pre-increment: after index 11 it would become 12, the array length, so it wraps to 0.
        if (++frameIndex == frameOrder.length) {
            frameIndex = 0;
        }
        g.drawImage(animationFrames[frameOrder[frameIndex]], 0, 0, 0);
    }
    /**
     * 关卡开始时的开幕动画，上下黑幕逐渐打开
     */
    public void drawTransitionOut(Graphics g) {
        GameScreen.stage.paint(g); //绘制背景
        GameScreen.stage.drawStageObjects(g); //绘制前景
        g.setColor(0);
        // Post-increment: a call entering with counter k uses k+1. At k=0 each bar is 100 high,
        // the top one covering 0..100 and the bottom one starting at 108. At k=25 the height is 0,
        // and at k=26 it is -4, so nothing is filled. The call entering with 27 switches to the
        // game, giving 27 drawn frames.
        if (transitionCounter++ < 27) {
            g.fillRect(-GameScene.scrollX, 0, screenWidth,
                    104 - 4 * transitionCounter);
            g.fillRect(-GameScene.scrollX, 104 + 4 * transitionCounter, screenWidth,
                    104 - 4 * transitionCounter);
        }
        else {
            state = stateGame; //开始游戏
            transitionCounter = 0;
        }
    }

    /**
     * 关卡结束时的合幕动画，上下黑幕逐渐合拢
     */
    public void drawTransitionIn(Graphics g) {
        g.setColor(0);
        // Bars grow by 4 pixels per frame from top and bottom; at counter 26 each is 104 high and
        // they meet at row 104. The call entering with 27 ends the curtain.
        if (transitionCounter++ < 27) {
            GameScreen.stage.paint(g); //绘制背景
            GameScreen.stage.drawStageObjects(g); //绘制前景

            g.fillRect(-GameScene.scrollX, -GameScene.scrollY, screenWidth,
                    4 * transitionCounter);
            g.fillRect(-GameScene.scrollX, screenHeight - 4 * transitionCounter -GameScene.scrollY,
                    screenWidth, 4 * transitionCounter);
        }
        else {
            //完成动画
            if (GameScene.stage != 4) {
                state = stateTransitionOut; //下一关开幕
                game.nextLevel(false);
                transitionCounter = 0;
            }
            else { //游戏通关
                state = stateEnd; //通关画面
                transitionCounter = 0;
            }
        }
    }

    /**
     * 绘制主菜单
     */
    public void drawMenu(Graphics g) {
        if (menuImage == null) {
            menuImage = GameScreen.instance.loadFrameImage(GameScreen.IMG_MENU_ITEMS);
        }
        drawAnimatedBackground(g);
        // The cursor is drawn top-left aligned at y = 30 + 30 * selectedItem. It spans 17 rows,
        // which sit inside the 20-row item background centred at 40 + 30 * i.
        GameScreen.drawFrame(g, menuImage, 20, 30 + 30 * selectedItem, spriteRects[1],
                Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < menuItems.length; i++) {
            drawMenuItem(g, menuImage, i, 88, 40 + 30 * i);
        }
    }

    /**
     * 从图像条里绘制一个精灵对象
     */
    public static void drawSpriteRect(Graphics g, Image image, int x, int y,
                                      byte[] rect, int align) {
        drawSpriteAligned(g, image, x, y, rect[0], rect[1], rect[2], rect[3], align);
    }

    /**
     * 绘制一个精灵的矩形。
     */
    public static void drawSpriteAligned(Graphics g, Image image, int x, int y,
                                         int sx, int sy, int sw, int sh, int align) {
        // Clips to the destination rectangle, then draws the whole strip shifted so that source
        // point (sx, sy) lands at the clip origin. For the centred case with x=88, y=40 and rect
        // {0,13,96,20}, the clip is x 40..136, y 30..50 and the image goes at (40, 17), so strip
        // row 13 appears at y 30. Any other align value draws nothing.
        switch (align) {
            case Graphics.HCENTER | Graphics.VCENTER:
                g.setClip(x - (sw >>> 1), y - (sh >>> 1), sw, sh);
                g.drawImage(image, x - sx - (sw >>> 1), y - sy - (sh >>> 1),
                        Graphics.LEFT | Graphics.TOP);
                break;
            case Graphics.TOP | Graphics.LEFT:
                g.setClip(x, y, sw, sh);
                g.drawImage(image, x - sx, y - sy, Graphics.LEFT
                        | Graphics.TOP);
                break;
            case Graphics.TOP | Graphics.RIGHT:
                g.setClip(x - sw, y, sw, sh);
                g.drawImage(image, x - sx - sw, y - sy, Graphics.LEFT
                        | Graphics.TOP);
                break;
            case Graphics.BOTTOM | Graphics.LEFT:
                g.setClip(x, y - sh, sw, sh);
                g.drawImage(image, x - sx, y - sy - sh, Graphics.LEFT
                        | Graphics.TOP);
                break;
        }
        // Runs for every align value, so the sprite clip never carries over into later drawing.
        g.setClip(0, 0, 3872, 624);
    }

    /**
     * 绘制一个菜单项精灵。
     *
     */
    public void drawMenuItemSprite(Graphics g, Image image, int x, int y, int id) {
        // id -1 draws the background, 0 the pair of idle decorations, 1 the expand strip, 2 the
        // label of the current selection, and 3 both background and decorations; other ids draw
        // nothing.
        switch (id) {
            case -1: //背景
                drawSpriteRect(g, image, x, y, spriteRects[0], Graphics.HCENTER
                        | Graphics.VCENTER);
                break;
            case 0: //未选中
                // The 40-wide decoration is drawn twice, centred at x-20 and x+20, so together
                // they span x-40..x+40.
                drawSpriteRect(g, image, x - spriteRects[2][2] / 2, y,
                        spriteRects[2], Graphics.HCENTER | Graphics.VCENTER);
                drawSpriteRect(g, image, x + spriteRects[2][2] / 2, y,
                        spriteRects[2], Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 1: //选中动画
                // Three copies of the 26-wide strip, centred at x-26, x and x+26, make one band 78
                // pixels wide.
                drawSpriteRect(g, image, x - spriteRects[3][2], y,
                        spriteRects[3], Graphics.HCENTER | Graphics.VCENTER);
                drawSpriteRect(g, image, x, y, spriteRects[3], Graphics.HCENTER
                        | Graphics.VCENTER);
                drawSpriteRect(g, image, x + spriteRects[3][2], y,
                        spriteRects[3], Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 2: //选中高亮
                // The label always follows selectedItem, not the item being drawn; drawMenuItem
                // calls this only for the selected item.
                int spriteIndex;
                if (inGame &&
                        selectedItem == 0) {
                    spriteIndex = 9;
                }
                else if (inGame && selectedItem == 3) {
                    spriteIndex = 10;
                }
                else {
                    spriteIndex = selectedItem + 4;
                }
                drawSpriteRect(g, image, x, y - 1, spriteRects[spriteIndex],
                        Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 3: //背景加未选中状态
                drawMenuItemSprite(g, image, x, y, -1);
                drawMenuItemSprite(g, image, x, y, 0);
                break;
        }
    }

    /**
     * Each slide frame moves the five rows 20 pixels. Sliding in, rows 40, 100 and 160 enter from
     * the left and rows 70 and 130 from the right, at steps 0 to 4. Sliding out, they leave from
     * centre 88 over steps 0 to 5.
     */
    public void drawSlide(Graphics g, boolean out) {
        if (menuImage == null) {
            menuImage = GameScreen.instance.loadFrameImage(GameScreen.IMG_MENU_ITEMS);
        }
        drawAnimatedBackground(g);
        if (!out) {
            // At step 5 the offset is 100, past the centre at 88, so all rows are drawn in place
            // once and the slide ends.
            if (slideStep * 20 >= 88) {
                for (int i = 0; i < 5; i++) {
                    drawMenuItemSprite(g, menuImage, 88, 40 + 30 * i, 3);
                }
                // The slide advances itself with a synthetic left soft key, which moves to
                // stateMenu. A real left soft key press skips the slide the same way.
                keyPressed(KEY_SOFT_LEFT);
                return;
            }
            drawMenuItemSprite(g, menuImage, slideStep * 20, 40, 3);
            drawMenuItemSprite(g, menuImage, slideStep * 20, 100, 3);
            drawMenuItemSprite(g, menuImage, slideStep * 20, 160, 3);
            drawMenuItemSprite(g, menuImage, 176 - slideStep * 20, 70, 3);
            drawMenuItemSprite(g, menuImage, 176 - slideStep * 20, 130, 3);
            slideStep++;
        }
        else {
            // Uses a step count instead of an offset test, so steps 0 to 5 move the rows out and
            // step 6 hands over through keyPressed to the curtain or the game.
            if (slideStep < 6) {
                drawMenuItemSprite(g, menuImage, 88 + slideStep * 20, 40, 3);
                drawMenuItemSprite(g, menuImage, 88 + slideStep * 20, 100, 3);
                drawMenuItemSprite(g, menuImage, 88 + slideStep * 20, 160, 3);
                drawMenuItemSprite(g, menuImage, 88 - slideStep * 20, 70, 3);
                drawMenuItemSprite(g, menuImage, 88 - slideStep * 20, 130, 3);
                slideStep++;
            }
            else {
                // In stateSlideOut this left soft key starts the opening curtain on first entry or
                // resumes the game, and frees the menu images.
                keyPressed(KEY_SOFT_LEFT);
            }
        }
    }

    /**
     * 绘制一个菜单项，选中项先播放两帧展开动画，再保持高亮。
     *
     */
    public void drawMenuItem(Graphics g, Image image, int id, int x, int y) {
        drawMenuItemSprite(g, image, x, y, -1); //背景
        if (selectedItem == id) {
            // Frame one shows the expand strip over the idle decorations, and frame two shows the
            // label under the strip. From then on only the label is drawn, with the lock set so
            // the expand does not replay until the selection moves.
            if (blinkStep < 2 && !selectionLocked) {
                switch (blinkStep) {
                    case 0:
                        drawMenuItemSprite(g, image, x, y, 1);
                        drawMenuItemSprite(g, image, x, y, 0);
                        break;
                    case 1:
                        drawMenuItemSprite(g, image, x, y, 2);
                        drawMenuItemSprite(g, image, x, y, 1);
                        break;
                }
                blinkStep++;
            }
            else {
                drawMenuItemSprite(g, image, x, y, 2);
                selectionLocked = true;
                blinkStep = 0;
            }
        }
        else {
            drawMenuItemSprite(g, image, x, y, 0);
        }
    }

    /**
     * Gives a two-tone look by clipping: the first 8 rows from y are drawn bright orange and the
     * next 8 dark orange, so glyphs taller than 16 rows are cut off. x is the horizontal centre,
     * and the clip is reset to the full screen afterwards.
     */
    public static void drawOutlinedText(Graphics g, String text, int x, int y) {
        g.setClip(0, y, 176, 8);
        g.setColor(255, 180, 21); //上半部分亮橙
        g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
        g.setClip(0, y + 8, 176, 8);
        g.setColor(217, 128, 0); //下半部分暗橙
        g.drawString(text, x, y, Graphics.HCENTER | Graphics.TOP);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    public static void fillScreen(Graphics g, int color) {
        g.setColor(color);
        g.fillRect(0, 0, 1760, screenHeight);
    }

    /**
     * screenId matters only when no image is loaded; keyPressed clears splashImage between splash
     * states, so each screen loads its own.
     */
    public void drawSplash(Graphics g, int screenId) {
        if (splashImage == null) {
            switch (screenId) {
                case 0:
                    splashImage = GameScreen.instance.loadFrameImage(GameScreen.IMG_SPLASH_0);
                    break;
                case 1:
                    splashImage = GameScreen.instance.loadFrameImage(GameScreen.IMG_SPLASH_1);
                    break;
                case 2:
                    splashImage = GameScreen.instance.loadFrameImage(GameScreen.IMG_SPLASH_2);
                    break;
            }
        }
        // Pre-increment: the image shows while the timer is 1 to 19, and on the 20th frame a '0'
        // key press advances the state. Any real key press also skips ahead.
        if (++splashTimer < 20) {
            g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
        }
        else {
            // Every intro state advances on any key, so the character passed here is never
            // examined.
            keyPressed('0');
        }
    }

    /**
     * stateTitleShow and stateMenuShow match no case.
     */
    protected void paint(Graphics g) {
        // stateTitleShow and stateMenuShow draw nothing.
        switch (state) {
            case stateIntroStart:
                drawSplash(g, 0);
                break;
            case stateIntroFade:
                // Clears to white before the second splash.
                fillScreen(g, 0xffffff);
                drawSplash(g, 1);
                break;
            case stateTitleLoad:
                drawSplash(g, 2);
                break;
            case stateSlideIn:
                drawSlide(g, false);
                break;
            case stateSlideOut:
                drawSlide(g, true);
                break;
            case stateMenu:
                drawMenu(g);
                break;
            case stateHelp:
                drawHelp(g);
                break;
            case stateAbout:
                drawAbout(g);
                break;
            case stateEnd:
                game.drawEndScreen(g);
                break;
            case stateSettings:
                drawSettings(g);
                break;
            case stateGame:
                game.render(g); //绘制游戏主界面
                break;
            case statePaused:
                drawOutlinedText(g,
                        "\u6682  \u505c", screenWidth / 2, screenHeight / 2);
                break;
            case stateTransitionOut:
                drawTransitionOut(g); //开幕过渡
                break;
            case stateTransitionIn:
                drawTransitionIn(g); //合幕过渡
                break;

            default:
                break;

        }

    }

    /**
     * Called when the canvas is hidden; only active play is paused, since other screens hold no
     * running game state.
     */
    public void hideNotify() {
        if (state == stateGame) {
            state = statePaused;
            repaint();
        }
    }

    public void drawAbout(Graphics g) {
        drawAnimatedBackground(g);
        drawOutlinedText(g, "\u5173        \u4e8e",
                screenWidth / 2, 20);
        g.setFont(smallFont);
        // Five lines at 20-pixel spacing fill rows 60 to 140 below the title.
        for (int i = 0; i < aboutLines.length; i++) {
            drawOutlinedText(g, aboutLines[i], screenWidth / 2,
                    60 + i * 20);
        }
    }

    public void drawHelp(Graphics g) {
        // With 18 help lines this gives (18-1)/6+1 = 3 pages, numbered 0 to 2.
        int totalPages = (helpLines.length - 1) / 6 + 1; //总页码
        if (helpPage >= totalPages || helpPage < 0) {
            // Wraps an out-of-range page: -1 becomes (-1+3)%3 = 2, and 3 becomes 0.
            helpPage = (helpPage + totalPages) % totalPages;
        }
        int firstLine = helpPage * 6; //显示当前页第一行
        drawAnimatedBackground(g);
        drawOutlinedText(g,
                "\u6e38\u620f\u5e2e\u52a9", screenWidth / 2, 20);
        g.setColor(0xf0f0ff);
        // The last page may hold fewer than six lines, so the loop stops at the end of the array.
        for (int i = 0; i < 6; i++) {
            if (firstLine + i < helpLines.length) {
                g.drawString(helpLines[firstLine + i], screenWidth / 2, 45 + i
                        * 20, Graphics.TOP | Graphics.HCENTER);
            }
            else {
                break;
            }
        }
        // Both arrows sit at the screen centre on baseline 180: "<<" ends at the centre and ">>"
        // starts there, so they appear side by side when both show.
        if (helpPage != 0) { //左箭头表示有前一页
            g.drawString("<<", screenWidth / 2, 180, Graphics.BOTTOM
                    | Graphics.RIGHT);
        }
        if (helpPage != totalPages - 1) { //右箭头表示有后一页
            g.drawString(">>", screenWidth / 2, 180, Graphics.BOTTOM
                    | Graphics.LEFT);
        }
    }

    public void drawSettings(Graphics g) {
        drawAnimatedBackground(g);
        drawOutlinedText(g,
                "\u6e38\u620f\u8bbe\u7f6e", screenWidth / 2, 10);
        String[] items =
                {
                "\u96be\u5ea6\u8bbe\u7f6e"
                };
        String[] checks =
                {
                "\u7b80\u5355", "\u56f0\u96be"
                };
        for (int i = 0; i < items.length; i++) {
            drawOutlinedText(g, items[i], 50, 80 + 30 * i);
            // Indexes checks by difficulty, which keyPressed keeps at 0 or 1.
            drawOutlinedText(g, checks[difficulty], 130, 80 + 30 * i);
        }

    }

    /**
     * Handles keys by current state. Intro screens advance on any key; menus, pause and curtains
     * react only to specific codes; stateEnd returns to the menu on any key. Gameplay forwards
     * each key to GameScreen before checking soft keys.
     */
    public void keyPressed(int keyCode) {
        switch (state) {
            case stateIntroStart:
                // Resetting the timer and dropping the image lets the next splash start its own
                // 20-frame count with a freshly loaded picture.
                splashTimer = 0;
                splashImage = null;
                state = stateIntroFade; //场景切换。
                break;
            case stateIntroFade:
                splashTimer = 0;
                splashImage = null;
                state = stateTitleLoad; //转标题载入
                break;
            case stateTitleLoad:
                splashTimer = 0;
                splashImage = null;
                state = stateSlideIn;
                break;
            case stateSlideIn:
                switch (keyCode) {
                    case KEY_SOFT_LEFT: //转向主菜单
                        slideStep = 0;
                        state = stateMenu;
                        break;
                }
                break;
            case stateSlideOut:
                switch (keyCode) {
                    case KEY_SOFT_LEFT: //首次进入先播放开幕动画，否则直接回到游戏
                        // inGame distinguishes a new game, which plays the opening curtain, from
                        // resuming one paused by the menu.
                        if (!inGame) {
                            inGame = true;
                            state = stateTransitionOut;
                        }
                        else {
                            state = stateGame;
                        }
                        slideStep = 0;
                        // Nulling these lets the next menu visit reload them through the lazy
                        // checks in drawAnimatedBackground, drawMenu and drawSlide.
                        animationFrames = null; //释放菜单图片
                        menuImage = null;
                        break;
                }
                break;
            case stateMenu:
                switch (keyCode) {
                    case KEY_UP:
                        if (selectedItem > 0) {
                            selectedItem--;
                        }
                        else {
                            // Up from the first item wraps to the last, and down from the last
                            // wraps to the first.
                            selectedItem = menuItems.length - 1;
                        }
                        selectionLocked = false;
                        break;
                    case KEY_DOWN:
                        if (selectedItem < menuItems.length - 1) {
                            selectedItem++;
                        }
                        else {
                            selectedItem = 0;
                        }
                        selectionLocked = false;
                        break;


                    case KEY_SOFT_LEFT: //确认选中项
                        switch (selectedItem) {
                            case 0: //开始
                                // A new level is set up only when no game is running, so choosing
                                // start from the in-game menu resumes play.
                                if (!inGame) {
                                    game.nextLevel(true); //初始化新游戏
                                }
                                state = stateSlideOut;
                                break;
                            case 1: //选项
                                state = stateSettings;
                                break;
                            case 2: //帮助
                                state = stateHelp;
                                break;
                            case 3:
                                if (!inGame) {
                                    state = stateAbout;
                                }
                                else { //退出游戏主界面
                                    inGame = false;
                                    state = stateSlideIn;
                                }
                                break;
                            case 4: //退出操作
                                GameMIDlet.exitGame();
                                break;
                        }
                        // Runs after every confirmation, so any later visit to the menu opens with
                        // the first item selected.
                        selectedItem = 0;
                        break;
                }
                break;
            case stateAbout:
                switch (keyCode) {
                    case KEY_SOFT_RIGHT: //返回主菜单
                        state = stateMenu;
                        break;
                }
                break;
            case stateSettings:
                switch (keyCode) {
                    case KEY_SOFT_RIGHT:
                        state = stateMenu; //返回主菜单
                        break;
                    case KEY_SOFT_LEFT:
                        // With no break after this switch, settings keys fall through into the
                        // help handling below. The right soft key therefore also resets helpPage,
                        // and the left and right arrows change helpPage while on the settings
                        // screen.
                        difficulty = difficulty == 0 ? 1 : 0; //切换难度
                        break;
                }
                //继续执行帮助页的按键处理
            case stateHelp:
                switch (keyCode) {
                    case KEY_SOFT_RIGHT: //返回到主菜单
                        state = stateMenu;
                        helpPage = 0;
                        break;
                    case KEY_RIGHT: //下一页
                        if (helpPage < 2) {
                            helpPage++;
                        }
                        break;
                    case KEY_LEFT: //上一页
                        if (helpPage > 0) {
                            helpPage--;
                        }
                        break;
                }
                break;
            case stateGame: //游戏状态按键处理，转发给游戏逻辑。
                // The game's own handling runs first, so the soft keys reach GameScreen as well as
                // switching to pause or the menu here.
                if (game.player.ready) { //该标志为真时不处理按键
                    break;
                }
                game.pressKey(keyCode); //
                switch (keyCode) {
                    case KEY_SOFT_RIGHT: //暂停
                        state = statePaused;
                        break;
                    case KEY_SOFT_LEFT: //呼出菜单
                        // Marks the game as running so the slide-out resumes play instead of
                        // starting a new game with the opening curtain.
                        inGame = true;
                        state = stateSlideIn; //加载菜单滑入动画
                        break;
                }
                break;
            case statePaused: //暂停中--继续
                switch (keyCode) {
                    case KEY_SOFT_RIGHT:
                        state = stateGame;
                        break;
                }
                break;
            case stateTransitionOut: //开幕动画中--直接开始
                switch (keyCode) {
                    case KEY_SOFT_LEFT:
                        state = stateGame;
                        transitionCounter = 0;
                        break;
                }
                break;
            case stateEnd: //通关画面——返回主菜单
                // Clearing inGame means the next start from the menu sets up a new game.
                inGame = false;
                state = stateSlideIn;
                break;
        }
    }

    public void keyReleased(int keyCode) {
        // Any key release clears the player's key flag, whatever the state, even while the menu or
        // pause screen is shown.
        game.player.keyPressed = false;
    }
}
