/*
 * Drives the text editor's dialogs the way a user does: each test builds a document through the
 * Gui helpers, opens a dialog from the main menu, sets its controls, presses a button, waits for
 * the dialog to close, then reads the document model through core(doc). Steps that touch Swing
 * components directly run inside Gui.onEdt, while menu, click and dialog lookups are left to Gui.
 * Helpers further down type into a fresh document, measure where the view places characters and
 * set the default tab stop, so the layout tests can compare positions in points.
 */
package emo.system;

import static emo.system.Gui.core;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;

import emo.ebeans.EComboBox;
import emo.ebeans.EList;

import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;

import org.junit.Test;

/**
 * Text document dialogs: open from the menu, give input, press OK, check the document.
 */
public class WordDialogsTest {
    /** Creates a text document, types text, caret at caret. */
    private static FocusPanel newText(String text, int caret) {
        // Passing the same offset as both ends leaves an empty selection; the caption test calls
        // Gui.newText itself with 0 and 2 to select the word.
        return Gui.newText(text, caret, caret);
    }

    private static Object[] lastCommand(FocusPanel doc) {
        // The newest entry of the document's command record; tests compare its elements against
        // fixed numbers to see which command the dialog issued.
        return doc.commands.get(doc.commands.size() - 1);
    }

    @Test
    public void stationerySettingsAreStoredOnTheDocument() {
        FocusPanel doc = newText("稿纸上的文字", 0);
        Gui.menu("格式", "稿纸信笺");
        Dialog d = Gui.dialog("稿纸信笺");
        Gui.click(d, "稿纸样式");
        Gui.click(d, "确定");
        Gui.closed("稿纸信笺");
        assertEquals(7, lastCommand(doc)[0]);
        // The dialog's choices are kept as a list in the document settings under stationery, not
        // in the text.
        List<?> saved = (List<?>) core(doc).getSetting("stationery");
        assertEquals(1, saved.get(0));
        assertEquals(2, saved.get(1));
    }

    @Test
    public void updateTocModeReachesTheDocument() {
        FocusPanel doc = newText("目录", 0);
        Gui.menu("引用", "更新目录");
        Dialog d = Gui.dialog("更新目录");
        Gui.click(d, "更新整个目录");
        Gui.click(d, "确定");
        Gui.closed("更新目录");
        // Choosing 更新整个目录 is recorded as 2 in the settings; the figures test below presses OK
        // without changes and sees 1.
        assertEquals(2, core(doc).getSetting("tocUpdate"));
    }

    @Test
    public void updateFiguresTableModeReachesTheDocument() {
        FocusPanel doc = newText("图表", 0);
        Gui.menu("引用", "更新图表目录");
        Gui.click(Gui.dialog("更新图表目录"), "确定");
        Gui.closed("更新图表目录");
        assertEquals(1, core(doc).getSetting("figureTocUpdate"));
    }

    /** Text document with two revisions (首 for 第一, 次 for 第二), the review dialog opening on it. */
    private static FocusPanel twoRevisions() {
        FocusPanel doc = newText("第一段文字。\n第二段文字。", 0);
        // The second call counts on the text after the first, where 首 stands for two characters:
        // 首段文字。 is five characters plus the newline, so offset 6 is the 第 of the second paragraph.
        Gui.onEdt(() -> {
            core(doc).addRevision(0, 2, "首");
            core(doc).addRevision(6, 2, "次");
        });
        Gui.menu("工具", "审阅“自动套用格式”所作修订");
        return doc;
    }

    @Test
    public void rejectingARevisionRestoresTheOldText() {
        FocusPanel doc = twoRevisions();
        Dialog d = Gui.dialog("审阅“自动套用格式”所作修订");
        // From caret 0, searching backwards wraps round to the later revision, which the check at
        // offset 6 confirms.
        Gui.click(d, "查找前项");
        // An extra round on the event thread gives the selection set by the search time to be in
        // place before it is read.
        Gui.onEdt(() -> { });
        Gui.onEdt(() -> assertEquals(6, core(doc).getSelectionStart()));
        Gui.click(d, "拒绝");
        Gui.click(d, "关闭");
        Gui.closed("审阅“自动套用格式”所作修订");
        // Only the rejected second revision went back to 第二; the first stays applied.
        assertEquals("首段文字。\n第二段文字。", core(doc).getText());
    }

    @Test
    public void acceptingTheFirstRevisionReachedKeepsIt() {
        FocusPanel doc = twoRevisions();
        Dialog d = Gui.dialog("审阅“自动套用格式”所作修订");
        // Two backward searches from offset 0 reach offset 6 and then offset 0, the first
        // revision.
        Gui.click(d, "查找前项");
        Gui.click(d, "查找前项");
        Gui.onEdt(() -> assertEquals(0, core(doc).getSelectionStart()));
        Gui.click(d, "接受");
        // After 接受 keeps 首, 全部拒绝 reverts only what is still pending, the revision at 6, which is
        // why the text matches the reject test.
        Gui.click(d, "全部拒绝");
        Gui.click(d, "关闭");
        Gui.closed("审阅“自动套用格式”所作修订");
        assertEquals("首段文字。\n第二段文字。", core(doc).getText());
    }

    @Test
    public void insertRowsBeforeTheCurrentRow() {
        FocusPanel doc = newText("表格前\n", 0);
        Gui.onEdt(() -> {
            // Offset 4 is right after 表格前 and its newline; 甲 goes into the table's first cell, and
            // the caret after it at offset 5 makes the first row the current row.
            core(doc).insertTable(4, 2, 3);
            core(doc).insertText(4, "甲");
            ((JTextComponent) doc.getView()).setCaretPosition(5);
        });
        Gui.menu("表格", "插入行");
        Dialog d = Gui.dialog("插入行");
        // The dialog's only spinner holds the number of rows to insert.
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.ESpinner.class, s -> true).setValue(2));
        Gui.click(d, "当前选择行的前面");
        Gui.click(d, "确定");
        Gui.closed("插入行");
        // Each row reads as three cells split by two tabs, so there are four rows now: the two new
        // empty rows stand before the row with 甲, followed by the table's other original row.
        assertEquals("表格前\n\t\t\n\t\t\n甲\t\t\n\t\t\n", core(doc).getText());
        // Paragraph 1 is the first inserted row, so the new rows carry the table attribute too.
        assertTrue(core(doc).getParagraph(1).getAttributes().isDefined(DocumentCore.TABLE));
    }

    @Test
    public void tabStopIsSetOnTheCurrentParagraph() {
        FocusPanel doc = newText("甲\t乙\n第二段", 0);
        Gui.menu("格式", "制表位");
        Dialog d = Gui.dialog("制表位");
        Gui.click(d, "右对齐");
        // The first text field found is the tab position; 2 厘米 is 2 × 72 / 2.54 ≈ 56.7 pt, the
        // value checked below.
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.ETextField.class, f -> true).setText("2厘米"));
        Gui.click(d, "设置");
        Gui.click(d, "确定");
        Gui.closed("制表位");
        TabSet tabs = StyleConstants.getTabSet(core(doc).getParagraph(0).getAttributes());
        assertEquals(1, tabs.getTabCount());
        assertEquals(56.7f, tabs.getTab(0).getPosition(), 0.01f);
        assertEquals(TabStop.ALIGN_RIGHT, tabs.getTab(0).getAlignment());
        // Only the caret's paragraph gets a tab set; the second paragraph has none at all.
        assertEquals(null, StyleConstants.getTabSet(core(doc).getParagraph(1).getAttributes()));
    }

    @Test
    public void clearRightAfterSettingAStopRemovesThatStop() {
        FocusPanel doc = newText("甲\t乙", 0);
        Gui.menu("格式", "制表位");
        Dialog d = Gui.dialog("制表位");
        // Each pass enters a position and presses 设置, adding stops at about 56.7 pt and 113.4 pt.
        for (String stop : new String[] {"2厘米", "4厘米"}) {
            Gui.onEdt(() -> Gui.find(d, emo.ebeans.ETextField.class, f -> true).setText(stop));
            Gui.click(d, "设置");
        }
        // 清除 takes out the stop just set, 4 厘米, so the last one left is the 2 厘米 stop at 56.7 pt.
        Gui.click(d, "清除");
        Gui.click(d, "确定");
        Gui.closed("制表位");
        TabSet tabs = StyleConstants.getTabSet(core(doc).getParagraph(0).getAttributes());
        assertEquals(56.7f, tabs.getTab(tabs.getTabCount() - 1).getPosition(), 0.01f);
    }

    @Test
    public void theDefaultTabStopIsOneUndoStepThatLeavesTheText() {
        FocusPanel doc = typed("ab");
        // 1.5 厘米 is 1.5 × 72 / 2.54 ≈ 42.52 pt; no tab stop is set first.
        defaultTab(null, "1.5厘米");
        assertEquals(42.52f, (Float) core(doc).getSetting("defaultTab"), 0.01f);
        // Undo must remove only the setting and leave the typed text, and redo must bring the
        // setting back in one step.
        Gui.menuAndWait("编辑", "撤销");
        assertEquals("ab", core(doc).getText());
        assertEquals(null, core(doc).getSetting("defaultTab"));
        Gui.menuAndWait("编辑", "恢复");
        assertEquals(42.52f, (Float) core(doc).getSetting("defaultTab"), 0.01f);
    }

    /** A new text document where text was typed, the Tab key for each tab. */
    private static FocusPanel typed(String text) {
        FocusPanel doc = Gui.newDocument(1);
        JTextComponent view = (JTextComponent) doc.getView();
        for (char c : text.toCharArray()) {
            if (c == '\t') {
                // A tab is sent as a key press with VK_TAB so it goes through the view's key
                // handling; every other character goes through EditorTest.type.
                Gui.onEdt(() -> view.dispatchEvent(new java.awt.event.KeyEvent(view, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_TAB, '\t')));
            } else {
                EditorTest.type(view, String.valueOf(c));
            }
        }
        return doc;
    }

    /** Where the view shows the character at offset. */
    private static java.awt.geom.Rectangle2D at(FocusPanel doc, int offset) {
        JTextComponent view = (JTextComponent) doc.getView();
        // A one-element array carries the value out of the lambda run on the event thread; a bad
        // offset turns into an unchecked exception there.
        java.awt.geom.Rectangle2D[] at = new java.awt.geom.Rectangle2D[1];
        Gui.onEdt(() -> {
            try {
                at[0] = view.modelToView2D(offset);
            } catch (javax.swing.text.BadLocationException e) {
                throw new IllegalStateException(e);
            }
        });
        return at[0];
    }

    /** How far right of the first character the view shows the character at offset (pixels). */
    private static double x(FocusPanel doc, int offset) {
        // Subtracting the x of offset 0 makes the result relative to the line start, so both
        // characters must lie on the same line.
        return at(doc, offset).getX() - at(doc, 0).getX();
    }

    /** Sets 默认制表位 to value in the 制表位 dialog; stop, when not null, is set as a tab stop first. */
    private static void defaultTab(String stop, String value) {
        Gui.menu("格式", "制表位");
        Dialog d = Gui.dialog("制表位");
        if (stop != null) {
            // The first text field takes the stop position, as in the tests above.
            Gui.onEdt(() -> Gui.find(d, emo.ebeans.ETextField.class, f -> true).setText(stop));
            Gui.click(d, "设置");
        }
        // The default tab stop is edited through the spinner's own text field; the Enter press
        // commits the typed value before 确定 is pressed.
        emo.ebeans.ETextField tab = Gui.find(d, app.control.spinner.SpinnerField.class, s -> true).getEditor();
        Gui.onEdt(() -> {
            tab.setText(value);
            tab.dispatchEvent(new java.awt.event.KeyEvent(tab, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
        });
        Gui.click(d, "确定");
        Gui.closed("制表位");
    }

    @Test
    public void aTabGoesToTheNextDefaultTabStopThatUndoAndRedoSetBack() {
        FocusPanel doc = typed("a\tb");
        assertEquals(24, x(doc, 2), 1); // two characters of 12 pt: 0.85 厘米
        defaultTab(null, "2厘米");
        // With a 2 厘米 default, the b after one tab moves to 56.7 pt; undo and redo must lay the
        // line out again each time.
        assertEquals(56.7, x(doc, 2), 1);
        Gui.menuAndWait("编辑", "撤销");
        assertEquals(24, x(doc, 2), 1);
        Gui.menuAndWait("编辑", "恢复");
        assertEquals(56.7, x(doc, 2), 1);
    }

    @Test
    public void aTabAfterTheLastSetStopGoesToTheNextDefaultTabStop() {
        FocusPanel doc = typed("a\tb\tc");
        defaultTab("3厘米", "2厘米");
        // The tab after a goes to the set stop at 3 厘米 ≈ 85 pt; the next tab, past the last set
        // stop, goes to the next multiple of 2 厘米, that is 4 厘米 ≈ 113.4 pt.
        assertEquals(85, x(doc, 2), 1);
        assertEquals(113.4, x(doc, 4), 1);
    }

    @Test
    public void aLongerDefaultTabStopBreaksTheLinesOfAnotherParagraphAgain() {
        // Offset 122 is the final x: two characters for a and the newline, plus 60 pairs of x and
        // tab.
        FocusPanel doc = newText("a\n" + "x\t".repeat(60) + "x", 0);
        double end = at(doc, 122).getY();
        defaultTab(null, "2厘米");
        // The caret stays in the first paragraph, yet the wider default tabs make the second
        // paragraph wrap onto more lines, so its last character moves down.
        assertTrue(at(doc, 122).getY() > end);
    }

    @Test
    public void twoLinesInOneWithBracketsFormatsTheSelection() {
        FocusPanel doc = newText("前两行文字后", 0);
        // Offsets 1 to 5 select 两行文字, leaving 前 and 后 outside.
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).select(1, 5));
        Gui.menu("格式", "双行合一");
        Dialog d = Gui.dialog("双行合一");
        Gui.click(d, "带括号(E):");
        // The dialog's only combo box sets the bracket choice; index 1 is picked here.
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.EComboBox.class, c -> true).setSelectedIndex(1));
        Gui.click(d, "确定");
        Gui.closed("双行合一");
        // The text is untouched and only character attributes change: offset 2 inside the
        // selection carries TWO_LINES, offset 5, the first character after it, does not.
        assertEquals("前两行文字后", core(doc).getText());
        assertEquals(2, core(doc).getContent().getCharacterElement(2).getAttributes().getAttribute(DocumentCore.TWO_LINES));
        assertEquals(null, core(doc).getContent().getCharacterElement(5).getAttributes().getAttribute(DocumentCore.TWO_LINES));
    }

    @Test
    public void insertedFootnoteMarkFollowsTheChosenNumberFormat() {
        FocusPanel doc = newText("正文内容", 2);
        Gui.menu("引用", "脚注和尾注");
        Dialog d = Gui.dialog("脚注和尾注");
        // The number format box is the only combo with more than five items; index 1 gives the
        // mark a.
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.EComboBox.class, c -> c.getItemCount() > 5).setSelectedIndex(1));
        Gui.click(d, "插入");
        Gui.closed("脚注和尾注");
        // The mark a lands at caret 2, and the note, again a followed by a space, is appended
        // after a new line at the end.
        assertEquals("正文a内容\na ", core(doc).getText());
        assertTrue(StyleConstants.isSuperscript(core(doc).getContent().getCharacterElement(2).getAttributes()));
        assertEquals(5, lastCommand(doc)[1]);
    }

    @Test
    public void formulaButtonIsNotCoveredByTheListOfTheFieldBefore() {
        newText("ab", 2);
        Gui.menu("插入", "域");
        Dialog d = Gui.dialog("域");
        // Choosing the Page field and these options opens further lists above the 公式 button; the
        // check below then makes sure none of them covers it.
        Gui.onEdt(() -> Gui.find(d, EList.class, l -> l.getModel().getSize() > 20).setSelectedValue("Page", true));
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> c.getItemCount() == 9).setSelectedIndex(2));
        Gui.onEdt(() -> Gui.find(d, EList.class, l -> l.getModel().getSize() == 1).setSelectedIndex(0));
        Gui.onEdt(() -> {
            JButton b = Gui.find(d, JButton.class, x -> x.getText().startsWith("公式"));
            // Converting the button's centre into dialog coordinates lets getDeepestComponentAt
            // report what would really receive a click there; only the button itself passes.
            Point p = SwingUtilities.convertPoint(b, b.getWidth() / 2, b.getHeight() / 2, d);
            assertEquals(b, SwingUtilities.getDeepestComponentAt(d, p.x, p.y));
        });
        Gui.click(d, "取消");
        Gui.closed("域");
    }

    @Test
    public void ctrlClickKeepsTheDateFormatSelected() {
        FocusPanel doc = newText("", 0);
        Gui.menu("插入", "日期和时间");
        Dialog d = Gui.dialog("日期和时间");
        Gui.onEdt(() -> {
            // The format list is the only list with more than ten entries; the cell clicked is the
            // one already selected.
            EList list = Gui.find(d, EList.class, l -> l.getModel().getSize() > 10);
            Rectangle r = list.getCellBounds(list.getSelectedIndex(), list.getSelectedIndex());
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                // Press and release go straight to the list with Ctrl held, the gesture that
                // toggles a selected cell in a list allowing several selections.
                list.dispatchEvent(new MouseEvent(list, id, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK,
                    r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
            }
        });
        Gui.click(d, "确定");
        Gui.closed("日期和时间");
        // Inserted text after OK shows a format was still selected.
        assertTrue(core(doc).getText().length() > 0);
    }

    @Test
    public void markIndexEntryButtonsTakeTheClick() {
        newText("苹果", 0);
        Gui.menu("引用", "标记索引项");
        Dialog d = Gui.dialog("标记索引项");
        Gui.onEdt(() -> {
            JButton b = Gui.find(d, JButton.class, x -> "取消".equals(x.getText()));
            Point p = SwingUtilities.convertPoint(b, b.getWidth() / 2, b.getHeight() / 2, d);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                // Posting to the system queue with coordinates in the dialog sends the press and
                // release through normal AWT dispatch rather than straight to the button; the
                // dialog closing shows 取消 received the click.
                d.getToolkit().getSystemEventQueue().postEvent(new MouseEvent(d, id, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            }
        });
        Gui.closed("标记索引项");
    }

    /** Button text's caption fits between its insets, and the button lies inside its panel. */
    private static void fits(Dialog d, String text) {
        Gui.onEdt(() -> {
            JButton b = Gui.find(d, JButton.class, x -> text.equals(x.getText()));
            java.awt.Insets in = b.getInsets();
            // The room inside the insets must be at least the caption's drawn width, or the
            // caption would be cut short.
            assertTrue(text, b.getWidth() - in.left - in.right >= b.getFontMetrics(b.getFont()).stringWidth(text));
            // The button's right edge must not pass its parent's width.
            assertTrue(text, b.getX() + b.getWidth() <= b.getParent().getWidth());
        });
    }

    @Test
    public void buttonCaptionsFitTheWidthTheLayoutGives() {
        // Offsets 0 and 2 select 苹果 before the dialog opens.
        Gui.newText("苹果", 0, 2);
        Gui.menu("引用", "标记索引项");
        Dialog d = Gui.dialog("标记索引项");
        fits(d, "标记全部(A)");
        Gui.click(d, "取消");
        Gui.closed("标记索引项");
        // With the first dialog closed, the second dialog is checked the same way.
        Gui.menu("插入", "公文域");
        Dialog f = Gui.dialog("公文域");
        fits(f, "公文校验(C)");
        Gui.click(f, "取消");
        Gui.closed("公文域");
    }
}
