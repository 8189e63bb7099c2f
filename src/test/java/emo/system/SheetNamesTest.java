/*
 * Exercises named references: names are added straight through the NameService of the document's
 * workbook or through the 插入 menu's 应用名称 and 名称管理器 dialogs, and the tests then read back cell
 * formulas and stored name entries. A formula cell comes back from getCellValue as a FormulaCell,
 * whose getFormula gives its text while String.valueOf gives its computed value. The text and
 * range helpers fill dialog fields on the event thread; text counts only ETextFields that are not
 * part of an ERange, so its indexes ignore range fields.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.model.sheet.FormulaCell;
import app.sheet.model.names.NameService;

import java.awt.Dialog;

import javax.swing.JList;
import javax.swing.JTable;

import emo.ebeans.ERange;
import emo.ebeans.ETextField;

import org.junit.Test;

/**
 * Names: apply names and the name manager.
 */
public class SheetNamesTest {
    static String formula(AuthorInfo s, int row, int col) {
        // Casts unchecked, so it throws ClassCastException on a cell holding a plain value rather
        // than a formula.
        return ((FormulaCell) s.getCellValue(row, col)).getFormula();
    }

    @Test
    public void applyNamesReplacesMatchingReferences() {
        FocusPanel[] doc = new FocusPanel[1];
        // B1 and B2 refer to A1 and A1:A2 in forms the names can replace, while B3 mentions A1
        // only inside a string literal.
        AuthorInfo s = SheetCellsTest.sheet(doc, new Object[][] {{10, "=A1*2"}, {20, "=SUM(A1:A2)+$A$1"}, {null, "=\"A1\"&A2"}},
            0, 0, 0, 0);
        NameService names = NameService.forContext((Workbook2) doc[0].document);
        // addName reports acceptance as a boolean; the refused cases are covered in
        // badNamesAndReferencesAreRefused.
        assertTrue(names.addName("单价", -1, "=Sheet1!$A$1", ""));
        assertTrue(names.addName("数量区", 0, "=Sheet1!$A$1:$A$2", ""));
        Gui.menu("插入", "应用名称");
        Dialog d = Gui.dialog("应用名称");
        JList<?> list = Gui.find(d, JList.class, x -> true);
        // The list shows 数量区 first, and the selection of indexes 0 and 1 takes both names.
        assertEquals("数量区", list.getModel().getElementAt(0));
        Gui.onEdt(() -> list.setSelectionInterval(0, 1));
        Gui.click(d, "确定");
        Gui.closed("应用名称");
        // A1*2 becomes 单价*2; in B2 both the range A1:A2 and the absolute $A$1 are replaced; the
        // quoted "A1" and the bare A2 stay, and B2 still computes 10 + 20 + 10 = 40.
        assertEquals("=单价*2", formula(s, 0, 1));
        assertEquals("=SUM(数量区)+单价", formula(s, 1, 1));
        assertEquals("=\"A1\"&A2", formula(s, 2, 1));
        assertEquals("40", String.valueOf(s.getCellValue(1, 1)));
    }

    @Test
    public void badNamesAndReferencesAreRefused() {
        FocusPanel[] doc = new FocusPanel[1];
        SheetCellsTest.sheet(doc, new Object[][] {{1}}, 0, 0, 0, 0);
        NameService names = NameService.forContext((Workbook2) doc[0].document);
        // Refused: B2 reads as a cell reference, "a b" holds a space, and Sheet9 is not a sheet of
        // this workbook.
        assertFalse(names.addName("B2", -1, "=Sheet1!$A$1", ""));
        assertFalse(names.addName("a b", -1, "=Sheet1!$A$1", ""));
        assertFalse(names.addName("总计", -1, "=Sheet9!$A$1", ""));
        // A reference without a sheet name is accepted, after which the same name with another
        // reference is refused as a duplicate.
        assertTrue(names.addName("总计", -1, "=$A$1", ""));
        assertFalse(names.addName("总计", -1, "=$A$2", ""));
    }

    /** Sets text field index (other than ERange ones) in dialog d to text. */
    static void text(Dialog d, int index, String text) {
        int[] n = {0};
        // Because && short-circuits, n[0] counts only fields outside an ERange, so index 0 is the
        // first standalone text field.
        ETextField f = Gui.find(d, ETextField.class, x -> !(x.getParent() instanceof ERange) && n[0]++ == index);
        Gui.onEdt(() -> f.setText(text));
    }

    static void range(Dialog d, String text) {
        // Takes the first ERange that is showing, skipping hidden ones.
        ERange r = Gui.find(d, ERange.class, x -> x.isShowing());
        Gui.onEdt(() -> r.setText(text));
    }

    @Test
    public void nameManagerAddsANewName() {
        FocusPanel[] doc = new FocusPanel[1];
        SheetCellsTest.sheet(doc, new Object[][] {{5, 0.1}}, 0, 1, 0, 1);
        Gui.menu("插入", "名称管理器");
        Dialog m = Gui.dialog("名称管理器");
        Gui.click(m, "新建(N)...");
        Dialog d = Gui.dialog("新建名称");
        // The selected cell B1 becomes the new name's default reference.
        assertEquals("=Sheet1!$B$1", Gui.find(d, ERange.class, x -> true).getText());
        // A1 is refused as a name, so after the pause the dialog must still be open.
        text(d, 0, "A1");
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        text(d, 0, "税率");
        text(d, 1, "增值税");
        Gui.click(d, "确定");
        Gui.closed("新建名称");
        // The manager is looked up again after its child dialog closes; its selected row is the
        // new name, showing B1's value 0.1.
        m = Gui.dialog("名称管理器");
        JTable table = Gui.find(m, JTable.class, x -> true);
        assertEquals("税率", table.getValueAt(table.getSelectedRow(), 0));
        assertEquals("0.1", table.getValueAt(table.getSelectedRow(), 1));
        Gui.click(m, "关闭");
        Gui.closed("名称管理器");
        // The stored entry keeps the dialog's reference and the comment typed into text field 1.
        app.doc.book.NameEntry e = NameService.forContext((Workbook2) doc[0].document).find("税率", -1);
        assertEquals("=Sheet1!$B$1", e.getRefersTo());
        assertEquals("增值税", e.getComment());
    }

    @Test
    public void nameManagerShowsArrayValuesWithTextQuotedOnly() {
        FocusPanel[] doc = new FocusPanel[1];
        SheetCellsTest.sheet(doc, new Object[][] {{100.0}, {"甲"}}, 0, 0, 0, 0);
        NameService.forContext((Workbook2) doc[0].document).addName("区", -1, "=Sheet1!$A$1:$A$2", "");
        Gui.menu("插入", "名称管理器");
        Dialog m = Gui.dialog("名称管理器");
        JTable table = Gui.find(m, JTable.class, x -> true);
        // Two cells give an array in braces with rows split by ; where 100.0 shows as 100 and only
        // the text is quoted.
        assertEquals("{100;\"甲\"}", table.getValueAt(0, 1));
        Gui.click(m, "关闭");
        Gui.closed("名称管理器");
    }

    @Test
    public void nameManagerEditsTheSelectedName() {
        FocusPanel[] doc = new FocusPanel[1];
        SheetCellsTest.sheet(doc, new Object[][] {{1, 2}}, 0, 0, 0, 0);
        NameService names = NameService.forContext((Workbook2) doc[0].document);
        names.addName("甲", -1, "=Sheet1!$A$1", "");
        names.addName("乙", -1, "=Sheet1!$A$1", "");
        Gui.menu("插入", "名称管理器");
        Dialog m = Gui.dialog("名称管理器");
        JTable table = Gui.find(m, JTable.class, x -> true);
        // The table's row order is not assumed, so the row holding 乙 is worked out first.
        int row = "乙".equals(table.getValueAt(0, 0)) ? 0 : 1;
        Gui.onEdt(() -> table.changeSelection(row, 0, false, false));
        Gui.click(m, "编辑(E)...");
        Dialog d = Gui.dialog("编辑名称");
        range(d, "=Sheet1!$B$1");
        Gui.click(d, "确定");
        Gui.closed("编辑名称");
        Gui.click(Gui.dialog("名称管理器"), "关闭");
        Gui.closed("名称管理器");
        assertEquals("=Sheet1!$B$1", names.find("乙", -1).getRefersTo());
        // Only the selected name changed; 甲 keeps its reference.
        assertEquals("=Sheet1!$A$1", names.find("甲", -1).getRefersTo());
    }

    @Test
    public void deletingANameKeepsFormulasWorkingAndCanBeUndone() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo s = SheetCellsTest.sheet(doc, new Object[][] {{7}}, 0, 0, 0, 0);
        NameService names = NameService.forContext((Workbook2) doc[0].document);
        names.addName("七", -1, "=Sheet1!$A$1", "");
        Gui.onEdt(() -> s.setCellValue(0, 1, "=七*2"));
        Gui.menu("插入", "名称管理器");
        Dialog m = Gui.dialog("名称管理器");
        // Deletes the only name; the pause lets the deletion finish before the manager is closed.
        Gui.click(m, "删除");
        Gui.pause(300);
        Gui.click(m, "关闭");
        Gui.closed("名称管理器");
        assertTrue(names.getEntries().isEmpty());
        // Deleting a name writes its reference back into the formulas that used it, so B1 still
        // yields 7 * 2 = 14.
        assertEquals("=Sheet1!$A$1*2", formula(s, 0, 1));
        assertEquals("14", String.valueOf(s.getCellValue(0, 1)));
        Gui.menuAndWait("编辑", "撤销");
        // Undo from the menu restores the deleted name.
        assertEquals("七", names.getEntries().get(0).getName());
    }
}
