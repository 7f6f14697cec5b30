package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {
   private Image sheet;
   // animations[n] holds the steps of animation n as x, y, w, h on the sheet
   private int[][] animations;
   private int animation;
   private int step;

   public Sprite(Image sheet, int[][] animations) {
      this.sheet = sheet;
      // The array is kept as given, not copied.
      this.animations = animations;
   }

   // a copy shares the sheet and the frame data, with its own animation and step
   public Sprite(Sprite sprite) {
      this(sprite.sheet, sprite.animations);
   }

   public void setFrame(int index) {
      // Choosing the current animation again keeps its step, so it can be set every frame without
      // restarting.
      if (this.animation != index) {
         this.animation = index;
         this.step = 0;
      }
   }

   public void nextFrame() {
      // Wraps to 0 after the last step. Callers read a 0 after nextFrame as a finished one-shot
      // animation.
      if (++this.step >= this.getFrameCount()) {
         this.step = 0;
      }
   }

   public int getFrame() {
      return this.step;
   }

   public int getFrameCount() {
      // Four numbers per step; any remainder is dropped.
      return this.animations[this.animation].length / 4;
   }

   public int getWidth() {
      return this.animations[this.animation][this.step * 4 + 2];
   }

   public int getHeight() {
      return this.animations[this.animation][this.step * 4 + 3];
   }

   // the frame is drawn centred on x with its bottom edge on y
   public void render(Graphics g, int x, int y) {
      int[] frames = this.animations[this.animation];
      int i = this.step * 4;
      g.drawRegion(this.sheet, frames[i], frames[i + 1], frames[i + 2], frames[i + 3], 0, x, y, Graphics.BOTTOM | Graphics.HCENTER);
   }
}
