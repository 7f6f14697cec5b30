/*
 * Plays a time round. The life bar drains over frames, cut clocks refill it, and a nearly empty
 * bar ends the game and brings up the result screen.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimeRoundTest {
    @Test
    public void theBarDrainsACutClockRefillsItAndItsEndEndsTheRound() {
        Phone phone = Phone.inRound(2, false);
        assertEquals(1, GameCanvas.mode);
        int full = FruitGameScreen.life;
        Phone.sleep(10 * GameCanvas.frameDelay);
        assertTrue(FruitGameScreen.life < full);

        // a quarter of the bar left: clocks come
        FruitGameScreen.life = 300;
        int[] last = {300};
        // Each call counts a refill when life rose by more than 100 since the last call. It puts
        // life back to 300 whenever it drops under 200, so the bar stays low enough for clocks to
        // keep coming.
        phone.cut(() -> {
            boolean refilled = FruitGameScreen.life > last[0] + 100;
            last[0] = FruitGameScreen.life;
            if (last[0] < 200) {
                FruitGameScreen.life = last[0] = 300;
            }
            return refilled;
        }, Phone.CLOCK);

        FruitGameScreen.life = 20;
        Phone.waitFor("the bar's end", () -> FruitGameScreen.gameOver);
        Phone.waitFor("the result screen", () -> phone.shows(0x556B2F));
    }
}
