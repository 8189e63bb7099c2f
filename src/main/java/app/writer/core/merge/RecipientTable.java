package app.writer.core.merge;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * 收件人列表：第 1 列为复选框，它的列标题是“全选”框，单击列标题选中或取消全部收件人。
 */
public class RecipientTable extends JTable {
    /** 全选框。 */
    public final JCheckBox selectAllBox;

    public RecipientTable(TableModel model, boolean selectAll) {
        super(model);
        selectAllBox = new JCheckBox("", selectAll);
        if (model.getColumnCount() > 1) {
            getColumnModel().getColumn(1).setHeaderRenderer((t, v, s, f, r, c) -> selectAllBox);
            getColumnModel().getColumn(1).setPreferredWidth(24);
        }
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (convertColumnIndexToModel(columnAtPoint(e.getPoint())) == 1) {
                    selectAll(!selectAllBox.isSelected());
                }
            }
        });
    }

    /** 选中（on 为 true）或取消全部收件人。 */
    public void selectAll(boolean on) {
        selectAllBox.setSelected(on);
        for (int i = 0; i < getModel().getRowCount(); i++) {
            getModel().setValueAt(on, i, 1);
        }
        getTableHeader().repaint();
    }
}
