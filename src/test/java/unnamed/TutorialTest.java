package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TutorialTest {
    @Test
    public void eachBannerReadLeadsOnToTheModeSelectWithLifeAndTimeModes() {
        Phone phone = new Phone().start();
        // a quicker phone: the tutorial's stages count frames
        GameCanvas.defaultFrameDelay = GameCanvas.frameDelay = 20;
        phone.toMainMenu(false).startRound(0);
        assertEquals(2, GameCanvas.mode);
        // The tutorial shows five banners, each waiting for a tap.
        for (int banner = 0; banner < 5; banner++) {
            Phone.waitFor("banner " + banner, () -> GameUtils.stepState == 1 && phone.shows(0xFFFFFF));
            // a few frames on, not in the frame that draws the banner and then stops the clock
            Phone.sleep(100);
            // elapsedTime has not grown past 1, so the clock stays held while the banner is up.
            assertTrue("the clock waits", FruitGameScreen.elapsedTime <= 1);
            phone.tap(120, 100);
            // The tap moves stepState off 1, letting the tutorial go on.
            assertTrue(GameUtils.stepState != 1);
        }
        Phone.waitFor("the end of the tutorial", () -> GameCanvas.screenState == 0);
        phone.modeSelect();
        assertFalse(MainMenu.compactLayout);
        phone.pickMode(2);
        assertEquals(1, GameCanvas.mode);
    }
}
