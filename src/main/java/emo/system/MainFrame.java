package emo.system;

import app.editor.toolbar.MenuStates;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * 主窗口：菜单栏、标签条、文档区（首页或放文档窗口的桌面）和状态栏。
 * 菜单项按当前文档的类型启用。
 */
public class MainFrame extends JFrame {
    /** 标签条，由 ViewSwitcher 填写。 */
    final JPanel tabBar = new JPanel();

    /** 文档区："home" 为首页，"docs" 为桌面。 */
    final JPanel cards = new JPanel(new CardLayout());

    private final JDesktopPane desktop = new JDesktopPane();

    private final JLabel status = new JLabel(" ");

    private final AppContext2 app;

    /** 菜单项和它适用的文档类型（位 1 << 类型；0 表示总是可用）。 */
    private final List<Object[]> items = new ArrayList<Object[]>();

    /** 上次重排的方式：低两位为排列方式，位 16 表示只排当前文件的窗口。 */
    public int arrangeFlags;

    /** 当前文档窗口，没有时为 null。 */
    public FocusPanel current;

    public MainFrame(AppContext2 app) {
        super("Office");
        this.app = app;
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        cards.add(desktop, "docs");
        getContentPane().add(tabBar, BorderLayout.NORTH);
        getContentPane().add(cards, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        setJMenuBar(new JMenuBar());
        MainMenus.install(this, app);
        setSize(new Dimension(1024, 720));
        setLocationRelativeTo(null);
    }

    /**
     * 菜单栏中名为 title 的菜单，没有时在末尾添加。
     */
    public JMenu menu(String title) {
        JMenuBar bar = getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if (bar.getMenu(i).getText().equals(title)) {
                return bar.getMenu(i);
            }
        }
        return bar.add(new JMenu(title));
    }

    /**
     * 在菜单 title 中添加菜单项 label；types 为适用的文档类型（位 1 << 类型），0 表示总是可用。
     * 选中时以当前文档窗口（可能为 null）调用 action。
     */
    public JMenuItem addItem(String title, String label, int types, Consumer<FocusPanel> action) {
        JMenuItem item = new JMenuItem(label);
        item.addActionListener(e -> action.accept(current));
        menu(title).add(item);
        items.add(new Object[] {item, types});
        item.setEnabled(types == 0 || current != null && (types & (1 << current.type)) != 0);
        return item;
    }

    /**
     * 把文档窗口放到桌面上并使其成为当前窗口。
     */
    void addWindow(FocusPanel panel) {
        JInternalFrame window = new JInternalFrame(panel.getDisplayName(), true, false, true, true);
        window.setContentPane(panel);
        window.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameActivated(InternalFrameEvent e) {
                if (current != panel) {
                    app.activate(panel);
                }
            }
        });
        window.setBounds(desktop.getAllFrames().length * 24, desktop.getAllFrames().length * 24, 640, 420);
        desktop.add(window);
        window.setVisible(true);
        try {
            window.setMaximum(true);
        } catch (java.beans.PropertyVetoException e) {
            // 不能最大化时保持原来的大小
        }
    }

    /**
     * 显示 handler 的桌面窗口，不是文档窗口时为 null。
     */
    JInternalFrame windowOf(Component handler) {
        for (JInternalFrame window : desktop.getAllFrames()) {
            if (window.getContentPane() == handler) {
                return window;
            }
        }
        return null;
    }

    /**
     * 所有文档窗口，按打开的顺序。
     */
    public FocusPanel[] getDocumentWindows() {
        JInternalFrame[] frames = desktop.getAllFrames();
        List<FocusPanel> list = new ArrayList<FocusPanel>();
        for (int i = frames.length - 1; i >= 0; i--) {
            list.add((FocusPanel) frames[i].getContentPane());
        }
        list.sort((a, b) -> app.getAppManager().findEntry(a).index - app.getAppManager().findEntry(b).index);
        return list.toArray(new FocusPanel[0]);
    }

    /**
     * 类型为 appId 的文档窗口。
     */
    public FocusPanel[] listItems(int appId) {
        List<FocusPanel> list = new ArrayList<FocusPanel>();
        for (FocusPanel panel : getDocumentWindows()) {
            if (panel.type == appId) {
                list.add(panel);
            }
        }
        return list.toArray(new FocusPanel[0]);
    }

    /**
     * 排列文档窗口。mode：0 平铺，1 水平并排，2 垂直并排，3 层叠；
     * currentFileOnly 为 true 时只排与当前窗口同一文档的窗口。
     */
    public void arrangeWindows(int mode, boolean currentFileOnly) {
        arrangeFlags = (mode & 3) | (currentFileOnly ? 16 : 0);
        List<JInternalFrame> windows = new ArrayList<JInternalFrame>();
        for (FocusPanel panel : getDocumentWindows()) {
            if (!currentFileOnly || current == null || panel.document == current.document) {
                windows.add(windowOf(panel));
            }
        }
        int n = windows.size();
        if (n == 0) {
            return;
        }
        int w = desktop.getWidth(), h = desktop.getHeight();
        int cols = mode == 0 ? (int) Math.ceil(Math.sqrt(n)) : mode == 2 ? n : 1;
        int rows = mode == 0 ? (int) Math.ceil(n / (double) cols) : mode == 1 ? n : 1;
        for (int i = 0; i < n; i++) {
            JInternalFrame window = windows.get(i);
            try {
                window.setMaximum(false);
            } catch (java.beans.PropertyVetoException e) {
                // 保持最大化
            }
            Rectangle r = mode == 3 ? new Rectangle(i * 24, i * 24, w * 3 / 4, h * 3 / 4)
                : new Rectangle(i % cols * (w / cols), i / cols * (h / rows), w / cols, h / rows);
            window.setBounds(r);
            if (mode == 3) {
                window.toFront();
            }
        }
    }

    /**
     * 当前文档变了：更新程序类型（AppContext2.appType）、标题和菜单项的启用状态。
     */
    void documentChanged() {
        AppEntry entry = app.getAppManager().current;
        current = entry != null && entry.handler instanceof FocusPanel ? (FocusPanel) entry.handler : null;
        AppContext2.appType = current == null ? -1 : current.type;
        setTitle(current == null ? "Office" : current.getDisplayName() + " - Office");
        for (Object[] item : items) {
            int types = (Integer) item[1];
            ((JMenuItem) item[0]).setEnabled(types == 0 || current != null && (types & (1 << current.type)) != 0);
        }
        MenuStates.update(app);
    }

    /**
     * 在状态栏显示一行文字。
     */
    public void showStatus(String text) {
        status.setText(text);
    }

    public String getStatus() {
        return status.getText();
    }

    /**
     * 打开的文档窗口数。
     */
    public int getOpenCount() {
        return getDocumentWindows().length;
    }

    public Workspace getWorkspace() {
        return app.getWorkspace();
    }
}
