package app.spreadsheet.pivot.list;

import app.model.table.PivotTable;
import app.sheet.view.SheetView;
import app.spreadsheet.pivot.def.PivotDef;

import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * 字段列表面板中的列表，类型 0 字段列表，1 报表筛选，2 行，3 列，4 数值（即区域号）。
 * 记着最后一次按下鼠标是否按在勾选框上，以及字段的移动是立即更新表格还是推迟。
 */
public class PivotFieldList extends JList {
    private final int type;

    private boolean hit, immediate = true, acceptDrop;

    private SheetView view;

    private PivotTable table;

    private PivotDef def;

    public PivotFieldList(DefaultListModel model, int type, PivotTable table, PivotDef def) {
        super(model);
        this.type = type;
        // 选定事件只报选定改变的项（不含活动项的移动），其首项即是选定的项。
        ((javax.swing.DefaultListSelectionModel) getSelectionModel()).setLeadAnchorNotificationEnabled(false);
        setContext(null, table, def);
    }

    public int getType() {
        return type;
    }

    public void setContext(SheetView view, PivotTable table, PivotDef def) {
        this.view = view;
        this.table = table;
        this.def = def;
    }

    /**
     * 把区域 from 中位置 pos 的项（字段序号 field）拖放到本列表的位置 at（-1 为末尾）；放到字段列表为移走。
     * 立即更新时改表格并重写单元格，否则只改定义；然后让面板重新显示定义。
     */
    public void moveHere(int from, int pos, int field, int at) {
        if (from == 0 && type == 0) {
            return;
        }
        if (immediate) {
            table.moveField(from, from == 0 ? field : pos, type, at);
            ((app.spreadsheet.pivot.edit.PivotSheetEditor) table).getUpdater().update(view);
        } else {
            def.moveField(from, from == 0 ? field : pos, type, at);
        }
        Object panel = javax.swing.SwingUtilities.getAncestorOfClass(emo.ebeans.taskpane.ITaskPanel.class, this);
        if (panel != null) {
            ((emo.ebeans.taskpane.ITaskPanel) panel).checkInfo(16395, def);
        }
    }

    /** 按下鼠标：先取消选定，使选定事件的首项即是按下的项；按在勾选框上时记下并切换该项的勾选。 */
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED && type == 0) {
            int i = locationToIndex(e.getPoint());
            clearSelection();
            hit = i >= 0 && getCellBounds(i, i).contains(e.getPoint()) && e.getX() < getCellBounds(i, i).x + emo.ebeans.UIConstants.DPIAdjust(18);
            if (hit) {
                app.spreadsheet.pivot.item.PivotListItem item = (app.spreadsheet.pivot.item.PivotListItem) getModel().getElementAt(i);
                item.setChecked(!item.isChecked());
            }
        }
        super.processMouseEvent(e);
    }

    /** 最后一次按下鼠标是否按在勾选框上；读过后清除。 */
    public boolean isCheckBoxHit() {
        boolean h = hit;
        hit = false;
        return h;
    }

    /** 本列表的项没有双击的操作。 */
    public void disableDoubleClick() {
    }

    /** 是否接收拖放来的项。 */
    public void setAcceptDrop(boolean accept) {
        acceptDrop = accept;
    }

    public boolean isAcceptDrop() {
        return acceptDrop;
    }

    /** immediate 为 true 时字段的移动立即更新表格，否则只改定义（推迟布局更新）。 */
    public void setDeferred(boolean immediate) {
        this.immediate = immediate;
    }

    public boolean isImmediate() {
        return immediate;
    }

    /** 别的区域列表选定了项时（empty 为 false）取消本列表的选定。 */
    public void setOtherSelectionEmpty(boolean empty) {
        if (!empty && !isSelectionEmpty()) {
            clearSelection();
        }
    }

    /** 不再使用：放开拖放和所指的表格。 */
    public void dispose() {
        setTransferHandler(null);
        setContext(null, null, null);
    }
}
