import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CombatTest {

    static boolean exploded(int x, int y) {
        for (int i = 0; i < GameScreen.effects.size(); i++) {
            int[] e = (int[]) GameScreen.effects.elementAt(i);
            if (e[0] == x && e[1] == y && e[3] == 0) {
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
        for (int i = 0; i < 2000 && (rider == null || !rider.paused); i++) {
            short health = rider == null ? 0 : rider.health;
            Phone.frames(1);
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
        assertTrue(exploded(rider.posX + rider.width / 2, rider.posY + rider.height / 2));
        Phone.frame();
        assertFalse(GameScreen.sprites.contains(rider));

        Phone.press('3');
        int health = p.health;
        for (int i = 0; i < 3000 && p.health == health; i++) {
            Phone.frame();
        }
        assertTrue(p.health < health);
        for (int i = 0; i < 3000 && !p.paused; i++) {
            Phone.frame();
        }
        assertTrue(p.paused);
        assertTrue(p.health <= 0);
        assertTrue(exploded(p.posX + p.hitWidth / 2, p.posY + p.hitHeight / 2));
        for (int i = 0; i < 10 && MainCanvas.state == MainCanvas.stateGame; i++) {
            Phone.frame();
        }
        assertEquals(MainCanvas.stateHelp, MainCanvas.state); // the game-over screen
        Phone.frame();
        Phone.press('7');
        Phone.until(MainCanvas.stateMenuLoad, 10);
    }
}
