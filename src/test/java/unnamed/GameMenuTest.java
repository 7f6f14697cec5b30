/*
 * Checks each item of the in-game menu in a life-mode round. The first item resumes play. '5' on
 * the second toggles the volume between 100 and 0. The third opens help, which closes back to the
 * menu. The fourth asks a question, where declining returns to the menu and confirming goes to the
 * main menu with the score reset to 0.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameMenuTest {
    @Test
    public void eachInGameMenuItemWorks() {
        Phone phone = Phone.inRound(1, false);
        phone.openGameMenu();
        phone.hold(120, 145);
        Phone.waitFor("the play again", () -> !FruitGameScreen.menuOpen);

        phone.openGameMenu();
        // '8' moves one item down and '5' opens it. Two presses of '5' on this item show that the
        // volume toggles both ways.
        phone.key('8');
        phone.key('5');
        assertEquals(100, GameCanvas.volume);
        phone.key('5');
        assertEquals(0, GameCanvas.volume);

        phone.key('8');
        phone.key('5');
        Phone.waitFor("the help text", () -> FruitGameScreen.helpOpen && phone.at(120, 145) != 0x8FBC8F);
        phone.tap(230, 310);
        Phone.waitFor("the menu after help", () -> !FruitGameScreen.helpOpen && phone.at(120, 145) == 0x8FBC8F);

        phone.key('8');
        phone.key('5');
        Phone.waitFor("the question", () -> phone.shows(0x9932CC));
        phone.tap(230, 310);
        Phone.waitFor("the menu after no", () -> !FruitGameScreen.confirmExitOpen && phone.at(120, 145) == 0x8FBC8F);
        phone.key('5');
        Phone.waitFor("the question", () -> phone.shows(0x9932CC));
        phone.tap(10, 310);
        Phone.waitFor("the main menu", () -> GameCanvas.screenState == 0 && phone.shows(0xDAA520));
        assertFalse(FruitGameScreen.menuOpen);
        assertTrue(FruitGameScreen.score == 0);
    }
}
