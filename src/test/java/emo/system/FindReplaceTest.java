/*
 * Drives the word processor's find, replace and go-to dialogs through the Swing event thread, then
 * checks the document's text and selection offsets. Each test makes a new text document with
 * Gui.newText and opens a dialog from the Edit menu with open, which also stores it in the dialog
 * field so the @After method can cancel it if a test leaves it showing. The helpers type into
 * combo boxes found through their labels, set the search options, press buttons and then flush the
 * event queue, and read the selection back on the event thread. Expected offsets count characters
 * of the test text, and a newline counts as one.
 */
package emo.system;

import static emo.system.Gui.core;
import static emo.system.Gui.newText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.EList;
import emo.ebeans.ETextField;

import java.awt.Dialog;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;

import org.junit.After;
import org.junit.Test;

/**
 * Find and replace (编辑 > 查找, 替换, 定位, repeat find) and the macro find dialog: open from the menu, give input, press buttons, check the document.
 */
public class FindReplaceTest {
    /**
     * Title shared by the find, replace and go-to dialogs, so open and close wait on the same
     * window whichever menu item opened it.
     */
    private static final String TITLE = "查找与替换";

    private Dialog dialog;

    @After
    public void close() {
        // Only a dialog that is still showing is cancelled, so a test that already closed it, or
        // never opened one, passes through untouched.
        if (dialog != null && dialog.isShowing()) {
            // The cancel button is clicked on the event thread, and Gui.closed then blocks until
            // the window is gone so the next test starts with no dialog open.
            Gui.onEdt(() -> ((EDialog) dialog).cancel.doClick(0));
            Gui.closed(TITLE);
        }
    }

    /** Last item named label in the Edit menu ("替换" appears twice: the macro editor's comes first). */
    private Dialog open(String label) {
        Gui.onEdt(() -> {
            JMenu menu = null;
            // The loop never breaks, so the last top-level menu whose text equals 编辑 is the one
            // kept.
            for (int i = 0; i < Gui.start().getMainFrame().getJMenuBar().getMenuCount(); i++) {
                JMenu m = Gui.start().getMainFrame().getJMenuBar().getMenu(i);
                menu = m.getText().equals("编辑") ? m : menu;
            }
            JMenuItem item = null;
            // Likewise the last matching item wins, which picks the document's own 替换 over the
            // macro editor's earlier entry; separators come back as null items and are skipped.
            for (int i = 0; i < menu.getItemCount(); i++) {
                item = menu.getItem(i) != null && label.equals(menu.getItem(i).getText()) ? menu.getItem(i) : item;
            }
            // The click happens inside the event-thread task, and Gui.dialog then waits for the
            // titled window to appear.
            item.doClick(0);
        });
        return dialog = Gui.dialog(TITLE);
    }

    /** Combo box labeled label (find what, replace with, bookmark name). */
    private static EComboBox combo(Dialog d, String label) {
        // The label must be showing, because the dialog keeps hidden panels whose labels contain
        // the same text; getLabelFor yields the combo box bound to that label.
        return (EComboBox) Gui.find(d, JLabel.class, l -> l.isShowing() && l.getText().contains(label)).getLabelFor();
    }

    private static void type(Dialog d, String label, String text) {
        // Writes straight into the combo's editor field, so the text is in place without selecting
        // from the list.
        Gui.onEdt(() -> combo(d, label).editor.setText(text));
    }

    private static void press(Dialog d, String button) {
        // After the click, the empty task on the event thread returns only once the events queued
        // by the click have run, so the following assertions see the result.
        Gui.click(d, button);
        Gui.onEdt(() -> { });
    }

    private static int[] selection(FocusPanel doc) {
        int[] s = new int[2];
        // Start and end are read in two separate event-thread calls into a shared array; nothing
        // else runs on the document between them in these tests.
        Gui.onEdt(() -> s[0] = core(doc).getSelectionStart());
        Gui.onEdt(() -> s[1] = core(doc).getSelectionEnd());
        return s;
    }

    /** Expands the search options and sets direction (0 down, 1 up, 2 all), match case, whole words and wildcards. */
    private static void options(Dialog d, int direction, boolean matchCase, boolean wholeWord, boolean wildcard) {
        Gui.onEdt(() -> {
            // One toggle button shows 高级 while the options are collapsed and 常规 while they are
            // expanded; it is clicked only in the first case, so repeated calls leave the panel
            // open.
            javax.swing.AbstractButton more = Gui.find(d, javax.swing.AbstractButton.class,
                b -> b.isShowing() && b.getText() != null && (b.getText().startsWith("高级") || b.getText().startsWith("常规")));
            if (more.getText().startsWith("高级")) {
                more.doClick(0);
            }
        });
        // The options are set in a second event-thread task so the check boxes added by the
        // expansion are already showing.
        Gui.onEdt(() -> {
            check(d, "使用通配符", wildcard);
            check(d, "区分大小写", matchCase);
            check(d, "整个单词匹配", wholeWord);
            // The direction combo is the showing one whose first item is 向下; its index is taken
            // straight from the direction argument.
            Gui.find(d, JComboBox.class, c -> c.isShowing() && "向下".equals(c.getItemAt(0))).setSelectedIndex(direction);
        });
    }

    /** Gives focus to the input field labeled label (waits up to 2 seconds). */
    private static void focus(Dialog d, String label) {
        Gui.onEdt(() -> combo(d, label).editor.requestFocusInWindow());
        // Polls 40 times at 50 ms, giving up silently after about 2 seconds, because focus changes
        // arrive asynchronously.
        for (int i = 0; i < 40 && !combo(d, label).editor.isFocusOwner(); i++) {
            Gui.pause(50);
        }
    }

    /** The popup menu shown. */
    private static javax.swing.JPopupMenu popup() {
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            javax.swing.JPopupMenu[] found = new javax.swing.JPopupMenu[1];
            // Only showing windows with a root pane can hold a Swing popup in their layered pane.
            if (w.isShowing() && w instanceof javax.swing.RootPaneContainer) {
                try {
                    found[0] = Gui.find(((javax.swing.RootPaneContainer) w).getLayeredPane(), javax.swing.JPopupMenu.class,
                        m -> m.isShowing());
                } catch (AssertionError e) {
                    // Not in this window
                }
            }
            if (found[0] != null) {
                return found[0];
            }
        }
        // Reached when no showing window holds a showing popup.
        throw new AssertionError("no popup menu");
    }

    private static void check(Dialog d, String text, boolean on) {
        ECheckBox box = Gui.find(d, ECheckBox.class, b -> b.isShowing() && b.getText().contains(text));
        // A box is clicked only when its state differs and it is enabled; a disabled box keeps
        // whatever state it has.
        if (box.isSelected() != on && box.isEnabled()) {
            box.doClick(0);
        }
    }

    /**
     * Matches 0-5, 14-19 (Apple, case ignored), 29-34 (inside pineapple), 35-40 (inside apples)
     * and 42-47; the sixth press leaves 42-47 selected because the search has come round to where
     * it began.
     */
    @Test
    public void findNextWalksTheMatchesAndStopsWhenTheSearchComesRound() {
        FocusPanel doc = newText("apple pie and Apple tart\npineapple apples apple.", 0, 0);
        Dialog d = open("查找");
        type(d, "查找内容", "apple");
        options(d, 2, false, false, false);
        int[][] expected = {{0, 5}, {14, 19}, {29, 34}, {35, 40}, {42, 47}, {42, 47}};
        for (int[] e : expected) {
            press(d, "查找下一个");
            assertArrayEquals(e, selection(doc));
        }
        // Match case, whole words, up: searching back from before pineapple finds only the apple at the start of the first line
        Gui.onEdt(() -> core(doc).select(25, 25));
        options(d, 1, true, true, false);
        press(d, "查找下一个");
        assertArrayEquals(new int[] {0, 5}, selection(doc));
        // Pressing again from the first match finds nothing more, so the selection stays at 0-5.
        press(d, "查找下一个");
        assertArrayEquals(new int[] {0, 5}, selection(doc));
    }

    /**
     * Both tart-plus-paragraph-mark matches, tart then newline, become cake then tab, joining the
     * three paragraphs into one line.
     */
    @Test
    public void replaceAllTurnsParagraphMarksIntoTabsAndUndoesInOneStep() {
        FocusPanel doc = newText("tart\napple tart\nend", 0, 0);
        Dialog d = open("替换");
        options(d, 2, false, false, false);
        type(d, "查找内容", "tart^p");
        type(d, "替换内容", "cake^t");
        press(d, "全部替换");
        assertEquals("cake\tapple cake\tend", core(doc).getText());
        // undo must return true and bring back the whole original text in a single step.
        Gui.onEdt(() -> assertTrue(doc.undo()));
        assertEquals("tart\napple tart\nend", core(doc).getText());
    }

    /**
     * The document starts with the first aa, offsets 0-2, selected.
     */
    @Test
    public void replaceChangesTheSelectedMatchAndSelectsTheNext() {
        FocusPanel doc = newText("aa bb aa bb", 0, 2);
        Dialog d = open("替换");
        options(d, 0, false, false, false);
        type(d, "查找内容", "aa");
        type(d, "替换内容", "ccc");
        press(d, "替换");
        assertEquals("ccc bb aa bb", core(doc).getText());
        // After ccc replaces the first aa, the text reads ccc, space, bb, space, aa, so the next
        // aa sits at 7-9.
        assertArrayEquals(new int[] {7, 9}, selection(doc));
    }

    /**
     * With wildcards on, the two bracketed groups capture a word and the number after it, and the
     * replacement puts them back in swapped order; 3 plums stays as it is because its digits come
     * before the word.
     */
    @Test
    public void wildcardReplaceReordersTheFoundExpressions() {
        FocusPanel doc = newText("apple 12, pear 7, 3 plums", 0, 0);
        Dialog d = open("替换");
        options(d, 2, false, false, true);
        type(d, "查找内容", "(<[a-z]@) ([0-9]@)");
        type(d, "替换内容", "\\2 \\1");
        press(d, "全部替换");
        assertEquals("12 apple, 7 pear, 3 plums", core(doc).getText());
    }

    /**
     * Full-width ａｐｐｌｅ sits at 0-5; the test expects it to match half-width apple once the
     * wildcard box has been turned on and off again.
     */
    @Test
    public void afterWildcardsAreTurnedOffFullWidthLettersMatchAgain() {
        FocusPanel doc = newText("ａｐｐｌｅ apple", 0, 0);
        Dialog d = open("查找");
        options(d, 2, false, false, false);
        Gui.onEdt(() -> check(d, "区分全/半角", true));
        options(d, 2, false, false, true);
        options(d, 2, false, false, false);
        type(d, "查找内容", "apple");
        press(d, "查找下一个");
        assertArrayEquals(new int[] {0, 5}, selection(doc));
        // Ticks the width box again at the end, in the same way as before the search.
        Gui.onEdt(() -> check(d, "区分全/半角", true));
    }

    /**
     * The document text holds the literal ^k and ^p sequences, so any replacement would show up in
     * the final assertion.
     */
    @Test
    public void badSpecialCharactersAreRefusedAndNothingIsReplaced() {
        FocusPanel doc = newText("a^kb a^pb", 0, 0);
        Dialog d = open("替换");
        options(d, 2, false, false, false);
        type(d, "查找内容", "a^k");
        type(d, "替换内容", "x");
        press(d, "全部替换");
        // With wildcards, ^p is not a valid special character
        options(d, 2, false, false, true);
        type(d, "查找内容", "a^p");
        press(d, "全部替换");
        assertEquals("a^kb a^pb", core(doc).getText());
    }

    /**
     * Case matching is on so only lowercase x is searched; the test expects the x at offset 3 to
     * survive inside the entry applied before the dialog opens.
     */
    @Test
    public void replaceAllLeavesReadOnlyDocumentFieldsAlone() {
        FocusPanel doc = newText("x1 x2 x3", 0, 0);
        Gui.onEdt(() -> core(doc).apply(75, 3,
            new app.zaltedex.ui.DomainEntry("编号", 3, 5, false, true, true, null)));
        Dialog d = open("替换");
        options(d, 2, true, false, false);
        type(d, "查找内容", "x");
        type(d, "替换内容", "y");
        press(d, "全部替换");
        assertEquals("y1 x2 y3", core(doc).getText());
    }

    @Test
    public void findAllHighlightsTheMatchesOfTheChosenRangeOnly() {
        FocusPanel doc = newText("note one\nnote two\nmain note", 0, 0);
        Gui.onEdt(() -> {
            SimpleAttributeSet note = new SimpleAttributeSet();
            note.addAttribute(DocumentCore.NOTE, "footnotes");
            // Marks the paragraphs covering offsets 0 to 15, that is note one and note two, as
            // footnote text; main note stays in the main document.
            core(doc).getContent().setParagraphAttributes(0, 15, note, false);
        });
        Dialog d = open("查找");
        options(d, 2, false, false, false);
        type(d, "查找内容", "note");
        Gui.onEdt(() -> check(d, "突出显示所有", true));
        // The range combo is the enabled, showing one whose first item is 主文档; choosing 脚注 limits
        // Find All to the two marked paragraphs.
        Gui.onEdt(() -> Gui.find(d, JComboBox.class, c -> c.isShowing() && ((EComboBox) c).isEnabled()
            && "主文档".equals(c.getItemAt(0))).setSelectedItem("脚注"));
        press(d, "查找全部");
        JTextPane view = (JTextPane) doc.getView();
        // Counts only highlights drawn by a DefaultHighlightPainter of the colour 0xFFF080, so
        // other highlights such as the selection are left out of the count of 2.
        Gui.onEdt(() -> assertEquals(2, java.util.Arrays.stream(view.getHighlighter().getHighlights())
            .filter(h -> h.getPainter() instanceof javax.swing.text.DefaultHighlighter.DefaultHighlightPainter
                && new java.awt.Color(0xFFF080).equals(((javax.swing.text.DefaultHighlighter.DefaultHighlightPainter) h
                .getPainter()).getColor())).count()));
        // Find All also selects the first match in range, note at 0-4.
        assertArrayEquals(new int[] {0, 4}, selection(doc));
        Gui.onEdt(() -> assertTrue(Gui.find(d, JLabel.class, l -> l.getText() != null && l.getText().contains("找到 2 个"))
            .isShowing()));
    }

    @Test
    public void aStyleChosenAsFormatLimitsTheFindToItsParagraphs() {
        FocusPanel doc = newText("Title one\nbody Title", 0, 0);
        // Gives the first paragraph the style at index 1 of the paragraph settings, which the test
        // then picks in the style list as 标题 1.
        Gui.onEdt(() -> core(doc).getContent().setLogicalStyle(0, core(doc).getParagraphSettings().getStyle(1)));
        Dialog d = open("查找");
        options(d, 2, false, false, false);
        type(d, "查找内容", "Title");
        // The format dialog sets the side being edited: focus is on find what
        focus(d, "查找内容");
        Gui.click(d, "格式");
        Gui.onEdt(() -> { });
        // 格式 opens a popup menu instead of a dialog, so the popup is looked up before its 样式(S)...
        // item is clicked.
        Gui.click(popup(), "样式(S)...");
        Dialog styles = Gui.dialog("查找样式");
        Gui.onEdt(() -> Gui.find(styles, EList.class, l -> true).setSelectedValue("标题 1", false));
        Gui.click(styles, "确定");
        Gui.closed("查找样式");
        // The style shows up as a label under the find box once the style dialog has closed.
        Gui.onEdt(() -> assertTrue(Gui.find(d, JLabel.class, l -> "样式: 标题 1".equals(l.getText())).isShowing()));
        press(d, "查找下一个");
        assertArrayEquals(new int[] {0, 5}, selection(doc));
        // The Title in the second paragraph has the wrong style, so the second press leaves 0-5
        // selected.
        press(d, "查找下一个");
        assertArrayEquals(new int[] {0, 5}, selection(doc));
        focus(d, "查找内容");
        press(d, "不限定格式");
        press(d, "查找下一个");
        // With the format limit removed, the next match is Title after body, at 15-20.
        assertArrayEquals(new int[] {15, 20}, selection(doc));
    }

    /**
     * The text is first, newline, second, newline, third, newline; the bookmark is at 8 inside
     * second and the table is inserted at 19, the end of the text.
     */
    @Test
    public void goToMovesToTheLineTheBookmarkAndTheNextTable() {
        FocusPanel doc = newText("first\nsecond\nthird\n", 0, 0);
        Gui.onEdt(() -> {
            core(doc).addBookmark("mark", 8);
            core(doc).insertTable(19, 2, 2);
        });
        Dialog d = open("定位");
        EList targets = Gui.find(d, EList.class, l -> true);
        // The test expects target index 2 to take a line number, 3 a bookmark name and 8 to move
        // to the next table.
        Gui.onEdt(() -> targets.setSelectedIndex(2));
        // The line number field is the showing text field that is not a combo box editor.
        Gui.onEdt(() -> Gui.find(d, ETextField.class, f -> f.isShowing() && !(f.getParent() instanceof JComboBox))
            .setText("3"));
        press(d, "定位");
        assertArrayEquals(new int[] {13, 13}, selection(doc));
        Gui.onEdt(() -> targets.setSelectedIndex(3));
        Gui.onEdt(() -> combo(d, "书签").editor.setText("mark"));
        press(d, "定位");
        assertArrayEquals(new int[] {8, 8}, selection(doc));
        // Missing bookmark: a message, the caret stays
        Gui.onEdt(() -> combo(d, "书签").editor.setText("nope"));
        press(d, "定位");
        assertArrayEquals(new int[] {8, 8}, selection(doc));
        Gui.onEdt(() -> targets.setSelectedIndex(8));
        press(d, "下一处");
        assertArrayEquals(new int[] {19, 19}, selection(doc));
    }

    /**
     * one occurs at 0-3, 8-11 and 16-19; the dialog finds the first, then 重复查找 from the menu goes
     * on to the others.
     */
    @Test
    public void repeatFindGoesOnWithTheLastSearchWithoutTheDialog() {
        FocusPanel doc = newText("one two one two one", 0, 0);
        Dialog d = open("查找");
        options(d, 2, false, false, false);
        type(d, "查找内容", "one");
        press(d, "查找下一个");
        // Closing here means the repeats run with no dialog on screen; the @After check then finds
        // it not showing.
        close();
        Gui.menuAndWait("编辑", "重复查找");
        assertArrayEquals(new int[] {8, 11}, selection(doc));
        Gui.menuAndWait("编辑", "重复查找");
        assertArrayEquals(new int[] {16, 19}, selection(doc));
    }

    @Test
    public void macroFindDialogSetsTheTextsOfTheOpenDialog() {
        FocusPanel doc = newText("cat and dog", 0, 0);
        // The macro gets the find dialog from the program's macro root object
        vba.word.dialog.FindReplaceDialog macro = Gui.start().getMacroRoot().getFindReplaceDialog();
        // Does nothing while the dialog is not open
        macro.setFind("nothing");
        Dialog d = open("替换");
        Gui.onEdt(() -> {
            // Set on the event thread while the replace dialog is showing, so the values go into
            // its boxes.
            macro.setFind("dog");
            macro.setReplace("fox");
        });
        Gui.onEdt(() -> assertEquals("dog", combo(d, "查找内容").editor.getText()));
        options(d, 2, false, false, false);
        press(d, "全部替换");
        assertEquals("cat and fox", core(doc).getText());
    }
}
