package application.event;

/**
 * 应用程序事件的接收者（宏）。
 */
public interface ApplicationListener {
    void statusChanged(ApplicationEvent event);
}
