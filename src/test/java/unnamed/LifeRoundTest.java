package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LifeRoundTest {
    @Test
    public void tapsCutFruitThreeMissesEndItAndTheResultScreenRestartsOrGoesBack() {
        Phone phone = Phone.inRound(1, false);
        assertEquals(0, GameCanvas.mode);
        phone.cut(() -> FruitGameScreen.score > 0, Phone.FRUIT);
        int score = FruitGameScreen.score;
        assertTrue(score >= 10);
        Phone.waitFor("three missed fruit", () -> FruitGameScreen.gameOver);
        assertTrue(FruitGameScreen.combo >= 3);
        Phone.waitFor("the result screen with a new best", () -> phone.shows(0x556B2F) && phone.shows(0xFFA500));
        assertNull("no sound was asked for", GameCanvas.player);

        phone.tap(10, 310);
        assertEquals(score, MainMenu.currentScore);
        assertEquals(0, FruitGameScreen.score);
        assertFalse(FruitGameScreen.gameOver);
        Phone.waitFor("the second round's end", () -> FruitGameScreen.gameOver);
        Phone.waitFor("the result screen, best not beaten", () -> phone.shows(0x556B2F) && phone.shows(0x87CEEB));
        phone.tap(230, 310);
        Phone.waitFor("the mode select", () -> GameCanvas.screenState == 0 && phone.shows(0x6495ED));
        assertEquals(score, MainMenu.currentScore);
    }
}
