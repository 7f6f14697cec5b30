/*
 * Plays the main menu's exit path on the emulated phone. Declining the exit question brings the
 * menu back. Confirming it and then declining the website prompt ends the MIDlet with no URL
 * requested. After a restart on the same store, a tap on another menu item only selects it, and
 * holding it ends the MIDlet with a platform request.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ExitTest {
    @Test
    public void exitConfirmedAndWebsiteDeclinedEndsTheMidlet() {
        Phone phone = new Phone().start().toMainMenu(false);
        phone.tap(120, 305);
        phone.hold(120, 305);
        Phone.waitFor("the exit question", () -> !phone.shows(0xDAA520));
        phone.tap(10, 310);
        Phone.waitFor("the main menu again", () -> phone.shows(0xDAA520));
        phone.hold(120, 305);
        phone.tap(230, 310);
        Phone.waitFor("the website prompt", () -> phone.shows(0x2F4F4F));
        assertFalse(phone.ended());
        phone.tap(230, 310);
        Phone.waitFor("the MIDlet's end", phone::ended);
        assertFalse(GameCanvas.running);
        assertNull(phone.requestedUrl);

        // restart keeps the in-memory record store, so the second run starts with the records of
        // the first.
        phone.restart().toMainMenu(false);
        phone.tap(120, 185);
        assertFalse(phone.ended());
        phone.hold(120, 185);
        Phone.waitFor("the MIDlet's end", phone::ended);
        assertEquals("http://games.example", phone.requestedUrl);
    }
}
