/*
 * An event whose only data is the changed control, held as its source and read through either
 * getSource or getTarget.
 */
package app.editor.toolbar;

import java.util.EventObject;

/**
 * The text of an input control changed: the source is that control. See app.core.model.control.Configurable.
 */
public class ValidationEvent extends EventObject {
    public ValidationEvent(Object source) {
        super(source);
    }

    /** The control whose text changed (same as getSource). */
    public Object getTarget() {
        return getSource();
    }
}
