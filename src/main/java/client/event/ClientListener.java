package client.event;

/**
 * 插件客户端事件的监听者。
 */
public interface ClientListener {
    void onDownloadUpdate(ClientEvent e);

    default void onClientEvent(ClientEvent e) {
        onDownloadUpdate(e);
    }
}
