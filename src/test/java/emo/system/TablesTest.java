/*
 * Tests the table menu dialogs in one running application. Most tests open a dialog from the menu,
 * fill its controls through all, press OK or Cancel and then compare the document text, which uses
 * tabs between cells and newlines between rows. They also check the paragraph TABLE attributes and
 * the last command recorded on the FocusPanel. Some tests skip the interface and call
 * DocumentCore.apply with a command code, sub-code and arguments, checking the value it returns.
 * Dialogs given bad input are expected to stay open and to change nothing.
 */
package emo.system;

import static emo.system.Gui.core;
import static emo.system.Gui.newText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Table menu dialogs: insert table, convert text to table, sort options, split cells, insert diagonal header. Open from the menu, give input, press OK, check the document.
 */
public class TablesTest {
    static Object[] lastCommand(FocusPanel doc) {
        // Each recorded command is an Object[] whose first element is the command code, which the
        // tests compare.
        return doc.commands.get(doc.commands.size() - 1);
    }

    /** All controls of class type under root, in placement order. */
    static <T extends Component> List<T> all(Container root, Class<T> type) {
        // Depth-first: each child is added before its own descendants, so the index of a control
        // follows the dialog's component tree order.
        List<T> found = new ArrayList<T>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /** Inserts a table of rows rows and cols columns at offset in a new document, caret at caret. */
    static FocusPanel withTable(String before, int rows, int cols, int caret) {
        FocusPanel doc = newText(before, 0, 0);
        Gui.onEdt(() -> {
            // The table is inserted just past the leading text, on the event thread, and the caret
            // is set in the same task.
            core(doc).insertTable(before.length(), rows, cols);
            ((JTextComponent) doc.getView()).setCaretPosition(caret);
        });
        return doc;
    }

    @Test
    public void insertTableAfterTextStartsANewParagraph() {
        // The caret is at offset 2, at the end of 前文, so the table goes after that text and starts
        // new paragraphs.
        FocusPanel doc = newText("前文", 2, 2);
        Gui.menu("表格", "插入表格");
        Dialog d = Gui.dialog("插入表格");
        List<ESpinner> spinners = all(d, ESpinner.class);
        Gui.onEdt(() -> {
            // The first spinner gives the number of columns and the second the number of rows, so
            // each of the two rows holds three empty cells.
            spinners.get(0).setValue(3);
            spinners.get(1).setValue(2);
        });
        Gui.click(d, "确定");
        Gui.closed("插入表格");
        assertEquals("前文\n\t\t\n\t\t\n", core(doc).getText());
        assertTrue(core(doc).getParagraph(1).getAttributes().isDefined(DocumentCore.TABLE));
        assertTrue(core(doc).getParagraph(2).getAttributes().isDefined(DocumentCore.TABLE));
        // Inserting the table is recorded as command 36.
        assertEquals(36, lastCommand(doc)[0]);
    }

    @Test
    public void commaSeparatedTextBecomesATableWithAsManyColumnsAsTheWidestLine() {
        // The selection reaches into the second line, so both comma lines are converted and 后文
        // stays outside the table.
        FocusPanel doc = newText("甲,乙,丙\n丁,戊\n后文", 0, 8);
        Gui.menu("表格", "文本转换成表格");
        Dialog d = Gui.dialog("文本转换成表格");
        Gui.click(d, "逗号");
        // Choosing the separator recomputes the spinners; the pause lets that update finish before
        // they are read.
        Gui.pause(200);
        List<ESpinner> spinners = all(d, ESpinner.class);
        assertEquals(3, (int) spinners.get(0).getValue());
        assertEquals(2, (int) spinners.get(1).getValue());
        Gui.click(d, "确定");
        Gui.closed("文本转换成表格");
        // The shorter line is padded with an empty cell to match the widest line of three fields.
        assertEquals("甲\t乙\t丙\n丁\t戊\t\n后文", core(doc).getText());
        assertTrue(core(doc).getParagraph(1).getAttributes().isDefined(DocumentCore.TABLE));
        assertTrue(!core(doc).getParagraph(2).getAttributes().isDefined(DocumentCore.TABLE));
    }

    @Test
    public void fewerColumnsThanFieldsWrapEachLineOntoMoreRows() {
        DocumentCore doc = new DocumentCore("文");
        doc.insertText(0, "a,b,c\nd");
        doc.select(0, 7);
        // With comma as separator, sub-code 39 returns 3, the field count of the widest line.
        assertEquals(3, doc.apply(36, 39, ","));
        // With two columns, sub-code 40 returns 3 rows: a,b,c needs two rows and d needs one.
        assertEquals(3, doc.apply(36, 40, Arrays.asList(",", 2)));
        // Splitting on newlines with one column gives one row for each of the two lines.
        assertEquals(2, doc.apply(36, 40, Arrays.asList("\n", 1)));
    }

    @Test
    public void emptyOtherSeparatorKeepsTheDialogOpen() {
        FocusPanel doc = newText("甲乙", 0, 2);
        Gui.menu("表格", "文本转换成表格");
        Dialog d = Gui.dialog("文本转换成表格");
        // Finds the separator field by its text * and empties it, so the other-character option
        // has no character to use.
        Gui.onEdt(() -> all(d, ETextField.class).stream().filter(f -> "*".equals(f.getText())).findFirst().get().setText(""));
        Gui.click(d, "其他字符(O):");
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        Gui.click(d, "取消");
        Gui.closed("文本转换成表格");
        assertEquals("甲乙", core(doc).getText());
        // No command 36 with a second value of 0 was recorded, so no conversion took place.
        assertTrue(doc.commands.stream().noneMatch(c -> (Integer) c[0] == 36 && (Integer) c[1] == 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sortOptionsAreKeptOnTheDocument() {
        FocusPanel doc = withTable("", 2, 2, 0);
        Gui.menu("表格", "排序选项");
        Dialog d = Gui.dialog("排序选项");
        // Clicking 逗号 and 区分大小写 shows up as the comma character and a changed flag in the saved
        // list of eight values.
        Gui.click(d, "逗号");
        Gui.click(d, "区分大小写");
        Gui.click(d, "确定");
        Gui.closed("排序选项");
        List<Object> saved = (List<Object>) core(doc).getSetting("sortOptions");
        assertEquals(Arrays.asList(true, 0, false, ',', false, 0, false, false), saved);
    }

    @Test
    public void sortOptionsWithAnEmptyOtherCharacterStayOpen() {
        FocusPanel doc = newText("正文", 0, 0);
        Gui.menu("表格", "排序选项");
        Dialog d = Gui.dialog("排序选项");
        Gui.onEdt(() -> all(d, ETextField.class).get(0).setText(""));
        Gui.click(d, "其他字符(O):");
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        Gui.click(d, "取消");
        Gui.closed("排序选项");
        // A refused dialog saves no sort options at all, so the setting stays null.
        assertEquals(null, core(doc).getSetting("sortOptions"));
    }

    @Test
    public void splitACellIntoThreeColumns() {
        FocusPanel doc = withTable("", 2, 2, 0);
        Gui.onEdt(() -> {
            // 甲 goes into the first cell, and the caret just after it marks that cell as the one
            // to split.
            core(doc).insertText(0, "甲");
            ((JTextComponent) doc.getView()).setCaretPosition(1);
        });
        Gui.menu("表格", "拆分单元格");
        Dialog d = Gui.dialog("拆分单元格");
        Gui.onEdt(() -> all(d, ESpinner.class).get(0).setValue(3));
        Gui.click(d, "确定");
        Gui.closed("拆分单元格");
        // The first cell becomes three cells and the second cell stays, giving four cells in the
        // first row; the second row is unchanged.
        assertEquals("甲\t\t\t\n\t\n", core(doc).getText());
        assertEquals(63, lastCommand(doc)[0]);
    }

    @Test
    public void mergingTwoRowsIntoOneRemovesTheWholeRowThatIsLeftOver() {
        DocumentCore doc = new DocumentCore("文");
        // Each insert lands at an even offset once the previous one is counted, filling the cells
        // in order; offset 8 lies past the table, so x becomes a plain paragraph after it.
        doc.insertTable(0, 2, 2);
        doc.insertText(0, "a");
        doc.insertText(2, "b");
        doc.insertText(4, "c");
        doc.insertText(6, "d");
        doc.insertText(8, "x");
        doc.select(0, 7);
        // Merging into one row of two columns gathers all four texts into the first cell, joined
        // by spaces, and removes the row that is left empty.
        assertEquals(Boolean.TRUE, doc.apply(63, 0, Arrays.asList(true, 1, 2)));
        assertEquals("a b c d\t\nx", doc.getText());
    }

    @Test
    public void rowsThatAreNeitherMultipleNorDivisorAreRefused() {
        FocusPanel doc = withTable("", 2, 1, 0);
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).select(0, 2));
        Gui.menu("表格", "拆分单元格");
        Dialog d = Gui.dialog("拆分单元格");
        // Three rows is neither a multiple nor a divisor of the two selected rows, so the split is
        // refused.
        Gui.onEdt(() -> all(d, ESpinner.class).get(1).setValue(3));
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        Gui.click(d, "取消");
        Gui.closed("拆分单元格");
        assertEquals("\n\n", core(doc).getText());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void diagonalHeaderTitlesGoIntoTheFirstCell() {
        FocusPanel doc = withTable("", 2, 2, 0);
        Gui.menu("表格", "插入斜线表头");
        Dialog d = Gui.dialog("插入斜线表头");
        List<ETextField> fields = all(d, ETextField.class);
        Gui.onEdt(() -> {
            // The titles go into the fourth-last and third-last text fields of the dialog.
            fields.get(fields.size() - 4).setText("项目");
            fields.get(fields.size() - 3).setText("月份");
        });
        Gui.click(d, "确定");
        Gui.closed("插入斜线表头");
        // The first cell's text joins the two titles with a slash.
        assertEquals("项目/月份\t\n\t\n", core(doc).getText());
        Map<String, Object> props = (Map<String, Object>) core(doc).getSetting("table1");
        assertEquals(1, props.get("header"));
        // All four title slots are stored, and unused slots are kept as empty strings.
        assertArrayEquals(new String[] {"项目", "月份", "", ""}, (String[]) props.get("headerTexts"));
    }
}
