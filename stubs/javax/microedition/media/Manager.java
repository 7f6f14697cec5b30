/*
 * Stand-in for the phone's media API (JSR-135 Manager), put ahead of
 * MicroEmulator's own on the class path: its players over a
 * javax.sound.sampled Clip report their states and have a VolumeControl.
 */
package javax.microedition.media;

import java.io.InputStream;

public final class Manager {

    /**
     * Unlike JSR-135, any content type is accepted.
     */
    public static Player createPlayer(InputStream stream, String type) {
        if (stream == null) {
            throw new IllegalArgumentException("no stream");
        }
        return new ClipPlayer(stream, type);
    }
}
