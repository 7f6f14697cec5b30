/*
 * Plays a life-mode round: first one fruit is cut with the keypad key of its cell, then fruit are
 * tapped until the score rises. It waits until at least three misses end the round, then checks
 * the result screen with and without a new best score. It also checks that no player was created
 * with sound declined, that restarting resets score and gameOver, and that going back keeps the
 * saved best.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LifeRoundTest {
    @Test
    public void tapsAndKeysCutFruitThreeMissesEndItAndTheResultScreenRestartsOrGoesBack() {
        Phone phone = Phone.inRound(1, false);
        assertEquals(0, GameCanvas.mode);
        // on a keypad the key of the cell a fruit turns in cuts it
        Phone.waitFor("a fruit cut by its cell's key", () -> {
            int[] fruit = phone.find(Phone.FRUIT, 40, 250);
            Phone.sleep(GameCanvas.frameDelay);
            int[] turning = phone.find(Phone.FRUIT, 40, 250);
            // Between the two looks the fruit barely moved, so it is near the top of its throw,
            // where setCell aims it at its cell.
            if (fruit != null && turning != null && Math.abs(turning[0] - fruit[0]) < 4 && Math.abs(turning[1] - fruit[1]) < 6) {
                // Maps the fruit to its keypad cell, shifting the first coloured pixel found
                // toward the fruit's body. At (110, 150): row (162*3)/320 = 1, column (120*3)/240
                // = 1, key '1' + 3 + 1 = '5'.
                phone.key('1' + (turning[1] + 12) * 3 / 320 * 3 + (turning[0] + 10) * 3 / 240);
            }
            return FruitGameScreen.score > 0;
        });
        int keyScore = FruitGameScreen.score;
        phone.cut(() -> FruitGameScreen.score > keyScore, Phone.FRUIT);
        int score = FruitGameScreen.score;
        assertTrue(score >= 10);
        Phone.waitFor("three missed fruit", () -> FruitGameScreen.gameOver);
        assertTrue(FruitGameScreen.misses >= 3);
        Phone.waitFor("the result screen with a new best", () -> phone.shows(0x556B2F) && phone.shows(0xFFA500));
        assertNull("no sound was asked for", GameCanvas.player);

        phone.tap(10, 310);
        assertEquals(score, MainMenu.lifeBestScore);
        assertEquals(0, FruitGameScreen.score);
        assertFalse(FruitGameScreen.gameOver);
        Phone.waitFor("the second round's end", () -> FruitGameScreen.gameOver);
        Phone.waitFor("the result screen, best not beaten", () -> phone.shows(0x556B2F) && phone.shows(0x87CEEB));
        phone.tap(230, 310);
        Phone.waitFor("the mode select", () -> GameCanvas.screenState == 0 && phone.shows(0x6495ED));
        assertEquals(score, MainMenu.lifeBestScore);
    }
}
