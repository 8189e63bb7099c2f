package app.formula.ui;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;

import emo.doors.CellRange;
import emo.system.MessageBox;

import java.util.TreeSet;

/**
 * Settings of the conditional sum wizard: the data range's column labels, the values in each column and condition checks.
 */
public class SumWizardSettings {
    private final FormulaData data;

    public SumWizardSettings(AuthorInfo sheet, CellRange area) {
        data = new FormulaData(sheet, area);
    }

    public FormulaData getFormulaData() {
        return data;
    }

    /** Column labels (first row text; an empty label is written as the column letter). */
    public String[] getColumnNames() {
        CellRange a = data.getDataArea();
        String[] names = new String[a.getColumnCount()];
        for (int i = 0; i < names.length; i++) {
            String s = Formula.display(data.getSheet().getCellValue(a.getStartRow(), a.getStartCol() + i));
            names[i] = s.isEmpty() ? Formula.rangeText(0, a.getStartCol() + i, 0, a.getStartCol() + i, false).replace("1", "") : s;
        }
        return names;
    }

    public String[] getOperatorNames() {
        return FormulaData.OPERATORS.clone();
    }

    /** Values of the records in column index (distinct, in order). */
    public String[] getColumnValues(int index) {
        CellRange a = data.getDataArea();
        TreeSet<String> values = new TreeSet<String>();
        for (int r = a.getStartRow() + 1; r <= a.getEndRow(); r++) {
            String s = Formula.display(data.getSheet().getCellValue(r, a.getStartCol() + index));
            if (!s.isEmpty()) {
                values.add(s);
            }
        }
        return values.toArray(new String[0]);
    }

    /** Sheet column number of column index. */
    public int getColumnType(int index) {
        return data.getDataArea().getStartCol() + index;
    }

    /** Whether column col is in the data range. */
    public boolean checkColumn(int col) {
        CellRange a = data.getDataArea();
        return col >= a.getStartCol() && col <= a.getEndCol();
    }

    /** Whether rows row1 to row2 of column col of sheet sheet hold data; warns w11644 if not. */
    public boolean checkConditionRange(int row1, int row2, int col, int sheet) {
        AuthorInfo s = data.getSheet().getSheetAt(sheet);
        for (int r = row1; r <= row2; r++) {
            if (s.getCellValue(r, col) != null) {
                return true;
            }
        }
        MessageBox.showMessage("w11644");
        return false;
    }

    /** Reference of the data range, e.g. $A$1:$C$10. */
    public String getDataRange() {
        CellRange a = data.getDataArea();
        return Formula.rangeText(a.getStartRow(), a.getStartCol(), a.getEndRow(), a.getEndCol(), true);
    }

    /** Data range holding cell (row, col): grows outwards until rows and columns that are all empty. */
    public static CellRange currentRegion(AuthorInfo sheet, int row, int col) {
        int r1 = row, c1 = col, r2 = row, c2 = col;
        boolean grown = true;
        while (grown) {
            grown = false;
            if (r1 > 0 && !empty(sheet, r1 - 1, r1 - 1, c1, c2)) { r1--; grown = true; }
            if (!empty(sheet, r2 + 1, r2 + 1, c1, c2)) { r2++; grown = true; }
            if (c1 > 0 && !empty(sheet, r1, r2, c1 - 1, c1 - 1)) { c1--; grown = true; }
            if (!empty(sheet, r1, r2, c2 + 1, c2 + 1)) { c2++; grown = true; }
        }
        return new CellRange(r1, c1, r2, c2);
    }

    private static boolean empty(AuthorInfo sheet, int r1, int r2, int c1, int c2) {
        for (int r = r1; r <= r2; r++) {
            for (int c = c1; c <= c2; c++) {
                if (sheet.getCellValue(r, c) != null) {
                    return false;
                }
            }
        }
        return true;
    }
}
