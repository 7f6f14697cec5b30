/*
 * Checks that, on a fresh store, the mode item picked two moves down starts the tutorial (mode 2).
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ModeSelectTest {
    @Test
    public void beforeTheTutorialOnlyTheTutorialIsOffered() {
        Phone phone = new Phone().start().toMainMenu(false).toModeSelect();
        phone.key('8');
        phone.key('8');
        phone.hold(120, 145);
        Phone.waitFor("the play", () -> GameCanvas.screenState == 1);
        assertEquals(2, GameCanvas.mode);
    }
}
