/*
 * Keeps the enabled state of registered main-window menu items in step with the current text
 * document. handler creates the shared ToolbarStateHandler once and hooks three triggers to
 * update: action-state changes, every change of the permanent focus owner, and caret moves in any
 * text view that has had focus. follow registers an item and hooks its parent menu, so opening the
 * menu refreshes it. update builds a fresh DocSession from the focused document on each call and
 * feeds it to the handler before checking each item.
 */
package app.editor.toolbar;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.text.JTextComponent;

/**
 * Main window menu items follow the menu state handler (ToolbarStateHandler): in text documents, when a menu opens and when the caret moves,
 * items with command numbers are enabled by the handler's permission table and command states; items that change the document also need it editable (canEdit) and insertable (canInsert).
 */
public final class MenuStates {
    private static ToolbarStateHandler handler;

    /** Following menu items: {menu item, command number, changes the document}. */
    private static final List<Object[]> items = new ArrayList<Object[]>();

    private MenuStates() {
    }

    /** The program's menu state handler. */
    public static synchronized ToolbarStateHandler handler(AppContext2 app) {
        // The null check under the class lock registers the listeners below only once, however
        // many items call follow.
        if (handler == null) {
            handler = new ToolbarStateHandler(app);
            app.getActionStates().addListener(() -> update(app));
            java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener("permanentFocusOwner", e -> {
                // The client property marks a view that already has the caret listener, so
                // focusing it again does not add a second one.
                if (e.getNewValue() instanceof JTextComponent && ((JTextComponent) e.getNewValue()).getClientProperty(MenuStates.class) == null) {
                    ((JTextComponent) e.getNewValue()).putClientProperty(MenuStates.class, true);
                    ((JTextComponent) e.getNewValue()).addCaretListener(c -> update(app));
                }
                // Runs on every focus change, including focus moving away from text views; update
                // then returns early for documents that are not text.
                update(app);
            });
        }
        return handler;
    }

    /**
     * Menu item item follows command id; with editing true it changes the document. Returns item.
     */
    public static JMenuItem follow(AppContext2 app, JMenuItem item, int id, boolean editing) {
        // Called first so the handler exists when update runs below; without it update would
        // return without setting anything.
        handler(app);
        items.add(new Object[] {item, id, editing});
        // The item must already sit in a JMenu's popup: its parent is cast to JPopupMenu and the
        // popup's invoker to JMenu.
        javax.swing.JMenu menu = (javax.swing.JMenu) ((javax.swing.JPopupMenu) item.getParent()).getInvoker();
        // The same marker as for views gives each menu one MenuListener, even when many of its
        // items are followed.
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
     * Recomputes the states from the current text document's selection and sets the following menu items; leaves them when the current document is not a text document (the main window sets them by document type).
     */
    public static void update(AppContext2 app) {
        FocusPanel window = app.getActiveDocument();
        if (window == null || window.type != FocusPanel.TEXT || handler == null) {
            return;
        }
        DocumentCore doc = (DocumentCore) window.document;
        // The document's caret is pointed at the view's caret first, so the selection read below
        // is the one shown on screen.
        doc.setCaret(((JTextComponent) window.getView()).getCaret());
        DocSession session = new DocSession(doc);
        handler.refreshState(false, session);
        // Selection state 0 when start equals end (only a caret), 3 when some text is selected.
        handler.setSelectionState(doc.getSelectionStart() == doc.getSelectionEnd() ? 0 : 3, session);
        // Example: an item with editing true that is permitted and enabled still ends up disabled
        // when canInsert is false; an item with editing false ignores canEdit and canInsert.
        for (Object[] entry : items) {
            int id = (Integer) entry[1];
            boolean editing = (Boolean) entry[2];
            ((JMenuItem) entry[0]).setEnabled(app.getPermissions().isEnabled(id) && app.getActionStates().isEnabled(id)
                && (!editing || handler.canEdit(session, id) && handler.canInsert(session)));
        }
    }
}
