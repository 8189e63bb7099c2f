package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ETextField;

import java.awt.Dialog;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * 文字文档的域、引用和窗体：从菜单打开对话框，给出输入，按确定，检查文档。
 */
public class FieldsMenuTest
{
    /** 新建文字文档，输入 text，选定 start 到 end。 */
    private static FocusPanel newText(String text, int start, int end)
    {
        Gui.start();
        FocusPanel doc = Gui.newDocument(1);
        Gui.onEdt(() -> {
            core(doc).insertText(0, text);
            ((JTextComponent) doc.getView()).select(start, end);
        });
        return doc;
    }

    private static DocumentCore core(FocusPanel doc)
    {
        return (DocumentCore) doc.document;
    }

    /** 标签为 label 的输入框（标签的 labelFor）。 */
    private static ETextField field(Dialog d, String label)
    {
        javax.swing.JLabel l = Gui.find(d, javax.swing.JLabel.class, x -> label.equals(x.getText()));
        return (ETextField) l.getLabelFor();
    }

    @Test
    public void markedIndexEntryFollowsTheSelection()
    {
        FocusPanel doc = newText("我爱苹果。", 2, 4);
        Gui.menu("引用", "标记索引项");
        Dialog d = Gui.dialog("标记索引项");
        Gui.onEdt(() -> {
            assertEquals("苹果", field(d, "主索引项(E):").getText());
            field(d, "次索引项(S):").setText("红");
        });
        Gui.click(d, "加粗");
        Gui.click(d, "标记");
        Gui.onEdt(() -> { });
        Gui.click(d, "关闭");
        Gui.closed("标记索引项");
        assertEquals("我爱苹果XE \"苹果:红\" \\b。", core(doc).getText());
        assertEquals(35, doc.commands.get(doc.commands.size() - 1)[0]);
    }

    @Test
    public void markAllMarksEveryOccurrenceOnce()
    {
        FocusPanel doc = newText("梨和梨", 0, 1);
        Gui.menu("引用", "标记索引项");
        Dialog d = Gui.dialog("标记索引项");
        Gui.click(d, "标记全部");
        Gui.onEdt(() -> { });
        Gui.click(d, "关闭");
        Gui.closed("标记索引项");
        assertEquals("梨XE \"梨\"和梨XE \"梨\"", core(doc).getText());
    }

    @Test
    public void emptyMainEntryMarksNothing()
    {
        FocusPanel doc = newText("空", 0, 0);
        Gui.menu("引用", "标记索引项");
        Dialog d = Gui.dialog("标记索引项");
        Gui.click(d, "标记");
        Gui.pause(300);
        Gui.click(d, "取消");
        Gui.closed("标记索引项");
        assertEquals("空", core(doc).getText());
    }

    @Test
    public void editingAnEntryStartsFromItsCode()
    {
        FocusPanel doc = newText("桃", 1, 1);
        Gui.onEdt(() -> {
            WordInputs.text(doc);
            doc.onDialogResult(java.util.Arrays.asList(0, 87, "XE \"桃:鲜\" \\t \"果\""), 11, 0);
        });
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).setCaretPosition(3));
        Gui.menu("引用", "标记索引项");
        Dialog d = Gui.dialog("修改索引项");
        Gui.onEdt(() -> {
            assertEquals("鲜", field(d, "次索引项(S):").getText());
            assertTrue(Gui.find(d, javax.swing.JRadioButton.class, r -> r.getText().startsWith("交叉引用")).isSelected());
            Gui.find(d, ECheckBox.class, c -> c.getText().startsWith("倾斜")).setSelected(true);
        });
        Gui.click(d, "修改");
        Gui.closed("修改索引项");
        assertEquals("桃XE \"桃:鲜\" \\t \"果\" \\i", core(doc).getText());
    }

    private static void insertNote(FocusPanel doc, int caret)
    {
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).setCaretPosition(caret));
        Gui.menu("引用", "脚注和尾注");
        Gui.click(Gui.dialog("脚注和尾注"), "插入");
        Gui.closed("脚注和尾注");
    }

    @Test
    public void footnotesConvertToRenumberedEndnotes()
    {
        FocusPanel doc = newText("甲乙", 0, 0);
        insertNote(doc, 1);
        insertNote(doc, 3);
        assertEquals("甲1乙2\n1 \n2 ", core(doc).getText());
        Gui.menu("引用", "脚注和尾注");
        Dialog d = Gui.dialog("脚注和尾注");
        Gui.click(d, "转换(C)...");
        Gui.click(Gui.dialog("转换注释"), "确定");
        Gui.closed("转换注释");
        Gui.click(d, "关闭");
        Gui.closed("脚注和尾注");
        assertEquals("甲i乙ii\ni \nii ", core(doc).getText());
        assertEquals("endnotes", core(doc).getParagraph(2).getAttributes().getAttribute(DocumentCore.NOTE));
        assertEquals(2, core(doc).getSetting("endnotes"));
    }

    @Test
    public void captionsAreNumberedInDocumentOrder()
    {
        FocusPanel doc = newText("第一幅\n第二幅", 0, 0);
        Gui.menu("引用", "题注");
        Dialog d = Gui.dialog("题注");
        Gui.onEdt(() -> {
            EComboBox labels = Gui.find(d, EComboBox.class, c -> c.getItemCount() == 6);
            labels.setSelectedItem("图");
            ETextField caption = field(d, "题注(C):");
            assertEquals("图 1", caption.getText());
            caption.setText("图 1：乙");
        });
        Gui.click(d, "确定");
        Gui.closed("题注");
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).setCaretPosition(0));
        Gui.menu("引用", "题注");
        Dialog d2 = Gui.dialog("题注");
        Gui.onEdt(() -> {
            assertEquals("图", Gui.find(d2, EComboBox.class, c -> c.getItemCount() == 6).getSelectedItem());
            field(d2, "题注(C):").setText("图 1：甲");
            Gui.find(d2, EComboBox.class, c -> c.getItemCount() == 2).setSelectedIndex(0);
        });
        Gui.click(d2, "确定");
        Gui.closed("题注");
        assertEquals("图 1：甲\n第一幅\n图 2：乙\n第二幅", core(doc).getText());
        assertEquals("图", core(doc).getParagraph(2).getAttributes().getAttribute("caption"));
    }

    @Test
    public void chapterNumbersRestartCaptionsAtEachHeading()
    {
        FocusPanel doc = newText("第一章\n表\n第二章\n表", 0, 0);
        Gui.onEdt(() -> {
            DocumentCore c = core(doc);
            c.getContent().setLogicalStyle(0, c.getParagraphSettings().getStyle(1));
            c.getContent().setLogicalStyle(8, c.getParagraphSettings().getStyle(1));
            ((JTextComponent) doc.getView()).setCaretPosition(4);
        });
        Gui.menu("引用", "题注");
        Dialog d = Gui.dialog("题注");
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> c.getItemCount() == 6).setSelectedItem("表格"));
        Gui.click(d, "编号(U)...");
        Dialog n = Gui.dialog("题注编号");
        Gui.onEdt(() -> Gui.find(n, EComboBox.class, c -> c.getItemCount() == 6).setSelectedIndex(2));
        Gui.click(n, "包含章节号");
        Gui.click(n, "确定");
        Gui.closed("题注编号");
        Gui.onEdt(() -> assertEquals("表格 1-A", field(d, "题注(C):").getText()));
        Gui.click(d, "确定");
        Gui.closed("题注");
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).setCaretPosition(core(doc).getText().length()));
        Gui.menu("引用", "题注");
        Gui.click(Gui.dialog("题注"), "确定");
        Gui.closed("题注");
        assertEquals("第一章\n表\n表格 1-A\n第二章\n表\n表格 2-A", core(doc).getText());
    }

    @Test
    public void newLabelIsAddedOnceAndAutoCaptionKeepsIt()
    {
        FocusPanel doc = newText("对象", 0, 0);
        Gui.menu("引用", "题注");
        Dialog d = Gui.dialog("题注");
        for (String name : new String[] {"照片", "照片"})
        {
            Gui.click(d, "新建标签(N)...");
            Dialog t = Gui.dialog("新建标签");
            Gui.onEdt(() -> field(t, "标签(L):").setText(name));
            Gui.click(t, "确定");
            Gui.closed("新建标签");
        }
        Gui.onEdt(() -> assertEquals(7, Gui.find(d, EComboBox.class, c -> c.getItemCount() > 2).getItemCount()));
        Gui.click(d, "自动添加题注(A)...");
        Dialog a = Gui.dialog("自动添加题注");
        Gui.onEdt(() -> {
            app.widgets.list.CheckList list = Gui.find(a, app.widgets.list.CheckList.class, l -> true);
            list.setSelected(true, 1);
            list.setSelectedIndex(1);
            Gui.find(a, EComboBox.class, c -> c.getItemCount() == 7).setSelectedItem("照片");
        });
        Gui.click(a, "确定");
        Gui.closed("自动添加题注");
        assertEquals(java.util.Arrays.asList("表格", "公式", "图表", "工作表表格", "图", "科教素材", "照片"),
            core(doc).getSetting("captionLabels"));
        assertTrue(((boolean[]) core(doc).getSetting("autoCaptionFlags"))[1]);
        assertEquals("照片", ((String[]) core(doc).getSetting("autoCaptionLabels"))[1]);
    }
}
