/*
 * Walks the four-step conditional sum wizard over a fixed table with a header row and checks the
 * SUMIFS formula it writes under the data. The helpers keep the dialog's order: start opens the
 * sheet and step 1, next advances and flushes the event queue, and condition fills the step-2
 * combo boxes and adds one condition. The second test also checks that step 1 refuses a range that
 * is not a reference. It then checks that the copy option writes the comparison values to cells
 * the formula depends on, so editing them changes the result.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.sheet.FormulaCell;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.junit.Test;

/**
 * Conditional sum wizard (Tools menu): pick the data range, sum column and conditions; the result is written as a SUMIFS formula (or the formula and the comparison values it references).
 */
public class SheetSumWizardTest {
    /**
     * Header in row 0 and four records below; only the record with 苹果 in 南 has both conditions,
     * giving the expected sum 5.0.
     */
    static final Object[][] DATA = {{"名称", "地区", "数量"}, {"苹果", "北", 3.0}, {"香蕉", "南", 12.0}, {"苹果", "南", 5.0},
        {"梨", "北", 7.0}};

    /**
     * Collects showing combo boxes depth first in component order, so the indices used in
     * condition depend on the dialog's layout.
     */
    static List<JComboBox<?>> combos(Container root) {
        List<JComboBox<?>> list = new ArrayList<JComboBox<?>>();
        for (Component c : root.getComponents()) {
            if (c instanceof JComboBox && c.isShowing()) {
                list.add((JComboBox<?>) c);
            } else if (c instanceof Container) {
                list.addAll(combos((Container) c));
            }
        }
        return list;
    }

    /** Step 2: sum column "数量", condition column column, operator "=", comparison value value, add the condition. */
    static void condition(Dialog d, int column, String value) {
        List<JComboBox<?>> c = combos(d);
        Gui.onEdt(() -> {
            // Index 2 picks the third header, 数量, as the sum column. Combo 2 is left at its
            // current entry, and combo 3's editor takes the comparison text.
            c.get(0).setSelectedIndex(2);
            c.get(1).setSelectedIndex(column);
            c.get(3).getEditor().setItem(value);
        });
        Gui.click(d, "添加条件");
        // Waits for the add to be handled so the next condition starts from a settled dialog.
        Gui.onEdt(() -> { });
    }

    static Dialog start(FocusPanel[] doc) {
        SheetCellsTest.sheet(doc, DATA, 0, 0, 0, 0);
        Gui.menu("工具", "条件求和向导");
        return Gui.dialog("条件求和向导 - 4 步骤之 1");
    }

    static void next(Dialog d) {
        Gui.click(d, "下一步(N) >");
        Gui.onEdt(() -> { });
    }

    @Test
    public void formulaSumsTheMatchingRecords() {
        FocusPanel[] doc = new FocusPanel[1];
        Dialog d = start(doc);
        next(d);
        assertEquals("条件求和向导 - 4 步骤之 2", d.getTitle());
        condition(d, 0, "苹果");
        condition(d, 1, "南");
        next(d);
        next(d);
        Gui.click(d, "完成");
        Gui.closed("条件求和向导 - 4 步骤之 4");
        AuthorInfo s = ((Workbook2) doc[0].document).getActiveSheet();
        // The data ends at row 4 (A5), and the formula lands in row 6 (A7), leaving one empty row
        // between.
        FormulaCell f = (FormulaCell) s.getCellValue(6, 0);
        // Only row 4 (苹果, 南, 5.0) has both conditions.
        assertEquals(5.0, f.getResult());
        assertTrue(f.getFormula().startsWith("=SUMIFS($C$2:$C$5,"));
        // The wizard's write is the last command recorded on the panel, and it is a SET_CELLS
        // command.
        assertEquals(Workbook2.SET_CELLS, doc[0].commands.get(doc[0].commands.size() - 1)[0]);
    }

    @Test
    public void copiedValuesDriveTheFormula() {
        FocusPanel[] doc = new FocusPanel[1];
        Dialog d = start(doc);
        // Data range is not a reference: a message, stays on step 1
        emo.ebeans.ERange area = Gui.find(d, emo.ebeans.ERange.class, x -> x.isShowing());
        Gui.onEdt(() -> area.setText("数据"));
        next(d);
        // The title still names step 1, so the invalid range kept the wizard from advancing.
        assertEquals("条件求和向导 - 4 步骤之 1", d.getTitle());
        Gui.onEdt(() -> area.setText("A1:C5"));
        next(d);
        condition(d, 0, "苹果");
        condition(d, 1, "南");
        next(d);
        JRadioButton copy = Gui.find(d, JRadioButton.class, x -> x.getText().startsWith("复制公式及其参数"));
        // doClick(0) presses the radio button without holding it down.
        Gui.onEdt(() -> copy.doClick(0));
        next(d);
        Gui.click(d, "完成");
        Gui.closed("条件求和向导 - 4 步骤之 4");
        AuthorInfo s = ((Workbook2) doc[0].document).getActiveSheet();
        // Comparison values in A7, A8 (the later condition first), formula in A9
        assertEquals("南", s.getCellValue(6, 0));
        assertEquals("苹果", s.getCellValue(7, 0));
        assertEquals(5.0, ((FormulaCell) s.getCellValue(8, 0)).getResult());
        // With A7 set to 北 the conditions are 苹果 and 北, which only row 1 has: 3.0.
        Gui.onEdt(() -> s.setCellValue(6, 0, "北"));
        assertEquals(3.0, ((FormulaCell) s.getCellValue(8, 0)).getResult());
        // Now 梨 and 北, which only row 4 of the data has: 7.0.
        Gui.onEdt(() -> s.setCellValue(7, 0, "梨"));
        assertEquals(7.0, ((FormulaCell) s.getCellValue(8, 0)).getResult());
    }
}
