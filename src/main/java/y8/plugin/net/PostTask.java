package y8.plugin.net;

import client.event.ClientEvent;

/**
 * 在界面线程上把一个客户端事件发给 PluginClient 的监听者。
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
