package unnamed;

import javax.microedition.lcdui.Graphics;

public class Projectile {
   // 0-5 fruit, 6 bomb, 7 ice, 8 clock
   public byte type;
   // 0 whole and flying, 1 hit
   public byte state = 0;
   // the keypad cell 1..9 it is thrown towards
   public int cell;
   private int posX;
   // the top edge of its frame
   public int posY;
   private int speedX;
   private int speedY;
   public int direction;
   private Sprite sprite;
   private Sprite knifeSprite;
   private Sprite effectSprite;

   public Projectile(byte type, Sprite sprite) {
      this.type = type;
      // Its own copy, so its animation step does not move other items built from the same sprite.
      this.sprite = new Sprite(sprite);
      this.direction = GameUtils.randomInt(0, 1);
   }

   // thrown up from below the bottom edge, its top at the cell when it turns
   public void setCell(int cell) {
      this.cell = cell;
      // Cells 1..9 run row by row in a 3 x 3 grid, with centres at 1/6, 3/6 and 5/6. Example: cell
      // 5 on 240 x 320 gives x 120 and y 160 minus half the frame height.
      int cellX = GameCanvas.screenWidth * ((cell - 1) % 3 * 2 + 1) / 6;
      int cellY = GameCanvas.screenHeight * ((cell - 1) / 3 * 2 + 1) / 6 - this.sprite.getHeight() / 2;
      this.posY = GameCanvas.screenHeight;
      this.speedY = 0;
      // Finds the smallest launch speed v with 1 + 2 + ... + v reaching the cell. render rises v,
      // v-1, ... 1, so the top turns at or just above it. Example: a rise of 100 needs v = 14,
      // which covers 105.
      for (int rise = 0; rise < this.posY - cellY; rise += this.speedY) {
         ++this.speedY;
      }

      this.speedX = this.direction == 1 ? 1 : -1;
      // Starts v pixels to the side, so after v one-pixel steps it is over cellX just as it turns.
      this.posX = cellX - this.speedX * this.speedY;
      this.speedY = -this.speedY;
   }

   // one frame of its flight, then it is drawn
   public void render(Graphics g) {
      if (!FruitGameScreen.suspended) {
         this.posX += this.speedX;
         // Moves by the current speed, then gravity adds one. While suspended it stays still but
         // is still drawn and animated.
         this.posY += this.speedY++;
      }

      // posY is the frame's top, and Sprite.render takes the bottom edge.
      int bottom = this.posY + this.sprite.getHeight();
      this.sprite.render(g, this.posX, bottom);
      this.sprite.nextFrame();
      this.knifeSprite = this.playOnce(this.knifeSprite, g, bottom);
      this.effectSprite = this.playOnce(this.effectSprite, g, bottom);
   }

   // one step of an effect over the item; null once its animation has played
   private Sprite playOnce(Sprite effect, Graphics g, int bottom) {
      if (effect == null) {
         return null;
      }

      effect.render(g, this.posX, bottom);
      effect.nextFrame();
      // An effect ends when nextFrame wraps to step 0.
      return effect.getFrame() == 0 ? null : effect;
   }

   public boolean collidesWith(int x, int y, int w, int h) {
      // posX is the centre, so the box starts half a frame width to the left.
      return Input.intersects(x, y, w, h, this.posX - this.sprite.getWidth() / 2, this.posY, this.sprite.getWidth(), this.sprite.getHeight());
   }

   // the cut of a fruit: the slash, the splash, its cut animation and the stain left behind
   public void cut(byte type, Sprite knife, int mode, Sprite splash, Sprite stain) {
      this.assignSprites(type, knife, splash);
      this.setSpriteMode(mode);
      if (stain != null) {
         // The stain is placed at the item's bottom edge.
         GameUtils.addStain(new Sprite(stain), this.posX, this.posY + this.sprite.getHeight());
      }
   }

   // the hit of a bomb, ice or clock; a bomb counts as one strike
   public void setHit(int hit) {
      this.state = (byte) hit;
      if (this.type == 6) {
         ++FruitGameScreen.misses;
         // Strikes end the round only in mode 0. Other modes count the bomb and go on. ">=" also
         // ends a count already past the limit.
         if (GameCanvas.mode == 0 && FruitGameScreen.misses >= FruitGameScreen.maxMisses) {
            FruitGameScreen.gameOver = true;
            FruitGameScreen.startSlideIn(1, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2, 40, 40, GameCanvas.screenHeight / 3);
         }
      }
   }

   public void assignSprites(byte type, Sprite knife, Sprite effect) {
      // Copies, so each item plays the effect from its own step.
      this.knifeSprite = knife == null ? null : new Sprite(knife);
      this.effectSprite = effect == null ? null : new Sprite(effect);
   }

   public void setSpriteMode(int mode) {
      this.sprite.setFrame(mode);
   }
}
