/*
 * List cell renderer that keeps the default look and swaps only the font for number format items.
 */
package app.numbering.dialog;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renderer of the number format combo box: with numberFont true it uses a font that can show every number format (see ByteOps).
 */
public class NumberFormatRenderer extends DefaultListCellRenderer {
    private final Font font;

    public NumberFormatRenderer(boolean numberFont) {
        // The font is picked once. Null, from a false flag or a UI font lacking the characters,
        // leaves the superclass's default font.
        font = numberFont ? ByteOps.getNumberFormatFont() : null;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected,
        boolean focused) {
        super.getListCellRendererComponent(list, value, index, selected, focused);
        if (font != null) {
            setFont(font);
        }
        return this;
    }
}
