/*
 * Checks that a best score and the done tutorial survive a restart. A life round is scored and
 * lost, the MIDlet is left through the exit path, and the statics are set to what a new start
 * would hold. After the restart the store must restore them, and the second item then starts a
 * life round (mode 0) and not the tutorial.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RecordsTest {
    @Test
    public void aSavedBestAndTheDoneTutorialStandAfterARestart() {
        Phone phone = Phone.inRound(1, false);
        phone.scoreAndLose();
        Phone.waitFor("the result screen", () -> phone.shows(0x556B2F));
        phone.tap(230, 310);
        Phone.waitFor("the mode select", () -> GameCanvas.screenState == 0 && phone.shows(0x6495ED));
        int best = MainMenu.lifeBestScore;
        assertTrue(best > 0);
        phone.tap(230, 310);
        phone.mainMenu();
        // Hold exit, confirm the question, then decline the website prompt, which saves and ends
        // the MIDlet as ExitTest shows.
        phone.hold(120, 305);
        phone.tap(230, 310);
        phone.tap(230, 310);

        // what a new start of the phone would hold before the store is read
        MainMenu.lifeBestScore = 0;
        MainMenu.compactLayout = true;
        phone.restart();
        assertEquals(best, MainMenu.lifeBestScore);
        assertFalse(MainMenu.compactLayout);
        phone.toMainMenu(false).startRound(1);
        assertEquals(0, GameCanvas.mode);
    }
}
