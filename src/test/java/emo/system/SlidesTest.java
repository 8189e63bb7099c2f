package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
 * 演示文稿：从菜单打开对话框，给出输入，检查演示文稿和它写出的文件。
 */
public class SlidesTest
{
    private static FocusPanel newSlides()
    {
        Gui.start();
        return Gui.newDocument(2);
    }

    private static DocumentContext slides(FocusPanel doc)
    {
        return (DocumentContext) doc.document;
    }

    /** 演示文稿文件中部件 name 的文字，没有时为 null。 */
    static String part(File file, String name) throws IOException
    {
        try (ZipFile zip = new ZipFile(file))
        {
            ZipEntry entry = zip.getEntry(name);
            if (entry == null)
            {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry))
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString("UTF-8");
            }
        }
    }

    /** 在标题为 title 的文件对话框中选文件 file 并确认。 */
    static void chooseFile(String title, File file)
    {
        JFileChooser chooser = Gui.find(Gui.dialog(title), JFileChooser.class, c -> true);
        Gui.onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        Gui.closed(title);
    }

    @Test
    public void saveAsWritesAPresentationPackage() throws IOException
    {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).getSlide(0).setTitle("年度报告");
            Slide second = slides(doc).addSlide("目标");
            second.setBody("增长\n利润");
            second.getNotes().setText("先讲目标");
        });
        File dir = Files.createTempDirectory("pptx").toFile();
        Gui.menu("文件", "另存为");
        chooseFile("另存为", new File(dir, "报告"));
        File file = new File(dir, "报告.pptx");
        assertTrue(file.isFile());
        assertEquals(DocumentContext.SAVE_PPTX, doc.commands.get(doc.commands.size() - 1)[0]);
        assertEquals(file.getPath(), slides(doc).getFilePath());
        String types = part(file, "[Content_Types].xml");
        assertTrue(types.contains("/ppt/slides/slide2.xml"));
        assertTrue(part(file, "ppt/presentation.xml").contains("sldId id=\"257\""));
        assertTrue(part(file, "ppt/slides/slide1.xml").contains("<a:t>年度报告</a:t>"));
        String second = part(file, "ppt/slides/slide2.xml");
        assertTrue(second.contains("<a:t>增长</a:t>") && second.contains("<a:t>利润</a:t>"));
        assertTrue(part(file, "ppt/slides/_rels/slide2.xml.rels").contains("../slideLayouts/slideLayout2.xml"));
        assertTrue(part(file, "ppt/notesSlides/notesSlide2.xml").contains("先讲目标"));
        assertNull(part(file, "ppt/notesSlides/notesSlide1.xml"));
        assertTrue(part(file, "ppt/slideMasters/_rels/slideMaster1.xml.rels").contains("../theme/theme1.xml"));
    }

    @Test
    public void hiddenSlidesAndPageSettingsAreWritten() throws IOException
    {
        DocumentContext d = new DocumentContext("放映");
        d.addSlide("一").setHidden(true);
        d.getSlide(0).setHideMasterShapes(true);
        d.getSlide(0).setBackground(java.awt.Color.YELLOW);
        d.getSlide(0).setTransitionEffect(3);
        File file = File.createTempFile("slides", ".pptx");
        assertTrue(d.save(file.getPath()));
        String slide = part(file, "ppt/slides/slide1.xml");
        assertTrue(slide.contains("show=\"0\"") && slide.contains("showMasterSp=\"0\""));
        assertTrue(slide.contains("<p:cSld><p:bg><p:bgPr><a:solidFill><a:srgbClr val=\"FFFF00\"/>"));
        assertTrue(slide.contains("<p:zoom dir=\"in\"/>"));
        assertNull(part(file, "ppt/notesMasters/notesMaster1.xml"));
    }

    @Test
    public void aFailedSaveKeepsTheOldFile()
    {
        DocumentContext d = new DocumentContext("不能保存");
        d.addSlide("一");
        assertFalse(d.save(new File(new File(System.getProperty("java.io.tmpdir"), "no-such-dir-p12"), "x.pptx").getPath()));
        assertEquals("", d.getFilePath());
    }

    @Test
    public void goToSlideMakesTheChosenSlideCurrent()
    {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> {
            slides(doc).addSlide("第二张");
            slides(doc).addSlide("第三张");
            doc.refresh();
        });
        Gui.menu("幻灯片放映", "幻灯片漫游");
        java.awt.Dialog d = Gui.dialog("幻灯片漫游");
        javax.swing.JList<?> list = Gui.find(d, javax.swing.JList.class, l -> l.getModel().getSize() == 3);
        Gui.onEdt(() -> list.setSelectedIndex(2));
        Gui.click(d, "定位至");
        Gui.closed("幻灯片漫游");
        assertEquals(2, slides(doc).getCurrentSlideIndex());
        assertEquals(DocumentContext.GO_TO_SLIDE, doc.commands.get(doc.commands.size() - 1)[0]);
        assertEquals(2, ((javax.swing.JList<?>) doc.getView()).getSelectedIndex());
    }

    @Test
    public void goToSlideIgnoresAnIndexOutOfRange()
    {
        DocumentContext d = new DocumentContext("范围");
        d.addSlide("一");
        assertFalse((Boolean) d.apply(DocumentContext.GO_TO_SLIDE, 0, 3));
        assertEquals(0, d.getCurrentSlideIndex());
    }

    @Test
    public void slideShowHelpListsTheKeys()
    {
        newSlides();
        Gui.menu("幻灯片放映", "幻灯片放映帮助");
        java.awt.Dialog d = Gui.dialog("幻灯片放映帮助");
        Gui.find(d, javax.swing.JLabel.class, l -> "结束幻灯片放映".equals(l.getText()));
        Gui.click(d, "关闭");
        Gui.closed("幻灯片放映帮助");
    }

    /** 对话框 d 中第 n 个组合框（从 0 起）。 */
    private static emo.ebeans.EComboBox combo(java.awt.Dialog d, int n)
    {
        int[] left = {n};
        return Gui.find(d, emo.ebeans.EComboBox.class, c -> left[0]-- == 0);
    }

    /** 在替换字体对话框中把字体 from 换成 to，然后关闭对话框。 */
    private static void replaceFont(String from, String to)
    {
        Gui.menu("格式", "替换字体");
        java.awt.Dialog d = Gui.dialog("替换字体");
        Gui.onEdt(() -> {
            combo(d, 0).setSelectedItem(from);
            combo(d, 1).editor.setText(to);
        });
        Gui.click(d, "替换");
        Gui.onEdt(() -> { });
        Gui.click(Gui.dialog("替换字体"), "关闭");
        Gui.closed("替换字体");
    }

    @Test
    public void replaceFontChangesTheDocumentFonts()
    {
        FocusPanel doc = newSlides();
        String installed = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()[0];
        replaceFont("Arial", installed);
        assertEquals(DocumentContext.REPLACE_FONT, doc.commands.get(doc.commands.size() - 1)[0]);
        assertTrue(slides(doc).getUsedFonts().contains(installed));
        assertFalse(slides(doc).getUsedFonts().contains("Arial"));
        assertEquals(installed, slides(doc).getTitleFont(0));
    }

    @Test
    public void replaceFontRefusesUnknownAndNonSystemTargets()
    {
        FocusPanel doc = newSlides();
        int before = doc.commands.size();
        replaceFont("Arial", "没有这种字体");
        String installed = java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()[0];
        Gui.onEdt(() -> slides(doc).replaceFont("宋体", installed));
        replaceFont(installed, "Arial");
        assertEquals(before, doc.commands.size());
        assertTrue(slides(doc).getUsedFonts().contains("Arial"));
    }

    @Test
    public void gridSettingsReachThePresentation()
    {
        FocusPanel doc = newSlides();
        Gui.menu("视图", "网格线和参考线");
        java.awt.Dialog d = Gui.dialog("网格线和参考线");
        Gui.click(d, "屏幕上显示网格");
        emo.ebeans.ESpinner spinner = Gui.find(d, emo.ebeans.ESpinner.class, x -> true);
        Gui.onEdt(() -> spinner.getEditor().setText("0.5"));
        Gui.click(d, "确定");
        Gui.closed("网格线和参考线");
        assertEquals(DocumentContext.GRID_SETTINGS, doc.commands.get(doc.commands.size() - 1)[0]);
        assertTrue(slides(doc).isGridShown());
        assertEquals(0.5f, slides(doc).getGridSpacing(), 0.001f);
    }

    @Test
    public void gridSpacingOutOfRangeIsClampedAndNotApplied()
    {
        FocusPanel doc = newSlides();
        int before = doc.commands.size();
        Gui.menu("视图", "网格线和参考线");
        java.awt.Dialog d = Gui.dialog("网格线和参考线");
        emo.ebeans.ESpinner spinner = Gui.find(d, emo.ebeans.ESpinner.class, x -> true);
        Gui.onEdt(() -> spinner.getEditor().setText("9"));
        Gui.click(d, "确定");
        Gui.onEdt(() -> { });
        assertEquals(before, doc.commands.size());
        assertTrue(spinner.getEditor().getText().startsWith("5.079"));
        Gui.click(d, "取消");
        Gui.closed("网格线和参考线");
        assertEquals(0.2f, slides(doc).getGridSpacing(), 0.001f);
    }

    /** 页眉和页脚对话框中第 tab 页里第 n 个文本框（从 0 起）。 */
    private static emo.ebeans.ETextField field(java.awt.Container tab, int n)
    {
        int[] left = {n};
        return Gui.find(tab, emo.ebeans.ETextField.class, f -> left[0]-- == 0);
    }

    private static java.awt.Container tab(java.awt.Dialog d, int index)
    {
        emo.ebeans.ETabbedPane pane = Gui.find(d, emo.ebeans.ETabbedPane.class, x -> true);
        if (index == 1)
        {
            Gui.onEdt(() -> pane.setSelectedIndex(1));
        }
        return (java.awt.Container) pane.getComponentAt(index);
    }

    @Test
    public void headerAndFooterGoOnAllSlidesAndIntoTheFile() throws IOException
    {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> slides(doc).addSlide("第二张"));
        Gui.menu("插入", "页眉和页脚");
        java.awt.Dialog d = Gui.dialog("页眉和页脚");
        java.awt.Container slideTab = tab(d, 0);
        Gui.click(slideTab, "日期和时间");
        Gui.click(slideTab, "固定");
        Gui.click(slideTab, "幻灯片编号");
        Gui.click(slideTab, "页脚");
        Gui.onEdt(() -> {
            field(slideTab, 0).setText("2024年春");
            field(slideTab, 1).setText("机密");
        });
        Gui.click(slideTab, "全部应用");
        Gui.closed("页眉和页脚");
        assertEquals(DocumentContext.HEADER_FOOTER, doc.commands.get(doc.commands.size() - 1)[0]);
        for (Slide slide : slides(doc).getSlides())
        {
            assertTrue(slide.isFooterShown() && slide.isNumberShown() && slide.isDateEnabled() && !slide.isAutoUpdate());
            assertEquals("2024年春", slide.getDateText());
            assertTrue(slide.hasShape(6) && slide.hasShape(7) && slide.hasShape(8));
        }
        assertEquals("机密", slides(doc).getDefaultFooterText());
        File file = File.createTempFile("footer", ".pptx");
        assertTrue(slides(doc).save(file.getPath()));
        String second = part(file, "ppt/slides/slide2.xml");
        assertTrue(second.contains("<a:t>机密</a:t>") && second.contains("<a:t>2024年春</a:t>") && second.contains("type=\"slidenum\""));
    }

    @Test
    public void headerAndFooterApplyReachesOnlyTheSelectedSlideAndSkipsTitleSlides()
    {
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
        Gui.click(slideTab, "应用");
        Gui.closed("页眉和页脚");
        Slide[] s = slides(doc).getSlides();
        assertTrue(s[0].isFooterShown() && s[2].isFooterShown());
        assertFalse(s[1].isFooterShown() || s[1].hasShape(8));
        assertFalse(s[0].hasShape(8));
        assertTrue(s[2].hasShape(8));
        assertFalse(slides(doc).isShownOnTitle());
        assertEquals("", slides(doc).getDefaultFooterText());
    }

    @Test
    public void notesHeaderGoesOnTheNotesMasterAndEveryNotesPage()
    {
        FocusPanel doc = newSlides();
        Gui.onEdt(() -> slides(doc).getNotesPage(slides(doc).getSlide(0)));
        Gui.menu("插入", "页眉和页脚");
        java.awt.Dialog d = Gui.dialog("页眉和页脚");
        java.awt.Container notesTab = tab(d, 1);
        Gui.click(notesTab, "页眉");
        Gui.onEdt(() -> field(notesTab, 1).setText("课程讲义"));
        Gui.click(notesTab, "全部应用");
        Gui.closed("页眉和页脚");
        app.slide.placeholder.PlaceholderGroup master = slides(doc).getNotesMaster();
        assertTrue(master.isHeaderShown());
        assertEquals("课程讲义", master.getHeaderText());
        app.slide.placeholder.PlaceholderShape page = slides(doc).getNotesPage(0);
        assertTrue(page.hasShape(9) && page.isShadowed());
        assertFalse(page.hasShape(6));
        assertFalse(slides(doc).getSlide(0).isFooterShown());
    }

    @Test
    public void headerAndFooterCancelChangesNothing()
    {
        FocusPanel doc = newSlides();
        int before = doc.commands.size();
        Gui.menu("插入", "页眉和页脚");
        java.awt.Dialog d = Gui.dialog("页眉和页脚");
        Gui.click(d, "页脚");
        Gui.click(d, "取消");
        Gui.closed("页眉和页脚");
        assertEquals(before, doc.commands.size());
        assertFalse(slides(doc).getSlide(0).isFooterShown());
    }
}
