/*
 * Runs a game's front-end screens as one state machine: splash sequence, intro animation, main
 * menu, mode selection, sound prompt, help, about, exit confirmation and a website prompt. paint
 * is the entry point for each frame. It draws the screen for the current state byte and, in most
 * states, then calls handleInput, which consumes keys and moves the state on directly or through
 * activateItem. Animated changes between screens are driven by transitionMode, slideX, slideY,
 * slidePhase and slideIndex; drawSlide advances them by one step per paint call until
 * transitionMode returns to 0. Sprites and images are loaded lazily and set to null on leaving a
 * screen, so resetMenu or enterModeSelect must run before the graphical menu or mode screens need
 * them. Starting a game ends here by setting GameCanvas.screenState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainMenu {
    
    /** 主菜单项列表。 */
    private String[] menuItems = {"开始游戏", "更多游戏", "游戏帮助", "音效", "关于游戏", "退出游戏"};
    
    /** 当前选中的列表项索引。 */
    private int selectedIndex = 0;
    
    /** 主菜单项动画精灵。 */
    private Sprite menuSprite;
    
    /** 由主菜单精灵复制出的第二个精灵，用于音效状态和滑动效果。 */
    private Sprite cursorSprite;
    
    /** 游戏模式选择项动画精灵。 */
    private Sprite modeSprite;
    
    /** 菜单状态标识：主菜单。 */
    private byte stateMain = 0x01;
    
    /** 菜单状态标识：模式选择。 */
    private byte stateMode = 0x02;
    
    /** 菜单状态标识：开始游戏。 */
    private byte stateStart = 0x03;
    
    /** 菜单状态标识：音效设置。 */
    private byte stateSound = 0x04;
    
    /** 菜单状态标识：游戏帮助。 */
    private byte stateHelp = 0x05;
    
    /** 菜单状态标识：关于游戏。 */
    private byte stateAbout = 0x06;
    
    /** 菜单状态标识：空白屏幕，不会被进入。 */
    private byte stateBlank = 0x07;
    
    /** 菜单状态标识：退出确认。 */
    private byte stateExitConfirm = 0x08;
    
    /** 菜单状态标识：官网链接。 */
    private byte stateWebsite = 0x09;
    
    /** 菜单状态标识：启动画面。 */
    private byte stateSplash = 0x0A;
    
    /** 菜单状态标识：开场动画。 */
    private byte stateIntro = 0x0B;
    
    /** 当前菜单状态，从启动画面开始。 */
    private byte state = stateSplash;
    
    /** 过渡模式标识：0=无过渡,1=菜单滑动,2=模式界面滑入。 */
    int transitionMode = 0;
    
    /** 过渡动画用偏移量。 */
    int slideX;
    
    /** 分数区域的过渡偏移量。 */
    int slideY;
    
    /** 常量标志1，未被使用。 */
    private final byte initialFlag;
    
    /** 常量标志2，未被使用。 */
    private final byte alternateFlag;
    
    /** 进场动画分支开关。 */
    private byte slidePhase;
    
    /** 用于滑动动画过渡的变量。 */
    int slideIndex;
    
    /** 分数图标。 */
    Image scoreIcon = null;
    
    /** 分数数字图片。 */
    Image digitSheet = null;
    
    /** 标题图片。 */
    Image titleImage = null;
    
    /** 音效图片。 */
    Image soundImage = null;
    
    /** 时间模式的最高分，模式选择界面显示。 */
    public static int timeBestScore;
    
    /** 生命模式的最高分，模式选择界面显示。 */
    public static int lifeBestScore;
    
    /** 为真时模式选择只提供第一项。 */
    public static boolean compactLayout = true;
    
    /** 模式选择的选项上界（不含）。 */
    int optionCount;
    
    /** 模式选择的第一个可选项下标。 */
    int firstOption;
    
    /** 箭头图片。 */
    Image arrowImage;
    
    /** 箭头图像展示用帧动画循环。 */
    byte arrowFrame;
    
    /** 启动画面的LOGO图片。 */
    Image logoImage;
    
    /** 启动画面的附加图片。 */
    Image splashImage;
    
    /** 启动画面每个阶段的倒计时。 */
    int frameTimer;
    
    /** 启动流程阶段：0=标题,1=音效选择,2到4=依次显示的启动图片。 */
    int splashPhase = 0;
    /** 开场动画精灵。 */
    public static Sprite introSprite;
    /** 开场动画的最后一帧。 */
    private static int introLastFrame;
    /** 网站提示界面的图片。 */
    Image websiteImage;

/**
 * 创建主菜单并初始化成员变量。
 */
public MainMenu() {
    // The constructor only seeds fields. slidePhase 1 is the starting phase that drawSlide modes 0
    // and 1 both expect, and the option bounds set here are replaced from compactLayout by
    // resetMenu and enterModeSelect.
    initialFlag = 1;
    alternateFlag = 2;
    slidePhase = 1;
    scoreIcon = null;
    digitSheet = null;
    titleImage = null;
    soundImage = null;
    optionCount = 3;
    firstOption = 0;
    splashPhase = 0;
}

/**
 * 加载菜单资源并回到主菜单。
 */
public void resetMenu() {
    // Main-menu entry point, called after the splash or intro ends and when leaving mode select or
    // the sound screen. Each resource is loaded only when its field is null, so repeated calls
    // reuse anything still held.
    GameUtils.resetState();
    // With compactLayout, mode select offers only option 0 (firstOption 0, optionCount 1).
    // Otherwise it offers options 1 and 2 (firstOption 1, optionCount 3), and option 0 is skipped.
    if (!compactLayout) {
        firstOption = 1;
        optionCount = 3;
    } else {
        firstOption = 0;
        optionCount = 1;
    }
    // Text-only mode loads no sprites, because its menu is drawn as strings and needs only
    // titleImage.
    if (!GameCanvas.textOnly) {
        if (menuSprite == null) {
            menuSprite = GameUtils.loadSprite("/ui/menu.sprite", "/ui/menu.png");
        }

        if (cursorSprite == null) {
            // cursorSprite shares menuSprite's frames but keeps its own current frame. With six
            // items, frames 0 to 5 mark the selected item, 6 to 11 are stepped through by
            // drawSlide, 12 shows sound on and 13 shows sound off.
            cursorSprite = new Sprite(menuSprite);
            cursorSprite.setFrame(menuItems.length);
        }

        // transitionMode 1 with slideX at half the screen width makes paint run drawSlide mode 0.
        // That is the entrance animation in which rows of the menu are revealed one by one before
        // the static menu appears.
        transitionMode = 1;
        slideX = GameCanvas.screenWidth / 2;

        // The mode sprite, score icon and digit sheet are loaded here as well, because "start
        // game" in activateItem enters mode select without calling enterModeSelect and relies on
        // them already being present.
        if (modeSprite == null) {
            modeSprite = GameUtils.loadSprite("/ui/moshi.sprite", "/ui/moshi.png");
        }

        // Shows the first selectable option so the sprite matches the layout chosen above.
        modeSprite.setFrame(firstOption);

        if (scoreIcon == null) {
            scoreIcon = GameUtils.loadImage("/ui/gjf.png");
        }

        if (digitSheet == null) {
            digitSheet = GameUtils.loadImage("/ui/mbz.png");
        }
    }

    // The title is loaded outside the textOnly check because the text-only main menu also draws
    // it.
    if (titleImage == null) {
        titleImage = GameUtils.loadImage("/ui/title.png");
    }

    // Resetting the index and state makes the next paint draw the main menu from its first item.
    selectedIndex = 0;
    state = stateMain;
}

/**
 * 加载模式选择资源并进入模式选择界面。
 */
public void enterModeSelect() {
    // Applies the same layout rule as resetMenu, so both entry paths agree on which options can be
    // chosen.
    if (!compactLayout) {
        firstOption = 1;
        optionCount = 3;
    } else {
        firstOption = 0;
        optionCount = 1;
    }
    if (!GameCanvas.textOnly) {
        if (modeSprite == null) {
            modeSprite = GameUtils.loadSprite("/ui/moshi.sprite", "/ui/moshi.png");
        }
        // Frame firstOption highlights the first selectable option, for example frame 1 in the
        // non-compact layout.
        modeSprite.setFrame(firstOption);
        if (scoreIcon == null) {
            scoreIcon = GameUtils.loadImage("/ui/gjf.png");
        }
        if (digitSheet == null) {
            digitSheet = GameUtils.loadImage("/ui/mbz.png");
        }
        selectedIndex = 0;
        // transitionMode 2 makes paint run drawSlide mode 2, which slides the mode sprite in from
        // slideX at half the screen width down to 0.
        transitionMode = 2;
        
        slideX = GameCanvas.screenWidth / 2;
    }
    state = stateMode;
}

    /**
     * 处理菜单按键。
     */
    private void handleInput() {
      // While the game screen is suspended, this returns before any key is consumed.
      if (FruitGameScreen.suspended) {
            return;
        }
	  
        if (state == stateMain) { //主菜单
            // Up and down wrap around the list: with six items, up from index 0 goes to 5 and down
            // from 5 goes to 0.
            if (Input.consumeKey(8200)) { //按键上
                if (selectedIndex > 0) {
                    selectedIndex--;
                } else {
                    selectedIndex = menuItems.length - 1;
                }

                if (!GameCanvas.textOnly) {
                    if (menuSprite != null) {
                        menuSprite.setFrame(selectedIndex);
                    }

                    // On landing on the sound item, the cursor sprite is set to match the current
                    // volume: frame 13 when muted, frame 12 otherwise, with six items.
                    if (menuItems[selectedIndex].equals("音效")) { //音效菜单
                        if (GameCanvas.volume == 0) {
                            if (cursorSprite != null) {
                                cursorSprite.setFrame(menuItems.length * 2 + 1);
                            }
                        } else if (cursorSprite != null) {
                            cursorSprite.setFrame(menuItems.length * 2);
                        }
                    }
                }
              
                return;
            }
            else if (Input.consumeKey(16896)) { //按键下
                if (selectedIndex < menuItems.length - 1) {
                    selectedIndex++;
                } else {
                    selectedIndex = 0;
                }

                if (!GameCanvas.textOnly) {
                    if (menuSprite != null) {
                        menuSprite.setFrame(selectedIndex);
                    }

                    if (menuItems[selectedIndex].equals("音效")) { //音效菜单
                        if (GameCanvas.volume == 0) {
                            if (cursorSprite != null) {
                                cursorSprite.setFrame(menuItems.length * 2 + 1);
                            }
                        } else if (cursorSprite != null) {
                            cursorSprite.setFrame(menuItems.length * 2);
                        }
                    }
                }
                return;
            }
            else if (Input.consumeKey(131136)) { //按键中间
                // Center acts on menuItems[selectedIndex] through the string comparisons in
                // activateItem.
                activateItem(0);
            }
        } else if (state == stateMode) { //模式选择
            if (Input.consumeKey(8200)) { //上
                // Mode selection wraps inside firstOption to optionCount - 1. In the non-compact
                // layout, up from 1 goes to 2 and down from 2 goes back to 1; in the compact
                // layout the index stays at 0.
                if (selectedIndex > firstOption) {
                    selectedIndex--;
                } else {
                    selectedIndex = optionCount - 1;
                }

                if (!GameCanvas.textOnly) {
                    if (modeSprite != null) {
                        modeSprite.setFrame(selectedIndex);
                    }
                }
                
                return;
              
            } else if (Input.consumeKey(16896)) { //下
                if (selectedIndex < optionCount - 1) {
                    selectedIndex++;
                } else {
                    selectedIndex = firstOption;
                }

                if (!GameCanvas.textOnly) {
                    if (modeSprite != null) {
                        modeSprite.setFrame(selectedIndex);
                    }
                }
              
                return;
            } 
            else if (Input.consumeKey(131136)) { //中间
                activateItem(1);
            } else if (Input.consumeKey(524288)) { //右
                // Leaving mode select goes through resetMenu so that released menu resources are
                // reloaded and the entrance slide plays again.
                selectedIndex = 0;
                resetMenu();
            }
        } else if (state == stateSound) {//音效设置
            if (Input.consumeKey(262144)) { //左
                // Left turns sound on at 100 and right mutes it. soundImage is dropped so that it
                // is loaded again the next time it is shown.
                GameCanvas.volume = 100;
                soundImage = null;
                resetMenu();
            } else if (Input.consumeKey(524288)) { //右
                GameCanvas.volume = 0;
                soundImage = null;
                resetMenu();
            }
        } else if (state == stateHelp) {

            if (Input.consumeKey(524288)) { //右
                // Help and about return by setting the state directly, so loaded resources and
                // transition fields are left as they were. GameUtils.stopPlayback runs on leaving.
                state = stateMain;
                GameUtils.stopPlayback();
            }
        } else if (state == stateAbout) { //关于
            if (Input.consumeKey(524288)) { //右
                state = stateMain;
                GameUtils.stopPlayback();
            }
        } else if (state == stateBlank) {
            if (Input.consumeKey(524288)) {
                state = stateMain;
            } else if (Input.consumeKey(262144)) {}
        } else if (state == stateExitConfirm) {
            // In exit confirmation, right moves on to the website prompt and left goes back to the
            // main menu.
            if (Input.consumeKey(524288)) { //右键
                state = stateWebsite;
            } else if (Input.consumeKey(262144)) { //左键
                state = stateMain;
            }
        } else if (state == stateWebsite) {
            if (Input.consumeKey(524288)) { //右键
                // In the website prompt, right hands control back to GameCanvas through
                // screenState 6 and left goes through openUrl.
                GameCanvas.screenState = 6;
            } else if (Input.consumeKey(262144)) { //左键
                openUrl("http://games.example", true);
            }
        }
    }

    /**
     * 激活当前列表中选中的列表项。
     * 使用字符串匹配和状态修改来确定要执行的操作。
     * @param index 0=主菜单,1=模式选择
     */
    private void  activateItem(int index) {
        // Each branch compares the item's text, so renaming an entry in menuItems without also
        // changing these equals checks leaves that entry doing nothing.
        if (index == 0) { //主菜单
            if (menuItems[selectedIndex].equals("开始游戏")) { //开始游戏
                // Mode select is entered here without enterModeSelect. transitionMode 1 makes
                // paint run drawSlide mode 1 (the main menu exit), and that mode then switches to
                // transitionMode 2 for the mode entrance; frame 6 is where the exit's frame
                // sequence starts.
                state = stateMode;
                selectedIndex = 0;

                if (!GameCanvas.textOnly) {
                    transitionMode = 1;

                    if (cursorSprite != null) {
                        cursorSprite.setFrame(menuItems.length);
                    }
                }
            } else if (menuItems[selectedIndex].equals("更多游戏")) { //更多游戏

                openUrl("http://games.example", true);
            } else if (menuItems[selectedIndex].equals("音效") || menuItems[selectedIndex].equals("设置")) { //音效
                // Toggles between 0 and 100, keeps the cursor frame in step (12 on, 13 off) and
                // applies the new level through GameCanvas.setVolume.
                if (GameCanvas.volume == 0) {
                    GameCanvas.volume = 100;

                    if (!GameCanvas.textOnly && cursorSprite != null) {
                        cursorSprite.setFrame(menuItems.length * 2);
                    }
                } else {
                    GameCanvas.volume = 0;

                    if (!GameCanvas.textOnly && cursorSprite != null) {
                        cursorSprite.setFrame(menuItems.length * 2 + 1);
                    }
                }
                GameCanvas.setVolume(GameCanvas.volume);
            } else if (menuItems[selectedIndex].equals("游戏帮助") || menuItems[selectedIndex].equals("帮助")) { //游戏帮助
                state = stateHelp;
            } else if (menuItems[selectedIndex].equals("关于游戏") || menuItems[selectedIndex].equals("关于")) { //关于游戏
                state = stateAbout;
            } else if (menuItems[selectedIndex].equals("退出游戏") || menuItems[selectedIndex].equals("Нет")) { //退出游戏
                state = stateExitConfirm;
            }

            return;
        } else if (index == 1) { //具体的模式
            // In the non-compact layout, selectedIndex can still be 0 after a reset, so it is
            // raised to firstOption before being mapped to a mode.
            if (selectedIndex < firstOption) {
                selectedIndex = firstOption;
            }

            // Option 0 gives GameCanvas.mode 2 and option 1 gives mode 0. Any higher index takes
            // the last branch: mode 1, life restored to initialLife and elapsedTime set to 3000
            // instead of 0.
            if (selectedIndex == 0) { //教程
                GameCanvas.mode = 2;
                FruitGameScreen.elapsedTime = 0;
            } else if (selectedIndex == 1) { //生命模式
                GameCanvas.mode = 0;
                FruitGameScreen.elapsedTime = 0;
            } else {//时间模式
                GameCanvas.mode = 1;
                FruitGameScreen.life = FruitGameScreen.initialLife;
                FruitGameScreen.elapsedTime = 3000;
            }

            if (!GameCanvas.textOnly) {
                // In graphical mode, stateStart then first plays drawSlide mode 3, the exit of the
                // mode screen.
                transitionMode = 1;
            }
            // Menu-only images are released now; the mode sprite, digit sheet and score icon are
            // released by drawSlide mode 3 once the exit animation finishes.
            titleImage = null;

            menuSprite = null;
            arrowImage = null;

            state = stateStart;
            selectedIndex = 0;

            return;
        }
    }

    /**
     * 记录要打开的网址并停止游戏，由{@link GameCanvas}完成打开。
     * @param url 要打开的网址
     * @param external 未使用
     */
    public final void openUrl(String url, boolean external) {
        // Only records the request and stops the game; the URL itself is opened by GameCanvas.
        GameCanvas.urlToOpen = url;
        GameCanvas.urlPending = true;
        GameCanvas.stopGame();
    }

    /**
     * 主菜单/场景核心摘要，绘制相关逻辑主体
     * @param graphics 画笔
     */
    public void paint(Graphics graphics) {
        // The clip is reset at the start of every frame because drawSlide and the mode screen
        // narrow it and can return without restoring it.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        GameUtils.drawBackground(graphics, 0);

        if (state == stateMain) { //主菜单阶段
            // The text-only main menu shows the title and a single line for the selected item,
            // drawn by drawMenuPanel mode 0.
            if (GameCanvas.textOnly) { //文字菜单
                if (titleImage != null) {
                    int imageWidth = titleImage.getWidth();
                    graphics.drawImage(titleImage, GameCanvas.screenWidth / 2 - imageWidth / 2, 0, Graphics.TOP | Graphics.LEFT);
                }

                drawMenuPanel(graphics, 0);

                handleInput();
            } else {
                // While transitionMode is 1, the slide replaces the static draw; handleInput still
                // runs afterwards, so keys are read during the slide.
                if (transitionMode == 1) {
                    drawSlide(graphics, 0);
                } else {
                    if (titleImage != null) {
                        int imageWidth = titleImage.getWidth();
                        graphics.drawImage(titleImage, GameCanvas.screenWidth / 2 - imageWidth / 2, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    if (menuSprite != null) {
                        menuSprite.nextFrame();
                        // The sprite is anchored at the bottom center. The tap test below assumes
                        // its rows are stacked upward from the screen's bottom edge.
                        menuSprite.render(graphics, GameCanvas.screenWidth / 2, GameCanvas.screenHeight);
                    }

                    if (menuSprite != null) {
                        // Pointer hit test: the sprite height is split into one equal row per
                        // item, starting at screenHeight minus the sprite height. For example, a
                        // height of 180 with six items gives 30-pixel rows, and row i begins 180 -
                        // 30i pixels above the bottom. Tapping the selected row activates it;
                        // tapping another row only selects it.
                        int itemWidth = menuSprite.getWidth();
                        int itemHeight = menuSprite.getHeight() / menuItems.length;
                        int itemX = GameCanvas.screenWidth / 2 - itemWidth / 2;
                        int menuBaseY = GameCanvas.screenHeight - menuSprite.getHeight();

                        for (int i = 0; i < menuItems.length; i++) {
                            if (Input.intersects(GameCanvas.getPointerX(), GameCanvas.getPointerY(), 2, 2, itemX, menuBaseY + (i * itemHeight), itemWidth, itemHeight)) {
                                if (i == selectedIndex) {
                                    activateItem(0);
                                } else {
                                    selectedIndex = i;
                                    menuSprite.setFrame(selectedIndex);
                                }
                            }
                        }
                    }

                    // The cursor sprite appears only while the sound item is selected. slideX is 0
                    // once the entrance slide has finished, so it is drawn centered.
                    if (menuItems[selectedIndex].equals("音效")) {
                        if (cursorSprite != null) {
                            cursorSprite.nextFrame();
                            cursorSprite.render(graphics, GameCanvas.screenWidth / 2 + slideX, GameCanvas.screenHeight);
                        }
                    }
                }

                handleInput();
            }
        } else if (state == stateMode) {
            // In mode select, transitionMode 1 finishes the main-menu exit and 2 plays the mode
            // entrance. Input is handled only in the final branch, after both have ended.
            if (transitionMode == 1) {
                drawSlide(graphics, 1);
            } else if (transitionMode == 2) {
                drawSlide(graphics, 2);
            } else {
              
                if (GameCanvas.textOnly) { //文字菜单
                    drawMenuPanel(graphics, 1);
                } else {
                    if (modeSprite != null) {
                        modeSprite.nextFrame();

                        // In the non-compact layout, drawing is limited to a band starting two
                        // frame heights plus 5 pixels above the center, half the screen tall. For
                        // example, with a sprite height of 90 and a screen height of 320, the band
                        // starts at 95 and is 160 pixels tall.
                        if (!compactLayout) {
                            int frameHeight = modeSprite.getHeight() / 3;
                            graphics.setClip(0, (GameCanvas.screenHeight / 2) - (frameHeight * 2) - 5, GameCanvas.screenWidth, GameCanvas.screenHeight / 2);
                        }

                        modeSprite.render(graphics, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2);
                        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                    }
                    if (modeSprite != null) {
                        int itemWidth = modeSprite.getWidth();
                        // Tap rows divide the sprite height by optionCount and start one sprite
                        // height above the center. The loop starts at firstOption, so option 0
                        // cannot be tapped in the non-compact layout.
                        int itemHeight = modeSprite.getHeight() / optionCount;
                        int itemX = GameCanvas.screenWidth / 2 - itemWidth / 2;
                        int itemY = GameCanvas.screenHeight / 2 - modeSprite.getHeight();

                        for (int i = firstOption; i < optionCount; i++) {
                            if (Input.intersects(GameCanvas.getPointerX(), GameCanvas.getPointerY(), 2, 2, itemX, itemY + (i * itemHeight), itemWidth, itemHeight)) {
                                if (i == selectedIndex) {
                                    activateItem(1);
                                } else {
                                    selectedIndex = i;
                                    modeSprite.setFrame(selectedIndex);
                                }
                            }
                        }
                    }
                }

                // Indices below the last option show the life-mode best score and the last option
                // shows the time-mode best. In the non-compact layout, index 1 shows life and 2
                // shows time; in the compact layout, index 0 is the last option and shows time.
                int score = selectedIndex < optionCount - 1 ? lifeBestScore : timeBestScore;

                FruitGameScreen.renderButtons(graphics, 0, 1);

                if (GameCanvas.textOnly) {
                    graphics.drawString("最高积分", 2, GameCanvas.screenHeight - (GameCanvas.fontHeight * 2), Graphics.TOP|Graphics.LEFT);
                    graphics.drawString(score + "", 2, GameCanvas.screenHeight - GameCanvas.fontHeight, Graphics.TOP|Graphics.LEFT);
                } else {
                    // This branch needs digitSheet and scoreIcon to be loaded, which resetMenu and
                    // enterModeSelect do only when not in text-only mode.
                    int digitWidth = digitSheet.getWidth() / 10; //图片包含0到9十个数字
                    int digitHeight = digitSheet.getHeight();
                    graphics.drawImage(scoreIcon, 8, GameCanvas.screenHeight - (digitHeight * 2) - 6, Graphics.TOP | Graphics.LEFT);
                    GameUtils.drawNumber(graphics,digitSheet,score + "", 8, GameCanvas.screenHeight - digitHeight - 5, digitWidth, digitHeight);
                }
                handleInput();
            }
        } else if (state == stateStart) { //开始游戏
            if (transitionMode == 1) {
                drawSlide(graphics, 3);
            } else {
            
                // After the exit slide ends (or at once in text-only mode), this hands over to the
                // game screen with the elapsed time cleared.
                GameCanvas.screenState = 1;

                GameCanvas.elapsedTime = 0;

                FruitGameScreen.startSlideIn(1, 60, 60, 40, 40, 0);
               
            }
        } else if (state == stateSound) { //音效设置
            // The sound screen draws a text or image prompt; its answer is read by handleInput.
            if (GameCanvas.textOnly) {
                graphics.setColor(GameCanvas.colorWhite);
                graphics.drawString("开启音效", GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.TOP | Graphics.HCENTER);
            } else {
                if (soundImage == null) {
                    soundImage = GameUtils.loadImage("/ui/sound.png");
                }

                graphics.drawImage(soundImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            }

            FruitGameScreen.renderButtons(graphics, 3, 2);

            handleInput();
        } else if (state == stateHelp) { //帮助
            String text = GameCanvas.helpText;

            // Help text goes in a panel inset 5 pixels at the sides and 15 at the top, leaving 40
            // pixels of height free for the buttons below.
            GameUtils.drawTextPanel(graphics, text, 5, 15, GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 40, Graphics.TOP | Graphics.LEFT, GameCanvas.colorWhite);

            FruitGameScreen.renderButtons(graphics, 0, 1);
            handleInput();
        } else if (state == stateAbout) { //关于游戏

            String text = GameCanvas.aboutText;

            // About uses the same panel with a smaller top inset of 5 and 30 pixels kept free at
            // the bottom.
            GameUtils.drawTextPanel(graphics, text, 5, 5, GameCanvas.screenWidth - 10, GameCanvas.screenHeight - 30, Graphics.TOP | Graphics.LEFT, GameCanvas.colorWhite);

            FruitGameScreen.renderButtons(graphics, 0, 1);
            handleInput();
         } else if (state == stateBlank) {
            // These three states call handleInput before drawing, while the others draw first.
            handleInput();
            drawBlank(graphics);
        } else if (state == stateExitConfirm) {
            handleInput();
            drawExitConfirm(graphics);
        } else if (state == stateWebsite) {
            handleInput();
            drawWebsite(graphics);
        } else if (state == stateSplash) { //启动画面
        
            // drawSplash advances the splash phases on its own; keys are read here only in phase
            // 1, the sound question.
            drawSplash(graphics);

            if (splashPhase == 1) {
                if (Input.consumeKey(262144)) { //左键
                    GameCanvas.volume = 100;
                    soundImage = null;
                    logoImage = null;

                    splashPhase = 0;
                    // Either answer clears the splash title, which comes from a different file
                    // than the menu title, so resetMenu loads the menu version after the intro.
                    // splashPhase returns to 0 for a later splash.
                    titleImage = null;
                    state = stateIntro;
                    
                } else if (Input.consumeKey(524288)) { //右键
                    GameCanvas.volume = 0;
                    soundImage = null;
                    logoImage = null;

                    splashPhase = 0;
                    titleImage = null;
                    state = stateIntro;
                }
            }
        } else if (state == stateIntro) { //开场动画
            drawIntro(graphics);
        }
    }
  
/*-------------------------------主要场景分割线--------------------------------------*/
  
    private void drawSplash(Graphics graphics) {
        // Every splash phase starts from a black screen; the current logoImage, if any, is drawn
        // last on top.
        graphics.setColor(GameCanvas.colorBlack);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);


        // Phases 0 and 1 share the title screen. Loading the logo also starts a 35-frame
        // countdown.
        if ((splashPhase == 0) || (splashPhase == 1)) {

            if (titleImage == null) {
                titleImage = GameUtils.loadImage("/syspic/title.png");
            }

            if (logoImage == null) {
                logoImage = GameUtils.loadImage("/syspic/logo1.png");
                frameTimer = 35;
            }

            int imageWidth = titleImage.getWidth();
            graphics.drawImage(titleImage, GameCanvas.screenWidth / 2 - imageWidth / 2, 0, Graphics.TOP | Graphics.LEFT);

            if (splashPhase == 1) {
                if (soundImage == null) {
                    soundImage = GameUtils.loadImage("/ui/sound.png");
                }

                graphics.drawImage(soundImage, GameCanvas.screenWidth / 2, (GameCanvas.screenHeight * 3) / 4 - 20, Graphics.VCENTER | Graphics.HCENTER);

                FruitGameScreen.renderButtons(graphics, 3, 2);
            }

            // The countdown reaches -1 on the 36th call after loading, which moves phase 0 to
            // phase 1. In phase 1 it keeps falling with no further effect, and the screen waits
            // for the sound answer in paint.
            frameTimer--;

            if ((frameTimer < 0) && (splashPhase == 0)) {
                splashPhase = 1;
            }
        } else if (splashPhase == 2) {
            // Phase 2 shows the logo with an extra image centered below it, offset by the logo's
            // height. Both images are released when the 36-call countdown ends.
            if (logoImage == null) {
                logoImage = GameUtils.loadImage("/syspic/logo1.png");
                frameTimer = 35;
            }

            if (splashImage == null) {
                splashImage = GameUtils.loadImage("/syspic/sp3.png");
            }

            frameTimer--;

            if (frameTimer < 0) {
                splashPhase = 3;
                splashImage = null;

                logoImage = null;
            }

            // The null check covers the call where the countdown has just released both images.
            if (splashImage != null) {
                graphics.drawImage(splashImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2 + logoImage.getHeight(), Graphics.VCENTER | Graphics.HCENTER);
            }
        } else if (splashPhase == 3) {
            // Phases 3 and 4 each show one centered image for the same 36-call countdown; the end
            // of phase 4 resets the phase to 0 and enters the main menu.
            if (logoImage == null) {
                logoImage = GameUtils.loadImage("/syspic/m8.png");
                frameTimer = 35;
            }

            frameTimer--;

            if (frameTimer < 0) {
                splashPhase = 4;
                logoImage = null;
            }
        } else if (splashPhase == 4) {
            if (logoImage == null) {
                logoImage = GameUtils.loadImage("/syspic/sp4.png");
                frameTimer = 35;
            }

            frameTimer--;

            if (frameTimer < 0) {
                splashPhase = 0;
                logoImage = null;
                resetMenu();
            }
        }

        if (logoImage != null) {
            graphics.drawImage(logoImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

 /**
   * 在指定高度的左右两侧绘制跳动的箭头。
   * @param graphics 画笔
   * @param y 箭头的垂直中心位置
   */
  public void drawArrows(Graphics graphics, int y) {
        // The arrow image is loaded on first use and kept until activateItem releases it.
        if (arrowImage == null) {
            arrowImage = GameUtils.loadImage("/ui/arrow.png");
        }
        //箭头在0到2之间循环偏移
        if (arrowFrame++ >= 2) {
            // arrowFrame is tested before it is incremented, so the offsets used per call run 1,
            // 2, 0 and then repeat.
            arrowFrame = 0;
        }
        //左侧箭头
        graphics.drawImage(arrowImage, GameCanvas.screenWidth / 2 - 65 - arrowFrame, y, Graphics.VCENTER | Graphics.HCENTER);
        //右侧箭头，变换3为旋转180度
        graphics.drawRegion(arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 3, GameCanvas.screenWidth / 2 + 65 + arrowFrame, y, Graphics.VCENTER | Graphics.HCENTER);
      
    }

    /**
     * 绘制菜单的文字或图层部分。
     * @param graphics 画笔
     * @param mode 0=主菜单文字,1=模式选择文字,2=菜单图层和箭头
     */
    private void drawMenuPanel(Graphics graphics, int mode) {
        // Mode 0 draws a single line for the selected item, two font heights above the bottom
        // edge.
        if (mode == 0) {
            if (menuItems == null) {
               return;
            }
            int color = 0x0FFF00;

            String modeCue = "";

            // The sound item gets one character appended to show whether the volume is currently
            // 0.
            if (menuItems[selectedIndex].equals("音效")) {
                if (GameCanvas.volume == 0) {
                    modeCue = "关";
                } else {
                    modeCue = "开";
                }
            }

            // The more-games item is drawn in red; every other item uses the default green color
            // set above.
            if (menuItems[selectedIndex].equals("更多游戏")) {
                color = GameCanvas.colorRed;
            }

            graphics.setColor(color);
            int compY = GameCanvas.fontHeight*2;
            graphics.drawString(menuItems[selectedIndex] + modeCue, GameCanvas.screenWidth / 2, GameCanvas.screenHeight - compY, Graphics.TOP | Graphics.HCENTER);
        } else if (mode == 1) {
            // Mode 1 raises the selection to firstOption the same way activateItem does, so the
            // highlighted row is one that can be chosen.
            if (selectedIndex < firstOption) {
                selectedIndex = firstOption ;
            }

            // Rows are placed by their option index, so the row's position stays the same in
            // either layout. For example, with a screen height of 240 and a font height of 12, row
            // i sits at 40 + 12i.
            for (int i = firstOption; i < 3; i++) {
                int color = GameCanvas.colorWhite;
                String cue = "";

                if (i == 0) {
                    cue = "教程";
                } else if (i == 1) {
                    cue = "生命模式";
                } else if (i == 2) {
                    cue = "时间模式";
                }

                if (selectedIndex == i) {
                    color = GameCanvas.colorRed;
                }

                graphics.setColor(color);
                graphics.drawString(cue, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 6 + i * GameCanvas.fontHeight, Graphics.TOP | Graphics.HCENTER);
            }
        } else if (mode == 2) {
            if (menuItems == null) {
                return;
            }
            //绘制菜单图层和箭头
            if (menuSprite != null) {
                menuSprite.nextFrame();
                menuSprite.render(graphics, GameCanvas.screenWidth / 2, GameCanvas.screenHeight * 3 / 4 + 15);
            }
           
            drawArrows(graphics, GameCanvas.screenHeight * 3 / 4);
        }
    }

    /**
     * 播放开场动画，播放到最后一帧后回到主菜单。
     * @param graphics 画笔
     */
    private void drawIntro(Graphics graphics) {
        // The intro sprite is static and created on first use, and the index of its last frame is
        // recorded so the end can be detected.
        if (introSprite == null) {
            introSprite = GameUtils.loadSprite("/syspic/gj.sprite", "/syspic/gj.png");
            introLastFrame = introSprite.getFrameCount() - 1;
        }
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(GameCanvas.colorBlack);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        introSprite.render(graphics, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2);
        introSprite.nextFrame();

        // Reaching the last frame index ends the intro: the sprite is dropped so it is reloaded
        // next time, and resetMenu opens the main menu.
        if (introSprite.getFrame() >= introLastFrame) {
            introSprite = null;
            resetMenu();
        }
    }
  
    private void drawWebsite(Graphics graphics) {
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(GameCanvas.colorBlack);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(GameCanvas.colorWhite);
      //分隔
        int i = 0;
        // The text block is bottom-anchored, starting 25 pixels above the center, with each
        // further line one font height lower. The image is centered on the screen behind it.
        int y = GameCanvas.screenHeight / 2 - 25;
        if (websiteImage == null) {
            websiteImage = GameUtils.loadImage("/syspic/b.png");
        }
        graphics.drawImage(websiteImage, GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        //网站提示
        i = 0;
        graphics.drawString("Все для тачфонов!", GameCanvas.screenWidth / 2, y + GameCanvas.fontHeight * i, Graphics.BOTTOM | Graphics.HCENTER);
        i++;
        graphics.drawString("Посетить сайт", GameCanvas.screenWidth / 2, y + GameCanvas.fontHeight * i, Graphics.BOTTOM | Graphics.HCENTER);
        i++;
        graphics.drawString("games.example?", GameCanvas.screenWidth / 2, y + GameCanvas.fontHeight * i, Graphics.BOTTOM | Graphics.HCENTER);
        //分隔
        graphics.drawString("Да", 2, GameCanvas.screenHeight - GameCanvas.fontHeight - 2, Graphics.TOP|Graphics.LEFT);
        graphics.drawString("Нет", GameCanvas.screenWidth - 2, GameCanvas.screenHeight - GameCanvas.fontHeight - 2, Graphics.TOP|Graphics.RIGHT);
    }


    private void drawExitConfirm(Graphics graphics) {
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(GameCanvas.colorBlack);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(GameCanvas.colorWhite);
        //分隔
        int i = 0;
        // A single bottom-anchored line sits at the vertical center. Its corner labels are the
        // same two strings as in the website prompt, but on opposite sides.
        int y = GameCanvas.screenHeight / 2;
        //退出确认
        graphics.drawString("Выйти из игры?", GameCanvas.screenWidth / 2, y + GameCanvas.fontHeight * i, Graphics.BOTTOM | Graphics.HCENTER);
        //分隔
        graphics.drawString("Нет", 2, GameCanvas.screenHeight - GameCanvas.fontHeight - 2, Graphics.TOP | Graphics.LEFT);
        graphics.drawString("Да", GameCanvas.screenWidth - 2, GameCanvas.screenHeight - GameCanvas.fontHeight - 2, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * 未使用，纯空白屏幕的绘制。
     * @param graphics 画笔
     */
    private void drawBlank(Graphics graphics) {
        // Clears the whole screen to black and leaves white set as the current color.
        graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        graphics.setColor(GameCanvas.colorBlack);
        graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        graphics.setColor(GameCanvas.colorWhite);
       
    }

  /*--------------------------动画绘制的整体接口代码--------------------------------*/
   
   /**
    * 过渡动画绘制。
    * @param graphics 画笔
    * @param mode 0=主菜单进场,1=主菜单退场,2=模式界面进场,3=模式界面退场
    */
    private void drawSlide(Graphics graphics, int mode) {
    // Each menu row is taken as 30 pixels tall, so with six items the revealed band at the bottom
    // is 180 pixels, and each row adds 30 to the clip height.
    int compH = menuItems.length * 30;
	if (mode == 0) {
            if (slidePhase == 1) {
                // The cursor shuttles across the screen. On even slideIndex values, slideX falls
                // by 40 from +half width until it is no longer positive, then jumps to -half width
                // and reveals the next row. For example, on a 240-pixel screen, 120 goes to 80, 40
                // and 0, and the fourth call sets -120 and slideIndex 1. Odd values move back the
                // other way.
                if ((slideIndex % 2) == 0) {
                    if (slideX > 0) {
                        slideX -= 40;
                    } else {
                        slideX = -GameCanvas.screenWidth / 2;
                        slideIndex++;
                    }
                } else {
                    if (slideX < 0) {
                        slideX += 40;
                    } else {
                        slideX = GameCanvas.screenWidth / 2;
                        slideIndex++;
                    }
                }

                if (slideIndex < menuItems.length) {
                    if (cursorSprite != null) {
                        // While rows remain, frames 6 to 11 are shown one per row.
                        cursorSprite.setFrame(slideIndex + menuItems.length);
                    }
                }

                // Clip height is 30 × slideIndex pixels, so only the rows counted so far are
                // visible.
                graphics.setClip(0,GameCanvas.screenHeight-compH,GameCanvas.screenWidth,compH/menuItems.length*slideIndex);

                if (menuSprite != null) {
                    menuSprite.nextFrame();
                    menuSprite.render(graphics, GameCanvas.screenWidth / 2, GameCanvas.screenHeight);
                }

                // Once all rows are shown, slideX is reused as the title's vertical offset,
                // starting a quarter of the screen height above its place.
                if (slideIndex == menuItems.length) {
                    slideX = GameCanvas.screenHeight / 4;
                    slidePhase = 2;
                } else {
                    graphics.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
                    if (cursorSprite != null) {
                        cursorSprite.nextFrame();
                        cursorSprite.render(graphics, GameCanvas.screenWidth / 2 + slideX, GameCanvas.screenHeight);
                    }
                }
            } else if (slidePhase == 2) {
                // Phase 2 lowers the title by 20 per call. When the offset is no longer positive,
                // it is set to 0, slidePhase goes back to 1 for the next slide and transitionMode
                // 0 lets paint draw the static menu. For example, a 320-pixel screen gives 80, 60,
                // 40, 20, 0, with the fifth call ending the slide.
                if (slideX > 0) {
                    slideX -= 20;
                } else {
                    slideX = 0;
                    slidePhase = 1;
                    transitionMode = 0;
                }

               
                if (titleImage != null) {
                    int imageWidth = titleImage.getWidth();
                    graphics.drawImage(titleImage, GameCanvas.screenWidth / 2 - imageWidth / 2, 0-slideX, Graphics.TOP | Graphics.LEFT);
                }
                if (menuSprite != null) {
                    menuSprite.nextFrame();
                    menuSprite.render(graphics, GameCanvas.screenWidth / 2, GameCanvas.screenHeight);
                }

            }
        } else if (mode == 1) {
            // The exit first raises the title by 20 per call until it is a quarter of the screen
            // height off its place. The phase then switches to hiding rows, starting at the last
            // one; the title is not drawn on the frame that switches.
            if (slidePhase == 1) {
                if (slideX < GameCanvas.screenHeight/4) {
                    slideX += 20;
                } else {
                    slideX = 0;
                    slidePhase = 2;
                    slideIndex = menuItems.length - 1;
                }
                if (titleImage != null&&slidePhase!=2) {
                    int imageWidth = titleImage.getWidth();
                    graphics.drawImage(titleImage, GameCanvas.screenWidth / 2 - imageWidth / 2, 0-slideX, Graphics.TOP | Graphics.LEFT);
                }
                if (menuSprite != null) {
                    menuSprite.nextFrame();
                    menuSprite.render(graphics, GameCanvas.screenWidth / 2, GameCanvas.screenHeight);
                }
            } else if (slidePhase == 2) {
                // Rows are hidden with the same shuttle run in reverse and a step of 45. Even
                // indices move right to half the width and odd indices move left, and each full
                // sweep sets slideX back to 0 and removes one row.
                if ((slideIndex % 2) == 0) {
                    if (slideX < GameCanvas.screenWidth / 2) {
                        slideX += 45;
                    } else {
                        slideX = 0;
                        slideIndex--;
                    }
                } else {
                    if (slideX > -GameCanvas.screenWidth / 2) {
                        
                        slideX -= 45;
                    } else {
                        
                        slideX = 0;
                        slideIndex--;
                    }
                }

                if (slideIndex < menuItems.length) {
                    if (cursorSprite != null) {
                        cursorSprite.setFrame(slideIndex + menuItems.length);
                    }
                }
              
                  graphics.setClip(0,GameCanvas.screenHeight-compH,GameCanvas.screenWidth,compH/menuItems.length*slideIndex);

                if (menuSprite != null) {
                    menuSprite.nextFrame();
                    menuSprite.render(graphics, GameCanvas.screenWidth / 2, GameCanvas.screenHeight);
                }
                // After the last row, the exit hands over to the mode entrance: transitionMode 2,
                // slideX at half the width and slideY at 50. Both menu sprites are dropped, so
                // returning to the main menu must go through resetMenu.
                if (slideIndex < 0) {
                    slideX = 0;
                    slidePhase = 1;
                    slideX = GameCanvas.screenWidth / 2;
                    transitionMode = 2;
                    slideY = 50;

                    menuSprite = null;

                    cursorSprite = null;
                  return;
                } else {
                    graphics.setClip(0,0,GameCanvas.screenWidth,GameCanvas.screenHeight);
                    if (cursorSprite != null) {
                        cursorSprite.nextFrame();
                        cursorSprite.render(graphics, GameCanvas.screenWidth / 2 + slideX, GameCanvas.screenHeight);
                    }
                }
            }
        } else if (mode == 2) {
            // slideX falls by 30 per call and slideY by 10, each clamped at 0, and the entrance
            // ends only when both reach 0. For example, on a 240-pixel screen, slideX 120 needs
            // five calls and slideY 50 also needs five.
            if (slideX > 0) {
                slideX -= 30;
            } else {
                slideX = 0;

            }

            if (slideY > 0) {
                slideY -= 10;
            } else {
                slideY = 0;
            }

            if ((slideX == 0) && (slideY == 0)) {
                transitionMode = 0;
            }

            if (modeSprite != null) {
                modeSprite.nextFrame();

                if (!compactLayout) {
                    int frameHeight = modeSprite.getHeight() / 3;
                    graphics.setClip(0, (GameCanvas.screenHeight / 2) - (frameHeight * 2) - 5, GameCanvas.screenWidth, GameCanvas.screenHeight / 2);
                }
                modeSprite.render(graphics, GameCanvas.screenWidth / 2 + slideX, GameCanvas.screenHeight / 2);

                graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }

            int digitWidth = digitSheet.getWidth() / 10;
            int digitHeight = digitSheet.getHeight();

            // The score block is shifted left by slideY, so it slides in from x = -42 to its
            // resting x of 8.
            int score = selectedIndex == 0 ? lifeBestScore : timeBestScore;
            graphics.drawImage(scoreIcon, 8 - slideY,GameCanvas.screenHeight - (digitHeight * 2) - 6, Graphics.TOP | Graphics.LEFT);
            GameUtils.drawNumber(graphics,digitSheet,score + "", 8 - slideY, GameCanvas.screenHeight - digitHeight - 5, digitWidth, digitHeight);
        } else if (mode == 3) {
            // The mode exit is the entrance reversed: slideX rises by 30 to half the width and
            // slideY by 10 to 50, each clamped, so the equality test below is reached.
            if (slideX < GameCanvas.screenWidth / 2) {
                slideX += 30;
            } else {
                slideX = GameCanvas.screenWidth / 2;

            }

            if (slideY < 50) {
                slideY += 10;
            } else {
                slideY = 50;
            }

            // When both targets are reached, the mode resources are released and the method
            // returns without drawing. With transitionMode 0, the stateStart branch of paint
            // starts the game on the next call, and the mode screen needs resetMenu or
            // enterModeSelect to reload these resources.
            if ((slideX == GameCanvas.screenWidth / 2) && (slideY == 50)) {
                transitionMode = 0;
                slideX = 0;
                slideY = 0;
                modeSprite = null;
                digitSheet = null;
                scoreIcon = null;
              return;
            }
            if (modeSprite != null) {
                modeSprite.nextFrame();

                if (!compactLayout) {
                    int frameHeight = modeSprite.getHeight() / 3;
                    graphics.setClip(0, (GameCanvas.screenHeight / 2) - (frameHeight * 2) - 5, GameCanvas.screenWidth, GameCanvas.screenHeight / 2);
                }

                modeSprite.render(graphics, GameCanvas.screenWidth / 2 + slideX, GameCanvas.screenHeight / 2);
                graphics.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }

            int digitWidth = digitSheet.getWidth() / 10;
            int digitHeight = digitSheet.getHeight();
            graphics.drawImage(scoreIcon,8 - slideY, GameCanvas.screenHeight - (digitHeight * 2) - 6 , Graphics.TOP | Graphics.LEFT);
            GameUtils.drawNumber(graphics,digitSheet,(selectedIndex == 0 ? lifeBestScore : timeBestScore) + "",8 - slideY, GameCanvas.screenHeight - digitHeight - 5, digitWidth, digitHeight);
        }
    }
}
