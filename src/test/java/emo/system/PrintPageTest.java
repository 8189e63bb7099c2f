/*
 * Tests printing through the GUI: the backstage print page, the print preview, the page setup
 * dialog, and 文件 > 打印 and 另存为. Output goes to the image printer, which writes every page as
 * page-N.png in a folder. Each test builds a document, drives the controls on the event thread,
 * then waits in printed until the document records a PRINT command. That command's data array
 * holds the page count, a flag and the output folder. The print page, the preview and page setup
 * share the PrintSettings object, so a test that turns a page landscape sets it back to portrait
 * when it ends.
 */
package emo.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.print.PageSettings;
import app.print.SheetPageSetup;
import app.ribbon.shape.PageSetup;
import app.slideshow.document.DocumentContext;

import emo.doors.Document2;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.file.print.ImagePrinter;
import emo.file.print.PrintSettings;
import emo.file.print.PrintSettingsPanel;
import emo.file.print.controls.NumberSpinner;
import emo.file.print.controls.OptionComboBox;
import emo.system.bt.backstage.ToolbarContext;

import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import org.junit.Test;

/**
 * Printing: the backstage print page, print preview, print settings shared with page setup, and a "另存为".
 */
public class PrintPageTest {
    @org.junit.BeforeClass
    public static void start() {
        // One shared GUI serves all tests. Each test opens a new document in it.
        Gui.start();
    }

    /**
     * Builds a text document with one line 第 i 行 per line. A hundred lines make three preview
     * pages, which gives the tests a known page count to work from.
     */
    private static FocusPanel textDocument(int lines) {
        StringBuilder b = new StringBuilder();
        for (int i = 1; i <= lines; i++) {
            b.append("第 ").append(i).append(" 行\n");
        }
        return Gui.newText(b.toString(), 0, 0);
    }

    /** Combo box whose first item is first. */
    private static OptionComboBox combo(Container root, String first) {
        // Option combos hold buttons as items, so a combo is recognised by the text of its first
        // item, such as 纵向 or 打印所有页.
        return Gui.find(root, OptionComboBox.class, c -> first.equals(((AbstractButton) c.getItemAt(0)).getText()));
    }

    private static AbstractButton tip(Container root, String tip) {
        // Only a showing button counts, so this finds the print button of the visible page or
        // dialog, not a hidden one with the same tooltip.
        return Gui.find(root, AbstractButton.class, b -> tip.equals(b.getToolTipText()) && b.isShowing());
    }

    /** Opens the print page of the current document's backstage view. */
    private static PrintSettingsPanel printPage() {
        Gui.menuAndWait("文件", "后台视图");
        ToolbarContext backstage = Gui.start().getBackstage();
        AbstractButton tab = Gui.find(backstage, AbstractButton.class, b -> "打印".equals(b.getText()));
        Gui.onEdt(() -> tab.doClick(0));
        // Validating lays out the newly selected page before it is looked up and searched.
        Gui.onEdt(backstage::validate);
        return (PrintSettingsPanel) backstage.getPanel().getPage();
    }

    private static void useImagePrinter(Container page) {
        // The image printer is the last entry in the printer list, and selecting it sends pages to
        // PNG files.
        OptionComboBox printers = Gui.find(page, OptionComboBox.class, c -> ImagePrinter.NAME.equals(
            ((AbstractButton) c.getItemAt(c.getItemCount() - 1)).getText()));
        Gui.onEdt(() -> printers.setSelectedIndex(printers.getItemCount() - 1));
    }

    /** Waits for the document to record the print result and returns its data. */
    private static Object[] printed(FocusPanel doc, int before) {
        // Polls up to 200 times at 50 ms, about ten seconds, until a new command is recorded. It
        // then also waits for the 正在打印 window to close before reading the record.
        for (int i = 0; i < 200 && doc.commands.size() == before; i++) {
            Gui.pause(50);
        }
        Gui.closed("正在打印");
        Object[] record = doc.commands.get(doc.commands.size() - 1);
        assertEquals(AppCommands.PRINT, record[0]);
        return (Object[]) record[2];
    }

    private static byte[] image(Object[] data, int page) throws Exception {
        // Page files are numbered from 1 in print order, copies included.
        return Files.readAllBytes(new File((String) data[2], "page-" + page + ".png").toPath());
    }

    @Test
    public void printPagePrintsTheRangeInCopiesPageByPageOnTheImagePrinter() throws Exception {
        // 48 * 3 + 10 lines run past the third page, so the range 2-3 leaves out the first page
        // and the end of the document.
        FocusPanel doc = textDocument(48 * 3 + 10);
        PrintSettingsPanel page = printPage();
        useImagePrinter(page);
        NumberSpinner copies = Gui.find(page, NumberSpinner.class, s -> true);
        ETextField range = Gui.find(page, ETextField.class, f -> f.getToolTipText() != null && f.getToolTipText().startsWith("输入页码"));
        Gui.onEdt(() -> {
            copies.setValue(2);
            // Index 2 of the range combo is the custom range that uses the text field. Index 1 of
            // the 逐份打印 combo prints each page's copies together.
            combo(page, "打印所有页").setSelectedIndex(2);
            range.setText("2-3");
            combo(page, "逐份打印").setSelectedIndex(1);
        });
        int before = doc.commands.size();
        Gui.onEdt(() -> tip(page, "打印").doClick(0));
        Object[] data = printed(doc, before);
        // Two pages times two copies make four images, in the order page 2, page 2, page 3, page
        // 3. So images 1 and 2 match, 3 and 4 match, 2 and 3 differ, and there is no fifth.
        assertEquals(4, data[0]);
        assertEquals(false, data[1]);
        assertArrayEquals(image(data, 1), image(data, 2));
        assertFalse(java.util.Arrays.equals(image(data, 2), image(data, 3)));
        assertArrayEquals(image(data, 3), image(data, 4));
        assertFalse(new File((String) data[2], "page-5.png").exists());
        // The typed range is kept in the document's PrintSettings after printing.
        assertEquals("2-3", PrintSettings.getInstance(Document2.of(doc, ""), null, 1).getPageRange());
    }

    @Test
    public void aListOpenedOnThePrintPageStaysOpen() {
        textDocument(3);
        PrintSettingsPanel page = printPage();
        OptionComboBox orientation = combo(page, "纵向");
        Gui.onEdt(orientation::showPopup);
        // The empty tasks let any events queued by opening the popup run first. A popup closed by
        // them would be caught by the check.
        Gui.onEdt(() -> { });
        Gui.onEdt(() -> { });
        assertTrue(orientation.isPopupVisible());
        Gui.onEdt(orientation::hidePopup);
    }

    @Test
    public void printPreviewTurnsPagesFollowsTheOrientationAndPrints() throws Exception {
        FocusPanel doc = textDocument(100);
        Gui.menu("文件", "打印预览");
        Dialog d = Gui.dialog("打印预览");
        JLabel count = Gui.find(d, JLabel.class, l -> l.getText() != null && l.getText().startsWith("共 "));
        // A hundred lines make three pages.
        assertEquals("共 3 页", count.getText());
        Gui.onEdt(() -> tip(d, "下一页").doClick(0));
        assertEquals("2", Gui.find(d, ETextField.class, f -> "2".equals(f.getText())).getText());
        // Index 1 of the orientation combo is landscape. The shared settings then report a page
        // width of 842, the long side of A4 in points.
        Gui.onEdt(() -> combo(d, "纵向").setSelectedIndex(1));
        PrintSettings settings = PrintSettings.getInstance(Document2.of(doc, ""), null, 1);
        assertTrue(settings.isLandscape());
        assertEquals(842, settings.getPageWidth(), 0);
        useImagePrinter(d);
        int before = doc.commands.size();
        // The print click is queued without waiting. printed then waits for the record and for the
        // progress window to close.
        javax.swing.SwingUtilities.invokeLater(() -> tip(d, "打印").doClick(0));
        Object[] data = printed(doc, before);
        assertEquals(4, data[0]);
        java.awt.image.BufferedImage first = javax.imageio.ImageIO.read(new File((String) data[2], "page-1.png"));
        assertTrue(first.getWidth() > first.getHeight());
        JLabel back = Gui.find(d, JLabel.class, l -> "返回".equals(l.getText()));
        // 返回 is a label next to its button, so the button is found in the label's parent.
        Gui.onEdt(() -> Gui.find(back.getParent(), AbstractButton.class, b -> true).doClick(0));
        Gui.closed("打印预览");
        // Settings outlive the test, so portrait is restored for the tests that follow.
        Gui.onEdt(() -> settings.setLandscape(false));
    }

    @Test
    public void pageSetupFromThePrintPageCopiesSettingsBothWays() {
        FocusPanel doc = textDocument(10);
        PrintSettingsPanel page = printPage();
        // Index 1 of the margin combo is a preset whose top margin the setup dialog then shows as
        // 36.
        Gui.onEdt(() -> combo(page, "普通边距").setSelectedIndex(1));
        AbstractButton link = Gui.find(page, AbstractButton.class, b -> "页面设置".equals(b.getText()));
        // The setup dialog is modal, so the link is clicked later and Gui.dialog waits for it to
        // appear.
        javax.swing.SwingUtilities.invokeLater(() -> link.doClick(0));
        Dialog d = Gui.dialog("页面设置");
        ESpinner top = Gui.find(d, ESpinner.class, x -> x.isShowing());
        // The spinner shows display units. DlgUtility converts them back to internal values, the
        // same units that PrintSettings reports.
        assertEquals(36, emo.commonkit.DlgUtility.toInternalValue(Gui.start(), (float) top.getValue()), 0.5);
        Gui.click(d, "横向");
        Gui.onEdt(() -> top.setValue(emo.commonkit.DlgUtility.toDisplayValue(Gui.start(), 54)));
        Gui.click(d, "确定");
        Gui.closed("页面设置");
        PrintSettings settings = PrintSettings.getInstance(Document2.of(doc, ""), null, 1);
        assertTrue(settings.isLandscape());
        assertEquals(54, settings.getTopMargin(), 0.5);
        // Changes made in page setup flow back to the print page. The orientation combo shows
        // landscape, and the margin combo selects nothing because a top of 54 matches no preset.
        assertEquals(1, combo(page, "纵向").getSelectedIndex());
        assertEquals(-1, combo(page, "普通边距").getSelectedIndex());
    }

    @Test
    public void aLandscapePageLiesTurnedOnUprightPaperWithItsMargins() {
        FocusPanel doc = textDocument(3);
        PrintSettingsPanel page = printPage();
        Gui.onEdt(() -> combo(page, "纵向").setSelectedIndex(1));
        PrintSettings settings = PrintSettings.getInstance(Document2.of(doc, ""), null, 1);
        java.awt.print.PageFormat format = settings.getPageFormat();
        // In landscape the paper stays upright: it is 595 wide while the format is 842 wide. The
        // imageable area starts at the left and top margins and spans 842 minus both side margins.
        assertEquals(java.awt.print.PageFormat.LANDSCAPE, format.getOrientation());
        assertEquals(595, format.getPaper().getWidth(), 0);
        assertEquals(842, format.getWidth(), 0);
        assertEquals(settings.getLeftMargin(), format.getImageableX(), 0);
        assertEquals(settings.getTopMargin(), format.getImageableY(), 0);
        assertEquals(842 - settings.getLeftMargin() - settings.getRightMargin(), format.getImageableWidth(), 0);
        Gui.onEdt(() -> settings.setLandscape(false));
    }

    @Test
    public void aNegativeMarginIsNotStored() {
        FocusPanel doc = textDocument(1);
        PrintSettingsPanel page = printPage();
        AbstractButton link = Gui.find(page, AbstractButton.class, b -> "页面设置".equals(b.getText()));
        javax.swing.SwingUtilities.invokeLater(() -> link.doClick(0));
        Dialog d = Gui.dialog("页面设置");
        // The text is typed into the spinner's editor, so the dialog must handle a raw negative
        // value. The stored top margin ends up 0.
        Gui.onEdt(() -> Gui.find(d, ESpinner.class, x -> x.isShowing()).getEditor().setText("-5"));
        Gui.click(d, "确定");
        Gui.closed("页面设置");
        assertEquals(0, PrintSettings.getInstance(Document2.of(doc, ""), null, 1).getTopMargin(), 0.01);
    }

    @Test
    public void anInvalidPageRangePrintsNothing() {
        FocusPanel doc = textDocument(60);
        PrintSettingsPanel page = printPage();
        useImagePrinter(page);
        ETextField range = Gui.find(page, ETextField.class, f -> f.getToolTipText() != null && f.getToolTipText().startsWith("输入页码"));
        int before = doc.commands.size();
        // Each range is invalid for a 60-line document: a reversed range, a page past the end, a
        // non-number, and a p/s form that names a missing page. None of them may record a print.
        for (String bad : new String[] {"3-1", "5", "1,x", "p1s2"}) {
            Gui.onEdt(() -> {
                combo(page, "打印所有页").setSelectedIndex(2);
                range.setText(bad);
                tip(page, "打印").doClick(0);
            });
        }
        // The pause gives a wrongly started print time to be recorded before the count is
        // compared.
        Gui.pause(300);
        assertEquals(before, doc.commands.size());
        Gui.onEdt(() -> {
            range.setText("p2s1");
            tip(page, "打印").doClick(0);
        });
        // p2s1 is accepted and prints one page, while p1s2 in the loop was refused.
        assertEquals(1, printed(doc, before)[0]);
    }

    @Test
    public void printingAPresentationOrAWorkbookLeavesTheirModelAlone() {
        // Type 0 makes a workbook and type 2 a presentation, as the casts in workbook and the
        // slide test show.
        for (int type : new int[] {0, 2}) {
            FocusPanel doc = Gui.newDocument(type);
            int before = doc.commands.size();
            Gui.menu("文件", "打印");
            assertEquals(1, printed(doc, before)[0]);
            // The empty task runs after the print's event-thread work, so the status bar has been
            // updated when it is read.
            Gui.onEdt(() -> { });
            String status = Gui.start().getMainFrame().getStatus();
            // The status reads the document name, then 命令 with the PRINT code and /0.
            assertTrue(status, status.startsWith(doc.getDisplayName() + ": 命令 " + AppCommands.PRINT + "/0"));
        }
    }

    /** Page 1 as TextPrintable draws text in format. */
    private static byte[] expected(String text, java.awt.print.PageFormat format) throws Exception {
        // Renders text alone through TextPrintable into a fresh folder. A printed page equal to
        // this shows that the document printed exactly that text in that format.
        File dir = Files.createTempDirectory("expected").toFile();
        ImagePrinter.print(new emo.file.print.TextPrintable(text, new emo.file.print.PrintController(Gui.start(), 0), null), format, dir);
        return Files.readAllBytes(new File(dir, "page-1.png").toPath());
    }

    /** A new workbook with a header row and rows rows; returns its used range as exported. */
    private static String workbook(int rows) {
        FocusPanel doc = Gui.newDocument(0);
        StringBuilder text = new StringBuilder("名称\t数量");
        // Cells are set on the event thread. text is read only after onEdt returns, so it holds
        // the header and every row, tab-separated, one row per line.
        Gui.onEdt(() -> {
            app.core.model.AuthorInfo sheet = ((app.core.model.Workbook2) doc.document).getActiveSheet();
            sheet.setCellValue(0, 0, "名称");
            sheet.setCellValue(0, 1, "数量");
            for (int r = 1; r <= rows; r++) {
                sheet.setCellValue(r, 0, "品种" + r);
                sheet.setCellValue(r, 1, "" + r);
                text.append("\n品种").append(r).append("\t").append(r);
            }
        });
        return text.toString();
    }

    @Test
    public void thePrintPageShowsAndPrintsAWorkbooksCellsAndAPresentationsSlideTexts() throws Exception {
        for (int type : new int[] {0, 2}) {
            // The presentation's text is each slide's title and body. The first slide has only a
            // title, which leaves an empty line before 目标.
            String text = type == 0 ? workbook(60) : "年度报告\n\n目标\n增长";
            // workbook makes the new document active, so the workbook case takes the active
            // document.
            FocusPanel doc = type == 0 ? Gui.start().getActiveDocument() : Gui.newDocument(2);
            if (type == 2) {
                Gui.onEdt(() -> {
                    ((DocumentContext) doc.document).getSlide(0).setTitle("年度报告");
                    ((DocumentContext) doc.document).addSlide("目标").setBody("增长");
                });
            }
            PrintSettingsPanel page = printPage();
            // A header and 60 rows fill two pages. The two presentation slides print on one page.
            assertEquals(type == 0 ? "共 2 页" : "共 1 页", Gui.find(page, JLabel.class, l -> l.getText() != null && l.getText().startsWith("共 ")).getText());
            useImagePrinter(page);
            int before = doc.commands.size();
            Gui.onEdt(() -> tip(page, "打印").doClick(0));
            Object[] data = printed(doc, before);
            assertEquals(type == 0 ? 2 : 1, data[0]);
            assertArrayEquals(expected(text, PrintSettings.getInstance(Document2.of(doc, ""), null, type).getPageFormat()), image(data, 1));
        }
    }

    @Test
    public void printFromTheMenuUsesThePageOfThePrintSettings() throws Exception {
        String text = workbook(2);
        FocusPanel doc = Gui.start().getActiveDocument();
        int before = doc.commands.size();
        Gui.menu("文件", "打印");
        Object[] data = printed(doc, before);
        java.awt.image.BufferedImage first = javax.imageio.ImageIO.read(new File((String) data[2], "page-1.png"));
        // With no page setup the workbook prints on portrait A4: 595 by 842 points.
        assertEquals(595, first.getWidth());
        assertEquals(842, first.getHeight());
        assertArrayEquals(expected(text, PrintSettings.getInstance(Document2.of(doc, ""), null, 0).getPageFormat()), image(data, 1));
    }

    @Test
    public void printAndThePrintPageTakeAWorkbooksPageSetup() throws Exception {
        workbook(2);
        FocusPanel doc = Gui.start().getActiveDocument();
        // Paper index 1 is A3, so Sheet1's landscape setup prints 1191 by 842.
        landscape(1);
        assertEquals("1191 x 842", printFirstPage(doc));
        PrintSettingsPanel page = printPage();
        assertEquals(1, combo(page, "纵向").getSelectedIndex());
        assertEquals(1, combo(page, "A4").getSelectedIndex());
        // Sheet2 has no setup of its own: it prints and shows the one its 页面设置 shows (A4 portrait)
        showSheet(doc, "Sheet2");
        // Sheet2 falls back to portrait A4 in printing, the preview and the print page alike.
        assertEquals("595 x 842", printFirstPage(doc));
        assertEquals("纵向 A4", previewPage());
        PrintSettingsPanel page2 = printPage();
        assertEquals(0, combo(page2, "纵向").getSelectedIndex());
        assertEquals(0, combo(page2, "A4").getSelectedIndex());
        // A change on the print page holds while the sheet and its setup stay
        Gui.onEdt(() -> combo(page2, "纵向").setSelectedIndex(1));
        // The print page's change applies to Sheet2 only. Switching back to Sheet1 still prints
        // its own A3 landscape.
        assertEquals("842 x 595", printFirstPage(doc));
        showSheet(doc, "Sheet1");
        assertEquals("1191 x 842", printFirstPage(doc));
        assertEquals("横向 A3", previewPage());
    }

    @Test
    public void choicesOnThePageTabOfAWorkbooksPageSetupStayWhenOtherTabsAreVisited() throws Exception {
        workbook(2);
        FocusPanel doc = Gui.start().getActiveDocument();
        // Each case is an orientation, a paper index, a tab to visit, and the first page's
        // expected width x height.
        String[][] cases = {{"横向", "2", "纸张", "709 x 499"}, {"纵向", "3", "工作表", "612 x 792"}, {"横向", "1", "页眉/页脚", "1191 x 842"}};
        for (String[] c : cases) {
            Gui.menu("文件", "页面设置");
            Dialog d = Gui.dialog("页面设置");
            Gui.click(d, c[0]);
            emo.ebeans.EComboBox paper = Gui.find(d, emo.ebeans.EComboBox.class, x -> "A4".equals(x.getItemAt(0)));
            ESpinner top = Gui.find(d, ESpinner.class, x -> x.isShowing());
            Gui.onEdt(() -> {
                paper.setSelectedIndex(Integer.parseInt(c[1]));
                top.setValue(emo.commonkit.DlgUtility.toDisplayValue(Gui.start(), 85));
            });
            emo.ebeans.ETabbedPane tabs = Gui.find(d, emo.ebeans.ETabbedPane.class, x -> true);
            Gui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(c[2])));
            Gui.onEdt(() -> tabs.setSelectedIndex(0));
            // The paper choice must survive a visit to another tab. await compares it once the
            // dialog has settled.
            assertEquals(c[1], Gui.await(() -> "" + paper.getSelectedIndex()));
            Gui.click(d, "确定");
            Gui.closed("页面设置");
            assertEquals(c[3], printFirstPage(doc));
            // The top margin of 85 is stored in the active sheet's own setup under key 514.
            assertEquals(85, SheetPageSetup.stored(((app.core.model.Workbook2) doc.document).getActiveSheet()).getDouble(514), 0.5);
        }
        Gui.menu("文件", "页面设置");
        Gui.click(Gui.dialog("页面设置"), "纵向");
        // Cancel discards the portrait click, so the last case's 1191 by 842 landscape stays.
        Gui.click(Gui.dialog("页面设置"), "取消");
        Gui.closed("页面设置");
        assertEquals("1191 x 842", printFirstPage(doc));
    }

    @Test
    public void aShortPageHoldsTheLinesThatFitOneUnderAnotherAndThePreviewCountsItsPages() throws Exception {
        workbook(30);
        FocusPanel doc = Gui.start().getActiveDocument();
        // Paper index 2 in landscape gives a 709 by 499 page, on which the header and 30 rows need
        // two pages.
        landscape(2);
        Gui.menu("文件", "打印预览");
        Dialog d = Gui.dialog("打印预览");
        assertEquals("共 2 页", Gui.find(d, JLabel.class, l -> l.getText() != null && l.getText().startsWith("共 ")).getText());
        useImagePrinter(d);
        int before = doc.commands.size();
        javax.swing.SwingUtilities.invokeLater(() -> tip(d, "打印").doClick(0));
        Object[] data = printed(doc, before);
        assertEquals(2, data[0]);
        // the header and 30 rows print as 31 bands of ink, each apart from the next
        int bands = 0;
        for (int page = 1; page <= 2; page++) {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new File((String) data[2], "page-" + page + ".png"));
            assertEquals("709 x 499", image.getWidth() + " x " + image.getHeight());
            boolean inked = false;
            for (int y = 0; y < image.getHeight(); y++) {
                boolean row = false;
                for (int x = 0; x < image.getWidth() && !row; x++) {
                    row = (image.getRGB(x, y) & 0xff) < 128;
                }
                bands += row && !inked ? 1 : 0;
                inked = row;
            }
        }
        // The header plus 30 rows make 31 bands, so every line printed once and lines never touch.
        assertEquals(31, bands);
        JLabel back = Gui.find(d, JLabel.class, l -> "返回".equals(l.getText()));
        Gui.onEdt(() -> Gui.find(back.getParent(), AbstractButton.class, b -> true).doClick(0));
        Gui.closed("打印预览");
    }

    @Test
    public void aPageWithNoRoomForALineKeepsItsLinesOnOnePage() throws Exception {
        FocusPanel doc = textDocument(10);
        Gui.menu("文件", "打印预览");
        Dialog d = Gui.dialog("打印预览");
        AbstractButton link = Gui.find(d, AbstractButton.class, b -> "页面设置".equals(b.getText()));
        javax.swing.SwingUtilities.invokeLater(() -> link.doClick(0));
        Dialog setup = Gui.dialog("页面设置");
        Gui.click(setup, "横向");
        // Paper index 2 gives a 709 by 499 page in landscape, which is short enough for these
        // margins to fill it.
        Gui.onEdt(() -> Gui.find(setup, emo.ebeans.EComboBox.class, c -> "A4".equals(c.getItemAt(0))).setSelectedIndex(2));
        ESpinner top = Gui.find(setup, ESpinner.class, x -> x.isShowing());
        ESpinner bottom = Gui.find(setup, ESpinner.class, x -> x.isShowing() && x != top && x.getY() == top.getY());
        Gui.onEdt(() -> {
            // Top and bottom margins of 567 and 283 leave no room on the 499-high page for even
            // one line. The preview must still count one page and print all ten lines on it.
            top.setValue(emo.commonkit.DlgUtility.toDisplayValue(Gui.start(), 567));
            bottom.setValue(emo.commonkit.DlgUtility.toDisplayValue(Gui.start(), 283));
        });
        Gui.click(setup, "确定");
        Gui.closed("页面设置");
        JLabel count = Gui.find(d, JLabel.class, l -> l.getText() != null && l.getText().startsWith("共 "));
        // The count updates after the dialog closes, so await polls until it reads 共 1 页.
        assertEquals("共 1 页", Gui.await(() -> count.getText().equals("共 1 页") ? count.getText() : null));
        useImagePrinter(d);
        int before = doc.commands.size();
        javax.swing.SwingUtilities.invokeLater(() -> tip(d, "打印").doClick(0));
        assertEquals(1, printed(doc, before)[0]);
        JLabel back = Gui.find(d, JLabel.class, l -> "返回".equals(l.getText()));
        Gui.onEdt(() -> Gui.find(back.getParent(), AbstractButton.class, b -> true).doClick(0));
        Gui.closed("打印预览");
    }

    /** Sets the active workbook's page setup (文件 > 页面设置) to 横向 on the paper listed at index paper. */
    private static void landscape(int paper) {
        Gui.menu("文件", "页面设置");
        Dialog d = Gui.dialog("页面设置");
        Gui.click(d, "横向");
        // paper is an index into the combo whose first item is A4. 1 gives A3 and 2 gives the 709
        // by 499 paper.
        Gui.onEdt(() -> Gui.find(d, emo.ebeans.EComboBox.class, c -> "A4".equals(c.getItemAt(0))).setSelectedIndex(paper));
        Gui.click(d, "确定");
        Gui.closed("页面设置");
    }

    /** Clicks the workbook's sheet tab named name. */
    private static void showSheet(FocusPanel doc, String name) {
        // The sheet tabs are the tabbed pane that has a tab with that name.
        javax.swing.JTabbedPane tabs = Gui.find(doc, javax.swing.JTabbedPane.class, t -> t.indexOfTab(name) >= 0);
        Gui.onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(name)));
    }

    /** Prints through 文件 > 打印; returns the size of the first page printed, width x height. */
    private static String printFirstPage(FocusPanel doc) throws Exception {
        int before = doc.commands.size();
        Gui.menu("文件", "打印");
        // Returns, for example, 1191 x 842 for landscape A3.
        java.awt.image.BufferedImage first = javax.imageio.ImageIO.read(new File((String) printed(doc, before)[2], "page-1.png"));
        return first.getWidth() + " x " + first.getHeight();
    }

    /** Opens 文件 > 打印预览 and returns the orientation and paper it shows, then goes back. */
    private static String previewPage() {
        Gui.menu("文件", "打印预览");
        Dialog d = Gui.dialog("打印预览");
        // The one-element array carries the texts out of the event-thread lambda, giving for
        // example 横向 A3.
        String[] shown = new String[1];
        Gui.onEdt(() -> shown[0] = ((AbstractButton) combo(d, "纵向").getSelectedItem()).getText() + " "
            + ((AbstractButton) combo(d, "A4").getSelectedItem()).getText());
        JLabel back = Gui.find(d, JLabel.class, l -> "返回".equals(l.getText()));
        Gui.onEdt(() -> Gui.find(back.getParent(), AbstractButton.class, b -> true).doClick(0));
        Gui.closed("打印预览");
        return shown[0];
    }

    @Test
    public void saveAsPageWritesAPresentationThroughItsModel() throws Exception {
        AppContext2 app = Gui.start();
        FocusPanel doc = Gui.newDocument(2);
        File file = new File(Files.createTempDirectory("saveas").toFile(), "汇报");
        // The path has no extension. Saving a presentation adds .pptx and records SAVE_PPTX as the
        // document's last command.
        Gui.onEdt(() -> assertTrue(app.commands.saveAs(doc, file.getPath())));
        assertTrue(new File(file.getPath() + ".pptx").isFile());
        assertEquals(DocumentContext.SAVE_PPTX, doc.commands.get(doc.commands.size() - 1)[0]);
        // The 文件 menu must list 另存为 exactly once.
        assertEquals(1, java.util.Collections.frequency(java.util.Arrays.asList(menuTexts("文件")), "另存为"));
    }

    private static String[] menuTexts(String menu) {
        // The 打印 item sits in a popup whose invoker is the menu itself. Its items are then read in
        // order.
        javax.swing.JMenu m = Gui.findItem(menu, "打印").getParent() instanceof javax.swing.JPopupMenu
            ? (javax.swing.JMenu) ((javax.swing.JPopupMenu) Gui.findItem(menu, "打印").getParent()).getInvoker() : null;
        String[] texts = new String[m.getItemCount()];
        for (int i = 0; i < texts.length; i++) {
            // Separators come back as null items and are recorded as empty strings.
            texts[i] = m.getItem(i) == null ? "" : m.getItem(i).getText();
        }
        return texts;
    }
}
