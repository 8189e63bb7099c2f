package app.solver.dialog;

import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次求解的结果：状态（0 找到解，-1 找不到可行解，-4 目标值不收敛，-5 不满足线性模型，2 达到最长运算时间，
 * 3 达到迭代次数，-6 取消），可变单元格和目标单元格的原值。abort 把可变单元格恢复为原值。
 */
public class SolverResult {
    int status = -6;

    final SolverContext context;

    /** 可变单元格 {行, 列} 和它们原来的内容。 */
    final List<int[]> cells;

    final Object[] original;

    final double originalTarget;

    private boolean restored;

    SolverResult(SolverContext context) {
        this.context = context;
        cells = context.cells(context.variableCells) == null ? new ArrayList<int[]>() : context.cells(context.variableCells);
        original = new Object[cells.size()];
        for (int i = 0; i < original.length; i++) {
            original[i] = context.sheet.getCellValue(cells.get(i)[0], cells.get(i)[1]);
        }
        int[] t = context.cells(context.targetCell).get(0);
        originalTarget = Formula.toNumber(Formula.cellValue(context.sheet, t[0], t[1]));
    }

    public int getStatus() {
        return status;
    }

    /**
     * 恢复为原值：经工作簿的结果回调把可变单元格写回原来的内容（只做一次）。
     */
    public void abort() {
        if (restored) {
            return;
        }
        restored = true;
        List<Object> data = new ArrayList<Object>();
        for (int i = 0; i < original.length; i++) {
            data.add(context.sheet);
            data.add(cells.get(i)[0]);
            data.add(cells.get(i)[1]);
            data.add(original[i]);
        }
        context.model.record(data.toArray());
    }
}
