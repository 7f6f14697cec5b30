/*
 * Checks that a fresh start shows its first screen's colour and then reaches the main menu with
 * the volume left at 0.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest {
    @Test
    public void startsThroughSplashAndIntroToTheMainMenu() {
        Phone phone = new Phone().start();
        assertTrue(phone.shows(0x4682B4));
        phone.toMainMenu(false);
        assertEquals(0, GameCanvas.volume);
    }
}
