/*
 * Drives the table-properties dialog from start to finish through the Gui helper. Each test builds
 * a three-by-three table, opens the dialog on one tab and edits spinners, combo boxes, align
 * buttons or check boxes, which it picks by their placement order. It then closes the dialog with
 * OK or Cancel. Results are read back in three ways: the table's property map through
 * TableFormats.props, per-row paragraph attributes, or the first value of the last entry in the
 * document's command list. The options, positioning and borders dialogs open from the table tab,
 * and each is closed before its parent dialog.
 */
package emo.system;

import static emo.system.Gui.core;
import static emo.system.Gui.newText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import app.document.model.core.TableFormats;
import app.widget.align.AlignButton;

import core.model.table.element.Table;

import emo.commonkit.DlgUtility;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ESpinner;
import emo.ebeans.ETabbedPane;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.util.List;
import java.util.Map;

import javax.swing.text.Element;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * 表格 > 表格属性: table, row, column and cell tabs, the table options, table positioning and borders and shading dialogs. Open from the menu, give input, press OK, check the table.
 */
public class TablePropertiesTest {
    /**
     * Each line is one paragraph and one table row of six characters, counting the newline. Row 1
     * therefore starts at offset 6, and offset 8 falls just before 戊, in the second cell of the
     * second row.
     */
    private static final String TEXT = "甲\t乙\t丙\n丁\t戊\t己\n庚\t辛\t壬";

    /** A three by three table, start to end selected. */
    private static FocusPanel table(int start, int end) {
        // The caret starts at 0. The selection is set only after markTable has turned the whole
        // text into a table.
        FocusPanel doc = newText(TEXT, 0, 0);
        Gui.onEdt(() -> {
            // Marking and selecting run in one event-thread task, so the dialog opens with the
            // selection already inside the table.
            core(doc).markTable(0, TEXT.length());
            ((JTextComponent) doc.getView()).select(start, end);
        });
        return doc;
    }

    private static Map<String, Object> props(FocusPanel doc) {
        // Every row of one table carries the same TABLE attribute, so paragraph 0 gives the
        // table's id whenever the document starts with the table.
        return TableFormats.props(core(doc), core(doc).getParagraph(0).getAttributes().getAttribute(DocumentCore.TABLE));
    }

    /** Opens table properties, goes to tab tab and returns its panel. */
    private static Container open(int tab) {
        Gui.menu("表格", "表格属性");
        // The predicate accepts any match, so this is simply the first tabbed pane in the dialog.
        ETabbedPane tabs = Gui.find(Gui.dialog("表格属性"), ETabbedPane.class, t -> true);
        Gui.onEdt(() -> tabs.setSelectedIndex(tab));
        // The tests use tab 0 for table settings, 1 for row settings and 3 for cell settings.
        return (Container) tabs.getComponentAt(tab);
    }

    private static float cm(double value) {
        // Converts a value as typed in the dialog into stored units under the current measure
        // unit. Expected values therefore hold whatever unit the options are set to.
        return DlgUtility.fromDisplayUnit((float) value, Gui.start().getOptions().getMeasureUnit());
    }

    private static float[] cells(FocusPanel doc, int row, String key) {
        return (float[]) core(doc).getParagraph(row).getAttributes().getAttribute(key);
    }

    private static void ok(String title) {
        // Waits for the dialog to close, so it only suits input that the dialog accepts.
        Gui.click(Gui.dialog(title), "确定");
        Gui.closed(title);
    }

    @Test
    public void theTableGetsItsWidthAndAlignment() {
        FocusPanel doc = table(8, 8);
        Container size = open(0);
        // Ticking the width box enables the first spinner; without it the typed width would not be
        // applied.
        Gui.click(size, "指定宽度(W):");
        Gui.onEdt(() -> TablesTest.all(size, ESpinner.class).get(0).setValue(10));
        // The second align button is the one that yields align value 1 below.
        Gui.onEdt(() -> TablesTest.all(size, AlignButton.class).get(1).doClick(0));
        ok("表格属性");
        assertEquals(cm(10), (Float) props(doc).get("width"), 0.01);
        assertEquals(1, props(doc).get("align"));
        // The width and the alignment are expected to arrive through a single command, whose code
        // 0x40 is recorded first in the last entry.
        assertEquals(0x40, TablesTest.lastCommand(doc)[0]);
    }

    @Test
    public void theTableWidthIsOneUndoStepThatLeavesTheText() {
        // A new document of type 1 with the text "top", followed by an inserted two-by-two table.
        FocusPanel doc = Gui.newDocument(1);
        JTextComponent view = (JTextComponent) doc.getView();
        EditorTest.type(view, "top");
        Gui.menu("表格", "插入表格");
        Dialog d = Gui.dialog("插入表格");
        Gui.onEdt(() -> TablesTest.all(d, ESpinner.class).forEach(s -> s.setValue(2)));
        ok("插入表格");
        // Offset 4 is just past "top\n", which is the first cell of the table.
        Gui.onEdt(() -> view.setCaretPosition(4));
        EditorTest.type(view, "cell");
        Container size = open(0);
        Gui.click(size, "指定宽度(W):");
        Gui.onEdt(() -> TablesTest.all(size, ESpinner.class).get(0).setValue(8));
        ok("表格属性");
        // Paragraph 0 is plain text here, so the table id is taken from paragraph 1, the first
        // row.
        Object id = core(doc).getParagraph(1).getAttributes().getAttribute(DocumentCore.TABLE);
        Gui.menuAndWait("编辑", "撤销");
        // One undo removes only the width: the text typed into the cell survives. This proves the
        // width change is a separate undo step.
        assertEquals("top\ncell\t\n\t\n", core(doc).getText());
        assertNull(TableFormats.props(core(doc), id).get("width"));
        Gui.menuAndWait("编辑", "恢复");
        assertEquals(cm(8), (Float) TableFormats.props(core(doc), id).get("width"), 0.01);
    }

    /**
     * The caret at offset 8 puts the current row at row 1.
     */
    @Test
    public void nextRowSavesTheRowAndLoadsTheOneBelow() {
        FocusPanel doc = table(8, 8);
        Container row = open(1);
        Gui.click(row, "指定高度(S):");
        Gui.onEdt(() -> {
            // Sets a height of 1.5 and picks the second entry of the first combo box, which is
            // stored below as rowRule 1.
            TablesTest.all(row, ESpinner.class).get(0).setValue(1.5);
            TablesTest.all(row, EComboBox.class).get(0).setSelectedIndex(1);
        });
        // 下一行 writes the edited values to row 1 and loads row 2. The pause gives that round trip
        // time to finish before the checks.
        Gui.click(row, "下一行");
        Gui.pause(300);
        assertEquals(cm(1.5), (Float) core(doc).getParagraph(1).getAttributes().getAttribute(Table.HEIGHT), 0.01);
        assertEquals(1, core(doc).getParagraph(1).getAttributes().getAttribute("rowRule"));
        // Row 2 has no height of its own, so the height box loaded for it is unticked (state 0).
        Gui.onEdt(() -> assertEquals(0, TablesTest.all(row, ECheckBox.class).get(0).getState()));
        Gui.click(row, "指定高度(S):");
        Gui.onEdt(() -> TablesTest.all(row, ESpinner.class).get(0).setValue(2));
        ok("表格属性");
        // Closing with OK applies the second height to row 2, the row that is loaded at that time.
        assertEquals(cm(2), (Float) core(doc).getParagraph(2).getAttributes().getAttribute(Table.HEIGHT), 0.01);
        // Row 0 was never the current row, so it keeps no height.
        assertNull(core(doc).getParagraph(0).getAttributes().getAttribute(Table.HEIGHT));
    }

    @Test
    public void rowsThatDifferStayAsTheyAreWhenLeftUndecided() {
        // The selection 0 to 10 spans rows 0 and 1.
        FocusPanel doc = table(0, 10);
        Gui.onEdt(() -> {
            core(doc).getContent().setParagraphAttributes(0, 1, attr(Table.HEIGHT, 20f), false);
            // Offset 6 is the first character of row 1, so the two selected rows get heights of 20
            // and 30.
            core(doc).getContent().setParagraphAttributes(6, 1, attr(Table.HEIGHT, 30f), false);
        });
        Container row = open(1);
        // Because the two heights differ, the height box opens in its mixed state 1 and not as
        // ticked or unticked.
        Gui.onEdt(() -> assertEquals(1, TablesTest.all(row, ECheckBox.class).get(0).getState()));
        ok("表格属性");
        // Pressing OK without deciding the mixed box leaves each row's own height in place.
        assertEquals(20f, core(doc).getParagraph(0).getAttributes().getAttribute(Table.HEIGHT));
        assertEquals(30f, core(doc).getParagraph(1).getAttributes().getAttribute(Table.HEIGHT));
    }

    private static javax.swing.text.AttributeSet attr(String key, Object value) {
        // Builds a one-key attribute set for setParagraphAttributes. The false passed with it
        // merges this key into the paragraph's attributes instead of replacing them.
        javax.swing.text.SimpleAttributeSet set = new javax.swing.text.SimpleAttributeSet();
        set.addAttribute(key, value);
        return set;
    }

    @Test
    public void ownMarginsAndAlignmentGoOnlyOnTheSelectedCell() {
        FocusPanel doc = table(8, 8);
        Container cell = open(3);
        // Clicking 与整张表格相同 clears it, which lets this cell take its own margins and alignment.
        Gui.click(cell, "与整张表格相同");
        Gui.onEdt(() -> {
            // Spinner 1 is the one whose value lands in cellTop.
            TablesTest.all(cell, ESpinner.class).get(1).setValue(0.5);
            TablesTest.all(cell, AlignButton.class).get(1).doClick(0);
        });
        ok("表格属性");
        // The cell arrays hold one entry per cell of the row. Index 1 is the cell under the caret,
        // and -1 marks a cell without a value of its own.
        float[] top = cells(doc, 1, "cellTop");
        assertEquals(cm(0.5), top[1], 0.01);
        assertEquals(-1, top[0], 0);
        // The left margin the cell receives is 5.4, the same number that the options test expects
        // as the table's default third margin.
        assertEquals(5.4f, cells(doc, 1, "cellLeft")[1], 0.01);
        // Only the selected middle cell gets vertical alignment 1; its neighbours stay at 0.
        assertArrayEquals(new float[] {0, 1, 0}, cells(doc, 1, "cellVAlign"), 0);
        // Row 0 gets no cell array at all.
        assertNull(cells(doc, 0, "cellTop"));
    }

    @Test
    public void tableOptionsChangeTheDefaultMarginsThroughTheirOwnCommand() {
        FocusPanel doc = table(8, 8);
        Container size = open(0);
        Gui.click(size, "选项(O)...");
        Dialog options = Gui.dialog("表格选项");
        Gui.onEdt(() -> TablesTest.all(options, ESpinner.class).get(0).setValue(0.3));
        ok("表格选项");
        // The options dialog commits at once under code 66, before the parent dialog closes.
        assertEquals(66, TablesTest.lastCommand(doc)[0]);
        // Cancelling the parent leaves the options change in place, because that change was
        // already applied by its own command.
        Gui.click(Gui.dialog("表格属性"), "取消");
        Gui.closed("表格属性");
        // Only the first margin changes; the third keeps its default of 5.4.
        assertEquals(cm(0.3), TableFormats.margins(props(doc))[0], 0.01);
        assertEquals(5.4f, TableFormats.margins(props(doc))[2], 0.01);
    }

    @Test
    public void positioningWrapsTheTableAndKeepsTheChosenHorizontalPlace() {
        FocusPanel doc = table(8, 8);
        Container size = open(0);
        // Align button 4 is chosen first, to show that the positioning choice later overrides it.
        Gui.onEdt(() -> TablesTest.all(size, AlignButton.class).get(4).doClick(0));
        Gui.click(size, "定位(P)...");
        Dialog position = Gui.dialog("表格定位");
        // Picking the third entry of the first positioning combo is stored as hPosition 1, and is
        // shown as 居中 when the dialog is reopened.
        Gui.onEdt(() -> TablesTest.all(position, EComboBox.class).get(0).setSelectedIndex(2));
        ok("表格定位");
        // Positioning is applied under its own code 65 while the parent dialog is still open.
        assertEquals(65, TablesTest.lastCommand(doc)[0]);
        assertEquals(Boolean.TRUE, props(doc).get("positioned"));
        assertEquals(1, props(doc).get("hPosition"));
        ok("表格属性");
        // After OK the table's align is 1, taken from the positioned horizontal place and not from
        // button 4, and wrapping is switched on.
        assertEquals(1, props(doc).get("align"));
        assertEquals(1, props(doc).get("wrap"));
        open(0);
        Gui.click(Gui.dialog("表格属性"), "定位(P)...");
        Dialog again = Gui.dialog("表格定位");
        // The positioning dialog reloads the stored place into its combo box.
        Gui.onEdt(() -> assertEquals("居中", TablesTest.all(again, EComboBox.class).get(0).getSelectedItem()));
        Gui.click(again, "取消");
        Gui.closed("表格定位");
        Gui.click(Gui.dialog("表格属性"), "取消");
        Gui.closed("表格属性");
    }

    @Test
    public void aWidthBeyondTheLimitIsRefused() {
        FocusPanel doc = table(8, 8);
        Container size = open(0);
        // The command count before the attempt, so the test can show that no command was added.
        int before = doc.commands.size();
        Gui.click(size, "指定宽度(W):");
        // Writing into the spinner's editor bypasses the spinner's own bounds, so the value is
        // only checked when OK is pressed.
        Gui.onEdt(() -> TablesTest.all(size, ESpinner.class).get(0).getEditor().setText("9999"));
        Gui.click(Gui.dialog("表格属性"), "确定");
        Gui.pause(300);
        // A refused width keeps the dialog open instead of closing it.
        assertTrue(Gui.dialog("表格属性").isShowing());
        assertEquals(before, doc.commands.size());
        Gui.click(Gui.dialog("表格属性"), "取消");
        Gui.closed("表格属性");
        // After Cancel the table still has no width of its own.
        assertNull(props(doc).get("width"));
    }

    @Test
    public void bordersAndShadingGoOnTheTable() {
        FocusPanel doc = table(8, 8);
        Container size = open(0);
        Gui.click(size, "边框和底纹(B)...");
        Dialog borders = Gui.dialog("边框和底纹");
        // 方框 selects a box border; the first and third combo boxes then set its colour and the
        // shading.
        Gui.click(borders, "方框");
        Gui.onEdt(() -> {
            List<EComboBox> boxes = TablesTest.all(borders, EComboBox.class);
            boxes.get(0).setSelectedIndex(2);
            boxes.get(2).setSelectedIndex(4);
        });
        ok("边框和底纹");
        // The borders dialog applies its result under code 0x40 before the parent dialog is
        // cancelled, so the border survives that cancel.
        assertEquals(0x40, TablesTest.lastCommand(doc)[0]);
        assertEquals(1, props(doc).get("border"));
        assertEquals(Color.RED, props(doc).get("borderColor"));
        assertEquals(Color.BLUE, props(doc).get("shading"));
        Gui.click(Gui.dialog("表格属性"), "取消");
        Gui.closed("表格属性");
    }

    @Test
    public void outsideATableNothingOpens() {
        // The caret at offset 1 sits in plain text with no table.
        FocusPanel doc = newText("正文", 1, 1);
        int before = doc.commands.size();
        Gui.menuAndWait("表格", "表格属性");
        // The menu is expected to open no dialog titled 表格属性 and to record no command.
        assertFalse(java.util.Arrays.stream(java.awt.Window.getWindows()).anyMatch(w -> w.isShowing() && w instanceof Dialog
            && "表格属性".equals(((Dialog) w).getTitle())));
        assertEquals(before, doc.commands.size());
    }
}
