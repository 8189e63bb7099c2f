package emo.ss.dialog.format;

import app.core.model.Workbook2;
import app.format.CellFormat;

import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.UIConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 单元格格式对话框的对齐页：水平对齐、垂直对齐、缩进和自动换行。改过的项写入格式并标为设置了。
 */
public class PageMetrics extends EPanel implements ActionListener, ChangeListener {
    private CellFormat format;

    private final EComboBox horizontal, vertical;

    private final ESpinner indent;

    private final ECheckBox wrap;

    /** load 之前控件的改变不写入格式。 */
    private boolean loaded;

    public PageMetrics(Workbook2 book, CellFormatDialog dialog, CellFormat format, int formatType) {
        this.format = format;
        int x = UIConstants.DPIAdjust(8), row = UIConstants.DPIAdjust(30), lw = UIConstants.DPIAdjust(100);
        horizontal = new EComboBox(new String[] {"常规", "靠左", "居中", "靠右"}, UIConstants.DPIAdjust(120));
        horizontal.added(this, x, x, new ELabel("水平对齐(H):", 'H'), lw, dialog);
        indent = new ESpinner(0, 1, UIConstants.DPIAdjust(60));
        indent.setLimit(0, 15, true, false, 0);
        indent.enableCheck();
        indent.added(this, x + UIConstants.DPIAdjust(240), x, new ELabel("缩进(I):", 'I'), UIConstants.DPIAdjust(60), dialog);
        vertical = new EComboBox(new String[] {"靠上", "居中", "靠下"}, UIConstants.DPIAdjust(120));
        vertical.added(this, x, x + row, new ELabel("垂直对齐(V):", 'V'), lw, dialog);
        wrap = new ECheckBox("自动换行(W)", false, 'W', dialog, this);
        wrap.added(this, x, x + row * 2);
        horizontal.addActionListener(this);
        vertical.addActionListener(this);
        indent.addChangeListener(this);
    }

    /** 按单元格现在的对齐方式设置各控件。 */
    public void load() {
        horizontal.setSelectedIndex(Math.min(Math.max(format.horizontalAlign, 0), 3));
        vertical.setSelectedIndex(Math.min(Math.max(format.verticalAlign, 0), 2));
        indent.setValue(format.indent);
        wrap.setSelected(format.wrapText);
        loaded = true;
    }

    public void actionPerformed(ActionEvent e) {
        if (!loaded) {
            return;
        }
        if (e.getSource() == horizontal) {
            format.hasHorizontalAlign = true;
            format.horizontalAlign = horizontal.getSelectedIndex();
        } else if (e.getSource() == vertical) {
            format.hasVerticalAlign = true;
            format.verticalAlign = vertical.getSelectedIndex();
        } else {
            format.hasWrapText = true;
            format.wrapText = wrap.isSelected();
        }
    }

    public void stateChanged(ChangeEvent e) {
        if (loaded) {
            format.hasIndent = true;
            format.indent = (int) indent.getValue();
        }
    }

    /** 对话框关闭时放开格式。 */
    public void release() {
        loaded = false;
        format = null;
    }
}
