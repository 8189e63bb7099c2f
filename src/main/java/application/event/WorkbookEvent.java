package application.event;

/**
 * 工作簿中的事件：类型 6 加了工作表（对象为 Worksheet），7 加了文档（对象为 Document）。
 */
public class WorkbookEvent extends java.util.EventObject {
    private final int type;

    private final Object object;

    public WorkbookEvent(Object source, int type, Object object) {
        super(source);
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}
