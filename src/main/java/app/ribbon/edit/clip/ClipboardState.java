/*
 * Reports whether the system clipboard currently offers plain text, and keeps no state.
 */
package app.ribbon.edit.clip;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

/**
 * Clipboard state of a document: whether the system clipboard has text that can be pasted.
 */
public class ClipboardState {
    public boolean hasContent() {
        try {
            // Headless is checked first because there is no system clipboard to ask then. An
            // IllegalStateException, meaning the clipboard is unavailable, also counts as no
            // content.
            return !GraphicsEnvironment.isHeadless()
                && Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
