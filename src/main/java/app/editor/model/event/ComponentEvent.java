/*
 * Carries one edit notification from a text control: the source object, a type code and, for text
 * document edits, the changed span. Apart from getType and the span getters, every accessor
 * returns the same source, either as it is, cast, or filtered by type.
 */
package app.editor.model.event;

import java.util.EventObject;

/**
 * Edit event of a text control: the source is the control's edit model, the type is text inserted or removed.
 */
public class ComponentEvent extends EventObject {
    public static final int INSERTED = 0, REMOVED = 1;

    /** The control got the focus; input committed (the control lost the focus). */
    public static final int FOCUS_GAINED = 2, VALUE_COMMIT = 3;

    private final int type;

    /**
     * Leaves offset and length at 0, so focus and commit events report an empty span.
     */
    public ComponentEvent(Object editModel, int type) {
        super(editModel);
        this.type = type;
    }

    /** Start and length of the inserted or removed text (events from text documents). */
    private int offset, length;

    public ComponentEvent(Object editModel, int type, int offset, int length) {
        this(editModel, type);
        this.offset = offset;
        this.length = length;
    }

    /**
     * The int field is widened to long; for example, an insert of 3 characters at 12 reports 12
     * here and 3 from getLength.
     */
    public long getOffset() {
        return offset;
    }

    public long getLength() {
        return length;
    }

    public Object getEditModel() {
        return getSource();
    }

    public int getType() {
        return type;
    }

    /** The source: the control's edit model. */
    public app.text.event.DocumentCore getDocumentCore() {
        // Throws ClassCastException when the source is not an app.text.event.DocumentCore;
        // getDocument instead checks for the other DocumentCore type and returns null on a
        // mismatch.
        return (app.text.event.DocumentCore) getSource();
    }

    /**
     * The text document edited (when the edit model is a text document), else null.
     */
    public app.document.model.core.DocumentCore getDocument() {
        return getSource() instanceof app.document.model.core.DocumentCore
            ? (app.document.model.core.DocumentCore) getSource() : null;
    }

    /** Edit model of the text control that fired the event (same as getEditModel), same as the control's getTextDocument. */
    public Object getTextDocument() {
        return getSource();
    }

    /** Text model of the text control that fired the event (same as getSource), same as the control's getTextModel. */
    public Object getTextModel() {
        return getSource();
    }

    /** Edit model of the text control that fired the event (same as getSource), same as the control's getEditor. */
    public Object getTarget() {
        return getSource();
    }
}
