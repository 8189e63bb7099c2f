/*
 * Drives the presentation editor through its menus and dialogs, and through DocumentContext
 * directly, then checks the resulting model and the .pptx zip it writes or reads. GUI tests start
 * from newSlides or open, change the model on the event thread through Gui.onEdt, open a dialog
 * with Gui.menu, find controls by type and predicate, click, and wait for Gui.closed before
 * asserting. Many compare the last entry of the document's commands list with a DocumentContext
 * constant to see which command a dialog issued, or compare its size to see that none was. File
 * tests read single zip parts with part, build or patch packages by hand with handBuilt, rels and
 * shape, and reopen files through open or saveCloseAndOpen. The system properties office.designs
 * and office.cd, once set, stay set for the rest of the JVM run.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.show.HyperlinkAction;
import app.shape.style.StyleUtil;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JFileChooser;

import org.junit.Test;

/**
 * Presentations: open dialogs from the menu, give input, check the presentation and the files it writes.
 */
public class SlidesTest {
    /**
     * Gui.start comes before Gui.newDocument so the main window exists; the returned FocusPanel is
     * the window whose document, commands list and view the GUI tests inspect.
     */
    private static FocusPanel newSlides() {
        Gui.start();
        return Gui.newDocument(2);
    }

    /**
     * Unchecked cast: a document window that does not hold a presentation fails here with a
     * ClassCastException rather than in an assertion.
     */
    private static DocumentContext slides(FocusPanel doc) {
        return (DocumentContext) doc.document;
    }

    /** Text of part name in the presentation file, or null. */
    static String part(File file, String name) throws IOException {
        // The zip and the entry stream both close through try-with-resources, also on the early
        // return for a missing part.
        try (ZipFile zip = new ZipFile(file)) {
            ZipEntry entry = zip.getEntry(name);
            // A missing part gives null rather than an exception, which lets tests use assertNull
            // to check that a part was not written.
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                // Decodes as UTF-8, the same encoding the hand-built files below write, so
                // contains checks on Chinese text compare like with like.
                return out.toString("UTF-8");
            }
        }
    }

    /** Selects file file in the file dialog titled title and confirms. */
    static void chooseFile(String title, File file) {
        // The predicate accepts any JFileChooser, so the first one found in the dialog titled
        // title is used.
        JFileChooser chooser = Gui.find(Gui.dialog(title), JFileChooser.class, c -> true);
        // Selection and approval run on the event thread as Swing requires; approveSelection
        // finishes the chooser the way its approve button does, and Gui.closed then waits for that
        // title to go before the caller checks any file.
        Gui.onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        Gui.closed(title);
    }

    @Test
    public void saveAsWritesAPresentationPackage() throws IOException {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            // The model edits run on the event thread so they do not overlap the editor's own
            // Swing work on the same document.
            slides(doc).getSlide(0).setTitle("年度报告");
            Slide second = slides(doc).addSlide("目标");
            second.setBody("增长\n利润");
            second.getNotes().setText("先讲目标");
        });
        File dir = Files.createTempDirectory("pptx").toFile();
        Gui.menu("文件", "另存为");
        // The name is given without an extension; the file checked next expects .pptx to be
        // appended by the save.
        chooseFile("另存为", new File(dir, "报告"));
        File file = new File(dir, "报告.pptx");
        assertTrue(file.isFile());
        // commands holds one array per issued command with the command id at index 0, so its last
        // entry shows which command the save dialog ran.
        assertEquals(DocumentContext.SAVE_PPTX, doc.commands.get(doc.commands.size() - 1)[0]);
        assertEquals(file.getPath(), slides(doc).getFilePath());
        String types = part(file, "[Content_Types].xml");
        // The content types part must list the second slide's part, or a reader of the package
        // could not find it.
        assertTrue(types.contains("/ppt/slides/slide2.xml"));
        // Slide ids count up from 256, as the in-memory export test expects for a lone slide, so
        // the second slide is listed with id 257.
        assertTrue(part(file, "ppt/presentation.xml").contains("sldId id=\"257\""));
        assertTrue(part(file, "ppt/slides/slide1.xml").contains("<a:t>年度报告</a:t>"));
        String second = part(file, "ppt/slides/slide2.xml");
        assertTrue(second.contains("<a:t>增长</a:t>") && second.contains("<a:t>利润</a:t>"));
        assertTrue(part(file, "ppt/slides/_rels/slide2.xml.rels").contains("../slideLayouts/slideLayout2.xml"));
        assertTrue(part(file, "ppt/notesSlides/notesSlide2.xml").contains("先讲目标"));
        // Only the second slide was given notes text; the first has no notes page, so part returns
        // null for it.
        assertNull(part(file, "ppt/notesSlides/notesSlide1.xml"));
        // The slide master's relationships must point at the theme part, tying the written theme
        // into the package.
        assertTrue(part(file, "ppt/slideMasters/_rels/slideMaster1.xml.rels").contains("../theme/theme1.xml"));
    }

    @Test
    public void hiddenSlidesAndPageSettingsAreWritten() throws IOException {
        // Built without any window: these file tests call DocumentContext and save directly, so no
        // commands are recorded.
        DocumentContext d = new DocumentContext("放映");
        d.addSlide("一").setHidden(true);
        d.getSlide(0).setHideMasterShapes(true);
        d.getSlide(0).setBackground(java.awt.Color.YELLOW);
        // The test expects transition effect 3 to come out as a zoom transition with dir="in" in
        // the slide XML.
        d.getSlide(0).setTransitionEffect(3);
        File file = File.createTempFile("slides", ".pptx");
        assertTrue(d.save(file.getPath()));
        String slide = part(file, "ppt/slides/slide1.xml");
        assertTrue(slide.contains("show=\"0\"") && slide.contains("showMasterSp=\"0\""));
        // Color.YELLOW is 255, 255, 0, written as the hex FFFF00 inside the slide's own background
        // element right at the start of p:cSld.
        assertTrue(slide.contains("<p:cSld><p:bg><p:bgPr><a:solidFill><a:srgbClr val=\"FFFF00\"/>"));
        assertTrue(slide.contains("<p:zoom dir=\"in\"/>"));
        // No slide here has notes text, and the package is expected to contain no notes master
        // part.
        assertNull(part(file, "ppt/notesMasters/notesMaster1.xml"));
    }

    @Test
    public void aLinkToASlideInTheNotesIsWrittenToTheNotesPage() throws IOException {
        DocumentContext d = new DocumentContext("链接");
        d.addSlide("一");
        Slide second = d.addSlide("二");
        second.getNotes().setText("见");
        // addRecord stores the link action and returns its id; the action targets the first slide
        // by its id.
        int jump = d.getRecordStore().addRecord(29, new HyperlinkAction(1, 7, null, null, d.getSlide(0).getId(), 0, null, false));
        // The run's attribute array is built from an empty one with the link record's id under key
        // 32727, so the run added to the notes text carries that link.
        second.getNotes().getParagraphs().get(0).addRun("第一张", StyleUtil.setAttr(new short[0], 32727, jump));
        File file = File.createTempFile("links", ".pptx");
        assertTrue(d.save(file.getPath()));
        // Captures the relationship id of the click link in the second notes page so the rels
        // check looks up exactly that id.
        java.util.regex.Matcher link = java.util.regex.Pattern.compile("hlinkClick r:id=\"(rId\\d+)\"").matcher(part(file, "ppt/notesSlides/notesSlide2.xml"));
        assertTrue(link.find());
        // The notes page's relationship with that id must be a slide relationship whose target is
        // the first slide's part.
        assertTrue(part(file, "ppt/notesSlides/_rels/notesSlide2.xml.rels").contains("Id=\"" + link.group(1) + "\" Type=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide\" Target=\"../slides/slide1.xml\""));
        // The closing quote after relationships/slide keeps slideLayout relationships from
        // matching, so this fails only if a slide link landed in the slide's own rels instead of
        // the notes rels.
        assertFalse(part(file, "ppt/slides/_rels/slide2.xml.rels").contains("relationships/slide\""));
    }

    @Test
    public void anInMemoryExportWritesItsPartsIntoTheFile() throws IOException {
        DocumentContext d = new DocumentContext("内存");
        d.addSlide("年度报告");
        File file = File.createTempFile("memory", ".pptx");
        // An anonymous subclass whose instance initializer sets inMemory; Java runs the
        // initializer during construction, right after the superclass constructor, so the flag is
        // set before save is called.
        assertTrue(new app.export.pptx.PptxExporter(AppContext2.getInstance(null), 0, d, new File(System.getProperty("java.io.tmpdir")),
            file.getPath(), false) {
            {
                inMemory = true;
            }
        }.save());
        // The presentation has one slide, so its only sldId is the first id, 256.
        assertTrue(part(file, "ppt/presentation.xml").contains("sldId id=\"256\""));
        assertTrue(part(file, "ppt/slides/slide1.xml").contains("<a:t>年度报告</a:t>"));
        assertTrue(part(file, "ppt/slideLayouts/slideLayout1.xml").contains("sldLayout"));
        assertTrue(part(file, "ppt/theme/theme1.xml").contains("theme"));
    }

    @Test
    public void aFailedSaveKeepsTheOldFile() {
        DocumentContext d = new DocumentContext("不能保存");
        d.addSlide("一");
        // The parent folder does not exist, so save returns false without writing the file.
        assertFalse(d.save(new File(new File(System.getProperty("java.io.tmpdir"), "no-such-dir-p12"), "x.pptx").getPath()));
        // After the failed save the document's file path is still the empty string, not the path
        // it tried.
        assertEquals("", d.getFilePath());
    }

    @Test
    public void goToSlideMakesTheChosenSlideCurrent() {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).addSlide("第二张");
            slides(doc).addSlide("第三张");
            // refresh runs after the two slides are added, before the slide tour dialog and the
            // view selection are checked.
            doc.refresh();
        });
        Gui.menu("幻灯片放映", "幻灯片漫游");
        java.awt.Dialog d = Gui.dialog("幻灯片漫游");
        // Picks the JList with exactly three entries, one per slide: the first slide from
        // newSlides plus the two added.
        javax.swing.JList<?> list = Gui.find(d, javax.swing.JList.class, l -> l.getModel().getSize() == 3);
        Gui.onEdt(() -> list.setSelectedIndex(2));
        Gui.click(d, "定位至");
        Gui.closed("幻灯片漫游");
        // Index 2 in the dialog list is the third slide; both the model's current index and the
        // view's list selection must follow it.
        assertEquals(2, slides(doc).getCurrentSlideIndex());
        assertEquals(DocumentContext.GO_TO_SLIDE, doc.commands.get(doc.commands.size() - 1)[0]);
        assertEquals(2, ((javax.swing.JList<?>) doc.getView()).getSelectedIndex());
    }

    @Test
    public void goToSlideIgnoresAnIndexOutOfRange() {
        DocumentContext d = new DocumentContext("范围");
        d.addSlide("一");
        // With a single slide, index 3 is out of range: apply returns Boolean.FALSE and the
        // current index stays 0.
        assertFalse((Boolean) d.apply(DocumentContext.GO_TO_SLIDE, 0, 3));
        assertEquals(0, d.getCurrentSlideIndex());
    }

    @Test
    public void slideShowHelpListsTheKeys() {
        newSlides();
        Gui.menu("幻灯片放映", "幻灯片放映帮助");
        java.awt.Dialog d = Gui.dialog("幻灯片放映帮助");
        // The result is unused; the lookup itself is the check that the help dialog shows a label
        // with exactly this text.
        Gui.find(d, javax.swing.JLabel.class, l -> "结束幻灯片放映".equals(l.getText()));
        Gui.click(d, "关闭");
        Gui.closed("幻灯片放映帮助");
    }

    /** Combo box n (from 0) of dialog d. */
    private static emo.ebeans.EComboBox combo(java.awt.Dialog d, int n) {
        // The counter sits in a one-element array so the lambda can change it: the predicate is
        // true only on its (n + 1)th call, e.g. for n = 1 the first call sees 1 and the second
        // sees 0, so the second EComboBox tested is returned.
        int[] left = {n};
        return Gui.find(d, emo.ebeans.EComboBox.class, c -> left[0]-- == 0);
    }

    /** Replaces font from with to in the replace fonts dialog, then closes the dialog. */
    private static void replaceFont(String from, String to) {
        Gui.menu("格式", "替换字体");
        java.awt.Dialog d = Gui.dialog("替换字体");
        Gui.onEdt(() -> {
            // The source font is picked from the first combo's items, while the target is typed
            // into the second combo's editor, so a name that is not in any list can be given.
            combo(d, 0).setSelectedItem(from);
            combo(d, 1).editor.setText(to);
        });
        Gui.click(d, "替换");
        // An empty task on the event thread, run after the click and before the dialog is looked
        // up again.
        Gui.onEdt(() -> { });
        Gui.click(Gui.dialog("替换字体"), "关闭");
        Gui.closed("替换字体");
    }

    @Test
    public void replaceFontChangesTheDocumentFonts() {
        FocusPanel doc = newSlides();
        // Uses the first font family the local graphics environment reports, so the target is an
        // installed font on whatever machine runs the test.
        String installed = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()[0];
        replaceFont("Arial", installed);
        assertEquals(DocumentContext.REPLACE_FONT, doc.commands.get(doc.commands.size() - 1)[0]);
        // After the replacement the installed family is in the document's used fonts, Arial is
        // not, and the first title font is the new family.
        assertTrue(slides(doc).getUsedFonts().contains(installed));
        assertFalse(slides(doc).getUsedFonts().contains("Arial"));
        assertEquals(installed, slides(doc).getTitleFont(0));
    }

    @Test
    public void replaceFontRefusesUnknownAndNonSystemTargets() {
        FocusPanel doc = newSlides();
        int before = doc.commands.size();
        // An unknown target name: the test expects this replacement to issue no command.
        replaceFont("Arial", "没有这种字体");
        String installed = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()[0];
        // A direct model call on the event thread, outside the dialog; it replaces 宋体 with
        // installed and records nothing in commands.
        Gui.onEdt(() -> slides(doc).replaceFont("宋体", installed));
        // Tries to replace installed with Arial through the dialog; the count check below expects
        // this to be refused as well.
        replaceFont(installed, "Arial");
        // The command count is unchanged across both dialog attempts, and Arial is still among the
        // used fonts.
        assertEquals(before, doc.commands.size());
        assertTrue(slides(doc).getUsedFonts().contains("Arial"));
    }

    @Test
    public void gridSettingsReachThePresentation() {
        FocusPanel doc = newSlides();
        Gui.menu("视图", "网格线和参考线");
        java.awt.Dialog d = Gui.dialog("网格线和参考线");
        // Clicking the check box turns on the on-screen grid; the spacing is then typed into the
        // dialog's only spinner.
        Gui.click(d, "屏幕上显示网格");
        emo.ebeans.ESpinner spinner = Gui.find(d, emo.ebeans.ESpinner.class, x -> true);
        Gui.onEdt(() -> spinner.getEditor().setText("0.5"));
        Gui.click(d, "确定");
        Gui.closed("网格线和参考线");
        assertEquals(DocumentContext.GRID_SETTINGS, doc.commands.get(doc.commands.size() - 1)[0]);
        assertTrue(slides(doc).isGridShown());
        // The spacing typed as 0.5 reaches the presentation, compared with a tolerance of 0.001.
        assertEquals(0.5f, slides(doc).getGridSpacing(), 0.001f);
    }

    @Test
    public void gridSpacingOutOfRangeIsClampedAndNotApplied() {
        FocusPanel doc = newSlides();
        int before = doc.commands.size();
        Gui.menu("视图", "网格线和参考线");
        java.awt.Dialog d = Gui.dialog("网格线和参考线");
        emo.ebeans.ESpinner spinner = Gui.find(d, emo.ebeans.ESpinner.class, x -> true);
        // 9 is typed into the spacing spinner, a value the dialog does not accept as it stands.
        Gui.onEdt(() -> spinner.getEditor().setText("9"));
        Gui.click(d, "确定");
        Gui.onEdt(() -> { });
        // Pressing OK with 9 issued no command and left the dialog open.
        assertEquals(before, doc.commands.size());
        // The editor text is reset to a value starting with 5.079 instead of 9.
        assertTrue(spinner.getEditor().getText().startsWith("5.079"));
        Gui.click(d, "取消");
        Gui.closed("网格线和参考线");
        // After cancel the spacing keeps its starting value, 0.2.
        assertEquals(0.2f, slides(doc).getGridSpacing(), 0.001f);
    }

    /** Text field n (from 0) on page tab of the header and footer dialog. */
    private static emo.ebeans.ETextField field(java.awt.Container tab, int n) {
        // Same counter trick as combo: the predicate is true only on its (n + 1)th call, picking
        // the nth ETextField counted from 0.
        int[] left = {n};
        return Gui.find(tab, emo.ebeans.ETextField.class, f -> left[0]-- == 0);
    }

    private static java.awt.Container tab(java.awt.Dialog d, int index) {
        emo.ebeans.ETabbedPane pane = Gui.find(d, emo.ebeans.ETabbedPane.class, x -> true);
        // Only index 1 is selected on the event thread before being returned; index 0 is returned
        // without changing the selection.
        if (index == 1) {
            Gui.onEdt(() -> pane.setSelectedIndex(1));
        }
        // getComponentAt returns the tab's content component, which callers search for buttons and
        // fields.
        return (java.awt.Container) pane.getComponentAt(index);
    }

    @Test
    public void headerAndFooterGoOnAllSlidesAndIntoTheFile() throws IOException {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> slides(doc).addSlide("第二张"));
        Gui.menu("插入", "页眉和页脚");
        java.awt.Dialog d = Gui.dialog("页眉和页脚");
        java.awt.Container slideTab = tab(d, 0);
        Gui.click(slideTab, "日期和时间");
        Gui.click(slideTab, "固定");
        Gui.click(slideTab, "幻灯片编号");
        // Each click toggles an option on the slide tab: date and time, fixed date, slide number
        // and footer.
        Gui.click(slideTab, "页脚");
        Gui.onEdt(() -> {
            // Field 0 on the slide tab holds the fixed date text, field 1 the footer text.
            field(slideTab, 0).setText("2024年春");
            field(slideTab, 1).setText("机密");
        });
        // 全部应用 applies the settings to every slide and closes the dialog.
        Gui.click(slideTab, "全部应用");
        Gui.closed("页眉和页脚");
        assertEquals(DocumentContext.HEADER_FOOTER, doc.commands.get(doc.commands.size() - 1)[0]);
        for (Slide slide : slides(doc).getSlides()) {
            // Each slide shows footer and number, has the date enabled with a fixed date rather
            // than an auto-updated one, and holds shapes 6, 7 and 8.
            assertTrue(slide.isFooterShown() && slide.isNumberShown() && slide.isDateEnabled() && !slide.isAutoUpdate());
            assertEquals("2024年春", slide.getDateText());
            assertTrue(slide.hasShape(6) && slide.hasShape(7) && slide.hasShape(8));
        }
        // Applying to all also sets the presentation's default footer text.
        assertEquals("机密", slides(doc).getDefaultFooterText());
        File file = File.createTempFile("footer", ".pptx");
        assertTrue(slides(doc).save(file.getPath()));
        String second = part(file, "ppt/slides/slide2.xml");
        // The second slide's XML carries the footer text, the fixed date and a slidenum field.
        assertTrue(second.contains("<a:t>机密</a:t>") && second.contains("<a:t>2024年春</a:t>") && second.contains("type=\"slidenum\""));
    }

    @Test
    public void printTextShowsTheSlidesDateNumberAndFooterBeforeSaving() {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).getSlide(0).setTitle("产品发布会");
            slides(doc).addSlide("新品介绍");
            slides(doc).addSlide("价格方案");
        });
        Gui.menu("插入", "页眉和页脚");
        java.awt.Container slideTab = tab(Gui.dialog("页眉和页脚"), 0);
        Gui.click(slideTab, "日期和时间");
        // Picks format 2 in the date format combo; the expected date below uses the same format
        // index.
        Gui.onEdt(() -> formats(slideTab).setSelectedIndex(2));
        Gui.click(slideTab, "幻灯片编号");
        Gui.click(slideTab, "页脚");
        Gui.onEdt(() -> field(slideTab, 1).setText("培训专用"));
        // The title slide is left without date, number and footer.
        Gui.click(slideTab, "不显示在标题幻灯片上");
        Gui.click(slideTab, "全部应用");
        Gui.closed("页眉和页脚");
        // Formats the current date with language 0 and format 2, the same choice the dialog made,
        // so the expected text follows the day the test runs.
        String date = app.slide.model.DateFormats.format(0, 2, new java.util.Date());
        // Slides are separated by a blank line; the title slide shows only its title, while the
        // second and third show title, date, number 2 or 3, and footer.
        assertEquals("产品发布会\n\n新品介绍\n" + date + "\n2\n培训专用\n\n价格方案\n" + date + "\n3\n培训专用", AppCommands.exportText(doc));
    }

    @Test
    public void headerAndFooterOfAReopenedPresentationShowInTheDialog() throws IOException {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).addSlide("二");
            slides(doc).addSlide("三");
        });
        Gui.menu("插入", "页眉和页脚");
        java.awt.Container slideTab = tab(Gui.dialog("页眉和页脚"), 0);
        Gui.click(slideTab, "幻灯片编号");
        Gui.click(slideTab, "页脚");
        Gui.onEdt(() -> field(slideTab, 1).setText("春季会议"));
        Gui.click(slideTab, "全部应用");
        Gui.closed("页眉和页脚");
        File file = File.createTempFile("footers", ".pptx");
        assertTrue(slides(doc).save(file.getPath()));
        // open goes through the menu, so the dialog below reads the header and footer state back
        // from the reopened file.
        open(file);
        Gui.menu("插入", "页眉和页脚");
        java.awt.Dialog d = Gui.dialog("页眉和页脚");
        java.awt.Container reopened = tab(d, 0);
        // Buttons are found by text prefix, so a label with any suffix after the name still
        // matches.
        assertTrue(Gui.find(reopened, javax.swing.AbstractButton.class, b -> b.getText().startsWith("幻灯片编号")).isSelected());
        assertTrue(Gui.find(reopened, javax.swing.AbstractButton.class, b -> b.getText().startsWith("页脚")).isSelected());
        // The date was never turned on for this presentation, so its check box must come back
        // cleared.
        assertFalse(Gui.find(reopened, javax.swing.AbstractButton.class, b -> b.getText().startsWith("日期和时间")).isSelected());
        // The footer text typed before saving comes back in field 1 of the slide tab.
        assertEquals("春季会议", field(reopened, 1).getText());
        Gui.click(d, "取消");
        Gui.closed("页眉和页脚");
    }

    /** Saves the active presentation through 文件 > 另存为 as a new .pptx, closes it and opens it through 文件 > 打开演示文稿. */
    private static FocusPanel saveCloseAndOpen() throws IOException {
        // A fresh temp folder per call, so repeated saves to 页眉 never meet an existing file.
        File dir = Files.createTempDirectory("hf").toFile();
        Gui.menu("文件", "另存为");
        // Saved without an extension; the file reopened below is 页眉.pptx.
        chooseFile("另存为", new File(dir, "页眉"));
        // menuAndWait closes the presentation before it is opened again from disk.
        Gui.menuAndWait("文件", "关闭");
        return open(new File(dir, "页眉.pptx"));
    }

    /**
     * Told apart from the language combo by size: the first JComboBox on the tab with more than
     * three items.
     */
    private static javax.swing.JComboBox<?> formats(java.awt.Container tab) {
        return Gui.find(tab, javax.swing.JComboBox.class, c -> c.getItemCount() > 3);
    }

    /**
     * Told apart by content: the combo whose item 1 is 英语(美国).
     */
    private static javax.swing.JComboBox<?> languages(java.awt.Container tab) {
        return Gui.find(tab, javax.swing.JComboBox.class, c -> "英语(美国)".equals(c.getItemAt(1)));
    }

    /**
     * Puts an auto-updated date in format format of language language (the fixed date fixed unless null) on all slides (not on the
     * title slide when notOnTitle), saves, closes and opens the presentation: its dialog shows that date on the first slide, and
     * 全部应用 there leaves every date as it was, also after saving and reopening.
     */
    private static void dateComesBack(boolean notOnTitle, int language, int format, String fixed) throws IOException {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> slides(doc).addSlide("二"));
        Gui.menu("插入", "页眉和页脚");
        java.awt.Container slideTab = tab(Gui.dialog("页眉和页脚"), 0);
        if (notOnTitle) {
            // Must come before the date options so this run keeps the date off the title slide.
            Gui.click(slideTab, "不显示在标题幻灯片上");
        }
        Gui.click(slideTab, "日期和时间");
        Gui.onEdt(() -> languages(slideTab).setSelectedIndex(language));
        Gui.onEdt(() -> formats(slideTab).setSelectedIndex(format));
        if (fixed != null) {
            Gui.click(slideTab, "固定");
            Gui.onEdt(() -> field(slideTab, 0).setText(fixed));
        }
        Gui.click(slideTab, "全部应用");
        Gui.closed("页眉和页脚");
        // The second slide's date text, read before any save, is the value every slide must show
        // after the final reopen.
        String date = slides(doc).getSlide(1).getDateText();
        saveCloseAndOpen();
        Gui.menu("插入", "页眉和页脚");
        java.awt.Container tab = tab(Gui.dialog("页眉和页脚"), 0);
        // After reopening, the date's radio button reflects what was chosen: 自动更新 when no fixed
        // date was given, 固定 otherwise.
        assertTrue(Gui.find(tab, javax.swing.AbstractButton.class, b -> b.getText().startsWith(fixed == null ? "自动更新" : "固定")).isSelected());
        // The fixed date field is empty for an auto-updated date and holds the fixed text
        // otherwise.
        assertEquals(fixed == null ? "" : fixed, field(tab, 0).getText());
        // The language and format indexes chosen before saving must be the ones selected again.
        assertEquals(language, languages(tab).getSelectedIndex());
        assertEquals(format, formats(tab).getSelectedIndex());
        Gui.click(tab, "全部应用");
        Gui.closed("页眉和页脚");
        // Second round: apply all without changes, save, close and reopen, then compare each
        // slide's date with the one recorded before the first save.
        for (Slide slide : slides(saveCloseAndOpen()).getSlides()) {
            assertEquals(date, slide.getDateText());
        }
    }

    @Test
    public void anAutoUpdatedDateOfAReopenedPresentationKeepsItsFormat() throws IOException {
        // Arguments are notOnTitle, language index, format index and fixed date; null means an
        // auto-updated date.
        dateComesBack(false, 0, 2, null);
    }

    @Test
    public void aReopenedTitleSlideWithoutItsOwnDateShowsTheMastersAutoUpdatedDate() throws IOException {
        // Keeps the date off the title slide with language 1 and format 1, auto-updated.
        dateComesBack(true, 1, 1, null);
    }

    @Test
    public void aReopenedTitleSlideWithoutItsOwnDateShowsTheMastersFixedDate() throws IOException {
        // Keeps the date off the title slide with a fixed date text.
        dateComesBack(true, 0, 0, "2027年春季");
    }

    @Test
    public void aFixedDateOnSelectedSlidesOfAReopenedPresentationShowsInTheDialog() throws IOException {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).addSlide("二");
            slides(doc).addSlide("三");
            doc.refresh();
            ((javax.swing.JList<?>) doc.getView()).setSelectedIndices(new int[] {1, 2});
        });
        Gui.menu("插入", "页眉和页脚");
        java.awt.Container slideTab = tab(Gui.dialog("页眉和页脚"), 0);
        Gui.click(slideTab, "日期和时间");
        Gui.click(slideTab, "固定");
        Gui.click(slideTab, "页脚");
        Gui.onEdt(() -> {
            field(slideTab, 0).setText("2027年春季");
            field(slideTab, 1).setText("培训专用");
        });
        // 应用 applies to the selected slides only, unlike 全部应用.
        Gui.click(slideTab, "应用");
        Gui.closed("页眉和页脚");
        saveCloseAndOpen();
        // Makes the second slide, one of those given the fixed date, current before the dialog
        // reads its settings.
        goToSecondSlide();
        Gui.menu("插入", "页眉和页脚");
        java.awt.Dialog d = Gui.dialog("页眉和页脚");
        java.awt.Container tab = tab(d, 0);
        assertTrue(Gui.find(tab, javax.swing.AbstractButton.class, b -> b.getText().startsWith("固定")).isSelected());
        assertEquals("2027年春季", field(tab, 0).getText());
        assertEquals("培训专用", field(tab, 1).getText());
        Gui.click(d, "取消");
        Gui.closed("页眉和页脚");
    }

    /**
     * On a reopened presentation whose second slide alone has a footer, 全部应用 of a new footer shows it under that slide and under
     * the title slide, which takes its layout's empty footer, before saving, after saving and reopening.
     */
    @Test
    public void theFooterOfAReopenedPresentationFollowsHeaderAndFooter() throws IOException {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).getSlide(0).setTitle("产品发布会");
            slides(doc).addSlide("新品介绍");
            doc.refresh();
            ((javax.swing.JList<?>) doc.getView()).setSelectedIndex(1);
        });
        Gui.menu("插入", "页眉和页脚");
        java.awt.Container slideTab = tab(Gui.dialog("页眉和页脚"), 0);
        Gui.click(slideTab, "页脚");
        Gui.onEdt(() -> field(slideTab, 1).setText("培训专用"));
        // Only the selected second slide gets the footer.
        Gui.click(slideTab, "应用");
        Gui.closed("页眉和页脚");
        FocusPanel reopened = saveCloseAndOpen();
        goToSecondSlide();
        Gui.menu("插入", "页眉和页脚");
        java.awt.Container tab = tab(Gui.dialog("页眉和页脚"), 0);
        // The new footer text replaces the one read back from the file; 全部应用 then applies it to
        // both slides.
        Gui.onEdt(() -> field(tab, 1).setText("内部资料"));
        Gui.click(tab, "全部应用");
        Gui.closed("页眉和页脚");
        // Each slide shows its title and then the footer, the title slide included, separated by a
        // blank line; the same text is expected before and after a further save and reopen.
        String shown = "产品发布会\n内部资料\n\n新品介绍\n内部资料";
        assertEquals(shown, AppCommands.exportText(reopened));
        assertEquals(shown, AppCommands.exportText(saveCloseAndOpen()));
    }

    /** Makes the second slide current through 幻灯片放映 > 幻灯片漫游 > 定位至. */
    private static void goToSecondSlide() {
        Gui.menu("幻灯片放映", "幻灯片漫游");
        java.awt.Dialog go = Gui.dialog("幻灯片漫游");
        // Selects index 1 in the first JList with more than one entry, the slide list of the tour
        // dialog.
        Gui.onEdt(() -> Gui.find(go, javax.swing.JList.class, l -> l.getModel().getSize() > 1).setSelectedIndex(1));
        Gui.click(go, "定位至");
        Gui.closed("幻灯片漫游");
    }

    @Test
    public void aFixedDateOfAReopenedPresentationCanBeAutoUpdatedAgain() throws IOException {
        // Two cases: a non-empty fixed date, switched back with 应用 on the second slide only, and
        // an empty fixed date, switched back with 全部应用.
        for (String fixed : new String[] {"2027年春季", ""}) {
            FocusPanel doc = newSlides();
            Gui.onEdt(() -> slides(doc).addSlide("二"));
            Gui.menu("插入", "页眉和页脚");
            java.awt.Container slideTab = tab(Gui.dialog("页眉和页脚"), 0);
            Gui.click(slideTab, "日期和时间");
            Gui.click(slideTab, "固定");
            // Field 0 takes the fixed date text, which is empty in the second case.
            Gui.onEdt(() -> field(slideTab, 0).setText(fixed));
            Gui.click(slideTab, "全部应用");
            Gui.closed("页眉和页脚");
            saveCloseAndOpen();
            goToSecondSlide();
            Gui.menu("插入", "页眉和页脚");
            java.awt.Container tab = tab(Gui.dialog("页眉和页脚"), 0);
            Gui.click(tab, "自动更新");
            Gui.click(tab, fixed.isEmpty() ? "全部应用" : "应用");
            Gui.closed("页眉和页脚");
            Slide second = slides(saveCloseAndOpen()).getSlide(1);
            assertTrue(second.isAutoUpdate());
            // After switching back and reopening, the second slide shows today's date in language
            // 0 and format 0.
            assertEquals(app.slide.model.DateFormats.format(0, 0, new java.util.Date()), second.getDateText());
        }
    }

    @Test
    public void headerAndFooterApplyReachesOnlyTheSelectedSlideAndSkipsTitleSlides() {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).addSlide("第二张");
            slides(doc).addSlide("第三张");
            doc.refresh();
            ((javax.swing.JList<?>) doc.getView()).setSelectedIndices(new int[] {0, 2});
        });
        Gui.menu("插入", "页眉和页脚");
        java.awt.Dialog d = Gui.dialog("页眉和页脚");
        java.awt.Container slideTab = tab(d, 0);
        Gui.click(slideTab, "页脚");
        Gui.click(slideTab, "不显示在标题幻灯片上");
        Gui.onEdt(() -> field(slideTab, 1).setText("第三季度"));
        // 应用 with the title slide excluded reaches only the selected slides.
        Gui.click(slideTab, "应用");
        Gui.closed("页眉和页脚");
        Slide[] s = slides(doc).getSlides();
        // Both selected slides mark the footer as shown, but only the third gets shape 8; the
        // unselected middle slide gets neither.
        assertTrue(s[0].isFooterShown() && s[2].isFooterShown());
        assertFalse(s[1].isFooterShown() || s[1].hasShape(8));
        assertFalse(s[0].hasShape(8));
        assertTrue(s[2].hasShape(8));
        // The presentation-wide title flag is off, and with 应用 rather than 全部应用 the default footer
        // text stays empty.
        assertFalse(slides(doc).isShownOnTitle());
        assertEquals("", slides(doc).getDefaultFooterText());
    }

    @Test
    public void notesHeaderGoesOnTheNotesMasterAndEveryNotesPage() {
        FocusPanel doc = newSlides();
        // Asks for the first slide's notes page on the event thread before the dialog opens.
        Gui.onEdt(() -> slides(doc).getNotesPage(slides(doc).getSlide(0)));
        Gui.menu("插入", "页眉和页脚");
        java.awt.Dialog d = Gui.dialog("页眉和页脚");
        // Index 1 is the notes tab; tab selects it before returning its content.
        java.awt.Container notesTab = tab(d, 1);
        Gui.click(notesTab, "页眉");
        // Field 1 on the notes tab holds the header text.
        Gui.onEdt(() -> field(notesTab, 1).setText("课程讲义"));
        Gui.click(notesTab, "全部应用");
        Gui.closed("页眉和页脚");
        app.slide.placeholder.PlaceholderGroup master = slides(doc).getNotesMaster();
        assertTrue(master.isHeaderShown());
        assertEquals("课程讲义", master.getHeaderText());
        app.slide.placeholder.PlaceholderShape page = slides(doc).getNotesPage(0);
        // The first notes page gets shape 9 and is shadowed, gets no shape 6, and the slide itself
        // gets no footer.
        assertTrue(page.hasShape(9) && page.isShadowed());
        assertFalse(page.hasShape(6));
        assertFalse(slides(doc).getSlide(0).isFooterShown());
    }

    @Test
    public void headerAndFooterCancelChangesNothing() {
        FocusPanel doc = newSlides();
        int before = doc.commands.size();
        Gui.menu("插入", "页眉和页脚");
        java.awt.Dialog d = Gui.dialog("页眉和页脚");
        // Clicking on the dialog itself ticks 页脚 on the tab shown first; cancel must then throw
        // the change away.
        Gui.click(d, "页脚");
        Gui.click(d, "取消");
        Gui.closed("页眉和页脚");
        // Cancel issued no command and left the first slide without a footer.
        assertEquals(before, doc.commands.size());
        assertFalse(slides(doc).getSlide(0).isFooterShown());
    }

    /** Opens file through "文件 > 打开演示文稿" and returns the current document window after opening. */
    private static FocusPanel open(File file) {
        // Gui.start comes first so the application window exists even when open is the first call
        // in a test.
        Gui.start();
        Gui.menu("文件", "打开演示文稿");
        chooseFile("打开", file);
        // Returns whatever document window is active after the open dialog closes.
        return Gui.start().getActiveDocument();
    }

    @Test
    public void openingASavedPresentationBringsBackItsSlides() throws IOException {
        DocumentContext d = new DocumentContext("往返");
        d.addSlide("年度报告");
        Slide second = d.addSlide("目标");
        second.setBody("增长\n利润");
        second.getNotes().setText("先讲目标");
        second.setHidden(true);
        second.setBackground(java.awt.Color.YELLOW);
        File file = File.createTempFile("saved", ".pptx");
        assertTrue(d.save(file.getPath()));
        FocusPanel doc = open(file);
        DocumentContext loaded = slides(doc);
        // The document keeps the absolute path of the opened file.
        assertEquals(file.getAbsolutePath(), loaded.getFilePath());
        assertEquals(2, loaded.getSlideCount());
        assertEquals("年度报告", loaded.getSlide(0).getTitle());
        assertEquals("增长\n利润", loaded.getSlide(1).getBody());
        assertEquals("先讲目标", loaded.getSlide(1).getNotes().getText());
        // The hidden flag comes back only on the second slide.
        assertTrue(loaded.getSlide(1).isHidden() && !loaded.getSlide(0).isHidden());
        assertEquals(java.awt.Color.YELLOW, loaded.getSlide(1).getBackground());
        // The first slide's master reports the layout name title.
        assertEquals("title", ((app.slide.placeholder.MasterDocument) loaded.getSlide(0).getMaster()).getLayoutName());
        // The slide list view shows both opened slides.
        assertEquals(2, ((javax.swing.JList<?>) doc.getView()).getModel().getSize());
    }

    @Test
    public void aFirstSlideWithoutATitleShapeOpensUntitled() throws IOException {
        DocumentContext d = new DocumentContext("无标题");
        d.addSlide("一");
        d.addSlide("二");
        d.addSlide("三");
        File saved = File.createTempFile("saved", ".pptx"), file = File.createTempFile("untitled", ".pptx");
        assertTrue(d.save(saved.getPath()));
        // Copies every entry of the saved file into a new zip, rewriting only the first slide's
        // part.
        try (ZipFile in = new ZipFile(saved); java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            for (ZipEntry e : java.util.Collections.list(in.entries())) {
                out.putNextEntry(new ZipEntry(e.getName()));
                String xml = part(saved, e.getName());
                // The reluctant .*? makes replaceFirst cut out only the first p:sp element of the
                // first slide; every other part is decoded and re-encoded as UTF-8 unchanged.
                out.write(e.getName().equals("ppt/slides/slide1.xml") ? xml.replaceFirst("<p:sp>.*?</p:sp>", "").getBytes("UTF-8") : xml.getBytes("UTF-8"));
            }
        }
        DocumentContext loaded = slides(open(file));
        assertEquals(3, loaded.getSlideCount());
        // The first slide opens with an empty title while the slide count and the second slide's
        // title are kept.
        assertEquals("", loaded.getSlide(0).getTitle());
        assertEquals("二", loaded.getSlide(1).getTitle());
    }

    /** Hand-written presentation file: three slides, two custom shows, show and view settings (indented XML). */
    static File handBuilt() throws IOException {
        // Namespace declarations shared by every hand-written root element.
        String p = "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\" "
            + "xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\" "
            + "xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"";
        String rel = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
        // A LinkedHashMap keeps insertion order, so the zip entries are written in the order they
        // are put here, starting with the package rels.
        java.util.Map<String, String> parts = new java.util.LinkedHashMap<String, String>();
        parts.put("_rels/.rels", rels("rId1", rel + "officeDocument", "ppt/presentation.xml"));
        // firstSlideNum 3, a slide height of 5143500 and two custom shows that name their slides
        // by relationship id.
        parts.put("ppt/presentation.xml", "<p:presentation " + p + " firstSlideNum=\"3\">\n"
            + "  <p:sldMasterIdLst><p:sldMasterId id=\"2147483648\" r:id=\"rId1\"/></p:sldMasterIdLst>\n"
            + "  <p:sldIdLst><p:sldId id=\"256\" r:id=\"rId2\"/><p:sldId id=\"257\" r:id=\"rId3\"/><p:sldId id=\"258\" r:id=\"rId4\"/></p:sldIdLst>\n"
            + "  <p:sldSz cx=\"9144000\" cy=\"5143500\"/>\n"
            + "  <p:custShowLst>\n    <p:custShow name=\"短\" id=\"0\"><p:sldLst><p:sld r:id=\"rId3\"/></p:sldLst></p:custShow>\n"
            + "    <p:custShow name=\"长\" id=\"1\"><p:sldLst><p:sld r:id=\"rId2\"/><p:sld r:id=\"rId4\"/></p:sldLst></p:custShow>\n"
            + "  </p:custShowLst>\n</p:presentation>");
        // rId2, rId3 and rId4 map to slide1, slide2 and slide3, which is how the custom shows
        // above resolve to slides.
        parts.put("ppt/_rels/presentation.xml.rels", rels("rId1", rel + "slideMaster", "slideMasters/slideMaster1.xml", "rId2", rel + "slide",
            "slides/slide1.xml", "rId3", rel + "slide", "slides/slide2.xml", "rId4", rel + "slide", "slides/slide3.xml"));
        parts.put("ppt/slideMasters/slideMaster1.xml", "<p:sldMaster " + p + "><p:cSld><p:spTree>"
            + shape("title", "0", "母版标题") + "</p:spTree></p:cSld><p:clrMap bg1=\"lt1\" tx1=\"dk1\"/>"
            + "<p:sldLayoutIdLst><p:sldLayoutId id=\"2147483649\" r:id=\"rId1\"/></p:sldLayoutIdLst></p:sldMaster>");
        parts.put("ppt/slideMasters/_rels/slideMaster1.xml.rels", rels("rId1", rel + "slideLayout", "../slideLayouts/slideLayout1.xml",
            "rId2", rel + "theme", "../theme/theme1.xml"));
        parts.put("ppt/theme/theme1.xml", "<a:theme " + p + " name=\"手工主题\"><a:themeElements><a:clrScheme name=\"x\">"
            + "<a:dk1><a:srgbClr val=\"111111\"/></a:dk1><a:lt1><a:srgbClr val=\"FAFAFA\"/></a:lt1></a:clrScheme></a:themeElements></a:theme>");
        parts.put("ppt/slideLayouts/slideLayout1.xml", "<p:sldLayout " + p + " type=\"obj\"><p:cSld name=\"标题和内容\"><p:spTree>"
            + shape("title", "0", "") + "</p:spTree></p:cSld></p:sldLayout>");
        parts.put("ppt/slideLayouts/_rels/slideLayout1.xml.rels", rels("rId1", rel + "slideMaster", "../slideMasters/slideMaster1.xml"));
        // Three slides, each with a title placeholder and a body placeholder whose texts carry the
        // slide number.
        for (int i = 1; i <= 3; i++) {
            parts.put("ppt/slides/slide" + i + ".xml", "<p:sld " + p + "><p:cSld><p:spTree>\n  " + shape("title", "0", "第" + i + "张")
                + "\n  " + shape(null, "1", "要点" + i) + "\n</p:spTree></p:cSld></p:sld>");
            parts.put("ppt/slides/_rels/slide" + i + ".xml.rels", rels("rId1", rel + "slideLayout", "../slideLayouts/slideLayout1.xml"));
        }
        // Recent colours red and green, loop and useTimings settings, custom show id 1, and a
        // laser colour in an extension element.
        parts.put("ppt/presProps.xml", "<p:presentationPr " + p + ">\n  <p:clrMru>\n    <a:srgbClr val=\"FF0000\"/>\n"
            + "    <a:srgbClr val=\"00FF00\"/>\n  </p:clrMru>\n  <p:showPr loop=\"1\" useTimings=\"0\">\n    <p:custShow id=\"1\"/>\n"
            + "    <p:extLst><p:ext uri=\"x\"><p14:laserClr xmlns:p14=\"http://schemas.microsoft.com/office/powerpoint/2010/main\">"
            + "<a:srgbClr val=\"00FF00\"/></p14:laserClr></p:ext></p:extLst>\n  </p:showPr>\n</p:presentationPr>");
        // 180018 EMUs each way for the grid spacing.
        parts.put("ppt/viewProps.xml", "<p:viewPr " + p + "><p:gridSpacing cx=\"180018\" cy=\"180018\"/></p:viewPr>");
        File file = File.createTempFile("handmade", ".pptx");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            for (java.util.Map.Entry<String, String> e : parts.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                // Each part gets an XML declaration and is encoded as UTF-8.
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + e.getValue()).getBytes("UTF-8"));
            }
        }
        return file;
    }

    /**
     * Arguments are read in triples of id, type and target: six arguments make two Relationship
     * elements, and a count that is not a multiple of three makes r[i + 1] or r[i + 2] throw
     * ArrayIndexOutOfBoundsException.
     */
    private static String rels(String... r) {
        StringBuilder sb = new StringBuilder("<Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">");
        for (int i = 0; i < r.length; i += 3) {
            sb.append("<Relationship Id=\"").append(r[i]).append("\" Type=\"").append(r[i + 1]).append("\" Target=\"").append(r[i + 2]).append("\"/>");
        }
        return sb.append("</Relationships>").toString();
    }

    /**
     * idx "0" gets cNvPr id 2 and any other idx gets 3; a null type leaves out the type attribute,
     * so shape(null, "1", ...) makes a placeholder known only by idx. text is inserted as it
     * stands.
     */
    private static String shape(String type, String idx, String text) {
        return "<p:sp><p:nvSpPr><p:cNvPr id=\"" + (idx.equals("0") ? 2 : 3) + "\" name=\"s\"/><p:cNvSpPr/><p:nvPr><p:ph"
            + (type == null ? "" : " type=\"" + type + "\"") + " idx=\"" + idx + "\"/></p:nvPr></p:nvSpPr><p:spPr/>"
            + "<p:txBody><a:bodyPr/><a:p><a:r><a:rPr lang=\"zh-CN\" sz=\"3200\"/><a:t>" + text + "</a:t></a:r></a:p></p:txBody></p:sp>";
    }

    @Test
    public void aHandBuiltPresentationOpensWithItsSlidesShowsAndSettings() throws IOException {
        DocumentContext d = slides(open(handBuilt()));
        assertEquals(3, d.getSlideCount());
        assertEquals("第2张", d.getSlide(1).getTitle());
        assertEquals("要点3", d.getSlide(2).getBody());
        assertEquals(3, d.getFirstSlideNumber());
        // The height comes back scaled: 5143500 / 12.7 = 405000.
        assertEquals(405000, d.getSlideHeight());
        // 180018 / 360000 EMUs per centimetre is about 0.50005, within 0.001 of 0.5.
        assertEquals(0.5f, d.getGridSpacing(), 0.001f);
        // useTimings="0" is expected to give manual advance, loop="1" looping.
        assertTrue(d.isManualAdvance() && d.isLoop());
        // 00FF00 is 0, 255, 0, the same as Color.GREEN.
        assertEquals(java.awt.Color.GREEN, d.getLaserColor());
        // The mask drops the alpha byte, leaving 0xFF0000 and 0x00FF00 for the two recent colours
        // in file order.
        assertEquals(0xFF0000, d.getRecentColors()[0] & 0xFFFFFF);
        assertEquals(0x00FF00, d.getRecentColors()[1] & 0xFFFFFF);
        assertEquals(2, d.getCustomShows().getCount());
        assertEquals("短", d.getCustomShows().get(0).getName());
        assertEquals(1, d.getCustomShows().get(0).getSlideIds().length);
        // 短 lists rId3, which the presentation rels map to slide2.xml, the second slide at index
        // 1.
        assertEquals(d.getSlide(1).getId(), d.getCustomShows().get(0).getSlideIds()[0]);
        assertEquals(2, d.getCustomShows().get(1).getSlideIds().length);
        // showPr names custom show id 1, which is expected to give range type 2 and custom show
        // index 1.
        assertEquals(2, d.getShowRangeType());
        assertEquals(1, d.getCustomShowIndex());
        // The first scheme colour is the theme's lt1 value FAFAFA.
        assertEquals(new java.awt.Color(0xFAFAFA), d.getColorScheme().getColors()[0]);
    }

    @Test
    public void aCommentWithoutAuthorsKeepsTheFollowingSlides() throws IOException {
        File hand = handBuilt(), file = File.createTempFile("comment", ".pptx");
        String rel = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";
        // Copies the hand-built file, replacing the first slide's rels so they add a comments
        // relationship.
        try (ZipFile in = new ZipFile(hand); java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(file))) {
            for (ZipEntry e : java.util.Collections.list(in.entries())) {
                zip.putNextEntry(new ZipEntry(e.getName()));
                zip.write(e.getName().equals("ppt/slides/_rels/slide1.xml.rels") ? rels("rId1", rel + "slideLayout", "../slideLayouts/slideLayout1.xml",
                    "rId2", rel + "comments", "../comments/comment1.xml").getBytes("UTF-8") : in.getInputStream(e).readAllBytes());
            }
            zip.putNextEntry(new ZipEntry("ppt/comments/comment1.xml"));
            // A comment that refers to author 0, while no authors part is added to the package.
            zip.write(("<p:cmLst xmlns:p=\"http://schemas.openxmlformats.org/presentationml/2006/main\"><p:cm authorId=\"0\" idx=\"1\">"
                + "<p:pos x=\"10\" y=\"10\"/><p:text>看这里</p:text></p:cm></p:cmLst>").getBytes("UTF-8"));
        }
        // Opening still yields all three slides.
        assertEquals(3, slides(open(file)).getSlideCount());
    }

    @Test
    public void aFileThatIsNoPresentationIsRefused() throws IOException {
        Gui.start();
        // Window count before both open attempts, to check neither adds a document window.
        int windows = Gui.start().getMainFrame().getDocumentWindows().length;
        File notZip = File.createTempFile("broken", ".pptx");
        // A .pptx file whose bytes are plain text, not a zip.
        Files.write(notZip.toPath(), "这不是演示文稿".getBytes("UTF-8"));
        open(notZip);
        File emptyZip = File.createTempFile("empty", ".pptx");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(emptyZip))) {
            // A valid zip holding only an empty readme entry.
            zip.putNextEntry(new ZipEntry("readme.txt"));
        }
        open(emptyZip);
        Gui.onEdt(() -> { });
        assertEquals(windows, Gui.start().getMainFrame().getDocumentWindows().length);
        // The refused text file is not added to the recent files list.
        assertFalse(java.util.Arrays.asList(Gui.start().getRecentFileList().getPaths()).contains(notZip.getAbsolutePath()));
    }

    /** Check box with text text in dialog d. */
    private static emo.ebeans.ECheckBox check(java.awt.Dialog d, String text) {
        // Strips a trailing one-character mnemonic in brackets, so a label "X(A)" compares as "X";
        // a label without one is compared whole.
        return Gui.find(d, emo.ebeans.ECheckBox.class, c -> c.getText().replaceAll("\\(.\\)$", "").equals(text));
    }

    @Test
    public void notesLayoutBuildsTheNotesPageFromTheNotesMaster() {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> slides(doc).getSlide(0).getNotes().setText("开场白"));
        Gui.menu("视图", "备注版式");
        java.awt.Dialog d = Gui.dialog("备注版式");
        // The notes layout dialog opens with both slide image and body checked.
        assertTrue(check(d, "幻灯片图像").isSelected() && check(d, "正文").isSelected());
        app.slide.placeholder.PlaceholderShape page = slides(doc).getNotesPage(0);
        app.slide.placeholder.PlaceholderGroup master = slides(doc).getNotesMaster();
        // Before confirming, notes page shapes 11 and 12 have the bounds of notes master shapes 4
        // and 5, and shape 12 holds the notes text.
        assertEquals(master.getShape(4).getRectBounds(), page.getShape(11).getRectBounds());
        assertEquals(master.getShape(5).getRectBounds(), page.getShape(12).getRectBounds());
        assertEquals("开场白", ((app.shape.content.ShapeTextData) page.getShape(12).getDataByPointer()).getTextContent().getText());
        // Unchecks the body; after OK the page keeps its slide image and hides its body.
        Gui.click(d, "正文");
        Gui.click(d, "确定");
        Gui.closed("备注版式");
        assertEquals(DocumentContext.PLACEHOLDERS, doc.commands.get(doc.commands.size() - 1)[0]);
        assertTrue(page.isSlideImageShown());
        assertFalse(page.isBodyShown());
    }

    @Test
    public void masterLayoutRemovesAndRestoresPlaceholders() {
        FocusPanel doc = newSlides();
        // The master is fetched before the dialog; the checks below rely on the dialog changing
        // this same object.
        app.slide.placeholder.MasterDocument master = slides(doc).getSlideMasterAt(0);
        Gui.menu("视图", "母版版式");
        java.awt.Dialog d = Gui.dialog("母版版式");
        Gui.click(d, "日期");
        Gui.click(d, "页脚");
        Gui.click(d, "确定");
        Gui.closed("母版版式");
        assertEquals(DocumentContext.PLACEHOLDERS, doc.commands.get(doc.commands.size() - 1)[0]);
        // Placeholders 6 and 8 are gone after unticking 日期 and 页脚, while 7 and 1 remain.
        assertFalse(master.hasPlaceholder(6) || master.hasPlaceholder(8));
        assertTrue(master.hasPlaceholder(7) && master.hasPlaceholder(1));
        Gui.menu("视图", "母版版式");
        d = Gui.dialog("母版版式");
        // Reopening the dialog shows 日期 unticked, read from the master.
        assertFalse(check(d, "日期").isSelected());
        Gui.click(d, "页脚");
        Gui.click(d, "确定");
        Gui.closed("母版版式");
        // Ticking only 页脚 again brings back placeholder 8, at x = 246000.
        assertTrue(master.hasPlaceholder(8));
        assertEquals(246000, (int) master.getShape(8).getRectBounds().getX());
    }

    @Test
    public void notesMasterAndHandoutLayoutsChangeTheirOwnPages() {
        FocusPanel doc = newSlides();
        Gui.menu("视图", "备注母版版式");
        java.awt.Dialog d = Gui.dialog("备注母版版式");
        Gui.click(d, "页眉");
        Gui.click(d, "幻灯片图像");
        Gui.click(d, "确定");
        Gui.closed("备注母版版式");
        app.slide.placeholder.PlaceholderGroup notes = slides(doc).getNotesMaster();
        // Unticking 页眉 and 幻灯片图像 removes placeholders 9 and 4 from the notes master, leaving 5 and
        // 6.
        assertFalse(notes.hasPlaceholder(9) || notes.hasPlaceholder(4));
        assertTrue(notes.hasPlaceholder(5) && notes.hasPlaceholder(6));
        Gui.menu("视图", "讲义母版版式");
        d = Gui.dialog("讲义母版版式");
        Gui.click(d, "页码");
        Gui.click(d, "取消");
        Gui.closed("讲义母版版式");
        // Cancel on the handout dialog leaves placeholder 7 in place.
        assertTrue(slides(doc).getHandout().hasPlaceholder(7));
    }

    @Test
    public void speakerNotesAreSavedToTheSelectedSlide() {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).addSlide("第二张").getNotes().setText("旧备注");
            doc.refresh();
            ((javax.swing.JList<?>) doc.getView()).setSelectedIndex(1);
        });
        Gui.menu("幻灯片放映", "演讲者备注");
        java.awt.Dialog d = Gui.dialog("演讲者备注");
        emo.ebeans.ETextArea area = Gui.find(d, emo.ebeans.ETextArea.class, a -> true);
        assertEquals("旧备注", area.getText());
        // The label shows slide 2, the selected index 1 counted from 1.
        Gui.find(d, javax.swing.JLabel.class, l -> "幻灯片(S): 2".equals(l.getText()));
        Gui.onEdt(() -> area.setText("讲清楚增长的原因"));
        Gui.click(d, "确定");
        Gui.closed("演讲者备注");
        assertEquals(DocumentContext.SAVE_NOTES, doc.commands.get(doc.commands.size() - 1)[0]);
        assertEquals("讲清楚增长的原因", slides(doc).getSlide(1).getNotes().getText());
        // Only the selected slide's notes change; the first slide keeps empty notes.
        assertEquals("", slides(doc).getSlide(0).getNotes().getText());
    }

    @Test
    public void anEmptyNoteStartsEmptyAndCancelSavesNothing() {
        FocusPanel doc = newSlides();
        int before = doc.commands.size();
        Gui.menu("幻灯片放映", "演讲者备注");
        java.awt.Dialog d = Gui.dialog("演讲者备注");
        emo.ebeans.ETextArea area = Gui.find(d, emo.ebeans.ETextArea.class, a -> true);
        assertEquals("", area.getText());
        Gui.click(d, "取消");
        Gui.closed("演讲者备注");
        // Cancel on an empty note issued no command.
        assertEquals(before, doc.commands.size());
    }

    /** Finds the menu item with text text in the shown windows (popup menus included). */
    private static javax.swing.JMenuItem popupItem(String text) {
        // Polls up to 100 rounds with a 50 ms pause each, about five seconds, for the popup to
        // appear.
        for (int i = 0; i < 100; i++) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w.isShowing()) {
                    try {
                        // Gui.find throws AssertionError when this window has no matching item, so
                        // the loop moves on to the next window.
                        return Gui.find(w, javax.swing.JMenuItem.class, m -> text.equals(m.getText()) && m.isShowing());
                    } catch (AssertionError e) {
                        // Not in this window
                    }
                }
            }
            Gui.pause(50);
        }
        throw new AssertionError("no menu item " + text);
    }

    /** Opens "格式 > 幻灯片设计", right-clicks design design, picks choice, then closes the design window. */
    private static void applyDesign(String design, String choice) {
        Gui.menu("格式", "幻灯片设计");
        java.awt.Dialog d = Gui.dialog("幻灯片设计");
        g.x.menu.SlideMenuItem item = Gui.find(d, g.x.menu.SlideMenuItem.class, m -> m.getText().equals(design));
        // A synthetic right-button MOUSE_RELEASED at (5, 5) with click count 1 and popupTrigger
        // false, sent straight to the item on the event thread.
        Gui.onEdt(() -> item.dispatchEvent(new java.awt.event.MouseEvent(item, java.awt.event.MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1,
            false, java.awt.event.MouseEvent.BUTTON3)));
        javax.swing.JMenuItem apply = popupItem(choice);
        Gui.onEdt(() -> apply.doClick(0));
        // The design window is disposed directly on the event thread rather than through one of
        // its buttons.
        Gui.onEdt(() -> d.dispose());
    }

    @Test
    public void aDesignFileIsAppliedToAllSlides() throws IOException {
        File folder = Files.createTempDirectory("designs").toFile();
        DocumentContext template = new DocumentContext("蓝色");
        template.addSlide("样张");
        // The template's master gets colour scheme preset 3 and a blue background before it is
        // saved as the design 蓝色.
        template.getSlideMasterAt(0).setColorScheme(app.editor.style.ColorScheme.getPreset(3));
        template.getSlideMasterAt(0).setBackground(java.awt.Color.BLUE);
        assertTrue(template.save(new File(folder, "蓝色.pptx").getPath()));
        // Points the design list at the folder holding 蓝色.pptx; the property stays set for later
        // tests.
        System.setProperty("office.designs", folder.getPath());
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> slides(doc).addSlide("第二张").setBackground(java.awt.Color.YELLOW));
        applyDesign("蓝色", "应用于所有幻灯片(A)");
        assertEquals(DocumentContext.APPLY_DESIGN, doc.commands.get(doc.commands.size() - 1)[0]);
        app.slide.placeholder.MasterDocument master = slides(doc).getSlideMasterAt(0);
        assertEquals(java.awt.Color.BLUE, master.getBackground());
        assertEquals(app.editor.style.ColorScheme.getPreset(3).getColors()[3], master.getColorScheme().getColors()[3]);
        // Applying to all slides clears the second slide's own yellow background.
        assertNull(slides(doc).getSlide(1).getBackground());
    }

    @Test
    public void aSlidesDesignGoesOnlyOnTheSelectedSlides() {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).getSlide(0).setBackground(java.awt.Color.GREEN);
            slides(doc).addSlide("第二张");
            slides(doc).addSlide("第三张");
            doc.refresh();
            ((javax.swing.JList<?>) doc.getView()).setSelectedIndex(2);
        });
        // Applies design 1. only to the selected third slide.
        applyDesign("1. ", "应用于选定幻灯片(S)");
        // The third slide takes the green background the first slide carries, while the middle
        // slide and the master stay without one.
        assertEquals(java.awt.Color.GREEN, slides(doc).getSlide(2).getBackground());
        assertNull(slides(doc).getSlide(1).getBackground());
        assertNull(slides(doc).getSlideMasterAt(0).getBackground());
    }

    /** Puts a disc with tracks tracks in the CD drive (the folder setting office.cd points to). */
    private static void disc(int tracks) throws IOException {
        File cd = Files.createTempDirectory("cd").toFile();
        for (int i = 1; i <= tracks; i++) {
            // Empty files named like CD tracks; assertTrue fails if a name already exists in the
            // new folder.
            assertTrue(new File(cd, "Track " + i + ".wav").createNewFile());
        }
        // The property stays set for later tests in the same JVM run.
        System.setProperty("office.cd", cd.getPath());
    }

    /** Spinner n (from 0) of dialog d. */
    private static emo.ebeans.ESpinner spinner(java.awt.Dialog d, int n) {
        // Same counter trick as combo, picking the nth ESpinner counted from 0.
        int[] left = {n};
        return Gui.find(d, emo.ebeans.ESpinner.class, c -> left[0]-- == 0);
    }

    @Test
    public void cdTrackOptionsGoOnTheSelectedSlide() throws IOException {
        disc(5);
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).addSlide("第二张");
            doc.refresh();
            ((javax.swing.JList<?>) doc.getView()).setSelectedIndex(1);
        });
        Gui.menu("插入", "CD 乐曲选项");
        java.awt.Dialog d = Gui.dialog("CD 乐曲选项");
        // Spinner 1, the end track, defaults to the disc's five tracks; the regex drops a trailing
        // .0 so "5" and "5.0" both pass.
        assertEquals("5", spinner(d, 1).getEditor().getText().replaceAll("\\.0$", ""));
        Gui.click(d, "循环播放直到停止");
        Gui.onEdt(() -> {
            spinner(d, 0).getEditor().setText("2");
            spinner(d, 1).getEditor().setText("4");
        });
        Gui.click(d, "确定");
        Gui.closed("CD 乐曲选项");
        // The command recorded is MainControl.INSERT_MEDIA, not a DocumentContext one.
        assertEquals(app.core.main.control.MainControl.INSERT_MEDIA, doc.commands.get(doc.commands.size() - 1)[0]);
        // Only the selected second slide gets media; its first item holds start 2, end 4 and
        // looping.
        assertTrue(slides(doc).getSlide(0).getMedia().isEmpty());
        emo.commonkit.media.MediaOptions media = (emo.commonkit.media.MediaOptions) slides(doc).getSlide(1).getMedia().get(0);
        assertTrue(media.isLoop());
        assertEquals(2, media.getStartTrack());
        assertEquals(4, media.getEndTrack());
    }

    @Test
    public void reversedTracksAreSwappedBeforeAnythingIsInserted() throws IOException {
        disc(5);
        FocusPanel doc = newSlides();
        int before = doc.commands.size();
        Gui.menu("插入", "CD 乐曲选项");
        java.awt.Dialog d = Gui.dialog("CD 乐曲选项");
        Gui.onEdt(() -> {
            // Start 4 and end 2 are given in reverse order.
            spinner(d, 0).getEditor().setText("4");
            spinner(d, 1).getEditor().setText("2");
        });
        Gui.click(d, "确定");
        Gui.onEdt(() -> { });
        // The first OK inserts nothing and swaps the spinners to 2 and 4, leaving the dialog open.
        assertEquals(before, doc.commands.size());
        assertTrue(spinner(d, 0).getEditor().getText().startsWith("2") && spinner(d, 1).getEditor().getText().startsWith("4"));
        // The second OK inserts media with start 2, end 4 and no looping.
        Gui.click(d, "确定");
        Gui.closed("CD 乐曲选项");
        emo.commonkit.media.MediaOptions media = (emo.commonkit.media.MediaOptions) slides(doc).getSlide(0).getMedia().get(0);
        assertEquals(2, media.getStartTrack());
        assertEquals(4, media.getEndTrack());
        assertFalse(media.isLoop());
    }

    @Test
    public void withoutADiscNoTrackCanBeInserted() throws IOException {
        // An empty folder stands for a drive without a disc.
        System.setProperty("office.cd", Files.createTempDirectory("nocd").toFile().getPath());
        FocusPanel doc = newSlides();
        Gui.menu("插入", "CD 乐曲选项");
        java.awt.Dialog d = Gui.dialog("CD 乐曲选项");
        // With no tracks found the OK button is disabled.
        assertFalse(Gui.find(d, javax.swing.AbstractButton.class, b -> "确定".equals(b.getText())).isEnabled());
        Gui.click(d, "取消");
        Gui.closed("CD 乐曲选项");
        assertTrue(slides(doc).getSlide(0).getMedia().isEmpty());
    }

    /** Selects row row in list list. */
    private static void select(java.awt.Dialog d, int list, int row) {
        // Same counter trick as combo: list picks the nth EList counted from 0.
        int[] left = {list};
        emo.ebeans.EList l = Gui.find(d, emo.ebeans.EList.class, x -> left[0]-- == 0);
        Gui.onEdt(() -> l.setSelectedIndex(row));
    }

    /** Adds show name to presentation doc, showing slides rows in order. */
    private static app.model.show.SlideShow show(FocusPanel doc, String name, int... rows) {
        app.model.show.SlideShow show = new app.model.show.SlideShow();
        show.setName(name);
        // Turns slide rows into slide ids in the order given, then adds the show straight to the
        // show list, outside any dialog.
        show.setSlideIds(java.util.Arrays.stream(rows).map(r -> slides(doc).getSlide(r).getId()).toArray());
        slides(doc).getShowList().add(show);
        return show;
    }

    private static FocusPanel threeSlides() {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).getSlide(0).setTitle("开场");
            slides(doc).addSlide("目标");
            slides(doc).addSlide("结语");
        });
        return doc;
    }

    @Test
    public void aNewCustomShowListsTheChosenSlidesInOrder() {
        FocusPanel doc = threeSlides();
        Gui.menu("幻灯片放映", "自定义放映");
        java.awt.Dialog d = Gui.dialog("自定义放映");
        Gui.click(d, "新建(N)...");
        java.awt.Dialog p = Gui.dialog("定义自定义放映");
        Gui.onEdt(() -> Gui.find(p, emo.ebeans.ETextField.class, f -> true).setText("精简版"));
        // Row 2 is added first and row 0 second, so the show lists the third slide before the
        // first.
        select(p, 0, 2);
        Gui.click(p, "添加(A) >>");
        select(p, 0, 0);
        Gui.click(p, "添加(A) >>");
        Gui.click(p, "确定");
        Gui.closed("定义自定义放映");
        Gui.click(d, "关闭");
        Gui.closed("自定义放映");
        app.model.ShowList shows = slides(doc).getShowList();
        assertEquals(1, shows.size());
        assertEquals("精简版", shows.get(0).getName());
        assertEquals(slides(doc).getSlide(2).getId(), shows.get(0).getSlideIds()[0]);
        assertEquals(slides(doc).getSlide(0).getId(), shows.get(0).getSlideIds()[1]);
        // One undo removes the new show again.
        Gui.onEdt(() -> assertTrue(doc.undo()));
        assertEquals(0, shows.size());
    }

    @Test
    public void copiesAreNumberedAndTheWholeSessionUndoesAsOneStep() {
        FocusPanel doc = threeSlides();
        Gui.onEdt(() -> show(doc, "A", 1));
        Gui.menu("幻灯片放映", "自定义放映");
        java.awt.Dialog d = Gui.dialog("自定义放映");
        // Two copies of A, named with counters 1 and 2.
        Gui.click(d, "复制");
        Gui.onEdt(() -> { });
        Gui.click(d, "复制");
        Gui.onEdt(() -> { });
        app.model.ShowList shows = slides(doc).getShowList();
        assertEquals("(复件1)A", shows.get(1).getName());
        assertEquals("(复件2)A", shows.get(2).getName());
        // Row 0 is the original A, removed before the dialog closes.
        select(d, 0, 0);
        Gui.click(d, "删除");
        Gui.click(d, "关闭");
        Gui.closed("自定义放映");
        assertEquals(2, shows.size());
        assertEquals("(复件1)A", shows.get(0).getName());
        // One undo goes back past both copies and the delete to the lone A from before the dialog;
        // redo brings back the two copies.
        Gui.onEdt(() -> assertTrue(doc.undo()));
        assertEquals(1, shows.size());
        assertEquals("A", shows.get(0).getName());
        Gui.onEdt(() -> assertTrue(doc.redo()));
        assertEquals(2, shows.size());
    }

    @Test
    public void anEditedShowNeedsANameAndPlaysItsSlidesInOrder() {
        FocusPanel doc = threeSlides();
        Gui.onEdt(() -> show(doc, "全程", 2, 0, 1));
        Gui.menu("幻灯片放映", "自定义放映");
        java.awt.Dialog d = Gui.dialog("自定义放映");
        Gui.click(d, "编辑(E)...");
        java.awt.Dialog p = Gui.dialog("定义自定义放映");
        emo.ebeans.ETextField name = Gui.find(p, emo.ebeans.ETextField.class, f -> true);
        assertEquals("全程", name.getText());
        // A name of only a space disables the OK button.
        Gui.onEdt(() -> name.setText(" "));
        javax.swing.AbstractButton ok = Gui.find(p, javax.swing.AbstractButton.class, b -> "确定".equals(b.getText()));
        assertFalse(ok.isEnabled());
        Gui.onEdt(() -> name.setText("两张"));
        // List 1 holds the show's slides 2, 0, 1; row 2 is the second slide, which is removed.
        select(p, 1, 2);
        Gui.click(p, "<< 删除");
        Gui.click(p, "确定");
        Gui.closed("定义自定义放映");
        Gui.click(d, "播放");
        Gui.closed("自定义放映");
        // Polls up to 100 rounds of 50 ms until the show frame holds a playing show.
        for (int i = 0; i < 100 && slides(doc).getShowFrame().getShow() == null; i++) {
            Gui.pause(50);
        }
        app.model.show.SlideShow edited = slides(doc).getShowList().get(0);
        assertEquals("两张", edited.getName());
        assertEquals(2, edited.getSlideCount());
        app.slideshow.edit.ShowPlayEdit played = slides(doc).getShowFrame().getShow();
        // The played order {3, 1} is the remaining rows 2 and 0 counted from 1.
        assertTrue(java.util.Arrays.equals(new int[] {3, 1}, played.getSlideOrder()));
        // Undo restores the name and all three slides on the same show object.
        Gui.onEdt(() -> assertTrue(doc.undo()));
        assertEquals("全程", edited.getName());
        assertEquals(3, edited.getSlideCount());
    }

    /** Clicks scheme index in the color scheme list. */
    private static void pickScheme(java.awt.Dialog d, int index) {
        app.ui.colorscheme.SchemeList list = Gui.find(d, app.ui.colorscheme.SchemeList.class, x -> true);
        // A synthetic MOUSE_PRESSED at (5, 5) sent straight to the scheme item on the event
        // thread.
        Gui.onEdt(() -> list.items[index].dispatchEvent(new java.awt.event.MouseEvent(list.items[index],
            java.awt.event.MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false)));
    }

    /** Shown button with text text in dialog d. */
    private static javax.swing.AbstractButton shown(java.awt.Dialog d, String text) {
        // Same mnemonic stripping as check, also requiring the button to be showing, so a hidden
        // button with the same text is skipped.
        return Gui.find(d, javax.swing.AbstractButton.class, b -> b.getText().replaceAll("\\(.\\)$", "").equals(text) && b.isShowing());
    }

    @Test
    public void aStandardSchemeGoesOnTheWholePresentationAndUndoes() {
        FocusPanel doc = newSlides();
        // The second slide gets its own scheme, preset 1, before the dialog.
        Gui.onEdt(() -> slides(doc).addSlide("第二张").setColorScheme(app.editor.style.ColorScheme.getPreset(1)));
        Gui.menu("格式", "配色方案");
        java.awt.Dialog d = Gui.dialog("配色方案");
        pickScheme(d, 3);
        Gui.click(d, "应用");
        Gui.closed("配色方案");
        assertEquals(DocumentContext.COLOR_SCHEME, doc.commands.get(doc.commands.size() - 1)[0]);
        app.editor.style.ColorScheme preset = app.editor.style.ColorScheme.getPreset(3);
        assertEquals(preset, slides(doc).getSlideMasterAt(0).getColorScheme());
        assertEquals(preset, slides(doc).getColorScheme());
        // Applying the standard scheme sets it on the master and the presentation and clears the
        // second slide's own scheme.
        assertNull(slides(doc).getSlide(1).getColorScheme());
        Gui.onEdt(() -> assertTrue(doc.undo()));
        // Undo brings back preset 0 on the master and preset 1 on the second slide.
        assertEquals(app.editor.style.ColorScheme.getPreset(0), slides(doc).getSlideMasterAt(0).getColorScheme());
        assertEquals(app.editor.style.ColorScheme.getPreset(1), slides(doc).getSlide(1).getColorScheme());
    }

    @Test
    public void aPreviewedCustomColourIsTakenBackOnCancelButAnAddedSchemeStays() {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).addSlide("第二张");
            doc.refresh();
            ((javax.swing.JList<?>) doc.getView()).setSelectedIndex(1);
        });
        Gui.menu("格式", "配色方案");
        java.awt.Dialog d = Gui.dialog("配色方案");
        Gui.click(d, "更改颜色(O)...");
        java.awt.Dialog chooser = Gui.dialog("颜色");
        javax.swing.JColorChooser colors = Gui.find(chooser, javax.swing.JColorChooser.class, x -> true);
        Gui.onEdt(() -> {
            // Sets colour 0x123456 and confirms through the colour dialog's default button.
            colors.setColor(new java.awt.Color(0x123456));
            ((javax.swing.JDialog) chooser).getRootPane().getDefaultButton().doClick(0);
        });
        Gui.closed("颜色");
        Gui.onEdt(() -> shown(d, "预览").doClick(0));
        // Preview puts the new colour only on the selected second slide.
        assertEquals(0x123456, slides(doc).getSlide(1).getColorScheme().getColor(0).getRGB() & 0xFFFFFF);
        assertNull(slides(doc).getSlide(0).getColorScheme());
        Gui.onEdt(() -> shown(d, "添加为标准配色方案").doClick(0));
        Gui.onEdt(() -> shown(d, "取消").doClick(0));
        Gui.closed("配色方案");
        // Cancel takes the previewed scheme back off the second slide.
        assertNull(slides(doc).getSlide(1).getColorScheme());
        app.editor.style.ColorScheme[] standard = slides(doc).listColorSchemes(false);
        // The scheme added as a standard scheme stays: one more than the presets, with the new
        // colour last.
        assertEquals(app.editor.style.ColorScheme.getPresetCount() + 1, standard.length);
        assertEquals(0x123456, standard[standard.length - 1].getColor(0).getRGB() & 0xFFFFFF);
    }

    /** Opens "格式 > 背景", picks item row in the fill list, presses button. */
    private static void background(int row, String button) {
        Gui.menu("格式", "背景");
        java.awt.Dialog d = Gui.dialog("背景");
        emo.ebeans.EList fills = Gui.find(d, emo.ebeans.EList.class, x -> true);
        Gui.onEdt(() -> fills.setSelectedIndex(row));
        Gui.click(d, button);
        Gui.closed("背景");
    }

    @Test
    public void aBackgroundColourGoesOnTheSelectedSlide() {
        FocusPanel doc = threeSlides();
        Gui.onEdt(() -> {
            doc.refresh();
            ((javax.swing.JList<?>) doc.getView()).setSelectedIndex(1);
        });
        // Row 5 of the fill list is expected to give 0xC0504D on the selected second slide only.
        background(5, "确定");
        assertEquals(DocumentContext.BACKGROUND, doc.commands.get(doc.commands.size() - 1)[0]);
        assertEquals(new java.awt.Color(0xC0504D), slides(doc).getSlide(1).getBackground());
        assertNull(slides(doc).getSlide(0).getBackground());
        assertNull(slides(doc).getSlideMasterAt(0).getBackground());
    }

    @Test
    public void automaticTakesASlideBackToItsMastersBackgroundAndCancelKeepsIt() {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> slides(doc).getSlide(0).setBackground(java.awt.Color.YELLOW));
        int before = doc.commands.size();
        // Row 1 with cancel issues no command and keeps the yellow background.
        background(1, "取消");
        assertEquals(before, doc.commands.size());
        assertEquals(java.awt.Color.YELLOW, slides(doc).getSlide(0).getBackground());
        Gui.menu("格式", "背景");
        java.awt.Dialog d = Gui.dialog("背景");
        emo.ebeans.EList fills = Gui.find(d, emo.ebeans.EList.class, x -> true);
        // The fill list opens with the slide's current yellow selected.
        assertEquals(java.awt.Color.YELLOW, fills.getSelectedValue());
        // Row 0 takes the slide back to no background of its own.
        Gui.onEdt(() -> fills.setSelectedIndex(0));
        Gui.click(d, "确定");
        Gui.closed("背景");
        assertNull(slides(doc).getSlide(0).getBackground());
    }

    @Test
    public void aTextFileOpenedAsSlidesTakesPresentationCommands() throws IOException {
        File text = new File(Files.createTempDirectory("slides").toFile(), "提纲.txt");
        // Three lines of text, expected to become three slides.
        Files.write(text.toPath(), "一\n二\n三\n".getBytes("UTF-8"));
        Gui.menu("文件", "文件转换");
        // The title comes from Swing's standard open dialog key, so it matches whatever the look
        // and feel shows.
        chooseFile(javax.swing.UIManager.getString("FileChooser.openDialogTitleText"), text);
        java.awt.Dialog d = Gui.dialog("文件转换: 提纲.txt");
        Gui.click(d, "简报制作");
        Gui.click(d, "确定");
        Gui.closed("文件转换: 提纲.txt");
        Gui.menu("幻灯片放映", "幻灯片漫游");
        d = Gui.dialog("幻灯片漫游");
        // The slide tour lists three slides, one per line of the text file.
        Gui.find(d, javax.swing.JList.class, l -> l.getModel().getSize() == 3);
        Gui.click(d, "取消");
        Gui.closed("幻灯片漫游");
        Gui.menu("文件", "另存为");
        chooseFile("另存为", new File(text.getParentFile(), "提纲"));
        // Saving as 提纲 writes the third line as the text of the third slide.
        assertTrue(part(new File(text.getParentFile(), "提纲.pptx"), "ppt/slides/slide3.xml").contains("<a:t>三</a:t>"));
    }
}
