/*
 * Shows another screen over the game during a life-mode round, then brings the canvas back. It
 * checks that play waits behind the continue dialog without the life value changing, and that key
 * -5 closes the dialog so life keeps dropping.
 */
package unnamed;

import basic.BeginMidlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ContinueTest {
    @Test
    public void aHiddenGameWaitsBehindTheContinueDialogUntilSelect() {
        Phone phone = Phone.inRound(2, false);
        Display display = Display.getDisplay(BeginMidlet.instance);
        display.setCurrent(new Form("call"));
        Phone.sleep(300);
        display.setCurrent(GameCanvas.instance);
        Phone.waitFor("the continue dialog", () -> FruitGameScreen.suspended && phone.shows(0x5D422B));
        int life = FruitGameScreen.life;
        Phone.sleep(10 * GameCanvas.frameDelay);
        assertEquals("the bar waits", life, FruitGameScreen.life);
        phone.key(-5);
        Phone.waitFor("the play", () -> !FruitGameScreen.suspended && !phone.shows(0x5D422B));
        Phone.sleep(10 * GameCanvas.frameDelay);
        assertTrue(FruitGameScreen.life < life);
    }
}
