/*
 * Each test builds a fresh FruitGameScreen and draws its frames into an offscreen 240x320 image
 * that starts black. Items are spawned directly and cut through GameCanvas's pointer handlers, and
 * the statics for score, misses, mode and effects are checked. One phone, started once for the
 * whole class, provides loaded resources, fonts and the GameCanvas instance.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The rules under the jobs, on a FruitGameScreen driven frame by frame while the game loop waits. */
public class RulesTest {
    /**
     * Static, so all tests share one emulator start.
     */
    static Phone phone;
    FruitGameScreen screen;
    Image image;
    Graphics g;

    @BeforeClass
    public static void startPhone() {
        phone = new Phone().start().toMainMenu(false);
        // Pausing the canvas's loop keeps it from also rendering and changing the statics these
        // tests check.
        GameCanvas.paused = true;
    }

    @Before
    public void newRound() {
        // Statics persist across tests, so each one is set back here, and
        // aCutBombIsAStrikeAndTheLastOneEndsALifeRound calls this again mid-test.
        screen = new FruitGameScreen();
        screen.loadResources();
        image = Image.createImage(240, 320);
        g = image.getGraphics();
        g.setFont(GameCanvas.smallFont);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        GameCanvas.mode = 0;
        FruitGameScreen.effectMode = 0;
        FruitGameScreen.score = 0;
        FruitGameScreen.misses = 0;
        FruitGameScreen.gameOver = false;
    }

    /** Frames as GameCanvas.paint runs them, without the spawns. */
    void frames(int count) {
        // Each render call advances every item by one frame, so a frame count here stands for time
        // in the round.
        for (int i = 0; i < count; i++) {
            screen.render(g);
        }
    }

    /**
     * The first pixel in reading order with the colour. For a thrown item, that is the top of its
     * body.
     */
    int[] find(int rgb) {
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xFFFFFF) == rgb) {
                return new int[] {i % 240, i / 240};
            }
        }
        return null;
    }

    /** Throws an item to the middle cell, lets it rise and cuts it with a tap. */
    void throwAndCut(int type, int rgb) {
        // Cell 5 is the middle of the 3x3 grid, so the item rises toward the screen centre.
        screen.spawnItem((byte) type, 5);
        // Fifteen frames bring the item up into view, within reach of find.
        frames(15);
        int[] point = find(rgb);
        assertNotNull(point);
        // The offsets move the tap from the item's top pixel into its body. The press is held for
        // one frame so the cut is seen before the release.
        GameCanvas.instance.pointerPressed(point[0] + 5, point[1] + 30);
        frames(1);
        GameCanvas.instance.pointerReleased(0, 0);
    }

    @Test
    public void cutsInsideTheComboWindowScoreMore() {
        // The first cut scores 20 and a second within the combo window adds 30 (50). After 36
        // frames the window has passed, and a cut adds only 10 (60).
        throwAndCut(0, Phone.FRUIT[0]);
        assertEquals(20, FruitGameScreen.score);
        throwAndCut(1, Phone.FRUIT[1]);
        assertEquals(50, FruitGameScreen.score);
        frames(36);
        throwAndCut(2, Phone.FRUIT[2]);
        assertEquals(60, FruitGameScreen.score);
    }

    @Test
    public void aCutBombIsAStrikeAndTheLastOneEndsALifeRound() {
        // Starting two short of maxMisses, the first bomb leaves one strike to spare and the
        // second ends the round.
        FruitGameScreen.misses = FruitGameScreen.maxMisses - 2;
        throwAndCut(6, Phone.BOMB);
        assertEquals(FruitGameScreen.maxMisses - 1, FruitGameScreen.misses);
        assertFalse(FruitGameScreen.gameOver);
        throwAndCut(6, Phone.BOMB);
        assertTrue(FruitGameScreen.gameOver);

        newRound();
        // In the tutorial, mode 2, with its banner marked read so taps reach the item, reaching
        // maxMisses does not end the round.
        GameCanvas.mode = 2;
        GameUtils.stepState = 2;
        FruitGameScreen.misses = FruitGameScreen.maxMisses - 1;
        throwAndCut(6, Phone.BOMB);
        assertEquals(FruitGameScreen.maxMisses, FruitGameScreen.misses);
        assertFalse("the tutorial goes on", FruitGameScreen.gameOver);
    }

    @Test
    public void cutIceSlowsTheGameUntilItsTimeIsUp() {
        // Ice sets a 100-frame timer and slows each frame by 20 ms. The delay stays through 99
        // frames, and two more clear the timer and restore the delay.
        int normal = GameCanvas.frameDelay;
        throwAndCut(7, Phone.ICE);
        assertEquals(100, FruitGameScreen.freezeTimer);
        assertEquals(normal + 20, GameCanvas.frameDelay);
        frames(99);
        assertEquals(normal + 20, GameCanvas.frameDelay);
        frames(2);
        assertEquals(0, FruitGameScreen.freezeTimer);
        assertEquals(normal, GameCanvas.frameDelay);
    }

    /** The rows of a part of the black image that show any ink. */
    int inkRows(int top, int height, int left, int width) {
        // Counts rows of the region that have any pixel that is not black. The image is black
        // between drawings, so this measures drawn text.
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        int rows = 0;
        for (int y = top; y < top + height; y++) {
            for (int x = left; x < left + width; x++) {
                if ((pixels[y * 240 + x] & 0xFFFFFF) != 0) {
                    rows++;
                    break;
                }
            }
        }
        return rows;
    }

    int lines(int top, int left, int width) {
        int lineHeight = GameCanvas.fontHeight;
        int count = 0;
        // Counts the line-height bands, up to eight from top, that hold any ink.
        for (int line = 0; line < 8; line++) {
            if (inkRows(top + line * lineHeight, lineHeight, left, width) > 0) {
                count++;
            }
        }
        return count;
    }

    void drawText(String text, int width, int height) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        GameUtils.drawTextPanel(g, text, 0, 0, width, height, Graphics.TOP | Graphics.LEFT, 0xFFFFFF);
    }

    @Test
    public void textWrapsAtMarksAndAtTheBoxWidth() {
        // "/n" splits the text into two lines even though it fits the width.
        drawText("Aa/nBb", 240, 100);
        assertEquals(2, lines(0, 0, 240));
        // A 40 px box forces word wrapping into at least three lines, and the clip keeps every
        // pixel left of x 40.
        drawText("one two three four five six", 40, 200);
        assertTrue(lines(0, 0, 40) >= 3);
        assertEquals("nothing past the box", 0, inkRows(0, 200, 40, 200));
    }

    @Test
    public void textTallerThanItsBoxScrollsUpAndLeavingSetsItBack() {
        int lineHeight = GameCanvas.fontHeight;
        // Five lines, the middle three empty, in a box two lines high: the text can scroll 3 line
        // heights, which lineHeight*3 one-pixel draws use up.
        String text = "1/n/n/n/n5";
        drawText(text, 100, lineHeight * 2);
        assertTrue(inkRows(0, lineHeight, 0, 100) > 0);
        assertEquals(0, inkRows(lineHeight, lineHeight, 0, 100));
        for (int i = 0; i < lineHeight * 3; i++) {
            drawText(text, 100, lineHeight * 2);
        }
        assertEquals("the first line has gone up", 0, inkRows(0, lineHeight, 0, 100));
        assertTrue("the last line shows", inkRows(lineHeight, lineHeight, 0, 100) > 0);
        // stopPlayback and then closeHelp each set the scroll back, so the next draw shows "1" in
        // the top line again.
        GameUtils.stopPlayback();
        drawText(text, 100, lineHeight * 2);
        assertTrue("back at the top", inkRows(0, lineHeight, 0, 100) > 0);
        for (int i = 0; i < lineHeight * 3; i++) {
            drawText(text, 100, lineHeight * 2);
        }
        GameUtils.closeHelp();
        drawText(text, 100, lineHeight * 2);
        assertTrue("back at the top", inkRows(0, lineHeight, 0, 100) > 0);
    }

    @Test
    public void numbersAreDrawnDigitByDigitFromTheSheet() {
        // A 40x4 sheet of ten 4 px cells whose red value encodes the digit, digit*20+10: column 17
        // falls in cell 4, red 90.
        int[] cells = new int[40 * 4];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = 0xFF000000 | ((i % 40) / 4 * 20 + 10) << 16;
        }
        Image sheet = Image.createRGBImage(cells, 40, 4, false);
        // "407" left-anchored at x 10: pixels 11, 15 and 19 fall in the cells for 4, 0 and 7 (red
        // 90, 10, 150).
        GameUtils.drawNumber(g, sheet, "407", 10, 10, 4, 4);
        // Anchor 24 is TOP|RIGHT, so "12" ends at x 100 and starts at 92. Pixels 93 and 97 fall in
        // the cells for 1 and 2 (red 30, 50).
        GameUtils.drawNumber(g, sheet, "12", 100, 30, 4, 4, 24);
        int[] pixels = new int[240 * 320];
        image.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        assertEquals(4 * 20 + 10, pixels[11 * 240 + 11] >> 16 & 0xFF);
        assertEquals(10, pixels[11 * 240 + 15] >> 16 & 0xFF);
        assertEquals(7 * 20 + 10, pixels[11 * 240 + 19] >> 16 & 0xFF);
        assertEquals(1 * 20 + 10, pixels[31 * 240 + 93] >> 16 & 0xFF);
        assertEquals(2 * 20 + 10, pixels[31 * 240 + 97] >> 16 & 0xFF);
    }
}
