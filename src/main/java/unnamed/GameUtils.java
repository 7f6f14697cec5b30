/*
 * Static helpers shared by the game screens: image and sprite loading, random numbers, vibration,
 * backgrounds, wrapped scrolling text, digit images, the tutorial banner, juice stains, and the
 * saved records. Several helpers keep state between frames in static fields. The banner is stored
 * by drawBanner and drawn by drawTutorialArrow until stepState leaves 1. The text scroll offset
 * grows on each drawTextPanel call until stopPlayback, closeHelp or resetState sets it back.
 * Stains queued by addStain are drawn and advanced by drawEffects. saveAll and loadAll must read
 * and write the same field order in one record.
 */
package unnamed;

import basic.BeginMidlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class GameUtils {
   public static Image resultBackground = null;
   // tutorial banner: 0 none, 1 shown, 2 read
   public static int stepState = 0;
   /**
    * The banner fields hold what drawBanner was given, so that drawTutorialArrow can redraw it on
    * every frame.
    */
   private static String bannerText;
   private static int bannerX;
   private static int bannerY;
   private static int bannerWidth;
   private static int bannerHeight;
   private static int bannerColor;
   // how far a text taller than its box has scrolled up
   private static int scrollY = 0;
   // juice stains left by cut fruit, with their positions
   private static Vector stains = new Vector();
   private static Vector stainPositions = new Vector();
   private static Random random = new Random();
   private static final String storeName = "FruitNinja";

   /**
    * Returns null when the image cannot be created, after printing the stack trace, so callers get
    * a null image instead of an exception.
    */
   public static Image loadImage(String path) {
      try {
         return Image.createImage(path);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   // a .sprite file holds a line an animation, each step x,y,w,h on the sheet
   public static Sprite loadSprite(String spritePath, String imagePath) {
      try {
         InputStream in = GameUtils.class.getResourceAsStream(spritePath);
         Vector animations = new Vector();
         Vector numbers = new Vector();
         // number is -1 while no digit has been read, so a run of non-digit characters between
         // values does not add a 0.
         int number = -1;
         int c;
         do {
            c = in.read();
            if (c >= '0' && c <= '9') {
               // Builds a value digit by digit, for example "12": 1, then 1*10+2 = 12.
               number = (number < 0 ? 0 : number * 10) + c - '0';
               continue;
            }

            if (number >= 0) {
               numbers.addElement(new Integer(number));
               number = -1;
            }

            // A newline or the end of the stream (read returns -1) closes the current animation. A
            // blank line, or a line with no digits, adds none.
            if ((c == '\n' || c < 0) && numbers.size() > 0) {
               int[] frames = new int[numbers.size()];
               for (int i = 0; i < frames.length; ++i) {
                  frames[i] = ((Integer) numbers.elementAt(i)).intValue();
               }

               animations.addElement(frames);
               numbers.removeAllElements();
            }
         } while (c >= 0);

         in.close();
         int[][] data = new int[animations.size()][];
         animations.copyInto(data);
         // Any failure, such as a missing resource or a bad number, is printed, and the method
         // returns null instead of a sprite.
         return new Sprite(loadImage(imagePath), data);
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   // both ends included
   public static int randomInt(int min, int max) {
      // For example, randomInt(0, 1) calls nextInt(2) and gives 0 or 1. max below min makes
      // nextInt's bound non-positive.
      return min + random.nextInt(max - min + 1);
   }

   public static void vibrate(int duration) {
      Display.getDisplay(BeginMidlet.instance).vibrate(duration);
   }

   // 0 the plain background, 1 the result screen's panel
   public static void drawBackground(Graphics g, int mode) {
      if (mode == 0) {
         g.setColor(0x3C2414);
         g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
      } else {
         if (resultBackground == null) {
            resultBackground = loadImage("/ui/jsbj.png");
         }

         g.drawImage(resultBackground, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
      }
   }

   // the text wrapped to the box, "/n" starts a line; taller text scrolls up
   public static void drawTextPanel(Graphics g, String text, int x, int y, int w, int h, int anchor, int color) {
      // The wrapping measures with the font currently set on g, so the caller must set the font
      // before calling.
      Font font = g.getFont();
      Vector lines = new Vector();
      int start = 0;
      // The loop runs again when start equals the length. "a/n" therefore yields "a" and then an
      // empty line, while "a" yields one line, because start becomes 3 > 1.
      while (start <= text.length()) {
         int end = text.indexOf("/n", start);
         if (end < 0) {
            end = text.length();
         }

         String line = text.substring(start, end);
         // Each pass finds the longest prefix that fits, with at least one character. It then
         // moves the cut back to just after the last space before it, so words stay whole and the
         // space stays at the end of the piece.
         while (font.stringWidth(line) > w) {
            int cut = 1;
            while (font.substringWidth(line, 0, cut + 1) <= w) {
               ++cut;
            }

            int space = line.lastIndexOf(' ', cut);
            if (space > 0) {
               cut = space + 1;
            }

            lines.addElement(line.substring(0, cut));
            line = line.substring(cut);
         }

         lines.addElement(line);
         start = end + 2;
      }

      int textHeight = lines.size() * font.getHeight();
      // Each call scrolls one pixel, until the bottom of the last line reaches the bottom of the
      // box. For 5 lines of 16 px in a 32 px box, scrollY stops at 80 - 32 = 48.
      if (textHeight > h && scrollY < textHeight - h) {
         ++scrollY;
      }

      // The clip hides the lines scrolled above or below the box. It is set back to the full
      // screen afterwards, so later drawing is not cut.
      g.setClip(x, y, w, h);
      g.setColor(color);
      for (int i = 0; i < lines.size(); ++i) {
         g.drawString((String) lines.elementAt(i), x, y + i * font.getHeight() - scrollY, anchor);
      }

      g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
   }

   public static void drawNumber(Graphics g, Image sheet, String digits, int x, int y, int cellWidth, int cellHeight) {
      drawNumber(g, sheet, digits, x, y, cellWidth, cellHeight, Graphics.TOP | Graphics.LEFT);
   }

   // each digit from a sheet of ten cells 0-9
   public static void drawNumber(Graphics g, Image sheet, String digits, int x, int y, int cellWidth, int cellHeight, int anchor) {
      // Only the RIGHT bit is checked. With it, x is the right edge: "12" in 4 px cells at x 100
      // starts at 92. Any other anchor starts at x.
      int left = (anchor & Graphics.RIGHT) != 0 ? x - digits.length() * cellWidth : x;

      for (int i = 0; i < digits.length(); ++i) {
         // The digit picks its cell on the sheet: '7' with 4 px cells takes source x 28.
         int digit = digits.charAt(i) - '0';
         g.drawRegion(sheet, digit * cellWidth, 0, cellWidth, cellHeight, 0, left + i * cellWidth, y, Graphics.TOP | Graphics.LEFT);
      }
   }

   // sets the tutorial's banner, drawn by drawTutorialArrow
   public static void drawBanner(String text, int x, int y, int w, int h, int color) {
      bannerText = text;
      bannerX = x;
      bannerY = y;
      bannerWidth = w;
      bannerHeight = h;
      bannerColor = color;
      stepState = 1;
   }

   /**
    * Draws nothing unless a banner is showing (stepState 1). Once a tap with x above 0 or the key
    * consumed through Input.consumeKey sets stepState to 2, the banner stays hidden until
    * drawBanner sets it again.
    */
   public static void drawTutorialArrow(Graphics g) {
      if (stepState != 1) {
         return;
      }

      g.setColor(GameCanvas.colorBlack);
      g.fillRect(bannerX, bannerY, bannerWidth, bannerHeight);
      g.setColor(bannerColor);
      g.drawRect(bannerX, bannerY, bannerWidth, bannerHeight);
      g.drawString(bannerText, bannerX + bannerWidth / 2, bannerY + (bannerHeight - GameCanvas.fontHeight) / 2, Graphics.TOP | Graphics.HCENTER);
      // the arrow points down to the play
      int arrowX = bannerX + bannerWidth / 2;
      int arrowY = bannerY + bannerHeight + 4;
      g.fillTriangle(arrowX - 10, arrowY, arrowX + 10, arrowY, arrowX, arrowY + 12);
      // a tap or the select key marks it read
      if (GameCanvas.getPointerX() > 0 || Input.consumeKey(131136)) {
         stepState = 2;
      }
   }

   // the tutorial's clock stays at its start while a banner shows
   public static void resetTutorialTimer() {
      FruitGameScreen.elapsedTime = 0L;
   }

   /**
    * stains and stainPositions are parallel Vectors, so an element's index in one matches its
    * position in the other. They are always added to and removed from together.
    */
   public static void addStain(Sprite stain, int x, int y) {
      stains.addElement(stain);
      stainPositions.addElement(new int[]{x, y});
   }

   // the stains, each until its animation ends
   public static void drawEffects(Graphics g) {
      // The loop walks backwards, so removeElementAt does not shift an element that has not been
      // visited yet. A stain goes once nextFrame wraps its step back to 0, which is after its last
      // step has been drawn.
      for (int i = stains.size() - 1; i >= 0; --i) {
         Sprite stain = (Sprite) stains.elementAt(i);
         int[] position = (int[]) stainPositions.elementAt(i);
         stain.render(g, position[0], position[1]);
         stain.nextFrame();
         if (stain.getFrame() == 0) {
            stains.removeElementAt(i);
            stainPositions.removeElementAt(i);
         }
      }
   }

   /**
    * Resets the scroll, so the next text panel starts at its top.
    */
   public static void stopPlayback() {
      scrollY = 0;
   }

   /**
    * Resets the scroll, like stopPlayback, so help reopened later starts at its first line.
    */
   public static void closeHelp() {
      scrollY = 0;
   }

   /**
    * Hides the banner, resets the scroll and drops all pending stains.
    */
   public static void resetState() {
      stepState = 0;
      scrollY = 0;
      stains.removeAllElements();
      stainPositions.removeAllElements();
   }

   public static void resetRound() {
      resetState();
   }

   // the bests and the tutorial's flag in one record
   public static void saveAll() {
      // Writes two ints and a boolean. On a new store the record added first is read back as id 1,
      // and later saves overwrite that id. A failure is printed and not passed on, so the old
      // record stays.
      try {
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         out.writeInt(MainMenu.lifeBestScore);
         out.writeInt(MainMenu.timeBestScore);
         out.writeBoolean(MainMenu.compactLayout);
         byte[] data = bytes.toByteArray();
         RecordStore store = RecordStore.openRecordStore(storeName, true);
         if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
         } else {
            store.setRecord(1, data, 0, data.length);
         }

         store.closeRecordStore();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   // on a first start there is no store and the defaults stand
   public static void loadAll() {
      // Opening with create set to false throws RecordStoreNotFoundException when nothing was
      // saved, and the fields keep their current values. The reads must stay in the order saveAll
      // writes them.
      try {
         RecordStore store = RecordStore.openRecordStore(storeName, false);
         DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
         MainMenu.lifeBestScore = in.readInt();
         MainMenu.timeBestScore = in.readInt();
         MainMenu.compactLayout = in.readBoolean();
         store.closeRecordStore();
      } catch (RecordStoreNotFoundException e) {
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
