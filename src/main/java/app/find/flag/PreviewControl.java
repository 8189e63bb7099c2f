package app.find.flag;

import app.core.main.control.MainControl;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.spreadsheet.engine.calc.Formula;
import emo.doors.CellRange;
import emo.system.MessageBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查阅向导的宿主：读数据区域的行、列标志，检查和排序标志，最后把查找公式（=INDEX(区域,MATCH(行标志,…),MATCH(列标志,…))）
 * 和查找参数写到用户指定的单元格。写单元格通过结果回调交给工作簿（命令 Workbook2.SET_CELLS）。
 */
public class PreviewControl {
    /** 列、行组合框第一项：没有合适的标志，另键入新值。 */
    static final String NO_COLUMN = "无匹配的列标志", NO_ROW = "无匹配的行标志";

    private final WizardSettings settings = new WizardSettings();

    private final MainControl callback;

    /** 查找用的列标志和行标志（显示文字），按近似（小于等于）查找的标志。 */
    private String columnFlag, rowFlag;

    private boolean columnApprox, rowApprox;

    /** 第 4a、4b 步写入列、行标志的单元格引用，没有写时为 null。 */
    private String columnCell, rowCell;

    public PreviewControl(MainControl callback) {
        this.callback = callback;
    }

    public WizardSettings getSettings() {
        return settings;
    }

    /**
     * 数据区域第一行（除左上角）各单元格的文字，前面加上“无匹配的列标志”。
     */
    public String[] getColumnNames(AuthorInfo sheet) {
        return names(sheet, true, NO_COLUMN);
    }

    /**
     * 数据区域第一列（除左上角）各单元格的文字，前面加上“无匹配的行标志”。
     */
    public String[] getRowNames(AuthorInfo sheet) {
        return names(sheet, false, NO_ROW);
    }

    private String[] names(AuthorInfo sheet, boolean columns, String first) {
        Object[] line = line(sheet, columns);
        String[] names = new String[line.length + 1];
        names[0] = first;
        for (int i = 0; i < line.length; i++) {
            names[i + 1] = Formula.display(line[i]);
        }
        return names;
    }

    /** 标志行（columns 为真）或标志列中除左上角外的值。 */
    private Object[] line(AuthorInfo sheet, boolean columns) {
        CellRange r = settings.getSelection();
        int n = columns ? r.getEndCol() - r.getStartCol() : r.getEndRow() - r.getStartRow();
        Object[] line = new Object[n];
        for (int i = 0; i < n; i++) {
            line[i] = columns ? Formula.cellValue(sheet, r.getStartRow(), r.getStartCol() + 1 + i)
                : Formula.cellValue(sheet, r.getStartRow() + 1 + i, r.getStartCol());
        }
        return line;
    }

    /**
     * 按小于等于查找前的检查：标志行（column 为真，第 at 行的 from 到 to 列）或标志列（第 at 列的 from 到 to 行）
     * 没有按升序排列时返回 true。
     */
    public boolean needsOverwrite(int from, int to, int at, AuthorInfo sheet, boolean column) {
        for (int i = from; i < to; i++) {
            Object a = column ? Formula.cellValue(sheet, at, i) : Formula.cellValue(sheet, i, at);
            Object b = column ? Formula.cellValue(sheet, at, i + 1) : Formula.cellValue(sheet, i + 1, at);
            if (Formula.display(a).isEmpty() || Formula.compare(a, b) > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把数据区域按标志升序排列：rows 为真时按行标志排各行，否则按列标志排各列（标志行、标志列本身不动）。
     */
    public void clearRange(AuthorInfo sheet, boolean rows) {
        CellRange r = settings.getSelection();
        Integer[] order = new Integer[rows ? r.getEndRow() - r.getStartRow() : r.getEndCol() - r.getStartCol()];
        Object[] flags = line(sheet, !rows);
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (a, b) -> Formula.compare(flags[a], flags[b]));
        int lines = rows ? r.getEndCol() - r.getStartCol() + 1 : r.getEndRow() - r.getStartRow() + 1;
        List<Object> cells = new ArrayList<Object>();
        for (int k : order) {
            for (int j = 0; j < lines; j++) {
                cells.add(rows ? sheet.getCellValue(r.getStartRow() + 1 + k, r.getStartCol() + j)
                    : sheet.getCellValue(r.getStartRow() + j, r.getStartCol() + 1 + k));
            }
        }
        List<Object> data = new ArrayList<Object>();
        for (int i = 0; i < order.length; i++) {
            for (int j = 0; j < lines; j++) {
                Object v = cells.get(i * lines + j);
                data.addAll(Arrays.asList(sheet, rows ? r.getStartRow() + 1 + i : r.getStartRow() + j,
                    rows ? r.getStartCol() + j : r.getStartCol() + 1 + i, v instanceof app.model.sheet.FormulaCell
                    ? ((app.model.sheet.FormulaCell) v).getFormula() : v));
            }
        }
        callback.onDialogResult(data.toArray(), Workbook2.SET_CELLS, 0);
    }

    /**
     * 检查键入的新值 value：标志中要有小于等于它的（column 为真时查列标志），否则提示并返回 false。
     */
    public boolean fillMatchValue(AuthorInfo sheet, boolean column, String value, String other) {
        Object v = parse(value);
        for (Object flag : line(sheet, column)) {
            if (flag != null && (flag instanceof String) == (v instanceof String) && Formula.compare(flag, v) <= 0) {
                return true;
            }
        }
        MessageBox.showMessage(null, "w11279", value, null);
        return false;
    }

    /** 键入的文字：能转成数时为数。 */
    private static Object parse(String text) {
        double d = Formula.toNumber(text);
        return Double.isNaN(d) ? text : (Object) d;
    }

    /**
     * 记下查找用的列标志和行标志；mode 为 1 时列标志、为 2 时行标志是键入的新值（按小于等于查找）。
     */
    public boolean applyMatchFlags(AuthorInfo sheet, String columnValue, String rowValue, int mode) {
        columnFlag = columnValue;
        rowFlag = rowValue;
        columnApprox = mode == 1;
        rowApprox = mode == 2;
        return columnFlag != null && rowFlag != null;
    }

    /**
     * 第 4a 步（step 5）把列标志、第 4b 步（step 6）把行标志写到单元格 options（{行, 列}）；
     * 第 4 步写查找公式，onlyFormula 为真时公式直接用标志值，否则引用 4a、4b 步写的单元格。
     */
    public boolean applyStep(AuthorInfo sheet, int step, Object options, boolean onlyFormula) {
        int[] cell = (int[]) options;
        String ref = "'" + sheet.getName() + "'!" + Formula.rangeText(cell[0], cell[1], cell[0], cell[1], true);
        Object value;
        if (step == 5 || step == 6) {
            value = parse(step == 5 ? columnFlag : rowFlag);
            if (step == 5) {
                columnCell = ref;
            } else {
                rowCell = ref;
            }
        } else {
            CellRange r = settings.getSelection();
            String s = "'" + settings.getRangeD().getName() + "'!";
            value = "=INDEX(" + s + Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), true)
                + ",MATCH(" + (onlyFormula ? literal(rowFlag) : rowCell) + "," + s
                + Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getStartCol(), true) + "," + (rowApprox ? 1 : 0)
                + "),MATCH(" + (onlyFormula ? literal(columnFlag) : columnCell) + "," + s
                + Formula.rangeText(r.getStartRow(), r.getStartCol(), r.getStartRow(), r.getEndCol(), true) + "," + (columnApprox ? 1 : 0) + "))";
        }
        callback.onDialogResult(new Object[] {sheet, cell[0], cell[1], value}, Workbook2.SET_CELLS, step);
        return true;
    }

    private static String literal(String flag) {
        Object v = parse(flag);
        return v instanceof String ? "\"" + flag.replace("\"", "\"\"") + "\"" : Formula.display(v);
    }

    /**
     * 第 4 步各面板的缺省单元格：数据区域右边隔一列，kind 为 0（公式）、1（列标志）、2（行标志）时依次往下。
     */
    String defaultCell(int kind) {
        CellRange r = settings.getSelection();
        int row = r.getStartRow() + (kind == 0 && !settings.isIgnoreCase() ? 2 : kind == 0 ? 0 : kind - 1);
        return Formula.rangeText(row, r.getEndCol() + 2, row, r.getEndCol() + 2, true);
    }
}
