/*
 * Drives the spreadsheet's tool dialogs end to end through the Gui helper. Each test builds a
 * fresh workbook with newBook, opens a dialog from the 工具 menu and fills fields found by component
 * type, parent or first combo item. It then clicks buttons by text and reads the cells back from
 * the sheet or workbook. Swing components are touched only inside Gui.onEdt. An empty onEdt after
 * a click lets the click's work finish before the next check. Dialogs are found by title and each
 * test ends with Gui.closed, so no dialog is left for the next test. doc.commands shows which edit
 * command a tool recorded last, or that none was.
 */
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
 * Analysis tools, revisions, lists and pivot tables of the spreadsheet: open from the menu, give input, check the workbook.
 */
public class AnalysisTest {
    /** Creates a workbook, fills cells by row (each {row, column, value}) and selects (row, col). */
    static FocusPanel newBook(Object[][] cells, int row, int col) {
        // The GUI must be running before a document can be created in it.
        Gui.start();
        FocusPanel doc = Gui.newDocument(0);
        // Cells and the selection are set in one event-thread task, so the selection is in place
        // before any menu command reads it. Values go in as text, and a leading '=' makes a
        // formula.
        Gui.onEdt(() -> {
            for (Object[] c : cells) {
                sheet(doc).setCellValue((Integer) c[0], (Integer) c[1], c[2]);
            }
            ((JTable) doc.getView()).changeSelection(row, col, false, false);
        });
        return doc;
    }

    static AuthorInfo sheet(FocusPanel doc) {
        // Reads whichever sheet is active at call time; a tool that writes to a new sheet makes
        // that sheet active.
        return ((Workbook2) doc.document).getActiveSheet();
    }

    private static String evalText(Dialog d) {
        StringBuilder sb = new StringBuilder();
        Gui.onEdt(() -> {
            // Each label of the preview holds one shown item, such as a cell address or an
            // expression. HTML tags are stripped and each text ends with '|', so
            // "Sheet1!$A$4|A3*2-SUM(A1:A2)|" means an address label followed by its formula label.
            app.formula.dialog.PreviewControl p = Gui.find(d, app.formula.dialog.PreviewControl.class, x -> true);
            for (java.awt.Component c : p.getComponents()) {
                sb.append(((JLabel) c).getText().replaceAll("<[^>]*>", "")).append('|');
            }
        });
        return sb.toString();
    }

    @Test
    public void evaluateFormulaStepsInAndOutToTheCellResult() {
        // A1 = 3 and A2 = 4, so A3 = 3*4+1 = 13 and A4 = 13*2-(3+4) = 19. The selection (3, 0)
        // makes A4 the cell being evaluated.
        newBook(new Object[][] {{0, 0, "3"}, {1, 0, "4"}, {2, 0, "=A1*A2+1"}, {3, 0, "=A3*2-SUM(A1:A2)"}}, 3, 0);
        Gui.menu("工具", "公式求值");
        Dialog d = Gui.dialog("公式求值");
        assertEquals("Sheet1!$A$4|A3*2-SUM(A1:A2)|", evalText(d));
        // Stepping into the A3 reference adds that cell's address and formula below the outer one.
        Gui.click(d, "步入");
        Gui.onEdt(() -> { });
        assertEquals("Sheet1!$A$4|A3*2-SUM(A1:A2)|Sheet1!$A$3|A1*A2+1|", evalText(d));
        // Stepping out folds A3's value 13 into the outer expression.
        Gui.click(d, "步出");
        Gui.onEdt(() -> { });
        assertEquals("Sheet1!$A$4|13*2-SUM(A1:A2)|", evalText(d));
        // Three evaluation steps reduce 13*2-SUM(A1:A2) to the cell result 19 (26 - 7).
        for (int i = 0; i < 3; i++) {
            Gui.click(d, "求值");
            Gui.onEdt(() -> { });
        }
        assertEquals("Sheet1!$A$4|19|", evalText(d));
        // Once the result is reached, the evaluate button shows the restart text and stays
        // enabled.
        assertTrue(Gui.find(d, AbstractButton.class, b -> "重新启动(E)".equals(b.getText())).isEnabled());
        Gui.click(d, "关闭");
        Gui.closed("公式求值");
    }

    @Test
    public void evaluateFormulaOnAConstantOffersNoStep() {
        newBook(new Object[][] {{0, 0, "3"}}, 0, 0);
        Gui.menu("工具", "公式求值");
        Dialog d = Gui.dialog("公式求值");
        Gui.onEdt(() -> {
            // A cell holding a constant has nothing to step through: the evaluate button is
            // disabled and the explanation text mentions a constant.
            assertFalse(Gui.find(d, AbstractButton.class, b -> "求值(E)".equals(b.getText())).isEnabled());
            assertTrue(Gui.find(d, emo.ebeans.ETextArea.class, x -> true).getText().contains("常量"));
        });
        Gui.click(d, "关闭");
        Gui.closed("公式求值");
    }

    /** Table for the lookup wizard: first row quarters (column labels), first column cities (row labels). */
    private static final Object[][] SALES = {{0, 1, "Q1"}, {0, 2, "Q2"}, {1, 0, "北京"}, {1, 1, "10"}, {1, 2, "20"},
        {2, 0, "上海"}, {2, 1, "30"}, {2, 2, "40"}};

    /** Picks the column and row labels in step two of the lookup wizard. */
    private static void pickFlags(Dialog d, String column, String row) {
        // The two combo boxes look alike and are told apart by the placeholder each lists first:
        // columns, then rows.
        Gui.onEdt(() -> {
            Gui.find(d, emo.ebeans.EComboBox.class, c -> ((javax.swing.JComboBox<?>) c).getItemAt(0).equals("无匹配的列标志")).setSelectedItem(column);
            Gui.find(d, emo.ebeans.EComboBox.class, c -> ((javax.swing.JComboBox<?>) c).getItemAt(0).equals("无匹配的行标志")).setSelectedItem(row);
        });
    }

    private static void next(Dialog d, String button, String title) {
        Gui.click(d, button);
        Gui.onEdt(() -> { });
        // The title shows which wizard step is showing; a refused step keeps its old title, which
        // the refusal test checks.
        assertEquals(title, d.getTitle());
    }

    @Test
    public void lookupWizardWritesAnIndexMatchFormula() {
        // SALES puts Q1 and Q2 in B1:C1, 北京 and 上海 in A2:A3, and the numbers in B2:C3.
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
        // Row 上海 matches at position 3 of A1:A3 and Q2 at position 3 of A1:C1, so INDEX picks C3 =
        // 40. The formula lands in E1 (row 0, column 4).
        assertEquals("=INDEX('Sheet1'!$A$1:$C$3,MATCH(\"上海\",'Sheet1'!$A$1:$A$3,0),MATCH(\"Q2\",'Sheet1'!$A$1:$C$1,0))",
            ((app.model.sheet.FormulaCell) cell).getFormula());
        assertEquals(40.0, ((app.model.sheet.FormulaCell) cell).getResult());
        // The wizard's write has to be recorded as a SET_CELLS command, not set behind the
        // workbook's command list.
        assertEquals(app.core.model.Workbook2.SET_CELLS, doc.commands.get(doc.commands.size() - 1)[0]);
    }

    @Test
    public void lookupWizardWithParametersReferencesTheParameterCells() {
        FocusPanel doc = newBook(SALES, 1, 1);
        Gui.menu("工具", "查阅向导");
        Dialog d = Gui.dialog("查阅向导 - 4 步骤之 1");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 2");
        pickFlags(d, "Q1", "上海");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 3");
        // This mode adds steps 4a to 4c, which place the lookup values in cells of their own.
        Gui.click(d, "复制公式和查找参数");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 4a");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 4b");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 4c");
        Gui.click(d, "完成");
        Gui.closed("查阅向导 - 4 步骤之 4c");
        // E1 and E2 hold the lookup values and E3 the formula that reads them. Q1 with 上海 gives B3
        // = 30, and rewriting E2 to 北京 recalculates to B2 = 10.
        assertEquals("Q1", sheet(doc).getCellValue(0, 4));
        assertEquals("上海", sheet(doc).getCellValue(1, 4));
        assertEquals(30.0, ((app.model.sheet.FormulaCell) sheet(doc).getCellValue(2, 4)).getResult());
        Gui.onEdt(() -> sheet(doc).setCellValue(1, 4, "北京"));
        assertEquals(10.0, ((app.model.sheet.FormulaCell) sheet(doc).getCellValue(2, 4)).getResult());
    }

    @Test
    public void lookupWizardRefusesARangeWithoutFlags() {
        newBook(SALES, 0, 0);
        Gui.menu("工具", "查阅向导");
        Dialog d = Gui.dialog("查阅向导 - 4 步骤之 1");
        // B2:B3 holds only the numbers 10 and 30, with no labels in its first row or column, so
        // the wizard stays on step 1.
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.ERange.class, x -> true).setText("B2:B3"));
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 1");
        Gui.click(d, "取消");
        Gui.closed("查阅向导 - 4 步骤之 1");
    }

    @Test
    public void lookupWizardNewColumnValueSortsFlagsAndMatchesTheNextLowerOne() {
        // The year labels 2019, 2021, 2020 in B1:D1 are out of order, with values 1, 3, 2 below
        // them.
        FocusPanel doc = newBook(new Object[][] {{0, 1, "2019"}, {0, 2, "2021"}, {0, 3, "2020"}, {1, 0, "北京"},
            {1, 1, "1"}, {1, 2, "3"}, {1, 3, "2"}}, 0, 0);
        Gui.menu("工具", "查阅向导");
        Dialog d = Gui.dialog("查阅向导 - 4 步骤之 1");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 2");
        // invokeLater, not onEdt, because choosing this entry opens the modal 匹配新值 dialog. Waiting
        // on the event thread would block until that dialog closed, and the test could never fill
        // it.
        javax.swing.SwingUtilities.invokeLater(() -> Gui.find(d, emo.ebeans.EComboBox.class,
            c -> ((javax.swing.JComboBox<?>) c).getItemAt(0).equals("无匹配的列标志")).setSelectedItem("无匹配的列标志"));
        Dialog value = Gui.dialog("匹配新值");
        // 2020.5 is not among the labels, so the wizard must sort the labels and match the next
        // lower one, 2020.
        Gui.onEdt(() -> Gui.find(value, emo.ebeans.ETextField.class, x -> true).setText("2020.5"));
        Gui.click(value, "确定");
        Gui.closed("匹配新值");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 3");
        next(d, "下一步(N) >", "查阅向导 - 4 步骤之 4");
        Gui.click(d, "完成");
        Gui.closed("查阅向导 - 4 步骤之 4");
        // After sorting, C1 holds 2020. The result 2 shows the values moved with their labels, and
        // the formula sits in F1 (column 5).
        assertEquals(2020.0, app.spreadsheet.engine.calc.Formula.cellValue(sheet(doc), 0, 2));
        assertEquals(2.0, ((app.model.sheet.FormulaCell) sheet(doc).getCellValue(0, 5)).getResult());
    }

    /** Fills the changing cell and target value in the goal seek dialog and presses OK. */
    private static void goalSeek(Dialog d, String variable, String target) {
        Gui.onEdt(() -> {
            // The first range field is the target cell; the changing cell is the other one.
            emo.ebeans.ERange first = Gui.find(d, emo.ebeans.ERange.class, r -> true);
            Gui.find(d, emo.ebeans.ERange.class, r -> r != first).setText(variable);
            // Each range field holds a text field of its own, so the target value is the text
            // field whose parent is not a range.
            Gui.find(d, emo.ebeans.ETextField.class, f -> !(f.getParent() instanceof emo.ebeans.ERange)).setText(target);
        });
        Gui.click(d, "确定");
    }

    @Test
    public void goalSeekFindsTheChangingCellValue() {
        // A2 = A1*A1+A1 with A1 starting at 2, so reaching 12 needs A1 = 3 (9 + 3).
        FocusPanel doc = newBook(new Object[][] {{0, 0, "2"}, {1, 0, "=A1*A1+A1"}}, 1, 0);
        Gui.menu("工具", "单变量求解");
        goalSeek(Gui.dialog("单变量求解"), "A1", "12");
        Gui.click(Gui.dialog("单变量求解状态"), "确定");
        Gui.closed("单变量求解状态");
        // The solved value may be stored as a number or as text, so toNumber is used, with a
        // tolerance for the iterative search.
        assertEquals(3.0, app.spreadsheet.engine.calc.Formula.toNumber(sheet(doc).getCellValue(0, 0)), 1e-3);
        assertEquals(12.0, (Double) app.spreadsheet.engine.calc.Formula.cellValue(sheet(doc), 1, 0), 1e-3);
    }

    @Test
    public void goalSeekCancelRestoresTheChangingCell() {
        FocusPanel doc = newBook(new Object[][] {{0, 0, "2"}, {1, 0, "=A1*A1+A1"}}, 1, 0);
        Gui.menu("工具", "单变量求解");
        goalSeek(Gui.dialog("单变量求解"), "A1", "12");
        Gui.click(Gui.dialog("单变量求解状态"), "取消");
        Gui.closed("单变量求解状态");
        // Cancel brings back the text "2" exactly as typed, and A2 becomes 4 + 2 = 6 again.
        assertEquals("2", sheet(doc).getCellValue(0, 0));
        assertEquals(6.0, app.spreadsheet.engine.calc.Formula.cellValue(sheet(doc), 1, 0));
    }

    @Test
    public void goalSeekRefusesATextChangingCellAndABadTarget() {
        // B1 holds the text 文字, so using it as the changing cell must be refused, and so must the
        // non-numeric target 十二. The dialog stays open both times and A1 is never touched.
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

    /** Extends the selection to (row, col). */
    private static void extend(FocusPanel doc, int row, int col) {
        // Extending from the anchor set in newBook makes a range instead of a new single-cell
        // selection.
        Gui.onEdt(() -> ((JTable) doc.getView()).changeSelection(row, col, false, true));
    }

    /** Picks analysis tool tool in the "数据分析" dialog and returns its options dialog. */
    private static Dialog analysisTool(int tool, String title) {
        Gui.menu("工具", "数据分析");
        Dialog list = Gui.dialog("数据分析");
        // The tool is chosen by its index in the list; the tests use 0, 1, 4 and 5, whose option
        // dialogs carry the titles passed in.
        Gui.onEdt(() -> Gui.find(list, emo.ebeans.EList.class, x -> true).setSelectedIndex(tool));
        Gui.click(list, "确定");
        return Gui.dialog(title);
    }

    private static void check(Dialog d, String text) {
        // Picks the first button whose text starts with the given prefix. A short prefix such as
        // 标志 therefore depends on the order in which Gui.find meets buttons.
        Gui.onEdt(() -> Gui.find(d, AbstractButton.class, b -> b.getText() != null && b.getText().startsWith(text)).setSelected(true));
    }

    private static double number(AuthorInfo sheet, int row, int col) {
        // Cells may hold text or a number; both are read as a double.
        return app.spreadsheet.engine.calc.Formula.toNumber(sheet.getCellValue(row, col));
    }

    @Test
    public void singleFactorAnovaWritesItsTableOnANewSheet() {
        // The groups are 甲 {1,2,3}, 乙 {4,5,6} and 丙 {7,8,9}, with means 2, 5 and 8 and grand mean
        // 5. The between-group sum of squares is 3*(9+0+9) = 54, df 2, MS 27. The within-group sum
        // is 6, df 6, MS 1, so F = 27.
        FocusPanel doc = newBook(new Object[][] {{0, 0, "甲"}, {0, 1, "乙"}, {0, 2, "丙"}, {1, 0, "1"}, {2, 0, "2"}, {3, 0, "3"},
            {1, 1, "4"}, {2, 1, "5"}, {3, 1, "6"}, {1, 2, "7"}, {2, 2, "8"}, {3, 2, "9"}}, 0, 0);
        extend(doc, 3, 0);
        Dialog d = analysisTool(0, "方差分析：单因素方差分析");
        // The typed range replaces whatever the selection put in the field and covers all three
        // columns.
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.ERange.class, x -> true).setText("Sheet1!$A$1:$C$4"));
        check(d, "标志位于第一行");
        check(d, "新工作表");
        Gui.click(d, "确定");
        Gui.closed("方差分析：单因素方差分析");
        Workbook2 book = (Workbook2) doc.document;
        // The new sheet is the workbook's fourth, named Sheet4, and becomes active. Row 5 is the
        // summary for 乙, with mean 5 in column 3.
        assertEquals(4, book.getSheetCount());
        AuthorInfo out = book.getSheet(3);
        assertEquals("Sheet4", out.getName());
        assertEquals(out, book.getActiveSheet());
        assertEquals("乙", out.getCellValue(5, 0));
        assertEquals(5.0, number(out, 5, 3), 1e-12);
        assertEquals("组间", out.getCellValue(11, 0));
        assertEquals(54.0, number(out, 11, 1), 1e-9);
        // Column 4 is F, 27/1 = 27; columns 5 and 6 hold the P value and the critical F.
        assertEquals(27.0, number(out, 11, 4), 1e-9);
        assertEquals(0.001, number(out, 11, 5), 1e-3);
        assertEquals(5.1433, number(out, 11, 6), 1e-4);
        assertEquals(Workbook2.SET_CELLS, doc.commands.get(doc.commands.size() - 1)[0]);
    }

    /** Range fields of the options dialog, in placement order (input, second input, output). */
    private static java.util.List<emo.ebeans.ERange> ranges(java.awt.Container root) {
        java.util.List<emo.ebeans.ERange> list = new java.util.ArrayList<emo.ebeans.ERange>();
        // A depth-first walk in component order keeps the fields in placement order. runTool
        // relies on the last one found being the output range.
        for (java.awt.Component c : root.getComponents()) {
            if (c instanceof emo.ebeans.ERange) {
                list.add((emo.ebeans.ERange) c);
            } else if (c instanceof java.awt.Container) {
                list.addAll(ranges((java.awt.Container) c));
            }
        }
        return list;
    }

    /** Fills the input range (no second range if second is null), picks output range output and presses OK. */
    private static void runTool(Dialog d, String input, String second, String output) {
        Gui.onEdt(() -> {
            java.util.List<emo.ebeans.ERange> r = ranges(d);
            r.get(0).setText(input);
            if (second != null) {
                r.get(1).setText(second);
            }
            // The output-range option is chosen before its field is filled; doClick(0) presses it
            // without a visible delay.
            Gui.find(d, AbstractButton.class, b -> "输出区域(O):".equals(b.getText())).doClick(0);
            r.get(r.size() - 1).setText(output);
        });
        Gui.click(d, "确定");
    }

    @Test
    public void regressionWritesCoefficientsAndResidualsAtTheOutputRange() {
        // Y = 3, 5, 6, 9, 11 over X = 1..5 gives slope 20/10 = 2 and intercept 6.8 - 6 = 0.8. The
        // residuals are 0.2, 0.2, -0.8, 0.2, 0.2, so R² = 1 - 0.8/40.8 = 0.98039.
        FocusPanel doc = newBook(new Object[][] {{0, 0, "Y"}, {0, 1, "X"}, {1, 0, "3"}, {2, 0, "5"}, {3, 0, "6"}, {4, 0, "9"},
            {5, 0, "11"}, {1, 1, "1"}, {2, 1, "2"}, {3, 1, "3"}, {4, 1, "4"}, {5, 1, "5"}}, 0, 0);
        Dialog d = analysisTool(5, "回归");
        check(d, "标志");
        check(d, "残差(R)");
        // OK and Cancel stand side by side
        AbstractButton ok = Gui.find(d, AbstractButton.class, b -> "确定".equals(b.getText()));
        AbstractButton cancel = Gui.find(d, AbstractButton.class, b -> "取消".equals(b.getText()));
        // Cancel must start at or right of OK's right edge.
        assertTrue(cancel.getX() >= ok.getX() + ok.getWidth());
        // A range typed without a sheet is on the active sheet
        runTool(d, "A1:A6", "Sheet1!B1:B6", "D1");
        Gui.closed("回归");
        AuthorInfo s = sheet(doc);
        assertEquals(0.98039, number(s, 4, 4), 1e-5);
        assertEquals("Intercept", s.getCellValue(16, 3));
        // The coefficient table begins in row 16 under the output at D1; the third residual, -0.8,
        // sits in row 24.
        assertEquals(0.8, number(s, 16, 4), 1e-9);
        assertEquals("X", s.getCellValue(17, 3));
        assertEquals(2.0, number(s, 17, 4), 1e-9);
        assertEquals(-0.8, number(s, 24, 5), 1e-9);
    }

    @Test
    public void aRegressionWithoutAnXRangeIsRefusedAndTheDialogShowsAgain() {
        FocusPanel doc = newBook(new Object[][] {{0, 0, "3"}, {1, 0, "5"}, {2, 0, "6"}}, 0, 0);
        Dialog d = analysisTool(5, "回归");
        // An empty X range is refused: the dialog comes back and D1 stays empty.
        runTool(d, "A1:A3", "", "D1");
        Gui.onEdt(() -> { });
        Gui.dialog("回归");
        assertEquals(null, sheet(doc).getCellValue(0, 3));
        Gui.click(d, "取消");
        Gui.closed("回归");
        // Closing the tool dialog returns to the 数据分析 list, which has to be cancelled too.
        Gui.click(Gui.dialog("数据分析"), "取消");
        Gui.closed("数据分析");
    }

    @Test
    public void fTestPutsTheLargerVarianceInTheUpperTail() {
        // A = 1, 5, 9 has variance 32/2 = 16, and B = 2, 3, 4, 5 has variance 5/3. F = 16/(5/3) =
        // 9.6 with df (2, 3), the larger variance on top.
        FocusPanel doc = newBook(new Object[][] {{0, 0, "1"}, {1, 0, "5"}, {2, 0, "9"}, {0, 1, "2"}, {1, 1, "3"}, {2, 1, "4"},
            {3, 1, "5"}}, 0, 0);
        runTool(analysisTool(4, "F- 检验 双样本方差"), "A1:A3", "B1:B4", "D1");
        Gui.closed("F- 检验 双样本方差");
        AuthorInfo s = sheet(doc);
        double f = 16 / (5 / 3.0);
        assertEquals(f, number(s, 7, 4), 1e-9);
        // The P value is the upper tail, 1 minus the F(2,3) distribution at f.
        assertEquals(1 - new org.apache.commons.math3.distribution.FDistribution(2, 3).cumulativeProbability(f), number(s, 8, 4), 1e-12);
        // 9.5521 is the one-tailed 5% critical F for df (2, 3).
        assertEquals(9.5521, number(s, 9, 4), 1e-4);
    }

    @Test
    public void anOutputRangeOverlappingTheInputIsRefusedAndNothingWritten() {
        FocusPanel doc = newBook(new Object[][] {{0, 0, "1"}, {1, 0, "2"}, {0, 1, "3"}, {1, 1, "5"}}, 0, 0);
        Dialog d = analysisTool(0, "方差分析：单因素方差分析");
        // The output B2 lies inside the input A1:B2, so the run is refused: B2 keeps 5 and C1
        // stays empty, then and after cancelling.
        runTool(d, "A1:B2", null, "B2");
        Gui.dialog("方差分析：单因素方差分析");
        assertEquals("5", sheet(doc).getCellValue(1, 1));
        assertEquals(null, sheet(doc).getCellValue(0, 2));
        Gui.click(d, "取消");
        Gui.closed("方差分析：单因素方差分析");
        Gui.click(Gui.dialog("数据分析"), "取消");
        Gui.closed("数据分析");
        assertEquals(null, sheet(doc).getCellValue(0, 2));
    }

    @Test
    public void replicatedAnovaSplitsSamplesAndRefusesRowsNotAMultipleOfTheSample() {
        // 甲 has 1, 3, 5, 7 and 乙 has 2, 4, 10, 12 in rows 2 to 5, with 低 labelling rows 2-3 and 高
        // rows 4-5. Four data rows are not a multiple of 3, so the first run is refused.
        FocusPanel doc = newBook(new Object[][] {{0, 1, "甲"}, {0, 2, "乙"}, {1, 0, "低"}, {3, 0, "高"},
            {1, 1, "1"}, {2, 1, "3"}, {3, 1, "5"}, {4, 1, "7"}, {1, 2, "2"}, {2, 2, "4"}, {3, 2, "10"}, {4, 2, "12"}}, 0, 0);
        Dialog d = analysisTool(1, "方差分析：可重复双因素分析");
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.ETextField.class, f -> !(f.getParent() instanceof emo.ebeans.ERange)).setText("3"));
        runTool(d, "A1:C5", null, "E1");
        Gui.dialog("方差分析：可重复双因素分析");
        assertEquals(null, sheet(doc).getCellValue(0, 4));
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.ETextField.class, f -> !(f.getParent() instanceof emo.ebeans.ERange)).setText("2"));
        Gui.click(d, "确定");
        // With two rows per sample the row means are 2.5 and 8.5 against 5.5, giving 4*(9+9) = 72.
        // The column means 4 and 7 give 18. The cell means 2, 3, 6, 11 leave interactions of ±1,
        // giving 2*4 = 8. The within-cell deviations of ±1 give 8, with df 8 - 4 = 4.
        Gui.closed("方差分析：可重复双因素分析");
        AuthorInfo s = sheet(doc);
        assertEquals("低", s.getCellValue(4, 4));
        // Row 7, column 6 is 低's mean under 乙: (2 + 4)/2 = 3.
        assertEquals(3.0, number(s, 7, 6), 1e-9);
        assertEquals("样本", s.getCellValue(25, 4));
        assertEquals(72.0, number(s, 25, 5), 1e-9);
        assertEquals(18.0, number(s, 26, 5), 1e-9);
        assertEquals(8.0, number(s, 27, 5), 1e-9);
        assertEquals(8.0, number(s, 28, 5), 1e-9);
        assertEquals(4.0, number(s, 28, 6), 1e-9);
    }

    /** Solver parameters dialog: fills the target cell and changing cells. */
    private static Dialog solver(String target, String variables) {
        Gui.menu("工具", "规划求解参数");
        Dialog d = Gui.dialog("规划求解参数");
        Gui.onEdt(() -> {
            // ranges is searched again for each field, with index 0 the target cell and index 1
            // the changing cells.
            ranges(d).get(0).setText(target);
            ranges(d).get(1).setText(variables);
        });
        return d;
    }

    /** Fills a constraint in the add constraint dialog and presses button ("添加" or "确定"). */
    private static void constraint(String cell, String relation, String value, String button) {
        Dialog c = Gui.dialog("添加约束");
        Gui.onEdt(() -> {
            ranges(c).get(0).setText(cell);
            Gui.find(c, emo.ebeans.EComboBox.class, x -> true).setSelectedItem(relation);
            ranges(c).get(1).setText(value);
        });
        // 添加 keeps the constraint dialog open for the next entry; 确定 closes it.
        Gui.click(c, button);
        Gui.onEdt(() -> { });
    }

    @Test
    public void solverMaximisesALinearModelWithConstraintsAndOptions() {
        // Maximise 3*A1+5*A2 with A1 ≤ 4, 2*A2 ≤ 12 and 3*A1+2*A2 ≤ 18. This gives A2 = 6, A1 =
        // (18 - 12)/3 = 2 and 6 + 30 = 36.
        FocusPanel doc = newBook(new Object[][] {{0, 0, "0"}, {1, 0, "0"}, {2, 0, "=3*A1+5*A2"}, {0, 1, "=2*A2"},
            {1, 1, "=3*A1+2*A2"}}, 0, 0);
        Dialog d = solver("$A$3", "$A$1:$A$2");
        Gui.click(d, "添加(A)...");
        constraint("$A$1", "<=", "4", "添加");
        constraint("$B$1", "<=", "12", "添加");
        constraint("$B$2", "<=", "18", "确定");
        Gui.closed("添加约束");
        Gui.onEdt(() -> assertEquals(3, Gui.find(Gui.dialog("规划求解参数"), emo.ebeans.EList.class, x -> true).getModel().getSize()));
        Gui.click(Gui.dialog("规划求解参数"), "选项(O)...");
        Dialog o = Gui.dialog("规划求解选项");
        check(o, "采用线性模型");
        check(o, "假定非负");
        Gui.click(o, "确定");
        Gui.closed("规划求解选项");
        Gui.click(Gui.dialog("规划求解参数"), "求解");
        Dialog r = Gui.dialog("规划求解结果");
        // Selecting the first report in the results list makes the solver write a report sheet as
        // the workbook's fourth sheet.
        Gui.onEdt(() -> Gui.find(r, emo.ebeans.EList.class, x -> true).setSelectedIndex(0));
        Gui.click(r, "确定");
        Gui.closed("规划求解结果");
        AuthorInfo s = sheet(doc);
        assertEquals(2.0, number(s, 0, 0), 1e-9);
        assertEquals(6.0, number(s, 1, 0), 1e-9);
        assertEquals(36.0, app.spreadsheet.engine.calc.Formula.toNumber(app.spreadsheet.engine.calc.Formula.cellValue(s, 2, 0)), 1e-9);
        AuthorInfo report = ((Workbook2) doc.document).getSheet(3);
        assertEquals("运算结果报告 1", report.getName());
        assertEquals(36.0, number(report, 5, 2), 1e-9);
        // A1 = 2 is below its limit 4, while 2*A2 = 12 meets its limit, so the two report rows say
        // not reached and reached.
        assertEquals("未到限制值", report.getCellValue(14, 3));
        assertEquals("到达限制值", report.getCellValue(15, 3));
    }

    @Test
    public void solverSeeksAValueAndRestoresTheOriginalWhenAsked() {
        FocusPanel doc = newBook(new Object[][] {{0, 0, "1"}, {1, 0, "=A1*A1*A1"}}, 0, 0);
        // A2 = A1³, and with the value option set to 27 the solver must reach A1 = 3.
        Dialog d = solver("A2", "A1");
        Gui.onEdt(() -> {
            Gui.find(d, AbstractButton.class, b -> "值为(V)".equals(b.getText())).doClick(0);
            // The value field is the text field still holding its default "0".
            Gui.find(d, emo.ebeans.ETextField.class, f -> "0".equals(f.getText())).setText("27");
        });
        Gui.click(d, "求解");
        Dialog r = Gui.dialog("规划求解结果");
        // While the results dialog is open the sheet already shows the solution, before OK.
        assertEquals(3.0, number(sheet(doc), 0, 0), 1e-4);
        Gui.click(r, "保存方案(S)...");
        Dialog save = Gui.dialog("保存方案");
        Gui.onEdt(() -> Gui.find(save, emo.ebeans.ETextField.class, x -> true).setText("立方"));
        Gui.click(save, "确定");
        Gui.closed("保存方案");
        Gui.onEdt(() -> Gui.find(Gui.dialog("规划求解结果"), AbstractButton.class, b -> "恢复为原值(O)".equals(b.getText())).doClick(0));
        Gui.click(Gui.dialog("规划求解结果"), "确定");
        Gui.closed("规划求解结果");
        // Restoring the original value puts back the text "1", but the saved scenario keeps the
        // solved 3.
        assertEquals("1", sheet(doc).getCellValue(0, 0));
        java.util.Vector<?> schemes = (java.util.Vector<?>) sheet(doc).getProperty(32);
        assertEquals(1, schemes.size());
        assertEquals(3.0, app.spreadsheet.engine.calc.Formula.toNumber(((app.sheet.edit.scheme.SchemeRecord) schemes.get(0)).values.get(0)), 1e-4);
    }

    @Test
    public void solverRefusesATargetThatIsNotOneCell() {
        FocusPanel doc = newBook(new Object[][] {{0, 0, "1"}, {1, 0, "=A1*2"}}, 0, 0);
        // A target of two cells is refused: the dialog stays open, A1 is unchanged and no command
        // is recorded.
        Dialog d = solver("A1:A2", "A1");
        Gui.click(d, "求解");
        Gui.onEdt(() -> assertTrue(d.isShowing()));
        Gui.click(d, "关闭");
        Gui.closed("规划求解参数");
        assertEquals("1", sheet(doc).getCellValue(0, 0));
        assertTrue(doc.commands.isEmpty());
    }
}
