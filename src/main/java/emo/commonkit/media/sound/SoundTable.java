package emo.commonkit.media.sound;

/**
 * 内置的声音：序号 0 为无，1 为停止前一声音，其后为声音文件名。
 */
public class SoundTable {
    public static final String[] NAMES = {"", "", "applause.wav", "arrow.wav", "bomb.wav", "breeze.wav", "camera.wav",
        "cashreg.wav", "chime.wav", "click.wav", "coin.wav", "drumroll.wav", "explode.wav", "hammer.wav", "laser.wav",
        "push.wav", "suction.wav", "typewriter.wav", "voltage.wav", "whoosh.wav", "wind.wav"};
}
