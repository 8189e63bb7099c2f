/*
 * Builds the alignment controls, fills them from a shared CellFormat in load, and then writes each
 * user change back into that same format object. Each write also sets the matching has-flag, so
 * only touched items count as changed. The loaded flag gates the listeners: it is false during
 * construction and load, so changes made by code are not taken for user edits. release clears both
 * the flag and the format, so the order is constructor, load, edits, release.
 */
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
 * Alignment page of the cell format dialog: horizontal and vertical alignment, indent and wrap text. Changed items are written to the format and marked set.
 */
public class PageMetrics extends EPanel implements ActionListener, ChangeListener {
    private CellFormat format;

    private final EComboBox horizontal, vertical;

    private final ESpinner indent;

    private final ECheckBox wrap;

    /** Control changes before load are not written to the format. */
    private boolean loaded;

    public PageMetrics(Workbook2 book, CellFormatDialog dialog, CellFormat format, int formatType) {
        this.format = format;
        // x is both the left margin and the top of the first row, row is the vertical step between
        // rows, and lw is the label width shared by the two combo boxes.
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

    /** Sets the controls from the cell's current alignment. */
    public void load() {
        // Clamps stored values into the list ranges before selecting, e.g. a horizontalAlign of 5
        // selects 3 and -1 selects 0, so an out-of-range value cannot make the combo box throw.
        horizontal.setSelectedIndex(Math.min(Math.max(format.horizontalAlign, 0), 3));
        vertical.setSelectedIndex(Math.min(Math.max(format.verticalAlign, 0), 2));
        indent.setValue(format.indent);
        wrap.setSelected(format.wrapText);
        // Set last: the setters above fire the listeners, and while loaded is false those events
        // leave the format untouched.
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

    /** Releases the format when the dialog closes. */
    public void release() {
        // Clearing loaded first stops late events from touching the format; load must not run
        // after this, because it would read a null format.
        loaded = false;
        format = null;
    }
}
