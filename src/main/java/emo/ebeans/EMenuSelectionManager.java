/*
 * Closes every open menu and popup by clearing the shared Swing MenuSelectionManager's selected
 * path.
 */
package emo.ebeans;

import javax.swing.MenuSelectionManager;

/**
 * Helpers for the menu selection path.
 */
public class EMenuSelectionManager {
    /**
     * Closes all open menus.
     */
    public static void clearPath() {
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }
}
