/*
 * Asks for a scheme name and stores the solver's current setup under it, then shows the parent
 * dialog again. An empty name, more than 32 existing schemes, or a name SchemeSaver reports as a
 * duplicate each shows a message and returns focus to the field. Cancel and a successful save both
 * close this dialog and show the parent again.
 */
package app.solver.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.system.MessageBox;
import app.ui.CommonMetrics;
import ui.layout.LayoutSizes;

import app.sheet.dialog.scheme.SchemeSaver;
import app.sheet.dialog.scheme.SchemeUtil;
import app.sheet.edit.scheme.SchemeRecord;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class SaveSchemeDialog extends EDialog implements ActionListener
{
    private Frame owner;
    private EDialog parentDialog;
    private String schemeName;
    private ETextField nameField;

    private SolverContext solver;

    public SaveSchemeDialog(Frame frame, EDialog dialog, int resourceId, boolean modal, SolverContext solver)
    {
        super(frame, modal);
        owner = frame;
        parentDialog = dialog;
        this.solver = solver;
        
        setTitle("保存方案");
        // The dialog and the name field are both three layout units wide.
        int i2 = 3 * LayoutSizes.UNIT_WIDTH;
        int width = i2;
        int height = CommonMetrics.ITEM_SPACING + CommonMetrics.CELL_SPACING + LayoutSizes.SPACING + CommonMetrics.ICON_SIZE_SMALL;
        // OK starts one fifth of the width in, and cancel starts after it by one button width plus
        // two spacings.
        int ex = i2/5;
        int ey = ex + 2 * LayoutSizes.SPACING + CommonMetrics.TOOLBAR_BUTTON_SIZE;
        int py = CommonMetrics.ITEM_SPACING + CommonMetrics.CELL_SPACING + LayoutSizes.SPACING;
        
        nameField = new ETextField("", i2);
        nameField.added(panel, 0, 0, new ELabel("方案名称:"), -1, this);
        ok = new EButton("确定", panel, ex, py, this);
        ok.addActionListener(this);
        cancel = new EButton("取消", panel, ey, py, this);
        cancel.addActionListener(this);
        
        // The caller supplies resourceId; SolverResultDialog passes its own initId.
        init(resourceId, width, height);
    }

    public void actionPerformed(ActionEvent event)
    {
        Object obj = event.getSource();
        // The name is read on every event, including cancel, where it is not used.
        schemeName = nameField.getText();
        if (obj == ok) {
            if (schemeName.length() == 0) {
                MessageBox.showMessage("q11373");
                nameField.requestFocus();
            } else {
                // Schemes are looked up for the solver model and range index; 33 or more existing
                // schemes block saving, while 32 still allows a new one.
                Vector schemes = SchemeUtil.findSchemes(solver.model, solver.rangeIndex, false);
                if (schemes.size() > 32) {
                    MessageBox.showMessage("q11375");
                    nameField.requestFocus();
                } else {
                    SchemeSaver saver = new SchemeSaver(owner, solver.model, false);
                    SchemeRecord scheme = new SchemeRecord(solver.model, solver.context.getSheetId(), 
                            saver.getSchemeId(), schemeName, SchemeUtil.toKey(solver.model.getSheet()), 
                            schemes, false, solver.context.getOptions(), solver.model.getSettings());
                    scheme.setRangeIndex(solver.rangeIndex);
                    if (saver.isDuplicate(schemeName, scheme)) {
                        // On a duplicate name the saver is closed before the message and nothing
                        // is saved.
                        saver.close();
                        MessageBox.showMessage("q11374");
                        nameField.requestFocus();
                    } else {
                        saver.saveScheme(scheme, schemeName);
                        close();
                        // The parent hides itself before opening this dialog, so it is shown again
                        // here and after cancel.
                        parentDialog.show();
                    }
                }
            }
        } else {
            close();
            parentDialog.show();
        }
    }
}
