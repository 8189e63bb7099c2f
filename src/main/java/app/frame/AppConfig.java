package app.frame;

import emo.system.AppContext2;

import java.awt.Frame;

/**
 * Global objects of the program.
 */
public final class AppConfig {
    private AppConfig() {
    }

    /** The program's main window. */
    public static Frame getMainFrame() {
        return AppContext2.getInstance(null).getMainFrame();
    }

    /** Whether hidden bookmarks (names starting with an underscore) are listed. */
    public static boolean extended;

    public static boolean isExtended() {
        return extended;
    }

    /** The program's main window (the component for image loading and the like). */
    public static java.awt.Component getMainComponent() {
        return getMainFrame();
    }
}
