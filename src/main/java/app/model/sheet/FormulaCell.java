package app.model.sheet;

import app.core.model.AuthorInfo;
import app.spreadsheet.engine.calc.Formula;

/**
 * 公式单元格：公式文字和最近一次计算的结果。结果在每次重算（Formula.recalculate）后第一次读取时算出。
 */
public class FormulaCell implements app.common.model.Cell
{
    private final AuthorInfo sheet;

    private final String formula;

    private Object result;

    /** 结果所属的重算代号；-1 表示正在计算（循环引用）。 */
    private int generation = Integer.MIN_VALUE;

    private boolean busy;

    /**
     * formula 为带开头 = 的公式文字。
     */
    public FormulaCell(AuthorInfo sheet, String formula)
    {
        this.sheet = sheet;
        this.formula = formula;
    }

    public String getFormula()
    {
        return formula;
    }

    /**
     * 公式的结果；公式有误时为 #NAME?，循环引用时为 #REF!。
     */
    public Object getResult()
    {
        if (busy)
        {
            return Formula.REF;
        }
        if (generation != Formula.generation())
        {
            busy = true;
            try
            {
                result = Formula.evaluate(Formula.parse(formula, sheet));
            }
            catch (IllegalArgumentException e)
            {
                result = Formula.NAME;
            }
            finally
            {
                busy = false;
            }
            generation = Formula.generation();
        }
        return result;
    }

    /** 表格中显示结果。 */
    @Override
    public String toString()
    {
        return Formula.display(getResult());
    }

    /** 单元格的值：公式的结果（同 getResult）。 */
    public Object getValue()
    {
        return getResult();
    }
}
