/*
 * A reusable moving effect sprite, armed by show() and advanced by draw(). While idle, show() sets
 * the start position from the caller's point, the frame size and the damage for the chosen state,
 * then clears idle. Every later show() call only draws. draw() moves the sprite by dx/dy and
 * paints the state's graphic until the timer counts below zero, then reset() makes it idle again.
 * All instances share the static image and regions table, and they read sprite data from Character
 * and the player from GameScreen.instance.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteAnimation {
   public static final byte STATE_0 = 0;
   public static final byte STATE_1 = 1;
   public static final byte STATE_2 = 2;
   public static final byte STATE_3 = 3;
   public static final byte STATE_4 = 4;
   public static final byte STATE_5 = 5;
   public static final byte STATE_6 = 6;
   public static final byte STATE_7 = 7;
   public static final byte STATE_8 = 8;
   public static final byte STATE_9 = 9;
   public static final byte STATE_10 = 10;
   public static final byte STATE_11 = 11;
   /**
    * The start position of -100,-100 is restored by every reset().
    */
   short posX = -100, posY = -100;
   byte state = 0;
   /**
    * frameWidth and frameHeight hold the size of the graphic that show() picked for the state.
    */
   public byte dx = 0, dy = 0, frameWidth, frameHeight;
   public int timer = 0;
   public boolean idle = true, mirrored = false, visible = false;

   /**
    * This is read from GameScreen.instance when the object is built, so that instance must already
    * exist.
    */
   GameScreen renderer = GameScreen.instance;

   public SpriteAnimation() {
      reset();
   }

   /**
    * Returns the sprite to idle with a 25-call timer. The state field is kept from the last use.
    */
   public void reset() {
      // The image is loaded only once and then shared by every instance through the static field.
      if (image == null)
         image = GameScreen.instance.loadFrameImage(GameScreen.IMG_ANIMATION);
      posX = -100;
      posY = -100;
      dx = 0;
      dy = 4;
      visible = false;
      idle = true;
      timer = 25;
   }

   /**
    * This image is the source for the regions table below.
    */
   public static Image image;

   // source rectangles in image: x, y, width, height
   public static final byte regions[][] = {
         { 0, 0, 36, 32 },
         { 0, 32, 20, 5 },
         { 20, 32, 20, 5 },
         { 36, 0, 5, 20 },
         { 36, 19, 5, 20 },
         { 41, 0, 5, 20 },
         { 41, 19, 5, 20 },
   };

   public void draw(Graphics g) {
      // The scroll values are negated so that adding them turns world positions into screen
      // positions.
      int actualScrollX = -GameScene.scrollX;
      int actualScrollY = -GameScene.scrollY;
      // The pre-decrement gives a timer of 25 exactly 25 updates, from 24 down to 0. On the 26th
      // call the timer hits -1 and the sprite resets instead.
      if (--timer > -1) {
         // States 8 and 9 move by their own step further down, not by dx/dy.
         if (state != 8 && state != 9) {
            posX += (mirrored ? -dx : dx);
            posY += dy;
         }

         // Movement above still runs while the sprite is hidden, so an idle sprite drifts by dy
         // until its timer runs out.
         if (!visible)
            return;

         DirectGraphics dg = DirectUtils.getDirectGraphics(g);
         switch (state) {
            case STATE_0:
               // For states 0 to 3, mirrored picks drawFrameDirect and otherwise drawFrame.
               if (!mirrored)
                  renderer.drawFrame(g, Character.spriteSheet, posX + actualScrollX, posY + actualScrollY, Character.frames[10], g.TOP | g.LEFT);
               else
                  renderer.drawFrameDirect(g, Character.spriteSheet, posX + actualScrollX, posY + actualScrollY, Character.frames[10], g.TOP | g.LEFT);
               break;
            case STATE_1:
               if (!mirrored)
                  renderer.drawFrame(g, Character.spriteSheet, posX + actualScrollX, posY + actualScrollY, Character.frames[14], g.TOP | g.LEFT);
               else
                  renderer.drawFrameDirect(g, Character.spriteSheet, posX + actualScrollX, posY + actualScrollY, Character.frames[14], g.TOP | g.LEFT);
               break;
            case STATE_2:
               if (!mirrored)
                  renderer.drawFrame(g, Character.spriteSheet, posX + actualScrollX, posY + actualScrollY, Character.frames[23], g.TOP | g.LEFT);
               else
                  renderer.drawFrameDirect(g, Character.spriteSheet, posX + actualScrollX, posY + actualScrollY, Character.frames[23], g.TOP | g.LEFT);
               break;
            case STATE_3:
               if (!mirrored)
                  renderer.drawFrame(g, Character.spriteSheet, posX + actualScrollX, posY + actualScrollY, Character.frames[24], g.TOP | g.LEFT);
               else
                  renderer.drawFrameDirect(g, Character.spriteSheet, posX + actualScrollX, posY + actualScrollY, Character.frames[24], g.TOP | g.LEFT);
               break;
            case STATE_4:
               // State 4 uses drawFrame whatever mirrored is.
               renderer.drawFrame(g, Character.spriteSheet, posX + actualScrollX, posY + actualScrollY, Character.frames[22], g.TOP | g.LEFT);
               break;
            case STATE_5:
               // Draws one copy flipped on both axes, shifted down by dx. The next line takes dx
               // back off, so posY ends this case unchanged.
               dg.drawImage(Character.effectImages[0], posX + actualScrollX, (posY += dx) + actualScrollY, g.TOP | g.LEFT, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.FLIP_VERTICAL);
               renderer.drawFrameDirect(g, Character.effectImages[0], posX + actualScrollX, (posY -= dx) + actualScrollY, 0, 0, Character.effectImages[0].getWidth(), Character.effectImages[0].getHeight(), g.TOP | g.LEFT);
               break;

            case STATE_6:
               // Character.blink switches between regions 1 and 2.
               byte trans_id = Character.blink ? (byte) 1 : 2;
               // dy drops by one per call and stops at 0. Once it reaches 0, dx becomes 12.
               // Because the move happens earlier in draw(), the new values take effect on the
               // next call. For example, dy 2 gives dx 3 and then dx 12.
               dy = (byte) Math.max(0, dy - 1);
               dx = (byte) (dy == 0 ? 12 : 3);
               // Here mirrored picks drawFrame, which is the reverse of states 0 to 3.
               if (mirrored) {
                  renderer.drawFrame(g, image, posX + actualScrollX, posY + actualScrollY, regions[trans_id], g.TOP | g.LEFT);
               } else {
                  renderer.drawFrameDirect(g, image, posX + actualScrollX, posY + actualScrollY, regions[trans_id], g.TOP | g.LEFT);
               }
               break;
            case STATE_7:
               byte trans_img = (byte) 0;
               if (mirrored) {
                  trans_img = Character.blink ? (byte) 5 : 6;
                  // Unlike the other states, state 7 adds no scroll offset and draws at the raw
                  // position.
                  renderer.drawFrame(g, image, posX, posY, regions[trans_img], g.TOP | g.LEFT);
               } else {
                  trans_img = Character.blink ? (byte) 3 : 4;
                  renderer.drawFrame(g, image, posX, posY, regions[trans_img], g.TOP | g.LEFT);
               }
               break;
            case STATE_8:
            case STATE_9:
               // frame cycles through 0, 1, 2 and 3, picking one of four flip settings below.
               if (++frame == 4)
                  frame = 0;

               // State 9 draws effectImages[1] and state 8 draws effectImages[0].
               byte index = (byte) (state == STATE_9 ? 1 : 0);
               // show() sets timer to 50, so the first ten calls (timer 49 to 40) take the else
               // branch. After that, each call moves a sixth of the way toward a point beside the
               // player.
               if (timer < 40) {
                  byte[] directions;
                  // The aim point is higher when the player is not grounded: half the hit height
                  // minus 25, against half the hit height plus 10 when grounded.
                  if (!GameScreen.instance.player.grounded) {
                     directions = computeStep(posX, posY, GameScreen.instance.player.posX + GameScreen.instance.player.hitWidth,
                           GameScreen.instance.player.posY + (GameScreen.instance.player.hitHeight / 2 - 25),
                           6);
                  } else {
                     directions = computeStep(posX, posY, GameScreen.instance.player.posX + GameScreen.instance.player.hitWidth,
                           GameScreen.instance.player.posY + (GameScreen.instance.player.hitHeight / 2 + 10),
                           6);
                  }
                  posX += directions[0];
                  posY += directions[1];
               } else {
                  // While the timer is 40 or more, the sprite moves 10 left per call, and 5 up for
                  // state 9 or 5 down for state 8.
                  if (state == STATE_9)
                     posY -= 5;
                  else
                     posY += 5;

                  posX -= 10;
               }
               switch (frame) {
                  case 0:
                     g.drawImage(Character.effectImages[index], posX + actualScrollX, posY + actualScrollY, g.TOP | g.LEFT);
                     break;
                  case 1:
                     dg.drawImage(Character.effectImages[index], posX + actualScrollX, posY + actualScrollY, g.TOP | g.LEFT, DirectGraphics.FLIP_VERTICAL);
                     break;
                  case 2:
                     dg.drawImage(Character.effectImages[index], posX + actualScrollX, posY + actualScrollY, g.TOP | g.LEFT, DirectGraphics.FLIP_HORIZONTAL | DirectGraphics.FLIP_VERTICAL);
                     break;
                  case 3:
                     dg.drawImage(Character.effectImages[index], posX + actualScrollX, posY + actualScrollY, g.TOP | g.LEFT, DirectGraphics.FLIP_HORIZONTAL);
                     break;
               }
               break;
            case STATE_10:
               // Cuts a fixed 16 by 16 area at x 130, y 0 from the HUD sheet.
               renderer.drawClipped(g, Character.hudSheet, posX + actualScrollX, posY + actualScrollY, 130, 0, 16, 16, g.TOP | g.LEFT);
               break;
            case STATE_11:
               // State 11 draws the same blinking regions as state 6 but leaves dx and dy as they
               // are.
               byte overlayIndex = Character.blink ? (byte) 1 : 2;
               if (mirrored) {
                  renderer.drawFrame(g, image, posX + actualScrollX, posY + actualScrollY, regions[overlayIndex], g.TOP | g.LEFT);
               } else {
                  renderer.drawFrameDirect(g, image, posX + actualScrollX, posY + actualScrollY, regions[overlayIndex], g.TOP | g.LEFT);
               }
               break;
         }
      } else {
         // The call that expires the timer draws nothing.
         reset();
      }
   }

   /**
    * Parameters shadow the fields. They only take effect while idle is true, that is, after
    * reset(). Later calls just draw.
    */
   public void show(Graphics g, short posX, short posY, byte dx, byte dy, boolean mirrored, byte state) {
      // The parameter values are used only on the first call after reset(). Later calls skip
      // straight to draw().
      if (idle) {
         switch (state) {
            case STATE_0:
               // The x offset is -15 when mirrored, and 30 otherwise, from the caller's x.
               this.posX = (short) (posX + (mirrored ? -15 : 30));
               this.posY = (short) (posY - 33);
               // The size is taken from columns 2 and 3 of row 8 of Character.frames.
               frameWidth = Character.frames[8][2];
               frameHeight = Character.frames[8][3];
               damage = 1;
               break;
            case STATE_1:
               this.posX = (short) (posX + (mirrored ? -15 : 20));
               this.posY = (short) (posY - 40);
               frameWidth = Character.frames[7][2];
               frameHeight = Character.frames[7][3];
               damage = 2;
               break;
            case STATE_2:
               this.posX = posX;
               this.posY = (short) (posY - 40);
               frameWidth = Character.frames[23][2];
               frameHeight = Character.frames[23][3];
               damage = 2;
               break;
            case STATE_3:
               this.posX = posX;
               this.posY = (short) (posY - 40);
               frameWidth = Character.frames[24][2];
               frameHeight = Character.frames[24][3];
               damage = 3;
               break;
            case STATE_4:
               this.posX = posX;
               this.posY = (short) (posY - 40);
               frameWidth = Character.frames[22][2];
               frameHeight = Character.frames[22][3];
               damage = 1;
               break;
            case STATE_5:
               this.posX = (short) (posX - 5);
               this.posY = (short) (posY - 40);
               // The image sizes are cast to byte, so they fit only if under 128.
               frameWidth = (byte) Character.effectImages[0].getWidth();
               frameHeight = (byte) Character.effectImages[0].getHeight();
               damage = 3;
               break;
            case STATE_8:
            case STATE_9:
               this.posX = (short) (posX - 5);
               this.posY = (short) (posY - 40);
               frameWidth = (byte) Character.effectImages[0].getWidth();
               frameHeight = (byte) Character.effectImages[0].getHeight();
               damage = 3;
               // Only states 8 and 9 replace the timer of 25 from reset(), which gives them 50
               // calls.
               timer = 50;
               break;
            case STATE_11:
            case STATE_6:
               this.posX = (short) (posX - 5);
               this.posY = (short) (posY - 40);
               frameWidth = regions[1][2];
               frameHeight = regions[1][3];
               damage = 2;
               break;
            case STATE_7:
               this.posX = (short) (posX + 15);
               this.posY = (short) (posY - 10);
               frameWidth = regions[3][2];
               frameHeight = regions[3][3];
               damage = 2;
               break;

            case STATE_10:
               this.posX = posX;
               this.posY = (short) (posY - 33);
               frameWidth = 16;
               frameHeight = 16;
               damage = 2;
               break;
         }

         // These are assigned after the switch because the cases above use the parameter values.
         this.dx = dx;
         this.dy = dy;
         this.state = state;
         this.mirrored = mirrored;
         // Clearing idle stops show() from re-arming the sprite until the timer runs out and
         // reset() runs.
         idle = false;
         visible = true;
      }
      // draw() also runs on the arming call, so the sprite moves once right away.
      draw(g);
   }

   /**
    * This is set by show() for each state.
    */
   public byte damage;

   /**
    * This counter is not cleared by reset(), so the next use carries on from its last value.
    */
   public byte frame;

   /**
    * Each component is the distance divided by steps, with integer division that truncates toward
    * zero. If steps is 0, an ArithmeticException is thrown. For example, a distance of (30, 5)
    * with 6 steps gives (5, 0).
    */
   public static byte[] computeStep(int x, int y, int tx, int ty, int steps) {
      byte[] directions = new byte[2];
      directions[0] = (byte) ((tx - x) / steps);
      directions[1] = (byte) ((ty - y) / steps);

      // When both parts truncate to zero, the result becomes (1, 1), a step right and down
      // whatever the real direction. For example, a distance of (-4, 3) gives (1, 1).
      if (directions[0] == 0 && directions[1] == 0) {
         directions[0] = 1; // move by at least one if distance is smaller than linear step count.
         directions[1] = 1;
      }

      return directions;
   }
}
