package app.editor.toolbar;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/**
 * 主窗口的菜单项跟随菜单状态处理者（ToolbarStateHandler）：文字文档中，菜单打开时和插入点移动时，
 * 带命令号的菜单项按处理者的权限表和命令状态启用，改文档的菜单项还要文档能编辑（canEdit）、能插入（canInsert）。
 */
public final class MenuStates {
    private static ToolbarStateHandler handler;

    /** 跟随的菜单项：{菜单项, 命令号, 是否改文档}。 */
    private static final List<Object[]> items = new ArrayList<Object[]>();

    private MenuStates() {
    }

    /** 程序的菜单状态处理者。 */
    public static synchronized ToolbarStateHandler handler(AppContext2 app) {
        if (handler == null) {
            handler = new ToolbarStateHandler(app);
            app.getActionStates().addListener(() -> update(app));
            java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", e -> {
                if (e.getNewValue() instanceof JTextComponent && ((JTextComponent) e.getNewValue()).getClientProperty(MenuStates.class) == null) {
                    ((JTextComponent) e.getNewValue()).putClientProperty(MenuStates.class, true);
                    ((JTextComponent) e.getNewValue()).addCaretListener(c -> update(app));
                }
                update(app);
            });
        }
        return handler;
    }

    /**
     * 菜单项 item 跟随命令 id；editing 为 true 时它改文档。返回 item。
     */
    public static JMenuItem follow(AppContext2 app, JMenuItem item, int id, boolean editing) {
        handler(app);
        items.add(new Object[] {item, id, editing});
        javax.swing.JMenu menu = (javax.swing.JMenu) ((javax.swing.JPopupMenu) item.getParent()).getInvoker();
        if (menu.getClientProperty(MenuStates.class) == null) {
            menu.putClientProperty(MenuStates.class, true);
            menu.addMenuListener(new javax.swing.event.MenuListener() {
                public void menuSelected(javax.swing.event.MenuEvent e) {
                    update(app);
                }

                public void menuDeselected(javax.swing.event.MenuEvent e) {
                }

                public void menuCanceled(javax.swing.event.MenuEvent e) {
                }
            });
        }
        update(app);
        return item;
    }

    /**
     * 按当前文字文档的选区重算状态，设置跟随的菜单项；当前文档不是文字文档时不动它们（主窗口按文档类型设置）。
     */
    public static void update(AppContext2 app) {
        FocusPanel window = app.getActiveDocument();
        if (window == null || window.type != FocusPanel.TEXT || handler == null) {
            return;
        }
        DocumentCore doc = (DocumentCore) window.document;
        doc.setCaret(((JTextComponent) window.getView()).getCaret());
        DocSession session = new DocSession(doc);
        handler.refreshState(false, session);
        handler.setSelectionState(doc.getSelectionStart() == doc.getSelectionEnd() ? 0 : 3, session);
        for (Object[] entry : items) {
            int id = (Integer) entry[1];
            boolean editing = (Boolean) entry[2];
            ((JMenuItem) entry[0]).setEnabled(app.getPermissions().isEnabled(id) && app.getActionStates().isEnabled(id)
                && (!editing || handler.canEdit(session, id) && handler.canInsert(session)));
        }
    }
}
