/*
 * Drives the 索引和目录 dialog on new text documents and checks the field code it inserts at the start
 * of the text. open posts the menu click and picks a page; the tests use 0 for the index, 1 for
 * the TOC and 2 for the table of figures. Option dialogs are opened with clickShowing, and edits
 * are committed by firing focus-lost listeners directly. Refused input shows up as the dialog
 * staying open after 确定. shot saves screen captures only when the shots system property is set.
 */
package emo.system;

import static emo.system.Gui.core;
import static emo.system.Gui.newText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ESpinner;
import emo.ebeans.ETabbedPane;
import emo.ebeans.ETextField;

import java.awt.Dialog;

import org.junit.Test;

/**
 * 引用 > 索引和目录: the TOC, index and table of figures pages, TOC options and table of figures options.
 */
public class IndexTocTest {
    static void shot(String name) {
        // Without the shots property the method returns at once, so normal runs take no captures.
        if (System.getProperty("shots") == null) {
            return;
        }
        try {
            // The sleep gives the screen time to repaint before the external import command
            // captures the root window.
            Thread.sleep(400);
            new ProcessBuilder("import", "-window", "root", "/tmp/w6/" + name + ".png").start().waitFor();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Dialog open(int tab) {
        // Gui.menu returns at once, so the modal dialog does not block this thread; the page is
        // chosen on the event thread once the dialog shows.
        Gui.menu("引用", "索引和目录");
        Dialog d = Gui.dialog("索引和目录");
        Gui.onEdt(() -> Gui.find(d, ETabbedPane.class, t -> true).setSelectedIndex(tab));
        return d;
    }

    @Test
    public void tocTabInsertsATocFieldAndSetsTheTocFormat() {
        FocusPanel doc = newText("第一章\n正文\n", 0, 0);
        Dialog d = open(1);
        // Show levels set to 2 appears in the code as \o "1-2".
        Gui.onEdt(() -> level(d).setValue(2.0));
        // The combo box is told apart from the dialog's other combo boxes by being showing and
        // having exactly seven items.
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> c.isShowing() && c.getItemCount() == 7).setSelectedIndex(2));
        shot("w1-toc");
        Gui.click(d, "确定");
        Gui.closed("索引和目录");
        assertTrue(core(doc).getText().startsWith("TOC \\o \"1-2\" \\h \\l \"3\""));
        assertEquals(86, core(doc).getContent().getCharacterElement(0).getAttributes().getAttribute(DocumentCore.FIELD));
        assertEquals(1, core(doc).getParagraphSettings().getFormats()[1]);
        // Undoes the inserted TOC first, then the TOC format
        Gui.menuAndWait("编辑", "撤销");
        assertEquals("第一章\n正文\n", core(doc).getText());
        Gui.menuAndWait("编辑", "撤销");
        assertEquals(0, core(doc).getParagraphSettings().getFormats()[1]);
    }

    @Test
    public void tocOptionsMapStylesToOtherLevels() {
        FocusPanel doc = newText("正文\n", 0, 0);
        Dialog d = open(1);
        clickShowing(d, "选项(O)...");
        Dialog o = Gui.dialog("目录选项");
        Gui.onEdt(() -> {
            java.util.List<ETextField> fields = new java.util.ArrayList<ETextField>();
            collect(o, fields);
            // Indexes follow collect's depth-first order of number fields: the second field gets 1
            // and the third is cleared. Both are committed through focus-lost, which yields the \t
            // list checked below.
            commit(fields.get(1), "1");
            commit(fields.get(2), "");
        });
        shot("w3-options");
        Gui.click(o, "确定");
        Gui.closed("目录选项");
        Gui.click(d, "确定");
        Gui.closed("索引和目录");
        assertTrue(core(doc).getText(), core(doc).getText().startsWith("TOC \\t \"标题 1,1,标题 2,1\" \\h"));
    }

    @Test
    public void levelOutsideOneToNineIsDropped() {
        FocusPanel doc = newText("正文\n", 0, 0);
        Dialog d = open(1);
        Gui.onEdt(() -> level(d).setValue(2.0));
        clickShowing(d, "选项(O)...");
        Dialog o = Gui.dialog("目录选项");
        Gui.onEdt(() -> {
            java.util.List<ETextField> fields = new java.util.ArrayList<ETextField>();
            collect(o, fields);
            // This text is set without a focus-lost commit. The expected code keeps only the \o
            // range from the show levels.
            fields.get(2).setText("12");
        });
        Gui.click(o, "确定");
        Gui.closed("目录选项");
        Gui.click(d, "确定");
        Gui.closed("索引和目录");
        assertTrue(core(doc).getText(), core(doc).getText().startsWith("TOC \\o \"1-2\" \\h"));
    }

    @Test
    public void showLevelBelowOneIsPulledBackToOne() {
        FocusPanel doc = newText("正文\n", 0, 0);
        Dialog d = open(1);
        // The editor is committed through focus-lost, where 0 is pulled back to 1, so the code
        // reads \o "1-1".
        Gui.onEdt(() -> commit(level(d).getEditor(), "0"));
        Gui.onEdt(() -> assertEquals("1", level(d).getEditor().getText()));
        Gui.click(d, "确定");
        Gui.closed("索引和目录");
        assertTrue(core(doc).getText(), core(doc).getText().startsWith("TOC \\o \"1-1\" \\h"));
    }

    /** Show levels of the TOC page (columns on the index page). */
    private static ESpinner level(Dialog d) {
        // The spinner is told apart by the simple class name of its parent, GraphPreview, so
        // renaming that class breaks the lookup.
        return Gui.find(d, ESpinner.class, s -> s.getParent().getClass().getSimpleName().equals("GraphPreview"));
    }

    private static void clickShowing(Dialog d, String text) {
        // This matches the exact text among showing buttons, because Gui.click strips only a
        // trailing mnemonic and so cannot match 选项(O).... The click is posted because it opens a
        // modal options dialog.
        javax.swing.AbstractButton b = Gui.find(d, javax.swing.AbstractButton.class, x -> x.isShowing() && text.equals(x.getText()));
        javax.swing.SwingUtilities.invokeLater(() -> b.doClick(0));
    }

    /** Commits typed text (as when focus leaves the field). */
    private static void commit(ETextField field, String text) {
        // The listeners are called directly with a synthetic FOCUS_LOST event, so no real focus
        // change is needed and the commit happens inside the caller's event-thread task.
        field.setText(text);
        java.awt.event.FocusEvent lost = new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST);
        for (java.awt.event.FocusListener l : field.getFocusListeners()) {
            l.focusLost(lost);
        }
    }

    private static void collect(java.awt.Container c, java.util.List<ETextField> fields) {
        for (java.awt.Component x : c.getComponents()) {
            // Only text fields whose parent is a NumberFieldPanel are gathered, in component
            // order; the search does not go below a match.
            if (x instanceof ETextField && x.getParent() instanceof app.dialog.NumberFieldPanel) {
                fields.add((ETextField) x);
            } else if (x instanceof java.awt.Container) {
                collect((java.awt.Container) x, fields);
            }
        }
    }

    @Test
    public void indexTabWritesColumnsAndRightAlignedPages() {
        FocusPanel doc = newText("正文\n", 0, 0);
        Dialog d = open(0);
        // The first showing spinner on the index page sets the number of columns, so 2 becomes \c
        // "2".
        Gui.onEdt(() -> Gui.find(d, ESpinner.class, s -> s.isShowing()).setValue(2.0));
        Gui.click(d, "页码右对齐");
        shot("w1-index");
        Gui.click(d, "确定");
        Gui.closed("索引和目录");
        assertTrue(core(doc).getText().startsWith("INDEX \\c \"2\" \\e \\t \"1\""));
        assertEquals(81, core(doc).getContent().getCharacterElement(0).getAttributes().getAttribute(DocumentCore.FIELD));
    }

    @Test
    public void indexColumnsAboveFourKeepTheDialogOpen() {
        FocusPanel doc = newText("正文\n", 0, 0);
        Dialog d = open(0);
        // The text is set in the editor without a commit, and seven columns is above four, so 确定
        // is refused.
        Gui.onEdt(() -> Gui.find(d, ESpinner.class, s -> s.isShowing()).getEditor().setText("7"));
        Gui.click(d, "确定");
        Gui.pause(300);
        Gui.onEdt(() -> assertTrue(d.isShowing()));
        Gui.click(d, "取消");
        Gui.closed("索引和目录");
        // Cancelling after the refusal leaves the text as it was.
        assertEquals("正文\n", core(doc).getText());
    }

    @Test
    public void figuresTableFromACaptionStyle() {
        FocusPanel doc = newText("正文\n", 0, 0);
        Dialog d = open(2);
        clickShowing(d, "选项(O)...");
        Dialog o = Gui.dialog("图表目录选项");
        // 样式(S): ends with a colon, so Gui.click strips nothing and the full text must match. This
        // button switches the options to a style before the first style is picked.
        Gui.click(o, "样式(S):");
        Gui.onEdt(() -> Gui.find(o, EComboBox.class, c -> true).setSelectedIndex(0));
        shot("w4-figures");
        Gui.click(o, "确定");
        Gui.closed("图表目录选项");
        Gui.click(d, "确定");
        Gui.closed("索引和目录");
        assertTrue(core(doc).getText(), core(doc).getText().startsWith("TOC \\h \\l \"1\" \\t \"题注\"\\c"));
    }

    @Test
    public void indexCodeEndingInASwitchOpensTheIndexTab() {
        FocusPanel doc = newText("", 0, 0);
        // An index field with code INDEX \r \c is inserted with the caret at 1, so the dialog
        // opens from that field. After 确定 the code must still start with INDEX \r.
        Gui.field(doc, 81, "INDEX \\r \\c", 1);
        Dialog d = open(0);
        Gui.click(d, "确定");
        Gui.closed("索引和目录");
        assertTrue(core(doc).getText(), core(doc).getText().startsWith("INDEX \\r"));
    }
}
