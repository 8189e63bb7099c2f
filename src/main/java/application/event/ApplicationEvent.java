package application.event;

/**
 * 应用程序事件：类型（0 打开，1 关闭前，2 新建，3 至 5 窗口激活，6 打印前，7 保存前 ……）和它的工作簿。
 * 接收者调用 setCancel(true) 可以取消将要做的事。
 */
public class ApplicationEvent extends java.util.EventObject {
    private final Object workbook;

    private final int type;

    private boolean cancel;

    public ApplicationEvent(Object source, Object workbook, int type) {
        super(source);
        this.workbook = workbook;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** 事件的工作簿（application.workbooks.Workbook），没有时为 null。 */
    public Object getWorkbook() {
        return workbook;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
