/*
 * Static entry points that each write one FINE record to the usage logger: the action name
 * followed by its arguments in order. Header and footer actions log one record per setting group,
 * followed by an endSlideApply or endAllApply marker record. Under the standard logging rules, no
 * record is written while FINE is disabled for that logger.
 */
package app.common.stats.log;

import java.util.Arrays;
import java.util.logging.Logger;

/**
 * Feature usage log: dialogs record the user's settings to log "usage" (level FINE), one entry as name [values...]; a group of settings ends with end*.
 */
public final class ChangeLog {
    private static final Logger LOG = Logger.getLogger("usage");

    private ChangeLog() {
    }

    private static void add(String name, Object... values) {
        // Arrays.toString renders the varargs as a bracketed list, so add("endSlideApply") logs
        // "endSlideApply []", null strings appear as null and booleans as true or false.
        LOG.fine(name + " " + Arrays.toString(values));
    }

    public static void applySlideHeaderFooter(int format, String fixed, String footer, boolean date, boolean showFooter, boolean number,
        boolean auto, boolean onTitle) {
        add("slideHeaderFooter", format, fixed, footer, date, showFooter, number, auto, onTitle);
    }

    public static void applyAllSlideHeaderFooter(int format, String fixed, String footer, boolean date, boolean showFooter, boolean number,
        boolean auto, boolean onTitle) {
        add("allSlideHeaderFooter", format, fixed, footer, date, showFooter, number, auto, onTitle);
    }

    public static void applyNoteHeaderFooter(int format, String fixed, String footer, boolean date, boolean showFooter, boolean number,
        boolean auto, String header, boolean showHeader) {
        add("noteHeaderFooter", format, fixed, footer, date, showFooter, number, auto, header, showHeader);
    }

    public static void applyAllNoteHeaderFooter(int format, String fixed, String footer, boolean date, boolean showFooter, boolean number,
        boolean auto, String header, boolean showHeader) {
        add("allNoteHeaderFooter", format, fixed, footer, date, showFooter, number, auto, header, showHeader);
    }

    public static void endSlideApply() {
        add("endSlideApply");
    }

    public static void endAllApply() {
        add("endAllApply");
    }

    /** Placeholder item of page kind mode in the master layout dialog changed from hidden to shown. */
    public static void recordEnabled(int mode, int item) {
        add("enabled", mode, item);
    }

    /**
     * Logs the new on or off state of item for page kind mode, written as "state [mode, item,
     * on]".
     */
    public static void recordState(int mode, int item, boolean on) {
        add("state", mode, item, on);
    }
}
