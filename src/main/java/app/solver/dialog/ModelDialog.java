/*
 * Moves the whole solver setup between SolverContext and a single column of sheet cells. lines()
 * flattens the context into row texts with ';' between fields. save writes those rows through the
 * solver model's record path. load reads the range's non-empty cells back and parses them by
 * position. Any parse or index failure shows w11806 and leaves the dialog open. The OK handler
 * closes only when the chosen operation returns true.
 */
package app.solver.dialog;

import app.spreadsheet.engine.calc.Formula;

import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERange;
import emo.system.MessageBox;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

/**
 * Saves or loads a solver model: written by rows down one column of sheet cells (target cell; target type;target value; changing cells;
 * each constraint cell;relation;value; options time;iterations;precision;tolerance;convergence;option bits). Closing shows the options dialog again.
 */
public class ModelDialog extends EDialog {
    private final SolverOptionsDialog parentDialog;

    private final SolverContext context;

    private final boolean save;

    private final ERange range = new ERange("", 220, true);

    public ModelDialog(Frame owner, SolverOptionsDialog parent, SolverContext context, boolean modal, int initState, boolean save) {
        super(owner, modal);
        parentDialog = parent;
        this.context = context;
        this.save = save;
        setTitle(save ? "保存模型" : "装入模型");
        range.added(panel, 0, 0, new ELabel(save ? "选择模型区域(S):" : "选定模型区域(S):", 'S'), -1, this);
        ok = new EButton("确定", panel, 70, 52, this);
        ok.addActionListener(e -> {
            if (save ? save() : load()) {
                close();
            }
        });
        cancel = new EButton("取消", panel, 150, 52, this);
        init(initState, 250, 76);
    }

    /** Text of the model's rows. */
    private List<String> lines() {
        List<String> lines = new ArrayList<String>();
        lines.add(context.targetCell);
        // equalValue is written even when the goal does not use it, so the row layout stays fixed.
        lines.add(context.goalType + ";" + context.equalValue);
        lines.add(context.variableCells);
        for (Object o : context.constraints) {
            Constraint c = (Constraint) o;
            // The relation is written as its index 0 to 2, which load reads back with
            // Integer.parseInt.
            lines.add(c.cell + ";" + c.relation + ";" + c.value);
        }
        lines.add(context.maxTime + ";" + context.maxIterations + ";" + context.precision + ";" + context.tolerance + ";"
            + context.convergence + ";" + context.options);
        return lines;
    }

    /** Writes the model down from the range's top left; w11321 if the range is invalid. */
    private boolean save() {
        List<int[]> cells = context.cells(range.getText());
        if (cells == null) {
            MessageBox.show("w11321");
            return false;
        }
        List<Object> data = new ArrayList<Object>();
        List<String> lines = lines();
        // Only the first cell of the range matters: row i goes i rows below it in the same column,
        // so for example start D5 with two constraints fills D5 to D10.
        for (int i = 0; i < lines.size(); i++) {
            data.add(context.sheet);
            data.add(cells.get(0)[0] + i);
            data.add(cells.get(0)[1]);
            data.add(lines.get(i));
        }
        // Each row becomes a {sheet, row, column, text} group, the layout SolverModel.record
        // expects.
        context.model.record(data.toArray());
        return true;
    }

    /** Reads the model from the range's rows; w11321 if the range is invalid, w11806 if the content is no model. */
    private boolean load() {
        List<int[]> cells = context.cells(range.getText());
        if (cells == null) {
            MessageBox.show("w11321");
            return false;
        }
        List<String> lines = new ArrayList<String>();
        // Cells come in the row-by-row order of SolverContext.cells, and empty cells are skipped,
        // so blanks between rows do not shift the layout.
        for (int[] c : cells) {
            Object v = context.sheet.getCellValue(c[0], c[1]);
            if (v != null) {
                lines.add(v instanceof String ? (String) v : Formula.display(v));
            }
        }
        try {
            // The goal row is split into at most two parts, so a target value may itself contain
            // ';'; the last row is always taken as the options.
            String[] goal = lines.get(1).split(";", 2), opt = lines.get(lines.size() - 1).split(";");
            ArrayList list = new ArrayList();
            // Rows between the changing cells and the options row are constraints; fewer than four
            // rows makes subList throw and shows w11806.
            for (String line : lines.subList(3, lines.size() - 1)) {
                // Limit 3 keeps any ';' inside the value as part of the value.
                String[] c = line.split(";", 3);
                list.add(new Constraint(c[0], Integer.parseInt(c[1]), c[2]));
            }
            // All option numbers are parsed into o before the fields below are assigned, so a bad
            // option row fails before any of them change.
            Object[] o = {Integer.parseInt(opt[0]), Integer.parseInt(opt[1]), Double.parseDouble(opt[2]), Double.parseDouble(opt[3]),
                Double.parseDouble(opt[4]), Byte.parseByte(opt[5]), Integer.parseInt(goal[0])};
            context.maxTime = (Integer) o[0];
            context.maxIterations = (Integer) o[1];
            context.precision = (Double) o[2];
            context.tolerance = (Double) o[3];
            context.convergence = (Double) o[4];
            context.options = (Byte) o[5];
            context.goalType = (Integer) o[6];
            context.equalValue = goal[1];
            context.targetCell = lines.get(0);
            context.variableCells = lines.get(2);
            context.constraints = list;
            // Tells the parameters dialog to reload its fields from the changed context.
            context.needsReload = true;
            return true;
        } catch (RuntimeException e) {
            MessageBox.show("w11806");
            return false;
        }
    }

    @Override
    protected void extraAction() {
        parentDialog.refresh();
        parentDialog.show();
    }
}
