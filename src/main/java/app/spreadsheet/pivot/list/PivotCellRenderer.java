/*
 * Renders a PivotListItem by letting DefaultListCellRenderer set the text, colors and focus from
 * the item's name. It then attaches a check box icon that mirrors the item's checked flag, but
 * only in the field list.
 */
package app.spreadsheet.pivot.list;

import app.spreadsheet.pivot.item.PivotListItem;
import emo.ebeans.ECheckBox;
import emo.system.AppContext2;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Cells of the field lists: the field list (type 0) draws a check box before the field name; area lists show only names.
 */
public class PivotCellRenderer extends DefaultListCellRenderer {
    private final int type;

    /**
     * One box serves every cell, since its state is set again on each call before painting.
     */
    private final ECheckBox box = new ECheckBox();

    public PivotCellRenderer(int type, AppContext2 app) {
        this.type = type;
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
        super.getListCellRendererComponent(list, value, index, selected, focus);
        // The value must be a PivotListItem; any other object fails the cast.
        box.setSelected(((PivotListItem) value).isChecked());
        setIcon(type == 0 ? box : null);
        return this;
    }
}
