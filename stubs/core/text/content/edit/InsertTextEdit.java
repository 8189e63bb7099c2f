package core.text.content.edit;

import core.model.document.text.Document;

import javax.swing.text.AttributeSet;

/**
 * Stand-in for the engine's text insertion step: text inserted at an offset (startOffset) with a
 * length (endOffset). Undo removes it there and redo inserts it again, at the offsets as the undo
 * manager may have shifted them.
 */
public class InsertTextEdit extends emo.doors.undo.UndoEntry {
    private final Document doc;

    private final String text;

    private final AttributeSet attrs;

    public InsertTextEdit(Document doc, long offset, String text, AttributeSet attrs) {
        super("键入");
        this.doc = doc;
        this.text = text;
        this.attrs = attrs == null ? null : attrs.copyAttributes();
        startOffset = offset;
        endOffset = text.length();
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        doc.removeText(startOffset, text.length());
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        doc.insertString(startOffset, text, attrs == null ? new app.text.model.StyleAttrs()
            : new app.text.model.StyleAttrs(Document.engineAttrs(attrs)));
        return true;
    }
}
