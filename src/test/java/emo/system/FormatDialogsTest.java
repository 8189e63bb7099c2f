/*
 * Drives the font, paragraph, drop-cap, enclosed-character, auto-correct, auto-format,
 * advanced-layout, drawing-grid and find/replace dialogs through the running application's menus.
 * Each test builds a text document through Gui.newText, opens a dialog, sets its controls on the
 * event thread, presses a button and then reads attributes, settings or the command list from the
 * document. Controls without a unique label are reached by position through nth, so a test depends
 * on the order in which the dialog lays out its fields. Auto-format mode, auto-correct options and
 * entries are application-wide, so tests that change them set them back or first set a known
 * value.
 */
package emo.system;

import static emo.system.Gui.core;
import static emo.system.Gui.newText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
 * Font, paragraph and page format dialogs: open from the menu, give input, press OK, check the document.
 */
public class FormatDialogsTest {
    /** Control index of class type in root. */
    private static <T extends java.awt.Component> T nth(Container root, Class<T> type, int index) {
        // The predicate records each component it is offered and turns true only once index+1 have
        // been recorded, so found.get(index) yields the zero-based index-th match in visiting
        // order; fewer matches make get throw IndexOutOfBoundsException.
        List<T> found = new ArrayList<T>();
        Gui.find(root, type, c -> found.add(c) && found.size() > index);
        return found.get(index);
    }

    private static void setText(Container root, int index, String text) {
        // Text fields are counted by the same nth order, so index 0 is the first ETextField found
        // under root.
        Gui.onEdt(() -> nth(root, ETextField.class, index).setText(text));
    }

    private static AttributeSet charAt(FocusPanel doc, int offset) {
        // Reads the attributes of the character element that holds offset, which is why it can
        // report a property of a single character.
        return core(doc).getContent().getCharacterElement(offset).getAttributes();
    }

    @Test
    public void dropCapEnlargesTheFirstLetterAndNoneRestoresIt() {
        // The selection 2..2 puts the caret inside the first paragraph, which the drop cap then
        // applies to.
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
        // The drop cap spans 2 lines, and two lines of the default 12-point size give 24 points
        // for the first letter.
        assertEquals(24, StyleConstants.getFontSize(charAt(doc, 0)));
        // The distance typed as "1英寸" is stored as points, 1 inch being 72 points, in the fourth
        // entry of the DROP_CAP list.
        assertEquals(72f, (Float) ((List<?>) charAt(doc, 0).getAttribute(FormatCommands.DROP_CAP)).get(3), 0.01f);
        // Only the first character carries DROP_CAP; offset 1 has none.
        assertNull(charAt(doc, 1).getAttribute(FormatCommands.DROP_CAP));
        Gui.menu("格式", "首字下沉");
        Dialog d2 = Gui.dialog("首字下沉");
        // Reopening shows the line count that was applied, read back from the document.
        Gui.onEdt(() -> assertEquals("2", nth(d2, ETextField.class, 1).getText()));
        Gui.onEdt(() -> nth(d2, AlignButton.class, 0).doClick(0));
        Gui.click(d2, "确定");
        Gui.closed("首字下沉");
        assertNull(charAt(doc, 0).getAttribute(FormatCommands.DROP_CAP));
        // Choosing no drop cap removes DROP_CAP and the letter returns to 12 points.
        assertEquals(12, StyleConstants.getFontSize(charAt(doc, 0)));
    }

    @Test
    public void noDropCapKeepsTheFirstLettersOwnFont() {
        FocusPanel doc = newText("春眠不觉晓", 0, 0);
        Gui.onEdt(() -> {
            javax.swing.text.SimpleAttributeSet font = new javax.swing.text.SimpleAttributeSet();
            StyleConstants.setFontFamily(font, "Serif");
            StyleConstants.setFontSize(font, 20);
            // Gives the first character its own font of Serif, 20 points, so the test can show
            // that clearing the drop cap leaves an explicit font alone.
            core(doc).getContent().setCharacterAttributes(0, 1, font, false);
        });
        Gui.menu("格式", "首字下沉");
        Dialog d = Gui.dialog("首字下沉");
        Gui.onEdt(() -> nth(d, AlignButton.class, 0).doClick(0));
        Gui.click(d, "确定");
        Gui.closed("首字下沉");
        assertEquals("Serif", charAt(doc, 0).getAttribute(StyleConstants.FontFamily));
        assertEquals(20, charAt(doc, 0).getAttribute(StyleConstants.FontSize));
    }

    @Test
    public void dropCapLineCountMustBeDigits() {
        FocusPanel doc = newText("春眠不觉晓", 0, 0);
        Gui.menu("格式", "首字下沉");
        Dialog d = Gui.dialog("首字下沉");
        Gui.onEdt(() -> nth(d, AlignButton.class, 1).doClick(0));
        // A line count written with a Chinese numeral is not made of digits, so OK must be
        // refused.
        setText(d, 1, "三");
        Gui.click(d, "确定");
        // The empty task is queued after the click's events, and the event thread runs tasks in
        // order, so anything the click started has run before the next check.
        Gui.onEdt(() -> { });
        Gui.onEdt(() -> assertEquals(true, d.isShowing()));
        Gui.click(d, "取消");
        Gui.closed("首字下沉");
        // The refused OK and the cancel both leave the document without any recorded command.
        assertEquals(0, doc.commands.size());
    }

    @Test
    public void enclosedCharacterReplacesTheSelectionAndEmptyTextRemovesTheCircle() {
        // The selection 1..2 is the single character 乙, which the enclosed character replaces.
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
        // The field keeps only one character, so of the two typed only 中 remains.
        Gui.onEdt(() -> assertEquals("中", nth(d, ETextField.class, 0).getText()));
        Gui.click(d, "确定");
        Gui.closed("带圈字符");
        assertEquals("甲中丙丁", core(doc).getText());
        // ENCLOSE holds the two values chosen through the enclosure buttons and the symbol list.
        assertEquals(List.of(2, '△'), charAt(doc, 1).getAttribute(FormatCommands.ENCLOSE));
        // The caret after the enclosed character at offset 1 lets the dialog pick up that
        // character for editing.
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).setCaretPosition(2));
        Gui.menu("格式", "带圈字符");
        Dialog d2 = Gui.dialog("带圈字符");
        setText(d2, 0, "");
        Gui.click(d2, "确定");
        Gui.closed("带圈字符");
        assertEquals("甲中丙丁", core(doc).getText());
        // Empty text removes only the enclosure; the character 中 stays in the text.
        assertNull(charAt(doc, 1).getAttribute(FormatCommands.ENCLOSE));
    }

    @Test
    public void autoCorrectAddsAnEntryForTheSelectedTextAndSavesTheOptions() {
        // Starts from a state without the entry gsmc and with day-name capitalizing on, so results
        // do not depend on earlier runs.
        app.editor.format.autoformat.AutoCorrectEntries.removeEntry(null, "gsmc");
        app.editor.format.options.AutoFormatConfig.setCapitalizeDayNames(null, true);
        // Offsets 3..9 select 公司名称很长, which the dialog offers as the replacement text.
        newText("我们的公司名称很长。", 3, 9);
        Gui.menu("工具", "自动更正");
        Dialog d = Gui.dialog("自动更正");
        setText(d, 0, "gsmc");
        Gui.onEdt(() -> assertEquals("公司名称很长", nth(d, ETextField.class, 1).getText()));
        Gui.click(d, "添加");
        Gui.onEdt(() -> nth(d, emo.ebeans.ECheckBox.class, 2).doClick(0));
        Gui.click(d, "确定");
        Gui.closed("自动更正");
        // The lookup uses upper case yet finds the entry added as gsmc.
        assertEquals("公司名称很长", app.editor.format.autoformat.AutoCorrectEntries.find(null, "GSMC").get(1));
        assertEquals(false, app.editor.format.options.AutoFormatConfig.isCapitalizeDayNames(null));
        // Restores the shared option for later tests.
        app.editor.format.options.AutoFormatConfig.setCapitalizeDayNames(null, true);
    }

    @Test
    public void autoTextEntryIsExpandedAndInsertedAtTheCaret() {
        FocusPanel doc = newText("落款：", 3, 3);
        Gui.menu("工具", "自动更正");
        Dialog d = Gui.dialog("自动更正");
        // The third tab holds the AutoText panel with its own name field and Insert button.
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.ETabbedPane.class, t -> true).setSelectedIndex(2));
        Gui.onEdt(() -> Gui.find(Gui.find(d, app.autocorrect.AutoCompletePanel.class, p -> true), ETextField.class,
            f -> true).setText("签名"));
        Gui.click(d, "插入");
        Gui.closed("自动更正");
        // The entry 签名 expands to the user.name system property and is put at the caret, offset 3,
        // the end of the text.
        assertEquals("落款：" + System.getProperty("user.name"), core(doc).getText());
    }

    @Test
    public void autoFormatRewritesQuotesDashesFractionsAndMarkup() {
        // Mode 0 is applied directly; another test leaves mode 1 behind.
        Gui.start().getPreferences().setAutoFormatMode(0);
        FocusPanel doc = newText("He said \"hi\" -- 1/2 of the 2nd *bold* part\n  www.example.org", 0, 0);
        Gui.menu("格式", "自动套用格式");
        Gui.click(Gui.dialog("自动套用格式"), "确定");
        Gui.closed("自动套用格式");
        // Straight quotes become curly quotes, "--" becomes an em dash with its spaces kept, 1/2
        // becomes ½, the asterisks around bold are dropped and the two leading spaces of the
        // second paragraph go.
        assertEquals("He said \u201chi\u201d \u2014 \u00bd of the 2nd bold part\nwww.example.org", core(doc).getText());
        assertEquals(true, StyleConstants.isBold(charAt(doc, core(doc).getText().indexOf("bold"))));
        // The suffix of 2nd is raised as superscript rather than changed in the text.
        assertEquals(true, StyleConstants.isSuperscript(charAt(doc, core(doc).getText().indexOf("nd "))));
        assertEquals("http://www.example.org", charAt(doc, core(doc).getText().indexOf("www")).getAttribute(FormatCommands.HYPERLINK));
        // The two removed leading spaces turn into a 12-point first-line indent on paragraph 1.
        assertEquals(12f, StyleConstants.getFirstLineIndent(core(doc).getParagraph(1).getAttributes()), 0.01f);
    }

    @Test
    public void autoFormatWithReviewRecordsRevisionsThatCanBeRejected() {
        FocusPanel doc = newText("say \"yes\" -- now", 0, 0);
        Dialog review = autoFormatWithReview();
        // Choosing review with the run stores mode 1 in the preferences.
        assertEquals(1, Gui.start().getPreferences().getAutoFormatMode());
        Gui.onEdt(() -> assertEquals("say \u201cyes\u201d \u2014 now", core(doc).getText()));
        Gui.click(review, "全部拒绝");
        Gui.click(review, "关闭");
        Gui.closed("审阅“自动套用格式”所作修订");
        // Rejecting every revision brings back the exact original text.
        assertEquals("say \"yes\" -- now", core(doc).getText());
        // Sets mode 0 again so the shared preference does not leak into other tests.
        Gui.start().getPreferences().setAutoFormatMode(0);
    }

    /** 格式 > 自动套用格式 with each revision reviewed: the review dialog. */
    private static Dialog autoFormatWithReview() {
        Gui.menu("格式", "自动套用格式");
        Dialog d = Gui.dialog("自动套用格式");
        Gui.click(d, "自动套用格式并逐项审阅修订");
        Gui.click(d, "确定");
        // Clicking OK leads to the review dialog, which the caller drives and closes.
        return Gui.dialog("审阅“自动套用格式”所作修订");
    }

    @Test
    public void autoFormatOpensAQuoteAfterAChineseCharacter() {
        Gui.start().getPreferences().setAutoFormatMode(0);
        FocusPanel doc = newText("他说\"你好\"", 0, 0);
        Gui.menu("格式", "自动套用格式");
        Gui.click(Gui.dialog("自动套用格式"), "确定");
        Gui.closed("自动套用格式");
        // A quote right after a Chinese character is taken as opening, giving a left then a right
        // curly quote.
        assertEquals("他说\u201c你好\u201d", core(doc).getText());
    }

    @Test
    public void reviewFromTheEndFindsTheLastRevisionFirstAndAcceptsIt() {
        FocusPanel doc = newText("say \"yes\" -- now", 0, 0);
        Dialog review = autoFormatWithReview();
        // With the caret at 0, searching backward reaches the last revision first, the em dash.
        Gui.click(review, "查找前项");
        Gui.onEdt(() -> assertEquals("\u2014", ((JTextComponent) doc.getView()).getSelectedText()));
        Gui.click(review, "接受");
        Gui.click(review, "全部拒绝");
        Gui.click(review, "关闭");
        Gui.closed("审阅“自动套用格式”所作修订");
        // The accepted dash stays while the later reject-all turns the quotes back into straight
        // ones.
        assertEquals("say \"yes\" \u2014 now", core(doc).getText());
        Gui.start().getPreferences().setAutoFormatMode(0);
    }

    @Test
    public void chineseLayoutOptionsOpenOnTheLayoutPage() {
        newText("段落", 0, 0);
        Gui.menu("格式", "段落");
        Dialog d = Gui.dialog("段落");
        // The Options button looked for next sits on the second tab of the paragraph dialog.
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.ETabbedPane.class, t -> true).setSelectedIndex(1));
        Gui.click(d, "选项(O)...");
        Dialog options = Gui.dialog("选项");
        // The options dialog opens on its 版式 page, shown by that page's toggle being selected.
        Gui.onEdt(() -> assertTrue(Gui.find(options, emo.system.options.OptionToggleButton.class, b -> "版式".equals(b.getText()))
            .isSelected()));
        Gui.click(options, "取消");
        Gui.closed("选项");
        Gui.click(d, "取消");
        Gui.closed("段落");
    }

    @Test
    public void paragraphLayoutIsSetOnTheSelectedParagraphsOnly() {
        // Offsets 1..6 cover paragraphs 0 and 1 of three, leaving paragraph 2 outside.
        FocusPanel doc = newText("第一段\n第二段\n第三段", 1, 6);
        Gui.menu("格式", "段落");
        Dialog d = Gui.dialog("段落");
        Gui.click(d, "段前分页");
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.ETabbedPane.class, t -> true).setSelectedIndex(1));
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.EComboBox.class, c -> true).setSelectedIndex(1));
        Gui.click(d, "确定");
        Gui.closed("段落");
        // The page-break box clicked once gives the byte value 2 on each selected paragraph,
        // checked here on paragraph 1.
        assertEquals((byte) 2, core(doc).getParagraph(1).getAttributes().getAttribute("pageBreakBefore"));
        // The second combo entry on the layout tab is stored as alignment byte 1.
        assertEquals((byte) 1, core(doc).getParagraph(0).getAttributes().getAttribute("alignment"));
        assertNull(core(doc).getParagraph(2).getAttributes().getAttribute("pageBreakBefore"));
        // Settings not touched in the dialog are not written, so widowControl stays absent.
        assertNull(core(doc).getParagraph(0).getAttributes().getAttribute("widowControl"));
    }

    @Test
    public void paragraphsThatDifferShowAnUndecidedStateAndStayUnchanged() {
        FocusPanel doc = newText("第一段\n第二段", 0, 0);
        Gui.menu("格式", "段落");
        Dialog d = Gui.dialog("段落");
        // With the caret at 0 only paragraph 0 gets the widow-control change.
        Gui.click(d, "孤行控制");
        Gui.click(d, "确定");
        Gui.closed("段落");
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).select(0, 6));
        Gui.menu("格式", "段落");
        Dialog d2 = Gui.dialog("段落");
        // The two selected paragraphs now differ, so the box shows state 1, neither on nor off.
        Gui.onEdt(() -> assertEquals(1, Gui.find(d2, emo.ebeans.ECheckBox.class, b -> b.getText().startsWith("孤行")).getState()));
        int commands = doc.commands.size();
        Gui.click(d2, "确定");
        Gui.closed("段落");
        // OK with an undecided box adds no command, and each paragraph keeps its own value.
        assertEquals(commands, doc.commands.size());
        assertEquals((byte) 0, core(doc).getParagraph(0).getAttributes().getAttribute("widowControl"));
        assertNull(core(doc).getParagraph(1).getAttributes().getAttribute("widowControl"));
    }

    @Test
    public void characterSpacingIsSetOnTheSelectedText() {
        // Offsets 2..6 select four characters; offset 3 lies inside and offset 1 outside.
        FocusPanel doc = newText("字符间距示例文字", 2, 6);
        Gui.menu("格式", "字体");
        Dialog d = Gui.dialog("字体");
        Gui.onEdt(() -> {
            nth(d, emo.ebeans.EComboBox.class, 0).editor.setText("150%");
            nth(d, emo.ebeans.EComboBox.class, 1).setSelectedIndex(2);
            nth(d, ETextField.class, 1).setText("2磅");
            nth(d, emo.ebeans.ECheckBox.class, 0).setSelected(true);
            nth(d, ETextField.class, 3).setText("小四");
        });
        Gui.click(d, "确定");
        Gui.closed("字体");
        AttributeSet a = charAt(doc, 3);
        // The zoom "150%" is stored as the factor 1.5.
        assertEquals(1.5f, (Float) a.getAttribute(FormatCommands.SCALE), 0.001f);
        // The third spacing entry makes the typed 2 points negative.
        assertEquals(-2f, (Float) a.getAttribute(FormatCommands.SPACING), 0.001f);
        // The kerning threshold 小四 is the 12-point font size.
        assertEquals(12f, (Float) a.getAttribute(FormatCommands.KERNING), 0.001f);
        // Position was not changed, so no OFFSET is written.
        assertNull(a.getAttribute(FormatCommands.OFFSET));
        assertNull(charAt(doc, 1).getAttribute(FormatCommands.SCALE));
    }

    @Test
    public void invalidZoomOrKerningKeepsTheFontDialogOpen() {
        FocusPanel doc = newText("字符", 0, 2);
        Gui.menu("格式", "字体");
        Dialog d = Gui.dialog("字体");
        // A zoom of 700% must be refused, keeping the dialog open.
        Gui.onEdt(() -> nth(d, emo.ebeans.EComboBox.class, 0).editor.setText("700%"));
        Gui.click(d, "确定");
        Gui.onEdt(() -> { });
        Gui.onEdt(() -> {
            assertEquals(true, d.isShowing());
            nth(d, emo.ebeans.EComboBox.class, 0).editor.setText("100%");
            nth(d, emo.ebeans.ECheckBox.class, 0).setSelected(true);
            // 小九 is not an accepted font size name, so kerning input is refused as well.
            nth(d, ETextField.class, 3).setText("小九");
        });
        Gui.click(d, "确定");
        Gui.onEdt(() -> { });
        Gui.onEdt(() -> assertEquals(true, d.isShowing()));
        Gui.click(d, "取消");
        Gui.closed("字体");
        // Neither refused OK recorded a command.
        assertEquals(0, doc.commands.size());
    }

    private static app.layout.position.FormatState frame(FocusPanel doc, int paragraph) {
        // Returns null for a paragraph that has no frame.
        return (app.layout.position.FormatState) core(doc).getParagraph(paragraph).getAttributes()
            .getAttribute(FormatCommands.FRAME);
    }

    @Test
    public void objectPositionMakesTheParagraphAFramePlacedOnThePage() {
        // The caret at offset 7 lies in the second paragraph, which becomes the frame.
        FocusPanel doc = newText("图文框段落\n第二段", 7, 7);
        Gui.menu("格式", "高级版式");
        Dialog d = Gui.dialog("高级版式");
        Gui.click(d, "绝对位置");
        Gui.onEdt(() -> nth(d, emo.ebeans.EComboBox.class, 2).setSelectedIndex(2));
        // The field shows its current value in centimeters, so the bare "2" typed next is read as
        // centimeters too.
        Gui.onEdt(() -> assertEquals("3.18厘米", nth(d, ETextField.class, 0).getText()));
        setText(d, 0, "2");
        Gui.click(d, "允许重叠");
        Gui.click(d, "确定");
        Gui.closed("高级版式");
        // Setting an absolute position stores -1 as the horizontal alignment.
        assertEquals(-1, frame(doc, 1).getHorizontalAlign());
        assertEquals(2, frame(doc, 1).getHorizontalRelative());
        // 2 cm at about 28.35 points per centimeter gives 56.69 points.
        assertEquals(56.69f, frame(doc, 1).getHorizontalPosition(), 0.01f);
        // Clicking the overlap box turns it from its starting state to 0.
        assertEquals(0, frame(doc, 1).getAllowOverlap());
        assertNull(frame(doc, 0));
    }

    @Test
    public void undecidedMoveWithTextKeepsEachFramesOwnSettingUntilChosen() {
        FocusPanel doc = newText("第一段\n第二段", 0, 0);
        Gui.menu("格式", "高级版式");
        Dialog d = Gui.dialog("高级版式");
        // With the caret at 0 the change reaches paragraph 0 only.
        Gui.click(d, "对象随文字移动");
        Gui.click(d, "确定");
        Gui.closed("高级版式");
        Gui.onEdt(() -> ((JTextComponent) doc.getView()).select(0, 6));
        Gui.menu("格式", "高级版式");
        Dialog d2 = Gui.dialog("高级版式");
        emo.ebeans.ECheckBox move = Gui.find(d2, emo.ebeans.ECheckBox.class, b -> b.getText().startsWith("对象随"));
        // Paragraph 0 now has 0 and paragraph 1 a different value, so the box shows the undecided
        // state 1.
        Gui.onEdt(() -> assertEquals(1, move.getState()));
        Gui.click(d2, "确定");
        Gui.closed("高级版式");
        assertEquals(0, frame(doc, 0).getMoveWithText());
        // An undecided box leaves each frame as it was: 0 for paragraph 0 and 2 for paragraph 1.
        assertEquals(2, frame(doc, 1).getMoveWithText());
        Gui.menu("格式", "高级版式");
        Dialog d3 = Gui.dialog("高级版式");
        emo.ebeans.ECheckBox move3 = Gui.find(d3, emo.ebeans.ECheckBox.class, b -> b.getText().startsWith("对象随"));
        // Choosing 0 explicitly applies it to every selected frame.
        Gui.onEdt(() -> move3.setState(0));
        Gui.click(d3, "确定");
        Gui.closed("高级版式");
        assertEquals(0, frame(doc, 0).getMoveWithText());
        assertEquals(0, frame(doc, 1).getMoveWithText());
    }

    @Test
    public void drawingGridSpacingIsCheckedThenStoredOnTheDocument() {
        FocusPanel doc = newText("网格", 0, 0);
        Gui.menu("格式", "绘图网格");
        Dialog d = Gui.dialog("绘图网格");
        // A spacing of 99 must be refused, leaving the dialog open.
        setText(d, 0, "99");
        Gui.click(d, "确定");
        Gui.onEdt(() -> { });
        Gui.onEdt(() -> assertEquals(true, d.isShowing()));
        Gui.onEdt(() -> nth(d, emo.ebeans.ESpinner.class, 0).setValue(0.5));
        Gui.click(d, "在屏幕上显示绘图网格");
        Gui.click(d, "确定");
        Gui.closed("绘图网格");
        List<?> grid = (List<?>) core(doc).getSetting("drawingGrid");
        // A spacing of 0.5 cm is stored in points, 0.5 × 28.35 ≈ 14.17.
        assertEquals(14.17f, ((float[]) grid.get(2))[4], 0.01f);
        assertEquals(true, grid.get(8));
        // The screen-grid box is stored both in the document setting and in the application
        // options.
        assertEquals(true, Gui.start().getOptions().isShowGrid());
        // Only the accepted OK adds a command; the refused one adds none.
        assertEquals(1, doc.commands.size());
    }

    @Test
    public void drawingGridDefaultsApplyToNewDocuments() {
        newText("一", 0, 0);
        Gui.menu("格式", "绘图网格");
        Dialog d = Gui.dialog("绘图网格");
        Gui.onEdt(() -> nth(d, emo.ebeans.ESpinner.class, 1).setValue(1.0));
        // The Default button saves the values as defaults for new documents and closes the dialog.
        Gui.click(d, "默认(E)...");
        Gui.closed("绘图网格");
        FocusPanel other = newText("二", 0, 0);
        Gui.menu("格式", "绘图网格");
        Dialog d2 = Gui.dialog("绘图网格");
        // The second document shows the saved 1 cm default in its dialog.
        Gui.onEdt(() -> assertEquals("1厘米", nth(d2, ETextField.class, 1).getText()));
        Gui.click(d2, "取消");
        Gui.closed("绘图网格");
        // Cancel leaves the other document without its own drawingGrid setting; defaults are only
        // displayed.
        assertNull(core(other).getSetting("drawingGrid"));
    }

    @Test
    public void replaceInTheCurrentWindowMatchesWholeWordsIgnoringCase() {
        FocusPanel doc = newText("Cat cat category CAT.", 0, 0);
        Gui.menu("编辑", "替换");
        Dialog d = Gui.dialog("替换");
        Gui.onEdt(() -> {
            nth(d, emo.ebeans.EComboBox.class, 0).editor.setText("cat");
            nth(d, emo.ebeans.EComboBox.class, 1).editor.setText("dog");
        });
        Gui.click(d, "全字匹配");
        Gui.click(d, "查找");
        // Case is ignored, so the first match is Cat at 0..3.
        Gui.onEdt(() -> assertEquals(3, core(doc).getSelectionEnd()));
        Gui.click(d, "替换");
        // Replace changes only the match found, the first Cat.
        Gui.onEdt(() -> assertEquals("dog cat category CAT.", core(doc).getText()));
        Gui.click(d, "全部替换");
        Gui.click(d, "取消");
        Gui.closed("替换");
        // Replace All skips category because of whole-word matching and replaces cat and CAT
        // regardless of case.
        assertEquals("dog dog category dog.", core(doc).getText());
    }

    @Test
    public void findInTheProjectMovesOnToTheNextTextDocument() {
        FocusPanel first = newText("Cat here", 0, 0);
        FocusPanel second = newText("no match\nthe cat", 0, 0);
        // Starts the search in the first document, whose only match differs in case.
        Gui.onEdt(() -> Gui.start().activate(first));
        Gui.menu("编辑", "查找文本");
        Dialog d = Gui.dialog("查找文本");
        Gui.onEdt(() -> nth(d, emo.ebeans.EComboBox.class, 0).editor.setText("cat"));
        Gui.click(d, "当前工程");
        Gui.click(d, "区分大小写");
        // With case matching on, "Cat" does not match, so the project search goes on to the second
        // document.
        Gui.click(d, "查找");
        Gui.onEdt(() -> { });
        Gui.click(d, "取消");
        Gui.closed("查找文本");
        assertEquals(second, Gui.start().getActiveDocument());
        // In "no match\nthe cat" the word cat runs from offset 13 to 16.
        assertEquals(13, core(second).getSelectionStart());
        assertEquals(16, core(second).getSelectionEnd());
    }
}
