/*
 * Builds the plugin store panel and drives its chain of requests to the server through a
 * PluginClient. The constructor lays out the category list, the search bar and the content area,
 * then sends the first request. Each reply reaches onVoteResult, which sends the next request, so
 * categories, the app list, the upgrade check and the purchase check always arrive in that order.
 * The current page lives in page and is replaced by setPage. refresh, votes, downloads and
 * purchases act on that page and on the all array.
 */
package app.plugin;

import client.event.ClientEvent;
import client.event.ClientListener;

import emo.ebeans.ETextArea;
import emo.system.AppContext2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.function.Consumer;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import y8.plugin.appview.AppItemPanel;
import y8.plugin.appview.AppListPanel;
import y8.plugin.appview.SearchPanel;
import y8.plugin.appview.SearchScrollPane;
import y8.plugin.callback.VoteCallback;
import y8.plugin.net.PluginClient;
import y8.plugin.ui.app.UpgradeDialog;

/**
 * Plugin store page: categories on the left (all apps, the server's categories, installed plugins), a search bar on top, and in the middle the app list,
 * search results or one app's details. On opening, asks the server for categories and apps (2, 18), then checks for upgrades (1, once a day: each
 * upgrade shows a prompt in turn) and purchases awaiting payment (31).
 */
public class Context extends JPanel implements ClientListener, VoteCallback {
    /**
     * Used only to get the main frame that owns upgrade dialogs.
     */
    private final AppContext2 app;

    private final PluginClient client = new PluginClient();

    private final DefaultListModel<MenuNode> categories = new DefaultListModel<MenuNode>();

    private final JList<MenuNode> menu = new JList<MenuNode>(categories);

    /**
     * These two entries are fixed, with the all-apps node first and the installed node last;
     * server categories go between them.
     */
    private final MenuNode allNode = new MenuNode(0, "全部应用", 1, null, 0, 0, 0),
        installedNode = new MenuNode(19, "已安装的应用", 0, null, 0, 1, 0);

    private final SearchPanel search;

    private final JPanel content = new JPanel(new BorderLayout());

    /**
     * This is null until the first category is shown.
     */
    private AppListPanel page;

    /** All apps in the store. */
    private AppInfo[] all = new AppInfo[0];

    public Context(AppContext2 app) {
        super(new BorderLayout());
        this.app = app;
        // The listener is registered before any request goes out.
        client.addListener(this);
        search = new SearchPanel(this, allNode);
        categories.addElement(allNode);
        categories.addElement(installedNode);
        menu.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
                return super.getListCellRendererComponent(list, ((MenuNode) value).text, index, selected, focus);
            }
        });
        menu.addListSelectionListener(e -> {
            // showCategory sets the search category before it changes the selection, so the
            // selection event it fires matches here and the page is not built twice.
            if (!e.getValueIsAdjusting() && menu.getSelectedValue() != null && menu.getSelectedValue() != search.getCategory()) {
                showCategory(menu.getSelectedValue());
            }
        });
        menu.addMouseListener(new java.awt.event.MouseAdapter() {
            // a click on the category already selected shows it again after a search or an app's details
            public void mouseClicked(java.awt.event.MouseEvent e) {
                // A click on the node that is already selected fires no selection change, so this
                // handler is what brings the category back from search results or a details view.
                if (menu.getSelectedValue() != null && (search.isShowingResults() || page instanceof AppsPage && ((AppsPage) page).detail)) {
                    showCategory(menu.getSelectedValue());
                }
            }
        });
        JScrollPane left = new JScrollPane(menu);
        left.setPreferredSize(new Dimension(150, 100));
        add(left, BorderLayout.WEST);
        JPanel right = new JPanel(new BorderLayout());
        right.add(search, BorderLayout.NORTH);
        right.add(content, BorderLayout.CENTER);
        add(right, BorderLayout.CENTER);
        // This starts the reply chain by asking for the categories.
        send(2, 0, this);
    }

    /** Sends request command; uses a cached reply if there is one. */
    public void send(int command, Object arg, VoteCallback cb) {
        client.dispatch(command, arg, cb);
    }

    /** Sends request command, always asking the server for a new reply. */
    public void request(int command, Object arg, VoteCallback cb) {
        client.dispatch(0x7FFF0000 | command, arg, cb);
    }

    /**
     * Votes for app id (0 very good, 1 average, 2 very poor). On success keeps the new rating and vote counts replied by the server;
     * when the server cannot be reached the callback gets failure (1).
     */
    public void vote(int id, byte choice, VoteCallback cb) {
        request(30, new Object[] {id, choice}, new VoteCallback() {
            public void onVoteResult(int what, Object result) {
                // A null reply, as when the server cannot be reached, becomes a one-element
                // failure result, so the callback never gets null.
                Object[] r = result == null ? new Object[] {(byte) 1} : (Object[]) result;
                // On success r holds the status byte, the new score and the good, average and poor
                // counts.
                if ((Byte) r[0] == 0) {
                    // Every object for the app is updated, because the store list, the page and
                    // the client cache may hold different instances.
                    forApps(id, a -> a.setVotes((Double) r[1], (Integer) r[2], (Integer) r[3], (Integer) r[4]));
                }
                cb.onVoteResult(what, r);
            }

            public boolean isBusy() {
                return cb.isBusy();
            }

            public void dismiss() {
                cb.dismiss();
            }
        });
    }

    /** Runs action on each app object numbered id (in the store list, the current page and the client cache). */
    private void forApps(int id, Consumer<AppInfo> action) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(java.util.Arrays.asList(all));
        if (page instanceof AppsPage) {
            apps.addAll(java.util.Arrays.asList(((AppsPage) page).apps));
        }
        apps.add(client.getPlugin(id));
        // distinct compares with equals, which AppInfo does not override, so an instance held in
        // several lists gets the action only once; a null cache result is filtered out.
        apps.stream().filter(a -> a != null && a.getId() == id).distinct().forEach(action);
    }

    /** Reply to request request in the client cache. */
    public Object query(int request) {
        return client.getCached(request);
    }

    public void setService(MenuNode menu) {
        showCategory(menu);
    }

    public void setApp(AppInfo app) {
        showAppDetail(app);
    }

    /** Shows the current page again (app states may have changed). */
    public void refresh() {
        if (page instanceof AppsPage) {
            // Rebuilding the page with the same apps makes every row read its state again, and
            // keeping the detail flag leaves a details view as one.
            setPage(new AppsPage(this, page.getService(), ((AppsPage) page).apps, ((AppsPage) page).detail));
        } else if (page instanceof y8.plugin.ui.app.AppListPanel) {
            ((y8.plugin.ui.app.AppListPanel) page).load();
        }
    }

    /** Shows category node: the installed plugins, or the store's apps of that category (all for all apps). */
    public void showCategory(MenuNode node) {
        search.setCategory(node);
        menu.setSelectedValue(node, true);
        // The installed page lists local plugins and does not use all.
        if (node == installedNode) {
            setPage(new y8.plugin.ui.app.AppListPanel(this, node));
            return;
        }
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (AppInfo a : all) {
            // Category nodes carry the type id in the low 16 bits of key, and the all node keeps
            // every app.
            if (node == allNode || a.getTypeId() == (node.key & 0xffff)) {
                apps.add(a);
            }
        }
        setPage(new AppsPage(this, node, apps.toArray(new AppInfo[0]), false));
    }

    /** Shows search results. */
    public void showAppList(AppInfo[] apps) {
        search.enterResultsMode();
        // The search category stays current, and a null result shows an empty list.
        setPage(new AppsPage(this, search.getCategory(), apps == null ? new AppInfo[0] : apps, false));
    }

    /** Shows one app's details: its row, description and update notes. */
    public void showAppDetail(AppInfo info) {
        search.setSelectedApp(info);
        // A details page is an AppsPage with a single app and the detail flag set.
        setPage(new AppsPage(this, search.getCategory(), new AppInfo[] {info}, true));
    }

    private void setPage(AppListPanel p) {
        // page must change before the content is swapped, because events, refresh and the upgrade
        // check look up rows in it.
        page = p;
        content.removeAll();
        content.add(p, BorderLayout.CENTER);
        content.revalidate();
        content.repaint();
    }

    /** Client events (download progress, completion) go to the current page. */
    public void onDownloadUpdate(ClientEvent e) {
        if (page != null) {
            page.onEvent(e);
        }
    }

    /**
     * Replies to our own requests: 2 categories (then all apps 18), 18 all apps (then upgrade check 1 and purchases 31),
     * 1 upgradable apps (upgrade prompts shown in turn; upgrading now uses the button of its row), 31 paid apps (made downloadable).
     */
    public void onVoteResult(int what, Object result) {
        // The cast keeps the low 16 bits, so a what of 0x7FFF0000 | 31, the form request builds,
        // still matches case 31.
        switch ((short) what) {
            case 2:
                if (result instanceof Object[] && ((Object[]) result)[0] instanceof MenuNode[]) {
                    MenuNode[] types = (MenuNode[]) ((Object[]) result)[0];
                    // allNode's state becomes the sum of the states of the categories.
                    int count = 0;
                    for (MenuNode t : types) {
                        // Inserting at size - 1 puts each category before the installed node, so
                        // that node stays last.
                        categories.add(categories.size() - 1, t);
                        count += t.state;
                    }
                    allNode.setState(count);
                    menu.repaint();
                }
                // Apps are requested even when the categories reply is unusable.
                send(18, null, this);
                break;
            case 18:
                // Anything but an app array counts as an empty store.
                all = result instanceof AppInfo[] ? (AppInfo[]) result : new AppInfo[0];
                // The all-apps page is shown before the upgrade check, so its rows exist when that
                // reply arrives.
                showCategory(allNode);
                send(1, null, this);
                // Purchases are checked only while some are still pending, and always with a fresh
                // reply.
                if (!PluginClient.pendingIds.isEmpty()) {
                    request(31, null, this);
                }
                break;
            case 1:
                for (AppInfo a : result instanceof AppInfo[] ? (AppInfo[]) result : new AppInfo[0]) {
                    // Only apps that have a row on the current page and are still in state 1 get a
                    // prompt, which is tied to that row's action button.
                    AppItemPanel row = page instanceof AppsPage ? ((AppsPage) page).row(a.getId()) : null;
                    if (row != null && row.getApp().getState() == 1) {
                        new UpgradeDialog(app.getMainFrame(), a, row.getActionButton());
                    }
                }
                break;
            case 31:
                for (int id : result instanceof int[] ? (int[]) result : new int[0]) {
                    // Each paid id makes every copy of the app free and leaves the pending set;
                    // refresh then rebuilds the rows.
                    forApps(id, AppInfo::setPaid);
                    PluginClient.pendingIds.remove(Integer.valueOf(id));
                }
                refresh();
                break;
            default:
        }
    }

    public boolean isBusy() {
        return false;
    }

    public void dismiss() {
    }

    /**
     * App list page: one row per app; on the details page, the description and update notes are shown below.
     */
    static class AppsPage extends AppListPanel {
        /**
         * The apps are kept so that refresh and vote updates can reach the same objects.
         */
        final AppInfo[] apps;

        final boolean detail;

        /** Rows (height 76) and the details description (height 200, margin 10 all round); width follows the page. */
        private final JPanel rows = new JPanel(null) {
            public void doLayout() {
                int y = 0;
                for (Component c : getComponents()) {
                    boolean row = c instanceof AppItemPanel;
                    // Rows fill the width at 76 pixels each, while the description is inset by 10
                    // on each side and takes 220 pixels with its margins. Example: one row and
                    // then the text puts the text at y 86, 200 high.
                    c.setBounds(row ? 0 : 10, row ? y : y + 10, row ? getWidth() : getWidth() - 20, row ? 76 : 200);
                    y += row ? 76 : 220;
                }
            }
        };

        AppsPage(Context host, MenuNode menu, AppInfo[] apps, boolean detail) {
            super(host, menu);
            this.apps = apps;
            this.detail = detail;
            int y = 0;
            for (AppInfo a : apps) {
                rows.add(new AppItemPanel(this, a));
                y += 76;
            }
            if (detail && apps.length == 1) {
                ETextArea text = new ETextArea();
                text.setText(apps[0].getDescription() + "\n\n" + apps[0].getUpdateNotes());
                text.setEditable(false);
                text.setLineWrap(true);
                rows.add(text);
                y += 220;
            }
            // The preferred height matches the layout sum, for example 76 + 220 = 296 for a
            // details page, so scrolling ends exactly at the last component.
            rows.setPreferredSize(new Dimension(800, y));
            SearchScrollPane scroll = new SearchScrollPane(rows, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            // One scroll step moves by one row.
            scroll.getVerticalScrollBar().setUnitIncrement(76);
            add(scroll);
        }

        /** The row of app id, or null if none. */
        AppItemPanel row(int id) {
            // This is a linear search over the rows, and it skips the description area.
            for (Component c : rows.getComponents()) {
                if (c instanceof AppItemPanel && ((AppItemPanel) c).getApp().getId() == id) {
                    return (AppItemPanel) c;
                }
            }
            return null;
        }

        public void onEvent(ClientEvent ev) {
            // Every row gets each event and decides for itself whether it applies.
            for (Component c : rows.getComponents()) {
                if (c instanceof AppItemPanel) {
                    ((AppItemPanel) c).onClientEvent(ev);
                }
            }
        }

        public void doLayout() {
            // The first child is stretched to fill the whole page.
            getComponent(0).setBounds(0, 0, getWidth(), getHeight());
        }

        public void onVoteResult(int what, Object result) {
        }

        public boolean isBusy() {
            return false;
        }

        public void dismiss() {
        }
    }
}
