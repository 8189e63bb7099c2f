/*
 * A fixed table indexed by sound number.
 */
package emo.commonkit.media.sound;

/**
 * Built-in sounds: index 0 none, 1 stop previous sound, then sound file names.
 */
public class SoundTable {
    /**
     * Entries 0 and 1 are empty because neither maps to a file; files start at index 2, so a sound
     * number is its array index.
     */
    public static final String[] NAMES = {"", "", "applause.wav", "arrow.wav", "bomb.wav", "breeze.wav", "camera.wav",
        "cashreg.wav", "chime.wav", "click.wav", "coin.wav", "drumroll.wav", "explode.wav", "hammer.wav", "laser.wav",
        "push.wav", "suction.wav", "typewriter.wav", "voltage.wav", "whoosh.wav", "wind.wav"};
}
