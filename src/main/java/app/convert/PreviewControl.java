/*
 * Panel holding a read-only text pane that shares its content with a DocumentCore, so text changed
 * through deleteText and insertText appears in the pane. Because the pane is not editable, the
 * text changes only through these methods.
 */
package app.convert;

import app.document.model.core.DocumentCore;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTextPane;

/**
 * Preview of the encoding dialog: shows read-only the text decoded with the selected encoding (in a text document model).
 */
class PreviewControl extends JPanel {
    private final DocumentCore document = new DocumentCore("");

    private final JTextPane text = new JTextPane(document.getContent());

    /**
     * @param wrap wraps lines at the width when true
     */
    PreviewControl(int width, int height, boolean wrap) {
        super(new BorderLayout());
        text.setEditable(false);
        add(text);
        setPreferredSize(new Dimension(width, height));
    }

    public DocumentCore getDocument() {
        return document;
    }

    /**
     * Deletes the text from start to end.
     */
    void deleteText(int start, int end) {
        try {
            // Removes end minus start characters; a bad range is rethrown unchecked as
            // IllegalStateException.
            document.getContent().remove(start, end - start);
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Inserts text at offset.
     */
    void insertText(String text, int offset) {
        // DocumentCore.insertText takes the offset first, the reverse of this method's order.
        document.insertText(offset, text);
    }
}
