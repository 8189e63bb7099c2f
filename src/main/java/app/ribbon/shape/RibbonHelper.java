/*
 * Mirrors ribbon state onto menu items of the main window. of creates one shared helper through a
 * ShapeRibbonController and hooks caret movement in every text component that gains permanent
 * focus. follow registers menu items and refreshes them when their menu opens. Both triggers call
 * update, which recomputes the controller state for the active text document, enables each item
 * only when the permissions and the action states both allow its command, and rebuilds the font
 * submenu.
 */
package app.ribbon.shape;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/**
 * 功能区的助手（功能区控制的选项 4186）。主窗口没有功能区，由跟随它的菜单显示功能区的状态：菜单项按命令号在
 * 权限表和命令状态中启用；字体列表（命令 FONTS）列出控制算出的字体。菜单打开时和文字文档的插入点移动时，
 * 控制按当前文字文档的选定内容（文字或图形）重算状态；当前文档不是文字文档时跟随的菜单不可用。
 */
public class RibbonHelper {
    /** 字体列表的命令号。 */
    public static final int FONTS = 295;

    /**
     * Shared instance set once by of under the class lock; the caret listeners call it directly.
     */
    private static RibbonHelper helper;

    private final AppContext2 app;

    private final ShapeRibbonController controller;

    /** 跟随的菜单：{菜单项, 命令号}；命令号为 FONTS 的是字体列表。 */
    private final List<Object[]> items = new ArrayList<Object[]>();

    public RibbonHelper(AppContext2 app, ShapeRibbonController controller) {
        this.app = app;
        this.controller = controller;
        app.owner = app.getMainFrame();
    }

    /** 程序的功能区助手（第一次用时建立程序的功能区控制）。 */
    public static synchronized RibbonHelper of(AppContext2 app) {
        if (helper == null) {
            // The helper comes from the controller's option 4186 through a cast, so that option
            // must return a RibbonHelper.
            helper = (RibbonHelper) new ShapeRibbonController(app).getOption(4186, null);
            // The focus listener is registered only once, on the first call.
            java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", e -> {
                // The client property marks components already hooked, so each text component gets
                // one caret listener however often it regains focus.
                if (e.getNewValue() instanceof JTextComponent && ((JTextComponent) e.getNewValue()).getClientProperty(RibbonHelper.class) == null) {
                    ((JTextComponent) e.getNewValue()).putClientProperty(RibbonHelper.class, true);
                    ((JTextComponent) e.getNewValue()).addCaretListener(c -> helper.update());
                }
            });
        }
        return helper;
    }

    /** 菜单项 item 跟随命令 id（FONTS 时 item 为字体列表的菜单）；打开它所在的菜单时重算。返回 item。 */
    public JMenuItem follow(JMenuItem item, int id) {
        items.add(new Object[] {item, id});
        // The item must already sit in a popup menu whose invoker is a JMenu, or the casts throw
        // ClassCastException.
        JMenu menu = (JMenu) ((javax.swing.JPopupMenu) item.getParent()).getInvoker();
        // Every call adds a listener, so a menu holding several followed items runs update several
        // times when it opens.
        menu.addMenuListener(new javax.swing.event.MenuListener() {
            public void menuSelected(javax.swing.event.MenuEvent e) {
                update();
            }

            public void menuDeselected(javax.swing.event.MenuEvent e) {
            }

            public void menuCanceled(javax.swing.event.MenuEvent e) {
            }
        });
        return item;
    }

    /** 按当前文字文档的选定内容重算功能区的状态，设置跟随的菜单。 */
    public void update() {
        FocusPanel window = app.getActiveDocument();
        // With no active window or a non-text window, every followed item is disabled and the
        // controller is not asked.
        if (window == null || window.type != FocusPanel.TEXT) {
            items.forEach(entry -> ((JMenuItem) entry[0]).setEnabled(false));
            return;
        }
        DocumentCore doc = (DocumentCore) window.document;
        // The document gets the view's current caret first, so the computed state matches the
        // selection on screen.
        doc.setCaret(((JTextComponent) window.getView()).getCaret());
        controller.refreshState(true, new DocSession(doc));
        for (Object[] entry : items) {
            int id = (Integer) entry[1];
            JMenuItem item = (JMenuItem) entry[0];
            // Either check failing disables the item.
            item.setEnabled(app.getPermissions().isEnabled(id) && app.getActionStates().isEnabled(id));
            Object[] fonts = (Object[]) app.getPermissions().getValue(FONTS);
            // The font menu is emptied and refilled with one item per label's string value; with
            // no font values its old entries stay.
            if (id == FONTS && fonts != null) {
                item.removeAll();
                for (Object label : fonts) {
                    ((JMenu) item).add(new JMenuItem(String.valueOf(label)));
                }
            }
        }
    }
}
