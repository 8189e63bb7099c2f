package emo.commonkit.media;

import java.io.File;

/**
 * Stands in for the audio CD drive (a device the program has no driver for here). The disc in the
 * drive is the folder named by the setting office.cd, read as a mounted audio CD shows itself: one
 * .wav or .cda file per track. No setting or no such folder: no disc, no tracks.
 */
final class CdDrive {
    private CdDrive() {
    }

    /** Number of tracks on the disc; 0 without a disc. */
    static int getTrackCount() {
        String path = System.getProperty("office.cd");
        File[] tracks = path == null ? null : new File(path).listFiles(f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(wav|cda)"));
        return tracks == null ? 0 : tracks.length;
    }
}
