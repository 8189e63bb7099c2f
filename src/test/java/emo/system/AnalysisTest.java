package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import java.awt.Dialog;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Test;

/**
 * 电子表格的分析工具、修订、列表和数据透视表：从菜单打开，给出输入，检查工作簿。
 */
public class AnalysisTest
{
    /** 新建工作簿，按行填入 cells（每行 {行, 列, 值}），选定 (row, col)。 */
    static FocusPanel newBook(Object[][] cells, int row, int col)
    {
        Gui.start();
        FocusPanel doc = Gui.newDocument(0);
        Gui.onEdt(() -> {
            for (Object[] c : cells)
            {
                sheet(doc).setCellValue((Integer) c[0], (Integer) c[1], c[2]);
            }
            ((JTable) doc.getView()).changeSelection(row, col, false, false);
        });
        return doc;
    }

    static AuthorInfo sheet(FocusPanel doc)
    {
        return ((Workbook2) doc.document).getActiveSheet();
    }

    private static String evalText(Dialog d)
    {
        StringBuilder sb = new StringBuilder();
        Gui.onEdt(() -> {
            app.formula.dialog.PreviewControl p = Gui.find(d, app.formula.dialog.PreviewControl.class, x -> true);
            for (java.awt.Component c : p.getComponents())
            {
                sb.append(((JLabel) c).getText().replaceAll("<[^>]*>", "")).append('|');
            }
        });
        return sb.toString();
    }

    @Test
    public void evaluateFormulaStepsInAndOutToTheCellResult()
    {
        newBook(new Object[][] {{0, 0, "3"}, {1, 0, "4"}, {2, 0, "=A1*A2+1"}, {3, 0, "=A3*2-SUM(A1:A2)"}}, 3, 0);
        Gui.menu("工具", "公式求值");
        Dialog d = Gui.dialog("公式求值");
        assertEquals("Sheet1!$A$4|A3*2-SUM(A1:A2)|", evalText(d));
        Gui.click(d, "步入");
        Gui.onEdt(() -> { });
        assertEquals("Sheet1!$A$4|A3*2-SUM(A1:A2)|Sheet1!$A$3|A1*A2+1|", evalText(d));
        Gui.click(d, "步出");
        Gui.onEdt(() -> { });
        assertEquals("Sheet1!$A$4|13*2-SUM(A1:A2)|", evalText(d));
        for (int i = 0; i < 3; i++)
        {
            Gui.click(d, "求值");
            Gui.onEdt(() -> { });
        }
        assertEquals("Sheet1!$A$4|19|", evalText(d));
        assertTrue(Gui.find(d, AbstractButton.class, b -> "重新启动(E)".equals(b.getText())).isEnabled());
        Gui.click(d, "关闭");
        Gui.closed("公式求值");
    }

    @Test
    public void evaluateFormulaOnAConstantOffersNoStep()
    {
        newBook(new Object[][] {{0, 0, "3"}}, 0, 0);
        Gui.menu("工具", "公式求值");
        Dialog d = Gui.dialog("公式求值");
        Gui.onEdt(() -> {
            assertFalse(Gui.find(d, AbstractButton.class, b -> "求值(E)".equals(b.getText())).isEnabled());
            assertTrue(Gui.find(d, emo.ebeans.ETextArea.class, x -> true).getText().contains("常量"));
        });
        Gui.click(d, "关闭");
        Gui.closed("公式求值");
    }

    /** 查阅向导用的表：第一行季度（列标志），第一列城市（行标志）。 */
    private static final Object[][] SALES = {{0, 1, "Q1"}, {0, 2, "Q2"}, {1, 0, "北京"}, {1, 1, "10"}, {1, 2, "20"},
        {2, 0, "上海"}, {2, 1, "30"}, {2, 2, "40"}};

    /** 在查阅向导第二步选列标志和行标志。 */
    private static void pickFlags(Dialog d, String column, String row)
    {
        Gui.onEdt(() -> {
            Gui.find(d, emo.ebeans.EComboBox.class, c -> ((javax.swing.JComboBox<?>) c).getItemAt(0).equals("无匹配的列标志")).setSelectedItem(column);
            Gui.find(d, emo.ebeans.EComboBox.class, c -> ((javax.swing.JComboBox<?>) c).getItemAt(0).equals("无匹配的行标志")).setSelectedItem(row);
        });
    }

    private static void next(Dialog d, String button, String title)
    {
        Gui.click(d, button);
        Gui.onEdt(() -> { });
        assertEquals(title, d.getTitle());
    }

    @Test
    public void lookupWizardWritesAnIndexMatchFormula()
    {
        FocusPanel doc = newBook(SALES, 0, 0);
        Gui.menu("工具", "查阅向导");
        Dialog d = Gui.dialog("查阅向导 - 4 步骤之 1");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 2");
        pickFlags(d, "Q2", "上海");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 3");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 4");
        Gui.click(d, "完成");
        Gui.closed("查阅向导 - 4 步骤之 4");
        Object cell = sheet(doc).getCellValue(0, 4);
        assertEquals("=INDEX('Sheet1'!$A$1:$C$3,MATCH(\"上海\",'Sheet1'!$A$1:$A$3,0),MATCH(\"Q2\",'Sheet1'!$A$1:$C$1,0))",
            ((app.model.sheet.FormulaCell) cell).getFormula());
        assertEquals(40.0, ((app.model.sheet.FormulaCell) cell).getResult());
        assertEquals(app.core.model.Workbook2.SET_CELLS, doc.commands.get(doc.commands.size() - 1)[0]);
    }

    @Test
    public void lookupWizardWithParametersReferencesTheParameterCells()
    {
        FocusPanel doc = newBook(SALES, 1, 1);
        Gui.menu("工具", "查阅向导");
        Dialog d = Gui.dialog("查阅向导 - 4 步骤之 1");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 2");
        pickFlags(d, "Q1", "上海");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 3");
        Gui.click(d, "复制公式和查找参数");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 4a");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 4b");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 4c");
        Gui.click(d, "完成");
        Gui.closed("查阅向导 - 4 步骤之 4c");
        assertEquals("Q1", sheet(doc).getCellValue(0, 4));
        assertEquals("上海", sheet(doc).getCellValue(1, 4));
        assertEquals(30.0, ((app.model.sheet.FormulaCell) sheet(doc).getCellValue(2, 4)).getResult());
        Gui.onEdt(() -> sheet(doc).setCellValue(1, 4, "北京"));
        assertEquals(10.0, ((app.model.sheet.FormulaCell) sheet(doc).getCellValue(2, 4)).getResult());
    }

    @Test
    public void lookupWizardRefusesARangeWithoutFlags()
    {
        newBook(SALES, 0, 0);
        Gui.menu("工具", "查阅向导");
        Dialog d = Gui.dialog("查阅向导 - 4 步骤之 1");
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.ERange.class, x -> true).setText("B2:B3"));
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 1");
        Gui.click(d, "取消");
        Gui.closed("查阅向导 - 4 步骤之 1");
    }

    @Test
    public void lookupWizardNewColumnValueSortsFlagsAndMatchesTheNextLowerOne()
    {
        FocusPanel doc = newBook(new Object[][] {{0, 1, "2019"}, {0, 2, "2021"}, {0, 3, "2020"}, {1, 0, "北京"},
            {1, 1, "1"}, {1, 2, "3"}, {1, 3, "2"}}, 0, 0);
        Gui.menu("工具", "查阅向导");
        Dialog d = Gui.dialog("查阅向导 - 4 步骤之 1");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 2");
        javax.swing.SwingUtilities.invokeLater(() -> Gui.find(d, emo.ebeans.EComboBox.class,
            c -> ((javax.swing.JComboBox<?>) c).getItemAt(0).equals("无匹配的列标志")).setSelectedItem("无匹配的列标志"));
        Dialog value = Gui.dialog("匹配新值");
        Gui.onEdt(() -> Gui.find(value, emo.ebeans.ETextField.class, x -> true).setText("2020.5"));
        Gui.click(value, "确定");
        Gui.closed("匹配新值");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 3");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 4");
        Gui.click(d, "完成");
        Gui.closed("查阅向导 - 4 步骤之 4");
        assertEquals(2020.0, app.spreadsheet.engine.calc.Formula.cellValue(sheet(doc), 0, 2));
        assertEquals(2.0, ((app.model.sheet.FormulaCell) sheet(doc).getCellValue(0, 5)).getResult());
    }

    /** 在单变量求解对话框中填可变单元格和目标值，按确定。 */
    private static void goalSeek(Dialog d, String variable, String target)
    {
        Gui.onEdt(() -> {
            emo.ebeans.ERange first = Gui.find(d, emo.ebeans.ERange.class, r -> true);
            Gui.find(d, emo.ebeans.ERange.class, r -> r != first).setText(variable);
            Gui.find(d, emo.ebeans.ETextField.class, f -> !(f.getParent() instanceof emo.ebeans.ERange)).setText(target);
        });
        Gui.click(d, "确定");
    }

    @Test
    public void goalSeekFindsTheChangingCellValue()
    {
        FocusPanel doc = newBook(new Object[][] {{0, 0, "2"}, {1, 0, "=A1*A1+A1"}}, 1, 0);
        Gui.menu("工具", "单变量求解");
        goalSeek(Gui.dialog("单变量求解"), "A1", "12");
        Gui.click(Gui.dialog("单变量求解状态"), "确定");
        Gui.closed("单变量求解状态");
        assertEquals(3.0, app.spreadsheet.engine.calc.Formula.toNumber(sheet(doc).getCellValue(0, 0)), 1e-3);
        assertEquals(12.0, (Double) app.spreadsheet.engine.calc.Formula.cellValue(sheet(doc), 1, 0), 1e-3);
    }

    @Test
    public void goalSeekCancelRestoresTheChangingCell()
    {
        FocusPanel doc = newBook(new Object[][] {{0, 0, "2"}, {1, 0, "=A1*A1+A1"}}, 1, 0);
        Gui.menu("工具", "单变量求解");
        goalSeek(Gui.dialog("单变量求解"), "A1", "12");
        Gui.click(Gui.dialog("单变量求解状态"), "取消");
        Gui.closed("单变量求解状态");
        assertEquals("2", sheet(doc).getCellValue(0, 0));
        assertEquals(6.0, app.spreadsheet.engine.calc.Formula.cellValue(sheet(doc), 1, 0));
    }

    @Test
    public void goalSeekRefusesATextChangingCellAndABadTarget()
    {
        FocusPanel doc = newBook(new Object[][] {{0, 0, "2"}, {1, 0, "=A1*A1+A1"}, {0, 1, "文字"}}, 1, 0);
        Gui.menu("工具", "单变量求解");
        Dialog d = Gui.dialog("单变量求解");
        goalSeek(d, "B1", "12");
        Gui.onEdt(() -> assertTrue(d.isShowing()));
        goalSeek(d, "A1", "十二");
        Gui.onEdt(() -> assertTrue(d.isShowing()));
        Gui.click(d, "取消");
        Gui.closed("单变量求解");
        assertEquals("2", sheet(doc).getCellValue(0, 0));
    }
}
