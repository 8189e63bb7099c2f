/*
 * Shows two check boxes seeded from the format's locked and hidden values. When either box is
 * toggled, both values are copied back into that format and protection is marked as set. The note
 * label is only informational; nothing here checks whether the sheet is protected.
 */
package emo.ss.dialog.format;

import app.core.model.AuthorInfo;
import app.format.CellFormat;

import emo.ebeans.ECheckBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Protection page of the cell format dialog: locked and hidden (formulas). Changes are written to the format and marked set; effective only once the sheet is protected.
 */
public class ProtectionPanel extends EPanel implements ActionListener {
    private final CellFormat format;

    private final ECheckBox locked, hidden;

    public ProtectionPanel(CellFormatDialog dialog, AuthorInfo sheet, CellFormat format) {
        this.format = format;
        int x = UIConstants.DPIAdjust(8), row = UIConstants.DPIAdjust(26);
        locked = new ECheckBox("锁定(L)", format.locked, 'L', dialog, this);
        locked.added(this, x, x);
        hidden = new ECheckBox("隐藏(I)", format.hidden, 'I', dialog, this);
        hidden.added(this, x, x + row);
        ELabel note = new ELabel("只有在保护工作表后，锁定单元格或隐藏公式才有效。");
        note.setBounds(x, x + row * 3, UIConstants.DPIAdjust(400), UIConstants.DPIAdjust(22));
        add(note);
    }

    public void actionPerformed(ActionEvent e) {
        // Both flags are written together whichever box fired, so the format always holds the pair
        // as currently shown.
        format.hasProtection = true;
        format.locked = locked.isSelected();
        format.hidden = hidden.isSelected();
    }
}
