package app.core.model;

/**
 * 工作簿命令的监听者（如显示名称的名称框）：名称等改变后收到命令号。
 */
public interface CommandListener {
    void onCommand(int code);
}
