package app.editor.model.event;

import java.util.EventObject;

/**
 * 文本控件的编辑事件：事件源为控件的编辑模型，类型为插入或删除文字。
 */
public class ComponentEvent extends EventObject
{
    public static final int INSERTED = 0, REMOVED = 1;

    private final int type;

    public ComponentEvent(Object editModel, int type)
    {
        super(editModel);
        this.type = type;
    }

    public Object getEditModel()
    {
        return getSource();
    }

    public int getType()
    {
        return type;
    }
}
