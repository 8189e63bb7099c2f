package client.event;

/**
 * Listener of plugin client events.
 */
public interface ClientListener {
    void onDownloadUpdate(ClientEvent e);

    /**
     * Forwards every event to onDownloadUpdate, so implementers need only that method.
     */
    default void onClientEvent(ClientEvent e) {
        onDownloadUpdate(e);
    }
}
