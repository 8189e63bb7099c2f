package core.text.content.edit;

/**
 * Stand-in for the engine's content insertion step (pasted content): an insertion of text.
 */
public class InsertContentEdit extends InsertTextEdit {
    public InsertContentEdit(core.model.document.text.Document doc, long offset, String text, javax.swing.text.AttributeSet attrs) {
        super(doc, offset, text, attrs);
    }
}
