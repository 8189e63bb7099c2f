/*
 * Checks mail merge by building a letter with two merge fields through letter() and attaching
 * records with source() through command 123. Each test drives a Tools-menu dialog, then reads the
 * MergeData component, the last command code from TablesTest.lastCommand, or the jobs and mails
 * kept by MergePrinter and MailSender. Job and mail counts are taken before a dialog runs, so only
 * new entries are compared. A refusal shows as the dialog still showing after a 300 ms pause, with
 * the MergeData fields left null.
 */
package emo.system;

import static emo.system.TablesTest.all;
import static emo.system.Gui.core;
import static emo.system.TablesTest.lastCommand;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.document.model.core.DocumentCore;
import app.merge.data.record.MergeData;
import app.merge.output.MailSender;
import app.merge.output.MergePrinter;
import emo.ebeans.EComboBox;
import emo.ebeans.ERange;
import emo.ebeans.ETextField;

import java.awt.Dialog;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * Mail merge: data source, delimiters, sheet range, recipients, merge to new document/printer/e-mail, merge settings, envelope options.
 * Open from the Tools menu, give input, press OK, check the document, the merge result or the output the stand-in got.
 */
public class MailMergeTest {
    /** New text document: "致" + name merge field + "：" + city merge field. */
    private static FocusPanel letter() {
        FocusPanel doc = Gui.newText("", 0, 0);
        Gui.onEdt(() -> {
            DocumentCore c = core(doc);
            // Everything is inserted at offset 0 in reverse order (the 城市 field, then ：, then the
            // 姓名 field, then 致), which reads 致«姓名»：«城市».
            c.apply(11, 0, Arrays.asList(0, 117, "MERGEFIELD 城市"));
            c.insertText(0, "：");
            // Resetting the selection to 0 makes the next field go in front of ： rather than
            // elsewhere.
            c.select(0, 0);
            c.apply(11, 0, Arrays.asList(0, 117, "MERGEFIELD 姓名"));
            c.insertText(0, "致");
            ((JTextComponent) doc.getView()).setCaretPosition(0);
        });
        return doc;
    }

    /** Makes the document use these records (first row field names) as its data source. */
    private static void source(FocusPanel doc, String[][] rows) {
        Gui.onEdt(() -> {
            Workbook2 book = new Workbook2("数据");
            // The new workbook's sheet 记录 and the rows are the arguments of command 123; row 0
            // supplies the field names and the rest are records.
            core(doc).apply(123, 0, Arrays.asList(book.addSheet("记录"), rows));
        });
    }

    /**
     * 李四 has an empty city, which merges out as a single space or, when set, as the substitute
     * text.
     */
    private static final String[][] PEOPLE = {{"姓名", "城市", "邮箱"}, {"张三", "北京", "zs@example.org"},
        {"李四", "", "ls@example.org"}};

    private static MergeData merge(FocusPanel doc) {
        return (MergeData) core(doc).getComponent(8);
    }

    /** Text file the program created and saved. */
    private static File savedText(String text) throws Exception {
        FocusPanel doc = Gui.newText(text, 0, 0);
        File file = File.createTempFile("records", ".txt");
        file.deleteOnExit();
        // Saved through Document2.saveAs, so the file is written the way the program writes text;
        // deleteOnExit removes it after the run.
        assertTrue(emo.doors.Document2.of(doc, "").saveAs(file.getPath()));
        return file;
    }

    @Test
    public void dataSourceInAnotherFileAsksForTheFile() {
        FocusPanel doc = letter();
        Gui.menu("工具", "选择数据源文件");
        Dialog d = Gui.dialog("选择数据源文件");
        Gui.click(d, "其他文件中");
        Gui.click(d, "确定");
        Dialog chooser = Gui.dialog("打开数据源");
        // Cancelling the chooser still leaves mergeSource at 1 and command 128 recorded.
        Gui.onEdt(() -> Gui.find(chooser, JFileChooser.class, c -> true).cancelSelection());
        Gui.closed("打开数据源");
        assertEquals(1, core(doc).getSetting("mergeSource"));
        assertEquals(128, lastCommand(doc)[0]);
    }

    @Test
    public void commaSeparatedTextFileBecomesTheRecords() throws Exception {
        File file = savedText("姓名,城市\n张三,北京\n李四,上海");
        FocusPanel doc = letter();
        Gui.menu("工具", "域名记录定界符");
        // Answers the 打开数据源 chooser with the file before the delimiter dialog appears.
        SignatureTest.choose("打开数据源", file);
        Dialog d = Gui.dialog("域名记录定界符");
        // The first combo box is the field delimiter; the other setting is left as it comes and
        // splits the sample at its line breaks.
        Gui.onEdt(() -> all(d, EComboBox.class).get(0).setSelectedItem(","));
        Gui.click(d, "确定");
        Gui.closed("域名记录定界符");
        assertArrayEquals(new String[] {"姓名", "城市"}, merge(doc).getFields());
        assertArrayEquals(new String[][] {{"张三", "北京"}, {"李四", "上海"}}, merge(doc).getRecords());
        assertEquals(file.getName(), merge(doc).getSourceName());
        assertEquals(123, lastCommand(doc)[0]);
    }

    @Test
    public void aRegexSpecialDelimiterKeepsTheLastField() throws Exception {
        File file = savedText("a*b*c\n1*2*3");
        FocusPanel doc = letter();
        Gui.menu("工具", "域名记录定界符");
        SignatureTest.choose("打开数据源", file);
        Dialog d = Gui.dialog("域名记录定界符");
        // * is a regular expression metacharacter; the expected a, b, c and 1, 2, 3 show it is
        // split on literally and the last field of each line is kept.
        Gui.onEdt(() -> all(d, EComboBox.class).get(0).setSelectedItem("*"));
        Gui.click(d, "确定");
        Gui.closed("域名记录定界符");
        assertArrayEquals(new String[] {"a", "b", "c"}, merge(doc).getFields());
        assertArrayEquals(new String[][] {{"1", "2", "3"}}, merge(doc).getRecords());
    }

    @Test
    public void sameFieldAndRecordDelimiterIsRefused() throws Exception {
        File file = savedText("a\nb");
        FocusPanel doc = letter();
        Gui.menu("工具", "域名记录定界符");
        SignatureTest.choose("打开数据源", file);
        Dialog d = Gui.dialog("域名记录定界符");
        // Index 1 makes the field delimiter the same as the record delimiter, so OK is refused and
        // the fields stay null after 取消.
        Gui.onEdt(() -> all(d, EComboBox.class).get(0).setSelectedIndex(1));
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        Gui.click(d, "取消");
        Gui.closed("域名记录定界符");
        assertEquals(null, merge(doc).getFields());
    }

    @Test
    public void sheetRangeWithAHeaderRowBecomesTheRecords() {
        Gui.start();
        // Document type 0 is a workbook; A1:B3 holds a header row and two records, and selecting
        // rows 0 to 2 and columns 0 to 1 in its table is what the merge dialog then proposes.
        FocusPanel book = Gui.newDocument(0);
        Gui.onEdt(() -> {
            AuthorInfo sheet = ((Workbook2) book.document).getActiveSheet();
            String[][] cells = {{"姓名", "城市"}, {"王五", "广州"}, {"赵六", "深圳"}};
            for (int r = 0; r < 3; r++) {
                for (int c = 0; c < 2; c++) {
                    sheet.setCellValue(r, c, cells[r][c]);
                }
            }
            // Selects cells in the workbook window
            ((JTable) book.getView()).setRowSelectionInterval(0, 2);
            ((JTable) book.getView()).setColumnSelectionInterval(0, 1);
        });
        FocusPanel doc = letter();
        Gui.menu("工具", "邮件合并");
        Dialog d = Gui.dialog("邮件合并");
        // The proposed range ends with !A1:B3, the selection made above.
        assertTrue(Gui.find(d, ERange.class, r -> true).getText().endsWith("!A1:B3"));
        Gui.click(d, "确定");
        Gui.closed("邮件合并");
        assertArrayEquals(new String[] {"姓名", "城市"}, merge(doc).getFields());
        assertArrayEquals(new String[][] {{"王五", "广州"}, {"赵六", "深圳"}}, merge(doc).getRecords());
        assertEquals(129, lastCommand(doc)[0]);
    }

    @Test
    public void aRangeWithOnlyTheHeaderRowHasNoRecords() {
        Gui.start();
        FocusPanel book = Gui.newDocument(0);
        Gui.onEdt(() -> ((Workbook2) book.document).getActiveSheet().setCellValue(0, 0, "姓名"));
        FocusPanel doc = letter();
        Gui.menu("工具", "邮件合并");
        Dialog d = Gui.dialog("邮件合并");
        String sheet = ((Workbook2) book.document).getActiveSheet().getName();
        // A1:B1 is a single row, the header only, which leaves no records, so OK is refused.
        Gui.onEdt(() -> Gui.find(d, ERange.class, r -> true).setText(sheet + "!A1:B1"));
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        Gui.click(d, "取消");
        Gui.closed("邮件合并");
        assertEquals(null, merge(doc).getFields());
    }

    @Test
    public void uncheckedRecipientIsLeftOutAndTheFirstCheckedBecomesCurrent() {
        FocusPanel doc = letter();
        source(doc, PEOPLE);
        Gui.menu("工具", "邮件合并收件人");
        Dialog d = Gui.dialog("邮件合并收件人");
        JTable table = Gui.find(d, JTable.class, t -> true);
        // Column 1 holds each recipient's check box; clearing row 0 leaves 张三 out, giving
        // selection false, true, and the current record becomes 2, the first checked one counting
        // from 1.
        Gui.onEdt(() -> table.setValueAt(false, 0, 1));
        Gui.click(d, "确定");
        Gui.closed("邮件合并收件人");
        assertArrayEquals(new boolean[] {false, true}, merge(doc).getSelection());
        assertEquals(2, merge(doc).getCurrentRecord());
        assertEquals(56, lastCommand(doc)[0]);
    }

    @Test
    public void mergeToANewDocumentFillsEachRecord() {
        FocusPanel doc = letter();
        // Records are joined by a line break, and 李四's empty city comes out as one space after ：.
        assertEquals("致张三：北京\n致李四： ", mergeAll(doc));
        assertTrue(Gui.start().getActiveDocument() != doc);
        assertEquals(120, lastCommand(doc)[0]);
    }

    @Test
    public void mergeToThePrinterPrintsTheChosenRange() {
        FocusPanel doc = letter();
        source(doc, PEOPLE);
        int before = MergePrinter.getJobs().size();
        Gui.menu("工具", "合并到打印机");
        Dialog d = Gui.dialog("合并到打印机");
        List<ETextField> fields = all(d, ETextField.class);
        Gui.onEdt(() -> {
            fields.get(0).setText("2");
            fields.get(1).setText("2");
        });
        // From and to are both 2, so this option prints only record 2, 李四.
        Gui.click(d, "从(F):");
        Gui.click(d, "确定");
        Gui.closed("合并到打印机");
        List<Object[]> jobs = MergePrinter.getJobs();
        assertEquals(before + 1, jobs.size());
        assertEquals(Arrays.asList("致李四： "), jobs.get(jobs.size() - 1)[1]);
    }

    @Test
    public void anEmptyFromFieldIsRefused() {
        FocusPanel doc = letter();
        source(doc, PEOPLE);
        int before = MergePrinter.getJobs().size();
        Gui.menu("工具", "合并到打印机");
        Dialog d = Gui.dialog("合并到打印机");
        // Both fields emptied; OK stays refused and no job is added.
        Gui.onEdt(() -> all(d, ETextField.class).forEach(f -> f.setText("")));
        Gui.click(d, "从(F):");
        Gui.click(d, "确定");
        Gui.pause(300);
        assertTrue(d.isShowing());
        Gui.click(d, "取消");
        Gui.closed("合并到打印机");
        assertEquals(before, MergePrinter.getJobs().size());
    }

    @Test
    public void mergeToEmailSendsEachRecordToItsAddress() {
        FocusPanel doc = letter();
        source(doc, PEOPLE);
        int before = MailSender.getSent().size();
        Gui.menu("工具", "合并到电子邮件");
        Dialog d = Gui.dialog("合并到电子邮件");
        List<EComboBox> boxes = all(d, EComboBox.class);
        Gui.click(d, "全部");
        Gui.onEdt(() -> {
            boxes.get(0).setSelectedIndex(2);
            // These two box choices produce the entries checked below, where element 0 is the
            // address, element 2 ends in .pdf and element 3 is the merged text.
            boxes.get(1).setSelectedIndex(3);
        });
        Gui.click(d, "确定");
        Gui.closed("合并到电子邮件");
        List<String[]> sent = MailSender.getSent().subList(before, MailSender.getSent().size());
        assertEquals(2, sent.size());
        assertEquals("zs@example.org", sent.get(0)[0]);
        assertTrue(sent.get(0)[2].endsWith(".pdf"));
        assertEquals("致张三：北京", sent.get(0)[3]);
        assertEquals("ls@example.org", sent.get(1)[0]);
    }

    @Test
    public void invalidDataIsReplacedByTheGivenText() {
        FocusPanel doc = letter();
        source(doc, PEOPLE);
        Gui.menu("工具", "合并设置");
        Dialog d = Gui.dialog("合并设置");
        Gui.click(d, "合并时非法数据用给定字符串代替");
        // Text put in place of invalid data once the option above is on.
        Gui.onEdt(() -> all(d, ETextField.class).get(0).setText("（无）"));
        Gui.click(d, "确定");
        Gui.closed("合并设置");
        // The settings list holds the substitute text followed by three false flags.
        assertEquals(Arrays.asList("（无）", false, false, false), merge(doc).getSettings());
        // Command 121 with {2, 2} merges record 2 to the printer; 李四's empty city is printed as
        // （无）.
        Gui.onEdt(() -> core(doc).apply(121, 0, new int[] {2, 2}));
        List<Object[]> jobs = MergePrinter.getJobs();
        assertEquals(Arrays.asList("致李四：（无）"), jobs.get(jobs.size() - 1)[1]);
    }

    @Test
    public void checkingTheSourceBeforeMergingStopsAMergeWithAnUnknownField() {
        FocusPanel doc = letter();
        source(doc, new String[][] {{"姓名"}, {"张三"}});
        // Command 57 with a true last flag turns on checking the source before a merge.
        Gui.onEdt(() -> core(doc).apply(57, 0, Arrays.asList(null, false, false, true)));
        int before = MergePrinter.getJobs().size();
        Object[] answer = new Object[2];
        Gui.onEdt(() -> {
            // The source only has 姓名, so command 121 with {-1, 0} returns FALSE and prints
            // nothing, and command 57 with argument 1 returns the message naming the missing field
            // 城市.
            answer[0] = core(doc).apply(121, 0, new int[] {-1, 0});
            answer[1] = core(doc).apply(57, 1, null);
        });
        assertEquals(Boolean.FALSE, answer[0]);
        assertEquals("数据源中没有字段：城市", answer[1]);
        assertEquals(before, MergePrinter.getJobs().size());
    }

    @Test
    public void checkingTheSourceFromMergeSettingsTellsWhatItFound() {
        FocusPanel doc = letter();
        source(doc, new String[][] {{"姓名"}, {"张三"}});
        Gui.menu("工具", "合并设置");
        Dialog d = Gui.dialog("合并设置");
        // The check button opens a message box that message() reads and closes with 确定; the
        // settings dialog has closed too by the time Gui.closed returns.
        assertEquals("数据源中没有字段：城市", message(() -> Gui.click(d, "检查数据源(D)...")));
        Gui.closed("合并设置");
    }

    /** Runs action with message boxes shown; returns the text of the message box it opens, closed with OK. */
    private static String message(Runnable action) {
        // Message boxes are silent elsewhere in these tests; the finally restores that even if the
        // box is never found.
        MessageBox.setSilent(false);
        try {
            action.run();
            Dialog box = Gui.dialog("提示");
            String text = Gui.find(box, javax.swing.JLabel.class, l -> l.getText() != null && !l.getText().isEmpty()).getText();
            Gui.click(box, "确定");
            Gui.closed("提示");
            return text;
        } finally {
            MessageBox.setSilent(true);
        }
    }

    @Test
    public void envelopeFaceDownIsKeptForTheDocument() {
        FocusPanel doc = letter();
        Gui.menu("工具", "信封选项");
        Dialog d = Gui.dialog("信封选项");
        Gui.click(d, "正面向下");
        Gui.click(d, "确定");
        Gui.closed("信封选项");
        assertEquals(71, lastCommand(doc)[0]);
        // Element 1 of the envelope setting becomes 1 after choosing 正面向下.
        assertEquals(1, ((int[]) core(doc).getSetting("envelope"))[1]);
    }

    /** Inserts merge field name at the caret through 插入 > 域. */
    private static void mergeField(String name) {
        Gui.menu("插入", "域");
        Dialog d = Gui.dialog("域");
        // Category 8 of the 9-entry box is the kind these tests use for merge fields; the visible
        // editable text field takes the field name.
        Gui.onEdt(() -> Gui.find(d, EComboBox.class, c -> c.getItemCount() == 9).setSelectedIndex(8));
        Gui.onEdt(() -> Gui.find(d, ETextField.class, f -> f.isShowing() && f.isEditable()).setText(name));
        Gui.click(d, "确定");
        Gui.closed("域");
    }

    /** Merges all of PEOPLE into a new document and returns its text. */
    private static String mergeAll(FocusPanel doc) {
        // Attaches PEOPLE here, so documents built with mergeField get their records just before
        // merging.
        source(doc, PEOPLE);
        Gui.menu("工具", "合并到新文档");
        Dialog d = Gui.dialog("合并到新文档");
        Gui.click(d, "全部");
        Gui.click(d, "确定");
        Gui.closed("合并到新文档");
        // The merge leaves the new result document active, so its text is what is returned.
        return core(Gui.start().getActiveDocument()).getText();
    }

    @Test
    public void textTypedAfterAMergeFieldStaysOutOfIt() {
        FocusPanel doc = Gui.newDocument(1);
        JTextComponent view = (JTextComponent) doc.getView();
        EditorTest.type(view, "Dear ");
        mergeField("姓名");
        EditorTest.type(view, " from home.");
        Gui.onEdt(() -> {
            javax.swing.text.DefaultStyledDocument text = core(doc).getContent();
            // From the end of the field covering offset 5 onward, no character may carry FIELD, so
            // text typed after the field stays out of it.
            for (int i = text.getCharacterElement(5).getEndOffset(); i < text.getLength(); i++) {
                assertEquals(null, text.getCharacterElement(i).getAttributes().getAttribute(DocumentCore.FIELD));
            }
        });
        assertEquals("Dear 张三 from home.\nDear 李四 from home.", mergeAll(doc));
    }

    @Test
    public void aFieldInsertedAtAFieldsEndGoesAfterIt() {
        FocusPanel doc = Gui.newDocument(1);
        EditorTest.type((JTextComponent) doc.getView(), "Dear ");
        mergeField("姓名");
        mergeField("城市");
        // The second field goes after the first, giving 张三北京, and 李四's empty city becomes one
        // space.
        assertEquals("Dear 张三北京\nDear 李四 ", mergeAll(doc));
    }

    @Test
    public void aFieldInsertedAtAFieldsStartGoesBeforeIt() {
        FocusPanel doc = Gui.newDocument(1);
        JTextComponent view = (JTextComponent) doc.getView();
        EditorTest.type(view, "Dear ");
        mergeField("姓名");
        mergeField("城市");
        // The end of the element at offset 5 is where the 姓名 field stops and the 城市 field starts,
        // so 邮箱 is inserted between them.
        Gui.onEdt(() -> view.setCaretPosition(core(doc).getContent().getCharacterElement(5).getEndOffset()));
        mergeField("邮箱");
        assertEquals("Dear 张三zs@example.org北京\nDear 李四ls@example.org ", mergeAll(doc));
    }
}
