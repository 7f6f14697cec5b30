/*
 * Runs the game loop for a full-screen MIDP canvas, switching between the menu and the fruit game
 * by screenState and keeping most shared state in static fields. The constructor builds both
 * screens, shows the canvas and starts a thread whose run() repaints at a fixed frame delay until
 * running goes false, then opens any pending URL and quits the midlet. Sound requests only record
 * a path and set soundPending; the game thread creates and starts the player on its next unpaused
 * frame. Key and touch events become bits of Input.keyState for the screens to read.
 */
package unnamed;

import basic.BeginMidlet;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class GameCanvas extends Canvas implements Runnable {
   public static int screenWidth = 240;
   public static int screenHeight = 320;
   public static byte mode = 0;
   // when set, screens draw text in place of their images
   public static boolean textOnly = false;
   public static int colorRed = 16711680;
   public static int colorWhite = 16777215;
   public static int colorBlack = 0;
   /**
    * Selects what paint() draws: 0 the menu, 1 the game, 6 ends the loop; other values draw no
    * screen.
    */
   public static byte screenState = 0;
   /**
    * Frame period in milliseconds that run() aims for; frameDelay starts from it, addFrameDelay
    * shifts frameDelay and resetFrameDelay restores it.
    */
   static int defaultFrameDelay = 60;
   public static int frameDelay;
   private static Thread gameThread;
   private FruitGameScreen gameScreen;
   private MainMenu menuScreen;
   /**
    * Starts true, so the constructor clears it first; startGame only launches the thread while it
    * is false.
    */
   public static boolean running = true;
   public static long elapsedTime;
   public static boolean paused;
   public static boolean isReady = false;
   public static GameCanvas instance;
   public static final Font smallFont;
   public static final int fontHeight;
   public static final int fontCharWidth;
   public static String helpText;
   public static String aboutText;
   /**
    * When set, run() passes urlToOpen to platformRequest after the loop ends, just before the
    * midlet quits.
    */
   public static boolean urlPending;
   public static String urlToOpen;
   static boolean hasSound;
   public static String soundPath;
   public static byte soundPriority;
   /**
    * Set by playSound and setVolume; startSound on the game thread consumes it on the next frame
    * and clears it, whether or not a player could be created.
    */
   public static boolean soundPending;
   public static int score;
   public static int lives;
   public static Player player;
   /**
    * Level handed to VolumeControl; while it is 0 startSound does nothing, so no player is
    * created.
    */
   public static byte volume;
   private static VolumeControl volumeControl;
   public static byte loopCount;
   public static boolean soundEnabled;
   /**
    * Both stay -1 while no pointer is down; pointerPressed uses that to record pointerStartX on
    * first contact.
    */
   public static int pointerX;
   public static int pointerY;
   public static int pointerStartX;

   static {
	   frameDelay = defaultFrameDelay;
	   paused = false;
	   smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	   fontHeight = smallFont.getHeight();
	   fontCharWidth = smallFont.stringWidth("\u5bbd");
	   helpText = "C\u043f\u0440\u0430\u0432\u043a\u0430/n /n\u0412 \u0438\u0433\u0440\u0435 Fruit Ninja \u0432\u044b \u0434\u043e\u043b\u0436\u043d\u044b \u043f\u0440\u043e\u044f\u0432\u0438\u0442\u044c \u0441\u0432\u043e\u0438 \u043d\u0430\u0432\u044b\u043a\u0438 \u0432 \u043d\u0430\u0440\u0435\u0437\u0430\u043d\u0438\u0438 \u0444\u0440\u0443\u043a\u0442\u043e\u0432. \u0421\u043e\u0447\u043d\u044b\u0435 \u0442\u0440\u043e\u043f\u0438\u0447\u0435\u0441\u043a\u0438\u0435 \u0444\u0440\u0443\u043a\u0442\u044b \u0431\u0443\u0434\u0443\u0442 \u0432\u0437\u043c\u044b\u0432\u0430\u0442\u044c \u0432 \u0432\u043e\u0437\u0434\u0443\u0445 \u043e\u0434\u0438\u043d \u0437\u0430 \u0434\u0440\u0443\u0433\u0438\u043c. \u0412\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043c\u043e\u043c\u0435\u043d\u0442 \u0438 \u0440\u0430\u0441\u043f\u043e\u043b\u043e\u0432\u0438\u043d\u0442\u0435 \u0438\u0445, \u0434\u0435\u043b\u0430\u0439\u0442\u0435 \u043a\u043e\u043c\u0431\u043e, \u0438 \u0437\u0430\u0440\u0430\u0431\u0430\u0442\u044b\u0432\u0430\u0439\u0442\u0435 \u0435\u0449\u0435 \u0431\u043e\u043b\u044c\u0448\u0435 \u043e\u0447\u043a\u043e\u0432!/n\u041f\u043e\u043c\u0438\u043c\u043e \u0440\u0435\u0436\u0438\u043c\u0430 \"\u043d\u0430 \u0432\u044b\u0436\u0438\u0432\u0430\u043d\u0438\u0435\", \u0433\u0434\u0435 \u043d\u0435\u043b\u044c\u0437\u044f \u043f\u0440\u043e\u043f\u0443\u0441\u043a\u0430\u0442\u044c \u0444\u0440\u0443\u043a\u0442\u044b \u0438 \u0440\u0430\u0437\u0440\u0443\u0431\u0430\u0442\u044c \u0431\u043e\u043c\u0431\u044b, \u0432 \u0438\u0433\u0440\u0435 \u0435\u0441\u0442\u044c \u0435\u0449\u0435 \u0440\u0435\u0436\u0438\u043c \"\u043d\u0430 \u0432\u0440\u0435\u043c\u044f\", \u0433\u0434\u0435 \u0432\u044b \u0434\u043e\u043b\u0436\u043d\u044b \u0443\u0441\u043f\u0435\u0442\u044c \u043f\u043e\u043a\u0440\u043e\u0448\u0438\u0442\u044c \u043a\u0430\u043a \u043c\u043e\u0436\u043d\u043e \u0431\u043e\u043b\u044c\u0448\u0435\u0435 \u0447\u0438\u0441\u043b\u043e \u0444\u0440\u0443\u043a\u0442\u043e\u0432 \u0437\u0430 \u043e\u0442\u0432\u0435\u0434\u0435\u043d\u043d\u043e\u0435 \u0432\u0440\u0435\u043c\u044f. \u0412 \u044d\u0442\u043e\u043c \u0440\u0435\u0436\u0438\u043c\u0435 \u043d\u0435\u0442 \u0431\u043e\u043c\u0431, \u0430 \u0431\u043e\u043d\u0443\u0441\u044b \u0432 \u0432\u0438\u0434\u0435 \u0447\u0430\u0441\u043e\u0432 \u0431\u0443\u0434\u0443\u0442 \u043e\u0447\u0435\u043d\u044c \u043f\u043e\u043b\u0435\u0437\u043d\u044b. /n /n\u0416\u0435\u043b\u0430\u0435\u043c \u0443\u0434\u0430\u0447\u0438!";
	   aboutText = "\u041e\u0431 \u0438\u0433\u0440\u0435 Fruit Ninja/n /n\u0421\u0430\u0439\u0442: www.studio.example/n /n\u041f\u0435\u0440\u0435\u0432\u0435\u043b \u043d\u0430 \u0440\u0443\u0441\u0441\u043a\u0438\u0439:/nAlex Smirnov/n\u0415-mail:/nalex.smirnov@mail.example/n /n\u041f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0430: /nsupport@studio.example /n /n(c) 2011-2012/nSTUDIO.EXAMPLE";
	   urlPending = false;
	   urlToOpen = "";
	   hasSound = false;
	   soundPath = null;
	   soundPriority = 0;
	   soundPending = false;
	   score = 0;
	   lives = 0;
	   player = null;
	   volume = 0;
	   volumeControl = null;

	   soundEnabled = true;
	   pointerX = -1;
	   pointerY = -1;
	   pointerStartX = 1;
   }

   public GameCanvas() {
      // Screens are built before the canvas is shown, so paint() has a menuScreen to draw.
      this.initScreens();
      Display.getDisplay(BeginMidlet.instance).setCurrent(this);
      this.setFullScreenMode(true);
      // running starts true in the static block; clearing it lets startGame below launch the
      // thread.
      running = false;
      paused = true;
      // Read after setFullScreenMode so the sizes cover the whole display.
      screenWidth = this.getWidth();
      screenHeight = this.getHeight();
      instance = this;
      this.startGame();
   }

   public static void addFrameDelay(int amount) {
      frameDelay += amount;
   }

   public static void resetFrameDelay() {
      frameDelay = defaultFrameDelay;
   }

   public static GameCanvas getInstance() {
      return instance;
   }

   public void initScreens() {
      this.gameScreen = new FruitGameScreen();
      this.menuScreen = new MainMenu();
      this.gameScreen.loadResources();
   }

   public void showMainMenu() {
      if (this.menuScreen == null) {
         this.menuScreen = new MainMenu();
      }

      // Both show methods make the menu active by setting screenState to 0; the menu picks its
      // page through resetMenu or enterModeSelect.
      this.menuScreen.resetMenu();
      screenState = 0;
   }

   public void showModeSelect() {
      if (this.menuScreen == null) {
         this.menuScreen = new MainMenu();
      }

      this.menuScreen.enterModeSelect();
      screenState = 0;
   }

   protected void paint(Graphics graphics) {
      graphics.setFont(smallFont);
      switch (screenState) {
         case 0:
            this.menuScreen.paint(graphics);
            break;
         case 1:
            // Game state advances inside paint, so game speed follows the repaint rate; case 1
            // then falls through to the break below.
            this.gameScreen.updateItems();
            this.gameScreen.render(graphics);
         case 2:
         case 3:
         case 4:
         default:
            break;
         case 6:
            // Only ends the loop; run() then handles the pending URL and quits.
            this.stopGame();
      }

      // Drawn last so the continue dialog sits over whichever screen was painted; hideNotify sets
      // this flag.
      if (FruitGameScreen.suspended) {
         FruitGameScreen.renderContinueDialog(graphics);
      }

   }

   public void run() {
      while(running) {
         if (!paused) {
            long frameStart = System.currentTimeMillis();
            this.repaint();
            long frameEnd = System.currentTimeMillis();
            // elapsedTime only adds the measured span around repaint(), and only while effectMode
            // is 0.
            if (FruitGameScreen.effectMode == 0) {
               elapsedTime += frameEnd - frameStart;
            }

            // a player still running when a new sound is due is stopped
            if (soundPending && player != null && player.getState() == Player.STARTED) {
               try {
                  player.stop();
               } catch (Exception e) {
               }
            }

            // Creates and starts the requested player after any running one has been stopped
            // above.
            startSound();

            long sleepTime;
            // Pads each frame to frameDelay: with 60 ms and a 15 ms repaint the thread sleeps 45
            // ms; a frame of 60 ms or more sleeps 0.
            if (frameEnd - frameStart < frameDelay) {
               sleepTime = frameDelay - (frameEnd - frameStart);
            } else {
               sleepTime = 0L;
            }

            try {
               Thread.sleep(sleepTime);
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            // While paused the loop only polls every millisecond, without repainting or handling
            // sound.
            try {
               Thread.sleep(1L);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      // Reached only after running goes false; the URL is requested before quit, while the midlet
      // is still running.
      if (urlPending) {
         try {
            BeginMidlet.instance.platformRequest(urlToOpen);
         } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
         }
      }

      BeginMidlet.instance.quit();

   }

   public static void playSound(String path, int loops) {
      // Null or empty paths are ignored and leave the current player alone.
      if (path != null && !path.equals("")) {
         // The old player is released at once, stopped from STARTED and deallocated from
         // PREFETCHED before close, so startSound can build a fresh one.
         if (player != null) {
            try {
               if (player.getState() == Player.STARTED) {
                  player.stop();
               }

               if (player.getState() == Player.PREFETCHED) {
                  player.deallocate();
               }

               player.close();
               player = null;
            } catch (MediaException e) {
               e.printStackTrace();
            }
         }

         soundPath = path;
         loopCount = (byte)loops;
         // No player is created here; the game thread does it on its next unpaused frame.
         soundPending = true;
      }
   }

   public static void stopSound(boolean release) {
      try {
         if (player != null) {
            // release true frees the player and its volume control and zeroes volume, so later
            // sounds stay silent until setVolume gives a non-zero level; false only stops it so
            // resumeSound can restart it.
            if (release) {
               if (player.getState() == Player.STARTED) {
                  player.stop();
               }

               if (player.getState() == Player.PREFETCHED) {
                  player.deallocate();
               }

               player.close();
               player = null;
               volumeControl = null;
               volume = 0;
            } else {
               player.stop();
            }
         }
      } catch (Exception e) {
      }

      // Cleared in both cases, so a queued sound is dropped too.
      soundPending = false;
   }

   public static void resumeSound() {
      try {
         if (player != null) {
            player.start();
         }
      } catch (Exception e) {
      }

   }

   public static void setVolume(int level) {
      // Ignored until some sound has been requested.
      if (soundPath == null) {
         return;
      }

      if (level != 0) {
         volume = (byte)level;
         if (volumeControl != null) {
            volumeControl.setLevel(level);
         } else {
            // With no control yet, the sound is queued again so startSound creates a player that
            // applies this level.
            soundPending = true;
         }
      } else {
         // Level 0 mutes: the player is released and volume set to 0.
         stopSound(true);
      }
   }

    private void startSound() {
        // Loads the WAV resource at soundPath, walks it through realize and prefetch, sets the
        // loop count, starts it and applies volume through its VolumeControl when the platform
        // offers one.
        if (soundPending && volume != 0) {
            try {
                player = Manager.createPlayer(
                        this.getClass().getResourceAsStream(soundPath),
                        "audio/x-wav"
                );

                if (player.getState() == Player.UNREALIZED) {
                    player.realize();
                }

                if (player.getState() == Player.REALIZED) {
                    player.prefetch();
                }

                player.setLoopCount(loopCount);
                player.start();

                volumeControl = (VolumeControl) player.getControl("VolumeControl");
                if (volumeControl != null) {
                    volumeControl.setLevel(volume);
                }
            } catch (MediaException e) {
                // Corrupt or unsupported format
                e.printStackTrace();

            } catch (IOException e) {
                // I/O error reading the resource
                e.printStackTrace();

            } catch (IllegalArgumentException e) {
                // Missing resource
                e.printStackTrace();
            }

            // Cleared even after a failure, so a bad resource is tried once rather than every
            // frame.
            soundPending = false;
        }
    }

   public void keyPressed(int keyCode) {
      // The absolute value is what gets matched against Input.keyCodes, so negative codes find the
      // same entries.
      keyCode = Math.abs(keyCode);
      // bit 0 is set while no key is held
      Input.keyState &= -2;

      // Index 0 is skipped because bit 0 is the no-key flag; a match sets bit index, e.g.
      // keyCodes[3], the '2' key, sets bit 3.
      for(int index = Input.keyCodes.length - 1; index > 0; --index) {
         if (Input.keyCodes[index] == keyCode) {
            Input.keyState |= 1 << index;
            break;
         }
      }

   }

   protected void keyReleased(int keyCode) {
      keyCode = Math.abs(keyCode);
      // Any release sets the no-key bit again, even while other keys are still held.
      Input.keyState |= 1;

      for(int index = Input.keyCodes.length - 1; index > 0; --index) {
         if (Input.keyCodes[index] == keyCode) {
            Input.keyState &= ~(1 << index);
            break;
         }
      }

   }

   public void startGame() {
      // Guarded so a second call cannot start another thread while one runs.
      if (!running) {
         paused = false;
         elapsedTime = 0L;
         running = true;
         gameThread = new Thread(this);
         // Key codes are filled before the thread starts.
         Input.initKeyCodes();
         gameThread.start();
      }
   }

   public static void stopGame() {
      running = false;
   }

   public void showNotify() {
   }

   public void hideNotify() {
      // When the canvas is hidden mid-run, held keys are dropped and the game is flagged suspended
      // so paint shows the continue dialog.
      if (running) {
         Input.clearKeyState();
         FruitGameScreen.suspended = true;
      }
   }

   public static int getPointerX() {
      return pointerX;
   }

   public static int getPointerY() {
      return pointerY;
   }

   protected void pointerPressed(int x, int y) {
      // -1 marks no press in progress, so pointerStartX keeps the x of the first touch.
      if (pointerX == -1) {
         pointerStartX = x;
      }

      pointerX = x;
      pointerY = y;
      // A 2x2 box at the touch point is tested against 48x48 squares in the bottom-left and
      // bottom-right corners, which press keyCodes[18] and keyCodes[19]; on a 240x320 screen a
      // touch at (10,300) hits the left one.
      if (Input.intersects(x, y, 2, 2, 0, this.getHeight() - 48, 48, 48)) {
         this.keyPressed(Input.keyCodes[18]);
      } else if (Input.intersects(x, y, 2, 2, this.getWidth() - 48, this.getHeight() - 48, 48, 48)) {
         this.keyPressed(Input.keyCodes[19]);
      }

   }

   protected void pointerReleased(int x, int y) {
      // Marks no press in progress for the next pointerPressed.
      pointerX = -1;
      pointerY = -1;
      pointerStartX = -1;
   }
}
