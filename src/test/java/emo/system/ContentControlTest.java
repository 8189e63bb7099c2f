/*
 * Drives the word processor's 工具 > 内容控件属性 command through its dialogs and reads the resulting
 * ControlModel and text back from the document. Helpers open the properties dialog, choosing a
 * control type first when needed, add list options through the 添加选项 dialog and find text fields by
 * their labels. Each test opens, edits, confirms with 确定 and waits for the dialog to close before
 * checking.
 */
package emo.system;

import static emo.system.Gui.core;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.ui.control.props.ControlModel;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.ETextField;

import java.awt.Dialog;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Content control properties: inserts a content control from the "工具" menu, changes its properties, checks the document.
 */
public class ContentControlTest {
    private static FocusPanel newText(String text) {
        // Caret start and end both sit at text.length(), so the control is inserted after the
        // given text.
        return Gui.newText(text, text.length(), text.length());
    }

    /** Opens content control properties from the menu; if the caret is not in a control, first picks control type type. */
    private static Dialog open(String type) {
        Gui.menu("工具", "内容控件属性");
        if (type != null) {
            Dialog choose = Gui.dialog("插入内容控件");
            Gui.onEdt(() -> Gui.find(choose, JComboBox.class, c -> true).setSelectedItem(type));
            // The OK button is taken as the first button with non-empty text that the search
            // finds.
            JButton ok = Gui.find(choose, JButton.class, b -> b.getText() != null && !b.getText().isEmpty());
            Gui.onEdt(() -> ok.doClick(0));
        }
        return Gui.dialog("内容控件属性");
    }

    private static void addItem(Dialog d, String name, String value) {
        Gui.click(d, "添加(A)...");
        Dialog item = Gui.dialog("添加选项");
        Gui.onEdt(() -> {
            // The option dialog is expected to hold two text fields: the first one found gets the
            // name and any other one the value; f is an array so the second predicate can refer to
            // f[0].
            ETextField[] f = {Gui.find(item, ETextField.class, x -> true), null};
            f[1] = Gui.find(item, ETextField.class, x -> x != f[0]);
            f[0].setText(name);
            f[1].setText(value);
        });
        Gui.click(item, "确定");
        Gui.closed("添加选项");
    }

    private static ETextField field(Dialog d, String label) {
        // Matches the label's text exactly, mnemonic included, and casts its labelFor component,
        // so the label must be bound to an ETextField.
        javax.swing.JLabel l = Gui.find(d, javax.swing.JLabel.class, x -> label.equals(x.getText()));
        return (ETextField) l.getLabelFor();
    }

    @Test
    public void dropDownListIsInsertedWithItsItems() {
        FocusPanel doc = newText("请选择：");
        Dialog d = open("下拉列表");
        Gui.onEdt(() -> field(d, "标题(I):").setText("水果"));
        addItem(d, "苹果", "1");
        addItem(d, "香蕉", "2");
        Gui.click(d, "确定");
        Gui.closed("内容控件属性");
        assertEquals("请选择：苹果", core(doc).getText());
        // Index 5 falls inside 苹果, which starts at 4 after the four-character prompt, so its
        // attributes carry the control's model.
        ControlModel c = (ControlModel) core(doc).getContent().getCharacterElement(5).getAttributes()
            .getAttribute(ControlModel.KEY);
        assertEquals("水果", c.getTitle());
        assertArrayEquals(new String[][] {{"苹果", "1"}, {"香蕉", "2"}}, c.getListItems());
        assertEquals(131, doc.commands.get(doc.commands.size() - 1)[0]);
    }

    @Test
    public void duplicateItemIsDroppedAndOrderFollowsMoves() {
        FocusPanel doc = newText("");
        Dialog d = open("组合框");
        addItem(d, "红", "r");
        addItem(d, "绿", "g");
        // 蓝 reuses the value r of 红, so the table keeps only two rows.
        addItem(d, "蓝", "r");
        JTable table = Gui.find(d, JTable.class, t -> true);
        Gui.onEdt(() -> {
            assertEquals(2, table.getRowCount());
            table.setRowSelectionInterval(1, 1);
            // Options can be moved only once the table has focus
            for (java.awt.event.FocusListener l : table.getFocusListeners()) {
                l.focusGained(new java.awt.event.FocusEvent(table, java.awt.event.FocusEvent.FOCUS_GAINED));
            }
        });
        // Moves row 1, 绿, above 红; the inserted text then shows the first option.
        Gui.click(d, "上移");
        Gui.click(d, "确定");
        Gui.closed("内容控件属性");
        ControlModel c = ControlModel.at(core(doc));
        assertArrayEquals(new String[][] {{"绿", "g"}, {"红", "r"}}, c.getListItems());
        assertEquals("绿", core(doc).getText());
    }

    @Test
    public void dateFollowsTheChosenRegion() {
        FocusPanel doc = newText("日期：");
        Dialog d = open("日期选取器");
        // The region box is found as the one with two items whose first is 中文(中国); index 1 gives
        // the en-US locale and the M/d/yyyy pattern.
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> c.getItemCount() == 2 && "中文(中国)".equals(c.getItemAt(0)))
            .setSelectedIndex(1));
        Gui.onEdt(() -> assertEquals("M/d/yyyy", field(d, "日期显示方式(Y):").getText()));
        Gui.click(d, "确定");
        Gui.closed("内容控件属性");
        ControlModel c = ControlModel.at(core(doc));
        assertEquals("en-US", c.getLocale());
        assertEquals("M/d/yyyy", c.getDateFormat());
        // Today's date is formatted with the same pattern, so the expected text matches whatever
        // day the test runs.
        assertEquals("日期：" + new java.text.SimpleDateFormat("M/d/yyyy").format(new java.util.Date()),
            core(doc).getText());
        // When reopened the locale shows as English and is not written again if unchanged
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).setCaretPosition(4));
        Dialog again = open(null);
        Gui.onEdt(() -> assertEquals(1, Gui.find(again, EComboBox.class,
            x -> x.getItemCount() == 2 && "中文(中国)".equals(x.getItemAt(0))).getSelectedIndex()));
        Gui.click(again, "确定");
        Gui.closed("内容控件属性");
        assertEquals("en-US", ControlModel.at(core(doc)).getLocale());
    }

    @Test
    public void newStyleNeedsANameAndIsUsedForTheControl() {
        FocusPanel doc = newText("");
        Dialog d = open("纯文本");
        Gui.onEdt(() -> Gui.find(d, ECheckBox.class, c -> c.getText().startsWith("使用样式")).doClick(0));
        Gui.click(d, "新建样式(N)...");
        Dialog s = Gui.dialog("新建样式");
        // A single space is entered first; after 确定 and a pause the dialog is expected to still be
        // open, so the name field can be set again.
        Gui.onEdt(() -> Gui.find(s, ETextField.class, x -> true).setText(" "));
        Gui.click(s, "确定");
        Gui.pause(300);
        Gui.onEdt(() -> Gui.find(s, ETextField.class, x -> true).setText("强调"));
        Gui.click(s, "确定");
        Gui.closed("新建样式");
        Gui.onEdt(() -> assertEquals("强调", Gui.find(d, EComboBox.class,
            c -> "默认段落字体".equals(c.getItemAt(0))).getSelectedItem()));
        Gui.click(d, "确定");
        Gui.closed("内容控件属性");
        ControlModel c = ControlModel.at(core(doc));
        assertEquals("强调", c.getStyle());
        // The document was empty, so the plain text control shows its placeholder text.
        assertEquals("单击此处输入文字。", core(doc).getText());
        assertEquals("强调", ((javax.swing.text.Style) core(doc).getContent().getCharacterElement(0).getAttributes()
            .getResolveParent()).getName());
    }
}
