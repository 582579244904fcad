/*
 * Models one on-screen enemy whose `kind` picks its size, starting health, sprite regions, part
 * count and per-frame behaviour. The constructor calls `loadFrames` first, so the lazily built
 * static region table for its kind exists before width and height are read from it. It then
 * allocates the `SpriteAnimation` parts that kind uses. `render` runs once per frame: it moves the
 * enemy by its kind's rules, draws the body and parts, and ends by clearing `hurt`, so a hit from
 * `onHit` shows for exactly one frame. State shared across all instances lives in statics: `hero`,
 * `screen`, the frame tables, `hitMarks` and `cloudPositions`.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Enemy {

  public static final byte KIND_MINUS_ONE = -1;
  public static final byte KIND_ONE = 1;
  public static final byte KIND_TWO = 2;
  public static final byte KIND_ZERO = 0;
  public static final byte KIND_THREE = 3;

  byte kind;
  /**
   * Per-instance frame counter; each kind gives it its own cycle length in render (3, 6, 8 or 15
   * calls, or the six back/front offsets for kind 104).
   */
  byte frame;
  byte mode;
  /**
   * retreating and engaged are reused as phase and direction flags whose meaning differs per kind;
   * awake picks which screen side kind 5/-5 charges from; hurt lasts one render.
   */
  boolean flipped, hurt, retreating = false, awake, paused;
  /**
   * Captured once when the class is initialised, so it keeps whatever GameScreen.player held at
   * that moment.
   */
  static Character hero = GameScreen.player;
  short health;
  short posX;
  short posY;
  short width;
  short height;

  Image image;
  SpriteAnimation[] parts;

  /**
   * Most kinds use engaged to mark the end of an entry phase, after which their attack pattern
   * begins.
   */
  boolean engaged = false;

  /**
   * Used only by kind 104 to walk its body-frame sequence.
   */
  byte step;

  /**
   * Like hero, read once at class initialisation from GameScreen.instance.
   */
  static GameScreen screen = GameScreen.instance;

  /**
   * Kinds with no case here keep width, height and health at 0 and parts at null; render then has
   * no branch for them either.
   */
  public Enemy(short x, short y, byte kind, byte mode, Image img) {
    this.kind = kind;

    this.posX = x;
    this.posY = y;
    this.mode = mode;
    loadFrames(img);
    switch (kind) {

    // Kind 5 gets 80 health and kind -5 gets 40; both values fit the byte cast before widening to
    // short.
    case 5:
    case -5:
      this.width = framesKind5[0][2];
      this.height = framesKind5[0][3];
      this.health = (byte) (kind == 5 ? 80 : 40);
      parts = new SpriteAnimation[1];
      for (int i = 0; i < parts.length; i++) {
        parts[i] = new SpriteAnimation();
      }
      break;

    case 4:
      this.width = framesKind4[3][2];
      this.height = framesKind4[3][3];
      this.health = 60;
      break;

    case 3:
      this.width = framesKind3[0][2];
      this.height = framesKind3[0][3];
      this.health = 30;
      parts = new SpriteAnimation[1];
      for (int i = 0; i < parts.length; i++) {
        parts[i] = new SpriteAnimation();
      }
      break;

    case 2:
      this.width = framesKind2[0][2];
      this.height = framesKind2[0][3];
      this.health = 60;
      parts = new SpriteAnimation[1];
      for (int i = 0; i < parts.length; i++) {
        parts[i] = new SpriteAnimation();
      }
      break;

    // Only kind -1 gets a part; for kind 1, parts stays null, so render never draws parts for it.
    case -1:
    case 1:
      this.width = framesKind1[0][2];
      this.height = framesKind1[0][3];
      this.health = 1;
      parts = kind == -1 ? new SpriteAnimation[1] : parts;
      if (kind == -1) {
        for (int i = 0; i < parts.length; i++) {
          parts[i] = new SpriteAnimation();
        }
      }
      break;

    // Kind 0 has no region table; its 17x18 size is also the column stride used by drawClipped in
    // render.
    case KIND_ZERO:
      this.width = 17;
      this.height = 18;
      this.health = 8;
      break;

    // The passed x is overridden; render adds a fixed 3344 offset on top of this posX.
    case 101:
      this.width = framesKind101[0][2];
      this.height = framesKind101[0][3];
      this.health = 1000;

      parts = new SpriteAnimation[6];
      this.posX = 117;
      for (int i = 0; i < parts.length; i++) {
        parts[i] = new SpriteAnimation();
      }
      break;

    // No region table is built for kind 102, and posY -50 starts it above its resting height of
    // 64.
    case 102:
      this.width = 57;
      this.height = 100;
      this.health = 2000;
      this.posY = -50;
      this.posX = 120;
      parts = new SpriteAnimation[5];
      for (int i = 0; i < parts.length; i++) {
        parts[i] = new SpriteAnimation();
      }
      break;

    // Width and height come from region 1, the overlay drawn when hurt, not from the main body
    // region 0.
    case 103:
      width = framesKind103[1][2];
      height = framesKind103[1][3];
      health = 2000;
      posY = 55;
      parts = new SpriteAnimation[8];
      for (int i = 0; i < parts.length; i++) {
        parts[i] = new SpriteAnimation();
      }
      break;

    case 104:
      width = framesKind104[0][2];
      height = framesKind104[0][3];
      health = 3000;
      posY = 20;
      parts = new SpriteAnimation[7];
      for (int i = 0; i < parts.length; i++) {
        parts[i] = new SpriteAnimation();
      }
      break;
    }
  }

  /**
   * Each row is a source region {x, y, w, h} in the kind's image; [2] and [3] are read as width
   * and height. The tables are shared by every instance and built on first use.
   */
  static byte[][] framesKind5 = null;
  static byte[][] framesKind1 = null;
  static short[][] framesKind2 = null;
  static short[][] framesKind3 = null;
  static short[][] framesKind4 = null;
  static byte[][] framesKind101 = null;
  static short[][] framesKind103 = null;
  static short[][] framesKind104 = null;

  /**
   * Nulls the listed tables, so the next loadFrames for those kinds rebuilds them.
   */
  public static void clearFrames() {

    framesKind5 = null;
    framesKind1 = null;
    framesKind2 = null;
    framesKind3 = null;
    framesKind101 = null;
    framesKind103 = null;
    framesKind104 = null;
  }

  /**
   * Builds only the table for this kind, and only if it is still null. img is stored for every
   * kind, including 0 and 102, which have no table.
   */
  public void loadFrames(Image img) {
    switch (kind) {

    case 5:
    case -5:
      if (framesKind5 == null)
        framesKind5 = new byte[][] { { 0, 0, 33, 35 }, { 33, 0, 33, 35 }, { 66, 0, 33, 35 } };
      break;
    case 1:
    case -1:
      if (framesKind1 == null)
        framesKind1 = new byte[][] { { 0, 0, 13, 11 }, { 13, 0, 13, 11 } };
      break;
    case 2:
      if (framesKind2 == null)
        framesKind2 = new short[][] { { 0, 0, 43, 32 }, { 43, 0, 43, 32 }, { 86, 0, 43, 32 }, { 129, 0, 42, 32 } };
      break;
    case 3:
      if (framesKind3 == null)
        framesKind3 = new short[][] { { 0, 0, 21, 25 }, { 21, 0, 21, 25 } };
      break;
    case 4:
      if (framesKind4 == null)
        framesKind4 = new short[][] { { 0, 0, 49, 23 }, { 49, 0, 42, 31 }, { 0, 23, 45, 43 }, { 45, 31, 42, 39 } };
      break;
    case 101:
      if (framesKind101 == null) {
        framesKind101 = new byte[][] { { 0, 0, 59, 81 }, { 59, 0, 59, 81 } };
      }
      break;

    case 103:
      if (framesKind103 == null)
        framesKind103 = new short[][] { { 0, 0, 64, 153 },
            { 0, 153, 47, 77 }
        };
      break;

    case 104:
      if (framesKind104 == null)
        framesKind104 = new short[][] { { 0, 0, 71, 97 },
            { 71, 0, 86, 110 },

            { 0, 101, 81, 131 },
            { 83, 111, 91, 116 },

            { 157, 0, 12, 23 },
            { 157, 23, 10, 70 },
            { 157, 93, 16, 16 },
        };
      break;
    }
    image = img;
  }

  /**
   * Directions 0-3 are left, right, up and down by 5. Because the bound is checked before
   * stepping, a value can pass it by up to 4: posX 3 becomes -2, and 174 becomes 179.
   */
  public void move(byte dir) {

    switch (dir) {
    case 0:
      if (posX > 0) {
        posX = (short) (posX - 5);
      }
      break;
    case 1:
      if (posX < 176) {
        posX = (short) (posX + 5);
      }
      break;
    case 2:
      if (posY > 0) {
        posY = (short) (posY - 5);
      }
      break;
    case 3:
      if (posY < 208) {
        posY = (short) (posY + 5);
      }
      break;
    }
  }

  /**
   * Reveals parts one at a time: part i starts showing once ticks reaches 100*i. With ticks 150,
   * parts 0 and 1 show and the loop stops at 2. Once the short ticks wraps past 32767 it goes
   * negative and no part shows.
   */
  public void drawParts(Graphics g, int x, int y, int dist, int speed, byte n) {
    if (parts != null) {
      for (int i = 0; i < parts.length; i++) {
        if (i <= ticks / 100) {
          parts[i].show(g, (short) (posX + x), (short) (posY + y), (byte) dist, (byte) speed, !flipped, n);
        } else {
          break;
        }
      }
      ticks++;
    }
  }

  /**
   * Equal x positions leave flipped unchanged; flipped is true when the hero is to the right.
   */
  public void faceHero() {
    if (hero.posX > posX) {
      flipped = true;
    } else if (hero.posX < posX) {
      flipped = false;
    }
  }

  /**
   * ticks paces drawParts only. toggle alternates part patterns for 101 and 102, and for 103 it
   * marks the end of the slide-in.
   */
  short ticks;
  boolean toggle;

  /**
   * The first switch handles bosses 102-104, and the second handles 101 and the ordinary kinds. No
   * kind appears in both, so each enemy runs exactly one branch.
   */
  public void render(Graphics g) {

    byte bodyRegion = 0;
    switch (kind) {

    case 102:
      faceHero();

      byte Y = 64;

      // Starting at -50 and stepping 15 gives -35, -20, -5, 10, 25, 40, 55, 70; at 70 the else
      // snaps to 64, then waits until GameScene.waitFrames(9) returns true.
      if (!engaged) {
        if (posY < Y) {
          posY += 15;
        } else {
          posY = Y;
          if (GameScene.waitFrames(9)) {
            engaged = true;
          }
        }
      } else {
        // The pattern flips each time parts[0].timer reads 0. True fans five parts from one point
        // with fifth arguments -5, 5, -8, 8 and 0; false stacks them 20 apart vertically.
        if (parts[0].timer == 0) {
          toggle = !toggle;
        }
        if (toggle) {
          parts[0].show(g, (short) (posX + 20), (short) (posY + height - 40), (byte) 10, (byte) -5, !flipped,
              (byte) 11);
          parts[1].show(g, (short) (posX + 20), (short) (posY + height - 40), (byte) 10, (byte) 5, !flipped,
              (byte) 11);
          parts[2].show(g, (short) (posX + 20), (short) (posY + height - 40), (byte) 10, (byte) -8, !flipped,
              (byte) 11);
          parts[3].show(g, (short) (posX + 20), (short) (posY + height - 40), (byte) 10, (byte) 8, !flipped,
              (byte) 11);
          parts[4].show(g, (short) (posX + 20), (short) (posY + height - 40), (byte) 10, (byte) 0, !flipped,
              (byte) 11);

        } else {
          parts[0].show(g, (short) (posX + 20), (short) (posY + height - 60), (byte) 10, (byte) 0, !flipped, (byte) 2);
          parts[1].show(g, (short) (posX + 20), (short) (posY + height - 40), (byte) 10, (byte) 0, !flipped, (byte) 2);
          parts[2].show(g, (short) (posX + 20), (short) (posY + height - 20), (byte) 10, (byte) 0, !flipped, (byte) 2);
          parts[3].show(g, (short) (posX + 20), (short) (posY + height), (byte) 10, (byte) 0, !flipped, (byte) 2);
          parts[4].show(g, (short) (posX + 20), (short) (posY + height + 20), (byte) 10, (byte) 0, !flipped, (byte) 2);
        }
      }

      // The body and health bar are drawn 1408 to the right of posX, and the bar scales against
      // 2000.
      int shift = 1408;

      drawHealthBar(g, 20 + shift, 190 - GameScene.scrollY, 2000);

      g.drawImage(image, posX + shift, posY - GameScene.scrollY, 0);

      break;

    case 103:

      // 64 * 8 + 16 = 528, added to every x this kind draws.
      shift = 64 * 8 + 16;

      if (!toggle) {
        // With width 47 from framesKind103[1], the boss slides left 5 per frame to exactly 129,
        // with Math.max stopping any overshoot. It then waits on waitFrames(9) before setting
        // toggle.
        if (posX > 176 - width) {
          posX = (short) Math.max(176 - width, posX - 5);
        } else {
          if (GameScene.waitFrames(9)) {
            toggle = true;
            posX = (short) (176 - width);
          }
        }
      } else {
        // The clouds start only below 1000 health. cloudPositions is static and not reset here, so
        // a later kind-103 enemy resumes from their current values.
        if (health < 1000) {
          if (!engaged) {
            // Both clouds start at x 210 and move left 5 together, reaching 60 after 30 frames.
            if (cloudPositions[0][0] > 60) {
              cloudPositions[0][0] -= 5;
              cloudPositions[1][0] -= 5;
            } else {
              engaged = true;
            }
          } else {
            if (!retreating) {
              // Cloud 0 rises and cloud 1 falls by 3; from y 70, cloud 0 reaches 10 in 20 frames,
              // leaving cloud 1 at 130.
              if (cloudPositions[0][1] > 10) {
                cloudPositions[0][1] -= 3;
                cloudPositions[1][1] += 3;
              } else {
                retreating = true;
              }
            } else {

              // Each part's x offset follows its cloud's direction flag in [2], so the emitted
              // part tracks the cloud's leading side.
              parts[2].show(
                  g,
                  (short) (cloudPositions[0][0] + (cloudPositions[0][2] == 0 ? 0 : 20)),
                  (short) (cloudPositions[0][1] + 20),
                  (byte) 0,
                  (byte) 10, !flipped, (byte) 10);
              parts[3].show(
                  g,
                  (short) (cloudPositions[1][0] + (cloudPositions[1][2] == 0 ? 5 : 12)),
                  (short) (cloudPositions[1][1] + 30),
                  (byte) 0,
                  (byte) -10, !flipped, (byte) 10);

              // move clouds
              if (cloudPositions[0][2] == 0) {
                // Each cloud bounces between x -5 and 120 at 2 per frame, with [2] as direction (0
                // left, 1 right). Their flags start at 0 and 1, so the clouds move in opposite
                // directions.
                if (cloudPositions[0][0] > -5) {
                  cloudPositions[0][0] -= 2;
                } else {
                  cloudPositions[0][2] = 1;
                }
              } else {
                if (cloudPositions[0][0] < 120) {
                  cloudPositions[0][0] += 2;
                } else {
                  cloudPositions[0][2] = 0;
                }
              }

              if (cloudPositions[1][2] == 0) {
                if (cloudPositions[1][0] > -5) {
                  cloudPositions[1][0] -= 2;
                } else {
                  cloudPositions[1][2] = 1;
                }
              } else {
                if (cloudPositions[1][0] < 120) {
                  cloudPositions[1][0] += 2;
                } else {
                  cloudPositions[1][2] = 0;
                }
              }
            }
          }
        }

        // The clouds are drawn whenever the slide-in is done, even before they start moving, which
        // puts them at their stored start positions.
        GameScreen.drawFrame(g, SpriteAnimation.image, cloudPositions[0][0] + shift,
            cloudPositions[0][1], SpriteAnimation.regions[0], Graphics.LEFT | Graphics.TOP);
        GameScreen.drawFrame(g, SpriteAnimation.image, cloudPositions[1][0] + shift,
            cloudPositions[1][1], SpriteAnimation.regions[0], Graphics.LEFT | Graphics.TOP);

        parts[0].show(g, (short) (posX + 20), (short) (posY + 118), (byte) 10, (byte) 0, !flipped, (byte) 11);
        parts[1].show(g, (short) (posX + 24), (short) (posY + 122), (byte) 10, (byte) 0, !flipped, (byte) 11);

        // A grounded hero is aimed 10 lower. Parts 4-7 form a diamond around (posX+70, posY+eY) at
        // offsets of ±20.
        int eY = hero.grounded ? hero.posY + 10 : hero.posY;
        parts[4].show(g, (short) (posX + 50), (short) (posY + eY), (byte) 12, (byte) 0, !flipped, (byte) 11);
        parts[5].show(g, (short) (posX + 70), (short) (posY + eY - 20), (byte) 12, (byte) 0, !flipped, (byte) 11);

        parts[6].show(g, (short) (posX + 70), (short) (posY + eY + 20), (byte) 12, (byte) 0, !flipped, (byte) 11);
        parts[7].show(g, (short) (posX + 90), (short) (posY + eY), (byte) 12, (byte) 0, !flipped, (byte) 11);
      }
      // Region 0 is always drawn 55 above posY; region 1 is overlaid only on the frame after
      // onHit.
      GameScreen.drawFrame(g, image, posX + shift, posY - 55, framesKind103[0], Graphics.LEFT | Graphics.TOP);
      if (hurt) {
        GameScreen.drawFrame(g, image, posX + shift, posY, framesKind103[1], Graphics.LEFT
            | Graphics.TOP);
      }

      drawHealthBar(g, 20 + shift, 190 - GameScene.scrollY, 2000);

      break;

    case 104:

      // backPieceX and frontPieceX are stepped by frame below; frames is the body-region order
      // read by step.
      byte[] backPieceX = { 70, 56, 42, 28, 14, 00 };
      byte[] frontPieceX = { -7, 7, 21, 35, 49, 63 };
      byte[] frames = new byte[] { 3, 1, 2, 2, 2, 1, 3 };

      // In stage 0, after tick passes 1400, the boss settles into the y band 140-150 and then
      // exits right. Once posX reaches 226 it sets GameScene.enemiesHidden and stops moving.
      if (GameScene.stage == 0 && GameScene.tick > 1400) {

        if (posY < 140) {
          move((byte) 3);
        } else if (posY > 150) {
          move((byte) 2);
        } else if (posX < 226) {
          posX += 5;
        } else {
          GameScene.enemiesHidden = true;
        }

      } else {

        // With width 71 it slides left until posX is at most 105, pinning posY to 104 + 97/2 = 152
        // while it does.
        if (posX > 176 - width) {
          move((byte) 0);
          posY = (short) (104 + height / 2);
        }

        // Once posX is below 108, it bobs 3 per frame between y 97 (its height) and 208, using
        // retreating as the upward flag.
        if (posX < 176 - width + 3) {
          if (retreating) {
            if (posY > height) {
              posY -= 3;
            } else {
              retreating = false;
            }
          } else if (posY < 208) {
            posY += 3;
          } else {
            retreating = true;
          }
        }

        // Each mark from onHit is drawn once with region 4 and removed; i-- keeps the index on the
        // element that shifted down. The vector is empty after every frame.
        for (int i = 0; i < hitMarks.size(); i++) {
          int[] tmp = (int[]) hitMarks.elementAt(i);
          GameScreen.drawFrame(g, image, tmp[0], tmp[1], framesKind104[4],
              Graphics.LEFT | Graphics.TOP);
          hitMarks.removeElementAt(i--);
        }

        parts[0].show(g, (short) (posX), (short) (posY - 30), (byte) 10, (byte) -5, !flipped,
            (byte) 10);
        parts[1].show(g, (short) (posX), (short) (posY - 30), (byte) 10, (byte) 5, !flipped,
            (byte) 10);

        parts[2].show(g, (short) (posX), (short) (posY - 30), (byte) 10, (byte) -8, !flipped,
            (byte) 10);
        parts[3].show(g, (short) (posX), (short) (posY - 30), (byte) 10, (byte) 8, !flipped,
            (byte) 10);

        // Only in stage 4 do parts 4-6 fire. Part 4 fires on frames where health % 5 is 1, and
        // parts 5-6 fire only while the hero is to the right.
        if (GameScene.stage == 4) {

          if (health % 5 == 1) {
            parts[4].show(g, (short) (posX), (short) (posY - 30), (byte) 10, (byte) 0, !flipped,
                (byte) 5);
          } else {
            parts[4].draw(g);
          }

          if (hero.posX > posX) {
            parts[5].show(g, (short) (posX), (short) (posY - 30), (byte) 10, (byte) -5, !flipped,
                (byte) 8);
            parts[6].show(g, (short) (posX), (short) (posY - 30), (byte) 10, (byte) -5, !flipped,
                (byte) 9);
          } else {
            parts[5].draw(g);
            parts[6].draw(g);
          }
        }

        // Shows the frames left until the 1400-tick exit, clamped at 0. Health is held at 1000 or
        // more, so the boss cannot be brought lower in this stage.
        if (GameScene.stage == 0) {
          short l = (short) (1400 - GameScene.tick);
          g.drawString(
              (l < 0 ? 0 : l) + "",
              170, 4,
              Graphics.TOP | Graphics.RIGHT);
          if (health < 1000) {
            health = 1000;
          }
        }

        // Unlike the other bosses, this bar uses fixed screen coordinates and a 3000 scale.
        drawHealthBar(g, 20, 190, 3000);
      }

      // When step reaches frames.length it resets without picking a frame, so bodyRegion stays 0
      // for that call. The body cycles 3,1,2,2,2,1,3,0 over eight calls.
      if (step == frames.length) {
        step = 0;
      } else {
        bodyRegion = frames[step];
        step++;
      }

      // frame walks the six entries of backPieceX and frontPieceX. backPieceX runs from 70 down
      // to 0 while frontPieceX runs from -7 up to 63, both in steps of 14, so the two
      // framesKind104[5] pieces slide past each other.
      if (++frame == backPieceX.length) {
        frame = 0;
      }

      // Drawing order sets the layering: back piece, then body, then front piece on top.
      GameScreen.drawFrame(g, image, (posX + backPieceX[frame]), posY - 22, framesKind104[5],
          Graphics.BOTTOM | Graphics.LEFT);
      // The body's bottom is aligned to posY by subtracting the region's own height. Region 3 is
      // nudged 1 left and 8 down.
      GameScreen.drawFrame(g, image, (posX)
          - (bodyRegion == 3 ? 1 : 0),
          (posY - framesKind104[bodyRegion][3] + (bodyRegion == 3 ? 8 : 0)),
          framesKind104[bodyRegion],
          Graphics.LEFT | Graphics.TOP);
      GameScreen.drawFrame(g, image, (posX + frontPieceX[frame]), posY - 9, framesKind104[5],
          Graphics.BOTTOM | Graphics.LEFT);

      break;
    }

    switch (kind) {
    case 101:

      // It moves down until posY is above 0, then engages and bobs between 0 and 70 at 5 per
      // frame, using retreating as the upward flag.
      if (!engaged) {
        move((byte) 3);
        if (posY > 0) {
          retreating = false;
          engaged = true;
        }
      } else {
        if (retreating) {
          if (posY > 0) {
            move((byte) 2);
          } else {
            retreating = false;
          }
        } else {

          if (posY < 70) {
            move((byte) 3);
          } else {
            retreating = true;
          }
        }
      }

      // Drawn 3344 to the right of posX, with region 1 while hurt.
      int shift = 3344;
      GameScreen.drawFrame(g, image, posX + shift, posY - GameScene.scrollY, framesKind101[hurt ? 1 : 0],
          Graphics.TOP | Graphics.LEFT);

      // Toggle true fans six parts from one point with fifth arguments ±3, ±5 and ±7. False lays
      // them on a diagonal stepping 5 right and 10 down.
      if (engaged) {

        if (parts[0].timer == 0) {
          toggle = !toggle;
        }
        if (toggle) {

          parts[0].show(g, (short) (posX + 20), (short) (posY + height - 1),
              (byte) 10, (byte) -3, !flipped, (byte) 11);
          parts[1].show(g, (short) (posX + 20), (short) (posY + height - 1),
              (byte) 10, (byte) 3, !flipped, (byte) 11);
          parts[2].show(g, (short) (posX + 20), (short) (posY + height - 1),
              (byte) 10, (byte) -5, !flipped, (byte) 11);
          parts[3].show(g, (short) (posX + 20), (short) (posY + height - 1),
              (byte) 10, (byte) 5, !flipped, (byte) 11);
          parts[4].show(g, (short) (posX + 20), (short) (posY + height - 1),
              (byte) 10, (byte) -7, !flipped, (byte) 11);
          parts[5].show(g, (short) (posX + 20), (short) (posY + height - 1),
              (byte) 10, (byte) 7, !flipped, (byte) 11);
        } else {

          parts[0].show(g, (short) (posX - 5), (short) (posY + height - 21),
              (byte) 10, (byte) 0, !flipped, (byte) 3);
          parts[1].show(g, (short) (posX + 0), (short) (posY + height - 11),
              (byte) 10, (byte) 0, !flipped, (byte) 3);
          parts[2].show(g, (short) (posX + 5), (short) (posY + height - 1),
              (byte) 10, (byte) 0, !flipped, (byte) 3);
          parts[3].show(g, (short) (posX + 10), (short) (posY + height + 9),
              (byte) 10, (byte) 0, !flipped, (byte) 3);
          parts[4].show(g, (short) (posX + 15), (short) (posY + height + 19),
              (byte) 10, (byte) 0, !flipped, (byte) 3);
          parts[5].show(g, (short) (posX + 20), (short) (posY + height + 29),
              (byte) 10, (byte) 0, !flipped, (byte) 3);
        }

      }

      drawHealthBar(g, 20 + shift, 190 - GameScene.scrollY, 1000);

      break;
    // Kind 5/-5 charges back and forth across the screen. awake false waits on the right and
    // charges left; awake true waits on the left and charges right.
    case 5:
    case -5:
      faceHero();
      // With width 33, it keeps moving left while posX is above 153, whatever the phase.
      if (posX > 176 - width + 10) {
        move((byte) 0);
      }

      if (awake) {
        if (!engaged) {
          // Within 50 px horizontally, it steps toward its charge edge only while the two overlap
          // vertically. At the edge it picks a vertical direction from the hero's offset and
          // engages.
          if (Math.abs(hero.posX - posX) < 50) {
            if (posX > 0) {
              if (posY > hero.posY && posY < hero.posY
                  + hero.hitHeight || hero.posY > posY && hero.posY < posY + height) {
                move((byte) 0);
              }
            } else {
              if (hero.posY - hero.hitWidth / 2 > posY - width / 2) {
                retreating = true;
              } else {
                retreating = false;
              }
              engaged = true;
            }
          } else {
            // Farther away it tracks the hero vertically using the sign of computeStep's y
            // component: 1 px when within 30, otherwise 3.
            byte[] axes = SpriteAnimation.computeStep(posX, posY, hero.posX, hero.posY, 6);
            if (Math.abs(posY - hero.posY) < 30) {
              if (axes[1] > 0) {
                posY++;
              } else if (axes[1] < 0) {
                posY--;
              }
            } else {
              if (Math.abs(posY - hero.posY) >= 10) {
                if (axes[1] > 0) {
                  posY += 3;
                } else if (axes[1] < 0) {
                  posY -= 3;
                }
              }
            }
          }
        } else {
          // It charges right and drifts vertically within 20 to 208-height-10. Past 176-width-10
          // (133 for width 33), it flips back to the right-side waiting state.
          move((byte) 1);
          if (!retreating) {
            if (posY < 208 - height - 10) {
              move((byte) 3);
            }
          } else {
            if (posY > 20) {
              move((byte) 2);
            }
          }

          if (posX > 176 - width - 10) {
            awake = false;
            engaged = false;
          }
        }

      } else {
        // This mirrors the awake branch for the right-hand start: it steps right toward 176-width,
        // then engages.
        if (!engaged) {
          if (Math.abs(hero.posX - posX) < 50) {
            if (posX < 176 - width) {
              if (posY > hero.posY && posY < hero.posY
                  + hero.hitHeight || hero.posY > posY && hero.posY < posY + height) {
                move((byte) 1);
              }
            } else {
              if (hero.posY - hero.hitWidth / 2 > posY - width / 2) {
                retreating = true;
              } else {
                retreating = false;
              }
              engaged = true;
            }
          } else {
            byte[] axes = SpriteAnimation.computeStep(posX, posY, hero.posX, hero.posY, 6);
            if (Math.abs(posY - hero.posY) < 30) {
              if (axes[1] > 0) {
                posY++;
              } else if (axes[1] < 0) {
                posY--;
              }
            } else {
              if (Math.abs(posY - hero.posY) >= 10) {
                if (axes[1] > 0) {
                  posY += 3;
                } else if (axes[1] < 0) {
                  posY -= 3;
                }
              }
            }
          }
        } else {
          move((byte) 0);
          if (retreating) {
            if (posY > 20) {
              move((byte) 2);
            }
          } else {
            if (posY < 208 - height - 10) {
              move((byte) 3);
            }
          }

          if (posX < 20) {
            awake = true;
            engaged = false;
          }
        }
        // Parts are drawn only in this right-side state, with the last argument 2 for kind 5 and 3
        // for kind -5.
        drawParts(g, 0, 57, 10, 0, kind == 5 ? (byte) 2 : (byte) 3);
      }

      // Region 0 is used for kind 5 and region 1 for kind -5; region 2 replaces both while hurt.
      int destX = kind == 5 ? 0 : 1;

      if (!flipped) {
        GameScreen.drawFrame(g, Character.spriteSheet, posX + 3
            + 33 - GameScene.scrollX, posY + 34,
            Character.frames[Character.blink ? 15 : 16],
            Graphics.VCENTER | Graphics.HCENTER);
        GameScreen.drawFrame(g, image, posX - GameScene.scrollX, posY,
            framesKind5[hurt ? 2 : destX], Graphics.TOP
                | Graphics.LEFT);

      } else {

        GameScreen.drawFrameDirect(g, Character.spriteSheet, posX - 4 - GameScene.scrollX, posY + 34,
            Character.frames[Character.blink ? 15 : 16],
            Graphics.VCENTER | Graphics.HCENTER);
        GameScreen.drawFrameDirect(g, image, posX - GameScene.scrollX, posY,
            framesKind5[hurt ? 2 : destX], Graphics.TOP
                | Graphics.LEFT);
      }

      break;
    // Mode 0 flies straight left 5 per frame. Any mode other than 0 or 1 leaves the enemy still.
    case -1:
    case 1:
      switch (mode) {
      case 0:
        posX -= 5;
        break;
      // Zigzag: flipped toggles on every sixth call, so after a first leg of 5 calls up (10 px),
      // legs alternate 6 calls (12 px) down and up.
      case 1:
        if (++frame == 6) {
          flipped = !flipped;
          frame = 0;
        }

        if (flipped) {
          posY += 2;
        } else {
          posY -= 2;
        }
        posX -= 5;
        break;
      }
      destX = kind == 1 ? 0 : 1;
      GameScreen.drawFrame(g, image, posX - GameScene.scrollX, posY - GameScene.scrollY,
          framesKind1[destX], Graphics.TOP | Graphics.LEFT);

      GameScreen.drawFrame(g, Character.spriteSheet, posX + 9 - GameScene.scrollX, posY + 4 - GameScene.scrollY,
          Character.frames[Character.blink ? 25 : 26],
          Graphics.TOP | Graphics.LEFT);

      // Only kind -1 draws parts. Their fifth argument is +3 or -3, from the sign of computeStep's
      // y component toward the player.
      if (kind == KIND_MINUS_ONE) {
        drawParts(g, 6, 42, 10,
            SpriteAnimation.computeStep(posX, posY, screen.player.posX,
            screen.player.posY, 12)[1] > 0 ? 3 : -3, (byte) 4);
      }

      break;
    // It animates regions 0-2 and walks left until posX is 100 or less (105 steps to 100), then
    // holds; region 3 shows while hurt.
    case 2:
      if (++frame == 3) {
        frame = 0;
      }
      if (posX > 100) {
        move((byte) 0);
      }

      destX = frame;
      if (!flipped) {
        GameScreen.drawFrame(g, image, posX - GameScene.scrollX, posY - GameScene.scrollY,
            framesKind2[hurt ? 3 : destX], Graphics.TOP | Graphics.LEFT);
      } else {
        GameScreen.drawFrameDirect(g, image, posX - GameScene.scrollX, posY - GameScene.scrollY,
            framesKind2[hurt ? 3 : destX], Graphics.TOP | Graphics.LEFT);
      }
      // parts[0] is shown only while posY lies strictly inside the hero's hit height, and is drawn
      // otherwise.
      if (posY > hero.posY && posY < hero.posY + hero.hitHeight) {
        parts[0].show(g, (short) (posX + 10), (short) (posY + 40), (byte) 15, (byte) 0, !flipped, (byte) 0);
      } else {
        parts[0].draw(g);
      }
      break;

    case 4:

      // Four frames of region 0, one of region 1, then 2 and 3 alternating; frames indexes this
      // table. Regions are bottom-anchored at posY.
      byte[] frames = new byte[] { 0, 0, 0, 0, 1, 2, 3, 2, 3, 2, 3, 2, 3, 2, 3 };

      if (flipped) {
        GameScreen.drawFrame(g, image, posX - GameScene.scrollX, posY - GameScene.scrollY,
            framesKind4[frames[frame]], Graphics.BOTTOM | Graphics.LEFT);
        posX -= 4;
      } else {
        GameScreen.drawFrameDirect(g, image, posX - GameScene.scrollX, posY - GameScene.scrollY,
            framesKind4[frames[frame]], Graphics.BOTTOM | Graphics.LEFT);
        posX += 4;
      }

      if (++frame == frames.length) {
        frame = 0;
      }
      // After the increment, frames 6-9 raise posY by 14 each and frames 11-14 lower it by 14
      // each. That is 56 px up and 56 px down per 15-frame cycle, so each cycle ends at the
      // starting height.
      if (frame > 5 && frame < 10) {
        posY -= 14;
      } else if (frame > 10 && frame < frames.length) {
        posY += 14;
      }
      break;

    // It drifts left 2 per frame. It moves 3 px on seven calls and turns on the eighth, so each
    // 16-call cycle goes 21 px down and 21 px back up.
    case 3:
      posX -= 2;
      if (retreating) {
        if (++frame == 8) {
          retreating = false;
          frame = 0;
        } else {
          posY -= 3;
        }
      } else {
        if (++frame == 8) {
          frame = 0;
          retreating = true;
        } else {
          posY += 3;
        }
      }

      faceHero();
      if (!flipped) {
        GameScreen.drawFrame(g, Character.spriteSheet, posX + 15
            - GameScene.scrollX, posY + 15 - GameScene.scrollY,
            Character.frames[Character.blink ? 15 : 16],
            Graphics.TOP | Graphics.LEFT);
        GameScreen.drawFrame(g, image, posX - GameScene.scrollX, posY - GameScene.scrollY,
            framesKind3[hurt ? 1 : 0], Graphics.TOP | Graphics.LEFT);
      } else {
        GameScreen.drawFrameDirect(g, Character.spriteSheet, posX - 3
            - GameScene.scrollX, posY + 15 - GameScene.scrollY,
            Character.frames[Character.blink ? 15 : 16],
            Graphics.TOP | Graphics.LEFT);
        GameScreen.drawFrameDirect(g, image, posX - GameScene.scrollX, posY - GameScene.scrollY,
            framesKind3[hurt ? 1 : 0], Graphics.TOP | Graphics.LEFT);
      }
      parts[0].show(g, (short) (posX + 2), (short) (posY + 42), (byte) 15, (byte) 0, !flipped, (byte) 11);
      break;

    // frms shows each image column for two frames in the order 0, 1, 2, 1.
    case 0:
      byte[] frms = new byte[] { 0, 0, 1, 1, 2, 2, 1, 1 };
      if (++frame == frms.length) {
        frame = 0;
      }
      posX -= 5;
      // The source x is column * width, so columns start at 0, 17 and 34 in the strip.
      GameScreen.drawClipped(g, image, posX, posY, frms[frame]
          * width, 0, width, height, Graphics.TOP
          | Graphics.LEFT);
      break;
    }
    // Runs after every kind's branch, so the hurt region appears only on the render right after
    // onHit.
    hurt = false;
  }

  /**
   * Holds int[] {x, y} entries added by onHit, shared by all instances and emptied each time a
   * kind-104 enemy renders.
   */
  static Vector hitMarks = new Vector();

  /**
   * The red background is 140 px wide, and the yellow fill is 140*health/h computed in int. For
   * example, health 1000 with h 2000 fills 70 px.
   */
  public void drawHealthBar(Graphics g, int x, int y, int h) {
    g.setColor(0xff0000);
    g.fillRoundRect(x, y, 140, 6, 4, 4);
    g.setColor(0xffff00);
    g.fillRoundRect(x, y, 140 * health / h, 6, 4, 4);
  }

  /**
   * Any kind is marked hurt. Only kind 104, with special set, also queues a hit mark at (x, y).
   */
  public void onHit(int x, int y, boolean special) {
    hurt = true;
    if (kind == 104) {
      if (special) {
        hitMarks.addElement(new int[] { x, y });
      }
    }
  }

  /**
   * One row per cloud: {x, y, direction}, where direction 0 moves left and 1 moves right.
   */
  public static short[][] cloudPositions = { { 210, 70, 0 }, { 210, 70, 1 } };

}
