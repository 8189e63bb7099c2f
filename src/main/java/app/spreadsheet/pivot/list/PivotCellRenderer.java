package app.spreadsheet.pivot.list;

import app.spreadsheet.pivot.item.PivotListItem;
import emo.ebeans.ECheckBox;
import emo.system.AppContext2;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * 字段列表的单元格：字段列表（类型 0）在字段名前画出勾选框，各区域的列表只有名称。
 */
public class PivotCellRenderer extends DefaultListCellRenderer {
    private final int type;

    private final ECheckBox box = new ECheckBox();

    public PivotCellRenderer(int type, AppContext2 app) {
        this.type = type;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        super.getListCellRendererComponent(list, value, index, selected, focus);
        box.setSelected(((PivotListItem) value).isChecked());
        setIcon(type == 0 ? box : null);
        return this;
    }
}
