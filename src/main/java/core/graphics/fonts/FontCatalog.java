/*
 * Lists font family names from the local AWT graphics environment, querying it again on every
 * call.
 */
package core.graphics.fonts;

import java.awt.GraphicsEnvironment;

/**
 * Fonts available on this machine.
 */
public final class FontCatalog {
    private FontCatalog() {
    }

    /**
     * Font family names on this machine, sorted by name.
     */
    public static String[] getFontNames() {
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
    }
}
