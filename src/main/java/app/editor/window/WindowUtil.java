/*
 * Static shortcuts to the program context: the main frame through the given app, and the program
 * object through AppContext2.getInstance called with null.
 */
package app.editor.window;

import emo.system.AppContext2;

import java.awt.Frame;

/**
 * Windows of the program.
 */
public final class WindowUtil {
    private WindowUtil() {
    }

    /** Main window of program environment app. */
    public static Frame getFrame(AppContext2 app) {
        return app.getMainFrame();
    }

    /** The program (its getMacroSettings are the macro code editor's style settings). */
    public static AppContext2 getMainControl() {
        return AppContext2.getInstance(null);
    }
}
