package app.formula.ui;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;

import emo.doors.CellRange;

import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;

/**
 * 条件求和向导的数据：数据区域（第一行为列标志）、求和列、条件（{列, 运算符序号, 比较值}）和结果的形式，
 * 由它们写出 SUMIFS 公式。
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

    /** 求和列可选的各列（工作表中的列号）。 */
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

    /** 列 col 中各记录的绝对引用。 */
    private String column(int col) {
        return Formula.rangeText(area.getStartRow() + 1, col, area.getEndRow(), col, true);
    }

    /**
     * 公式：=SUMIFS(求和列, 条件列 1, 条件 1, ...)。cells 为 null 时比较值写在公式中，否则第 i 个条件的比较值取自单元格
     * cells[i]（如 "$E$1"）。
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

    /** 向导第 3 步显示的文字：第一、第二个条件的比较值和公式。 */
    public String[] getFormulaTexts() {
        return new String[] {conditions.isEmpty() ? "" : (String) conditions.get(0)[2],
            conditions.size() < 2 ? "" : (String) conditions.get(1)[2], conditions.isEmpty() ? "" : formula(null)};
    }
}
