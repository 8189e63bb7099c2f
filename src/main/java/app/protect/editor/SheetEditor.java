/*
 * Adapts a FocusPanel to the SheetView calls by resolving the panel's view as a JTable on every
 * call. Because nothing is cached, later calls follow whatever view the panel currently holds.
 * Application-level lookups such as status text and permissions go through
 * AppContext2.getInstance(null). Document queries read window.document and cast or test its type.
 */
package app.protect.editor;

import app.sheet.view.SheetView;

import emo.chart.control.ChartController;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import javax.swing.JTable;

/**
 * The sheet view being edited in a workbook window (the JTable in the window).
 */
public class SheetEditor extends SheetView {
    private final FocusPanel window;

    public SheetEditor(FocusPanel window) {
        this.window = window;
    }

    /**
     * Casts on every call, so a view that is not a JTable throws ClassCastException in any method
     * that uses it.
     */
    private JTable table() {
        return (JTable) window.getView();
    }

    public AppContext2 getApplication() {
        return AppContext2.getInstance(null);
    }

    @Override
    public boolean isFocusOwner() {
        return table().isFocusOwner();
    }

    /**
     * Ends cell editing; the input is written to the cell.
     */
    public void stopEditing() {
        // JTable returns no cell editor unless it is editing, so the check prevents a null
        // dereference.
        if (table().isEditing()) {
            table().getCellEditor().stopCellEditing();
        }
    }

    public void clearSelection() {
        table().clearSelection();
    }

    /**
     * Control of the selected chart; null when there is no chart on the sheet.
     */
    public ChartController getChartController() {
        return null;
    }

    /**
     * Status bar of the main window.
     */
    public StatusBar getStatusBar() {
        // A new instance on every call; it holds no state and only forwards text to the main
        // frame.
        return new StatusBar();
    }

    /** Status bar: setText shows one line of text. */
    public class StatusBar {
        public void setText(String text) {
            getApplication().getMainFrame().showStatus(text);
        }
    }

    /** The workbook of the current sheet. */
    public app.core.model.Workbook2 getBook() {
        // Throws ClassCastException when the window holds a text document rather than a workbook.
        return (app.core.model.Workbook2) window.document;
    }

    public emo.system.Permissions getPermissions() {
        return getApplication().getPermissions();
    }

    public AppContext2 getAppContext() {
        return getApplication();
    }

    /** Listener of the list border (on the window's views, one per view), or null if none. */
    public app.sheet.style.BorderListener getBorderListener() {
        return (app.sheet.style.BorderListener) table().getClientProperty(app.sheet.style.BorderListener.class);
    }

    public void setBorderListener(app.sheet.style.BorderListener l) {
        // The client property keeps only the last listener, while the selection model gets another
        // listener on each call, so calling this twice registers both.
        table().putClientProperty(app.sheet.style.BorderListener.class, l);
        table().getSelectionModel().addListSelectionListener(l);
    }

    /** The object that repaints the view (redraw): this editor. */
    public SheetEditor getRedrawer() {
        return this;
    }

    public void redraw() {
        window.refresh();
    }

    /** Whether editing the document is restricted: the text document is protected. */
    public boolean isRestricted() {
        // instanceof is false for a null document, so a window without a document counts as
        // unrestricted.
        return window != null && window.document instanceof app.document.model.core.DocumentCore
            && app.ribbon.model.protect.ProtectionUtil.isProtected((app.document.model.core.DocumentCore) window.document);
    }
}
