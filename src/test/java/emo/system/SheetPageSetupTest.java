/*
 * Drives the 文件 > 页面设置 dialog on a new workbook and checks the settings it stores on the active
 * sheet as a PageSettings property, read back by numeric keys. The tab and range helpers switch
 * tabs and find range fields on the event thread; range counts only showing ERange fields, so its
 * index depends on the selected tab. Validation tests turn MessageBox silence off so that message
 * boxes really appear, queue the OK click, read each message and press its OK, and restore silence
 * in finally even when an assertion fails.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.core.model.Workbook2;
import app.print.PageSettings;

import emo.ebeans.ERange;
import emo.ebeans.ESpinner;
import emo.ebeans.ETabbedPane;

import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Page setup: page and sheet options are stored on the current sheet.
 */
public class SheetPageSetupTest {
    static ERange range(Dialog d, int index) {
        int[] n = {0};
        // && short-circuits, so n[0] grows only for showing fields, and fields on hidden tabs
        // never shift the index.
        return Gui.find(d, ERange.class, x -> x.isShowing() && n[0]++ == index);
    }

    static void tab(Dialog d, String title) {
        ETabbedPane tabs = Gui.find(d, ETabbedPane.class, x -> true);
        // Selects by tab title, so a change in tab order does not matter.
        Gui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(title)));
    }

    @Test
    public void printAreaOrientationAndScaleAreStoredOnTheSheet() {
        FocusPanel doc = SheetProtectionTest.newBook(0, 0, 0, 0);
        Gui.menu("文件", "页面设置");
        Dialog d = Gui.dialog("页面设置");
        Gui.click(d, "横向");
        tab(d, "工作表");
        // On the 工作表 tab, showing range 0 is the print area and range 1 the title rows;
        // invalidTitlesOrMarginsKeepTheDialogOpen uses range 2 for the title columns.
        ERange area = range(d, 0), rows = range(d, 1);
        ESpinner scale = Gui.find(d, ESpinner.class, x -> x.isShowing());
        Gui.onEdt(() -> {
            area.setText("$A$1:$D$20");
            rows.setText("$1:$1");
            scale.setValue(80);
        });
        Gui.click(d, "确定");
        Gui.closed("页面设置");
        // Property 7 is absent until OK succeeds, as the second test shows; each value is checked
        // under the key this test expects it stored at.
        PageSettings s = (PageSettings) ((Workbook2) doc.document).getActiveSheet().getProperty(7);
        assertEquals("$A$1:$D$20", s.getObject(772));
        assertEquals("$1:$1", s.getObject(773));
        assertEquals(80, s.getInt(259));
        assertEquals(emo.file.print.PrintConstants.LANDSCAPE, s.getInt(285));
        assertEquals(7, doc.commands.get(doc.commands.size() - 1)[0]);
        // Reopening the dialog shows the stored values again on both tabs.
        Gui.menu("文件", "页面设置");
        d = Gui.dialog("页面设置");
        tab(d, "工作表");
        assertEquals("$A$1:$D$20", range(d, 0).getText());
        tab(d, "页面");
        assertTrue(Gui.find(d, JRadioButton.class, b -> b.getText().startsWith("横向")).isSelected());
        Gui.click(d, "取消");
        Gui.closed("页面设置");
    }

    @Test
    public void invalidTitlesOrMarginsKeepTheDialogOpen() {
        FocusPanel doc = SheetProtectionTest.newBook(0, 0, 0, 0);
        Gui.menu("文件", "页面设置");
        Dialog d = Gui.dialog("页面设置");
        tab(d, "工作表");
        ERange cols = range(d, 2);
        // Text that is not a reference in the title columns field makes OK fail validation.
        Gui.onEdt(() -> cols.setText("左边两列"));
        // the message names the reference, not the margins
        MessageBox.setSilent(false);
        try {
            // Queued with invokeLater so the test thread is not held while the modal message box
            // it opens waits for an answer.
            SwingUtilities.invokeLater(() -> Gui.find(d, JButton.class, b -> "确定".equals(b.getText())).doClick(0));
            Dialog message = Gui.dialog("提示");
            // The message text is the first non-empty label in the 提示 box and must mention 引用.
            assertTrue(Gui.find(message, JLabel.class, l -> l.getText() != null && !l.getText().isEmpty()).getText().contains("引用"));
            Gui.click(message, "确定");
        } finally {
            MessageBox.setSilent(true);
        }
        Gui.pause(300);
        assertTrue(d.isShowing());
        Gui.onEdt(() -> cols.setText("$A:$B"));
        tab(d, "页面");
        ESpinner top = Gui.find(d, ESpinner.class, x -> x.isShowing());
        Gui.onEdt(() -> top.setValue(100));
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        // A top margin of 100 is refused too, and nothing has been stored on the sheet yet.
        assertNull(((Workbook2) doc.document).getActiveSheet().getProperty(7));
        Gui.onEdt(() -> top.setValue(2));
        Gui.click(d, "确定");
        Gui.closed("页面设置");
        // With a margin of 2 and a valid column range OK succeeds, and the columns are stored.
        assertEquals("$A:$B", ((PageSettings) ((Workbook2) doc.document).getActiveSheet().getProperty(7)).getObject(774));
    }

    /** The text of the message box showing now; presses its OK. */
    static String message() {
        Dialog message = Gui.dialog("提示");
        String text = Gui.find(message, JLabel.class, l -> l.getText() != null && !l.getText().isEmpty()).getText();
        Gui.click(message, "确定");
        // Waits until the box is gone, so a following call finds the next message rather than this
        // one.
        Gui.await(() -> !message.isShowing());
        return text;
    }

    @Test
    public void marginsThatDoNotFitAndBadTitlesEachGetTheirMessage() {
        SheetProtectionTest.newBook(0, 0, 0, 0);
        Gui.menu("文件", "页面设置");
        Dialog d = Gui.dialog("页面设置");
        tab(d, "工作表");
        ERange rows = range(d, 1);
        Gui.onEdt(() -> rows.setText("顶端两行"));
        tab(d, "页面");
        ESpinner top = Gui.find(d, ESpinner.class, x -> x.isShowing());
        // Both the margin of 28 and the bad title rows are invalid; the two messages come in
        // order, margins first and then the reference, each read by its own message call.
        Gui.onEdt(() -> top.setValue(28));
        MessageBox.setSilent(false);
        try {
            SwingUtilities.invokeLater(() -> Gui.find(d, JButton.class, b -> "确定".equals(b.getText())).doClick(0));
            assertTrue(message().contains("页边距"));
            assertTrue(message().contains("引用"));
        } finally {
            MessageBox.setSilent(true);
        }
        assertTrue(d.isShowing());
        Gui.click(d, "取消");
        Gui.closed("页面设置");
    }
}
