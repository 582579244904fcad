/*
 * Plays stage 0 with fire on until the rider (kind -5) is destroyed, then turns fire off and lets
 * enemies wear the player down until he is destroyed and the game-over state follows, which '7'
 * leaves for the menu. The first part checks that the rider took several hits, left an explosion
 * and is gone one frame later. In the first part Phone.frames refills the player's health before
 * every frame. The second part calls Phone.frame, which does not, so damage stays.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombatTest {

    /** True if an explosion starts inside the box. */
    static boolean exploded(int x, int y, int w, int h) {
        for (int i = 0; i < GameScreen.effects.size(); i++) {
            int[] e = (int[]) GameScreen.effects.elementAt(i);
            // The effect's point e[0], e[1] is tested as a zero-size box, so it hits when it lies
            // inside the box with its far edges counted, as intersects counts touching edges; e[3]
            // must also be 0.
            if (GameScreen.intersects(x, y, w, h, e[0], e[1], 0, 0) && e[3] == 0) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void shotsDestroyEnemiesAndEnemyFireKillsThePlayer() throws Exception {
        Phone.start();
        Phone.toMenu();
        Phone.play();
        Character p = GameScreen.player;
        Phone.press('3');

        // the first rider comes at tick 100 and takes many shots
        Enemy rider = null;
        int hits = 0;
        // The loop stops once the rider is paused, which the asserts take as destroyed, and 2000
        // frames bound a failing run. Health is read before each frame so that a drop during it
        // counts as a hit, but the last hit, taking health to 0 or below, is not counted.
        for (int i = 0; i < 2000 && (rider == null || !rider.paused); i++) {
            short health = rider == null ? 0 : rider.health;
            Phone.frames(1);
            // Once found, the rider is kept; if several kind -5 sprites are present in that frame,
            // the last one in the list wins.
            if (rider == null && GameScreen.sprites.size() > 0) {
                for (int j = 0; j < GameScreen.sprites.size(); j++) {
                    Enemy e = (Enemy) GameScreen.sprites.elementAt(j);
                    if (e.kind == -5) {
                        rider = e;
                    }
                }
            }
            else if (rider != null && rider.health < health && rider.health > 0) {
                hits++;
            }
        }
        assertNotNull(rider);
        assertTrue(rider.paused);
        assertTrue(hits > 1);
        assertTrue(exploded(rider.posX, rider.posY, rider.width, rider.height));
        // One more frame is what takes the paused rider out of the sprite list.
        Phone.frame();
        assertFalse(GameScreen.sprites.contains(rider));

        Phone.press('3');
        boolean hurt = false; // fire off: now enemy fire or contact wears the player down
        // Phone.frame, unlike Phone.frames, leaves health as it is, so damage now builds up; 20000
        // frames bound the wait for the first drop.
        for (int i = 0; i < 20000 && !hurt; i++) {
            int health = p.health;
            Phone.frame();
            hurt = p.health < health;
        }
        assertTrue(hurt);
        // Further hits end with the player paused at zero health or below, and then an explosion
        // at his hit box.
        for (int i = 0; i < 20000 && !p.paused; i++) {
            Phone.frame();
        }
        assertTrue(p.paused);
        assertTrue(p.health <= 0);
        assertTrue(exploded(p.posX, p.posY, p.hitWidth, p.hitHeight));
        // The game-over state must follow within 500 frames of the player's explosion.
        for (int i = 0; i < 500 && MainCanvas.state == MainCanvas.stateGame; i++) {
            Phone.frame();
        }
        assertEquals(MainCanvas.stateEnd, MainCanvas.state); // the game-over screen
        Phone.frame();
        // The end screen is painted once before '7', which must bring the menu within 10 frames.
        Phone.press('7');
        Phone.until(MainCanvas.stateMenu, 10);
    }
}
