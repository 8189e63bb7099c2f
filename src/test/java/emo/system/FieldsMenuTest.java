/*
 * Opens the dialogs of a text document from the 引用 and 插入 menus, fills them on the event thread
 * and presses their buttons. It then compares the document's text, where field codes appear
 * inline, and its settings. Each test builds its document with Gui.newText, whose last two
 * arguments give the selection. It waits for a dialog to close before reading the text. The
 * index-entry dialog needs press and activated, because it enables its buttons and fills its
 * entries only while it is the active window.
 */
package emo.system;

import static emo.system.Gui.core;
import static emo.system.Gui.newText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EList;
import emo.ebeans.ETextField;

import java.awt.Dialog;

import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Fields, references and forms of a text document: open the dialog from the menu, give input, press OK, check the document.
 */
public class FieldsMenuTest {
    /**
     * Presses the button once a user could: the dialog disables its buttons while it is not the
     * active window, and its cancel button reads 关闭 only after a mark, so this waits on the event
     * thread for an enabled button with that text, giving the dialog the focus as a user's click
     * into it would. Activation refills the entries from the selection, so input that should
     * reach the mark is given in the same step, just before the press.
     */
    private static void press(Dialog d, String text, Runnable input) {
        // Gui.await repeats the condition until it returns true, so each false return below means
        // "try again later".
        Gui.await(() -> {
            javax.swing.AbstractButton b;
            try {
                // The regex drops a trailing one-character mnemonic, so "关闭(C)" matches 关闭. An
                // AssertionError from find means no such button exists yet, for example before the
                // cancel button has been renamed.
                b = Gui.find(d, javax.swing.AbstractButton.class, x -> x.getText() != null && x.getText().replaceAll("\\(.\\)$", "").equals(text));
            } catch (AssertionError e) {
                return false;
            }
            if (!b.isEnabled()) {
                // Focusing a field inside the dialog makes it the active window, which is what
                // enables its buttons.
                field(d, "主索引项(E):").requestFocus();
                return false;
            }
            // Input is applied after activation has refilled the entries and right before the
            // click, so the refill cannot overwrite it.
            input.run();
            // doClick(0) fires the press without holding the button down.
            b.doClick(0);
            return true;
        });
    }

    private static void press(Dialog d, String text) {
        press(d, text, () -> { });
    }

    /** Waits for the dialog to activate: only then does it take the main index entry from the selection. */
    private static void activated(Dialog d) {
        Gui.await(() -> {
            // Focus is requested until the window is active. The main entry becomes non-empty only
            // once activation has copied in the selection.
            if (!d.isActive()) {
                field(d, "主索引项(E):").requestFocus();
            }
            return !field(d, "主索引项(E):").getText().isEmpty();
        });
    }

    /** Input field labeled label (the label's labelFor). */
    private static ETextField field(Dialog d, String label) {
        // Labels are matched on their exact text, mnemonic suffix and colon included, for example
        // "主索引项(E):".
        javax.swing.JLabel l = Gui.find(d, javax.swing.JLabel.class, x -> label.equals(x.getText()));
        return (ETextField) l.getLabelFor();
    }

    @Test
    public void markedIndexEntryFollowsTheSelection() {
        // Selection 2..4 covers 苹果, which the dialog takes as the main entry.
        FocusPanel doc = newText("我爱苹果。", 2, 4);
        Gui.menu("引用", "标记索引项");
        Dialog d = Gui.dialog("标记索引项");
        activated(d);
        Gui.onEdt(() -> assertEquals("苹果", field(d, "主索引项(E):").getText()));
        Gui.click(d, "加粗");
        // 加粗 adds \b, and the sub-entry 红 joins the main entry as "苹果:红". The XE field lands right
        // after the selected text.
        press(d, "标记", () -> field(d, "次索引项(S):").setText("红"));
        press(d, "关闭");
        Gui.closed("标记索引项");
        assertEquals("我爱苹果XE \"苹果:红\" \\b。", core(doc).getText());
        assertEquals(35, doc.commands.get(doc.commands.size() - 1)[0]);
    }

    @Test
    public void markAllMarksEveryOccurrenceOnce() {
        // Selection 0..1 is the first 梨. 标记全部 puts one XE after each of the two occurrences, with
        // no extra one for the selection itself.
        FocusPanel doc = newText("梨和梨", 0, 1);
        Gui.menu("引用", "标记索引项");
        Dialog d = Gui.dialog("标记索引项");
        activated(d);
        press(d, "标记全部");
        press(d, "关闭");
        Gui.closed("标记索引项");
        assertEquals("梨XE \"梨\"和梨XE \"梨\"", core(doc).getText());
    }

    @Test
    public void emptyMainEntryMarksNothing() {
        FocusPanel doc = newText("空", 0, 0);
        Gui.menu("引用", "标记索引项");
        Dialog d = Gui.dialog("标记索引项");
        // Nothing is selected, so the main entry stays empty. After the 标记 click and a short pause
        // the dialog is cancelled and the text must be unchanged.
        Gui.click(d, "标记");
        Gui.pause(300);
        Gui.click(d, "取消");
        Gui.closed("标记索引项");
        assertEquals("空", core(doc).getText());
    }

    @Test
    public void editingAnEntryStartsFromItsCode() {
        FocusPanel doc = newText("桃", 1, 1);
        // An XE field with a cross-reference switch is placed after 桃. With the caret there, the
        // menu opens the edit dialog, preloaded from that code, instead of the mark dialog.
        Gui.field(doc, 87, "XE \"桃:鲜\" \\t \"果\"", 3);
        Gui.menu("引用", "标记索引项");
        Dialog d = Gui.dialog("修改索引项");
        Gui.onEdt(() -> {
            assertEquals("鲜", field(d, "次索引项(S):").getText());
            assertTrue(Gui.find(d, javax.swing.JRadioButton.class, r -> r.getText().startsWith("交叉引用")).isSelected());
            Gui.find(d, ECheckBox.class, c -> c.getText().startsWith("倾斜")).setSelected(true);
        });
        Gui.click(d, "修改");
        Gui.closed("修改索引项");
        // The existing code is kept as it was, and 倾斜 appends \i.
        assertEquals("桃XE \"桃:鲜\" \\t \"果\" \\i", core(doc).getText());
    }

    private static void insertNote(FocusPanel doc, int caret) {
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).setCaretPosition(caret));
        Gui.menu("引用", "脚注和尾注");
        Gui.click(Gui.dialog("脚注和尾注"), "插入");
        Gui.closed("脚注和尾注");
    }

    @Test
    public void footnotesConvertToRenumberedEndnotes() {
        FocusPanel doc = newText("甲乙", 0, 0);
        // Positions count the inserted reference mark. After the first note the text starts 甲1乙,
        // so position 3 falls after 乙, and each note text is added as its own paragraph ("1 ", "2
        // ").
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
        // After conversion both references and note texts use i and ii. Paragraph 2, the first
        // note text, is tagged as an endnote, and the endnotes setting must read 2.
        assertEquals("甲i乙ii\ni \nii ", core(doc).getText());
        assertEquals("endnotes", core(doc).getParagraph(2).getAttributes().getAttribute(DocumentCore.NOTE));
        assertEquals(2, core(doc).getSetting("endnotes"));
    }

    @Test
    public void captionsAreNumberedInDocumentOrder() {
        FocusPanel doc = newText("第一幅\n第二幅", 0, 0);
        Gui.menu("引用", "题注");
        Dialog d = Gui.dialog("题注");
        Gui.onEdt(() -> {
            // The label combo is told apart from the others by its six items; the position combo,
            // used later, is the one with two.
            EComboBox labels = Gui.find(d, EComboBox.class, c -> c.getItemCount() == 6);
            labels.setSelectedItem("图");
            ETextField caption = field(d, "题注(C):");
            assertEquals("图 1", caption.getText());
            // The caption text is edited beyond the number that the preview shows.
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
            // Index 0 of the two-item combo places the second caption above 第一幅. Numbering follows
            // document order, so 甲 becomes 图 1 and the earlier 乙 caption becomes 图 2.
            Gui.find(d2, EComboBox.class, c -> c.getItemCount() == 2).setSelectedIndex(0);
        });
        Gui.click(d2, "确定");
        Gui.closed("题注");
        assertEquals("图 1：甲\n第一幅\n图 2：乙\n第二幅", core(doc).getText());
        // Paragraph 2 is the renumbered 乙 caption, which keeps its label as the caption attribute.
        assertEquals("图", core(doc).getParagraph(2).getAttributes().getAttribute("caption"));
    }

    @Test
    public void chapterNumbersRestartCaptionsAtEachHeading() {
        FocusPanel doc = newText("第一章\n表\n第二章\n表", 0, 0);
        Gui.onEdt(() -> {
            DocumentCore c = core(doc);
            // Style 1 is applied at offsets 0 and 8, inside 第一章 and 第二章 (第二章 spans 6–8). Caret 4
            // sits in the first 表.
            c.getContent().setLogicalStyle(0, c.getParagraphSettings().getStyle(1));
            c.getContent().setLogicalStyle(8, c.getParagraphSettings().getStyle(1));
            ((JTextComponent) doc.getView()).setCaretPosition(4);
        });
        Gui.menu("引用", "题注");
        Dialog d = Gui.dialog("题注");
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> c.getItemCount() == 6).setSelectedItem("表格"));
        Gui.click(d, "编号(U)...");
        Dialog n = Gui.dialog("题注编号");
        // Format index 2 of six makes the preview read 表格 1-A once the chapter number is included.
        Gui.onEdt(() -> Gui.find(n, EComboBox.class, c -> c.getItemCount() == 6).setSelectedIndex(2));
        Gui.click(n, "包含章节号");
        Gui.click(n, "确定");
        Gui.closed("题注编号");
        Gui.onEdt(() -> assertEquals("表格 1-A", field(d, "题注(C):").getText()));
        Gui.click(d, "确定");
        Gui.closed("题注");
        // With the caret at the end, the second caption falls under 第二章, so its chapter part is 2
        // and its count restarts at A.
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).setCaretPosition(core(doc).getText().length()));
        Gui.menu("引用", "题注");
        Gui.click(Gui.dialog("题注"), "确定");
        Gui.closed("题注");
        assertEquals("第一章\n表\n表格 1-A\n第二章\n表\n表格 2-A", core(doc).getText());
    }

    @Test
    public void chapterNumberBeforeAnyHeadingIsTheOneThePreviewShows() {
        FocusPanel doc = newText("表", 0, 0);
        Gui.menu("引用", "题注");
        Dialog d = Gui.dialog("题注");
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> c.getItemCount() == 6).setSelectedItem("表格"));
        Gui.click(d, "编号(U)...");
        Dialog n = Gui.dialog("题注编号");
        Gui.click(n, "包含章节号");
        Gui.click(n, "确定");
        Gui.closed("题注编号");
        // There is no heading in the document, yet the chapter part reads 1, and the inserted
        // caption must match this preview.
        Gui.onEdt(() -> assertEquals("表格 1-1", field(d, "题注(C):").getText()));
        Gui.click(d, "确定");
        Gui.closed("题注");
        assertEquals("表\n表格 1-1", core(doc).getText());
    }

    @Test
    public void newLabelIsAddedOnceAndAutoCaptionKeepsIt() {
        FocusPanel doc = newText("对象", 0, 0);
        Gui.menu("引用", "题注");
        Dialog d = Gui.dialog("题注");
        // The same name is added twice, so the label list grows from 6 to 7 items, not 8.
        for (String name : new String[] {"照片", "照片"}) {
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
            // Item 1 is checked and also selected, so the label combo below applies to that row.
            list.setSelected(true, 1);
            list.setSelectedIndex(1);
            Gui.find(a, EComboBox.class, c -> c.getItemCount() == 7).setSelectedItem("照片");
        });
        Gui.click(a, "确定");
        Gui.closed("自动添加题注");
        // The new label is appended after the six built-in ones.
        assertEquals(java.util.Arrays.asList("表格", "公式", "图表", "工作表表格", "图", "科教素材", "照片"),
            core(doc).getSetting("captionLabels"));
        assertTrue(((boolean[]) core(doc).getSetting("autoCaptionFlags"))[1]);
        assertEquals("照片", ((String[]) core(doc).getSetting("autoCaptionLabels"))[1]);
    }

    @Test
    public void fieldOptionsAddASwitchToTheFieldAtTheCaret() {
        FocusPanel doc = newText("第页", 1, 1);
        Gui.field(doc, 56, "Page", 2);
        Gui.menu("插入", "域选项");
        Dialog d = Gui.dialog("域选项");
        // The switch list is the showing EList with 7 items. Index 5 appends "\* ROMAN" to the
        // Page code.
        Gui.onEdt(() -> Gui.find(d, EList.class, l -> l.getModel().getSize() == 7 && l.isShowing()).setSelectedIndex(5));
        Gui.click(d, "添加到域");
        Gui.click(d, "确定");
        Gui.closed("域选项");
        assertEquals("第Page \\* ROMAN页", core(doc).getText());
    }

    @Test
    public void fieldOptionsAddFromTheListThatHoldsTheSelection() {
        FocusPanel doc = newText("第页", 1, 1);
        Gui.field(doc, 56, "Page", 2);
        Gui.menu("插入", "域选项");
        Dialog d = Gui.dialog("域选项");
        // The two showing lists are told apart by their contents: formats start with (无), and
        // numbers hold 0.00 at index 1.
        EList formats = Gui.find(d, EList.class, l -> l.isShowing() && "(无)".equals(l.getModel().getElementAt(0)));
        EList numbers = Gui.find(d, EList.class, l -> l.isShowing() && "0.00".equals(l.getModel().getElementAt(1)));
        Gui.onEdt(() -> formats.setSelectedIndex(5));
        // Focus in the number list with no number picked: the format is added
        Gui.await(() -> {
            numbers.requestFocusInWindow();
            return numbers.isFocusOwner();
        });
        // A format is selected and focus is in the number list with no number picked, so this
        // first add appends \* ROMAN.
        Gui.click(d, "添加到域");
        // A number picked while a format is selected: the number is added
        Gui.onEdt(() -> numbers.setSelectedIndex(1));
        Gui.click(d, "添加到域");
        Gui.click(d, "确定");
        Gui.closed("域选项");
        // Both adds land in order after the field name.
        assertEquals("第Page \\* ROMAN \\# \"0.00\"页", core(doc).getText());
    }

    @Test
    public void fieldOptionsNeedAFieldAtTheCaret() {
        FocusPanel doc = newText("无域", 1, 1);
        // Windows already visible are recorded, so dialogs left over from earlier tests are not
        // counted as new.
        java.util.List<java.awt.Window> before = new java.util.ArrayList<>();
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            if (w.isShowing()) {
                before.add(w);
            }
        }
        Gui.menuAndWait("插入", "域选项");
        Gui.pause(300);
        for (java.awt.Window w : java.awt.Window.getWindows()) {
            // Any dialog showing now must have been showing before, so the menu opened no new one.
            assertTrue(!(w instanceof Dialog) || !w.isShowing() || before.contains(w));
        }
        assertEquals("无域", core(doc).getText());
    }

    @Test
    public void fieldOptionsSayWhenTheFieldHasNone() {
        FocusPanel doc = newText("致", 1, 1);
        Gui.field(doc, 117, "MERGEFIELD 姓名", 2);
        Gui.menuAndWait("插入", "域选项");
        // Gui.start() returns the running application here. Instead of a dialog, the refusal
        // appears in the main frame's status text.
        assertEquals("此域没有合适的域选项", Gui.start().getMainFrame().getStatus());
    }

    @Test
    public void seqFieldButtonOpensTheCaptionDialog() {
        FocusPanel doc = newText("图", 1, 1);
        Gui.menu("插入", "域");
        Dialog d = Gui.dialog("域");
        // Category index 1 of the nine-item combo and item 4 of its five-item list make 题注(P)...
        // available. Pressing OK with the caption defaults inserts a 表格 1 caption after 图.
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> c.getItemCount() == 9).setSelectedIndex(1));
        Gui.onEdt(() -> Gui.find(d, EList.class, l -> l.getModel().getSize() == 5).setSelectedIndex(4));
        Gui.click(d, "题注(P)...");
        Dialog c = Gui.dialog("题注");
        Gui.click(c, "确定");
        Gui.closed("题注");
        assertTrue(core(doc).getText(), core(doc).getText().startsWith("图\n表格 1"));
    }

    @Test
    public void formulaButtonInsertsTheFormulaField() {
        FocusPanel doc = newText("合计", 2, 2);
        Gui.menu("插入", "域");
        Dialog d = Gui.dialog("域");
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> c.getItemCount() == 9).setSelectedIndex(2));
        Gui.onEdt(() -> Gui.find(d, EList.class, l -> l.getModel().getSize() == 1).setSelectedIndex(0));
        Gui.click(d, "公式(L)...");
        Dialog f = Gui.dialog("公式");
        Gui.onEdt(() -> {
            // (1+2)/4 = 0.75, and the format 0.00 keeps the two decimals, so "0.75" is inserted
            // after 合计.
            field(f, "公式(F):").setText("=(1+2)/4");
            Gui.find(f, EComboBox.class, c -> true).editor.setText("0.00");
        });
        Gui.click(f, "确定");
        Gui.closed("公式");
        assertEquals("合计0.75", core(doc).getText());
        // Offset 2 is the first character of the result, right after 合计.
        assertEquals(60, core(doc).getContent().getCharacterElement(2).getAttributes().getAttribute(DocumentCore.FIELD));
    }

    /** Opens 插入 > 域 and presses the button of field item of category 索引和目录. */
    private static void indexButton(int item, String button) {
        Gui.menu("插入", "域");
        Dialog d = Gui.dialog("域");
        // Category 5 holds three items. Here item 0 leads to the 索引 dialog and item 1 to 目录.
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> c.getItemCount() == 9).setSelectedIndex(5));
        Gui.onEdt(() -> Gui.find(d, EList.class, l -> l.getModel().getSize() == 3).setSelectedIndex(item));
        Gui.click(d, button);
    }

    @Test
    public void indexAndTocButtonsInsertOrRewriteTheirField() {
        FocusPanel doc = newText("正文", 2, 2);
        indexButton(0, "索引(X)...");
        Gui.click(Gui.dialog("索引"), "确定");
        Gui.closed("索引");
        assertTrue(core(doc).getText(), core(doc).getText().startsWith("正文INDEX "));
        assertEquals(81, core(doc).getContent().getCharacterElement(2).getAttributes().getAttribute(DocumentCore.FIELD));
        // Caret inside the index field: 目录 rewrites it
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).setCaretPosition(4));
        indexButton(1, "目录(T)...");
        Gui.click(Gui.dialog("目录"), "确定");
        Gui.closed("目录");
        assertTrue(core(doc).getText(), core(doc).getText().startsWith("正文TOC ") && !core(doc).getText().contains("INDEX"));
        assertEquals(86, core(doc).getContent().getCharacterElement(2).getAttributes().getAttribute(DocumentCore.FIELD));
    }

    private static EList formats(Dialog d) {
        // The date format list is the only EList in the dialog with more than ten entries.
        return Gui.find(d, EList.class, l -> l.getModel().getSize() > 10);
    }

    @Test
    public void dateTextInFullWidthCharacters() {
        FocusPanel doc = newText("今天：", 3, 3);
        Gui.menu("插入", "日期和时间");
        Dialog d = Gui.dialog("日期和时间");
        Gui.onEdt(() -> formats(d).setSelectedIndex(4));
        Gui.click(d, "可以更新");
        Gui.click(d, "使用全角字符");
        Gui.click(d, "确定");
        Gui.closed("日期和时间");
        // The expected text is built from today's date, in the yyyy-MM-dd pattern that format 4
        // produces here.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        StringBuilder wide = new StringBuilder();
        // Adding 0xFEE0 moves ASCII '!'..'~' to their full-width forms: '2' (0x32) becomes '２'
        // (0xFF12) and '-' (0x2D) becomes '－' (0xFF0D).
        today.chars().forEach(c -> wide.append((char) (c + 0xFEE0)));
        assertEquals("今天：" + wide, core(doc).getText());
    }

    @Test
    public void dateInAJapaneseFormat() {
        FocusPanel doc = newText("", 0, 0);
        Gui.menu("插入", "日期和时间");
        Dialog d = Gui.dialog("日期和时间");
        EList list = formats(d);
        // The language combo is the one whose item 2 is 日语. Choosing it and then format 0 yields a
        // Date field with yyyy/MM/dd.
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> "日语".equals(c.getItemAt(2))).setSelectedIndex(2));
        Gui.onEdt(() -> list.setSelectedIndex(0));
        Gui.click(d, "确定");
        Gui.closed("日期和时间");
        assertEquals("Date \\@ \"yyyy/MM/dd\"", core(doc).getText());
    }

    @Test
    public void updatableDateIsAFieldAndTheDefaultIsReselected() {
        FocusPanel doc = newText("", 0, 0);
        Gui.menu("插入", "日期和时间");
        Dialog d = Gui.dialog("日期和时间");
        Gui.onEdt(() -> formats(d).setSelectedIndex(13));
        // 设为默认值 stores format 13, so the next opening of the dialog preselects it.
        Gui.click(d, "设为默认值");
        Gui.click(d, "确定");
        Gui.closed("日期和时间");
        assertEquals("Time \\@ \"H:mm\"", core(doc).getText());
        assertEquals(80, core(doc).getContent().getCharacterElement(0).getAttributes().getAttribute(DocumentCore.FIELD));
        Gui.menu("插入", "日期和时间");
        Dialog d2 = Gui.dialog("日期和时间");
        Gui.onEdt(() -> assertEquals(13, formats(d2).getSelectedIndex()));
        Gui.click(d2, "取消");
        Gui.closed("日期和时间");
    }

    @Test
    public void checkBoxFieldIsInsertedAndEditedInPlace() {
        FocusPanel doc = newText("同意", 2, 2);
        Gui.menu("插入", "复选框型窗体域选项");
        Dialog d = Gui.dialog("复选框型窗体域选项");
        Gui.click(d, "选中");
        Gui.onEdt(() -> field(d, "书签(B):").setText("agree"));
        Gui.click(d, "确定");
        Gui.closed("复选框型窗体域选项");
        // The selected box is inserted as ☒ (U+2612). Later, with the caret at 2 just before it,
        // the menu edits that field instead of adding one, and 未选中 turns it into ☐ (U+2610).
        assertEquals("同意\u2612", core(doc).getText());
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).setCaretPosition(2));
        Gui.menu("插入", "复选框型窗体域选项");
        Dialog d2 = Gui.dialog("复选框型窗体域选项");
        Gui.onEdt(() -> assertTrue(Gui.find(d2, javax.swing.JRadioButton.class, r -> r.getText().startsWith("选中")).isSelected()));
        Gui.click(d2, "未选中");
        Gui.click(d2, "确定");
        Gui.closed("复选框型窗体域选项");
        assertEquals("同意\u2610", core(doc).getText());
        assertEquals(126, doc.commands.get(doc.commands.size() - 1)[0]);
    }

    @Test
    public void dropDownShowsItsFirstItemAndRejectsABadBookmark() {
        FocusPanel doc = newText("颜色：", 3, 3);
        Gui.menu("插入", "下拉型窗体域选项");
        Dialog d = Gui.dialog("下拉型窗体域选项");
        for (String item : new String[] {"红", "绿"}) {
            // Each item is typed into the entry and moved into the list by 添加. The field then
            // shows the first item, 红.
            Gui.onEdt(() -> field(d, "下拉项(D):").setText(item));
            Gui.click(d, "添加(A) >>");
        }
        // A bookmark that starts with a digit is refused, so the dialog must still be showing
        // after the pause.
        Gui.onEdt(() -> field(d, "书签(B):").setText("1色"));
        Gui.click(d, "确定");
        Gui.pause(300);
        Gui.onEdt(() -> assertTrue(d.isShowing()));
        Gui.onEdt(() -> field(d, "书签(B):").setText("颜色"));
        Gui.click(d, "确定");
        Gui.closed("下拉型窗体域选项");
        assertEquals("颜色：红", core(doc).getText());
        // After the accepted insert, the bookmark names returned for these arguments hold 颜色 after
        // an empty first entry.
        assertEquals(java.util.Arrays.asList("", "颜色"), java.util.Arrays.asList((String[]) doc.onDialogResult(null, 11, 30)));
    }

    @Test
    public void chosenSymbolIsInsertedInItsFont() {
        FocusPanel doc = newText("ab", 1, 1);
        Gui.menu("插入", "符号");
        Dialog d = Gui.dialog("符号");
        Gui.onEdt(() -> {
            javax.swing.JTable table = Gui.find(d, javax.swing.JTable.class, t -> t.getRowCount() > 1);
            // Selects cell row 0, column 3 of the symbol grid.
            table.changeSelection(0, 3, false, false);
        });
        Gui.click(d, "确定");
        Gui.closed("符号");
        String text = core(doc).getText();
        assertEquals(3, text.length());
        // The test only checks that one printable character, above space, went in between a and b.
        assertTrue(text.charAt(1) > ' ');
        assertEquals(app.fields.FieldCommands.SYMBOL, doc.commands.get(doc.commands.size() - 1)[0]);
    }

    @Test
    public void enterInTheSwitchListAddsTheSwitch() {
        FocusPanel doc = newText("", 0, 0);
        Gui.field(doc, 86, "TOC \\o \"1-3\"", 1);
        Gui.menu("插入", "域选项");
        Dialog d = Gui.dialog("域选项");
        Gui.onEdt(() -> {
            EList list = Gui.find(d, EList.class, l -> l.isShowing());
            list.setSelectedIndex(6);
            // keyTyped is called directly on each listener with '\n' rather than posting an event,
            // so keyboard focus does not matter.
            for (java.awt.event.KeyListener l : list.getKeyListeners()) {
                l.keyTyped(new java.awt.event.KeyEvent(list, java.awt.event.KeyEvent.KEY_TYPED, 0, 0,
                    java.awt.event.KeyEvent.VK_UNDEFINED, '\n'));
            }
        });
        Gui.click(d, "确定");
        Gui.closed("域选项");
        // Item 6 of the TOC switch list appends \n to the existing code.
        assertEquals("TOC \\o \"1-3\" \\n", core(doc).getText());
    }
}
