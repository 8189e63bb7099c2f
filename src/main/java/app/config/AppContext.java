package app.config;

/**
 * 对话框的共用环境：启用 AppConfig.dialogEnabled 时，对话框经这里的中介（DialogMediator）交出结果。
 */
public final class AppContext {
    public static Object mediator;

    private AppContext() {
    }
}
