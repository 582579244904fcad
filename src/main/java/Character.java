/*
 * Holds the player's position, flags, stars, charge and health, and draws the player, its
 * particles, its dash effects and the HUD each frame. The caller runs updateState once per frame:
 * it moves the player through a stage-specific scripted entry or exit, then calls render. render
 * refreshes the movement bounds, charges stars, applies the last movement key, draws the intro
 * slide and the dash, then the body, then either the one-frame effect or the particles. onKey only
 * sets flags that render reads later, and while ready is true onKey ignores every key. The sprite
 * sheets are static, so every instance shares the images the latest constructor loaded.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fields are public and mutated directly by other classes as well as here, so most flags are read
 * and written from several of the methods below.
 */
public class Character{
	//variables
    public boolean keyPressed = false;
	public boolean attacking = false;
	/**
	 * Chooses GameScreen.drawFrameDirect and its own offsets instead of drawFrame when drawing;
	 * stage 2 lane 0 sets it and lane 1 clears it.
	 */
	public boolean inverted = false; 
	public boolean alternate = false;
	/**
	 * Set when the intro slide reaches the hit box; gates the two shadow frames in render and the
	 * debris burst in drawParts.
	 */
	public boolean finished = false;
	public boolean showEffect = false;
	public boolean dashing = false;
	public boolean flipping = false;
	/**
	 * Picks the hit box size, move step, bounds and body frames; KEY_5 and the stage scripts
	 * toggle it, normally together with flipping.
	 */
	public boolean grounded = false;
	public boolean shaking = false;
	public boolean paused = false;

	public byte lives = 1;
	/**
	 * World coordinates; every draw call subtracts GameScene.scrollX and scrollY to get screen
	 * coordinates.
	 */
	public int posX= 88, posY= 104;
	public byte charge, timer, hitWidth= 24, hitHeight= 40;
	public byte health = 10;
	public byte moveStep = 5;
	/**
	 * stars runs from 0 to 3 through updateCharge; KEY_0 spends two and KEY_5 spends one.
	 */
	public byte stars, reserved, flag = 0;
	/**
	 * Stored as a byte, so onKey keeps only the low eight bits of the key; applyKeyMovement
	 * compares it with the MainCanvas direction constants.
	 */
	public byte keyCode = -4;
	

	/**
	 * Character codes that onKey compares with the int key it receives; a byte holds each of them
	 * unchanged.
	 */
	public static final byte KEY_0 = '0';
	public static final byte KEY_1 = '1';
	public static final byte KEY_2 = '2';
	public static final byte KEY_3 = '3';
	public static final byte KEY_4 = '4';
	public static final byte KEY_5 = '5';
	public static final byte KEY_6 = '6';
	public static final byte KEY_7 = '7';
	public static final byte KEY_8 = '8';
	public static final byte KEY_9 = '9';
	public static final byte KEY_STAR = '*';
	public static final byte KEY_HASH = '#';

	public static Image spriteSheet,  hudSheet, itemSheet;
    public static Image[] effectImages = new Image[2];
	/**
	 * At difficulty 0 charge grows by 2 per updateCharge call, so 0 reaches 90 after 45 calls and
	 * the 46th turns it into a star; at other difficulties it takes 90 calls plus one.
	 */
	public static final byte MAX_CHARGE= 90;
	GameScreen drawer= GameScreen.instance;
	/**
	 * Particle pools that reset fills with new SpriteAnimation objects; resetParticles and
	 * drawParts need them to be non-null.
	 */
	SpriteAnimation[] sparks = new SpriteAnimation[4];
	SpriteAnimation[] sparkTrails = new SpriteAnimation[4];
	SpriteAnimation[] debris = new SpriteAnimation[3];
	/**
	 * While true, onKey ignores input; activate sets it and the stage scripts in updateState clear
	 * it once their entry or exit step is complete.
	 */
	public boolean ready = false;

	/**
	 * Recomputed at the start of each render by updateBounds; applyKeyMovement, moveToward and the
	 * downward drift clamp to them.
	 */
	public static short minY, maxY, minX, maxX;
	
	/**
	 * Each row is {x, y, width, height} of a region of spriteSheet; body, head, shadow and
	 * dash-band frames are picked from it by index.
	 */
	public static byte[][] frames = {
		{ 0, 0, 24, 44},
		{ 24, 0, 24, 44},
		{ 48, 0, 32, 23},
		{ 48, 23, 32, 21},
		{ 80, 0, 31, 10},
		{ 80, 10, 31, 10},
		{ 81, 19, 17, 9},
		{ 81, 29, 17, 9},
		{ 98, 20, 12, 10},
		{ 98, 30, 7, 7},
		{ 99, 37, 12, 7},
		{ 0, 44, 37, 33},
		{ 37, 44, 51, 19},
		{ 39, 63, 49, 19},
		{ 88, 44, 21, 7},
		{ 88, 51, 12, 9},
		{ 100, 51, 6, 5},
		{ 88, 63, 11, 9},
		{ 88, 72, 16, 10},
		{ 99, 60, 12, 6},
		{ 99, 66, 12, 6},
		{ 104, 72, 7, 10},
		{ 105, 30, 6, 6},
		{ 81, 38, 18, 3},
		{ 81, 41, 13, 3},
		{ 106, 51, 4, 3},
		{ 106, 55, 3, 3},
	};

	/**
	 * Position of the intro shadow pair; startEntrance puts it back at (-10, -10) and drawIntro
	 * moves it toward the player.
	 */
	int slideX = -10, slideY= -10;
	public boolean entering = false;
	/**
	 * Index into idleFrames or altFrames; both have two entries, so a flip lasts two render calls.
	 */
	private byte frameIndex = 0;
    private byte[] idleFrames = {0, 11};
    private byte[] altFrames = {12, 11};

	/**
	 * nextBob walks through one of these pairs; each pair sums to zero, so a finished shake leaves
	 * no net offset.
	 */
	byte[] bobOffsets= {1, -1};
	byte[] bobOffsetsAlt= {-1, 1};
	byte bobIndex= 0;

    /**
     * Marks the second half of the stage 0 and stage 3 exit, when the player has lined up and
     * starts running right.
     */
    boolean phaseDone;
	byte ticks= 1;
	/**
	 * Static and flipped by every render call, so the head frame, the HUD meter colour and the
	 * dash band frame all alternate each frame.
	 */
	public static boolean blink;
	/**
	 * Rows {x, y, width, height} in hudSheet: row 0 is drawn as the panel, row 1 once per star,
	 * rows 2 to 4 for the life marks.
	 */
	byte[][] hudFrames = {
		{ 0, 0, 120, 21},
		{ 120, 6, 4, 4},
		{ 120, 1, 10, 1},
		{ 120, 2, 2, 4},
		{ 122, 2, 6, 3}
	};
	/**
	 * Frames since the current attack began; drawParts divides them by 10 and 5 to release one
	 * more spark or debris piece.
	 */
	int burstTicks= 0, debrisTicks= 0;

	/**
	 * Two {x, y} corners; saveBounds sets both to the player position and drawBounds pushes them 5
	 * px apart per frame while a ground dash runs.
	 */
	int[][] savedBounds= new int[2][2];
	private static final byte[][] poseRects = {
		{0, 0, 24, 24},
		{0, 24, 22, 23},
		{24, 0, 15, 13},
		{24, 13, 18, 17},
		{24, 31, 23, 24},
		{42, 0, 5, 31},
		{47, 0, 54, 42},
		{47, 42, 5, 13},
		{52, 42, 5, 7},
		{57, 42, 5, 3},
		{62, 42, 7, 5},
		{69, 42, 13, 9}
	};
	/**
	 * Chosen anew in each drawEffect call: true when random.nextInt() % 10 is 0, roughly one call
	 * in ten.
	 */
	public boolean flicker = false;
	/**
	 * Rows {x, y, width, height} in itemSheet; rows 6 to 15 form pairs of equal height that
	 * loadImages and drawBadge use.
	 */
	public static short[][] rects = {
    	{ 0, 0, 89, 50},
		{ 0, 51, 108, 47},
		{ 108, 0, 88, 51},
		{ 108, 51, 59, 48},
		{ 167, 52, 59, 48},
		{ 197, 0, 17, 26},
		{ 196, 26, 5, 18},
		{ 201, 26, 16, 18},
		{ 213, 0, 5, 12},
		{ 213, 12, 5, 12},
		{ 196, 44, 5, 8},
		{ 201, 44, 9, 8},
		{ 210, 44, 5, 5},
		{ 215, 44, 6, 5},
		{ 210, 49, 5, 3},
		{ 215, 49, 3, 3},
	};
	/**
	 * Position in animFrames; drawPoseAnim advances it once per frame, and drawPose and
	 * collidesWith read the pose it points to.
	 */
	private byte animIndex= 0; //initial frame index
	/**
	 * The 35 pose ids of the airborne dash, one per frame; pose 0 draws nothing in drawPose and
	 * adds no width in collidesWith.
	 */
	private byte[] animFrames= {1, 2, 3, 1, 2, 3, 1, 2, 3, 0, 4, 5, 6, 7, 8, 9, 10, 11, 10, 11, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22};

	/**
	 * Five strips that loadImages builds from itemSheet, indexed by the clip argument of
	 * drawBadge.
	 */
	Image[] frameImages;
	

	//methods
	public Character() {
        // Images load before loadImages because it draws from itemSheet, and reset runs last
        // because it creates the particle pools that resetParticles would otherwise find null.
        spriteSheet = GameScreen.instance.loadFrameImage(GameScreen.IMG_SPRITES);
		hudSheet = GameScreen.instance.loadFrameImage(GameScreen.IMG_HUD);
		itemSheet = GameScreen.instance.loadFrameImage(GameScreen.IMG_ITEMS);
        effectImages[0] = GameScreen.instance.loadFrameImage(GameScreen.IMG_EFFECT_0);
		effectImages[1] = GameScreen.instance.loadFrameImage(GameScreen.IMG_EFFECT_1);
		loadImages();
	    reset(true);
	}
	
	
	/**
	 * Each call adds the computeStep result to the slide position once per drawn shadow; in the
	 * non-inverted branch slideX advances twice and slideY once per call. The slide stops when the
	 * frames[4] box meets the hit box, which sets finished. alternate is cleared on every call,
	 * even with no slide running.
	 */
	public void drawIntro(Graphics g) {
		if (entering) {
            byte[] step = SpriteAnimation.computeStep(slideX, slideY, posX, posY, 10);
			
			if (!GameScreen.intersects(posX, posY, hitWidth, hitHeight, slideX, slideY, frames[4][2], frames[4][3])) {
				if (!inverted) {
					GameScreen.drawFrame(g, spriteSheet, (slideX += step[0])+10-GameScene.scrollX, slideY+step[1]+(!grounded?-3:18), frames[4], Graphics.LEFT | Graphics.TOP);
					GameScreen.drawFrame(g, spriteSheet, (slideX += step[0])+7-GameScene.scrollX, (slideY+=step[1])+(!grounded?2:24), frames[4], Graphics.LEFT | Graphics.TOP);
				}
				else {
					GameScreen.drawFrameDirect(g, spriteSheet, (slideX += step[0]) + (grounded? 12: -17) - GameScene.scrollX, (slideY += step[1]) + (!grounded? -3: 18), frames[4], Graphics.LEFT | Graphics.TOP);
					GameScreen.drawFrameDirect(g, spriteSheet, (slideX += step[0]) + (grounded? 12: -12) - GameScene.scrollX, (slideY += step[1]) + (!grounded? 2: 24), frames[4], Graphics.LEFT | Graphics.TOP);
				}
			}
			else {
				entering = false;
				finished = true;
			}
		}
		alternate= false;
	}


	/**
	 * render passes grounded as isExpression, so a grounded flip shows frames 0 then 11 and an
	 * airborne one 12 then 11. After the second frame the flip ends and updateDimensions applies
	 * the new ground state to the hit box and clamps.
	 */
	public void drawIdle(Graphics g, boolean isExpression) {
		byte frameId = isExpression ? idleFrames[frameIndex] : altFrames[frameIndex];

		if (!inverted) {
			GameScreen.drawFrame(g, spriteSheet, (posX+20)-GameScene.scrollX, (posY+22)-GameScene.scrollY, frames[frameId], Graphics.HCENTER | Graphics.VCENTER);
		}
		else {
			GameScreen.drawFrameDirect(g, spriteSheet, (posX+20)-GameScene.scrollX, (posY+22)-GameScene.scrollY, frames[frameId], Graphics.HCENTER | Graphics.VCENTER);
		}
		
		if (frameIndex < idleFrames.length - 1) {
			frameIndex++;
		}
		else {
			flipping = false;
			frameIndex = 0;
			updateDimensions();
		}
	}

	/**
	 * KEY_1 and KEY_STAR are taken without effect so they never become a movement keyCode; every
	 * key not listed falls to the default branch and is stored for applyKeyMovement.
	 */
	public void onKey(int key) {
		if (ready) {
			return;
		}
		else {
			switch (key) {
				case KEY_0:
					// A dash costs two stars, is refused in lane 1 or while one is already
					// running, and cancels an attack when airborne.
					if (GameScene.lane != 1 && stars > 1 && !dashing) {
						dashing = true;
						stars-= 2;
						if (!grounded) {
							attacking= false;
						}
					}
					break;
				case KEY_1:
					break;
				case KEY_3:
					// Refused only while airborne and dashing, since the airborne dash ends by
					// switching attacking on itself.
					if (grounded || !dashing) {
						attacking= !attacking;
						keyPressed = false;
					}
					break;
				case KEY_STAR:
					break;
				case KEY_5:
					// A flip costs one star; grounded changes at once, while the new sizes wait
					// for drawIdle to finish and call updateDimensions.
					if (!flipping && stars > 0) {
						flipping= true;
						grounded = !grounded;
						stars--;
					}
					break;
				default:
					keyCode= (byte)key;
					keyPressed = true;
					break;
			}
		}
	}

	/**
	 * Grounded gives a 36 by 17 hit box and 10 px steps, airborne 24 by 40 and 5 px; then an
	 * airborne posY is raised to at least -2 and a grounded one lowered to at most 88.
	 */
	public void updateDimensions() {
		hitWidth= (byte)(grounded? 36: 24);
		hitHeight= (byte)(grounded? 17: 40);
		moveStep= (byte)(grounded? 10: 5);
		if (!grounded && posY < -2) {
			posY= -2;
		}
		else if (grounded && posY > 208 - 120){
			posY= 208 - 120;
		}
		resetParticles();
	}

	/**
	 * Runs after updateBounds in render, so a move is clamped to the current stage limits; with
	 * posX 150, step 10 and maxX 156, posX becomes 156.
	 */
	private void applyKeyMovement() {
		if (keyPressed) {
			switch (keyCode) {
				case MainCanvas.KEY_RIGHT: {
					posX= Math.min(posX + moveStep, maxX);
					break;
				}
				case MainCanvas.KEY_LEFT: {
					posX = Math.max(posX - moveStep, minX);
					break;
				}
				case MainCanvas.KEY_UP: {
					posY = Math.max(posY - moveStep, minY);
					break;
				}
				case MainCanvas.KEY_DOWN: {
					posY = Math.min(posY + moveStep, maxY);
					break;
				}
			}
		}
	}

	/**
	 * Does nothing once finished is set, so the intro slide plays only until it first reaches the
	 * player.
	 */
	public void startEntrance() {
		if (!finished) {
			slideX = -10;
	    	slideY = -10;
	    	entering= true;
    	}
	}

	/**
	 * Returns a nonzero offset only while shaking and airborne; the pair depends on inverted, e.g.
	 * not inverted gives -1 then 1, after which shaking ends and bobIndex returns to 0.
	 */
	public int nextBob() {
		int offset= 0;
		if (shaking && !grounded) {
			byte[] offsets = inverted? bobOffsets: bobOffsetsAlt;
			offset +=  offsets[bobIndex];
			if (offsets.length == ++bobIndex) {
				bobIndex= 0;
				shaking= false;
			}
		}
		return offset;
	}

	/**
	 * Locks input and stops attack, movement and particles; a second call while ready is already
	 * true changes nothing.
	 */
	public void activate() {
		if (!ready) {
			ready = true;
			attacking = false;
			keyPressed = false;
			resetParticles();
		}
	}

	public void updateState(Graphics g) {
		switch (GameScene.stage) {
			case 0: 
				if (GameScreen.isStageCleared()) {
					// A fresh array each call, so all three targets must be met in the same call
					// before phaseDone is set.
					boolean[] reached= new boolean[3];
					if (grounded) {
						if (!phaseDone) {
							// Both checks work on the same posY, which stops moving once it is
							// between 50 and 60; from 40 it goes to 45, then 50, and both flags
							// are set.
							if (posY < 50) {
								posY+= 5;
							}
							else {
								reached[0]= true;
							}
							if (posY > 60) {
								posY-= 5;
							}
							else {
								reached[1]= true;
							}
							if (posX > 30) {
								posX-= 5;
							}
							else {
								reached[2]= true;
							}
							if (reached[0] && reached[1] && reached[2]) {
								phaseDone= true;
							}
						}
						else {
							// The first call gives ticks 2 and a 5 px step, and each later call is
							// 1 px faster (6, 7, ...). At x 216 control passes to
							// MainCanvas.stateTransitionIn.
							if (posX < 216) {
								// Move right
								ticks++;
								posX+= 5 + (ticks-2);
							}
							else {
								phaseDone= false;
								MainCanvas.state = MainCanvas.stateTransitionIn;
							}
						}
					}
					else {
						// The exit only starts grounded; an airborne player is first flipped and
						// waits for the next call.
						flipping= true;
						grounded= true;
					}
				}
				else {
					// Entry script keyed to GameScene.tick: walk right 4 px per call before tick
					// 15, flip into the air at ticks 15 and 16, hand over control after tick 20.
					if (GameScene.tick < 15) {
						posX+= 4;
					}
					else if (GameScene.tick < 17) {
						flipping= true;
						grounded= false;
					}
					else if (GameScene.tick > 20) {
						ready= false;
					}
				}
				break;
			case 1: 
				if (GameScreen.isStageCleared()) {
					// Descends 4 px until within 10 of maxY; the last few pixels come from the 2
					// px drift at the end of render, and only at maxY does it move right. With
					// stage 1 airborne maxY 135 that means 4 px steps to 125, then 127, 129 and so
					// on.
					if (!grounded) {
						if (posY >= maxY) {
							posX+= 6;
						}
						if (posY < maxY - 10) {
							posY+= 4;
						}
                        if (posX > 180) {
							MainCanvas.state = MainCanvas.stateTransitionIn;
						}
					}
					else {
						flipping= true;
						grounded= false;
					}
				}
				else {
					// From the start posX -30 the 8 px walk takes eight calls (-22, -14, ... 34),
					// then the player is flipped into the air before control returns.
					if (posX < 30) {
						posX+= 8;
					}
					else if (!grounded) {
						ready= false;
					}
					else {
						flipping= true;
						grounded= false;
					}
				}
				break;
			case 2: 
				switch (GameScene.lane) {
					case 0:
					case 2:
						if (!GameScreen.isStageCleared()) {
							if (posX < 30) {
								posX+= 8;
							}
							else {
								ready = false;
							}
						}
						else {
							if (grounded) {
								flipping= true;
								grounded= false;
							}
							else if (posY < maxY) {
								posY+= 4;
							}
							else {
								// After reaching x 120, lane 0 turns the player round and scrolls
								// up 4 px per call until scrollY is -208, 52 calls from 0;
								// Math.max stops it from passing the target.
								if (posX < 120) {
									posX+= 6;
								}
								else {
									if (GameScene.lane == 0) {
										inverted= true;
										if (-GameScene.scrollY == 208) {
											ready= false;
											GameScene.enemiesHidden = false;
											GameScene.lane++;
										}
										else {
											GameScene.scrollY= Math.max(-208, GameScene.scrollY - 4);
										}
									}
									else {
										// Dropping to 208 works because updateBounds raises maxY
										// to 300 under these same lane, scroll and position
										// conditions.
										if (posY < 208) {
											posY+= 4;
										}
										else {
											MainCanvas.state = MainCanvas.stateTransitionIn;
										}
									}
								}
							}
						}
						break;
					// Lane 1 runs this scripted move without checking isStageCleared, then at x 35
					// or less snaps to x 20, faces right again and scrolls another 208 px to -416.
					case 1:
						if (grounded) {
							flipping= true;
							grounded = false;
						}
						else if (posY < maxY) {
							posY+= 4;
						}
						else {
							if (posX > 35) {
								posX-= 6;
							}
							else {
								posX= 20;
								inverted = false;
								if (-GameScene.scrollY == 416) {
									ready= false;
									GameScene.enemiesHidden = false;
									GameScene.lane++;
								}
								else {
									GameScene.scrollY= Math.max(-416, GameScene.scrollY - 4);
								}
							}
						}
						break;
				}
				break;
			case 3:
				if (!GameScreen.isStageCleared()) {
					// Only a stage entered at scrollX 0 drops in from the start posY of -40;
					// otherwise control is handed over at once.
					if (GameScene.scrollX == 0) {
						if (posY < maxY) {
							posY+= 4;
						}
						else {
							ready= false;
						}
					}
					else {
						ready = false;
					}
				}
				else {
					GameScene.waitFrames(10);
					boolean[] reached= new boolean[3];
					if (grounded) {
						if (!phaseDone) {
							if (posY < 50) {
								posY+= 5;
							}
							else {
								reached[0]= true;
							}
							if (posY > 60) {
								posY-= 5;
							}
							else {
								reached[1]= true;
							}
							if (posX > 30) {
								posX-= 5;
							}
							else {
								reached[2]= true;
							}
							if (reached[0] && reached[1] && reached[2]) {
								phaseDone= true;
							}
						}
						else {
							if (posX < 216) {
								// Move right
								ticks++;
								posX+= 5 + (ticks-2);
							}
							else {
								phaseDone= false;
								// Scroll is set back to 0 before the state change.
								GameScene.scrollY= 0;
								MainCanvas.state = MainCanvas.stateTransitionIn;
							}
						}
					}
					else {
						flipping= true;
						grounded= true;
					}
				}
				break;
			case 4:
				if (!GameScreen.isStageCleared()) {
					if (posX < 30) {
						posX+= 4;
					}
					else {
						ready = false;
					}
				}
				else {
					if (grounded) {
						// The grounded run moves 8 px per call and leaves once past x 176.
						if (posX > 176) {
							MainCanvas.state = MainCanvas.stateTransitionIn;
						}
						else {
							posX+= 8;
						}
					}
					else {
						flipping= true;
						grounded= true;
					}
				}
				break;
		}
		// Drawing follows the scripted step on every call, whatever the stage.
		render(g);
	}

	public void updateCharge() {
		// Below three stars a full meter becomes a star on the next call; at three stars charge
		// stays capped at 90, so spending stars turns it into one at once.
		if (stars < 3) {
			if (charge == MAX_CHARGE) {
				stars++;
				charge = 0;
			}
			else {
				charge += (MainCanvas.difficulty == 0? 2: 1);
			}
		}
		else {
			charge = (byte) Math.min(charge + (MainCanvas.difficulty == 0? 2: 1), MAX_CHARGE);
		}
	}

	public void render(Graphics g){
		if (paused) {
			return;
		}

		// Bounds must be fresh before applyKeyMovement clamps with them.
		updateBounds();
		updateCharge();

		//movement
		applyKeyMovement();
		
		// These frame numbers are fixed before drawIntro clears alternate, so a true value affects
		// only the current frame.
		int frameBody = alternate? 1: 0;
		int frameBodyGround = alternate? 13: 12;
		int frameLeg = alternate? 6: 7;
		int frameShadow = alternate? 5: 4;
		// Toggles the shared blink flag here, so the head alternates between frames 8 and 9 in the
		// air or 17 and 18 on the ground every frame.
		int frameHead = (blink = !blink)? (!grounded? 8: 17): (!grounded? 9: 18);

		drawIntro(g);
		// Captures the corners before drawAnimation grows them, and only when not dashing, so a
		// ground dash expands from where it began.
		saveBounds();
		drawAnimation(g);
		// Called once per frame so a shake advances one step per frame; the result shifts only the
		// shadow frames.
		int bob= nextBob();
		// During a flip drawIdle replaces the whole body, and the particles are cleared further
		// down.
		if (flipping) {
			drawIdle(g, grounded);
		}
		else if (!inverted) {
			if (finished) {
				GameScreen.drawFrame(g, spriteSheet, (posX+10+bob)-GameScene.scrollX, (posY+(!grounded?-3:18))-GameScene.scrollY, frames[frameShadow], Graphics.LEFT | Graphics.TOP);
			}
			if (!grounded) {
				GameScreen.drawFrame(g, spriteSheet, (posX+8)-GameScene.scrollX, (posY+10)-GameScene.scrollY, frames[frameHead], Graphics.RIGHT | Graphics.TOP);
				GameScreen.drawFrame(g, spriteSheet, posX-GameScene.scrollX, (posY+40)-GameScene.scrollY- frames[frameBody][3], frames[frameBody], Graphics.LEFT | Graphics.TOP);
				GameScreen.drawFrame(g, spriteSheet, (posX+24)-GameScene.scrollX, (posY+16)-GameScene.scrollY-frames[frameLeg][3], frames[frameLeg], Graphics.LEFT | Graphics.TOP);
			}
			else {
				GameScreen.drawFrame(g, spriteSheet, (posX+4)-GameScene.scrollX, (posY+27)-GameScene.scrollY, frames[frameHead], Graphics.RIGHT | Graphics.TOP);
				GameScreen.drawFrame(g, spriteSheet, posX-GameScene.scrollX, (posY+40)-GameScene.scrollY- frames[frameBodyGround][3], frames[frameBodyGround], Graphics.LEFT | Graphics.TOP);
			}
			if (finished) {
				GameScreen.drawFrame(g, spriteSheet, (posX+7+bob)-GameScene.scrollX, (posY+(!grounded?2:24))-GameScene.scrollY, frames[frameShadow], Graphics.LEFT | Graphics.TOP);
			}
		}
		else {
			if (finished) {
				GameScreen.drawFrameDirect(g, spriteSheet, (posX + (grounded? 12: -17) + bob) - GameScene.scrollX, (posY + (!grounded? -3: 18)) - GameScene.scrollY, frames[frameShadow], Graphics.LEFT | Graphics.TOP);
			}
			if (!grounded) {
				GameScreen.drawFrameDirect(g, spriteSheet, posX-GameScene.scrollX, (posY + 40) - GameScene.scrollY - frames[frameBody][3], frames[frameBody], Graphics.LEFT | Graphics.TOP);
				GameScreen.drawFrameDirect(g, spriteSheet, (posX - frames[frameLeg][2])-GameScene.scrollX, (posY + 16)-GameScene.scrollY-frames[frameLeg][3], frames[frameLeg], Graphics.LEFT | Graphics.TOP);
				GameScreen.drawFrameDirect(g, spriteSheet, (posX + frames[frameLeg][2]) - GameScene.scrollX, (posY + 10) - GameScene.scrollY, frames[frameHead], Graphics.LEFT | Graphics.TOP);
			}
			else {
				GameScreen.drawFrameDirect(g, spriteSheet, (posX+61)-GameScene.scrollX, (posY+27)-GameScene.scrollY, frames[frameHead], Graphics.RIGHT | Graphics.TOP);
				GameScreen.drawFrameDirect(g, spriteSheet, posX-GameScene.scrollX, (posY + 40)- GameScene.scrollY -frames[frameBodyGround][3], frames[frameBodyGround], Graphics.LEFT | Graphics.TOP);
			}
			if (finished) {
				GameScreen.drawFrameDirect(g, spriteSheet, (posX + (grounded? 12: -12) + bob) - GameScene.scrollX, (posY + (!grounded? 2: 24)) - GameScene.scrollY, frames[frameShadow], Graphics.LEFT | Graphics.TOP);
			}
		}

		// A pending effect takes the place of the particles for that frame.
		if (!flipping) {
			if (showEffect) {
				drawEffect(g);
			}
			else {
				drawParts(g);
			}
		}
		else {
			resetParticles();
		}

		// Airborne in stages 1 to 3 the player drifts 2 px down per frame until maxY.
		if (!grounded && (GameScene.stage != 0 && GameScene.stage != 4)){
			posY= Math.min(posY + 2, maxY);
		}
	}


	/**
	 * Only reset(true) clears finished, so only then can startEntrance replay the intro slide.
	 * health is set to 10 before addHealth(10), which leaves it at 10.
	 */
	public void reset(boolean reset) {
		posY= 70;
		health = 10;
		animIndex = 0;
		stars= 0;
		charge= 0;
		keyPressed= false;
		attacking= false;
		inverted= false;
		alternate= false;
		if (reset) {
			finished= false;
		}
		showEffect= false;
		dashing= false;
		flipping= false;
		// Per-stage start position and ground state; stage 3 starts above the top edge for its
		// drop-in script, and any other stage keeps the old position apart from posY 70.
		switch (GameScene.stage) {
			case 0: case 4:
				grounded = true;
				ready = true;
				posX = -30;
				break;
			case 1: 
				posX = -30;
				grounded = true;
				ready = true;
				break;
			case 2:
				posX = -30;
				posY = 127;
				grounded = false;
				ready = true;
				break;
			case 3:
				posY = -40;
				posX = 25;
				grounded= false;
				ready = true;
				break;
		}
		entering= false;
		paused= false;
		shaking= false;
		addHealth(10);
		// New particle objects replace the old ones, dropping any that were still running.
		for (int i = 0; i < sparks.length; i++) {
			sparks[i] = new SpriteAnimation();
			sparkTrails[i] = new SpriteAnimation();
		}
		for (int i = 0; i < debris.length; i++) {
			debris[i] = new SpriteAnimation();
		}
		// Sets the same sizes as updateDimensions but without its posY clamp or particle reset.
		hitWidth= (byte)(grounded? 36: 24);
		hitHeight= (byte)(grounded? 17: 40);
		moveStep= (byte)(grounded? 10: 5);
	}

	/**
	 * Airborne and grounded limits differ; e.g. stage 0 airborne gives y from -2 to 192 and x from
	 * -12 to 156. Any stage outside 0 to 4 keeps the previous values.
	 */
	public void updateBounds() {
		switch (GameScene.stage) {
			case 0: case 4:
				minY= (short)(!grounded? -2: -22);
				maxY= (short)(208 + (!grounded? -16: -40));
				minX= -12;
				maxX= 156;
				break;
			case 1:
				minY= (short)(!grounded? -2: -22);
				maxY= (short)(208 + (!grounded? -73: -75));
				minX= -12;
				maxX= 126;
				break;
			case 2:
				minY= (short)(!grounded? 35: 8);
				// During the lane 2 exit this opens the floor, so the script and the drift can
				// carry the player down to 208.
				if (GameScene.lane == 2 && GameScene.scrollX == -1584 && ready && posX >= 120) {
					maxY= 300;
				}
				else {
					maxY= (short)(!grounded? 127: 116);
				}
				
				minX= -12;
				maxX= 136;
				break;
			case 3:
				minY= (short)(!grounded? -2: -22);
				maxY= (short)(!grounded? 120: 112);
				minX= -12;
				maxX= 136;
				break;
		}
	}
	

	/**
	 * Caps health at 10; a negative amount lowers it with no lower limit, and the result is cast
	 * to byte.
	 */
	public void addHealth(int amount) {
		health= (byte)Math.min(10, health + amount);
	}

	public void resetParticles() {
		for (int i = 0; i < sparks.length; i++) {
			sparks[i].reset();
			sparkTrails[i].reset();
		}
		for (int i = 0; i < debris.length; i++) {
			debris[i].reset();
		}
		burstTicks = 0;
		debrisTicks = 0;
	}

	/**
	 * The health bar is 4 px per point, 40 px at full health; star icons sit 8 px apart at x 97,
	 * 105 and 113.
	 */
	public void drawHud(Graphics g) {
		GameScreen.drawFrame(g, hudSheet, 5 - GameScene.scrollX, 4 - GameScene.scrollY, hudFrames[0], Graphics.LEFT|Graphics.TOP);
		GameScreen.drawClipped(g, spriteSheet, 50 - GameScene.scrollX, 9 - GameScene.scrollY, 0, 77, 4 * health, 5, Graphics.LEFT | Graphics.TOP);
		for (int i = 0; i < stars; i++) {
			GameScreen.drawFrame(g, hudSheet, 97 + (i * 8) - GameScene.scrollX, 6 - GameScene.scrollY, hudFrames[1], Graphics.LEFT|Graphics.TOP);
		}

		//Lives
		switch (lives) {
			case 3:
				GameScreen.drawFrame(g, hudSheet, 17 - GameScene.scrollX, 7 - GameScene.scrollY, hudFrames[2], Graphics.LEFT|Graphics.TOP);
			case 2:
				GameScreen.drawFrame(g, hudSheet, 10 - GameScene.scrollX, 7 - GameScene.scrollY, hudFrames[4], Graphics.LEFT|Graphics.TOP);
			case 1:
				GameScreen.drawFrame(g, hudSheet, 9 - GameScene.scrollX, 10 - GameScene.scrollY, hudFrames[3], Graphics.LEFT|Graphics.TOP);
		}
		
		//Draw star meter
		if (stars == 3 && charge == MAX_CHARGE) {
			if (blink) {
				g.setColor(0xFFFFFF);
			}
			else {
				g.setColor(0xff);
			}
		}
		else {
			g.setColor(0xff00);
		}
		g.fillRect(94 - GameScene.scrollX, 12- GameScene.scrollY, charge/5, 1);
	}

	public void drawParts(Graphics g) {
		// Particles start 20 px further right only when inverted and grounded.
		int xOffset = inverted? (grounded? 20: 0): 0;

		// Without an attack, particles already in flight are drawn until they go idle and the
		// release count restarts.
		if (!attacking) {
			burstTicks= 0;
			for (int i = 0; i < sparks.length; i++) {
				if(!sparks[i].idle) {
					sparks[i].draw(g);
				}
			}
		}
		else {
			// One more spark and trail is released every 10 frames: one at frame 0, two from frame
			// 10, all four from frame 30.
			for (int i = 0; i < sparks.length && i <= burstTicks/10; i++) {
				sparks[i].show(g,(short)(posX + xOffset), (short)(posY + (!grounded?40:60)), (byte)10, (byte)0, inverted, (byte)0);
				sparkTrails[i].show(g,(short)(posX + xOffset), (short)(posY + (!grounded?40:60)), (byte)10, (byte)9, inverted, (byte)6);
			}
			burstTicks++;
		}

		if (!finished || !attacking) {
			debrisTicks= 0;
			for (int i = 0; i < debris.length; i++) {
				if (!debris[i].idle) {
					debris[i].draw(g);
				}
			}
		}
		else {
			// Debris needs both finished and an attack; one more piece every 5 frames, and
			// reaching a piece that is still idle starts the shake read by nextBob.
			for (int i = 0; i < debris.length && i <= debrisTicks/5; i++) {
				if(debris[i].idle) {
					shaking = true;
				}
				debris[i].show(g,(short)(posX + xOffset), (short)(posY + (!grounded?40:60)), (byte)12, (byte)0, inverted, (byte)1);
			}
			debrisTicks++;
		}
	}

	public void saveBounds() {
		if(!dashing && grounded) {
			savedBounds[0][0] = posX;
			savedBounds[0][1] = posY;
			savedBounds[1][0] = posX;
			savedBounds[1][1] = posY;
		}
	}

	/**
	 * True only when all four edges are past the 176 by 208 area; from both corners at (80, 100)
	 * and 5 px per frame, that takes 22 frames, set by the bottom edge.
	 */
	private boolean boundsOffscreen() {
		return (savedBounds[0][0] < 0 && savedBounds[0][1] < 0 && savedBounds[1][0] > 176 && savedBounds[1][1] > 208);
	}

	/**
	 * Steps 4 px per axis, clamped; when within 4 px above the target both branches run and cancel
	 * (102 toward 100 gives 98 then 102), so each axis settles between the target and 4 px above
	 * it.
	 */
	public void moveToward(int posX1, int posY1) {
		if (posX - posX1 >= 0) {
			posX = Math.max(posX - 4, minX);
		}
		if (posX - posX1 <= 0) {
			posX = Math.min(posX + 4, maxX);
		}
		if (posY - posY1 >= 0) {
			posY = Math.max(posY - 4, minY);
		}
		if (posY - posY1 <= 0) {
			posY = Math.min(posY + 4, maxY);
		}
	}

	public boolean collidesWith(int posX2, int posY2, int width, int height) {
		// Grounded collision tests the band tiles drawn by drawBounds: six 32 by 21 tiles across
		// each saved row and seven 21 by 32 tiles down each saved column.
		if(grounded) {
			for (int i = 0; i * 32 < 176; i++) {
				if (GameScreen.intersects(i * 32, savedBounds[0][1], 32, 21, posX2, posY2, width, height)) {
					return true;
				}
				else if (GameScreen.intersects(i * 32, savedBounds[1][1], 32, 21, posX2, posY2, width, height)) {
					return true;
				}
			}
			for (int i = 0; i * 32 < 208; i++) {
				if (GameScreen.intersects(savedBounds[0][0], i * 32, 21, 32, posX2, posY2, width, height)) {
					return true;
				}
				else if (GameScreen.intersects(savedBounds[1][0], i * 32, 21, 32, posX2, posY2, width, height)) {
					return true;
				}
			}
		}
		else {
			// Airborne, only the dash pose counts: a box from posX+34 to x 176, with height and y
			// offset per pose; e.g. posX 30 with pose 10 gives x 64, width 112, height 62,
			// starting at posY-7. Poses 0 to 3 give zero size.
			int height1 = 0, posY1= 0;
			switch (animFrames[animIndex]) {
				case 4: case 5: 
					height1 = 50;
					posY1-= 3;
					break;
				case 6: case 7:
					height1 = 54;
					posY1-= 5;
					break;
				case 8: case 9:
					height1 = 58;
					posY1-= 7;
					break;
				case 10: case 11:
					height1 = 62;
					posY1-= 9;
					break;
				case 12: case 13:
					height1 = 60;
					posY1-= 8;
					break;
				case 14: case 15: 
					height1 = 58;
					posY1-= 7;
					break;
				case 16: case 17:
					height1 = 56;
					posY1-= 6;
					break;
				case 18:
					height1 = 54;
					posY1-= 5;
					break;
				case 19:
					posY1= 5;
					height1 = 18;
					break;
				case 20:
					posY1= 6;
					height1 = 12;
					break;
				case 21:
					posY1= 7;
					height1 = 8;
					break;
				case 22:
					posY1= 8;
					height1 = 5;
					break;
			}
			if (GameScreen.intersects(posX2, posY2, width, height, (posX + 40) - 6, (posY + 2)+ posY1, animFrames[animIndex] >= 4 ? (176 - posX - 34) : 0, height1)) {
				return true;
			}
		}
		return false;
	}

	private void drawBounds(Graphics g) {
		// The band grows 5 px on each side per frame and is drawn from frame 2 or 3 by blink; once
		// fully outside the area the dash ends.
		if (dashing && !boundsOffscreen()) {
			int frame = blink? 2: 3;
			savedBounds[0][1] -= 5;
			savedBounds[1][1] += 5;
			savedBounds[0][0] -= 5;
			savedBounds[1][0] += 5;
			for (int i = 0; i * 32 < 176; i++) {
				GameScreen.drawFrame(g, spriteSheet, i * 32 - GameScene.scrollX, savedBounds[0][1] - GameScene.scrollY, frames[frame], Graphics.LEFT | Graphics.TOP);
				GameScreen.drawFrame(g, spriteSheet, i * 32 - GameScene.scrollX, savedBounds[1][1] - GameScene.scrollY, frames[frame], Graphics.LEFT | Graphics.TOP);
			}
			for (int i = 0; i * 32 < 208; i++) {
				GameScreen.drawRotated(g, spriteSheet, savedBounds[0][0] - GameScene.scrollX, i * 32 - GameScene.scrollY, frames[frame][0], frames[frame][1], frames[frame][2], frames[frame][3], Graphics.LEFT | Graphics.TOP);
				GameScreen.drawRotated(g, spriteSheet, savedBounds[1][0]- GameScene.scrollX, i * 32 - GameScene.scrollY, frames[frame][0], frames[frame][1], frames[frame][2], frames[frame][3], Graphics.LEFT | Graphics.TOP);
			}
		}
		else {
			dashing = false;
		}
	}

	/**
	 * showEffect is cleared after one draw, so each request shows the effect for a single frame;
	 * both images are sized from effectImages[0].
	 */
	public void drawEffect(Graphics g) {
		if (GameScreen.random.nextInt() % 10 == 0) {
			flicker= true;
		}
		else {
			flicker= false;
		}
		if (showEffect) {
			showEffect= false;
			if (!inverted) {
				GameScreen.drawClipped(g, effectImages[flicker? 1: 0], posX-5-GameScene.scrollX, (posY+2)-GameScene.scrollY, 0, 0, effectImages[0].getWidth(), effectImages[0].getHeight(), Graphics.LEFT | Graphics.TOP);
			}
			else {
				GameScreen.drawFrameDirect(g, effectImages[flicker? 1: 0], posX-18-GameScene.scrollX, (posY+2)-GameScene.scrollY, 0, 0, effectImages[0].getWidth(), effectImages[0].getHeight(), Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Maps the current pose to item sprites: poses 1 to 3 cycle three shapes, 4 to 17 alternate
	 * marker 3 and 4 while the badge pair spreads out and uses higher clips, and 18 to 22 draw a
	 * single badge stepping down. For pose 6 the badges sit at posY+1 and posY-19.
	 */
	private void drawPose(Graphics g, int posX, int posY, boolean leftToRight) {
		switch (animFrames[animIndex]) {
			case 1:
				GameScreen.drawFrame(g, itemSheet, posX+17, posY + 12, rects[1], Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 2:
				GameScreen.drawFrame(g, itemSheet, posX+17, posY + 12, rects[0], Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 3:
				GameScreen.drawFrame(g, itemSheet, posX+17, posY + 12, rects[2], Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 4:
				drawMarker(g, posX+47, posY-24 + 7,     3);
				break;
			case 5:
				drawMarker(g, posX + 47, posY-24 + 7,     4);
				break;
			case 6:
				drawBadge(g,  posX + 47+5, posY-24 + 7+18,   0);
				drawBadge(g,  posX + 47+5, posY-24 + 7-2,    0);
				drawMarker(g, posX + 47, posY-24 + 7,     3);
				break;
			case 7:
				drawBadge(g,  posX + 47+8, posY-24 + 7+18+3,   0);
				drawBadge(g,  posX + 47+8, posY-24 + 7-2-3,    0);
				drawMarker(g, posX + 47, posY-24 + 7,     4);
				break;
			case 8:
				drawBadge(g,  posX + 47+11, posY-24 + 7+18+3+3,   0);
				drawBadge(g,  posX + 47+11, posY-24 + 7-2-3-3,    0);
				drawMarker(g, posX + 47, posY-24 + 7,     3);
				break;
			case 9:
				drawBadge(g,  posX + 47+13, posY-24 + 7+18+3+3+3,   0);
				drawBadge(g,  posX + 47+13, posY-24 + 7-2-3-3-3,    0);
				drawMarker(g, posX + 47, posY-24 + 7,     4);
				break;
			case 10:
				drawBadge(g,  posX + 47+13, posY-24 + 7+18+3+3+3+3,   0);
				drawBadge(g,  posX + 47+13, posY-24 + 7-2-3-3-3-3,    0);
				drawMarker(g, posX + 47, posY-24 + 7,     3);
				break;
			case 11:
				drawBadge(g,  posX + 47+13, posY-24 + 7+18+3+3+3+3,   0);
				drawBadge(g,  posX + 47+13, posY-24 + 7-2-3-3-3-3,    0);
				drawMarker(g, posX + 47, posY-24 + 7,     4);
				break;
			case 12:
				drawBadge(g,  posX + 47+13, posY-24 + 7+18+3+3+3+3+6,   1);
				drawBadge(g,  posX + 47+13, posY-24 + 7-2-3-3-3-3+6,    1);
				drawMarker(g, posX + 47, posY-24 + 7,     3);
				break;
			case 13:
				drawBadge(g,  posX + 47+13, posY-24 + 7+18+3+3+3+3+6,   1);
				drawBadge(g,  posX + 47+13, posY-24 + 7-2-3-3-3-3+6,    1);
				drawMarker(g, posX + 47, posY-24 + 7,     4);
				break;
			case 14:
				drawBadge(g,  posX + 47+13, posY-24 + 7+18+3+3+3+3+6+4,   2);
				drawBadge(g,  posX + 47+13, posY-24 + 7-2-3-3-3-3+6+4,    2);
				drawMarker(g, posX + 47, posY-24 + 7,     3);
				break;
			case 15:
				drawBadge(g,  posX + 47+13, posY-24 + 7+18+3+3+3+3+6+4,   2);
				drawBadge(g,  posX + 47+13, posY-24 + 7-2-3-3-3-3+6+4,    2);
				drawMarker(g, posX + 47, posY-24 + 7,     4);
				break;
			case 16:
				drawBadge(g,  posX + 47+13, posY-24 + 7+18+3+3+3+3+6+8,   3);
				drawBadge(g,  posX + 47+13, posY-24 + 7-2-3-3-3-3+6+8,    3);
				drawMarker(g, posX + 47, posY-24 + 7,     3);
				break;
			case 17:
				drawBadge(g,  posX + 47+13, posY-24 + 7+18+3+3+3+3+6+8,   3);
				drawBadge(g,  posX + 47+13, posY-24 + 7-2-3-3-3-3+6+8,    3);
				drawMarker(g, posX + 47, posY-24 + 7,     4);
				break;
			case 18:
				drawBadge(g,  posX + 47+13, posY-24 + 7+18+3+3+3+3+6+10,   4);
				drawBadge(g,  posX + 47+13, posY-24 + 7-2-3-3-3-3+6+10,    4);
				drawBadge(g,  posX + 47, posY-24+15,     0);
				break;
			case 19:
				drawBadge(g,  posX + 47, posY-24+15+6,     1);
				break;
			case 20:
				drawBadge(g,  posX + 47, posY-24+15+6+3+1,     2);
				break;
			case 21:
				drawBadge(g,  posX + 47, posY-24+15+6+3+1+2+1+1,     3);
				break;
			case 22:
				drawBadge(g,  posX + 47, posY-24+15+6+3+1+6,     4);
				break;
		}
	}

	/**
	 * A grounded dash draws the expanding band; an airborne one plays the pose sequence.
	 */
	public void drawAnimation(Graphics g) {
		if (dashing) {
			if (grounded) {
				drawBounds(g);
			}
			else {
				drawPoseAnim(g);
			}
		}
	}
	
	/**
	 * After the last of the 35 poses the dash ends and attacking is switched on.
	 */
	private void drawPoseAnim(Graphics g) {
		drawPose(g, posX-6-GameScene.scrollX, posY+2-GameScene.scrollY, true);
		if (++animIndex == animFrames.length) {
			animIndex = 0;
			dashing = false;
			attacking = true;
		}
	}

	/**
	 * Strip i is as tall as rects[6 + 2i] and tiles it 30 times from x 0; with 5 px tiles that
	 * fills 150 of the 161 px.
	 */
	public void loadImages() {
		int pairRect= 0, rectIndex= 0;
		frameImages = new Image[5];
		for (int i = 0; i < frameImages.length; i++) {
			switch (i) {
				case 0: pairRect= 7; rectIndex= 6; break;
				case 1: pairRect= 9; rectIndex= 8; break;
				case 2: pairRect= 11; rectIndex= 10; break;
				case 3: pairRect= 13; rectIndex= 12; break;
				case 4: pairRect= 15; rectIndex= 14; break;
			}
			frameImages[i]= Image.createImage(161, rects[rectIndex][3]);
			Graphics g= frameImages[i].getGraphics();
			for (int j = 0; j < 30; j++) {
				GameScreen.drawFrame(g, itemSheet, 0 + (j * rects[rectIndex][2]), 0, rects[rectIndex], Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Draws nothing when inverted. The five repeats step by width minus 20, 39 px for rows 3 and
	 * 4, and start at posX+16 because the half-width terms cancel to -1.
	 */
	private void drawMarker(Graphics g, int posX, int posY, int pairRect) {
		if (!inverted) {
			GameScreen.drawFrame(g, itemSheet, posX, posY + rects[5][3]/2, rects[5], Graphics.LEFT | Graphics.TOP);
			byte shift = (byte)((pairRect == 3)? 2: 5);
			for (int i = 0; i < 5; i++) {
				GameScreen.drawFrame(g, itemSheet, (posX+ rects[5][2]) + (i * (rects[pairRect][2]-20)) + (rects[pairRect][2]/2)-1 - (rects[pairRect][2]/2), posY + rects[5][3]/2 + rects[6][3]/2 + shift - (rects[pairRect][3]/2), rects[pairRect], Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * clip 0 to 4 pairs a cap rect with the strip of equal height, so both are placed at the same
	 * posY plus half that height; any other clip leaves the rects at row 0, and frameImages[clip]
	 * then throws ArrayIndexOutOfBoundsException.
	 */
	private void drawBadge(Graphics g, int posX, int posY, int clip) {
		int rectIndex= 0, pairRect= 0;
		switch (clip) {
			case 0: rectIndex= 7; pairRect= 6; break;
			case 1: rectIndex= 9; pairRect= 8; break;
			case 2: rectIndex= 11; pairRect= 10; break;
			case 3: rectIndex= 13; pairRect= 12; break;
			case 4: rectIndex= 15; pairRect= 14; break;
		}
		GameScreen.drawFrame(g, itemSheet, posX, posY + rects[rectIndex][3]/2, rects[rectIndex], Graphics.LEFT | Graphics.TOP);
		GameScreen.drawClipped(g, frameImages[clip], posX + rects[rectIndex][2], posY+ rects[rectIndex][3]/2, 0, 0, frameImages[clip].getWidth(), frameImages[clip].getHeight(), Graphics.LEFT | Graphics.TOP);
	}
}
