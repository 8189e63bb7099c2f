/*
 * Marks a span of a DocumentCore with two Swing Positions, so the offsets shift with inserts and
 * removals before them. It reads text, copies or cuts it, and hands out a session or shape model
 * for the same document.
 */
package engine.text.objects;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;

import engine.text.shapes.ShapeModel;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
 * A stretch of text in a text document (both ends move with edits).
 */
public class TextRange {
    private final DocumentCore document;

    private final Position start, end;

    public TextRange(DocumentCore document, int start, int end) {
        this.document = document;
        try {
            // Offsets past the end are clamped to the document length; a negative start makes
            // createPosition throw, which surfaces as IllegalArgumentException.
            this.start = document.getContent().createPosition(Math.min(start, document.getContent().getLength()));
            // The end is raised to at least start and clamped, so reversed arguments such as (10,
            // 4) give an empty range at 10.
            this.end = document.getContent().createPosition(Math.min(Math.max(start, end), document.getContent().getLength()));
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public DocumentCore getDocument() {
        return document;
    }

    /** Document of the text (this object stands for it; getDocSession is its edit session). */
    public TextRange getDocumentModel() {
        return this;
    }

    public DocSession getDocSession() {
        // Each call creates a new session for the document.
        return new DocSession(document);
    }

    public long getStartPosition() {
        return start.getOffset();
    }

    public long getEndPosition() {
        return end.getOffset();
    }

    public String getText() {
        // Slices the whole document text, so the offsets must still be within it.
        return document.getText().substring(start.getOffset(), end.getOffset());
    }

    /** Shapes of this text (anchored to it). */
    public Object getShapeModel() {
        return new ShapeModel(this);
    }

    /** Copies the text to the clipboard. */
    public void copy() {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(getText()), null);
    }

    /** Cuts the text to the clipboard. */
    public void cut() {
        // Copying first puts the text on the clipboard before it is removed from the document.
        copy();
        document.remove(getStartPosition(), getEndPosition() - getStartPosition());
    }
}
