package emo.commonkit.media;

import emo.system.AppContext2;

/**
 * CD 乐曲的播放选项：循环播放直到停止，开始和结束磁道（从 1 起）；磁道数为光驱中的光盘的。
 */
public class MediaOptions {
    private final int trackCount;

    private boolean loop;

    private int startTrack = 1, endTrack = 1;

    public MediaOptions() {
        trackCount = CdDrive.getTrackCount();
    }

    /**
     * 程序 app 的光驱（本机的光驱）中的光盘的选项。
     */
    public MediaOptions(AppContext2 app) {
        this();
    }

    /** 光盘上的磁道数，没有光盘时为 0。 */
    public int getTrackCount() {
        return trackCount;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public int getStartTrack() {
        return startTrack;
    }

    public void setStartTrack(int track) {
        startTrack = track;
    }

    public int getEndTrack() {
        return endTrack;
    }

    public void setEndTrack(int track) {
        endTrack = track;
    }

    /** 状态栏中的说明，如“CD 乐曲 2-4 循环”。 */
    @Override
    public String toString() {
        return "CD 乐曲 " + startTrack + "-" + endTrack + (loop ? " 循环" : "");
    }
}
