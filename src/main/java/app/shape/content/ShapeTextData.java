/*
 * Pairs a shape's TextContent with its placeholder kind and, on first request, builds a DocSession
 * whose document starts as a copy of that text. A document listener copies the document text back
 * into the TextContent after every insert or remove, so the shape follows the edits made in the
 * session. getEditor, getTextOffset and TextRange describe that session to callers as one text
 * starting at position 0 of the document.
 */
package app.shape.content;

import app.text.model.TextContent;

import emo.interfaces.graphics.SolidContentInterface;

/**
 * Text in a shape: the text box content and the placeholder kind (0 title, 1 subtitle, 2 body, -1 not a placeholder).
 */
public class ShapeTextData implements SolidContentInterface {
    private final TextContent text;

    private final byte kind;

    public ShapeTextData(TextContent text, int kind) {
        this.text = text;
        // Stored as a byte, so kinds outside -128..127 wrap; the documented kinds all fit.
        this.kind = (byte) kind;
    }

    public TextContent getTextContent() {
        return text;
    }

    public byte getPlaceholderKind() {
        return kind;
    }

    // ---- Web editor editing of shape text: the text is edited in a document, whose changes are written back to the shape's text

    private app.editor.toolbar.DocSession session;

    /** The session editing this text: its document holds only this text, and the shape's text follows the document's changes. */
    public synchronized app.editor.toolbar.DocSession getDocSession() {
        // Built once under the object's lock; later calls, from any thread, get the same session.
        if (session == null) {
            app.document.model.core.DocumentCore doc = new app.document.model.core.DocumentCore("");
            // The text goes in before the listener is added, so this seeding insert is not echoed
            // back into the TextContent.
            doc.insertText(0, text.getText());
            doc.getContent().addDocumentListener(new javax.swing.event.DocumentListener() {
                public void insertUpdate(javax.swing.event.DocumentEvent e) {
                    // The whole document text is copied on every insert or remove, not just the
                    // changed part; attribute-only changes (changedUpdate) leave the TextContent
                    // untouched.
                    text.setText(doc.getText());
                }

                public void removeUpdate(javax.swing.event.DocumentEvent e) {
                    text.setText(doc.getText());
                }

                public void changedUpdate(javax.swing.event.DocumentEvent e) {
                }
            });
            session = new app.editor.toolbar.DocSession(doc);
        }
        return session;
    }

    public Object getEditor() {
        return getDocSession();
    }

    /** Start of the text in the session document: the document holds only this text, so 0. */
    public long getTextOffset() {
        return 0;
    }

    /** Range of the text in session document doc. */
    public TextRange getTextRange() {
        return new TextRange();
    }

    /** Layout of the text (paragraphs, lines, runs): presentation shape text is not laid out, so none (null). */
    public engine.kit.ui.EditorDialog getView() {
        return null;
    }

    @Override
    public boolean canEdit() {
        return true;
    }

    /** Range of the shape text in the session document: the whole document (without the last paragraph mark). */
    public class TextRange {
        public long getStart(app.document.model.core.DocumentCore doc) {
            // Inner class, so it uses the enclosing object's getTextOffset and the range starts at
            // 0.
            return getTextOffset();
        }

        public long getEnd(app.document.model.core.DocumentCore doc) {
            // Ends at the length of doc.getText(), measured again on each call, so it follows
            // edits.
            return doc.getText().length();
        }
    }
}
