package app.protect.editor;

import app.sheet.view.SheetView;

import emo.chart.control.ChartController;
import emo.system.AppContext2;
import emo.system.FocusPanel;

import javax.swing.JTable;

/**
 * 工作簿窗口中正在编辑的工作表视图（窗口中的 JTable）。
 */
public class SheetEditor extends SheetView
{
    private final FocusPanel window;

    public SheetEditor(FocusPanel window)
    {
        this.window = window;
    }

    private JTable table()
    {
        return (JTable) window.getView();
    }

    public AppContext2 getApplication()
    {
        return AppContext2.getInstance(null);
    }

    @Override
    public boolean isFocusOwner()
    {
        return table().isFocusOwner();
    }

    /**
     * 结束单元格的编辑，输入的内容写入单元格。
     */
    public void stopEditing()
    {
        if (table().isEditing())
        {
            table().getCellEditor().stopCellEditing();
        }
    }

    public void clearSelection()
    {
        table().clearSelection();
    }

    /**
     * 选定的图表的控制；工作表上没有图表时为 null。
     */
    public ChartController getChartController()
    {
        return null;
    }

    /**
     * 主窗口的状态栏。
     */
    public StatusBar getStatusBar()
    {
        return new StatusBar();
    }

    /** 状态栏：setText 显示一行文字。 */
    public class StatusBar
    {
        public void setText(String text)
        {
            getApplication().getMainFrame().showStatus(text);
        }
    }
}
