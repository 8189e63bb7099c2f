package app.editor.toolbar;

import java.util.EventObject;

/**
 * 输入控件的文字改变了：事件源为该控件。见 app.core.model.control.Configurable。
 */
public class ValidationEvent extends EventObject {
    public ValidationEvent(Object source) {
        super(source);
    }

    /** 文字改变了的控件（同 getSource）。 */
    public Object getTarget() {
        return getSource();
    }
}
