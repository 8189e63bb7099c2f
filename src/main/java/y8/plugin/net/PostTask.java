/*
 * Runnable holding one ClientEvent built at construction from type, reason, percent and completed;
 * running it passes that event to the client's notifyListeners.
 */
package y8.plugin.net;

import client.event.ClientEvent;

/**
 * Sends a client event to PluginClient's listeners on the UI thread.
 */
class PostTask implements Runnable {
    private final PluginClient client;

    private final ClientEvent event;

    PostTask(PluginClient client, int type, int reason, float percent, float completed) {
        this.client = client;
        event = new ClientEvent(type, reason, percent, completed);
    }

    public void run() {
        client.notifyListeners(event);
    }
}
