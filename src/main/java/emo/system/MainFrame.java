/*
 * Builds the main window and tracks which document window is current. Each document window is a
 * JInternalFrame on the desktop whose content pane is the FocusPanel itself, so windowOf and
 * getDocumentWindows map between them by content pane. MainMenus registers items through addItem,
 * and each item's type mask is kept in items. documentChanged reads AppManager's current entry and
 * refreshes current, the static appType and colorScheme, the title and every item's enabled state.
 * Activation of a desktop window flows back through app.activate.
 */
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
 * Main window: menu bar, tab bar, document area (home page or the desktop holding document windows) and status bar.
 * Menu items are enabled by the current document's type.
 */
public class MainFrame extends JFrame {
    /** Tab bar, filled by ViewSwitcher. */
    final JPanel tabBar = new JPanel();

    /** Document area: "home" is the home page, "docs" the desktop. */
    final JPanel cards = new JPanel(new CardLayout());

    /**
     * Holds the document windows as the "docs" card. arrangeWindows lays windows out within its
     * current width and height.
     */
    private final JDesktopPane desktop = new JDesktopPane();

    /**
     * Starts with a single space so the label keeps the height of a text line while no status is
     * shown.
     */
    private final JLabel status = new JLabel(" ");

    private final AppContext2 app;

    /** Menu items and the document types they apply to (bit 1 << type; 0 means always enabled). */
    private final List<Object[]> items = new ArrayList<Object[]>();

    /** Last arrange mode: the low two bits are the arrangement, bit 16 arranges only the current file's windows. */
    public int arrangeFlags;

    /** Current document window, or null. */
    public FocusPanel current;

    public MainFrame(AppContext2 app) {
        super("Office");
        this.app = app;
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        cards.add(desktop, "docs");
        getContentPane().add(tabBar, BorderLayout.NORTH);
        getContentPane().add(cards, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        // The menu bar must exist before MainMenus.install, because every addItem looks up its
        // menu through getJMenuBar(). current is still null here, so items with a nonzero mask
        // start disabled.
        setJMenuBar(new JMenuBar());
        MainMenus.install(this, app);
        setSize(new Dimension(1024, 720));
        setLocationRelativeTo(null);
    }

    /**
     * Menu named title in the menu bar, added at the end when missing.
     */
    public JMenu menu(String title) {
        JMenuBar bar = getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            // Matches by exact text and returns the first match, so items added under the same
            // title share one menu.
            if (bar.getMenu(i).getText().equals(title)) {
                return bar.getMenu(i);
            }
        }
        return bar.add(new JMenu(title));
    }

    /**
     * Adds menu item label to menu title; types are the document types it applies to (bit 1 << type), 0 means always
     * enabled. When chosen, calls action with the current document window (may be null).
     */
    public JMenuItem addItem(String title, String label, int types, Consumer<FocusPanel> action) {
        JMenuItem item = new JMenuItem(label);
        // The listener reads current when the item fires, not when it is added, so an item always
        // acts on the window that is current at click time.
        item.addActionListener(e -> action.accept(current));
        menu(title).add(item);
        items.add(new Object[] {item, types});
        // For example, types SHEET | TEXT with a current window of the slides type has no matching
        // bit, so the item is disabled. With no current window, only a zero mask is enabled.
        item.setEnabled(types == 0 || current != null && (types & (1 << current.type)) != 0);
        return item;
    }

    /**
     * Puts a document window on the desktop and makes it current.
     */
    void addWindow(FocusPanel panel) {
        // The window is resizable, maximizable and iconifiable, but has no close control in its
        // own title bar.
        JInternalFrame window = new JInternalFrame(panel.getDisplayName(), true, false, true, true);
        window.setContentPane(panel);
        window.addInternalFrameListener(new InternalFrameAdapter() {
            @Override
            public void internalFrameActivated(InternalFrameEvent e) {
                // The call is skipped when the panel is already current, so activation that the
                // app itself caused does not call app.activate a second time.
                if (current != panel) {
                    app.activate(panel);
                }
            }
        });
        // Each new window is offset by 24 pixels per window already on the desktop, so the third
        // window starts at (48, 48) before being maximized.
        window.setBounds(desktop.getAllFrames().length * 24, desktop.getAllFrames().length * 24, 640, 420);
        desktop.add(window);
        window.setVisible(true);
        try {
            window.setMaximum(true);
        } catch (java.beans.PropertyVetoException e) {
            // Keeps the old size when it cannot be maximized
        }
    }

    /**
     * Desktop window showing handler, null when not a document window.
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
     * All document windows, in opening order.
     */
    public FocusPanel[] getDocumentWindows() {
        JInternalFrame[] frames = desktop.getAllFrames();
        List<FocusPanel> list = new ArrayList<FocusPanel>();
        // Walks the desktop's frames backwards, then sorts by the index of each panel's AppManager
        // entry. List.sort is stable, so panels with equal indexes keep the reversed desktop
        // order.
        for (int i = frames.length - 1; i >= 0; i--) {
            list.add((FocusPanel) frames[i].getContentPane());
        }
        list.sort((a, b) -> app.getAppManager().findEntry(a).index - app.getAppManager().findEntry(b).index);
        return list.toArray(new FocusPanel[0]);
    }

    /**
     * Document windows of type appId.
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
     * Arranges document windows. mode: 0 tile, 1 side by side horizontally, 2 vertically, 3 cascade;
     * currentFileOnly arranges only windows of the current window's document.
     */
    public void arrangeWindows(int mode, boolean currentFileOnly) {
        // The flags are stored before the empty check, so the chosen mode is kept even when no
        // window matches. For example, tile with current file only stores 0 | 16 = 16.
        arrangeFlags = (mode & 3) | (currentFileOnly ? 16 : 0);
        List<JInternalFrame> windows = new ArrayList<JInternalFrame>();
        for (FocusPanel panel : getDocumentWindows()) {
            // With no current window the current-file filter is ignored and every window is
            // arranged.
            if (!currentFileOnly || current == null || panel.document == current.document) {
                windows.add(windowOf(panel));
            }
        }
        int n = windows.size();
        if (n == 0) {
            return;
        }
        int w = desktop.getWidth(), h = desktop.getHeight();
        // Tiling 5 windows gives cols = ceil(sqrt 5) = 3 and rows = ceil(5/3) = 2, so window 4
        // lands in column 1, row 1 at (w/3, h/2). Mode 1 gives one column of n full-width rows,
        // each h/n high, and mode 2 gives one row of n columns.
        int cols = mode == 0 ? (int) Math.ceil(Math.sqrt(n)) : mode == 2 ? n : 1;
        int rows = mode == 0 ? (int) Math.ceil(n / (double) cols) : mode == 1 ? n : 1;
        for (int i = 0; i < n; i++) {
            JInternalFrame window = windows.get(i);
            try {
                // Leaving the maximized state first lets the new bounds take effect on windows
                // that addWindow maximized.
                window.setMaximum(false);
            } catch (java.beans.PropertyVetoException e) {
                // Stays maximized
            }
            Rectangle r = mode == 3 ? new Rectangle(i * 24, i * 24, w * 3 / 4, h * 3 / 4)
                : new Rectangle(i % cols * (w / cols), i / cols * (h / rows), w / cols, h / rows);
            window.setBounds(r);
            if (mode == 3) {
                // Cascade raises each window in turn, so the last one in opening order ends on top
                // at offset 24 * (n - 1).
                window.toFront();
            }
        }
    }

    /**
     * The current document changed: updates the program type and colors (AppContext2.appType, colorScheme), title and
     * enabled menu items.
     */
    void documentChanged() {
        AppEntry entry = app.getAppManager().current;
        current = entry != null && entry.handler instanceof FocusPanel ? (FocusPanel) entry.handler : null;
        // Both statics become -1 when no document window is current.
        AppContext2.appType = AppContext2.colorScheme = current == null ? -1 : current.type;
        setTitle(current == null ? "Office" : current.getDisplayName() + " - Office");
        for (Object[] item : items) {
            int types = (Integer) item[1];
            ((JMenuItem) item[0]).setEnabled(types == 0 || current != null && (types & (1 << current.type)) != 0);
        }
        // MenuStates.update runs last, after the masks have set every registered item's enabled
        // state.
        MenuStates.update(app);
    }

    /**
     * Shows a line of text in the status bar.
     */
    public void showStatus(String text) {
        status.setText(text);
    }

    public String getStatus() {
        return status.getText();
    }

    /**
     * Number of open document windows.
     */
    public int getOpenCount() {
        return getDocumentWindows().length;
    }

    public Workspace getWorkspace() {
        return app.getWorkspace();
    }
}
