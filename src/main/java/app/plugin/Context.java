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
 * 插件商店页：左边是分类（全部应用、服务器上的各类、已安装的插件），上面是搜索栏，中间是应用列表、
 * 搜索结果或一个应用的详情。打开时向服务器要分类和应用（2、18），再检查升级（1，每天一次：有升级
 * 时逐个显示升级提示）和待付款的购买（31）。
 */
public class Context extends JPanel implements ClientListener, VoteCallback {
    private final AppContext2 app;

    private final PluginClient client = new PluginClient();

    private final DefaultListModel<MenuNode> categories = new DefaultListModel<MenuNode>();

    private final JList<MenuNode> menu = new JList<MenuNode>(categories);

    private final MenuNode allNode = new MenuNode(0, "全部应用", 1, null, 0, 0, 0),
        installedNode = new MenuNode(19, "已安装的应用", 0, null, 0, 1, 0);

    private final SearchPanel search;

    private final JPanel content = new JPanel(new BorderLayout());

    private AppListPanel page;

    /** 商店中的全部应用。 */
    private AppInfo[] all = new AppInfo[0];

    public Context(AppContext2 app) {
        super(new BorderLayout());
        this.app = app;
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
            if (!e.getValueIsAdjusting() && menu.getSelectedValue() != null && menu.getSelectedValue() != search.getCategory()) {
                showCategory(menu.getSelectedValue());
            }
        });
        JScrollPane left = new JScrollPane(menu);
        left.setPreferredSize(new Dimension(150, 100));
        add(left, BorderLayout.WEST);
        JPanel right = new JPanel(new BorderLayout());
        right.add(search, BorderLayout.NORTH);
        right.add(content, BorderLayout.CENTER);
        add(right, BorderLayout.CENTER);
        send(2, 0, this);
    }

    /** 发出请求 command；有缓存的答复时直接用它。 */
    public void send(int command, Object arg, VoteCallback cb) {
        client.dispatch(command, arg, cb);
    }

    /** 发出请求 command，总是向服务器要新的答复。 */
    public void request(int command, Object arg, VoteCallback cb) {
        client.dispatch(0x7FFF0000 | command, arg, cb);
    }

    /**
     * 给应用 id 投票（0 很好，1 一般，2 很差）。成功时记下服务器答复的新评分和票数；
     * 连不上服务器时回调得到失败（1）。
     */
    public void vote(int id, byte choice, VoteCallback cb) {
        request(30, new Object[] {id, choice}, new VoteCallback() {
            public void onVoteResult(int what, Object result) {
                Object[] r = result == null ? new Object[] {(byte) 1} : (Object[]) result;
                if ((Byte) r[0] == 0) {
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

    /** 对编号为 id 的每个应用对象（商店列表、当前页、客户端缓存中的）执行 action。 */
    private void forApps(int id, Consumer<AppInfo> action) {
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>(java.util.Arrays.asList(all));
        if (page instanceof AppsPage) {
            apps.addAll(java.util.Arrays.asList(((AppsPage) page).apps));
        }
        apps.add(client.getPlugin(id));
        apps.stream().filter(a -> a != null && a.getId() == id).distinct().forEach(action);
    }

    /** 客户端缓存中请求 request 的答复。 */
    public Object query(int request) {
        return client.getCached(request);
    }

    public void setService(MenuNode menu) {
        showCategory(menu);
    }

    public void setApp(AppInfo app) {
        showAppDetail(app);
    }

    /** 重新显示当前页（应用的状态可能变了）。 */
    public void refresh() {
        if (page instanceof AppsPage) {
            setPage(new AppsPage(this, page.getService(), ((AppsPage) page).apps, ((AppsPage) page).detail));
        } else if (page instanceof y8.plugin.ui.app.AppListPanel) {
            ((y8.plugin.ui.app.AppListPanel) page).load();
        }
    }

    /** 显示分类 node：已安装的插件，或商店中这一类（全部应用时为全部）的应用。 */
    public void showCategory(MenuNode node) {
        search.setCategory(node);
        menu.setSelectedValue(node, true);
        if (node == installedNode) {
            setPage(new y8.plugin.ui.app.AppListPanel(this, node));
            return;
        }
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (AppInfo a : all) {
            if (node == allNode || a.getTypeId() == (node.key & 0xffff)) {
                apps.add(a);
            }
        }
        setPage(new AppsPage(this, node, apps.toArray(new AppInfo[0]), false));
    }

    /** 显示搜索结果。 */
    public void showAppList(AppInfo[] apps) {
        search.enterResultsMode();
        setPage(new AppsPage(this, search.getCategory(), apps == null ? new AppInfo[0] : apps, false));
    }

    /** 显示一个应用的详情：它的一行和说明、更新内容。 */
    public void showAppDetail(AppInfo info) {
        search.setSelectedApp(info);
        setPage(new AppsPage(this, search.getCategory(), new AppInfo[] {info}, true));
    }

    private void setPage(AppListPanel p) {
        page = p;
        content.removeAll();
        content.add(p, BorderLayout.CENTER);
        content.revalidate();
        content.repaint();
    }

    /** 客户端事件（下载进度、完成）交给当前页。 */
    public void onDownloadUpdate(ClientEvent e) {
        if (page != null) {
            page.onEvent(e);
        }
    }

    /**
     * 自己发出的请求的答复：2 分类（之后要全部应用 18），18 全部应用（之后检查升级 1 和购买 31），
     * 1 可升级的应用（逐个显示升级提示，立即升级按它那一行的按钮），31 已付款的应用（改为可下载）。
     */
    public void onVoteResult(int what, Object result) {
        switch ((short) what) {
            case 2:
                if (result instanceof Object[] && ((Object[]) result)[0] instanceof MenuNode[]) {
                    MenuNode[] types = (MenuNode[]) ((Object[]) result)[0];
                    int count = 0;
                    for (MenuNode t : types) {
                        categories.add(categories.size() - 1, t);
                        count += t.state;
                    }
                    allNode.setState(count);
                    menu.repaint();
                }
                send(18, null, this);
                break;
            case 18:
                all = result instanceof AppInfo[] ? (AppInfo[]) result : new AppInfo[0];
                showCategory(allNode);
                send(1, null, this);
                if (!PluginClient.pendingIds.isEmpty()) {
                    request(31, null, this);
                }
                break;
            case 1:
                for (AppInfo a : result instanceof AppInfo[] ? (AppInfo[]) result : new AppInfo[0]) {
                    AppItemPanel row = page instanceof AppsPage ? ((AppsPage) page).row(a.getId()) : null;
                    if (row != null && row.getApp().getState() == 1) {
                        new UpgradeDialog(app.getMainFrame(), a, row.getActionButton());
                    }
                }
                break;
            case 31:
                for (int id : result instanceof int[] ? (int[]) result : new int[0]) {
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
     * 应用列表页：每个应用一行；详情页时下面再显示说明和更新内容。
     */
    static class AppsPage extends AppListPanel {
        final AppInfo[] apps;

        final boolean detail;

        /** 行（高 76）和详情的说明（高 200，四周留 10），宽度随页面。 */
        private final JPanel rows = new JPanel(null) {
            public void doLayout() {
                int y = 0;
                for (Component c : getComponents()) {
                    boolean row = c instanceof AppItemPanel;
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
            rows.setPreferredSize(new Dimension(800, y));
            SearchScrollPane scroll = new SearchScrollPane(rows, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scroll.getVerticalScrollBar().setUnitIncrement(76);
            add(scroll);
        }

        /** 应用 id 的一行；没有时为 null。 */
        AppItemPanel row(int id) {
            for (Component c : rows.getComponents()) {
                if (c instanceof AppItemPanel && ((AppItemPanel) c).getApp().getId() == id) {
                    return (AppItemPanel) c;
                }
            }
            return null;
        }

        public void onEvent(ClientEvent ev) {
            for (Component c : rows.getComponents()) {
                if (c instanceof AppItemPanel) {
                    ((AppItemPanel) c).onClientEvent(ev);
                }
            }
        }

        public void doLayout() {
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
