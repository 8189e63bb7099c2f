package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.data.labels.TagRecord;
import app.document.model.core.DocumentCore;
import app.merge.output.MergePrinter;
import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EList;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;

import java.awt.Dialog;
import java.util.List;

import org.junit.Test;

/**
 * Labels: opens the labels dialog from the "工具" menu, picks a label product, creates a label document or prints.
 */
public class LabelsTest {
    private static Dialog openLabels() {
        Gui.start();
        Gui.newDocument(1);
        Gui.menu("工具", "标签");
        return Gui.dialog("标签");
    }

    private static EComboBox groups(Dialog d) {
        return Gui.find(d, EComboBox.class, c -> "默认标签".equals(c.getItemAt(0)));
    }

    /** Picks item row of group group in the label options dialog. */
    private static void choose(Dialog select, int group, int row) {
        Gui.onEdt(() -> {
            groups(select).setSelectedIndex(group);
            Gui.find(select, EList.class, x -> true).setSelectedIndex(row);
        });
    }

    @Test
    public void singleLabelGoesToItsCellOfANewDocument() {
        Dialog d = openLabels();
        FocusPanel before = Gui.start().getActiveDocument();
        Gui.click(d, "选项(O)...");
        Dialog select = Gui.dialog("标签选项");
        choose(select, 0, 0);
        Gui.click(select, "确定");
        Gui.closed("标签选项");
        Gui.onEdt(() -> {
            Gui.find(d, ETextArea.class, x -> true).setText("张三\n北京市");
            Gui.find(d, ERadioButton.class, r -> r.getText().startsWith("单个标签")).doClick(0);
            Gui.find(d, ESpinner.class, s -> s.isEnabled()).setValue(2);
        });
        Gui.click(d, "新建文档");
        Gui.closed("标签");
        FocusPanel out = Gui.start().getActiveDocument();
        assertNotSame(before, out);
        String[] rows = ((DocumentCore) out.document).getText().split("\n");
        assertEquals(8, rows.length);
        assertEquals("\t\t", rows[0]);
        assertEquals("张三\u000b北京市\t\t", rows[1]);
        assertTrue(((DocumentCore) out.document).getParagraph(1).getAttributes().isDefined(DocumentCore.TABLE));
        assertEquals(133, before.commands.get(before.commands.size() - 1)[0]);
    }

    @Test
    public void letterSheetHasTenRowsAndARowPastThemIsTheLast() {
        Dialog d = openLabels();
        Gui.click(d, "选项(O)...");
        Dialog select = Gui.dialog("标签选项");
        choose(select, 0, 2);
        Gui.click(select, "确定");
        Gui.closed("标签选项");
        Gui.onEdt(() -> {
            Gui.find(d, ETextArea.class, x -> true).setText("王五");
            Gui.find(d, ERadioButton.class, r -> r.getText().startsWith("单个标签")).doClick(0);
            Gui.find(d, ESpinner.class, s -> s.isEnabled()).getEditor().setText("99");
        });
        Gui.click(d, "新建文档");
        Gui.closed("标签");
        String[] rows = ((DocumentCore) Gui.start().getActiveDocument().document).getText().split("\n");
        assertEquals(10, rows.length);
        assertEquals("王五\t\t", rows[9]);
    }

    @Test
    public void newProductNeedsANameAndIsPrintedOnAFullPage() {
        Dialog d = openLabels();
        Gui.onEdt(() -> Gui.find(d, ETextArea.class, x -> true).setText("李四"));
        Gui.click(d, "选项(O)...");
        Dialog select = Gui.dialog("标签选项");
        choose(select, 0, 0);
        Gui.click(select, "新建标签(N)...");
        Dialog item = Gui.dialog("新建标签");
        Gui.onEdt(() -> Gui.find(item, ETextField.class, x -> true).setText(""));
        Gui.click(item, "确定");
        Gui.pause(300);
        Gui.onEdt(() -> Gui.find(item, ETextField.class, x -> true).setText("样品标签"));
        Gui.click(item, "确定");
        Gui.closed("新建标签");
        Gui.onEdt(() -> assertEquals(2, groups(select).getSelectedIndex()));
        Gui.click(select, "确定");
        Gui.closed("标签选项");
        int jobs = MergePrinter.getJobs().size();
        Gui.click(d, "打印");
        Gui.closed("标签");
        List<Object[]> all = MergePrinter.getJobs();
        assertEquals(jobs + 1, all.size());
        Object[] job = all.get(all.size() - 1);
        assertTrue(((String) job[0]).endsWith("样品标签"));
        String page = ((List<?>) job[1]).get(0).toString();
        assertEquals("李四\t李四\t李四", page.split("\n")[0]);
        EmoPrefs.check("样品标签");
    }

    /** Whether the saved recent labels include one named name. */
    private static final class EmoPrefs {
        static void check(String name) {
            emo.doors.settings.DocumentSettings p = Gui.start().getPreferences();
            boolean found = false;
            for (int i = 24; i < p.getSavedTagCount(); i++) {
                found |= p.getSavedTag(i).name.equals(name);
            }
            assertTrue(found);
        }
    }

    @Test
    public void deletingTheLastRecentLabelKeepsAValidChoice() {
        emo.doors.settings.DocumentSettings p = Gui.start().getPreferences();
        Gui.onEdt(() -> {
            p.addSavedTag(new TagRecord("甲", 0, 100, 200, 0));
            p.addSavedTag(new TagRecord("乙", 0, 100, 200, 0));
        });
        int count = p.getSavedTagCount();
        Dialog d = openLabels();
        Gui.click(d, "选项(O)...");
        Dialog select = Gui.dialog("标签选项");
        Gui.onEdt(() -> {
            groups(select).setSelectedIndex(2);
            EList list = Gui.find(select, EList.class, x -> true);
            list.setSelectedIndex(list.getModel().getSize() - 1);
        });
        Gui.click(select, "删除");
        Gui.pause(300);
        Gui.click(select, "取消");
        Gui.closed("标签选项");
        assertEquals(count - 1, p.getSavedTagCount());
        Gui.onEdt(() -> assertEquals(p.getSavedTag(count - 2).name, Gui.find(d, emo.ebeans.ELabel.class,
            l -> l.getText() != null && l.getText().equals(p.getSavedTag(count - 2).name)).getText()));
        Gui.click(d, "取消");
        Gui.closed("标签");
    }

    @Test
    public void userDefinedLabelsCannotBeDeleted() {
        Dialog d = openLabels();
        Gui.click(d, "选项(O)...");
        Dialog select = Gui.dialog("标签选项");
        choose(select, 1, 3);
        Gui.click(select, "确定");
        Gui.closed("标签选项");
        Gui.click(d, "选项(O)...");
        Dialog again = Gui.dialog("标签选项");
        Gui.onEdt(() -> {
            assertEquals(1, groups(again).getSelectedIndex());
            assertFalse(Gui.find(again, EButton.class, b -> b.getText().contains("删除")).isEnabled());
        });
        Gui.click(again, "取消");
        Gui.closed("标签选项");
        Gui.click(d, "取消");
        Gui.closed("标签");
    }
}
