/*
 * Holds only the nested WindowPopup class; the private constructor means the outer class is never
 * instantiated. WindowPopup is an owned, undecorated window that is shown at screen coordinates.
 */
package emo.ebeans;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JWindow;

/**
 * Popup windows.
 */
public class EDefaultPopupFactory {
    private EDefaultPopupFactory() {
    }

    /**
     * Popup window painting its own content, shown at screen coordinates with show.
     */
    public static class WindowPopup extends JWindow {
        /**
         * @param owner the owner window
         * @param type 0 for a popup window (not on the taskbar), other values for a plain window
         */
        public WindowPopup(Window owner, int type) {
            super(owner);
            // The window type is set in the constructor because it can only be set before the
            // window becomes displayable.
            setType(type == 0 ? Window.Type.POPUP : Window.Type.NORMAL);
        }

        /**
         * Shows it at screen coordinates (x, y); not shown when invoker is not on screen.
         */
        public void show(Component invoker, int x, int y) {
            // A null invoker still shows the window; only an invoker that is not on screen stops
            // it.
            if (invoker == null || invoker.isShowing()) {
                setLocation(x, y);
                setVisible(true);
            }
        }
    }
}
