package unnamed;

import basic.BeginMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

public class CanvasRegistry {
   // the canvas becomes the screen the phone shows
   public static void register(Canvas canvas) {
      Display.getDisplay(BeginMidlet.instance).setCurrent(canvas);
   }
}
