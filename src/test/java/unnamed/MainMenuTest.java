/*
 * Checks the main menu's two kinds of input. A tap only selects an item, and a hold opens it. Help
 * text starts below the top band. Key moves followed by '5' open another text page that starts at
 * the top, and a tap in the bottom-right corner returns each time.
 */
package unnamed;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class MainMenuTest {
    /**
     * The white used by the text pages, looked for by row bands to tell where the text starts.
     */
    static final int TEXT = 0xFFFFFF;

    @Test
    public void tapSelectsHoldOpensAndKeysMoveAndOpen() {
        Phone phone = new Phone().start().toMainMenu(false);
        phone.tap(120, 215);
        assertTrue("a tap only selects", phone.shows(0xDAA520));
        phone.hold(120, 215);
        Phone.waitFor("the help text", () -> !phone.shows(0xDAA520) && phone.shows(TEXT));
        assertNotNull("help starts below the top line", phone.find(new int[] {TEXT}, 15, 30));
        assertTrue(phone.find(new int[] {TEXT}, 0, 15) == null);
        phone.tap(230, 310);
        Phone.waitFor("the main menu", () -> phone.shows(0xDAA520));
        phone.key('8');
        phone.key('8');
        phone.key('2');
        phone.key('8');
        phone.key('5');
        Phone.waitFor("the about text, from the top", () -> phone.find(new int[] {TEXT}, 0, 15) != null);
        phone.tap(230, 310);
        Phone.waitFor("the main menu", () -> phone.shows(0xDAA520));
    }
}
