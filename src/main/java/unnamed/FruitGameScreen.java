/*
 * Runs one play screen of an MIDP game in which Projectile items are spawned into nine numbered
 * cells, struck by key or pointer, and removed once they fall below the screen. updateItems
 * advances spawning and removes fallen items. render draws the frame and reads input inside one of
 * three branches: the result panel after game over, the pause menu, or play. Most round state is
 * static (score, misses, life, freezeTimer, effectMode, the item Vector and the cached images), so
 * static helpers such as renderButtons and startSlideIn share it with instance code. effectMode
 * sequences a round: 1 slides HUD parts into place, 2 runs a three-step countdown, and 0 allows
 * ticking, spawning and cuts. GameCanvas.mode picks the rules: 0 ends after maxMisses uncut items,
 * 1 drains life every frame, and 2 walks the staged steps of updateTutorial.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class FruitGameScreen {
    /**
     * Most recent spawn delay in ticks, copied into spawnCountdown each time that countdown runs
     * out; once elapsedTime passes 2000 it includes a random offset from randomInt(-10, 2), so a
     * base of 30 lands roughly between 20 and 32.
     */
    private static int lastDelay = 30;
    /**
     * Full life for mode 1. resetGame copies it into life, renderHud subtracts one per unpaused
     * playing frame, and a type 8 hit adds 150 capped at this value, so at 1200 an untouched bar
     * empties after about 1200 frames.
     */
    public static int initialLife = 1200;
    /**
     * Current life in mode 1; going below 0 in renderHud ends the round.
     */
    public static int life;
    /**
     * Each cut of a type 0 to 5 item adds 10 plus 10 per current combo count; saveHighScore
     * compares it with the stored best for the mode.
     */
    public static int score = 0;
    /**
     * Counts type 0 to 5 items that left the screen uncut in mode 0; renderHud shows it as used
     * hearts, and reaching maxMisses ends the round.
     */
    public static int misses = 0;
    /**
     * Live Projectile list shared by spawning, input, drawing and removal; loadResources and
     * resetGame replace it with a new Vector, so no reference to the old one should be kept across
     * those calls.
     */
    private static Vector items = new Vector();
    /**
     * Indexed by projectile type: spawnItem passes fruitSprites[type], so every type that can be
     * spawned (0 to 8) needs an entry here.
     */
    Sprite[] fruitSprites = null;
    /**
     * Passed to every cut and assignSprites call; it stays null when GameCanvas.textOnly is set.
     */
    Sprite knifeSprite = null;
    /**
     * Loaded on the first frozen frame and dropped again once freezeTimer is back at 0.
     */
    Sprite bubbleSprite = null;
    /**
     * Splash sprites chosen by type in handleInput: this one for types 0 and 1, the two yellow
     * fields for types 2 to 4 by projectile direction, and the green one for type 5.
     */
    Sprite redSplashSprite;
    Sprite yellowSplashSprite;
    Sprite yellowSplashAltSprite;
    Sprite greenSplashSprite;
    Sprite stainSprite;
    /**
     * Second sprite handed to assignSprites when a type 7 or type 8 item is hit.
     */
    Sprite nzSprite;
    /**
     * Round tick counter, advanced once per updateSpawns call during play; it picks the wave tier,
     * enables the random delay offset after 2000, sets the cooldown lengths and drives the
     * tutorial timer. Mode 1 starts it at 3000.
     */
    public static long elapsedTime = 0L;
    /**
     * Tip image paths; renderTip picks one at random per showing.
     */
    String[] tipPaths = new String[5];
    /**
     * These images are loaded lazily at their draw sites when null and then kept. Setting a field
     * back to null forces a reload, which is how menuButtonImage switches between its two variants
     * and how clearImages releases them.
     */
    static Image numberFont = null;
    static Image heartImage = null;
    static Image topBarImage = null;
    static Image menuButtonImage = null;
    static Image againButtonImage = null;
    static Image backButtonImage = null;
    static Image yesImage = null;
    static Image noImage = null;
    static Image scoreIconImage = null;
    static Image resultImage = null;
    static Image tipImage = null;
    static Image countdownImage = null;
    static Image scoreBgImage = null;
    static Image comboImage = null;
    static Image hitImage = null;
    static Image confirmExitImage = null;
    /**
     * Frames left of the freeze started by a type 7 hit (set to 100). renderFreezeEffect counts it
     * down only in modes 0 and 2, and renderButtons loads the alternate menu button image while it
     * is positive.
     */
    public static int freezeTimer;
    /**
     * Round phase: 1 while slide-in offsets shrink, 2 while renderCountdown runs, 0 for play.
     * Ticking, spawning and cut input only run at 0, and the mode 1 life drain waits for it as
     * well.
     */
    public static byte effectMode;
    /**
     * Pause menu slide: 1 raises menuOffsetX by 30 per frame toward 0, 2 lowers it toward
     * -screenWidth / 2, 0 holds still. handleMenuInput ignores keys until it is back at 0.
     */
    int menuSlideState;
    int menuOffsetX;
    /**
     * selectMenuItem dispatches on the label text rather than the index. renderMenu uses index i
     * for sprite frames i and i + length, so the order and count must match the menu sprite.
     */
    private String[] menuItems = new String[]{"\u8fd4\u56de\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e", "\u5e2e\u52a9", "\u8fd4\u56de\u83dc\u5355"};
    /**
     * Highlighted row; wraps at both ends in handleMenuInput.
     */
    private int menuIndex = 0;
    /**
     * Loaded by openMenu and dropped by closeMenu. With four labels, frames 0 to 3 are plain rows,
     * 4 to 7 highlighted rows, and 8 to 11 the volume states used through musicToggleSprite.
     */
    private static Sprite menuSprite;
    private static Sprite musicToggleSprite;
    /**
     * Remaining frames of the white flash; see renderFlash.
     */
    int flashFrames;
    int spawnInterval = 20;
    /**
     * Slide-in offsets in pixels set by startSlideIn. renderHud and renderGameOver shrink them
     * each frame and add them to draw positions, so the parts start off screen and move into
     * place; effectMode leaves 1 once they reach 0.
     */
    static int scoreShiftX;
    static int topBarX;
    static int buttonLeftShift;
    static int buttonRightShift;
    static int resultShiftY;
    /**
     * Frames spent in renderCountdown; it is reset to 0 when the countdown ends at tick 48.
     */
    int countdownTicks = 0;
    /**
     * Tip display time, reduced by 2 per frame from 50, so a tip stays up for about 26 frames.
     */
    int tipTimer = 50;
    /**
     * Frames the combo counter stays drawn after the last chained cut; handleInput resets it to
     * 20.
     */
    int comboFlashTimer = 20;
    /**
     * A value of 10 marks a newly triggered tip; the text branch of renderTip replaces 10 with a
     * random index before picking its text.
     */
    int tipIndex;
    short spawnCounter = 0;
    /**
     * Ticks before a gated type can spawn again. In mode 0 it gates type 7 (500 down to 200 ticks
     * by elapsedTime). In mode 1 it gates the roll that becomes type 8 while life is above a
     * quarter.
     */
    int bombCooldown;
    /**
     * Delay cycle in ticks. updateSpawns swaps in a longer array at each 1000-tick tier, so later
     * tiers have more 30-tick gaps before each 50-tick pause.
     */
    byte[] spawnDelays = new byte[]{30, 30, 40};
    /**
     * Position in spawnDelays, wrapped to 0 once it reaches the array length.
     */
    byte delayIndex = 0;
    /**
     * Ticks until the next wave. spawnWave decrements it and spawns at 0, and the following
     * updateSpawns refills it from the delay cycle. loadResources sets it to 10 and each tutorial
     * step change sets it to 5.
     */
    int spawnCountdown = 0;
    /**
     * Cell 1 to 9 of the uncut type 6 item in mode 0, or 0 when there is none. While it is set, no
     * second type 6 spawns and pickCell moves other items off that cell. It is cleared when that
     * item is hit or falls off.
     */
    int bombCell = 0;
    /**
     * Tutorial step 0 to 8: even steps show a banner and wait for GameUtils.stepState to reach 2,
     * and odd steps spawn limited item sets.
     */
    int tutorialStage = 0;
    /**
     * Spawn ticks since the current tutorial step began; it counts updateTutorial calls, not
     * frames.
     */
    int stageTicks;
    /**
     * Tutorial step 7 shows 60 minus this value and ends the step when it reaches 60.
     */
    int timerSeconds;
    /**
     * Set when misses reach maxMisses or life drops below 0; render then shows the result panel
     * once items is empty.
     */
    public static boolean gameOver;
    /**
     * While true, render draws the pause menu and updateItems does nothing, so items hold still.
     */
    public static boolean menuOpen;
    /**
     * Sub-panels of the open menu; handleMenuInput gives them the keys before the row list.
     */
    public static boolean helpOpen;
    public static boolean confirmExitOpen;
    /**
     * Number of hearts drawn by renderHud and the miss count that ends mode 0.
     */
    public static int maxMisses = 3;
    /**
     * Cell chosen by key this frame: 1 to 9 from the nine single-bit masks in handleInput, 10 when
     * none was consumed (no cell matches it), and -1 after the hit loop.
     */
    private int lastKeyIndex = -1;
    /**
     * Chained cuts so far; it adds 10 points per step to each cut.
     */
    private int comboCount = 0;
    /**
     * True while a tip is on screen; handleInput only starts a new tip while it is false.
     */
    boolean tipVisible;
    /**
     * Frames left to chain the next cut into the combo; each cut resets it to 35, and reaching 0
     * clears comboCount.
     */
    private int comboWindow = 35;
    /**
     * When true, updates, input handlers and the mode 1 life drain all stop; renderContinueDialog
     * clears it on key mask 131136.
     */
    public static boolean suspended;

    /**
     * Loads the sprites for a new session and starts an empty item list. Fruit entries are filled
     * by type index, so loading 6 after 7 and 8 changes nothing. The cut and splash sprites load
     * only when textOnly is off, so in text mode those fields stay null when handed to Projectile.
     */
    public void loadResources() {
        items = new Vector();
        fruitSprites = new Sprite[9];
        this.fruitSprites[0] = GameUtils.loadSprite("/Fruit/XiGua.sprite", "/Fruit/XiGua.png");
        this.fruitSprites[1] = GameUtils.loadSprite("/Fruit/caomei.sprite", "/Fruit/caomei.png");
        this.fruitSprites[2] = GameUtils.loadSprite("/Fruit/xiangjiao.sprite", "/Fruit/xiangjiao.png");
        this.fruitSprites[3] = GameUtils.loadSprite("/Fruit/mangguo.sprite", "/Fruit/mangguo.png");
        this.fruitSprites[4] = GameUtils.loadSprite("/Fruit/pingguo.sprite", "/Fruit/pingguo.png");
        this.fruitSprites[5] = GameUtils.loadSprite("/Fruit/mihoutao.sprite", "/Fruit/mihoutao.png");
        this.fruitSprites[7] = GameUtils.loadSprite("/Fruit/bing.sprite", "/Fruit/bing.png");
        this.fruitSprites[8] = GameUtils.loadSprite("/Fruit/shijian.sprite", "/Fruit/shijian.png");
        this.fruitSprites[6] = GameUtils.loadSprite("/Fruit/lei.sprite", "/Fruit/lei.png");
        if (!GameCanvas.textOnly) {
            this.knifeSprite = GameUtils.loadSprite("/Fruit/dao.sprite", "/Fruit/dao.png");
            this.nzSprite = GameUtils.loadSprite("/ui/nz.sprite", "/ui/nz.png");
            this.redSplashSprite = GameUtils.loadSprite("/Fruit/ph.sprite", "/Fruit/ph.png");
            this.yellowSplashSprite = GameUtils.loadSprite("/Fruit/phuangy.sprite", "/Fruit/phuangy.png");
            // Same files loaded again into a field of its own; handleInput uses this one for types
            // 2 to 4 whose direction is not 1 and yellowSplashSprite for direction 1.
            this.yellowSplashAltSprite = GameUtils.loadSprite("/Fruit/phuangy.sprite", "/Fruit/phuangy.png");
            this.greenSplashSprite = GameUtils.loadSprite("/Fruit/pl.sprite", "/Fruit/pl.png");
            this.stainSprite = GameUtils.loadSprite("/ui/sp.sprite", "/ui/sp.png");
        }

        this.tipPaths = new String[]{"/ui/gl.png", "/ui/hyd.png", "/ui/tbl.png", "/ui/wdl.png", "/ui/wm.png"};
        // The first wave comes after 10 spawn ticks, because spawnWave counts this down before
        // updateSpawns ever refills it.
        this.spawnCountdown = 10;
        this.tipVisible = false;
    }

    /**
     * Draws one frame and handles the input of the current state: game over comes first, then the
     * pause menu (help, exit confirmation, or the row list), then play. Keys are therefore
     * consumed at drawing rate and only by the state being shown.
     */
    public void render(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        GameUtils.drawBackground(g, 0);
        if (gameOver) {
            // Items keep drawing after game over; renderGameOver and handleGameOverInput both
            // return early until updateItems has removed every item.
            this.renderFruits(g);
            this.renderGameOver(g);
            this.handleGameOverInput();
        } else if (menuOpen) {
            this.handleMenuInput();
            if (helpOpen) {
                // Help shows no left button and the back button on the right; handleMenuInput
                // closes it on mask 524288.
                GameUtils.drawTextPanel(g, GameCanvas.helpText, 5, 15, GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 40, 20, GameCanvas.colorWhite);
                renderButtons(g, 0, 1);
            } else if (confirmExitOpen) {
                if (GameCanvas.textOnly) {
                    g.setColor(GameCanvas.colorWhite);
                    g.drawString("\u8fd4\u56de\u4e3b\u83dc\u5355", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 17);
                } else {
                    if (confirmExitImage == null) {
                        confirmExitImage = GameUtils.loadImage("/ui/fhzcd.png");
                    }

                    // Anchor 3 is HCENTER | VCENTER, which centres the image on the screen.
                    g.drawImage(confirmExitImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
                }

                // The yes image goes on the left and the no image on the right; handleMenuInput
                // leaves for the main menu on mask 262144 and cancels on 524288.
                renderButtons(g, 3, 2);
            } else {
                this.renderMenu(g);
            }
        } else {
            this.renderFreezeEffect(g);
            GameUtils.drawEffects(g);
            // Input runs before the HUD and items are drawn, so cuts made this frame already show.
            // The flash comes after the items so its white fill covers them, and the tutorial
            // overlay is drawn on top of everything.
            this.handleInput();
            this.renderHud(g);
            this.renderFruits(g);
            this.renderTip(g);
            this.renderFlash(g);
            if (GameCanvas.mode == 2) {
                this.renderTutorial(g);
            }
        }

    }

    /**
     * Steps 2, 4, 6 and 8 wait until items is empty, so their banner appears on a clear screen.
     * Each banner is drawn only while GameUtils.stepState is 0, and the arrow and
     * resetTutorialTimer run on every frame of a waiting step. Step 7 shows the remaining count
     * from 60 instead.
     */
    private void renderTutorial(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // The banner box is three quarters of the width and a fifth of the height, centred; on a
        // 240 x 320 screen that gives 180 x 64 at (30, 128).
        int tipWidth = GameCanvas.screenWidth * 3 / 4;
        int tipHeight = GameCanvas.screenHeight / 5;
        int tipX = GameCanvas.screenWidth / 2 - tipWidth / 2;
        int tipY = GameCanvas.screenHeight / 2 - tipHeight / 2;
        if (this.tutorialStage == 0) {
            if (GameUtils.stepState == 0) {
                GameUtils.drawBanner("\u0420\u0443\u0431\u0438\u0442\u0435!", tipX, tipY, tipWidth, tipHeight, GameCanvas.colorWhite);
            }

            GameUtils.drawTutorialArrow(g);
            GameUtils.resetTutorialTimer();
        } else if (this.tutorialStage == 2 && items.size() <= 0) {
            if (GameUtils.stepState == 0) {
                GameUtils.drawBanner("\u0411\u043e\u043c\u0431\u0430!", tipX, tipY, tipWidth, tipHeight, GameCanvas.colorWhite);
            }

            GameUtils.drawTutorialArrow(g);
            GameUtils.resetTutorialTimer();
        } else if (this.tutorialStage == 4 && items.size() <= 0) {
            if (GameUtils.stepState == 0) {
                GameUtils.drawBanner("\u041b\u0435\u0434!", tipX, tipY, tipWidth, tipHeight, GameCanvas.colorWhite);
            }

            GameUtils.drawTutorialArrow(g);
            GameUtils.resetTutorialTimer();
        } else if (this.tutorialStage == 6 && items.size() <= 0) {
            if (GameUtils.stepState == 0) {
                GameUtils.drawBanner("\u0422\u0430\u0439\u043c\u0435\u0440!", tipX, tipY, tipWidth, tipHeight, GameCanvas.colorWhite);
            }

            GameUtils.drawTutorialArrow(g);
            GameUtils.resetTutorialTimer();
        } else if (this.tutorialStage == 7) {
            // Adds one on each frame in which elapsedTime is a multiple of 8; elapsedTime only
            // moves in updateSpawns, so the rate follows how often each of them runs.
            if (elapsedTime % 8L == 0L) {
                ++this.timerSeconds;
            }

            // Drawing stops once timerSeconds passes 60, so no negative value is shown;
            // updateTutorial ends the step at 60.
            if (60 - this.timerSeconds >= 0) {
                if (GameCanvas.textOnly) {
                    g.setColor(GameCanvas.colorRed);
                    g.drawString((60 - this.timerSeconds) + "", 6, 10, 20);
                } else {
                    if (numberFont == null) {
                        numberFont = GameUtils.loadImage("/ui/mbz.png");
                    }

                    // The digit strip holds ten glyphs, so each glyph is the image width divided
                    // by 10.
                    GameUtils.drawNumber(g, numberFont, (60 - this.timerSeconds) + "", 6, 10, numberFont.getWidth() / 10, numberFont.getHeight());
                }
            }
        } else if (this.tutorialStage == 8 && items.size() <= 0) {
            if (GameUtils.stepState == 0) {
                GameUtils.drawBanner("\u0418\u0433\u0440\u0430\u0439\u0442\u0435!", tipX, tipY, tipWidth, tipHeight, GameCanvas.colorWhite);
            }

            GameUtils.drawTutorialArrow(g);
            GameUtils.resetTutorialTimer();
        }

    }

    /**
     * Handles the freeze overlay in modes 0 and 2 only. While freezeTimer is positive it steps
     * down once per frame and the bubble sprite animates at the bottom centre. On the frame it
     * reaches 0, menuButtonImage is dropped so renderButtons loads the normal image again. On
     * unfrozen frames the bubble is dropped and GameCanvas.resetFrameDelay is called each time;
     * handleInput calls addFrameDelay(20) when a freeze starts.
     */
    private void renderFreezeEffect(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (GameCanvas.mode == 0 || GameCanvas.mode == 2) {
            if (freezeTimer > 0) {
                --freezeTimer;
                if (this.bubbleSprite == null) {
                    this.bubbleSprite = GameUtils.loadSprite("/ui/bb.sprite", "/ui/bb.png");
                }

                if (this.bubbleSprite != null) {
                    this.bubbleSprite.nextFrame();
                    this.bubbleSprite.render(g, GameCanvas.screenWidth / 2, GameCanvas.screenHeight);
                }

                if (freezeTimer == 0) {
                    menuButtonImage = null;
                }
            } else {
                freezeTimer = 0;
                this.bubbleSprite = null;
                GameCanvas.resetFrameDelay();
            }
        }

    }

    private void renderMenu(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Slide in at 30 px per frame from -screenWidth / 2. At width 240 the offset runs -120,
        // -90, -60, -30, 0, and the state returns to 0 on the fifth frame. At width 176 it
        // overshoots to 2 for one frame and is then set to 0.
        if (this.menuSlideState == 1) {
            if (this.menuOffsetX < 0) {
                this.menuOffsetX += 30;
            } else {
                this.menuOffsetX = 0;
                this.menuSlideState = 0;
            }
        } else if (this.menuSlideState == 2) {
            // Slide out toward -screenWidth / 2; on arrival the offset snaps back to 0 and the
            // state to 0.
            if (this.menuOffsetX > -GameCanvas.screenWidth / 2) {
                this.menuOffsetX -= 30;
            } else {
                this.menuOffsetX = 0;
                this.menuSlideState = 0;
            }
        }

        if (GameCanvas.textOnly) {
            if (this.menuItems != null) {
                int itemCount = this.menuItems.length;

                for (int i = 0; i < itemCount; ++i) {
                    int color = GameCanvas.colorWhite;
                    String text = this.menuItems[i];
                    // The second row's label is swapped for one of two labels depending on whether
                    // volume is 0.
                    if (this.menuItems[i].equals("\u6e38\u620f\u8bbe\u7f6e")) {
                        if (GameCanvas.volume == 0) {
                            text = "\u97f3\u6548\u5173";
                        } else {
                            text = "\u97f3\u6548\u5f00";
                        }
                    }

                    if (this.menuIndex == i) {
                        color = GameCanvas.colorRed;
                    }

                    g.setColor(color);
                    g.drawString(text, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 6 + GameCanvas.fontHeight * i, 17);
                }
            }
        } else {
            if (menuSprite != null) {
                for (int i = 0; i < this.menuItems.length; ++i) {
                    // Frame i is the plain row and i + length the same row highlighted.
                    if (i == this.menuIndex) {
                        menuSprite.setFrame(i + this.menuItems.length);
                    } else {
                        menuSprite.setFrame(i);
                    }

                    menuSprite.nextFrame();
                    menuSprite.render(g, GameCanvas.screenWidth / 2 + this.menuOffsetX, GameCanvas.screenHeight / 2 + i * 30);
                }
            }

            // Hit boxes are 30 px rows starting at screenHeight / 2 - 30, each as wide as
            // menuSprite. A tap on the highlighted row activates it; a tap on any other row only
            // moves the highlight.
            if (menuSprite != null) {
                int itemWidth = menuSprite.getWidth();
                int itemHeight = 30;
                int itemX = GameCanvas.screenWidth / 2 - itemWidth / 2;
                int itemY = GameCanvas.screenHeight / 2 - itemHeight;

                for (int i = 0; i < this.menuItems.length; ++i) {
                    if (Input.intersects(GameCanvas.getPointerX(), GameCanvas.getPointerY(), 2, 2, itemX, itemY + i * itemHeight, itemWidth, itemHeight)) {
                        if (i == this.menuIndex) {
                            this.selectMenuItem();
                        } else {
                            this.menuIndex = i;
                            menuSprite.setFrame(this.menuIndex + this.menuItems.length);
                        }
                    }
                }
            }

            // The frame is 2 * length plus 1 when volume is 0 and plus 2 when the volume row is
            // highlighted; with four labels that covers frames 8 to 11. It is drawn at the second
            // row's position.
            if (musicToggleSprite != null) {
                if (this.menuIndex == 1) {
                    if (GameCanvas.volume == 0) {
                        musicToggleSprite.setFrame(this.menuItems.length * 2 + 3);
                    } else {
                        musicToggleSprite.setFrame(this.menuItems.length * 2 + 2);
                    }
                } else if (GameCanvas.volume == 0) {
                    musicToggleSprite.setFrame(this.menuItems.length * 2 + 1);
                } else {
                    musicToggleSprite.setFrame(this.menuItems.length * 2);
                }

                musicToggleSprite.nextFrame();
                musicToggleSprite.render(g, GameCanvas.screenWidth / 2 + this.menuOffsetX, GameCanvas.screenHeight / 2 + 30);
            }
        }

    }

    /**
     * Enters the pause menu. It loads the sprites if closeMenu dropped them, sets the toggle frame
     * for the current volume, and starts the slide-in from half a screen width to the left with
     * row 0 highlighted. menuButtonImage is dropped so the button reloads afterwards.
     */
    private void openMenu() {
        menuOpen = true;
        if (!GameCanvas.textOnly) {
            if (menuSprite == null) {
                menuSprite = GameUtils.loadSprite("/ui/fmenu.sprite", "/ui/menu.png");
            }

            if (musicToggleSprite == null) {
                // A separate Sprite object built from menuSprite; renderMenu sets its frame apart
                // from the row loop on menuSprite.
                musicToggleSprite = new Sprite(menuSprite);
            }

            if (GameCanvas.volume == 0) {
                musicToggleSprite.setFrame(this.menuItems.length * 2 + 1);
            } else {
                musicToggleSprite.setFrame(this.menuItems.length * 2);
            }
        }

        this.menuOffsetX = -GameCanvas.screenWidth / 2;
        this.menuSlideState = 1;
        this.menuIndex = 0;
        menuButtonImage = null;
    }

    /**
     * Clears the flag and drops both menu sprites, so the next openMenu reloads them; called from
     * the first row and from exits to other screens.
     */
    public static void closeMenu() {
        menuOpen = false;
        menuSprite = null;
        musicToggleSprite = null;
    }

    /**
     * Reads keys only when not suspended and once the slide has stopped. Help and the exit
     * confirmation take keys first. Otherwise masks 8200 and 16896 move the highlight up and down
     * with wrap-around (up from row 0 goes to row 3), and 131136 activates the row.
     */
    private void handleMenuInput() {
        if (!suspended) {
            if (this.menuSlideState == 0) {
                if (helpOpen) {
                    if (Input.consumeKey(524288)) {
                        helpOpen = false;
                        GameUtils.closeHelp();
                    }
                } else if (confirmExitOpen) {
                    if (Input.consumeKey(524288)) {
                        confirmExitOpen = false;
                        confirmExitImage = null;
                    } else if (Input.consumeKey(262144)) {
                        confirmExitOpen = false;
                        this.clearImages();
                        GameCanvas.getInstance().showMainMenu();
                        closeMenu();
                        gameOver = false;
                    }
                } else if (Input.consumeKey(8200)) {
                    if (this.menuIndex > 0) {
                        --this.menuIndex;
                    } else {
                        this.menuIndex = this.menuItems.length - 1;
                    }
                } else if (Input.consumeKey(16896)) {
                    if (this.menuIndex < this.menuItems.length - 1) {
                        ++this.menuIndex;
                    } else {
                        this.menuIndex = 0;
                    }
                } else if (Input.consumeKey(131136)) {
                    this.selectMenuItem();
                }

            }
        }
    }

    /**
     * Acts on the highlighted row by comparing its label. The first label closes the menu, the
     * second toggles volume between 0 and 100 and applies it, the third opens help, and the fourth
     * opens the exit confirmation; any other label does nothing.
     */
    public void selectMenuItem() {
        if (this.menuItems[this.menuIndex].equals("\u8fd4\u56de\u6e38\u620f")) {
            closeMenu();
        } else if (this.menuItems[this.menuIndex].equals("\u6e38\u620f\u8bbe\u7f6e")) {
            if (GameCanvas.volume == 0) {
                GameCanvas.volume = 100;
            } else {
                GameCanvas.volume = 0;
            }

            GameCanvas.setVolume(GameCanvas.volume);
        } else if (this.menuItems[this.menuIndex].equals("\u5e2e\u52a9")) {
            helpOpen = true;
        } else if (this.menuItems[this.menuIndex].equals("\u8fd4\u56de\u83dc\u5355")) {
            confirmExitOpen = true;
        }

    }

    public void setFlashFrames(int frames) {
        this.flashFrames = frames;
    }

    /**
     * flashFrames is decremented first, then the screen is filled white when flashFrames % 4 is 2
     * or 3. From setFlashFrames(10) the values 9 down to 0 fill on 7, 6, 3 and 2, which gives two
     * short flashes.
     */
    private void renderFlash(Graphics g) {
        if (this.flashFrames > 0) {
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            --this.flashFrames;
            g.setColor(GameCanvas.colorWhite);
            if (this.flashFrames % 4 > 1) {
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }

            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        }
    }

    /**
     * Draws the result panel once items is empty. With effectMode 1 it steps the offsets toward 0
     * (20 px for score, bar and result image, 10 px for buttons) and clears effectMode once all
     * are 0. Outside textOnly the layout comes from GameUtils.resultBackground, and nothing more
     * is drawn while that is null.
     */
    private void renderGameOver(Graphics g) {
        if (items.size() > 0) {
            return;
        }

        if (effectMode == 1) {
            if (scoreShiftX > 0) {
                scoreShiftX -= 20;
            } else {
                scoreShiftX = 0;
            }

            if (topBarX > 0) {
                topBarX -= 20;
            } else {
                topBarX = 0;
            }

            if (buttonLeftShift > 0) {
                buttonLeftShift -= 10;
            } else {
                buttonLeftShift = 0;
            }

            if (buttonRightShift > 0) {
                buttonRightShift -= 10;
            } else {
                buttonRightShift = 0;
            }

            if (resultShiftY > 0) {
                resultShiftY -= 20;
            } else {
                resultShiftY = 0;
            }
        }

        if (buttonRightShift == 0 && buttonLeftShift == 0 && topBarX == 0 && scoreShiftX == 0 && resultShiftY == 0) {
            effectMode = 0;
        }

        GameUtils.drawBackground(g, 1);
        renderButtons(g, 2, 1);
        if (GameCanvas.textOnly) {
            this.renderFinalScore(g);
        } else if (GameUtils.resultBackground != null) {
            int panelHeight = GameUtils.resultBackground.getHeight();
            int panelTop = (GameCanvas.screenHeight - panelHeight) / 2;
            // Chosen once per game over and then cached: the record image, plus the sound at
            // volume 100, when score beats the stored best. saveHighScore only runs after a key
            // press, so this comparison still sees the old best; resetGame clears resultImage for
            // the next round.
            if (resultImage == null) {
                int bestValue = GameCanvas.mode == 0 ? MainMenu.lifeBestScore : MainMenu.timeBestScore;
                if (score > bestValue) {
                    resultImage = GameUtils.loadImage("/ui/pjl.png");
                    if (GameCanvas.volume == 100) {
                        GameCanvas.playSound("/music/win.wav", 1);
                    }
                } else {
                    resultImage = GameUtils.loadImage("/ui/zjzl.png");
                }
            }

            // Positions are fractions of the panel height from its centred top. For a 200 px panel
            // on a 320 px screen the top is 60, the result image is centred at 110 and the score
            // icon at 200.
            g.drawImage(resultImage, GameCanvas.screenWidth / 2, panelTop + panelHeight / 4 - resultShiftY, 3);
            if (scoreIconImage == null) {
                scoreIconImage = GameUtils.loadImage("/ui/jf.png");
            }

            g.drawImage(scoreIconImage, GameCanvas.screenWidth / 2 - 5 - scoreIconImage.getWidth() / 2 - scoreShiftX, panelTop + panelHeight * 3 / 4 - 10, 3);
            if (numberFont == null) {
                numberFont = GameUtils.loadImage("/ui/mbz.png");
            }

            // In that example the score digits start at y 171 and the best score at y 210, both
            // shifted right by scoreShiftX while sliding.
            GameUtils.drawNumber(g, numberFont, score + "", GameCanvas.screenWidth / 2 + 15 + scoreShiftX, panelTop + panelHeight * 5 / 8 - 14, numberFont.getWidth() / 10, numberFont.getHeight());
            GameUtils.drawNumber(g, numberFont, (GameCanvas.mode == 0 ? MainMenu.lifeBestScore : MainMenu.timeBestScore) + "", GameCanvas.screenWidth / 2 + 15 + scoreShiftX, panelTop + panelHeight * 7 / 8 - 25, numberFont.getWidth() / 10, numberFont.getHeight());
        }

    }

    /**
     * Text-mode result: the title depends on whether score beats the mode's best. The labels are
     * right-anchored (24) at centre + 3 and the values left-anchored (20) at centre + 6, forming
     * two columns around the centre line.
     */
    public void renderFinalScore(Graphics g) {
        int bestValue = GameCanvas.mode == 0 ? MainMenu.lifeBestScore : MainMenu.timeBestScore;
        String title;
        if (score > bestValue) {
            title = "\u606d\u559c!\u6253\u7834\u8bb0\u5f55";
        } else {
            title = "\u518d\u63a5\u518d\u5389";
        }

        g.setColor(GameCanvas.colorWhite);
        g.drawString(title, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 - GameCanvas.fontHeight - 10, 17);
        g.drawString("\u5f53\u524d\u79ef\u5206", GameCanvas.screenWidth / 2 + 3, GameCanvas.screenHeight / 2, 24);
        g.drawString("\u6700\u9ad8\u79ef\u5206", GameCanvas.screenWidth / 2 + 3, GameCanvas.screenHeight / 2 + GameCanvas.fontHeight + 4, 24);
        g.drawString("" + score, GameCanvas.screenWidth / 2 + 6, GameCanvas.screenHeight / 2, 20);
        g.drawString((GameCanvas.mode == 0 ? MainMenu.lifeBestScore : MainMenu.timeBestScore) + "", GameCanvas.screenWidth / 2 + 6, GameCanvas.screenHeight / 2 + GameCanvas.fontHeight + 4, 20);
    }

    /**
     * Waits until the last item is gone. Masks 262144 or 131072 save the best score, reset the
     * round and restart it; 524288 saves, clears images and returns to mode select. Because ||
     * short-circuits, a 262144 press leaves 131072 unconsumed.
     */
    private void handleGameOverInput() {
        if (!suspended) {
            if (items.size() > 0) {
                return;
            }

            if (!Input.consumeKey(262144) && !Input.consumeKey(131072)) {
                if (Input.consumeKey(524288)) {
                    this.saveHighScore();
                    clearImages();
                    gameOver = false;
                    GameCanvas.getInstance().showModeSelect();
                }
            } else {
                this.saveHighScore();
                this.resetGame();
                // With steps of 10 in renderHud, offsets of 60 and 40 reach 0 after six frames.
                // effectMode then goes to 2 and the countdown runs before play resumes.
                startSlideIn(1, 60, 60, 40, 40, 0);
                gameOver = false;
            }

        }
    }

    /**
     * Stores score as the new best for mode 0 or 1 only when it is higher; mode 2 stores nothing.
     * saveAll runs only when a best value changes.
     */
    public void saveHighScore() {
        if (GameCanvas.mode == 0) {
            if (score > MainMenu.lifeBestScore) {
                MainMenu.lifeBestScore = score;
                GameUtils.saveAll();
            }
        } else if (GameCanvas.mode == 1) {
            if (score > MainMenu.timeBestScore) {
                MainMenu.timeBestScore = score;
                GameUtils.saveAll();
            }
        }

    }

    /**
     * Resets the round. Mode 1 starts elapsedTime at 3000, so time rounds open in the fourth wave
     * tier (patterns 0 to 3, six-entry delay cycle) instead of single items. items is emptied and
     * then replaced. Combo, tip and freeze state are cleared, and the menu button and result
     * images are dropped so they reload for the new state.
     */
    private void resetGame() {
        if (GameCanvas.mode == 0) {
            elapsedTime = 0L;
        } else if (GameCanvas.mode == 1) {
            elapsedTime = 3000L;
        }

        GameCanvas.elapsedTime = 0L;
        score = 0;
        misses = 0;
        this.lastKeyIndex = -1;
        life = initialLife;
        GameUtils.resetRound();
        if (items.size() > 0) {
            items.removeAllElements();
        }

        items = new Vector();
        this.comboCount = 0;
        this.tipVisible = false;
        this.tipTimer = 50;
        freezeTimer = 0;
        menuButtonImage = null;
        resultImage = null;
    }

    /**
     * Drops the cached HUD images and then calls resetGame, so every caller also resets the round.
     */
    public void clearImages() {
        numberFont = null;
        heartImage = null;
        topBarImage = null;
        menuButtonImage = null;
        againButtonImage = null;
        backButtonImage = null;
        scoreIconImage = null;
        confirmExitImage = null;
        this.resetGame();
    }

    /**
     * Draws every item in list order, cut or not; later items draw over earlier ones.
     */
    private void renderFruits(Graphics g) {
        if (items.size() > 0) {
            for (int itemIndex = 0; itemIndex < items.size(); ++itemIndex) {
                Projectile projectile = (Projectile) items.elementAt(itemIndex);
                projectile.render(g);
            }
        }

    }

    /**
     * slideMode 1 makes renderHud and renderGameOver step each offset toward 0 per frame. Game
     * over passes half the screen width for score and bar and a third of the height for the result
     * image; a restart passes 60 and 40.
     */
    public static void startSlideIn(int slideMode, int scoreShift, int topShift, int leftShift, int rightShift, int resultY) {
        effectMode = (byte) slideMode;
        scoreShiftX = scoreShift;
        topBarX = topShift;
        buttonLeftShift = leftShift;
        buttonRightShift = rightShift;
        resultShiftY = resultY;
    }

    /**
     * Advances the slide-in at 10 px per frame, then draws the hearts (modes 0 and 2) or the
     * draining life bar (mode 1), the score (modes 0 and 1), and either the countdown or the menu
     * button. Once every offset is 0, effectMode 1 moves to 2, while tutorial mode skips the
     * countdown and goes straight to 0.
     */
    private void renderHud(Graphics g) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        g.setColor(65280);
        if (effectMode == 1) {
            if (scoreShiftX > 0) {
                scoreShiftX -= 10;
            } else {
                scoreShiftX = 0;
            }

            if (topBarX > 0) {
                topBarX -= 10;
            } else {
                topBarX = 0;
            }

            if (buttonLeftShift > 0) {
                buttonLeftShift -= 10;
            } else {
                buttonLeftShift = 0;
            }

            if (buttonRightShift > 0) {
                buttonRightShift -= 10;
            } else {
                buttonRightShift = 0;
            }
        }

        if (buttonRightShift == 0 && buttonLeftShift == 0 && topBarX == 0 && scoreShiftX == 0) {
            if (GameCanvas.mode == 2) {
                effectMode = 0;
            } else if (effectMode == 1) {
                effectMode = 2;
            }
        }

        int top = 6;
        if (GameCanvas.mode == 0 || GameCanvas.mode == 2) {
            if (heartImage == null) {
                heartImage = GameUtils.loadImage("/ui/xue.png");
            }

            // The clip is half the image width, so the heart image holds two equal frames side by
            // side.
            int heartWidth = heartImage.getWidth() / 2;
            int heartHeight = heartImage.getHeight();

            for (int slot = maxMisses; slot > 0; --slot) {
                int rowY = top;
                int rowCount = 3;
                // hearts beyond the third go on a second row
                if (slot > 3) {
                    rowY += heartHeight;
                    rowCount = maxMisses;
                }

                // For slot s in a row of 3, the clip is one frame wide and ends at screenWidth - 8
                // - (3 - s) * heartWidth. The right-anchored image moves right by one frame when
                // misses >= s, so a used heart shows the left frame and a remaining heart the
                // right frame. For slot 3 with misses 0, the clip spans screenWidth - 8 -
                // heartWidth to screenWidth - 8 and shows the right frame.
                g.setClip(GameCanvas.screenWidth - 8 - (rowCount + 1 - slot) * heartWidth + topBarX, rowY, heartWidth, heartHeight);
                g.drawImage(heartImage, GameCanvas.screenWidth - 8 - (rowCount - slot) * heartWidth + (misses >= slot ? heartWidth : 0) + topBarX, rowY, 24);
                g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        } else if (GameCanvas.mode == 1) {
            if (topBarImage == null) {
                topBarImage = GameUtils.loadImage("/ui/sjc.png");
            }

            // The bar image is right-anchored 2 px from the edge, and the 78 x 5 fill starts 12 px
            // into it and 6 px down.
            int barImageWidth = topBarImage.getWidth();
            int barPixelWidth = 78;
            int barHeight = 5;
            int barOffsetX = 12;
            int barOffsetY = 6;
            g.drawImage(topBarImage, GameCanvas.screenWidth - 2 + topBarX, top, 24);
            renderHpBar(g, GameCanvas.screenWidth - 2 - barImageWidth + barOffsetX + topBarX, top + barOffsetY, barPixelWidth, barHeight, life, initialLife, GameCanvas.colorRed, 0);
            g.setColor(65280);
            // The decrement sits last in the condition, so life only drains on playing frames
            // (effectMode 0, not paused, not suspended). Dropping below 0 ends the round with the
            // full-size slide-in.
            if (effectMode == 0 && !GameCanvas.paused && !suspended && --life < 0) {
                gameOver = true;
                startSlideIn(1, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2, 40, 40, GameCanvas.screenHeight / 3);
            }
        }

        if (GameCanvas.mode == 0 || GameCanvas.mode == 1) {
            if (GameCanvas.textOnly) {
                g.setColor(GameCanvas.colorRed);
                g.drawString("\u79ef\u5206", 2 - scoreShiftX, top, 20);
                g.drawString(score + "", 2 - scoreShiftX, top + 2 + GameCanvas.fontHeight, 20);
            } else {
                if (scoreBgImage == null) {
                    scoreBgImage = GameUtils.loadImage("/ui/feng.png");
                }

                // The score background and its digits both slide with scoreShiftX; the digits
                // start 4 px past the background's right edge.
                g.drawImage(scoreBgImage, 2 - scoreShiftX, top, 20);
                if (numberFont == null) {
                    numberFont = GameUtils.loadImage("/ui/mbz.png");
                }

                GameUtils.drawNumber(g, numberFont, score + "", 6 + scoreBgImage.getWidth() - scoreShiftX, top + 1, numberFont.getWidth() / 10, numberFont.getHeight());
            }
        }

        // The countdown runs while effectMode is 2. In play the menu button is drawn, except in
        // tutorial mode, where handleInput also ignores the menu key.
        if (effectMode == 2) {
            this.renderCountdown(g);
        } else if (effectMode == 0) {
            if (GameCanvas.mode == 2) {
                return;
            }

            renderButtons(g, 1, 0);
        }

    }

    /**
     * Counts frames: nothing for ticks 1 to 4, then the right third of the strip (text "3") up to
     * tick 14, the middle third up to 29, and the left third up to 44. Nothing is drawn for 45 to
     * 47, and at 48 the countdown ends and play starts.
     */
    private void renderCountdown(Graphics g) {
        ++this.countdownTicks;
        if (this.countdownTicks < 5) {
            return;
        }

        int frameWidth = 0;
        if (GameCanvas.textOnly) {
            String text = "";
            if (this.countdownTicks < 15) {
                text = "3";
            } else if (this.countdownTicks < 30) {
                text = "2";
            } else if (this.countdownTicks < 45) {
                text = "1";
            }

            g.drawString(text, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 17);
        } else {
            if (countdownImage == null) {
                countdownImage = GameUtils.loadImage("/ui/ds.png");
            }

            frameWidth = countdownImage.getWidth() / 3;
            int frameHeight = countdownImage.getHeight();
            if (this.countdownTicks < 15) {
                g.drawRegion(countdownImage, frameWidth * 2, 0, frameWidth, frameHeight, 0, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
            } else if (this.countdownTicks < 30) {
                g.drawRegion(countdownImage, frameWidth, 0, frameWidth, frameHeight, 0, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
            } else if (this.countdownTicks < 45) {
                g.drawRegion(countdownImage, 0, 0, frameWidth, frameHeight, 0, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 3);
            }
        }

        if (this.countdownTicks > 47) {
            countdownImage = null;
            effectMode = 0;
            this.countdownTicks = 0;
        }

    }

    /**
     * Runs only during play. A visible tip is drawn, either as text or as one random tip image
     * loaded once per showing, and tipTimer counts it down. When the timer runs out the image is
     * dropped so the next showing can pick another. The combo counter follows and stays for
     * comboFlashTimer frames after each chained cut.
     */
    private void renderTip(Graphics g) {
        if (!gameOver && effectMode == 0) {
            g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            if (this.tipVisible) {
                if (GameCanvas.textOnly) {
                    String tipText = "";
                    if (this.tipIndex == 10) {
                        this.tipIndex = GameUtils.randomInt(0, this.tipPaths.length - 1);
                    }

                    if (this.tipIndex == 0) {
                        tipText = "\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u0435\u043c!";
                    } else if (this.tipIndex == 1) {
                        tipText = "\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u0435\u043c!";
                    } else if (this.tipIndex == 2) {
                        tipText = "\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u0435\u043c!";
                    } else if (this.tipIndex == 3) {
                        tipText = "\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u0435\u043c!";
                    } else if (this.tipIndex == 4) {
                        tipText = "\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0430\u0435\u043c!";
                    }

                    g.setColor(255);
                    g.drawString(tipText, GameCanvas.screenWidth - 20, GameCanvas.screenHeight / 3 + 20, 24);
                } else {
                    if (tipImage == null) {
                        // The random image is chosen on the first frame of a showing and kept
                        // until the tip ends.
                        tipImage = GameUtils.loadImage(this.tipPaths[GameUtils.randomInt(0, this.tipPaths.length - 1)]);
                    }

                    if (tipImage != null) {
                        g.drawImage(tipImage, GameCanvas.screenWidth - 20, 60 + GameCanvas.fontHeight + 2, 24);
                    }
                }

                if (this.tipTimer > 0) {
                    this.tipTimer -= 2;
                } else {
                    this.tipTimer = 50;
                    tipImage = null;
                    this.tipVisible = false;
                }
            }

            if (this.comboCount > 0) {
                if (this.comboFlashTimer <= 0) {
                    return;
                }

                --this.comboFlashTimer;
                if (GameCanvas.textOnly) {
                    g.setColor(GameCanvas.colorWhite);
                    g.drawString(this.comboCount + "\u51fb", GameCanvas.screenWidth - 2, 60, 24);
                } else {
                    if (comboImage == null) {
                        comboImage = GameUtils.loadImage("/ui/jn.png");
                    }

                    if (hitImage == null) {
                        hitImage = GameUtils.loadImage("/ui/j.png");
                    }

                    g.drawImage(hitImage, GameCanvas.screenWidth - 2, 55, 24);
                    // The hit image is right-anchored 2 px from the edge, and the digits are
                    // passed anchor 24 at two hit-image widths further left.
                    GameUtils.drawNumber(g, comboImage, "" + this.comboCount, GameCanvas.screenWidth - 2 - hitImage.getWidth() * 2, 37, comboImage.getWidth() / 10, comboImage.getHeight(), 24);
                }
            }

        }
    }

    /**
     * Draws soft-button images at the bottom corners. Left codes: 1 menuButtonImage, 2
     * againButtonImage, 3 yesImage. Right codes: 1 backButtonImage, 2 noImage. 0 draws nothing.
     * Anchors 36 and 40 are LEFT | BOTTOM and RIGHT | BOTTOM, and the slide offsets push the
     * buttons outward unless effectMode is 0, which forces them to 0.
     */
    public static void renderButtons(Graphics g, int leftButtonMode, int rightButtonMode) {
        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (effectMode == 0) {
            buttonLeftShift = 0;
            buttonRightShift = 0;
        }

        int leftX = 2 - buttonLeftShift;
        int bottomY = GameCanvas.screenHeight - 2;
        int leftAnchor = 36;
        int rightX = GameCanvas.screenWidth - 2 + buttonRightShift;
        int rightAnchor = 40;
        if (leftButtonMode == 1) {
            if (GameCanvas.textOnly) {
                g.setColor(GameCanvas.colorWhite);
                g.drawString("\u83dc\u5355", leftX, bottomY, leftAnchor);
            } else {
                // Cached, so the frozen variant only replaces the normal one after menuButtonImage
                // is nulled; freeze start and end, openMenu and resetGame all do that.
                if (menuButtonImage == null) {
                    if (freezeTimer > 0 && !gameOver) {
                        menuButtonImage = GameUtils.loadImage("/ui/bcd.png");
                    } else {
                        menuButtonImage = GameUtils.loadImage("/ui/cd.png");
                    }
                }

                g.drawImage(menuButtonImage, leftX, bottomY, leftAnchor);
            }
        } else if (leftButtonMode == 2) {
            if (GameCanvas.textOnly) {
                g.setColor(GameCanvas.colorWhite);
                g.drawString("\u518d\u6765\u4e00\u6b21", leftX, bottomY, leftAnchor);
            } else {
                if (againButtonImage == null) {
                    againButtonImage = GameUtils.loadImage("/ui/zlyc.png");
                }

                g.drawImage(againButtonImage, leftX, bottomY, leftAnchor);
            }
        } else if (leftButtonMode == 3) {
            if (GameCanvas.textOnly) {
                g.setColor(GameCanvas.colorWhite);
                g.drawString("\u0414\u0430", leftX, bottomY, leftAnchor);
            } else {
                if (yesImage == null) {
                    yesImage = GameUtils.loadImage("/ui/yes.png");
                }

                g.drawImage(yesImage, leftX, bottomY, leftAnchor);
            }
        }

        if (rightButtonMode == 1) {
            if (GameCanvas.textOnly) {
                g.setColor(GameCanvas.colorWhite);
                g.drawString("\u8fd4\u56de", rightX, bottomY, rightAnchor);
            } else {
                if (backButtonImage == null) {
                    backButtonImage = GameUtils.loadImage("/ui/fh.png");
                }

                g.drawImage(backButtonImage, rightX, bottomY, rightAnchor);
            }
        } else if (rightButtonMode == 2) {
            if (GameCanvas.textOnly) {
                g.setColor(GameCanvas.colorWhite);
                g.drawString("\u041d\u0435\u0442", rightX, bottomY, rightAnchor);
            } else {
                if (noImage == null) {
                    noImage = GameUtils.loadImage("/ui/no.png");
                }

                g.drawImage(noImage, rightX, bottomY, rightAnchor);
            }
        }

    }

    /**
     * Draws a five-row bar clipped to width x height and filled to value * width / max; life 600
     * of 1200 on 78 px fills 39 px. When max / value is 5 or more (240 or less of 1200) the first
     * palette is used, otherwise the second. The early return for value 0 or below also keeps max
     * / value from dividing by zero. Any mode other than 0 draws nothing.
     */
    private void renderHpBar(Graphics g, int x, int y, int width, int height, int value, int max, int color, int mode) {
        if (value <= 0) {
            return;
        }

        int barWidth = value * width / max;
        g.setClip(x, y, width, height);
        if (mode == 0) {
            if (max / value >= 5) {
                g.setColor(16730624);
                g.drawLine(x, y, barWidth + x, y);
                g.setColor(16742458);
                g.drawLine(x, y + 1, barWidth + x, y + 1);
                g.setColor(16730624);
                g.drawLine(x, y + 2, barWidth + x, y + 2);
                g.setColor(15346688);
                g.drawLine(x, y + 3, barWidth + x, y + 3);
                g.setColor(14356480);
                g.drawLine(x, y + 4, barWidth + x, y + 4);
            } else {
                g.setColor(16039168);
                g.drawLine(x, y, barWidth + x, y);
                g.setColor(16766005);
                g.drawLine(x, y + 1, barWidth + x, y + 1);
                g.setColor(16039168);
                g.drawLine(x, y + 2, barWidth + x, y + 2);
                g.setColor(14323712);
                g.drawLine(x, y + 3, barWidth + x, y + 3);
                g.setColor(13267968);
                g.drawLine(x, y + 4, barWidth + x, y + 4);
            }
        }

        g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
    }

    /**
     * One spawn tick during play. It advances elapsedTime and bombCooldown, refills spawnCountdown
     * from the delay cycle if it reached 0 on the previous tick, picks the tier from elapsedTime,
     * and hands a random pattern to spawnWave, which only spawns when its countdown hits 0. A
     * pattern is drawn on every tick, but only the one on the zero tick is used.
     */
    public void updateSpawns() {
        if (!gameOver) {
            if (effectMode == 0) {
                ++elapsedTime;
                if (this.bombCooldown > 0) {
                    --this.bombCooldown;
                }

                if (this.spawnCountdown == 0) {
                    ++this.delayIndex;
                    if (this.delayIndex >= this.spawnDelays.length) {
                        this.delayIndex = 0;
                    }

                    // With the base cycle {30, 30, 40}, delayIndex goes 1, 2, 0, so the delays run
                    // 30, 40, 30 and repeat. After elapsedTime 2000 each delay gets randomInt(-10,
                    // 2) added.
                    lastDelay = this.spawnDelays[this.delayIndex] + (elapsedTime > 2000L ? GameUtils.randomInt(-10, 2) : 0);
                    this.spawnCountdown = lastDelay;
                }

                int[] waveGroups = null;
                int[][] group;
                int patternType;
                // Each 1000-tick tier adds one pattern and one 30-tick gap to the cycle: below
                // 1000 there are only single items, and from 5000 on all six patterns are used.
                if (elapsedTime < 1000L) {
                    waveGroups = new int[]{0};
                } else if (elapsedTime < 2000L) {
                    this.spawnDelays = new byte[]{30, 30, 30, 50};
                    waveGroups = new int[]{0, 1};
                } else if (elapsedTime < 3000L) {
                    this.spawnDelays = new byte[]{30, 30, 30, 30, 50};
                    waveGroups = new int[]{0, 1, 2};
                } else if (elapsedTime < 4000L) {
                    waveGroups = new int[]{0, 1, 2, 3};
                    this.spawnDelays = new byte[]{30, 30, 30, 30, 30, 50};
                } else if (elapsedTime < 5000L) {
                    waveGroups = new int[]{0, 1, 2, 3, 4};
                    this.spawnDelays = new byte[]{30, 30, 30, 30, 30, 30, 50};
                } else {
                    this.spawnDelays = new byte[]{30, 30, 30, 30, 30, 30, 30, 50};
                    waveGroups = new int[]{0, 1, 2, 3, 4, 5};
                }

                patternType = waveGroups[GameUtils.randomInt(0, waveGroups.length - 1)];
                // Pattern 0 is one random cell. Pattern 1 takes cell pairs one apart, pattern 2
                // pairs two or six apart, patterns 3 and 4 the triples in steps of one and of
                // three, and pattern 5 the triples {1, 5, 9} and {3, 5, 7}.
                if (patternType == 0) {
                    this.spawnWave(new int[]{GameUtils.randomInt(1, 9)});
                } else if (patternType == 1) {
                    group = new int[][]{{1, 2}, {4, 5}, {7, 8}, {2, 3}, {5, 6}, {8, 9}};
                    this.spawnWave(group[GameUtils.randomInt(0, group.length - 1)]);
                } else if (patternType == 2) {
                    group = new int[][]{{1, 3}, {4, 6}, {7, 9}, {1, 7}, {2, 8}, {3, 9}};
                    this.spawnWave(group[GameUtils.randomInt(0, group.length - 1)]);
                } else if (patternType == 3) {
                    group = new int[][]{{1, 2, 3}, {4, 5, 6}, {7, 8, 9}};
                    this.spawnWave(group[GameUtils.randomInt(0, group.length - 1)]);
                } else if (patternType == 4) {
                    group = new int[][]{{1, 4, 7}, {2, 5, 8}, {3, 6, 9}};
                    this.spawnWave(group[GameUtils.randomInt(0, group.length - 1)]);
                } else if (patternType == 5) {
                    group = new int[][]{{1, 5, 9}, {3, 5, 7}};
                    this.spawnWave(group[GameUtils.randomInt(0, group.length - 1)]);
                }

            }
        }
    }

    /**
     * Called on every tick; only when the decrement brings spawnCountdown to 0 does it dispatch to
     * the spawner for GameCanvas.mode. In tutorial mode, the step logic therefore only runs on
     * those ticks.
     */
    public void spawnWave(int[] group) {
        --this.spawnCountdown;
        if (this.spawnCountdown == 0) {
            if (GameCanvas.mode == 0) {
                this.spawnLifeWave(group);
            } else if (GameCanvas.mode == 1) {
                this.spawnTimeWave(group);
            } else if (GameCanvas.mode == 2) {
                this.updateTutorial(group);
            }
        }
    }

    /**
     * Even steps wait for GameUtils.stepState 2, reset it to 0 and spawn nothing. Odd steps spawn
     * the given group with restricted types and end on a tick count or an event. Every step change
     * sets spawnCountdown to 5, so the next step acts five ticks later.
     */
    private void updateTutorial(int[] group) {
        int i;
        int kind;
        ++this.stageTicks;
        if (this.tutorialStage == 0) {
            if (GameUtils.stepState == 2) {
                this.tutorialStage = 1;
                this.stageTicks = 0;
                this.spawnCountdown = 5;
                GameUtils.stepState = 0;
            }
        } else if (this.tutorialStage == 1) {
            // Ends after 7 spawn ticks or once anything has been scored; the loop follows the
            // check, so the group is still spawned on the tick of the change.
            if (this.stageTicks > 7 || score > 0) {
                this.tutorialStage = 2;
                this.stageTicks = 0;
                this.spawnCountdown = 5;
            }

            for (i = 0; i < group.length; ++i) {
                this.spawnItem((byte) GameUtils.randomInt(0, 5), group[i]);
            }
        } else if (this.tutorialStage == 2) {
            if (GameUtils.stepState == 2) {
                this.tutorialStage = 3;
                this.stageTicks = 0;
                this.spawnCountdown = 5;
                GameUtils.stepState = 0;
            }
        } else if (this.tutorialStage == 3) {
            // Types come from randomInt(0, 6), with the 4th and 6th ticks forced to type 6; the
            // step ends after 7 ticks or once misses is positive.
            if (this.stageTicks <= 7 && misses <= 0) {
                for (i = 0; i < group.length; ++i) {
                    byte index = (byte) GameUtils.randomInt(0, 6);
                    if (this.stageTicks == 4 || this.stageTicks == 6) {
                        index = 6;
                    }

                    this.spawnItem(index, group[i]);
                }
            } else {
                this.tutorialStage = 4;
                this.stageTicks = 0;
                this.spawnCountdown = 5;
            }
        } else if (this.tutorialStage == 4) {
            if (GameUtils.stepState == 2) {
                this.tutorialStage = 5;
                this.stageTicks = 0;
                this.spawnCountdown = 5;
                GameUtils.stepState = 0;
            }
        } else if (this.tutorialStage == 5) {
            // Rolls of 6, and the 4th and 6th ticks, become type 7. The step ends after 7 ticks or
            // once freezeTimer is positive (a type 7 item was hit), and the freeze is then
            // cancelled at once.
            if (this.stageTicks <= 7 && freezeTimer <= 0) {
                for (i = 0; i < group.length; ++i) {
                    kind = GameUtils.randomInt(0, 6);
                    if (kind == 6 || this.stageTicks == 4 || this.stageTicks == 6) {
                        kind = 7;
                    }

                    this.spawnItem((byte) kind, group[i]);
                }
            } else {
                this.tutorialStage = 6;
                freezeTimer = 0;
                menuButtonImage = null;
                this.stageTicks = 0;
                this.spawnCountdown = 5;
            }
        } else if (this.tutorialStage == 6) {
            if (GameUtils.stepState == 2) {
                this.tutorialStage = 7;
                this.timerSeconds = 0;
                this.stageTicks = 0;
                this.spawnCountdown = 5;
                GameUtils.stepState = 0;
            }
        } else if (this.tutorialStage == 7) {
            // Any type from randomInt(0, 7) until the shown count reaches 60.
            if (this.timerSeconds < 60) {
                for (i = 0; i < group.length; ++i) {
                    this.spawnItem((byte) GameUtils.randomInt(0, 7), group[i]);
                }
            } else {
                this.tutorialStage = 8;
                freezeTimer = 0;
                menuButtonImage = null;
                this.stageTicks = 0;
                this.spawnCountdown = 5;
            }
        } else if (this.tutorialStage == 8 && GameUtils.stepState == 2) {
            GameUtils.stepState = 0;
            MainMenu.compactLayout = false;
            this.tutorialStage = 0;
            gameOver = false;
            this.stageTicks = 0;
            this.clearImages();
            GameCanvas.getInstance().showModeSelect();
            closeMenu();
            GameUtils.saveAll();
        }

    }

    /**
     * Mode 1 types normally come from randomInt(0, 5). The range widens to 6 when life is at most
     * half and bombCooldown has run out, or whenever life is at most a quarter (600 and 300 with
     * initialLife 1200). A 6 becomes type 8 and sets a 200-tick cooldown.
     */
    private void spawnTimeWave(int[] group) {
        for (int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
            int maxType = 5;
            if (this.bombCooldown <= 0 && life <= initialLife / 2) {
                maxType = 6;
            }

            if (life <= initialLife / 4) {
                maxType = 6;
            }

            byte type = (byte) GameUtils.randomInt(0, maxType);
            if (type == 6) {
                type = 8;
                this.bombCooldown = 200;
            }

            this.spawnItem(type, group[groupIndex]);
        }

    }

    /**
     * Mode 0 types come from randomInt(0, 6), widened to 7 after elapsedTime 1000 while
     * bombCooldown is 0. Only one type 6 is kept at a time: a roll of 6 while bombCell is set is
     * rerolled from 0 to 5. While bombCell is set, each cell goes through pickCell and is written
     * back into group; updateSpawns builds fresh arrays each tick, so that change does not
     * persist.
     */
    private void spawnLifeWave(int[] group) {
        for (int groupIndex = 0; groupIndex < group.length; ++groupIndex) {
            int maxType = 6;
            if (elapsedTime > 1000L && this.bombCooldown <= 0) {
                maxType = 7;
            }

            byte type = (byte) GameUtils.randomInt(0, maxType);
            if (type == 6) {
                if (this.bombCell <= 0) {
                    this.bombCell = group[groupIndex];
                } else {
                    type = (byte) GameUtils.randomInt(0, 5);
                }
            }

            if (this.bombCell > 0) {
                // For a new type 6 this may move it to a free cell, and bombCell then follows the
                // chosen cell.
                group[groupIndex] = this.pickCell(type, group[groupIndex]);
                if (type == 6) {
                    this.bombCell = group[groupIndex];
                }
            }

            // The cooldown is longer early in the round: 500 ticks before 2000, then 400 and 300,
            // and 200 from 4000 on.
            if (type == 7) {
                if (elapsedTime < 2000L) {
                    this.bombCooldown = 500;
                } else if (elapsedTime < 3000L) {
                    this.bombCooldown = 400;
                } else if (elapsedTime < 4000L) {
                    this.bombCooldown = 300;
                } else {
                    this.bombCooldown = 200;
                }
            }

            this.spawnItem(type, group[groupIndex]);
        }

    }

    /**
     * For type 6, if an uncut item already holds the requested cell, it picks at random among
     * cells 1 to 9 held by no uncut item; with uncut items in 2 and 5 and cell 5 requested, the
     * result is one of 1, 3, 4, 6, 7, 8, 9. For other types it moves the item off bombCell to any
     * other cell. With no items, no free cell or no clash, the requested cell is returned.
     */
    private int pickCell(byte type, int cell) {
        int target = cell;
        if (items.size() > 0) {
            Vector available = new Vector();
            int targetIndex;
            boolean hasMatch;
            if (type == 6) {
                for (targetIndex = 1; targetIndex < 10; ++targetIndex) {
                    available.addElement(new Integer(targetIndex));
                }

                hasMatch = false;

                for (int slotIndex = 0; slotIndex < items.size(); ++slotIndex) {
                    Projectile projectile = (Projectile) items.elementAt(slotIndex);
                    if (projectile.state != 1) {
                        available.removeElement(new Integer(projectile.cell));
                        if (projectile.cell == cell) {
                            hasMatch = true;
                        }
                    }
                }

                if (hasMatch && available.size() > 0) {
                    target = ((Integer) available.elementAt(GameUtils.randomInt(0, available.size() - 1))).intValue();
                }
            } else if (this.bombCell == target) {
                for (targetIndex = 1; targetIndex < 10; ++targetIndex) {
                    available.addElement(new Integer(targetIndex));
                }

                available.removeElement(new Integer(this.bombCell));
                if (available.size() > 0) {
                    target = ((Integer) available.elementAt(GameUtils.randomInt(0, available.size() - 1))).intValue();
                }
            }
        }

        return target;
    }

    /**
     * The type also indexes fruitSprites, so it must be 0 to 8.
     */
    public void spawnItem(byte type, int cell) {
        Projectile projectile = new Projectile(type, this.fruitSprites[type]);
        projectile.setCell(cell);
        items.addElement(projectile);
    }

    /**
     * Per-tick update while the menu is closed and the game is not suspended: it spawns, then
     * removes items more than 30 px below the screen. Walking the list backwards keeps the
     * remaining indices valid while elements are removed. An uncut type 0 to 5 item costs a miss
     * in mode 0 and breaks the combo in every mode; an uncut type 6 item frees bombCell.
     */
    public void updateItems() {
        if (!suspended) {
            if (!menuOpen) {
                this.updateSpawns();
                if (items != null && items.size() > 0) {
                    for (int slotIndex = items.size() - 1; slotIndex >= 0; --slotIndex) {
                        Projectile projectile = (Projectile) items.elementAt(slotIndex);
                        if (projectile.posY > GameCanvas.screenHeight + 30) {
                            if (projectile.state == 0) {
                                if (projectile.type != 6 && projectile.type != 8 && projectile.type != 7) {
                                    if (GameCanvas.mode == 0) {
                                        ++misses;
                                        if (misses >= maxMisses) {
                                            gameOver = true;
                                            startSlideIn(1, GameCanvas.screenWidth / 2, GameCanvas.screenWidth / 2, 40, 40, GameCanvas.screenHeight / 3);
                                        }
                                    }

                                    this.comboCount = 0;
                                }

                                if (projectile.type == 6) {
                                    this.bombCell = 0;
                                }
                            }

                            items.removeElement(projectile);
                        }
                    }
                }

            }
        }
    }

    /**
     * Reads one cell key per frame during play. Masks 4, 8, 16 up to 1024, each double the last,
     * map to cells 1 to 9. Mask 262144 opens the menu except in tutorial mode, and otherwise
     * lastKeyIndex becomes 10, which matches no cell.
     */
    private void handleInput() {
        if (!suspended) {
            if (effectMode != 0) {
                return;
            }

            if (Input.consumeKey(4)) {
                this.lastKeyIndex = 1;
            } else if (Input.consumeKey(8)) {
                this.lastKeyIndex = 2;
            } else if (Input.consumeKey(16)) {
                this.lastKeyIndex = 3;
            } else if (Input.consumeKey(32)) {
                this.lastKeyIndex = 4;
            } else if (Input.consumeKey(64)) {
                this.lastKeyIndex = 5;
            } else if (Input.consumeKey(128)) {
                this.lastKeyIndex = 6;
            } else if (Input.consumeKey(256)) {
                this.lastKeyIndex = 7;
            } else if (Input.consumeKey(512)) {
                this.lastKeyIndex = 8;
            } else if (Input.consumeKey(1024)) {
                this.lastKeyIndex = 9;
            } else if (Input.consumeKey(262144)) {
                if (GameCanvas.mode == 2) {
                    return;
                }

                openMenu();
                gameOver = false;
            } else {
                this.lastKeyIndex = 10;
            }

            // Runs once per playing frame: after 35 frames without a cut comboCount drops to 0,
            // and the window stays at 0 until the next cut.
            if (this.comboWindow > 0) {
                --this.comboWindow;
                if (this.comboWindow <= 0) {
                    this.comboCount = 0;
                }
            }

            if (items.size() > 0) {
                int activeCount = 0;

                for (int projectileIndex = 0; projectileIndex < items.size(); ++projectileIndex) {
                    Projectile projectile = (Projectile) items.elementAt(projectileIndex);
                    if (projectile.state != 1 && projectile.type != 6) {
                        ++activeCount;
                    }

                    // Every matching item is hit in one pass, so a key cuts all uncut items
                    // sharing its cell. A pointer hit needs both coordinates above 0, and items at
                    // screenHeight - 20 or lower can no longer be hit.
                    if (projectile.state != 1 && (projectile.cell == this.lastKeyIndex || GameCanvas.getPointerX() > 0 && GameCanvas.getPointerY() > 0 && projectile.collidesWith(GameCanvas.getPointerX(), GameCanvas.getPointerY(), 2, 2)) && projectile.posY < GameCanvas.screenHeight - 20) {
                        if (projectile.type != 6 && projectile.type != 8 && projectile.type != 7) {
                            // Trace: after the window has lapsed, a cut leaves comboCount at 0 and
                            // scores 10; a second cut within 35 frames raises it to 1 and scores
                            // 20, a third scores 30, and so on. A tip can start from the fourth
                            // chained cut when randomInt(0, 100) + comboCount exceeds 50.
                            if (this.comboWindow > 0) {
                                ++this.comboCount;
                                this.comboFlashTimer = 20;
                                if (this.comboCount >= 4 && !this.tipVisible && GameUtils.randomInt(0, 100) + this.comboCount > 50) {
                                    this.tipVisible = true;
                                    this.tipIndex = 10;
                                    this.tipTimer = 50;
                                }
                            }

                            this.comboWindow = 35;
                            score += 10 + this.comboCount * 10;
                            // Splash by type: red for 0 and 1, yellow for 2 to 4 with the field
                            // chosen by direction, green for 5.
                            if (projectile.type != 0 && projectile.type != 1) {
                                if (projectile.type != 2 && projectile.type != 3 && projectile.type != 4) {
                                    if (projectile.type == 5) {
                                        projectile.cut(projectile.type, this.knifeSprite, 1, this.greenSplashSprite, this.stainSprite);
                                    }
                                } else if (projectile.direction == 1) {
                                    projectile.cut(projectile.type, this.knifeSprite, 1, this.yellowSplashSprite, this.stainSprite);
                                } else {
                                    projectile.cut(projectile.type, this.knifeSprite, 1, this.yellowSplashAltSprite, this.stainSprite);
                                }
                            } else {
                                projectile.cut(projectile.type, this.knifeSprite, 1, this.redSplashSprite, this.stainSprite);
                            }
                        } else {
                            // Types 6, 7 and 8 score nothing and leave the combo window alone.
                            // Type 6 breaks the combo, vibrates and frees bombCell. Type 8
                            // restores 150 life up to initialLife. Type 7 starts the 100-frame
                            // freeze with a 10-frame flash and calls addFrameDelay(20).
                            projectile.setHit(1);
                            if (projectile.type == 6) {
                                projectile.assignSprites(projectile.type, this.knifeSprite, null);
                                projectile.setSpriteMode(1);
                                this.comboCount = 0;
                                GameUtils.vibrate(20);
                                this.bombCell = 0;
                            } else if (projectile.type == 8) {
                                projectile.assignSprites(projectile.type, this.knifeSprite, this.nzSprite);
                                life = Math.min(life + 150, initialLife);
                                GameUtils.vibrate(20);
                            } else if (projectile.type == 7) {
                                projectile.assignSprites(projectile.type, this.knifeSprite, this.nzSprite);
                                freezeTimer = 100;
                                this.setFlashFrames(10);
                                menuButtonImage = null;
                                GameCanvas.addFrameDelay(20);
                            }
                        }

                        // Marking the item cut stops it from matching again and keeps updateItems
                        // from counting it as a miss.
                        projectile.state = 1;
                    }
                }

                this.lastKeyIndex = -1;
            }

        }
    }

    /**
     * Static overlay for a suspended game: a filled box three font heights tall and half the
     * screen plus 30 px wide, framed by three nested rectangles, with the label centred. Key mask
     * 131136 clears suspended, which lets the update and input paths gated on it run again.
     */
    public static void renderContinueDialog(Graphics g) {
        int dialogWidth = GameCanvas.screenWidth / 2 + 30;
        int dialogHeight = GameCanvas.fontHeight * 3;
        int dialogX = GameCanvas.screenWidth / 2 - dialogWidth / 2;
        int dialogY = GameCanvas.screenHeight / 2 - dialogHeight / 2;
        g.setColor(6111787);
        g.fillRect(dialogX, dialogY, dialogWidth, dialogHeight);
        g.setColor(8611134);
        g.drawRect(dialogX, dialogY, dialogWidth, dialogHeight);
        g.setColor(13347713);
        g.drawRect(dialogX + 1, dialogY + 1, dialogWidth - 2, dialogHeight - 2);
        g.setColor(10518613);
        g.drawRect(dialogX + 2, dialogY + 2, dialogWidth - 4, dialogHeight - 4);
        g.setColor(GameCanvas.colorRed);
        g.drawString("\u7ee7\u7eed\u6e38\u620f", dialogX + dialogWidth / 2, dialogY + (dialogHeight - GameCanvas.fontHeight) / 2, 17);
        if (Input.consumeKey(131136)) {
            suspended = false;
        }

    }
}
