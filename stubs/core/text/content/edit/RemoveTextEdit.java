package core.text.content.edit;

import core.model.document.text.Document;
import engine.text.undo.RemovedContent;

import javax.swing.text.DefaultStyledDocument;

/**
 * Stand-in for the engine's text removal step: the removed text with the attributes of each run,
 * taken before the removal. Undo puts it back at startOffset, redo removes it again.
 */
public class RemoveTextEdit extends emo.doors.undo.UndoEntry {
    private final Document doc;

    private final RemovedContent content;

    public RemoveTextEdit(Document doc, DefaultStyledDocument story, long offset, int local, int length) {
        super("删除");
        this.doc = doc;
        this.content = new RemovedContent(story, local, length);
        startOffset = offset;
        endOffset = length;
    }

    @Override
    public RemovedContent getRemovedContent() {
        return content;
    }

    @Override
    public boolean undo() {
        if (!super.undo()) {
            return false;
        }
        content.restore(doc, startOffset);
        return true;
    }

    @Override
    public boolean redo() {
        if (!super.redo()) {
            return false;
        }
        doc.removeText(startOffset, content.getSize());
        return true;
    }
}
