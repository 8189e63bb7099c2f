/*
 * Collects one constraint in three fields and validates it against the sheet through
 * SolverContext.cells. The valid constraint is passed to the parameters dialog's addConstraint or
 * replaceConstraint. In change mode the fields are filled from the constraint at the parameters
 * dialog's selected index, so that index must be valid when the dialog is built. OK and the add
 * button both call commit. The dialog closes or clears only after commit succeeds.
 */
package app.solver.dialog;

import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERange;
import emo.system.MessageBox;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import core.text.number.parse.NumberParser;

/**
 * Adds or changes a solver constraint: cell reference, relation and constraint value (number or reference). OK hands the constraint to the
 * parameters dialog; "添加" hands it over and stays for the next one. Closing shows the parameters dialog again.
 */
public class ConstraintDialog extends EDialog implements ActionListener {
    private final SolverParamsDialog parentDialog;

    private final SolverContext context;

    private final boolean adding;

    private final ERange cellRange = new ERange("", 150, true), valueRange = new ERange("", 150, true);

    private final EComboBox relation = new EComboBox(Constraint.RELATIONS, 60);

    private EButton addButton;

    /**
     * @param add true to add a new constraint, false to change the one selected in the parameters dialog
     */
    public ConstraintDialog(Frame owner, SolverParamsDialog parent, SolverContext context, boolean add, boolean modal) {
        super(owner, modal);
        parentDialog = parent;
        this.context = context;
        adding = add;
        setTitle(add ? "添加约束" : "改变约束");
        cellRange.added(panel, 0, 0, new ELabel("单元格引用位置(R):", 'R'), -1, this);
        relation.added(panel, 170, 22);
        valueRange.added(panel, 240, 0, new ELabel("约束值(C):", 'C'), -1, this);
        if (!add) {
            // The list holds raw objects, so the entry is cast back to Constraint.
            Constraint c = (Constraint) context.constraints.get(parent.getSelectedConstraintIndex());
            cellRange.setText(c.cell);
            relation.setSelectedIndex(c.relation);
            valueRange.setText(c.value);
        }
        ok = new EButton("确定", panel, 90, 60, this);
        ok.addActionListener(this);
        cancel = new EButton("取消", panel, 170, 60, this);
        if (add) {
            addButton = new EButton("添加(A)", 'A', panel, 250, 60, this);
            addButton.addActionListener(this);
        }
        init(0, 390, 84);
    }

    /**
     * Checks the input and hands over the constraint; stays in the dialog if the cell reference is invalid (q11348) or the value is neither number nor reference (q11350).
     */
    private boolean commit() {
        List<int[]> cells = context.cells(cellRange.getText());
        if (cells == null) {
            MessageBox.show("q11348");
            cellRange.editor.requestFocus();
            return false;
        }
        String value = valueRange.getText().trim();
        // The value is parsed as a reference only when it is not a number, so a number like 10
        // leaves right null and passes.
        List<int[]> right = Double.isNaN(NumberParser.toNumber(value)) ? context.cells(value) : null;
        // Example: cells A1:A3 gives three cells; value B1 (one cell) or B1:B3 (three) passes,
        // while B1:B2 or an empty value is rejected.
        if (value.isEmpty() || Double.isNaN(NumberParser.toNumber(value)) && (right == null || right.size() != 1 && right.size() != cells.size())) {
            MessageBox.show("q11350");
            valueRange.editor.requestFocus();
            return false;
        }
        // The cell text is trimmed only here, after validation, so the stored constraint has no
        // surrounding blanks.
        Constraint c = new Constraint(cellRange.getText().trim(), relation.getSelectedIndex(), value);
        if (adding) {
            parentDialog.addConstraint(c);
        } else {
            parentDialog.replaceConstraint(c);
        }
        return true;
    }

    public void actionPerformed(ActionEvent e) {
        if (commit()) {
            // Any other source reaching here is the add button: the constraint was already handed
            // over, so the fields are emptied for the next entry.
            if (e.getSource() == ok) {
                close();
            } else {
                cellRange.setText("");
                valueRange.setText("");
                cellRange.editor.requestFocus();
            }
        }
    }

    @Override
    protected void extraAction() {
        // Refreshed before showing so the parent's list includes constraints added or changed
        // while this dialog was open.
        parentDialog.refresh();
        parentDialog.show();
    }
}
