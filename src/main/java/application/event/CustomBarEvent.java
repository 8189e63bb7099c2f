package application.event;

/**
 * 自定义命令栏上的一个菜单项被选中。接收者调用 setCancel(true) 时不执行菜单项的动作。
 */
public class CustomBarEvent extends java.util.EventObject {
    private final int id;

    private boolean cancel;

    public CustomBarEvent(Object source, int id) {
        super(source);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
