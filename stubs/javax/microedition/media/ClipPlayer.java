/*
 * Stand-in for the phone's media Player (JSR-135), made by the stand-in
 * Manager: plays the stream through a javax.sound.sampled Clip, with the
 * Player's states, its loop count and a VolumeControl over the clip's gain.
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;

class ClipPlayer implements Player, VolumeControl {
    private final InputStream stream;
    private final String type;
    private byte[] data;
    private Clip clip;
    private int state = UNREALIZED;
    private int loopCount = 1;
    private int level = 100;

    ClipPlayer(InputStream stream, String type) {
        this.stream = stream;
        this.type = type;
    }

    public void realize() throws MediaException {
        if (state == UNREALIZED) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = stream.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                data = bytes.toByteArray();
            } catch (Exception e) {
                throw new MediaException(e.toString());
            }
            state = REALIZED;
        }
    }

    public void prefetch() throws MediaException {
        realize();
        if (state == REALIZED) {
            try {
                AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(new ByteArrayInputStream(data)));
                clip = AudioSystem.getClip();
                clip.open(audio);
            } catch (Exception e) {
                throw new MediaException(e.toString());
            }
            // the end of the media leaves the player prefetched
            clip.addLineListener(event -> {
                if (event.getType() == LineEvent.Type.STOP && state == STARTED) {
                    state = PREFETCHED;
                }
            });
            state = PREFETCHED;
            setLevel(level);
        }
    }

    public void start() throws MediaException {
        prefetch();
        if (state == PREFETCHED) {
            state = STARTED;
            clip.loop(loopCount < 0 ? Clip.LOOP_CONTINUOUSLY : loopCount - 1);
        }
    }

    public void stop() {
        if (state == STARTED) {
            state = PREFETCHED;
            clip.stop();
        }
    }

    public void deallocate() {
        stop();
        if (state == PREFETCHED) {
            clip.close();
            state = REALIZED;
        }
    }

    public void close() {
        deallocate();
        state = CLOSED;
    }

    public int getState() {
        return state;
    }

    /**
     * Any count is taken here, even zero or while started, unlike JSR-135, which throws
     * IllegalArgumentException for zero and IllegalStateException on a started player.
     */
    public void setLoopCount(int count) {
        loopCount = count;
    }

    public Control getControl(String name) {
        return "VolumeControl".equals(name) ? this : null;
    }

    // the level 0..100 sets the clip's gain
    public int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        if (clip != null && clip.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
            FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
            float decibels = this.level == 0 ? gain.getMinimum() : (float) (20 * Math.log10(this.level / 100.0));
            gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), decibels)));
        }
        return this.level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Muting is ignored in this stub and isMuted stays false, unlike JSR-135, where a muted
     * VolumeControl silences the player while keeping its level.
     */
    public void setMute(boolean mute) {
    }

    public boolean isMuted() {
        return false;
    }

    public Control[] getControls() {
        return new Control[] {this};
    }

    public long setMediaTime(long time) {
        return 0;
    }

    public long getMediaTime() {
        return 0;
    }

    public long getDuration() {
        return TIME_UNKNOWN;
    }

    public String getContentType() {
        return type;
    }

    /**
     * Listeners are dropped in this stub, so no events such as END_OF_MEDIA reach them, unlike
     * JSR-135.
     */
    public void addPlayerListener(PlayerListener listener) {
    }

    public void removePlayerListener(PlayerListener listener) {
    }
}
