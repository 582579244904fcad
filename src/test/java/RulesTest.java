/*
 * Tests single game rules by setting GameScene's and the player's static fields by hand and
 * calling one method at a time. All tests share one GameScreen instance, one player and one set of
 * static fields, and each sets the fields it relies on. JUnit does not guarantee the order of the
 * tests, so none may count on what another leaves behind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules play rests on, on the game the phone started, before any key. */
public class RulesTest {

    static GameScreen game;
    static Character p;

    /**
     * Runs once for the whole class, so all of its tests share one booted phone.
     */
    @BeforeClass
    public static void start() throws Exception {
        Phone.start();
        game = GameScreen.instance;
        p = GameScreen.player;
    }

    /**
     * Counts sprites of one kind; asking for kind 1 also counts kind -1, and spawnRules counts the
     * two together as one formation.
     */
    static int count(int kind) {
        int n = 0;
        for (int i = 0; i < GameScreen.sprites.size(); i++) {
            int k = ((Enemy) GameScreen.sprites.elementAt(i)).kind;
            n += k == kind || kind == 1 && k == -1 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void whenEachStageCountsAsCleared() {
        // Stage 0 with its enemies hidden counts as cleared only once the tick is past 200: 200 is
        // not enough, 201 is.
        GameScene.stage = 0;
        GameScene.enemiesHidden = true;
        GameScene.tick = 200;
        assertFalse(GameScreen.isStageCleared());
        GameScene.tick = 201;
        assertTrue(GameScreen.isStageCleared());
        // Stage 1, with enemiesHidden still set, clears by scrolling: it is cleared at -3344, the
        // end that scrollBy stops at, and -3343 is one pixel short.
        GameScene.stage = 1;
        GameScene.scrollX = -3343;
        assertFalse(GameScreen.isStageCleared());
        GameScene.scrollX = -3344;
        assertTrue(GameScreen.isStageCleared());
        // Stages 2 to 4 clear on enemiesHidden alone.
        for (byte s = 2; s <= 4; s++) {
            GameScene.stage = s;
            GameScene.enemiesHidden = true;
            assertTrue(GameScreen.isStageCleared());
            GameScene.enemiesHidden = false;
            assertFalse(GameScreen.isStageCleared());
        }
    }

    @Test
    public void spawnRules() {
        // An empty sprite list means every count below comes only from update.
        GameScene.stage = 0;
        GameScene.enemiesHidden = false;
        GameScreen.sprites.removeAllElements();
        // The tick is set one short of the tick under test, and this update then runs that tick.
        GameScene.tick = 99;
        game.update(); // tick 100: a rider and a formation
        assertEquals(1, count(-5));
        int formation = count(1);
        assertTrue(formation > 0);
        game.update();
        assertEquals(formation, count(1)); // one formation at a time
        GameScene.tick = 199;
        game.update(); // tick 200 asks for another rider: one of kinds 5, -5, 2, 3, 4 at a time
        assertEquals(1, count(-5));

        GameScreen.sprites.removeAllElements();
        // One kind 1 and 19 kind 0 fill the list to 20, so the kind 0 due at tick 120 cannot be
        // added.
        GameScreen.sprites.addElement(new Enemy((short) 100, (short) 0, Enemy.KIND_ONE, (byte) 0, null));
        for (int i = 0; i < 19; i++) {
            GameScreen.sprites.addElement(new Enemy((short) 100, (short) 0, Enemy.KIND_ZERO, (byte) 0, null));
        }
        GameScene.tick = 119;
        game.update(); // tick 120 asks for a kind 0: not past 20 sprites
        assertEquals(20, GameScreen.sprites.size());
        // Removing one kind 0 leaves 19 sprites, 18 of them kind 0; the update at tick 160 adds
        // one kind 0, which makes 19.
        GameScreen.sprites.removeElementAt(1);
        GameScene.tick = 159;
        game.update();
        assertEquals(19, count(0));

        GameScreen.sprites.removeAllElements();
        // The first two calls are the same and the third differs only in its third argument; only
        // the first adds a sprite.
        game.addSprite(126, 104, 104, 0, null);
        game.addSprite(126, 104, 104, 0, null);
        game.addSprite(126, 104, 0, 0, null);
        assertEquals(1, GameScreen.sprites.size()); // a single boss, and nothing beside it
    }

    @Test
    public void pickupsGiveLivesOrHealthUpToTen() {
        // The pickup is placed at the player's own x, so collectPickups takes each one at once,
        // whatever it gives.
        int y = p.posY + (p.grounded ? 20 : 0);
        p.health = 9;
        p.lives = 1;
        // Tag 0 adds health: 9 becomes 10, and a second tag 0 keeps it at 10. Tag 1 takes lives
        // from 1 to 3 and restarts the entrance. Tag 2 changes neither, with health already at 10.
        int[] tags = {0, 0, 1, 2};
        int[][] after = {{10, 1}, {10, 1}, {10, 3}, {10, 3}}; // health, lives
        for (int i = 0; i < tags.length; i++) {
            GameScreen.addPickup(p.posX, y, tags[i]);
            GameScreen.collectPickups();
            assertEquals(0, GameScreen.pickups.size());
            assertEquals(after[i][0], p.health);
            assertEquals(after[i][1], p.lives);
        }
        assertTrue(p.entering); // tag 1 restarts the entrance
        // A pickup that starts one pixel past the right edge of the hit box stays in the list.
        GameScreen.addPickup(p.posX + p.hitWidth + 1, y, 0);
        GameScreen.collectPickups();
        assertEquals(1, GameScreen.pickups.size());
        // Cleared so that later tests find no pickups.
        GameScreen.pickups.removeAllElements();
    }

    @Test
    public void starsChargeUpToThreeAndTheMeterStopsAtNinety() {
        // On easy, with 2 charge a frame, 88 rises to the cap of 90 without a star. The next
        // update turns the full meter into one star and resets charge to 0.
        p.stars = 0;
        p.charge = 88;
        p.updateCharge();
        assertEquals(90, p.charge);
        assertEquals(0, p.stars);
        p.updateCharge();
        assertEquals(1, p.stars);
        assertEquals(0, p.charge);
        // At 3 stars, 89 plus 2 stops at 90 and the meter stays full, because no fourth star
        // comes.
        p.stars = 3;
        p.charge = 89;
        p.updateCharge();
        p.updateCharge();
        assertEquals(90, p.charge);
        assertEquals(3, p.stars);
    }

    @Test
    public void transformSetsTheNewHitBoxAndClampsPosY() {
        // Grounded, the box is 36 by 17 with steps of 10, and posY 100 is pulled back to 88.
        p.grounded = true;
        p.posY = 100;
        p.updateDimensions();
        assertEquals(36, p.hitWidth);
        assertEquals(17, p.hitHeight);
        assertEquals(10, p.moveStep);
        assertEquals(88, p.posY);
        // Not grounded, the box is 24 by 40 with steps of 5, and posY -10 is raised to -2, while
        // 50 lies inside the range and is kept.
        p.grounded = false;
        p.posY = -10;
        p.updateDimensions();
        assertEquals(24, p.hitWidth);
        assertEquals(40, p.hitHeight);
        assertEquals(5, p.moveStep);
        assertEquals(-2, p.posY);
        p.posY = 50;
        p.updateDimensions();
        assertEquals(50, p.posY);
    }

    @Test
    public void scrollStopsAtEachStagesEnd() {
        GameScene scene = GameScreen.stage;
        GameScreen.sprites.removeAllElements();
        // Each row gives the stage, the scroll it starts from and the end it must reach. On stage
        // 1, one step of 4 from -3342 would give -3346, but it stops at -3344, and the second step
        // leaves it there.
        int[][] stages = {{1, -3342, -3344}, {2, -1582, -1584}, {3, -526, -528}}; // stage, from, end
        for (int i = 0; i < stages.length; i++) {
            GameScene.stage = (byte) stages[i][0];
            GameScene.lane = 0;
            GameScene.scrollX = stages[i][1];
            scene.scrollBy(4);
            scene.scrollBy(4);
            assertEquals(stages[i][2], GameScene.scrollX);
        }
        GameScene.stage = 2;
        // In lane 1 of stage 2, scrollBy moves scrollX up toward 0: -10 plus 8 is -2, and the next
        // two steps stop at 0.
        GameScene.lane = 1; // stage 2's middle lane scrolls back to 0
        GameScene.scrollX = -10;
        scene.scrollBy(8);
        assertEquals(-2, GameScene.scrollX);
        scene.scrollBy(8);
        scene.scrollBy(8);
        assertEquals(0, GameScene.scrollX);
        GameScene.lane = 0; // and not at all while a boss is there
        // With a kind 102 sprite in the list, lane 0 of stage 2 does not scroll.
        GameScreen.sprites.addElement(new Enemy((short) 0, (short) 0, (byte) 102, (byte) 0, null));
        scene.scrollBy(4);
        assertEquals(0, GameScene.scrollX);
        GameScreen.sprites.removeAllElements();
        // Stage 0 does not scroll either, with no sprites present.
        GameScene.stage = 0;
        scene.scrollBy(4);
        assertEquals(0, GameScene.scrollX);
    }

    @Test
    public void waitFramesIsTrueOnTheLastCallAndShakesTheViewBefore() {
        // waitFrames keeps its count between calls: four calls return false, the fifth returns
        // true, and the sixth starts a new count. scrollY is 8 after the four false calls and is
        // still 8 after the true one.
        Character.blink = true;
        GameScene.scrollY = 0;
        for (int i = 0; i < 4; i++) {
            assertFalse(GameScene.waitFrames(5));
        }
        assertEquals(8, GameScene.scrollY);
        assertTrue(GameScene.waitFrames(5));
        assertEquals(8, GameScene.scrollY);
        assertFalse(GameScene.waitFrames(5));
    }

    @Test
    public void aStageReloadedMidBombDropsTheNextOneOnTime() {
        GameScene scene = GameScreen.stage;
        GameScene.stage = 0;
        // nextLevel(false) from stage 0 loads stage 1, and twenty updateBomb calls drawing on the
        // test's offscreen image bring a bomb into play.
        game.nextLevel(false); // stage 1, where bombs fall
        for (int i = 0; i < 20; i++) {
            scene.updateBomb(Phone.g);
        }
        assertTrue(scene.bombActive);
        GameScene.stage = 0;
        // After stage 1 is loaded again while that bomb falls, twenty more calls must again leave
        // a bomb active.
        game.nextLevel(false); // reloaded while it falls
        for (int i = 0; i < 20; i++) {
            scene.updateBomb(Phone.g);
        }
        assertTrue(scene.bombActive);
    }

    @Test
    public void contactPullsThePlayerInAndADashHitsHard() {
        GameScene.stage = 0;
        p.updateBounds();
        p.posX = 50;
        p.posY = 50;
        // moveToward moves the player 4 px on each axis: from 50,50 toward 100,100 to 54,54, and
        // back toward 0,0 to 50,50.
        p.moveToward(100, 100);
        assertEquals(54, p.posX);
        assertEquals(54, p.posY);
        p.moveToward(0, 0);
        assertEquals(50, p.posX);
        assertEquals(50, p.posY);

        GameScene.tick = 0;
        GameScene.enemiesHidden = false;
        MainCanvas.difficulty = 0;
        GameScreen.sprites.removeAllElements();
        // The enemy sits at 100,150 with 100 health, while the player is at 0,0 and savedBounds
        // holds two points, both at the enemy's position.
        Enemy enemy = new Enemy((short) 100, (short) 150, Enemy.KIND_ZERO, (byte) 0, null);
        enemy.health = 100;
        GameScreen.sprites.addElement(enemy);
        p.posX = 0;
        p.posY = 0;
        p.grounded = true;
        p.dashing = true;
        p.savedBounds = new int[][] {{100, 150}, {100, 150}};
        // One updateSprites pass applies the dash's damage; afterwards the dash is turned off and
        // the list is emptied for the other tests.
        game.updateSprites(Phone.g);
        p.dashing = false;
        GameScreen.sprites.removeAllElements();
        assertEquals(92, enemy.health); // 4 times 2 on easy, grounded
    }
}
