/*
 * While the context is recording, writes four statements in a fixed order: the highlight options
 * line, then the list flag, the screen flag and the tracking flag.
 */
package app.macro.record.review;

import emo.system.AppContext;

/**
 * Records the "突出显示修订" statement while recording a macro.
 */
public class HighlightRecorder {
    private static final String[] WHEN = {"xlAllChanges", "xlSinceMyLastSave", "xlNotYetReviewed"};

    /**
     * track is whether changes are tracked; time, author are option indexes for time and reviewer (-1 for any); where is the location; list lists
     * changes on a new sheet, screen highlights them on screen. Nothing is recorded when not recording a macro.
     */
    public static void record(AppContext context, boolean track, int time, int author, String where, boolean list, boolean screen) {
        if (!context.isRecording()) {
            return;
        }
        // A clause is left out when its index is negative or the location is empty. time wraps
        // modulo 3, so 4 gives xlSinceMyLastSave. Author 0 and 1 map to fixed names, and any other
        // index to # plus the index, for example #5.
        context.recordMacro("ActiveWorkbook.HighlightChangesOptions" + (time >= 0 ? " When:=" + WHEN[time % WHEN.length] : "")
            + (author >= 0 ? " Who:=\"" + (author == 0 ? "Everyone" : author == 1 ? "Everyone but Me" : "#" + author) + "\"" : "")
            + (where.isEmpty() ? "" : " Where:=\"" + where + "\""));
        context.recordMacro("ActiveWorkbook.ListChangesOnNewSheet = " + (list ? "True" : "False"));
        context.recordMacro("ActiveWorkbook.HighlightChangesOnScreen = " + (screen ? "True" : "False"));
        context.recordMacro("ActiveWorkbook.TrackRevisions = " + (track ? "True" : "False"));
    }
}
