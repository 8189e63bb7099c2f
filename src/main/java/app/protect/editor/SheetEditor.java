package app.protect.editor;

import app.sheet.view.SheetView;

import emo.chart.control.ChartController;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import javax.swing.JTable;

/**
 * 工作簿窗口中正在编辑的工作表视图（窗口中的 JTable）。
 */
public class SheetEditor extends SheetView {
    private final FocusPanel window;

    public SheetEditor(FocusPanel window) {
        this.window = window;
    }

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
     * 结束单元格的编辑，输入的内容写入单元格。
     */
    public void stopEditing() {
        if (table().isEditing()) {
            table().getCellEditor().stopCellEditing();
        }
    }

    public void clearSelection() {
        table().clearSelection();
    }

    /**
     * 选定的图表的控制；工作表上没有图表时为 null。
     */
    public ChartController getChartController() {
        return null;
    }

    /**
     * 主窗口的状态栏。
     */
    public StatusBar getStatusBar() {
        return new StatusBar();
    }

    /** 状态栏：setText 显示一行文字。 */
    public class StatusBar {
        public void setText(String text) {
            getApplication().getMainFrame().showStatus(text);
        }
    }

    /** 当前工作表所在的工作簿。 */
    public app.core.model.Workbook2 getBook() { return (app.core.model.Workbook2) window.document; }
    public emo.system.Permissions getPermissions() { return getApplication().getPermissions(); }
    public AppContext2 getAppContext() { return getApplication(); }

    /** 列表边框的监听（装在窗口的视图上，每个视图一个），没有时为 null。 */
    public app.sheet.style.BorderListener getBorderListener() { return (app.sheet.style.BorderListener) table().getClientProperty(app.sheet.style.BorderListener.class); }
    public void setBorderListener(app.sheet.style.BorderListener l) {
        table().putClientProperty(app.sheet.style.BorderListener.class, l);
        table().getSelectionModel().addListSelectionListener(l);
    }

    /** 重画视图的对象（redraw）：本编辑。 */
    public SheetEditor getRedrawer() { return this; }
    public void redraw() { window.refresh(); }

    /** 文档的编辑是否受限：文字文档受保护。 */
    public boolean isRestricted() {
        return window != null && window.document instanceof app.document.model.core.DocumentCore
            && app.ribbon.model.protect.ProtectionUtil.isProtected((app.document.model.core.DocumentCore) window.document);
    }
}
