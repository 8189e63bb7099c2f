package client.event;

/**
 * 可以重新显示自己内容的面板。
 */
public interface Refreshable {
    void refreshAll();
}
