/*
 * Abstract base for module views that passes queries, service and app changes, refreshes and
 * commands straight to the host Context. Each request method sends its own fixed command code and
 * routes the reply to the given callback, or to this panel when that is null, while refreshAll
 * walks the component tree to refresh nested views.
 */
package y8.plugin.appview;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import client.event.ClientEvent;
import client.event.Refreshable;
import app.plugin.AppInfo;
import app.plugin.Context;
import app.plugin.MenuNode;
import y8.plugin.callback.VoteCallback;

/**
 * A module view.
 */
public abstract class AppListPanel extends BasePanel2 implements VoteCallback, Refreshable {

    public Context host;
    protected MenuNode service;

    public MenuNode getService() {
        return service;
    }

    public AppListPanel(Context host, MenuNode menu) {
        this.host = host;
        this.service = menu;
    }

    public abstract void onEvent(ClientEvent ev);

    public Dimension getPreferredSize() {
        return new Dimension(800, 600);
    }

    public Object queryHost(int request) {
        return host.query(request);
    }

    public void onServiceChanged(MenuNode menu) {
        host.setService(menu);
    }

    public void onAppChanged(AppInfo app) {
        host.setApp(app);
    }

    public void refresh() {
        host.refresh();
    }

    public void sendCommand(int command, Object arg) {
        host.send(command, arg, this);
    }

    public void refreshAll() {
        refreshChildren(this);
    }

    /**
     * Visits children from last to first, looking through a JScrollPane to its viewport view. A
     * nested AppListPanel refreshes through its own refreshAll; any other JPanel is searched
     * recursively, and a component that is also Refreshable is refreshed as well.
     */
    protected void refreshChildren(JPanel parent) {
        int len = parent.getComponentCount();
        Component c;
        while (len-- > 0) {
            c = parent.getComponent(len);
            if (c instanceof JScrollPane) {
                JViewport viewport = ((JScrollPane) c).getViewport();
                c = viewport != null ? viewport.getView() : null;
            }
            if (c instanceof AppListPanel) {
                ((AppListPanel) c).refreshAll();
            } else {
                if (c instanceof JPanel) {
                    refreshChildren((JPanel) c);
                }
                if (c instanceof Refreshable) {
                    ((Refreshable) c).refreshAll();
                }
            }
        }
    }

    public void requestDownload(AppInfo app, VoteCallback callback) {
        host.send(24, app, callback != null ? callback : this);
    }

    public void requestPurchase(AppInfo app, VoteCallback callback) {
        // Unlike the other requests, the argument pairs the current service's key with the app.
        host.send(26, new Object[] { service.key, app }, callback != null ? callback : this);
    }

    public void requestUpgrade(AppInfo app, VoteCallback callback) {
        host.send(25, app, callback != null ? callback : this);
    }

    public void requestSetting(int request, byte state, VoteCallback callback) {
        host.send(22, new Object[] { request, Byte.valueOf(state) }, callback != null ? callback : this);
    }
}
