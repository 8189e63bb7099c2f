/*
 * Starts the program and chooses the start path by whether arguments were given and whether a
 * display exists.
 */
package emo.system;

import emo.ebeans.UIConstants;

import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

/**
 * Entry of the desktop program: initializes UI constants, creates the program environment, opens the main window and
 * home page.
 */
public class ControlSystem {
    /**
     * With null args (started in another program's process) builds a hidden program; without a display only creates the
     * environment.
     */
    public static void main(String[] args) {
        AppContext2 app = AppContext2.getInstance(args);
        // Null args with a display start the program here on the calling thread and then return.
        // Args without a display only create the instance.
        if (args == null && !GraphicsEnvironment.isHeadless()) {
            app.start(null, null, 0, 0);
        }
        if (args == null || GraphicsEnvironment.isHeadless()) {
            return;
        }
        UIConstants.initialize(-1);
        try {
            // invokeAndWait blocks main until start has run on the Swing event thread. Any
            // failure, interruption included, is rethrown as IllegalStateException.
            SwingUtilities.invokeAndWait(app::start);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
