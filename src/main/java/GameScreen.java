/*
 * Runs the in-level game loop: each render call collects pickups, advances the per-stage spawn
 * script, paints the scene, pickups, enemies, effects and player, then resolves collisions and
 * scrolls the stage. Nearly all state is static and shared: sprites holds live Enemy objects,
 * effects holds int[] explosion and spark records, pickups holds int[] drops, and images and
 * bossImage hold the sheets for the current stage. nextLevel must run before a stage is rendered,
 * because it clears those collections, loads the stage's sheets from the packed image file and
 * only then calls player.reset and stage.load. When an enemy of kind 100 or more dies, spawnBurst
 * sets stage.enemiesHidden, and isStageCleared reads that flag to end the stage. The static
 * drawing helpers cut single frames out of sprite sheets by clipping, and can mirror or rotate
 * them through DirectGraphics.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameScreen {
	/**
	 * Shared generator for spawn positions, drop chances and explosion jitter; nextInt can be
	 * negative, so the code wraps remainders in Math.abs wherever it needs a non-negative value.
	 */
	public static Random random;
	public static GameScene stage;
	public static Character player;
	/**
	 * Each entry is an int[] {x, y, tag} in world coordinates; tags 0 and 1 are the two kinds that
	 * drawPickup and collectPickups handle.
	 */
	public static Vector pickups;
	/**
	 * Set by the constructor to the most recently created screen.
	 */
	public static GameScreen instance;
	/**
	 * The explosion and spark sheets are loaded once in the constructor and are not cleared by
	 * clearAll, so effects keep working across levels.
	 */
	public static Image explosionImage;
	public static Image sparkImage;
	/**
	 * Live Enemy objects for the current stage; paintSprites drops paused ones and removeOffscreen
	 * drops ones that have left the screen.
	 */
	public static Vector sprites;
	/**
	 * Checked only by trySpawn; addSprite and spawnFormation add enemies without this cap.
	 */
	public static final byte maxSprites = 20;
	public short spawnTable[][];
	/**
	 * Slot n holds the sheet loaded from IMG_ENEMY_n for the current stage, or null when that
	 * stage does not use it.
	 */
	public static Image images[];
	public static Image bossImage;
	/**
	 * Each formation is a grid of rows of cells. spawnFormation turns every nonzero cell into an
	 * enemy whose kind is the cell value, so these grids create only kinds 1 and -1.
	 */
	public static final byte formations[][][];
	/**
	 * Each row is {x, y, width, height} of one frame in the explosion sheet; the frames sit side
	 * by side, each x being the previous x plus its width (0+16=16, 16+32=48, 48+36=84).
	 */
	public static final byte explosionFrames[][];
	/**
	 * Same layout for the spark sheet: 0+10=10, 10+21=31, 31+24=55.
	 */
	public static final byte sparkFrames[][];
	/**
	 * Each entry is an int[] {x, y, frame, type} built by addEffect or addEffectFrame and consumed
	 * by drawEffects.
	 */
	public static Vector effects;
	/**
	 * Toggled on every draw of a tag 1 pickup, so those pickups alternate between two frames; all
	 * of them share this one flag.
	 */
	static boolean flipFlag;

	// Indices of the images packed in imgPackage.dat
	public static final byte IMG_MENU_BACKGROUND_0 = 0;
	public static final byte IMG_MENU_BACKGROUND_1 = 1;
	public static final byte IMG_MENU_BACKGROUND_2 = 2;
	public static final byte IMG_TILES_0 = 3;
	public static final byte IMG_TILES_1 = 4;
	public static final byte IMG_TILES_2 = 5;
	public static final byte IMG_TILES_3 = 6;
	public static final byte IMG_DECOR_0 = 7;
	public static final byte IMG_DECOR_1 = 8;
	public static final byte IMG_BACKGROUND_3 = 9;
	public static final byte IMG_DECOR_3 = 10;
	public static final byte IMG_PANEL_3 = 11;
	public static final byte IMG_EXPLOSION = 12;
	public static final byte IMG_SPARK = 13;
	public static final byte IMG_BOSS_1 = 14;
	public static final byte IMG_BOSS_2 = 15;
	public static final byte IMG_BOSS_3 = 16;
	public static final byte IMG_BOSS_0 = 17;
	public static final byte IMG_SPLASH_1 = 18;
	public static final byte IMG_COLUMN = 19;
	public static final byte IMG_ENEMY_0 = 20;
	public static final byte IMG_ENEMY_1 = 21;
	public static final byte IMG_ENEMY_2 = 22;
	public static final byte IMG_ENEMY_3 = 23;
	public static final byte IMG_ENEMY_4 = 24;
	public static final byte IMG_ENEMY_5 = 25;
	public static final byte IMG_HUD = 26;
	public static final byte IMG_SPIKES = 27;
	public static final byte IMG_SPLASH_2 = 28;
	public static final byte IMG_MENU_ITEMS = 29;
	public static final byte IMG_ANIMATION = 30;
	public static final byte IMG_SPRITES = 31;
	public static final byte IMG_ITEMS = 32;
	public static final byte IMG_SPLASH_0 = 33;
	public static final byte IMG_EFFECT_0 = 34;
	public static final byte IMG_EFFECT_1 = 35;

	static {
		random = new Random();
		pickups = new Vector();
		sprites = new Vector();
		images = new Image[6];
		formations = (new byte[][][] {
			{ { 0, 0, -1, 0, 0 }, { 0, 1, 0, 1, 0 }, { 1, 0, 0, 0, 1 } },
			{ { 0, 1, 0, 1, 0 }, { 1, 0, -1, 0, 1 } },
			{ { 1, 0, -1, 0, 1 }, { 0, -1, 0, -1, 0 } },
			{ { 1, 0, 0, 0, 0 }, { 0, 1, 0, 0, 0 }, { 0, 0, 1, 0, 0 },
					{ 0, 0, 0, 1, 0 }, { 0, 0, 0, 0, 1 } },
			{ { 0, 0, 0, 0, 1 }, { 0, 0, 0, 1, 0 }, { 0, 0, -1, 0, 0 },
					{ 0, 1, 0, 0, 0 }, { 1, 0, 0, 0, 0 } }, { { -1, 0, 1, 0, -1 } },
			{ { 1, 0, 0, 0, 1 }, { 0, 1, 0, 1, 0 }, { 0, 0, -1, 0, 0 },
					{ 0, 1, 0, 1, 0 }, { 1, 0, 0, 0, 1 } },
			{ { 1, 0, 0, 0, 1 }, { 0, 1, 0, 1, 0 }, { 0, 0, -1, 0, 0 },
					{ 1, 1, 1, 1, 1 } },
			{ { 1, 1, 1, 1 }, { 0, 0, -1, 0 }, { 0, -1, 0, 0 },
					{ 1, 1, 1, 1 } },
			{ { 1, 0, 0, 1 }, { 1, 0, 1, 1 }, { 1, 1, 0, 1 },
					{ 1, 0, 0, 1 } },
			{ { 1, 1, 1, 1, 1 }, { 0, 0, -1, 0, 0 }, { 0, 0, -1, 0, 0 },
					{ 1, 1, 1, 1, 1 } } });
		explosionFrames = (new byte[][] { { 0, 0, 16, 28 }, { 16, 0, 32, 28 },
				{ 48, 0, 36, 28 }, { 84, 0, 38, 28 } });
		sparkFrames = (new byte[][] { { 0, 0, 10, 18 }, { 10, 0, 21, 18 },
				{ 31, 0, 24, 18 }, { 55, 0, 25, 18 } });
		effects = new Vector();
		flipFlag = false;
	}

	/**
	 * Creates the player and the scene before any level exists; nextLevel must still be called to
	 * fill the stage-specific sheets.
	 */
	public GameScreen() {
		instance = this;
		player = new Character();
		stage = new GameScene();
		explosionImage = loadFrameImage(IMG_EXPLOSION);
		sparkImage = loadFrameImage(IMG_SPARK);
	}

	/**
	 * Empties effects and pickups, then the sprite and sheet slots through clearAll, then calls
	 * stage.gc. nextLevel calls it after the stage number changes and before the new sheets are
	 * loaded.
	 */
	public void reset() {
		effects.removeAllElements();
		pickups.removeAllElements();
		clearAll();
		stage.gc();
	}

	/**
	 * Clears the slots and bossImage so the next level can refill them.
	 */
	public void clearAll() {
		sprites.removeAllElements();
		for (int i = 0; i < images.length; i++)
			images[i] = null;

		bossImage = null;
		Enemy.clearFrames();
	}

	/**
	 * Hides every visible animation in the array so it stops dealing damage. A null array is
	 * ignored, but each element must be non-null.
	 */
	public static void clearHitFlags(SpriteAnimation animations[]) {
		if (animations != null)
			for (int i = 0; i < animations.length; i++)
				if (animations[i].visible)
					animations[i].visible = false;

	}

	/**
	 * Picks the stage number (0 on first, otherwise one more than before), clears the previous
	 * level, then loads the boss sheet and the stage's enemy sheets into images by their IMG_ENEMY
	 * index. Stages 0 and 4 share one set, and stage 4 adds enemy sheet 3. The sheets must be in
	 * place before player.reset and stage.load run, since spawning reads images and bossImage. A
	 * stage number above 4 loads no sheets.
	 */
	public void nextLevel(boolean first) {
		if (first)
			stage.stage = 0;
		else
			stage.stage++;
		reset();
		switch (stage.stage) {
		case 0:
		case 4:
			bossImage = loadFrameImage(IMG_BOSS_0);
			images[0] = loadFrameImage(IMG_ENEMY_0);
			images[1] = loadFrameImage(IMG_ENEMY_1);
			images[5] = loadFrameImage(IMG_ENEMY_5);
			if (stage.stage == 4)
				images[3] = loadFrameImage(IMG_ENEMY_3);
			break;

		case 1:
			bossImage = loadFrameImage(IMG_BOSS_1);
			images[2] = loadFrameImage(IMG_ENEMY_2);
			images[3] = loadFrameImage(IMG_ENEMY_3);
			images[1] = loadFrameImage(IMG_ENEMY_1);
			break;

		case 2:
			bossImage = loadFrameImage(IMG_BOSS_2);
			images[1] = loadFrameImage(IMG_ENEMY_1);
			images[3] = loadFrameImage(IMG_ENEMY_3);
			images[4] = loadFrameImage(IMG_ENEMY_4);
			break;

		case 3:
			bossImage = loadFrameImage(IMG_BOSS_3);
			images[3] = loadFrameImage(IMG_ENEMY_3);
			images[4] = loadFrameImage(IMG_ENEMY_4);
			break;
		}
		player.reset(first);
		stage.load();
	}

	/**
	 * Adds one enemy unless one of kinds 101 to 104 already exists. This lets update call it on
	 * every tick while its condition holds and still get a single such enemy. The check ignores
	 * the type being added.
	 */
	public void addSprite(int x, int y, int type, int state, Image image) {
		for (int j = 0; j < sprites.size(); j++) {
			Enemy enemy = (Enemy) sprites.elementAt(j);
			if (enemy.kind == 104 || enemy.kind == 103 ||
                    enemy.kind == 102 || enemy.kind == 101)
				return;
		}

		sprites.addElement(new Enemy((short) x, (short) y, (byte) type,
                (byte) state, image));
	}

	/**
	 * Reads stage.enemiesHidden, which spawnBurst sets when an enemy of kind 100 or more dies.
	 * Stage 0 also needs tick above 200, and stage 1 needs scrollX to equal exactly -3344, the
	 * point where update stops spawning and offers kind 101. Any other stage number returns false.
	 */
	public static boolean isStageCleared() {
		switch (stage.stage) {
		case 0:
			if (stage.tick > 200 && stage.enemiesHidden)
				return true;
			break;

		case 1:
			if (stage.enemiesHidden && stage.scrollX == -3344)
				return true;
			break;

		case 2:
			if (stage.enemiesHidden)
				return true;
			break;

		case 3:
			if (stage.enemiesHidden)
				return true;
			break;

		case 4:
			if (stage.enemiesHidden)
				return true;
			break;
		}
		return false;
	}

	/**
	 * Runs one tick of the current stage's spawn script. Once isStageCleared holds, the branches
	 * call player.activate instead of spawning.
	 */
	public void update() {
		switch (stage.stage) {
		case 0:
			if (isStageCleared()) {
				player.activate();
				break;
			}
			// The pre-increment counts every tick. Ticks 21 to 999 spawn regular enemies, ticks
			// 1000 to 1399 keep offering kind 104 to addSprite, and later ticks spawn nothing.
			if (++stage.tick < 1000) {
				if (stage.tick > 20) {
					// Every 100 ticks an image-5 enemy enters at (206,104), with type -5 up to
					// tick 200 and 5 after; trySpawn refuses it while one of either kind is alive.
					if (stage.tick % 100 == 0)
						trySpawn(206, 104, stage.tick <= 200 ? -5 : 5, 0,
                                images[5]);
					spawnFormation(0);
					// Every 40 ticks a kind 0 enemy enters at x 226 with a random y from 0 to 149.
					if (stage.tick % 40 == 0)
						trySpawn(226, Math
								.abs(random.nextInt() % 150), 0, 0, images[0]);
				}
				break;
			}
			if (stage.tick < 1400)
				addSprite(126, 104, 104, 0, bossImage);
			break;

		case 1:
			// Stage 1 spawns until the scroll distance reaches 3344 pixels; from then on kind 101
			// is offered every tick and addSprite keeps it single.
			stage.tick++;
			if (isStageCleared())
				player.activate();
			else if (-stage.scrollX >= 3344)
				addSprite(117, -100, 101, 0, bossImage);
			else {
				spawnFormation(0);
				// Even and odd ticks alternate between a kind 3 enemy at y 80 and a kind 2 at y
				// 140. trySpawn refuses each while any of those kinds lives.
				if (stage.tick % 2 == 0)
					trySpawn(200, 80, 3, 0, images[3]);
				else
					trySpawn(200, 140, 2, 0, images[2]);
			}
			break;

		case 2:
			stage.tick++;
			// The lane picks which part of stage 2 is in play. Before clearing, lanes 0 and 2
			// offer kind 102 only while the scroll distance is between 1408 and 1414.
			switch (stage.lane) {
			case 0:
			case 2:
				if (isStageCleared()) {
					// After the stage clears, the scene scrolls 30 per tick until scrollX equals
					// exactly -1584, and then the player is activated.
					if (-stage.scrollX == 1584) {
						player.activate();
						break;
					}
					stage.scrollBy(30);
				} else if (-stage.scrollX >= 1408 && -stage.scrollX <= 1414)
					addSprite(127, 90, 102, 0, bossImage);
				else {
					spawnFormation(0);
					if (stage.tick % 2 == 0)
						trySpawn(200, 80, 3, 0, images[3]);
					else
						trySpawn(200, 170, 4, 0, images[4]);
				}
			case 1:
				// In lane 1 the player is activated once the scroll distance drops below 10.
				if (-stage.scrollX < 10)
					player.activate();
				break;
			}
			break;

		case 3:
			// Stage 3 spawns no regular enemies. Kind 103 is offered only on a tick when the
			// scroll distance is exactly 528, so scrolling must land on that value.
			if (isStageCleared())
				player.activate();
			else if (-stage.scrollX == 528)
				addSprite(200, -50, 103, 0, bossImage);
			break;

		case 4:
			if (isStageCleared()) {
				player.activate();
				break;
			}
			// Stage 4 follows the stage 0 pattern over a shorter window: ticks 21 to 599 spawn,
			// and from tick 600 on kind 104 is offered every tick with no upper limit.
			if (++stage.tick < 600) {
				if (stage.tick > 20) {
					if (stage.tick % 100 == 0)
						trySpawn(206, 104, stage.tick <= 200 ? -5 : 5, 0,
                                images[5]);
					spawnFormation(0);
					// On ticks not divisible by 40, a kind 3 enemy is tried instead. trySpawn
					// accepts it only while none of kinds -5, 2, 3, 4 or 5 is alive.
					if (stage.tick % 40 == 0)
						trySpawn(226, Math
								.abs(random.nextInt() % 150), 0, 0, images[0]);
					else
						trySpawn(226, Math
								.abs(random.nextInt() % 150), 3, 0,
                                images[3]);
				}
				break;
			}
			addSprite(126, 104, 104, 0, bossImage);
			break;
		}
	}

	public void render(Graphics g) {
		// Once player.paused is set, as updateSprites does when health runs out, the game waits
		// until the last effect has finished and then switches to the end state. The wait lets the
		// final explosion play out.
		if (player.paused && effects.size() == 0) {
			MainCanvas.state = MainCanvas.stateEnd;
			return;
		}
		// Collection and spawning come before painting. The collision pass in updateSprites comes
		// after enemies and player are drawn, so enemies killed there are removed by paintSprites
		// on the next frame.
		collectPickups();
		update();
		stage.paint(g);
		drawPickups(g);
		paintSprites(g);
		drawEffects(g);
		if (player.ready && !player.dashing)
			player.updateState(g);
		else
			player.render(g);
		updateSprites(g);
		stage.drawStageObjects(g);
		player.drawHud(g);
		// Only stages 1 to 3 scroll, and only while the stage is not cleared and player.ready is
		// false. Lane 1 scrolls 8 per frame and other lanes 4.
		if (stage.stage != 0 && stage.stage != 4 && !isStageCleared()
				&& !player.ready)
			if (stage.lane == 1)
				stage.scrollBy(8);
			else
				stage.scrollBy(4);
	}

	/**
	 * Loads "/name.png" from the resources; on failure it prints the stack trace and returns null.
	 */
	public static Image loadImage(String filename) {
		Image image = null;
		try {
			image = Image.createImage("/" + filename + ".png");
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return image;
	}

	private void loadSpawnTable() {
		switch (stage.stage) {
		case 0:
			spawnTable = (new short[][] { { 70, 60, 5 }, { 200, 60, 0 } });
			break;

		case 1:
			spawnTable = (new short[][] { { 127, 60, 101 } });
			break;

		case 2:
			spawnTable = (new short[][] { { 127, 90, 102 } });
			break;

		case 3:
			spawnTable = (new short[][] { { 100, 90, 3 } });
			break;
		}
	}

	/**
	 * Paused enemies are removed here rather than in updateSprites; the i-- keeps the next element
	 * from being skipped after a removal.
	 */
	private void paintSprites(Graphics g) {
		if (sprites != null) {
			for (int i = 0; i < sprites.size(); i++) {
				Enemy enemy = (Enemy) sprites.elementAt(i);
				if (!enemy.paused)
					enemy.render(g);
				else
					sprites.removeElementAt(i--);
			}

		}
	}

	/**
	 * Acts only for kinds 100 and above: it sets stage.enemiesHidden, which ends the stage through
	 * isStageCleared, adds 4 health and scatters five explosions around the box. Each position is
	 * jittered by random.nextInt() % 20, from -19 to 19 pixels. Each start is delayed by 0 to 9
	 * frames through a negative frame: a remainder of 7 gives frame -7, so that explosion first
	 * appears on the eighth call to drawEffects. For kind 101, each stage.enemies entry also gets
	 * an explosion at its x and at y 175.
	 */
	public void spawnBurst(int x, int y, int w, int h, int type) {
		if (type >= 100) {
			stage.enemiesHidden = true;
			player.addHealth(4);
			addEffectFrame(x - random.nextInt() % 20, y + h / 2 - random
					.nextInt() % 20, -Math.abs(random.nextInt() % 10), 0);
			addEffectFrame(x - random.nextInt() % 20, y -
                    random.nextInt() % 20, -Math
					.abs(random.nextInt() % 10), 0);
			addEffectFrame(x + w / 2 - random.nextInt() % 20, y -
                    random.nextInt() % 20, -Math
					.abs(random.nextInt() % 10), 0);
			addEffectFrame(x - random.nextInt() % 20, y + h -
                    random.nextInt() % 20, -Math
					.abs(random.nextInt() % 10), 0);
			addEffectFrame(x + w / 2 - random.nextInt() % 20, y + h -
                    random.nextInt() % 20, -Math
					.abs(random.nextInt() % 10), 0);
			if (type == 101)
				for (int i = 0; i < stage.enemies.length; i++)
					addEffect(stage.enemies[i].posX, 175, 0);

		}
	}

	/**
	 * Resolves all collisions for one frame. When the stage is cleared, every remaining enemy
	 * explodes and is paused instead, so paintSprites removes it next frame. Otherwise each enemy
	 * is checked in turn against enemy parts, the player's body and dash, sparks, spark trails
	 * and, when player.finished is set, debris. Stage hazards are checked after the loop.
	 */
	public void updateSprites(Graphics g) {
		if (isStageCleared()) {
			for (int i = 0; i < sprites.size(); i++) {
				Enemy enemy = (Enemy) sprites.elementAt(i);
				addEffect(enemy.posX + enemy.width / 2, enemy.posY +
                        enemy.height / 2, 0);
				enemy.paused = true;
			}

			return;
		}
		for (int i = 0; i < sprites.size(); i++) {
			int yOffset = 0;
			Enemy enemy = (Enemy) sprites.elementAt(i);
			// The player's box is adjusted. When grounded, its top moves down 20 pixels and the
			// full height is kept; otherwise the top stays and the height shrinks by 20. The other
			// player checks here and in collectPickups use the same adjustment.
			if (enemy.parts != null) {
				for (int j = 0; j < enemy.parts.length; j++) {
					SpriteAnimation part = enemy.parts[j];
					if (!part.visible || !intersects(part.posX,
                            part.posY,
                            part.frameWidth,
                            part.frameHeight,
                            player.posX,
                            player.posY +
                            (player.grounded ? 20 : 0),
                            player.hitWidth,
                            player.hitHeight -
                                    (player.grounded ? 0 : 20)))
						continue;
					// A part that hits is hidden at once so it deals its damage only once.
					part.visible = false;
					// The part's damage is subtracted first. If health stays above 0, parts in
					// states 11, 6 or 7 add a spark effect at the right edge of the player's box,
					// and player.alternate is set. Otherwise the player is paused with an
					// explosion at its centre.
					if ((player.health -= part.damage) > 0) {
						if (part.state == 11
								|| part.state == 6
								|| part.state == 7)
							addEffect(player.posX + player.hitWidth,
									player.posY + (player.hitHeight >>> 1), 1);
						player.alternate = true;
					} else {
						player.paused = true;
						addEffect(player.posX + player.hitWidth / 2, player.posY
								+ player.hitHeight / 2, 0);
					}
				}

			}
			// Paused enemies skip every check; paintSprites removes them.
			if (!enemy.paused) {
				switch (enemy.kind) {
				// Kinds 104 and 4 keep posY at their bottom edge, so their box starts one height
				// higher.
				case 104:
				case 4:
					yOffset = -enemy.height;
					break;

				default:
					yOffset = 0;
				}
				// While dashing, every visible part of this enemy and of stage.enemies is hidden.
				// An enemy inside the screen box that the player touches takes dash damage.
				if (player.dashing) {
					clearHitFlags(enemy.parts);
					clearHitFlags(stage.enemies);
					if (enemy.posX > 0 && enemy.posX < 176
							&& enemy.posY + yOffset > 0
							&& enemy.posX < 208
							&& player.collidesWith(enemy.posX, enemy.posY
                            + yOffset, enemy.width, enemy.height)) {
						// Damage is 4 on the ground and 8 in the air, doubled when difficulty is
						// 0; an airborne dash at difficulty 0 removes 16 health.
						int dmg = player.grounded ? 4 * (MainCanvas.difficulty == 0 ? 2
								: 1)
								: 8 * (MainCanvas.difficulty == 0 ? 2 : 1);
						// Every kill below pauses the enemy, adds an explosion at its box centre
						// and calls spawnBurst. spawnDrop is called only for dash, airborne-body,
						// spark and trail kills.
						if ((enemy.health -= dmg) > 0)
							enemy.onHit(0, 0, false);
						else {
							spawnDrop(enemy.posX, enemy.posY, enemy.kind);
							enemy.paused = true;
							addEffect(enemy.posX + enemy.width / 2, (enemy.posY +
                                    enemy.height / 2) + yOffset, 0);
							spawnBurst(enemy.posX, enemy.posY +
									yOffset, enemy.width, enemy.height, enemy.kind);
						}
					}
				}
				// On contact the player is pulled toward the enemy.
				if (intersects(enemy.posX, enemy.posY + yOffset, enemy.width,
						enemy.height, player.posX,
                        player.posY + (player.grounded ? 20 : 0),
                        player.hitWidth, player.hitHeight
								- (player.grounded ? 0 : 20))) {
					player.moveToward(enemy.posX, enemy.posY + yOffset);
					// Airborne contact hurts only the enemy, on each third increment of
					// player.timer: 2 health with player.flicker, else 10. An enemy with 30 health
					// therefore needs three such hits.
					if (!player.grounded) {
						if (++player.timer % 3 == 0) {
							player.showEffect = true;
							int dmg = player.flicker ? 2 : 10;
							if ((enemy.health -= dmg) > 0)
								enemy.onHit(0, 0, false);
							else {
								spawnDrop(enemy.posX, enemy.posY, enemy.kind);
								enemy.paused = true;
								addEffect(enemy.posX + enemy.width / 2,
                                        (enemy.posY + enemy.height / 2) +
                                                yOffset, 0);
								spawnBurst(enemy.posX,
                                        enemy.posY + yOffset, enemy.width,
                                        enemy.height, enemy.kind);
							}
						}
					} else {
						// Grounded contact costs both the player and the enemy 1 health for every
						// frame it lasts.
						if (--player.health > 0)
							player.alternate = true;
						else {
							player.paused = true;
							addEffect(player.posX + player.hitWidth / 2,
									player.posY + player.hitHeight / 2, 0);
						}
						if (--enemy.health > 0)
							enemy.onHit(0, 0, false);
						else {
							enemy.paused = true;
							addEffect(enemy.posX + enemy.width / 2,
                                    (enemy.posY + enemy.height / 2) +
                                            yOffset, 0);
							spawnBurst(enemy.posX, enemy.posY + yOffset, enemy.width,
											   enemy.height,
                                               enemy.kind);
						}
					}
				}
				// Each visible spark that overlaps deals its damage and is then hidden, so it hits
				// only one enemy; onHit gets the spark's position and true.
				for (int j = 0; j < player.sparks.length; j++) {
					SpriteAnimation spark = player.sparks[j];
					if (spark.visible
							&& intersects(spark.posX, spark.posY,
                                    spark.frameWidth, spark.frameHeight,
                                    enemy.posX, enemy.posY + yOffset,
                                    enemy.width, enemy.height)) {
						if ((enemy.health -= spark.damage) > 0)
							enemy.onHit(spark.posX, spark.posY, true);
						else {
							enemy.paused = true;
							spawnDrop(enemy.posX, enemy.posY, enemy.kind);
							addEffect(enemy.posX + enemy.width / 2, (enemy.posY +
                                            enemy.height / 2) +
                                            yOffset, 0);
							spawnBurst(enemy.posX, enemy.posY +
                                            yOffset, enemy.width,
                                            enemy.height,
									       enemy.kind);
						}
						spark.visible = false;
					}
				}

				// Trails work the same way and also leave a spark effect 15 pixels to the right of
				// the trail.
				for (int j = 0; j < player.sparkTrails.length; j++) {
					SpriteAnimation trail = player.sparkTrails[j];
					if (trail.visible
							&& intersects(trail.posX, trail.posY,
                                    trail.frameWidth, trail.frameHeight,
                                    enemy.posX, enemy.posY +
                                            yOffset, enemy.width,
                                    enemy.height)) {
						if ((enemy.health -= trail.damage) > 0)
							enemy.onHit(trail.posX, trail.posY, true);
						else {
							enemy.paused = true;
							spawnDrop(enemy.posX,
                                    enemy.posY, enemy.kind);
							addEffect(enemy.posX +
                                            enemy.width / 2,
                                            (enemy.posY +
                                                    enemy.height /
                                                            2) + yOffset,
                                            0);
							spawnBurst(enemy.posX, enemy.posY +
                                    yOffset, enemy.width, enemy.height,
									       enemy.kind);
						}
						trail.visible = false;
						addEffect(trail.posX + 15, trail.posY, 1);
					}
				}

				// Debris counts only once player.finished is set, and onHit gets false.
				if (player.finished)
					for (int j = 0; j < player.debris.length; j++) {
						SpriteAnimation debris = player.debris[j];
						if (debris.visible
								&& intersects(debris.posX, debris.posY,
                                        debris.frameWidth,
                                        debris.frameHeight, enemy.posX,
                                        enemy.posY + yOffset,
										   enemy.width, enemy.height)) {
							if ((enemy.health -= debris.damage) > 0)
								enemy.onHit(debris.posX, debris.posY, false);
							else {
								enemy.paused = true;
								addEffect(enemy.posX +
                                                enemy.width / 2,
                                        (enemy.posY +
                                                enemy.height / 2) +
                                                yOffset, 0);
								spawnBurst(enemy.posX,
                                           enemy.posY + yOffset,
                                           enemy.width, enemy.height,
                                           enemy.kind);
							}
						}
					}

			}
		}

		// Stage 2 lane 1 has spikes: each 17 by 109 box at spikePositions, shifted by scrollX,
		// costs 1 health per frame of contact.
		if (stage.stage == 2 && stage.lane == 1) {
			for (int i = 0; i < stage.spikePositions.length; i++)
				if (intersects(stage.spikePositions[i][0] +
                                stage.scrollX, stage.spikePositions[i][1],
                                17, 109,
						            player.posX,
                                    player.posY +
								(player.grounded ? 20 : 0),
                        player.hitWidth, player.hitHeight -
                                (player.grounded ? 0 : 20)))
					if (--player.health > 0) {
						player.alternate = true;
					} else {
						player.paused = true;
						addEffect(player.posX + player.hitWidth / 2,
								  player.posY + player.hitHeight / 2,
                                0);
					}
		}
		// Objects in stage.enemies hurt the player in stage 1 and in stage 2 lane 1. Their
		// positions are stored unscrolled, so scrollX and scrollY are added before the test, and
		// each hit hides the object so it hurts only once.
		if (stage.stage == 1 ||
                stage.stage == 2 && stage.lane == 1)
			for (int i = 0; i < stage.enemies.length; i++) {
				SpriteAnimation part = stage.enemies[i];
				if (part.visible
						&& intersects(part.posX + stage.scrollX,
                                part.posY + stage.scrollY,
                                part.frameWidth, part.frameHeight,
								      player.posX,
                                      player.posY +
										(player.grounded ? 20 : 0),
                                      player.hitWidth,
								      player.hitHeight -
                                              (player.grounded ? 0 : 20)))
					{

					part.visible = false;
					if ((player.health -= part.damage) > 0) {
						if (part.state == 11
								|| part.state == 6
								|| part.state == 7)
							addEffect(player.posX +
                                            player.hitWidth,
                                      (player.posY +
                                              (player.hitHeight >>> 1)) -
                                              stage.scrollY, 1);
						player.alternate = true;
					} else {
						player.paused = true;
						addEffect(player.posX + player.hitWidth / 2,
								  player.posY + player.hitHeight / 2,
                                  0);
					}
				}
			}

	}

	public void pressKey(int key) {
		player.onKey(key);
	}

	/**
	 * Kinds that leave to the left are dropped once fully past the left edge (posX below minus
	 * width). Kind 4 leaves left when flipped, and otherwise once past x 176. Other kinds,
	 * including 100 and up, are never removed here.
	 */
	public void removeOffscreen() {
		for (int i = 0; i < sprites.size(); i++) {
			Enemy enemy = (Enemy) sprites.elementAt(i);
			switch (enemy.kind) {
			case -1:
			case 0:
			case 1:
			case 2:
			case 3:
			case 5:
            case -5:
				if (enemy.posX < -enemy.width)
					sprites.removeElementAt(i);
				break;

			case 4:
				if (enemy.flipped) {
					if (enemy.posX < -enemy.width)
						sprites.removeElementAt(i);
					break;
				}
				if (enemy.posX > 176)
					sprites.removeElementAt(i);
				break;
            default:
                break;
			}
		}

	}

	/**
	 * Trims offscreen sprites first so the cap of 20 counts only live ones. Only one enemy of
	 * kinds 5, -5, 2, 3 or 4 may exist at a time.
	 */
	private void trySpawn(int x, int y, int type, int state, Image image) {
		removeOffscreen();
		if (sprites.size() < maxSprites) {
			for (int i = 0; i < sprites.size(); i++) {
				Enemy enemy = (Enemy) sprites.elementAt(i);
				if (enemy.kind == -5 || enemy.kind == 5 ||
                        enemy.kind == 2 || enemy.kind == 4 || enemy.kind == 3)
					return;
			}

			Enemy sprite = new Enemy((short) x, (short) y, (byte) type,
                    (byte) state, image);
			// Before 200 pixels of scroll, a kind 4 enemy is always flipped. After that it is
			// flipped when nextInt() % 2 is 0; otherwise its x is mirrored to 176 - x, for example
			// 200 becomes -24, so it starts left of the screen.
			if (type == 4) {
				if (-stage.scrollX > 200) {
					if (random.nextInt() % 2 == 0)
						sprite.flipped = true;
					else
						sprite.posX = (short) -(x - 176);
				} else {
					sprite.flipped = true;
				}
			}
			sprites.addElement(sprite);
		}
	}

	/**
	 * Adds a whole formation, but only when no kind 1 or -1 enemy is alive, so one formation is on
	 * screen at a time.
	 */
	private void spawnFormation(int idx) {
		removeOffscreen();
		for (int i = 0; i < sprites.size(); i++) {
			Enemy enemy = (Enemy) sprites.elementAt(i);
			if (enemy.kind == 1 || enemy.kind == -1)
				return;
		}

		// Each row of the chosen formation becomes a column of enemies starting at x 226 and
		// spaced 20 apart. Each cell index moves 20 down from baseY (0 to 103). For a 5-row grid
		// the columns sit at x 226 to 306, and a full column spans baseY to baseY+80. Stage 4
		// negates the kinds, turning 1 into -1.
		byte formation[][] = formations[Math
                .abs(random.nextInt() % formations.length)];
		int offsetX = 0;
		int offsetY = 0;
		int baseY = Math.abs(random.nextInt() % 104);
		for (int row = 0; row < formation.length; row++) {
			// Rows within each formation have equal lengths, so formation[0].length serves for
			// every row.
			for (int col = 0; col < formation[0].length; col++)
				if (formation[row][col] != 0)
					sprites.addElement(new Enemy((short) (226 + row * 20),
                            (short) (baseY + col * 20),
                            (byte) (stage.stage != 4 ? formation[row][col]
                                    : -formation[row][col]), (byte) 0,
                                    images[1]));

		}

	}

	/**
	 * The byte and short overloads unpack a {x, y, width, height} frame row into drawClipped.
	 */
	public static void drawFrame(Graphics g, Image image, int x, int y, short frame[],
							  int anchor) {
		drawClipped(g, image, x, y, frame[0], frame[1], frame[2], frame[3],
				anchor);
	}

	public static void drawFrame(Graphics g, Image image, int x, int y, byte frame[],
			int anchor) {
		drawClipped(g, image, x, y, frame[0], frame[1], frame[2], frame[3],
				anchor);
	}

	/**
	 * Clips to the frame's rectangle and draws the whole sheet shifted so only that frame shows.
	 * Example: frame {16,0,32,28} centred at (100,50) clips (84,36,32,28) and draws the sheet at
	 * (68,36).
	 */
	public static void drawClipped(Graphics g, Image image, int x, int y, int frameX,
			int frameY, int frameW, int frameH, int anchor) {
		// Nothing is drawn when isOnScreen rejects the frame, and an anchor outside the four
		// handled combinations also draws nothing.
		if (isOnScreen(x, y, frameW, frameH)) {
			switch (anchor) {
			case Graphics.TOP | Graphics.LEFT:
				g.setClip(x, y, frameW, frameH);
				g.drawImage(image, x - frameX, y - frameY, Graphics.LEFT | Graphics.TOP);
				break;

			case Graphics.BOTTOM | Graphics.LEFT:
				g.setClip(x, y - frameH, frameW, frameH);
				g.drawImage(image, x - frameX, y - frameY - frameH,
						Graphics.LEFT | Graphics.TOP);
				break;

			case Graphics.TOP | Graphics.RIGHT:
				g.setClip(x - frameW, y, frameW, frameH);
				g.drawImage(image, x - frameX - frameW, y - frameY,
						Graphics.LEFT | Graphics.TOP);
				break;

			case Graphics.HCENTER | Graphics.VCENTER:
				g.setClip(x - (frameW >>> 1), y - (frameH >>> 1), frameW,
						frameH);
				g.drawImage(image, x - frameX - (frameW >>> 1), y - frameY -
						(frameH >>> 1), Graphics.LEFT | Graphics.TOP);
				break;
            default:
                break;
			}
			// Resets the clip to an area large enough for later drawing, so the next draw is not
			// confined to this frame.
			g.setClip(0, 0, 3872, 624);
		}
	}

	/**
	 * The byte and short overloads unpack a frame row into the mirrored drawFrameDirect.
	 */
	public static void drawFrameDirect(Graphics g, Image image, int x, int y,
			short frame[], int anchor) {
		drawFrameDirect(g, image, x, y, frame[0], frame[1], frame[2],
				frame[3], anchor);
	}

	public static void drawFrameDirect(Graphics g, Image image, int x, int y,
			byte frame[], int anchor) {
		drawFrameDirect(g, image, x, y, frame[0], frame[1], frame[2],
				frame[3], anchor);
	}

	// Draws a frame mirrored horizontally; the source x is measured from the image's right edge
	public static void drawFrameDirect(Graphics g, Image image, int x, int y,
			int frameX, int frameY, int frameW, int frameH, int anchor) {
		if (isOnScreen(x, y, frameW, frameH)) {
			DirectGraphics dg = DirectUtils
					.getDirectGraphics(g);
			// Mirroring moves a frame's left edge to the sheet width minus its right edge: in a
			// 122-pixel-wide sheet, frame {16,0,32,28} lands at x 74.
			int mirroredX = image.getWidth() - (frameX + frameW);
			switch (anchor) {
			case Graphics.TOP | Graphics.LEFT:
				g.setClip(x, y, frameW, frameH);
				dg.drawImage(image, x - mirroredX, y - frameY, Graphics.LEFT | Graphics.TOP,
						DirectGraphics.FLIP_HORIZONTAL);
				break;

			case Graphics.BOTTOM | Graphics.LEFT:
				g.setClip(x, y - frameH, frameW, frameH);
				dg.drawImage(image, x - mirroredX, y - frameY - frameH,
                        Graphics.LEFT | Graphics.TOP,
						DirectGraphics.FLIP_HORIZONTAL);
				break;

			case Graphics.TOP | Graphics.RIGHT:
				g.setClip(x - frameW, y, frameW, frameH);
				dg.drawImage(image, x - mirroredX - frameW, y - frameY,
						Graphics.LEFT | Graphics.TOP,
						DirectGraphics.FLIP_HORIZONTAL);
				break;

			case Graphics.HCENTER | Graphics.VCENTER:
				g.setClip(x - (frameW >>> 1), y - (frameH >>> 1), frameW,
						frameH);
				dg.drawImage(image, x - mirroredX - (frameW >>> 1), y - frameY -
						(frameH >>> 1), Graphics.LEFT | Graphics.TOP,
									  DirectGraphics.FLIP_HORIZONTAL);
				break;
			}
			g.setClip(0, 0, 3872, 624);
		}
	}

	// Draws a frame rotated by 90 degrees, so its clip has width and height swapped
	public static void drawRotated(Graphics g, Image image, int x, int y, int sx,
			int sy, int sw, int sh, int anchor) {
		// Only the TOP|LEFT anchor draws; the source x is counted from the right side of the
		// sheet, matching a 90-degree turn. Other anchors only reset the clip.
		if (isOnScreen(x, y, sw, sh)) {
			switch (anchor) {
			case Graphics.TOP | Graphics.LEFT:
				g.setClip(x, y, sh, sw);
				DirectUtils.getDirectGraphics(g).drawImage(
						image, x - sy, y - (image.getWidth() - sx - sw),
						Graphics.LEFT | Graphics.TOP,
						DirectGraphics.ROTATE_90);
				break;
            default:
                break;
			}
			g.setClip(0, 0, 3872, 624);
		}
	}

	/**
	 * Edges are inclusive, so boxes that merely touch count as hitting: (0,0,10,10) and (10,0,5,5)
	 * intersect because 10 <= 0+10.
	 */
	public static boolean intersects(int x0, int y0, int w0, int h0, int x1,
			int y1, int w1, int h1) {
		return x0 <= x1 + w1 && x1 <= x0 + w0 && y0 <= y1 + h1
				&& y1 <= y0 + h0;
	}

	// Each effect is { x, y, frame, type }; a negative frame delays its start
	public static void drawEffects(Graphics g) {
		byte frames[][] = null;
		Image image = null;
		for (int i = 0; i < effects.size(); i++) {
			int ef[] = (int[]) effects.elementAt(i);
			if (ef[2] < 0) {
				ef[2]++;
				continue;
			}
			if (ef[3] == 0) {
				frames = explosionFrames;
				image = explosionImage;
			} else {
				frames = sparkFrames;
				image = sparkImage;
			}
			// The draw position subtracts the scroll offsets. An effect lasts as many calls as its
			// table has frames, four for both tables, and is then removed with i-- so the next
			// entry is not skipped.
			drawFrame(g, image, ef[0] - stage.scrollX, ef[1]
					- stage.scrollY, frames[ef[2]],
					Graphics.VCENTER | Graphics.HCENTER);
			if (++ef[2] == frames.length)
				effects.removeElementAt(i--);
		}

	}

	/**
	 * Starts at frame 0; type 0 uses the explosion frames and any other type uses the spark
	 * frames.
	 */
	public static void addEffect(int x, int y, int type) {
		effects.addElement((new int[] { x, y, 0, type }));
	}

	public static void addEffectFrame(int x, int y, int frame, int type) {
		effects.addElement((new int[] { x, y, frame, type }));
	}

	public static void addPickup(int x, int y, int tag) {
		int pickup[] = { x, y, tag };
		pickups.addElement(pickup);
	}

	/**
	 * Only kinds -5, 2, 3, 4, 5 and -1 drop anything. For the first group, before player.finished
	 * a tag 1 pickup drops when nextInt() % 2 is 0, about half the time; after that, tag 0 always
	 * drops. Kind -1 drops tag 0 when the remainder by 3 is 0, about one time in three.
	 */
	public void spawnDrop(int x, int y, int type) {
		switch (type) {
		case -5:
		case 2:
		case 3:
		case 4:
		case 5:
			if (!player.finished) {
				if (random.nextInt() % 2 == 0)
					addPickup(x, y, 1);
			} else {
				addPickup(x, y, 0);
			}
			break;
		case -1:
			if (random.nextInt() % 3 == 0)
				addPickup(x, y, 0);
			break;
        default:
            break;
		}
	}

	/**
	 * A pickup is removed once its x falls below -10 or its y below 0.
	 */
	public static void removeDeadPickups() {
		int pickup[] = null;
		for (int i = 0; i < pickups.size(); i++) {
			pickup = (int[]) pickups.elementAt(i);
			if (pickup[0] < -10 || pickup[1] < 0)
				pickups.removeElementAt(i);
		}

	}

	/**
	 * Each draw also moves the pickup 3 pixels left and stores the new x, so pickups drift across
	 * and eventually reach the removal limit of removeDeadPickups.
	 */
	public static void drawPickups(Graphics g) {
		removeDeadPickups();
		int pickup[] = null;
		for (int i = 0; i < pickups.size(); i++) {
			pickup = (int[]) pickups.elementAt(i);
			drawPickup(g, pickup[0] -= 3, pickup[1], pickup[2]);
		}

	}

	/**
	 * Tag 0 uses player frame 21; tag 1 alternates frames 19 and 20 through flipFlag. Any other
	 * tag draws nothing.
	 */
	public static void drawPickup(Graphics g, int x, int y, int type) {
		switch (type) {
		case 0:
			drawFrame(g, Character.spriteSheet, x - stage.scrollX,
					y - stage.scrollY,
					Character.frames[21],
                    Graphics.LEFT | Graphics.TOP);
			break;

		case 1:
			drawFrame(g, Character.spriteSheet, x - stage.scrollX,
					y - stage.scrollY,
					Character.frames[flipFlag ? 19 : 20],
                    Graphics.LEFT | Graphics.TOP);
			flipFlag = !flipFlag;
			break;
		}
	}

	/**
	 * Pickups are 8 by 8 boxes tested against the player's adjusted box. Tag 1 sets lives to 3 and
	 * starts the player's entrance, tag 0 adds 1 health, and any touched pickup is removed.
	 */
	public static void collectPickups() {
		int pickup[] = null;
		for (int i = 0; i < pickups.size(); i++) {
			pickup = (int[]) pickups.elementAt(i);
			if (intersects(player.posX,
                           player.posY + (player.grounded ? 20 : 0),
                           player.hitWidth, player.hitHeight -
                                (player.grounded ? 0 : 20), pickup[0],
                           pickup[1], 8, 8)) {
				switch (pickup[2]) {
				case 1:
					player.lives = 3;
					player.startEntrance();
					break;

				case 0:
					player.addHealth(1);
					break;
                default:
                    break;
				}
				pickups.removeElementAt(i);
			}
		}

	}

	/**
	 * The screen is 176 by 208. After adding the scroll offsets, the box counts as visible when
	 * any part lies inside; for w 20, x+scrollX passes from -19 up to 175.
	 */
	public static boolean isOnScreen(int x, int y, int w, int h) {
		return x + stage.scrollX > -w &&
                x + stage.scrollX < 176 &&
                y + stage.scrollY > -h &&
                y + stage.scrollY < 208;
    }

	/**
	 * Draws the end-state screen: the animated background with an outlined caption at (88,104).
	 */
	public void drawEndScreen(Graphics g) {
		MainCanvas.drawAnimatedBackground(g);
		MainCanvas.drawOutlinedText(g, "\u6E38 \u620F \u7ED3 \u675F", 88,
				104);
	}

	/**
	 * Image.createImage throws if the bytes read are not a decodable image.
	 */
	public Image loadFrameImage(byte imgId) {
		byte imageData[] = readImageBytes(imgId);
		return Image.createImage(imageData, 0, imageData.length);
	}

	// Reads one image from imgPackage.dat by its offset and length in the file
	public byte[] readImageBytes(byte imgId) {
		// Each id maps to a fixed slice. The slices follow one another, each offset being the
		// previous offset plus its length (0+1316=1316, 1316+2008=3324, 3324+1377=4701). An
		// unknown id leaves the length at 0 and yields an empty array.
		InputStream is = getClass().getResourceAsStream("/imgPackage.dat");
		byte data[] = null;
		int offset = 0;
		int length = 0;
		try {
			switch (imgId) {
			case IMG_MENU_BACKGROUND_0:
				offset = 0;
				length = 1316;
				break;

			case IMG_MENU_BACKGROUND_1:
				offset = 1316;
				length = 2008;
				break;

			case IMG_MENU_BACKGROUND_2:
				offset = 3324;
				length = 1377;
				break;

			case IMG_TILES_0:
				offset = 4701;
				length = 1541;
				break;

			case IMG_TILES_1:
				offset = 6242;
				length = 4982;
				break;

			case IMG_TILES_2:
				offset = 11224;
				length = 2771;
				break;

			case IMG_TILES_3:
				offset = 13995;
				length = 776;
				break;

			case IMG_DECOR_0:
				offset = 14771;
				length = 1239;
				break;

			case IMG_DECOR_1:
				offset = 16010;
				length = 378;
				break;

			case IMG_BACKGROUND_3:
				offset = 16388;
				length = 1445;
				break;

			case IMG_DECOR_3:
				offset = 17833;
				length = 1862;
				break;

			case IMG_PANEL_3:
				offset = 19695;
				length = 2856;
				break;

			case IMG_EXPLOSION:
				offset = 22551;
				length = 944;
				break;

			case IMG_SPARK:
				offset = 23495;
				length = 485;
				break;

			case IMG_BOSS_1:
				offset = 23980;
				length = 2022;
				break;

			case IMG_BOSS_2:
				offset = 26002;
				length = 1440;
				break;

			case IMG_BOSS_3:
				offset = 27442;
				length = 3666;
				break;

			case IMG_BOSS_0:
				offset = 31108;
				length = 6582;
				break;

			case IMG_SPLASH_1:
				offset = 37690;
				length = 839;
				break;

			case IMG_COLUMN:
				offset = 38529;
				length = 506;
				break;

			case IMG_ENEMY_0:
				offset = 39035;
				length = 411;
				break;

			case IMG_ENEMY_1:
				offset = 39446;
				length = 248;
				break;

			case IMG_ENEMY_2:
				offset = 39694;
				length = 1136;
				break;

			case IMG_ENEMY_3:
				offset = 40830;
				length = 464;
				break;

			case IMG_ENEMY_4:
				offset = 41294;
				length = 1493;
				break;

			case IMG_ENEMY_5:
				offset = 42787;
				length = 1003;
				break;

			case IMG_HUD:
				offset = 43790;
				length = 762;
				break;

			case IMG_SPIKES:
				offset = 44552;
				length = 322;
				break;

			case IMG_SPLASH_2:
				offset = 44874;
				length = 9069;
				break;

			case IMG_MENU_ITEMS:
				offset = 53943;
				length = 853;
				break;

			case IMG_ANIMATION:
				offset = 54796;
				length = 622;
				break;

			case IMG_SPRITES:
				offset = 55418;
				length = 2550;
				break;

			case IMG_ITEMS:
				offset = 57968;
				length = 1818;
				break;

			case IMG_SPLASH_0:
				offset = 59786;
				length = 3407;
				break;

			case IMG_EFFECT_0:
				offset = 63193;
				length = 373;
				break;

			case IMG_EFFECT_1:
				offset = 63566;
				length = 372;
				break;
            default:
                break;
			}

			data = new byte[length];
			// readFully blocks until the whole slice has been read, or throws at the end of the
			// stream.
			DataInputStream dis = new DataInputStream(is);
			dis.skipBytes(offset);
			dis.readFully(data);
			is.close();
		} catch (Exception e) {
		}
		// Any exception is caught and ignored, and the array is returned as it stands at that
		// point.
		return data;
	}

}
