package unnamed;

import basic.BeginMidlet;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.assertTrue;

/** The game on a headless MicroEmulator phone, played through GameCanvas's own input. */
class Phone implements EmulatorContext {
    /**
     * Fruit types 0-5 in order; RulesTest uses FRUIT[type].
     */
    static final int[] FRUIT = {0x2E8B57, 0xE0303A, 0xF0D020, 0xF08C1E, 0x9ACD32, 0x8B6B3A};
    static final int BOMB = 0x101010;
    static final int ICE = 0xA0E0FF;
    static final int CLOCK = 0xC0C0C0;
    final NoUiDisplayComponent display = new NoUiDisplayComponent();
    final InputMethod inputMethod = new J2SEInputMethod();
    final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
    final FontManager fontManager = new J2SEFontManager();
    final Common emulator = new Common(this);
    /**
     * Written on the emulator's thread and read by the test thread.
     */
    volatile String requestedUrl;

    /** Starts BeginMidlet as the phone does. */
    Phone start() {
        // The in-memory store starts empty in each JVM and lasts across restart(). The 240 x 320
        // screen matches the pixel indexing below.
        emulator.initParams(new ArrayList<>(Arrays.asList("--appclassloader", "system", "--rms", "memory",
                "--resizableDevice", "240", "320", "basic.BeginMidlet")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        // 0xCD853F is the splash's colour.
        waitFor("the game canvas", () -> GameCanvas.instance != null && shows(0xCD853F));
        return this;
    }

    /** A new phone whose tutorial is done, in a round of the given mode item. */
    static Phone inRound(int modeItem, boolean sound) {
        Phone phone = new Phone().start();
        // Set after start() has loaded the store, which would otherwise overwrite it.
        MainMenu.compactLayout = false;
        return phone.toMainMenu(sound).startRound(modeItem);
    }

    /** Cuts fruit until it scores, then lets fruit fall until the round ends. */
    void scoreAndLose() {
        cut(() -> FruitGameScreen.score > 0, FRUIT);
        waitFor("the round's end", () -> FruitGameScreen.gameOver);
    }

    /** From the splash through the sound question and the intro to the main menu. */
    Phone toMainMenu(boolean sound) {
        waitFor("the sound question", () -> shows(0x9370DB));
        // The left corner says yes to sound, the right corner no.
        tap(sound ? 10 : 230, 310);
        return mainMenu();
    }

    /** Waits until the main menu has slid in. */
    Phone mainMenu() {
        waitFor("the main menu", () -> at(120, 99) == 0xDAA520 && at(120, 310) == 0x8FBC8F);
        // Two more frames so the slide-in has settled before input.
        sleep(2 * GameCanvas.frameDelay);
        return this;
    }

    /** Ends the MIDlet's run as a new phone start would find it, and starts it again with the same store. */
    Phone restart() {
        waitFor("the MIDlet's end", this::ended);
        // Sets screenState back to 0, as a fresh start would find it.
        GameCanvas.screenState = 0;
        emulator.initMIDlet(true);
        waitFor("the splash", () -> !ended() && shows(0xCD853F));
        return this;
    }

    /** From the main menu to the mode select. */
    Phone toModeSelect() {
        hold(120, 155);
        return modeSelect();
    }

    /** Waits until the mode select has slid in. */
    Phone modeSelect() {
        waitFor("the mode select", () -> at(70, 150) == 0x6495ED && at(47, 290) == 0xFFD700);
        sleep(2 * GameCanvas.frameDelay);
        return this;
    }

    /** From the main menu through the mode select into a round of the given mode item. */
    Phone startRound(int modeItem) {
        return toModeSelect().pickMode(modeItem);
    }

    /** Picks a mode item with the keys and waits for the play. */
    Phone pickMode(int modeItem) {
        for (int i = 0; i < modeItem; i++) {
            key('8');
        }
        key('5');
        waitFor("the play", () -> GameCanvas.screenState == 1 && FruitGameScreen.effectMode == 0);
        return this;
    }

    /** Opens the in-game menu from the bottom-left corner and waits until it has slid in. */
    void openGameMenu() {
        tap(10, 310);
        waitFor("the in-game menu", () -> FruitGameScreen.menuOpen && at(175, 145) == 0x8FBC8F);
        sleep(2 * GameCanvas.frameDelay);
    }

    /** Taps what shows one of the colours in the play until the check holds. */
    void cut(BooleanSupplier done, int... colours) {
        // Gives up after 60 s.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("nothing to cut came", System.currentTimeMillis() < end);
            int[] point = find(colours, 40, 250);
            if (point != null) {
                // The first pixel found is the shape's top, so the offset presses inside its body.
                press(point[0] + 10, point[1] + 12, 2);
            }
            sleep(5);
        }
    }

    void press(int x, int y, int frames) {
        // The handlers run on the test thread; the sleep lets the game loop see the press before
        // the release.
        GameCanvas.instance.pointerPressed(x, y);
        sleep(frames * GameCanvas.frameDelay);
        GameCanvas.instance.pointerReleased(x, y);
        sleep(2 * GameCanvas.frameDelay);
    }

    void tap(int x, int y) {
        press(x, y, 1);
    }

    void hold(int x, int y) {
        // Four frames held against one for a tap; the menus tell them apart by this length.
        press(x, y, 4);
    }

    void key(int code) {
        GameCanvas.instance.keyPressed(code);
        sleep(2 * GameCanvas.frameDelay);
        GameCanvas.instance.keyReleased(code);
        sleep(2 * GameCanvas.frameDelay);
    }

    int[] screen() {
        J2SEMutableImage image = (J2SEMutableImage) display.getDisplayImage();
        // There is no image before the first paint. The empty array makes at() give -1 and find()
        // give null.
        return image == null ? new int[0] : ((BufferedImage) image.getImage()).getRGB(0, 0, 240, 320, null, 0, 240);
    }

    int at(int x, int y) {
        int[] pixels = screen();
        // Masks off the alpha so colours compare as plain RGB.
        return pixels.length == 0 ? -1 : pixels[y * 240 + x] & 0xFFFFFF;
    }

    boolean shows(int rgb) {
        return find(new int[] {rgb}, 0, 320) != null;
    }

    /** The first point, top to bottom, between two rows that shows one of the colours. */
    int[] find(int[] colours, int top, int bottom) {
        int[] pixels = screen();
        // Bounded by the array, so an empty screen finds nothing.
        for (int i = top * 240; i < Math.min(bottom * 240, pixels.length); i++) {
            for (int rgb : colours) {
                if ((pixels[i] & 0xFFFFFF) == rgb) {
                    return new int[] {i % 240, i / 240};
                }
            }
        }
        return null;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Fails after 90 s.
        long end = System.currentTimeMillis() + 90000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Rethrown unchecked so lambdas can sleep.
            throw new RuntimeException(e);
        }
    }

    boolean ended() {
        // Ended once the emulator's current MIDlet is no longer this instance.
        return MIDletBridge.getCurrentMIDlet() != BeginMidlet.instance;
    }

    public DisplayComponent getDisplayComponent() {
        return display;
    }

    public InputMethod getDeviceInputMethod() {
        return inputMethod;
    }

    public DeviceDisplay getDeviceDisplay() {
        return deviceDisplay;
    }

    public FontManager getDeviceFontManager() {
        return fontManager;
    }

    public InputStream getResourceAsStream(String name) {
        return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
    }

    public boolean platformRequest(String url) {
        requestedUrl = url;
        // false tells the MIDlet it need not exit for the request.
        return false;
    }
}
