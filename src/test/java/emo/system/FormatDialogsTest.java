package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.document.model.core.DocumentCore;
import app.document.model.core.FormatCommands;
import app.widget.align.AlignButton;
import emo.ebeans.EList;
import emo.ebeans.ETextField;

import java.awt.Container;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;
import javax.swing.text.StyleConstants;

import org.junit.Test;

/**
 * 文字、段落和页面格式的对话框：从菜单打开，给出输入，按确定，检查文档。
 */
public class FormatDialogsTest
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

    /** root 中第 index 个 type 类的控件。 */
    private static <T extends java.awt.Component> T nth(Container root, Class<T> type, int index)
    {
        List<T> found = new ArrayList<T>();
        Gui.find(root, type, c -> found.add(c) && found.size() > index);
        return found.get(index);
    }

    private static void setText(Container root, int index, String text)
    {
        Gui.onEdt(() -> nth(root, ETextField.class, index).setText(text));
    }

    private static AttributeSet charAt(FocusPanel doc, int offset)
    {
        return core(doc).getContent().getCharacterElement(offset).getAttributes();
    }

    @Test
    public void dropCapEnlargesTheFirstLetterAndNoneRestoresIt()
    {
        FocusPanel doc = newText("春眠不觉晓\n处处闻啼鸟", 2, 2);
        Gui.menu("格式", "首字下沉");
        Dialog d = Gui.dialog("首字下沉");
        Gui.onEdt(() -> nth(d, AlignButton.class, 1).doClick(0));
        setText(d, 0, "Serif");
        setText(d, 1, "2");
        setText(d, 2, "1英寸");
        Gui.click(d, "确定");
        Gui.closed("首字下沉");
        assertEquals("Serif", StyleConstants.getFontFamily(charAt(doc, 0)));
        assertEquals(24, StyleConstants.getFontSize(charAt(doc, 0)));
        assertEquals(72f, (Float) ((List<?>) charAt(doc, 0).getAttribute(FormatCommands.DROP_CAP)).get(3), 0.01f);
        assertNull(charAt(doc, 1).getAttribute(FormatCommands.DROP_CAP));
        Gui.menu("格式", "首字下沉");
        Dialog d2 = Gui.dialog("首字下沉");
        Gui.onEdt(() -> assertEquals("2", nth(d2, ETextField.class, 1).getText()));
        Gui.onEdt(() -> nth(d2, AlignButton.class, 0).doClick(0));
        Gui.click(d2, "确定");
        Gui.closed("首字下沉");
        assertNull(charAt(doc, 0).getAttribute(FormatCommands.DROP_CAP));
        assertEquals(12, StyleConstants.getFontSize(charAt(doc, 0)));
    }

    @Test
    public void dropCapLineCountMustBeDigits()
    {
        FocusPanel doc = newText("春眠不觉晓", 0, 0);
        Gui.menu("格式", "首字下沉");
        Dialog d = Gui.dialog("首字下沉");
        Gui.onEdt(() -> nth(d, AlignButton.class, 1).doClick(0));
        setText(d, 1, "三");
        Gui.click(d, "确定");
        Gui.onEdt(() -> { });
        Gui.onEdt(() -> assertEquals(true, d.isShowing()));
        Gui.click(d, "取消");
        Gui.closed("首字下沉");
        assertEquals(0, doc.commands.size());
    }

    @Test
    public void enclosedCharacterReplacesTheSelectionAndEmptyTextRemovesTheCircle()
    {
        FocusPanel doc = newText("甲乙丙丁", 1, 2);
        Gui.menu("格式", "带圈字符");
        Dialog d = Gui.dialog("带圈字符");
        Gui.onEdt(() -> nth(d, AlignButton.class, 2).doClick(0));
        Gui.onEdt(() -> nth(d, EList.class, 1).setSelectedIndex(1));
        Gui.onEdt(() -> {
            ETextField f = nth(d, ETextField.class, 0);
            f.selectAll();
            f.replaceSelection("中国");
        });
        Gui.onEdt(() -> { });
        Gui.onEdt(() -> assertEquals("中", nth(d, ETextField.class, 0).getText()));
        Gui.click(d, "确定");
        Gui.closed("带圈字符");
        assertEquals("甲中丙丁", core(doc).getText());
        assertEquals(List.of(2, '△'), charAt(doc, 1).getAttribute(FormatCommands.ENCLOSE));
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).setCaretPosition(2));
        Gui.menu("格式", "带圈字符");
        Dialog d2 = Gui.dialog("带圈字符");
        setText(d2, 0, "");
        Gui.click(d2, "确定");
        Gui.closed("带圈字符");
        assertEquals("甲中丙丁", core(doc).getText());
        assertNull(charAt(doc, 1).getAttribute(FormatCommands.ENCLOSE));
    }
}
