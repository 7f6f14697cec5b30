/*
 * Starts the game on the first startApp only: it loads the saved records, then builds the game
 * canvas. A resume keeps the same canvas. Destroying the MIDlet stops the game, whether the
 * platform does it or quit does, and quit then reports the MIDlet as destroyed.
 */
package basic;

import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameUtils;

public class BeginMidlet extends MIDlet {
   public static BeginMidlet instance;
   private GameCanvas canvas;

   public BeginMidlet() {
      instance = this;
   }

   protected void startApp() {
      // a resume after pauseApp keeps the running game
      if (this.canvas == null) {
         GameUtils.loadAll();
         this.canvas = new GameCanvas();
      }
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
      GameCanvas.stopGame();
   }

   public void quit() {
      this.destroyApp(true);
      this.notifyDestroyed();
   }
}
