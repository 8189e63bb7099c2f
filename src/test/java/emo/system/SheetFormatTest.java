/*
 * Drives the cell format dialog through its GUI. Each test seeds a sheet, opens the dialog from
 * the menu, changes controls on the event thread through Gui lookups and confirms. It then reads
 * the resulting styles back from the workbook's style table. Controls must be reached in order:
 * category and tab switch pages first, because several lookups match only components that are
 * showing. Tests wait for the dialog to close before asserting, so styles are read after the OK
 * handler has run.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;

import emo.ebeans.ECheckBox;
import emo.ebeans.EList;
import emo.ebeans.ESpinner;
import emo.ss1.style.CellStyle;

import java.awt.Dialog;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Format cells: select a range, open the dialog from the "格式" menu, pick number format, alignment and protection, press OK, check the cell styles.
 */
public class SheetFormatTest {
    /**
     * Looks up the style in effect at (row, col). The sheet gives the effective style index, and
     * the book's style table turns that index into a CellStyle.
     */
    static CellStyle style(AuthorInfo s, int row, int col) {
        return s.getBook().getStyleTable().getStyle(s.getEffectiveStyleIndex(row, col), true);
    }

    /**
     * Builds a sheet from the values 1234.5 and 2.5 and opens the dialog, which the helper
     * returns. The arrays carry the document panel and the sheet back to the caller. The asserts
     * show that rows 0 to 1 of column 0 are the range being formatted.
     */
    static Dialog open(FocusPanel[] doc, AuthorInfo[] s) {
        s[0] = SheetCellsTest.sheet(doc, new Object[][] {{1234.5}, {2.5}}, 0, 0, 1, 0);
        Gui.menu("格式", "单元格格式");
        return Gui.dialog("单元格格式");
    }

    static void tab(Dialog d, int index) {
        // Takes the first JTabbedPane found. The selection is changed on the EDT because Swing
        // components must be changed there.
        JTabbedPane tabs = Gui.find(d, JTabbedPane.class, t -> true);
        Gui.onEdt(() -> tabs.setSelectedIndex(index));
    }

    /** Picks category name on the number page. */
    static void category(Dialog d, String name) {
        tab(d, 0);
        // The category list is the EList with exactly 12 entries. Page 0 is chosen first so that
        // the number page is the one showing when the category changes.
        EList list = Gui.find(d, EList.class, l -> l.getModel().getSize() == 12);
        Gui.onEdt(() -> list.setSelectedValue(name, true));
    }

    @Test
    public void numberFormatAndAlignmentReachTheSelection() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo[] s = new AuthorInfo[1];
        Dialog d = open(doc, s);
        category(d, "数值");
        // doClick(0) presses the thousands-separator box with no press delay. With the 数值
        // category, this gives the #,##0.00 format checked below.
        Gui.onEdt(() -> Gui.find(d, ECheckBox.class, b -> b.getText().startsWith("使用千位分隔符")).doClick(0));
        tab(d, 1);
        // The alignment combo is found as the only one with exactly 4 items. Index 2 later reads
        // back as alignment 2.
        javax.swing.JComboBox<?> h = Gui.find(d, javax.swing.JComboBox.class, c -> c.getItemCount() == 4);
        Gui.onEdt(() -> h.setSelectedIndex(2));
        Gui.click(d, "确定");
        Gui.closed("单元格格式");
        // The OK press must have recorded a command whose first element is 113.
        assertEquals(113, doc[0].commands.get(doc[0].commands.size() - 1)[0]);
        for (int row = 0; row < 2; row++) {
            assertEquals("#,##0.00", style(s[0], row, 0).numberFormat);
            assertEquals(2, style(s[0], row, 0).alignment);
        }
        // Row 2 lies outside the formatted range, so it keeps no number format.
        assertNull(style(s[0], 2, 0).numberFormat);
        // menuAndWait makes sure the undo has finished before the style is read. Undo must clear
        // the format again.
        Gui.menuAndWait("编辑", "撤销");
        assertNull(style(s[0], 0, 0).numberFormat);
    }

    @Test
    public void changingOnlyTheAlignmentKeepsEachCellsNumberFormat() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo[] s = {SheetCellsTest.sheet(doc, new Object[][] {{1234.5}, {2.5}}, 0, 0, 1, 0)};
        // Sets a 0.00 format before the dialog opens. The asserts show it lands on row 1 only, so
        // the selection holds mixed formats.
        SheetEngineTest.numberFormat(doc[0], 1, 1, 0, "0.00");
        Gui.menu("格式", "单元格格式");
        Dialog d = Gui.dialog("单元格格式");
        tab(d, 1);
        javax.swing.JComboBox<?> h = Gui.find(d, javax.swing.JComboBox.class, c -> c.getItemCount() == 4);
        Gui.onEdt(() -> h.setSelectedIndex(2));
        Gui.click(d, "确定");
        Gui.closed("单元格格式");
        // Only the alignment page was touched, so OK must leave row 0 without a format and row 1
        // with 0.00, rather than copying one format over both.
        assertNull(style(s[0], 0, 0).numberFormat);
        assertEquals("0.00", style(s[0], 1, 0).numberFormat);
        assertEquals(2, style(s[0], 1, 0).alignment);
    }

    @Test
    public void decimalsAndIndentPastTheirLimitsAreClamped() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo[] s = new AuthorInfo[1];
        Dialog d = open(doc, s);
        category(d, "数值");
        // Types 40 decimals into the spinner showing on the number page. The expected result has
        // 30 zeros, so the value is clamped to 30.
        Gui.onEdt(() -> Gui.find(d, ESpinner.class, x -> x.isShowing()).getEditor().setText("40"));
        tab(d, 1);
        Gui.onEdt(() -> {
            // After the tab switch, the spinner that is showing is the indent one.
            JTextField indent = Gui.find(d, ESpinner.class, x -> x.isShowing()).getEditor();
            indent.setText("20");
            // OK takes the focus from the indent field
            for (FocusListener l : indent.getFocusListeners()) {
                // Fires focusLost on each listener by hand, as a real focus change would, so the
                // spinner takes the typed 20.
                l.focusLost(new FocusEvent(indent, FocusEvent.FOCUS_LOST));
            }
        });
        Gui.click(d, "确定");
        Gui.closed("单元格格式");
        // Joins format and indent into one string so that one assert checks both: 40 decimals
        // become 30 zeros, and indent 20 becomes 15.
        assertEquals("0." + "0".repeat(30) + " 15", style(s[0], 0, 0).numberFormat + " " + style(s[0], 0, 0).indent);
    }

    @Test
    public void invalidCustomFormatKeepsTheDialogOpen() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo[] s = new AuthorInfo[1];
        Dialog d = open(doc, s);
        // The command count before any attempt, used at the end to prove that no rejected format
        // was applied.
        int before = doc[0].commands.size();
        category(d, "自定义");
        JTextField field = Gui.find(d, JTextField.class, f -> f.isShowing());
        // Each string must be rejected as a custom format, so OK must leave the dialog showing.
        for (String bad : new String[] {"0.0q", "0;0;0;0;0", "[蓝绿]0", "\"0"}) {
            Gui.onEdt(() -> field.setText(bad));
            Gui.click(d, "确定");
            // An empty EDT task waits until the events queued by the click, including any close,
            // have run before isShowing is read.
            Gui.onEdt(() -> { });
            assertTrue(bad, d.isShowing());
        }
        assertEquals(before, doc[0].commands.size());
        Gui.click(d, "取消");
        Gui.closed("单元格格式");
    }

    @Test
    public void customSectionsAndUnlockedCells() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo[] s = new AuthorInfo[1];
        Dialog d = open(doc, s);
        category(d, "自定义");
        JTextField field = Gui.find(d, JTextField.class, f -> f.isShowing());
        // Three sections separated by semicolons, with a colour tag in the second, in the usual
        // spreadsheet custom format syntax.
        Gui.onEdt(() -> field.setText("0.0;[红色]-0.0;\"零\""));
        tab(d, 2);
        // Toggling the 锁定 box is what makes the cells report UNLOCKED below.
        Gui.onEdt(() -> Gui.find(d, ECheckBox.class, b -> b.getText().startsWith("锁定")).doClick(0));
        Gui.click(d, "确定");
        Gui.closed("单元格格式");
        assertEquals("0.0;[红色]-0.0;\"零\"", style(s[0], 1, 0).numberFormat);
        // Masks flags with 3 before comparing, so other bits in flags do not affect the check.
        assertEquals(engine.sheet.model.FormatService.UNLOCKED, style(s[0], 1, 0).flags & 3);
        // Reopened, the number page recognizes the custom format
        Gui.menu("格式", "单元格格式");
        Dialog again = Gui.dialog("单元格格式");
        assertEquals("自定义", Gui.find(again, EList.class, l -> l.getModel().getSize() == 12).getSelectedValue());
        Gui.click(again, "取消");
        Gui.closed("单元格格式");
    }

    @Test
    public void textCategoryGivesTheTextCode() {
        FocusPanel[] doc = new FocusPanel[1];
        AuthorInfo[] s = new AuthorInfo[1];
        Dialog d = open(doc, s);
        category(d, "文本");
        Gui.click(d, "确定");
        Gui.closed("单元格格式");
        // The text category must store @ as the number format.
        assertEquals("@", style(s[0], 0, 0).numberFormat);
    }
}
