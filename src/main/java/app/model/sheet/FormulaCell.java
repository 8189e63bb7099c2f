package app.model.sheet;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;

/**
 * 公式单元格：公式文字和最近一次计算的结果。结果在每次重算（Formula.recalculate）后第一次读取时算出。
 */
public class FormulaCell implements app.common.model.Cell, emo.doors.CellData, emo.ss1.format.StyleRecord {
    private final AuthorInfo sheet;

    private String formula;

    private Object result;

    /** 结果所属的重算代号；-1 表示正在计算（循环引用）。 */
    private int generation = Integer.MIN_VALUE;

    private boolean busy;

    /**
     * formula 为带开头 = 的公式文字。
     */
    public FormulaCell(AuthorInfo sheet, String formula) {
        this.sheet = sheet;
        this.formula = formula;
    }

    public String getFormula() {
        return formula;
    }

    /**
     * 公式的结果；公式有误时为 #NAME?，循环引用时为 #REF!。
     */
    public Object getResult() {
        if (busy) {
            return Formula.REF;
        }
        if (generation != Formula.generation()) {
            busy = true;
            try {
                result = Formula.evaluate(Formula.parse(formula, sheet));
            } catch (IllegalArgumentException e) {
                result = Formula.NAME;
            } finally {
                busy = false;
            }
            generation = Formula.generation();
        }
        return result;
    }

    /** 表格中显示结果。 */
    @Override
    public String toString() {
        return Formula.display(getResult());
    }

    /** 单元格的值：公式的结果（同 getResult）。 */
    public Object getValue() {
        return getResult();
    }

    /** 数组公式的区域在工作表区域表（值表 213）中的序号，-1 为不是数组公式。 */
    private int rangeIndex = -1;

    /** 自动换行；标志位（2 缩进）。 */
    private boolean wrapped;
    private int flags;

    public int getRangeIndex() {
        return rangeIndex;
    }

    public void setRangeIndex(int index) {
        rangeIndex = index;
    }

    public boolean isWrapped() {
        return wrapped;
    }

    public void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
    }

    public boolean hasFlag(int bit) {
        return (flags & bit) != 0;
    }

    public void setFlag(boolean on, int bit) {
        flags = on ? flags | bit : flags & ~bit;
    }

    /** 公式文字（同 getFormula）。 */
    public String getFormulaText() {
        return getFormula();
    }

    /** 副本：公式、区域序号和标志相同，结果重新计算。 */
    @Override
    public Object clone() {
        try {
            FormulaCell copy = (FormulaCell) super.clone();
            copy.generation = Integer.MIN_VALUE;
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 把公式换成 formula（带开头的 =），结果重新计算。 */
    public void setExpression(String formula) {
        this.formula = formula;
        generation = Integer.MIN_VALUE;
    }

    /** The id of the formula entry (app.model.data.CellEntry) of the sheet this cell shows, -1 for none. */
    private int entryId = -1;

    /** 1 for a cell of a formula entry, 0 for none. */
    public int getKind() {
        return entryId >= 0 ? 1 : 0;
    }

    public int getEntryId() {
        return entryId;
    }

    public void setEntryId(int id) {
        entryId = id;
    }

    /** A style of the cell's own (emo.ss1.format.StyleRecord), null for none. */
    private Object style;

    public Object getStyle() {
        return style;
    }

    public void setStyle(Object style) {
        this.style = style;
    }
}
