/*
 * Play settings for a range of CD tracks. The track count is asked of CdDrive once at
 * construction; loop and the start and end tracks are set afterwards and written out by toString.
 */
package emo.commonkit.media;

import emo.system.AppContext2;

/**
 * CD audio play options: loop until stopped, start and end tracks (from 1); track count is that of the disc in the drive.
 */
public class MediaOptions {
    private final int trackCount;

    private boolean loop;

    private int startTrack = 1, endTrack = 1;

    public MediaOptions() {
        // Read once, so a disc changed later is not reflected in this object.
        trackCount = CdDrive.getTrackCount();
    }

    /**
     * Options of the disc in the drive of app (this machine's drive).
     */
    public MediaOptions(AppContext2 app) {
        // Runs the no-argument constructor; app is not read.
        this();
    }

    /** Number of tracks on the disc; 0 without a disc. */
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

    /**
     * No check against trackCount or endTrack happens here, so callers keep start no greater than
     * end themselves.
     */
    public void setStartTrack(int track) {
        startTrack = track;
    }

    public int getEndTrack() {
        return endTrack;
    }

    public void setEndTrack(int track) {
        endTrack = track;
    }

    /** Status bar text, as "CD 乐曲 2-4 循环". */
    @Override
    public String toString() {
        return "CD 乐曲 " + startTrack + "-" + endTrack + (loop ? " 循环" : "");
    }
}
