package app.editor.model.event;

import java.util.EventObject;

/**
 * 文本控件的编辑事件：事件源为控件的编辑模型，类型为插入或删除文字。
 */
public class ComponentEvent extends EventObject {
    public static final int INSERTED = 0, REMOVED = 1;

    /** 控件得到焦点；提交输入（控件失去焦点）。 */
    public static final int FOCUS_GAINED = 2, VALUE_COMMIT = 3;

    private final int type;

    public ComponentEvent(Object editModel, int type) {
        super(editModel);
        this.type = type;
    }

    /** 插入或删除的文字的起点和长度（文字文档发出的事件）。 */
    private int offset, length;

    public ComponentEvent(Object editModel, int type, int offset, int length) {
        this(editModel, type);
        this.offset = offset;
        this.length = length;
    }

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

    /** 事件源：控件的编辑模型。 */
    public app.text.event.DocumentCore getDocumentCore() {
        return (app.text.event.DocumentCore) getSource();
    }

    /**
     * 发生编辑的文字文档（编辑模型是文字文档时），否则为 null。
     */
    public app.document.model.core.DocumentCore getDocument() {
        return getSource() instanceof app.document.model.core.DocumentCore
            ? (app.document.model.core.DocumentCore) getSource() : null;
    }

    /** 发出事件的文本控件的编辑模型（同 getEditModel），与控件的 getTextDocument 相同。 */
    public Object getTextDocument() {
        return getSource();
    }

    /** 发出事件的文本控件的文字模型（同 getSource），与控件的 getTextModel 相同。 */
    public Object getTextModel() {
        return getSource();
    }

    /** 发出事件的文本控件的编辑模型（同 getSource），与控件的 getEditor 相同。 */
    public Object getTarget() {
        return getSource();
    }
}
