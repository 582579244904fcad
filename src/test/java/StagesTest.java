/*
 * Plays through every stage with fire on, using the special attack whenever more than one star is
 * charged, and records each change of state as state/stage. The recorded string fixes the whole
 * order. State 11 ends each stage, the curtain state 10 follows with the next stage number, and
 * state 7 starts play, until state 8 after stage 4. At the curtain before stage 2 the left soft
 * key skips it, so 7/2 never shows.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StagesTest {

    @Test
    public void clearedStagesCloseAndOpenTheCurtainUpToTheEndScreen() throws Exception {
        Phone.start();
        Phone.toMenu();
        Phone.play();
        StringBuilder seen = new StringBuilder();
        int state = MainCanvas.state;
        for (int i = 0; i < 100000 && state != MainCanvas.stateEnd; i++) {
            // Keys are sent only while the player has control, that is, while ready is clear.
            if (state == MainCanvas.stateGame && !GameScreen.player.ready) {
                if (!GameScreen.player.attacking) {
                    Phone.press('3'); // fire on
                }
                if (GameScreen.player.stars > 1) {
                    Phone.press('0'); // the special attack
                }
            }
            Phone.frames(1);
            if (state != MainCanvas.state) {
                state = MainCanvas.state;
                seen.append(state).append('/').append(GameScene.stage).append(' ');
                if (state == MainCanvas.stateTransitionOut && GameScene.stage == 2) {
                    Phone.press(MainCanvas.KEY_SOFT_LEFT); // skips the opening curtain
                    seen.append("skip ");
                    // The state after the skip is taken in without being recorded, so the string
                    // goes on with the end of stage 2.
                    state = MainCanvas.state;
                }
            }
        }
        assertEquals("11/0 10/1 7/1 11/1 10/2 skip 11/2 10/3 7/3 11/3 10/4 7/4 11/4 8/4 ", seen.toString());
    }
}
