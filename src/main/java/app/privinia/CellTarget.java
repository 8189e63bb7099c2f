package app.privinia;

import emo.commonkit.FormulaUtil;
import emo.commonkit.NumberUtil;

import app.sheet.core.calc.RefreshHelper;
import app.core.model.AuthorInfo;
import app.model.sheet.FormulaCell;

public class CellTarget implements Objective {

    private AuthorInfo targetSheet;

    private AuthorInfo formulaSheet;

    private int formulaCol;

    private int formulaRow;

    private int targetRow;

    private FormulaCell formulaCell;

    private int targetCol;

    private double value;

    protected String label;

    public CellTarget(AuthorInfo formulaSheet, AuthorInfo targetSheet, int formulaRow, int formulaCol, int targetRow, int targetCol)   {
        this.formulaSheet = formulaSheet;
        this.targetSheet = targetSheet;
        this.formulaRow = formulaRow;
        this.formulaCol = formulaCol;
        this.targetRow = targetRow;
        this.targetCol = targetCol;
        // Throws ClassCastException unless the cell holds a FormulaCell; both callers in
        // PriviNiaDialog check this first.
        this.formulaCell = (FormulaCell)formulaSheet.getCellValue(this.formulaRow, this.formulaCol);
        // The starting x comes from the changing cell's value at construction.
        // RootSolver.initialize reads it through getValue, and later evaluate calls do not update
        // it.
        this.value       = toDouble(targetSheet.getCellValue(this.targetRow, this.targetCol));
        label = describeFormulaCell();
    }

    /**
     * A null value counts as 0 and a Boolean as 1 or 0, so these pass the dialog's NaN checks. Any
     * type other than Number, String or Boolean gives NaN, which callers treat as not numeric.
     */
    public static double toDouble(Object value)  {
        if (value == null) return 0.0;
        if (value instanceof Number)  {
            return ((Number) value).doubleValue();
        }  else  if (value instanceof String)   {
            return NumberUtil.parseNumber((String) value);
        }  else  if (value instanceof Boolean)  {
            return ((Boolean) value).booleanValue() ? 1.0: 0.0;
        }  else  {
            return Double.NaN;
        }
    }
    /*
     * implements Objective interface
     */
    public double evaluate(double x) {
        // Each call leaves x written in the changing cell. The result is read from the FormulaCell
        // captured in the constructor, so it depends on recalculation updating that object.
        targetSheet.setCellValue(targetRow,targetCol,new Double(x));
        RefreshHelper.recalculate(targetSheet,targetRow,targetCol,true);
        return toDouble(formulaCell.getResult());
    }


    public double getValue()  {
        return value;
    }

    public String describeFormulaCell() {
        Object o = formulaSheet.getCellValue(formulaRow, formulaCol);
        return FormulaUtil.hasFormula(o) ? FormulaUtil.formulaText(formulaSheet.getOwner(), o, formulaSheet.getCellAttribute(formulaRow, formulaCol)) : "";
    }
}
