package application.event;

/**
 * 工作簿事件的接收者。
 */
public interface WorkbookListener {
    void bookChanged(WorkbookEvent event);
}
