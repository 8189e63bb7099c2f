/*
 * Applies the program settings to the main window after the options dialog is confirmed.
 * applyOptions shows or hides the status bar, sets the menu font on every menu element, and sets
 * scroll bar policies for each document window. For workbook windows, applySheet also sets grid
 * lines, headers, sheet tabs and text direction. Each window is revalidated and repainted after
 * its changes, and the frame once at the end.
 */
package emo.system;

import app.core.model.Workbook2;
import emo.doors.settings.DocumentSettings;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Work area of the main window: after the options dialog is confirmed, lays out the main window and document windows
 * again from the program settings (status bar, menu font, scroll bars, workbook grid lines, row and column headers,
 * sheet tabs and direction).
 */
public class Workspace {
    private final AppContext2 app;

    Workspace(AppContext2 app) {
        this.app = app;
    }

    /**
     * Applies the settings to the main window and all document windows.
     */
    public void applyOptions() {
        MainFrame frame = app.getMainFrame();
        // Without a main frame there is nothing to lay out, so settings are silently not applied.
        if (frame == null) {
            return;
        }
        DocumentSettings settings = app.getSettings();
        // The status bar is taken as the SOUTH component of the content pane, which assumes a
        // BorderLayout; a different layout throws ClassCastException.
        Component status = ((BorderLayout) frame.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        if (status != null) {
            status.setVisible(settings.isShowStatusBar());
        }
        // The configured menu size is divided by the settings' font size scale before the font is
        // built.
        Font font = new Font(settings.getMenuFont(), Font.PLAIN, settings.getMenuFontSize() / settings.getFontSizeScale());
        // One font goes to the menu bar and, through the recursion, to every menu and menu item.
        setFont(frame.getJMenuBar(), font);
        for (FocusPanel window : frame.getDocumentWindows()) {
            // The scroll pane is the nearest JScrollPane ancestor of the window's view; a view
            // outside any scroll pane keeps its policies.
            JScrollPane pane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, window.getView());
            if (pane != null) {
                // A visible setting gives AS_NEEDED and not ALWAYS, so the bar still hides when
                // the content fits.
                pane.setHorizontalScrollBarPolicy(settings.isHorizontalScrollBarVisible(app, window.type)
                    ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                pane.setVerticalScrollBarPolicy(settings.isVerticalScrollBarVisible(app, window.type)
                    ? ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED : ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
            }
            // Only workbook windows carry grid, header and tab state; window.document must be a
            // Workbook2 for this type.
            if (window.type == FocusPanel.SHEET) {
                applySheet(window, (Workbook2) window.document);
            }
            window.revalidate();
            window.repaint();
        }
        frame.revalidate();
        frame.repaint();
    }

    /**
     * Workbook window: grid lines and color, row and column headers, sheet tabs, direction of the current sheet.
     */
    private void applySheet(FocusPanel window, Workbook2 book) {
        JTable table = (JTable) window.getView();
        // Grid line state 0 shows the grid and any other value hides it; header state 0 works the
        // same way below.
        table.setShowGrid(book.getGridlineState() == 0);
        Color color = book.getGridlineColor();
        // Without a workbook color the table falls back to the look-and-feel's Table.gridColor.
        table.setGridColor(color != null ? color : UIManager.getColor("Table.gridColor"));
        table.getTableHeader().setVisible(book.getHeaderState() == 0);
        // Sheet tabs are the window's own SOUTH component in its BorderLayout.
        Component tabs = ((BorderLayout) window.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        if (tabs != null) {
            tabs.setVisible(book.isSheetTabsVisible());
        }
        // Only a stored Boolean.TRUE for the active sheet turns right to left; null or any other
        // value means left to right.
        boolean rightToLeft = Boolean.TRUE.equals(book.getAttribute(2, 1, book.indexOf(book.getActiveSheet())));
        table.setComponentOrientation(rightToLeft ? ComponentOrientation.RIGHT_TO_LEFT : ComponentOrientation.LEFT_TO_RIGHT);
    }

    /**
     * Walks the menu tree depth first, and every element's component must be a JComponent to take
     * the font.
     */
    private static void setFont(MenuElement menu, Font font) {
        ((JComponent) menu.getComponent()).setFont(font);
        for (MenuElement child : menu.getSubElements()) {
            setFont(child, font);
        }
    }

    /** Document the backstage view is for (current document when it opened), or null. */
    public emo.doors.Document2 document;

    /** Check of document protection passwords. */
    public app.main.security.password.PasswordChecker getPasswordChecker() {
        // Each call builds a new checker bound to this application context.
        return new app.main.security.password.PasswordChecker(app);
    }
}
