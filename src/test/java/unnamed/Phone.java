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
    static final int FRAME = 60;
    final NoUiDisplayComponent display = new NoUiDisplayComponent();
    final InputMethod inputMethod = new J2SEInputMethod();
    final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
    final FontManager fontManager = new J2SEFontManager();
    final Common emulator = new Common(this);
    volatile String requestedUrl;

    /** Starts BeginMidlet as the phone does. */
    Phone start() {
        emulator.initParams(new ArrayList<>(Arrays.asList("--appclassloader", "system", "--rms", "memory",
                "--resizableDevice", "240", "320", "basic.BeginMidlet")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        emulator.initMIDlet(true);
        waitFor("the game canvas", () -> GameCanvas.instance != null && shows(0xCD853F));
        return this;
    }

    /** From the splash through the sound question and the intro to the main menu. */
    Phone toMainMenu(boolean sound) {
        waitFor("the sound question", () -> shows(0x9370DB));
        tap(sound ? 10 : 230, 310);
        waitFor("the main menu", () -> shows(0xDAA520) && at(120, 150) == 0x8FBC8F);
        return this;
    }

    void press(int x, int y, int frames) {
        GameCanvas.instance.pointerPressed(x, y);
        sleep(frames * FRAME);
        GameCanvas.instance.pointerReleased(x, y);
        sleep(2 * FRAME);
    }

    void tap(int x, int y) {
        press(x, y, 1);
    }

    void hold(int x, int y) {
        press(x, y, 4);
    }

    void key(int code) {
        GameCanvas.instance.keyPressed(code);
        sleep(2 * FRAME);
        GameCanvas.instance.keyReleased(code);
        sleep(2 * FRAME);
    }

    int[] screen() {
        J2SEMutableImage image = (J2SEMutableImage) display.getDisplayImage();
        return image == null ? new int[0] : ((BufferedImage) image.getImage()).getRGB(0, 0, 240, 320, null, 0, 240);
    }

    int at(int x, int y) {
        int[] pixels = screen();
        return pixels.length == 0 ? -1 : pixels[y * 240 + x] & 0xFFFFFF;
    }

    boolean shows(int rgb) {
        return find(rgb, 0, 320) != null;
    }

    /** The first point, top to bottom, between two rows that shows the colour. */
    int[] find(int rgb, int top, int bottom) {
        int[] pixels = screen();
        for (int i = top * 240; i < Math.min(bottom * 240, pixels.length); i++) {
            if ((pixels[i] & 0xFFFFFF) == rgb) {
                return new int[] {i % 240, i / 240};
            }
        }
        return null;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("waited in vain for " + what, System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    boolean ended() {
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
        return false;
    }
}
