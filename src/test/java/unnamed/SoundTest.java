/*
 * Checks that a new best score with sound on starts the win sound at full volume and keeps it
 * playing over the next frames. It also checks that a tap then returns to the mode select with the
 * game still running, and that a sound that cannot be loaded doesn't stop a mode from being
 * picked.
 */
package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SoundTest {
    @Test
    public void aNewBestWithSoundOnPlaysTheWinSoundAndTheGameGoesOn() {
        Phone phone = Phone.inRound(1, true);
        assertEquals(100, GameCanvas.volume);
        phone.scoreAndLose();
        Phone.waitFor("the win sound", () -> GameCanvas.player != null && GameCanvas.player.getState() == Player.STARTED);
        Player player = GameCanvas.player;
        // Two frame delays let the game loop run frames that could have stopped the sound.
        Phone.sleep(2 * GameCanvas.frameDelay);
        assertEquals("the next frames let it play", Player.STARTED, player.getState());
        assertEquals(100, ((VolumeControl) player.getControl("VolumeControl")).getLevel());
        phone.tap(230, 310);
        Phone.waitFor("the mode select", () -> GameCanvas.screenState == 0 && phone.shows(0x6495ED));
        assertTrue(GameCanvas.running);

        // a sound that can't be had is left out, and the game goes on
        GameCanvas.playSound("/music/none.wav", 1);
        phone.modeSelect().pickMode(1);
    }
}
