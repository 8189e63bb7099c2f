package app.formula.ui;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;

import emo.doors.CellRange;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * Data of the conditional sum wizard: data range (first row holds column labels), sum column, conditions ({column, operator index, value})
 * and result form; writes the SUMIFS formula from them.
 */
public class FormulaData {
    static final String[] OPERATORS = {"=", "<>", ">", "<", ">=", "<="};

    private final AuthorInfo sheet;

    private final CellRange area;

    private List<Object[]> conditions = new ArrayList<Object[]>();

    private int sumColumn;

    private String dataRange;

    private DefaultListModel conditionListModel;

    private boolean showFormulaOnly = true;

    FormulaData(AuthorInfo sheet, CellRange area) {
        this.sheet = sheet;
        this.area = area;
        sumColumn = area.getEndCol();
    }

    public CellRange getDataArea() {
        return area;
    }

    public AuthorInfo getSheet() {
        return sheet;
    }

    public int getSheetIndex() {
        return sheet.getSheetIndex();
    }

    /** Columns the sum column may be (sheet column numbers). */
    public int[] getSumColumns() {
        int[] cols = new int[area.getColumnCount()];
        for (int i = 0; i < cols.length; i++) {
            cols[i] = area.getStartCol() + i;
        }
        return cols;
    }

    @SuppressWarnings("unchecked")
    public void setConditions(List conditions) {
        this.conditions = conditions;
    }

    public List<Object[]> getConditionList() {
        return conditions;
    }

    public void setSumColumn(int col) {
        sumColumn = col;
    }

    public void setDataRange(String range) {
        dataRange = range;
    }

    public String getDataRange() {
        return dataRange;
    }

    public void setConditionListModel(DefaultListModel model) {
        conditionListModel = model;
    }

    public DefaultListModel getConditionListModel() {
        return conditionListModel;
    }

    public void setShowFormulaOnly(boolean on) {
        showFormulaOnly = on;
    }

    public boolean isShowFormulaOnly() {
        return showFormulaOnly;
    }

    /** Absolute references of the records in column col. */
    private String column(int col) {
        return Formula.rangeText(area.getStartRow() + 1, col, area.getEndRow(), col, true);
    }

    /**
     * The formula: =SUMIFS(sum column, condition column 1, condition 1, ...). If cells is null the values are written in the formula,
     * else the value of condition i comes from cell cells[i] (e.g. "$E$1").
     */
    public String formula(String[] cells) {
        StringBuilder b = new StringBuilder("=SUMIFS(").append(column(sumColumn));
        for (int i = 0; i < conditions.size(); i++) {
            Object[] c = conditions.get(i);
            String op = OPERATORS[(Integer) c[1]];
            b.append(',').append(column((Integer) c[0])).append(',');
            b.append(cells == null ? quote(op + c[2]) : quote(op) + "&" + cells[i]);
        }
        return b.append(')').toString();
    }

    private static String quote(String s) {
        return '"' + s.replace("\"", "\"\"") + '"';
    }

    /** Text shown in step 3 of the wizard: the values of the first and second conditions and the formula. */
    public String[] getFormulaTexts() {
        return new String[] {conditions.isEmpty() ? "" : (String) conditions.get(0)[2],
            conditions.size() < 2 ? "" : (String) conditions.get(1)[2], conditions.isEmpty() ? "" : formula(null)};
    }
}
