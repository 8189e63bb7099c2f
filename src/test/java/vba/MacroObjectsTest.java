/*
 * Exercises the macro object layer against live documents: root() starts the application and
 * returns its macro root, from which each test reaches documents, workbooks, windows, menus and
 * task panels, then checks the effect in the document model or the Swing components. Calls that
 * change the model or the UI run through edt() or Gui.onEdt, with edt() carrying a return value
 * back to the test thread. Listeners added to the root are not removed here, so listeners that
 * veto events filter them by workbook and type.
 */
package vba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import application.Variables;
import application.event.ApplicationEvent;
import application.workbooks.Workbook;
import application.workbooks.workbook.documents.Document;
import application.workbooks.workbook.worksheets.Worksheet;

import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import app.document.model.core.DocumentCore;

import emo.system.AppContext2;
import emo.system.FocusPanel;
import emo.system.Gui;

import engine.text.shapes.FreeformBuilderModel;
import engine.text.shapes.ShapeModel;
import engine.view.paragraph.FrameAnchor;

import java.awt.Color;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.Test;

import application.commandbars.MenuUtilities;
import emo.ebeans.data.MenuItemData;
import vba.excel.PictureFormat;
import vba.excel.Scenario;
import vba.excel.Scenarios;
import vba.office.MacroRunException;
import vba.word.CheckBox;
import vba.word.FormFields;
import vba.word.Frame;
import vba.word.Frames;
import vba.word.FreeformBuilder;
import vba.word.Global;
import vba.word.Shape;
import vba.word.TextInput;

/**
 * Macro objects: from the program's macro root object, called on documents the program creates, check the document.
 */
public class MacroObjectsTest {
    private static Global root() {
        return Gui.start().getMacroRoot();
    }

    /** Creates a text document from the menu, types text, returns the current document as macros see it. */
    private static Document newText(String text) {
        // The root is fetched first so the application runs before the menu creates the document;
        // the returned Document is whatever the root reports as active, the new one.
        root();
        FocusPanel doc = Gui.newDocument(1);
        Gui.onEdt(() -> ((DocumentCore) doc.document).insertText(0, text));
        return root().getActiveDocument();
    }

    private static DocumentCore core(Document d) {
        // The document model sits behind the window of the workbook the macro document belongs to.
        return (DocumentCore) d.getWorkbook().getWindow().document;
    }

    private static <T> T edt(java.util.function.Supplier<T> s) {
        // A one-element array carries the supplier's result out of the event-thread lambda; the
        // cast is unchecked, so a wrong T fails only where the value is used.
        Object[] r = new Object[1];
        Gui.onEdt(() -> r[0] = s.get());
        @SuppressWarnings("unchecked")
        T t = (T) r[0];
        return t;
    }

    @Test
    public void applicationEventsReachTheListener() {
        List<Integer> types = new ArrayList<Integer>();
        Workbook[] target = new Workbook[1];
        // Records every event type and cancels only type 1 events on the workbook held in target,
        // which is filled in once the new document exists.
        root().addApplicationListener(e -> {
            types.add(e.getType());
            e.setCancel(e.getType() == 1 && e.getWorkbook() == target[0]);
        });
        FocusPanel doc = Gui.newDocument(1);
        assertTrue(types.toString(), types.contains(2));
        assertEquals(4, (int) types.get(types.size() - 1));
        Workbook book = root().getWorkbooks().getWorkbook(doc);
        target[0] = book;
        // Because the listener cancels the type 1 event, close returns false and the document
        // stays active.
        assertFalse(edt(() -> book.close(false)));
        assertTrue(types.contains(1));
        assertSame(doc, Gui.start().getActiveDocument());
    }

    @Test
    public void printingSendsBeforeAndAfterEvents() throws Exception {
        Document doc = newText("打印的文字");
        List<Integer> types = new ArrayList<Integer>();
        boolean[] cancel = {true};
        root().addApplicationListener(e -> {
            // Only types 6 and 13 on this document's workbook are recorded; cancel decides whether
            // each is vetoed.
            if (e.getWorkbook() == doc.getWorkbook() && (e.getType() == 6 || e.getType() == 13)) {
                types.add(e.getType());
                e.setCancel(cancel[0]);
            }
        });
        application.workbooks.workbook.print.Print print = new application.workbooks.workbook.print.Print(doc.getWorkbook());
        // With cancel on, the type 6 event stops the print and the call returns 0; with cancel off
        // it returns 1 and the events 6 and 13 follow.
        assertEquals(0, root().getDialogs().showPrintDialog(print, null));
        cancel[0] = false;
        assertEquals(1, root().getDialogs().showPrintDialog(print, null));
        // Waits for work left on the event thread before the list is compared, so events fired
        // there are counted.
        Gui.onEdt(() -> { });
        assertEquals(List.of(6, 6, 13), types);
        // The print output is a page-1.png in the folder of the print information.
        assertTrue(new File(print.getMPrintInformation().getFolder(), "page-1.png").isFile());
    }

    @Test
    public void newWorksheetRegistersTheListenerOnIt() {
        List<ApplicationEvent> events = new ArrayList<ApplicationEvent>();
        application.event.ApplicationListener listener = events::add;
        root().addApplicationListener(listener);
        Gui.newDocument(0);
        Workbook book = root().getWorkbooks().getActiveWorkbook();
        // The new sheet is added last, so its name is read at sheetCount − 1, and the root must
        // also have registered the existing listener on it.
        Worksheet sheet = edt(() -> book.addWorksheet("数据"));
        Workbook2 model = (Workbook2) book.getWindow().document;
        assertEquals("数据", model.getSheet(model.getSheetCount() - 1).getName());
        assertTrue(root().getListeners(sheet.getSheet()).contains(listener));
        assertTrue(events.stream().anyMatch(e -> e.getType() == 2));
    }

    @Test
    public void cancelledCustomBarEventStopsTheMenuAction() {
        JMenuItem item = new JMenuItem("宏菜单");
        int[] runs = new int[1];
        item.addActionListener(e -> runs[0]++);
        // This custom bar listener vetoes every event for the item.
        root().addCustomBarListener(item, e -> e.setCancel(true));
        try {
            // A vetoed click comes out of doClick as a NullPointerException, which is expected
            // here; the action listener must not have run.
            item.doClick(0);
            fail("not cancelled");
        } catch (NullPointerException e) {
            assertEquals(0, runs[0]);
        }
        // With needFireEvent off the custom bar event is skipped and the action runs once; the
        // flag is set back so other tests still get events.
        root().needFireEvent = false;
        item.doClick(0);
        root().needFireEvent = true;
        assertEquals(1, runs[0]);
    }

    @Test
    public void runCommandRunsAMenuItem() {
        root();
        int before = Gui.start().getMainFrame().getDocumentWindows().length;
        // Command 32512 with argument 1 opens one more text window; an unknown id gives FALSE.
        assertEquals(Boolean.TRUE, root().runCommand(32512, 1));
        assertEquals(before + 1, Gui.start().getMainFrame().getDocumentWindows().length);
        assertEquals(FocusPanel.TEXT, root().getActiveProductType());
        assertEquals(Boolean.FALSE, root().runCommand(32512 + 9999, 1));
    }

    @Test
    public void clipboardRefreshWithoutSystemClipboardKeepsTheProgramsText() {
        AppContext2 app = Gui.start();
        // The system clipboard and the program's own clip text hold different strings, so each
        // refresh shows where it reads from: the root's refresh keeps 程序, the application's takes
        // 系统.
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new java.awt.datatransfer.StringSelection("系统"), null);
        app.clipText = "程序";
        root().refreshClipboard();
        assertEquals("程序", app.clipText);
        app.refreshClipboard();
        assertEquals("系统", app.clipText);
    }

    @Test
    public void fullScreenHidesTheMenusUntilCancelled() {
        root();
        application.FullScreen screen = root().getFullScreen();
        Gui.onEdt(() -> screen.setFullScreen(true));
        assertTrue(screen.isFullScreen());
        Gui.onEdt(() -> screen.setFullScreen(false));
        assertFalse(screen.isFullScreen());
    }

    @Test
    public void taskPanelsAddedByAMacroShowAndChange() throws Exception {
        root();
        application.TaskPanelManager panels = root().getTaskPanelManager();
        JLabel label = new JLabel("宏面板");
        // addTaskPanel returns the id used by every later call; making the panel visible also
        // selects it and puts the label on screen.
        int id = panels.addTaskPanel(label);
        assertTrue(edt(() -> panels.setTaskPanelVisible(id, true)));
        assertTrue(panels.isTaskPanelVisible(id));
        assertEquals(id, panels.getSelectedPanelID());
        assertTrue(label.isShowing());
        // Disabling the panel disables the component itself.
        panels.setTaskPanelEnabled(id, false);
        assertFalse(label.isEnabled());
        Gui.onEdt(() -> {
            try {
                // redefinePanel replaces the component with one of the given class and shows it; a
                // class name that cannot be found throws ClassNotFoundException to the caller.
                panels.redefinePanel(id, JButton.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(panels.getTaskPanel(id) instanceof JButton);
        assertTrue(((JButton) panels.getTaskPanel(id)).isShowing());
        try {
            panels.redefinePanel(id, "no.such.Panel");
            fail();
        } catch (ClassNotFoundException e) {
            // A class name not found is reported to the macro
        }
        // A null component is refused with -1, and removing the panel returns its id and leaves no
        // panel selected.
        assertEquals(-1, panels.addTaskPanel(null));
        assertEquals(id, (int) edt(() -> panels.removeTaskPanel(panels.getTaskPanel(id))));
        assertEquals(-1, panels.getSelectedPanelID());
    }

    @Test
    public void documentVariablesAreStoredInTheDocument() {
        Document doc = newText("变量");
        // The document is marked saved first, so the check below shows that adding a variable
        // marks it changed.
        doc.getWorkbook().setSaved(true);
        Variables vars = doc.getVariables();
        vars.add("作者", "张三");
        vars.add("版本", null);
        // A second add under an existing name replaces the value instead of adding an entry, and
        // an empty name is refused with null, so the count stays 2.
        vars.add("作者", "李四");
        assertNull(vars.add("", "x"));
        assertFalse(doc.getWorkbook().isSaved());
        // Reading through a fresh Variables from the root shows the values live in the document,
        // whose settings hold them under variables.
        Variables again = root().getActiveDocument().getVariables();
        assertEquals(2, again.getCount());
        assertEquals("李四", again.item("作者").getValue());
        // A null value reads back as the text NULL; an index beyond the entries gives null.
        assertEquals("NULL", again.item(1).getValue());
        assertNull(again.item(2));
        assertNotNull(core(doc).getSetting("variables"));
    }

    @Test
    public void windowsCompareSideBySide() {
        root();
        FocusPanel first = Gui.newDocument(1);
        FocusPanel second = Gui.newDocument(1);
        application.Windows windows = root().getWindows();
        assertFalse(windows.compareSideBySideWith("没有这个窗口"));
        // Comparing with the first window's name puts the active second window at x 0 and the
        // first window directly right of it.
        assertTrue(edt(() -> windows.compareSideBySideWith(first.getDisplayName())));
        JInternalFrame a = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, first);
        JInternalFrame b = (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, second);
        assertEquals(0, b.getX());
        assertEquals(b.getWidth(), a.getX());
        windows.setSyncScrollingSideBySide(true);
        assertTrue(windows.isSyncScrollingSideBySide());
        // Ending side by side also turns off synchronized scrolling and maximises the first
        // window.
        assertTrue(edt(() -> windows.breakSideBySide()));
        assertFalse(windows.isSyncScrollingSideBySide());
        assertTrue(a.isMaximum());
        // arrange stores its first argument in the main frame's arrangeFlags, and the active
        // window stays the second document.
        Gui.onEdt(() -> windows.arrange(2, false));
        assertEquals(2, Gui.start().getMainFrame().arrangeFlags);
        assertEquals(second.getDisplayName(), windows.getActiveWindow().getCaption());
    }

    @Test
    public void menuUtilitiesChangeTheMainMenus() {
        root();
        JMenuItem item = Gui.findItem("文件", "新建电子表格");
        ImageIcon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB));
        Gui.onEdt(() -> {
            // The same id 32513 names the 新建电子表格 item in both calls; that item must end up with
            // Ctrl+N and with this exact icon instance.
            MenuUtilities.assignAccelerator(-1, 32513, java.awt.event.InputEvent.CTRL_DOWN_MASK, java.awt.event.KeyEvent.VK_N, 0);
            MenuUtilities.modifyMenuIcon(1, 32513, icon);
        });
        assertEquals(KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_N, java.awt.event.InputEvent.CTRL_DOWN_MASK), item.getAccelerator());
        assertSame(icon, item.getIcon());
        // createMenuItem returns its data object with 32513 as parent and 2 as type; the
        // createMenu arguments below give null, so no menu is made.
        MenuItemData data = (MenuItemData) MenuUtilities.createMenuItem(32600, 2, 32700, 32513, "宏命令", 'M');
        assertEquals(32513, data.parent);
        assertEquals(2, data.type);
        assertNull(MenuUtilities.createMenu(32600, 5, -1, 0, "越界"));
    }

    @Test
    public void pictureFormatRedrawsThePicture() {
        Document doc = newText("图");
        BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        // x is i % 4 and y is i / 4, so i below 8 paints rows 0 and 1 red and rows 2 and 3 white.
        for (int i = 0; i < 16; i++) {
            red.setRGB(i % 4, i / 4, i < 8 ? 0xff0000 : 0xffffff);
        }
        Gui.onEdt(() -> {
            SimpleAttributeSet attrs = new SimpleAttributeSet();
            StyleConstants.setIcon(attrs, new ImageIcon(red));
            try {
                // The picture is a space at offset 1 whose attributes carry the icon; offset 2
                // holds no picture, so its format is null.
                core(doc).getContent().insertString(1, " ", attrs);
            } catch (javax.swing.text.BadLocationException e) {
                throw new AssertionError(e);
            }
        });
        PictureFormat format = doc.getPictureFormat(1);
        assertNull(doc.getPictureFormat(2));
        format.setColorType(2);
        assertEquals(2, format.getColorType());
        // With colour type 2 the red pixel at 0,0 turns grey: its red and blue bytes are equal.
        int gray = engine.model.picture.PicFormat.of(core(doc), 1).getImage().getRGB(0, 0) & 0xffffff;
        assertEquals(gray & 0xff, gray >> 16 & 0xff);
        // Brightness is capped at 1.0, so 1.4 reads back as 1.0.
        format.setBrightness(1.4);
        assertEquals(1.0, format.getBrightness(), 1e-6);
        format.setTransparencyColor(0xffffff);
        // Set while colour type 2 is in force, the white transparency colour reads back as
        // automatic.
        assertEquals(vba.word.constants.YwColor.ywColorAutomatic, format.getTransparencyColor());
        format.setColorType(1);
        format.setBrightness(0.5);
        format.setTransparentBackground(-1);
        format.setTransparencyColor(0xffffff);
        // Back on type 1 with a transparent background, white pixels such as 0,3 get alpha 0,
        // while the red pixel at 0,0 stays opaque at 255.
        BufferedImage shown = engine.model.picture.PicFormat.of(core(doc), 1).getImage();
        assertEquals(0, shown.getRGB(0, 3) >>> 24);
        assertEquals(255, shown.getRGB(0, 0) >>> 24);
        format.setContrast(0.8);
        format.incrementContrast(0.3f);
        // 0.8 plus 0.3 is 1.1, capped to 1.0.
        assertEquals(1.0, format.getContrast(), 1e-6);
    }

    @Test
    public void plotAreaAndGroupShapesOnlyLog() {
        List<String> log = new ArrayList<String>();
        java.util.logging.Handler h = new java.util.logging.Handler() {
            public void publish(java.util.logging.LogRecord r) { log.add(r.getMessage()); }
            public void flush() { }
            public void close() { }
        };
        // The handler collects the messages logged at FINE by the macro base class; it is removed
        // before the assert so later tests log as usual.
        vba.office.OfficeBaseImpl.LOG.setLevel(java.util.logging.Level.FINE);
        vba.office.OfficeBaseImpl.LOG.addHandler(h);
        vba.excel.PlotArea area = new vba.excel.PlotArea(root(), null, new engine.model.chart.ChartArea());
        area.setLeft(12);
        // setLeft only logs, and left stays 0.
        assertEquals(0, area.getLeft(), 0);
        vba.word.GroupShapes group = new vba.word.GroupShapes(root(), null, new engine.macro.EditorModel());
        // The group shapes on an empty model give count 0 and no item, and these calls are logged
        // as well.
        assertEquals(0, group.getCount());
        assertNull(group.item(1));
        vba.office.OfficeBaseImpl.LOG.removeHandler(h);
        assertTrue(log.toString(), log.contains("PlotArea::setLeft(12.0)") && log.contains("GroupShapes::getCount"));
    }

    @Test
    public void scenariosShowAndSummarise() {
        root();
        FocusPanel win = Gui.newDocument(0);
        AuthorInfo sheet = ((Workbook2) win.document).getActiveSheet();
        Gui.onEdt(() -> {
            // Cells are addressed as row and column from zero, so these are B2, B3 and B4, which
            // adds B2 and B3.
            sheet.setCellValue(1, 1, 1.0);
            sheet.setCellValue(2, 1, 2.0);
            sheet.setCellValue(3, 1, "=B2+B3");
        });
        Worksheet ws = root().getWorkbooks().getActiveWorkbook().getActiveSheet();
        Scenarios scenarios = ws.getScenarios();
        // The arguments after the values are comment, locked and hidden, as the checks below show;
        // getValues(2) reads the second value.
        Scenario s = edt(() -> scenarios.add("乐观", ws.getRange("B2:B3", null), new String[] {"10", "20"}, null, Boolean.FALSE, Boolean.TRUE));
        assertNull(s.getComment());
        assertTrue(s.isHidden());
        assertFalse(s.isLocked());
        assertEquals("$B$2:$B$3", s.getChangingCells().getAddress(null, null, Integer.MAX_VALUE, null, null));
        assertEquals("20", s.getValues(2));
        // A scenario added without values takes the current cells, so its first value is 1.0, and
        // it becomes index 2.
        Gui.onEdt(() -> scenarios.add("现状", ws.getRange("B2:B3", null), null, "原值", null, null));
        assertEquals(2, scenarios.item("现状").getIndex());
        assertEquals("1.0", ((String[]) scenarios.item(2).getValues(null))[0]);
        // show writes 10 and 20 into B2 and B3, so the formula in B4 gives 30.
        Gui.onEdt(() -> s.show());
        assertEquals(30.0, ((Number) ((app.model.sheet.FormulaCell) sheet.getCellValue(3, 1)).getValue()).doubleValue(), 1e-9);
        // The summary goes on a new last sheet: scenario names in row 0, the result cell B4 in row
        // 3, with 30 for 乐观 and 3, from the stored 1 and 2, for 现状.
        Gui.onEdt(() -> scenarios.createSummary(1, ws.getRange("B4", null)));
        AuthorInfo summary = ((Workbook2) win.document).getSheet(((Workbook2) win.document).getSheetCount() - 1);
        assertEquals("乐观", summary.getCellValue(0, 1));
        assertEquals("$B$4", summary.getCellValue(3, 0));
        assertEquals(30.0, Double.parseDouble(summary.getCellValue(3, 1).toString()), 1e-9);
        assertEquals(3.0, Double.parseDouble(summary.getCellValue(3, 2).toString()), 1e-9);
        try {
            // A duplicate name throws IllegalArgumentException and leaves the count at 2; deleting
            // the same scenario a second time returns false.
            scenarios.add("乐观", ws.getRange("B2", null), null, null, null, null);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals(2, scenarios.getCount());
        }
        assertEquals(true, s.delete());
        assertEquals(false, s.delete());
    }

    @Test
    public void formFieldsAreInsertedIntoTheDocument() {
        Document doc = newText("姓名：性别：");
        FocusPanel win = doc.getWorkbook().getWindow();
        FormFields fields = doc.getFormFields();
        // Type 71 makes a check box at the end, offset 6, type 70 a text input at offset 3, and 99
        // gives null.
        assertTrue(edt(() -> fields.Add(doc.getRange(6, 6), 71)) instanceof CheckBox);
        assertEquals(126, win.commands.get(win.commands.size() - 1)[0]);
        assertTrue(edt(() -> fields.Add(doc.getRange(3, 3), 70)) instanceof TextInput);
        assertNull(edt(() -> fields.Add(doc.getRange(0, 0), 99)));
        assertEquals(2, fields.getCount());
        // Fields are numbered by their place in the text, so the text input at 3 comes first.
        assertTrue(fields.item(1) instanceof TextInput);
        assertTrue(fields.item(2) instanceof CheckBox);
        // The check box mark, first at 6, sits at 11 once the text input was inserted before it,
        // so the text input takes five characters.
        assertEquals("\u2610", core(doc).getText().substring(11, 12));
        try {
            fields.item(5);
            fail();
        } catch (MacroRunException e) {
            // An index past the two fields throws MacroRunException rather than returning null.
            assertTrue(e.getMessage().startsWith("4"));
        }
        assertTrue(fields.isShaded());
        Gui.onEdt(() -> fields.setShaded(false));
        assertFalse(fields.isShaded());
        // Unshading sets the field text background to white.
        assertEquals(Color.white, StyleConstants.getBackground(core(doc).getContent().getCharacterElement(3).getAttributes()));
    }

    @Test
    public void framesWriteTheirSettingsIntoTheParagraph() {
        Document doc = newText("第一段\n第二段");
        Frames frames = doc.getFrames();
        // Offset 5 lies in the second paragraph, since 第一段 and its newline take offsets 0 to 3.
        Frame frame = edt(() -> frames.add(doc.getRange(5, 5)));
        assertEquals(1, frames.getCount());
        Gui.onEdt(() -> {
            frame.setWidth(120);
            frame.setWidthRule(2);
        });
        // The frame is kept as a FrameAnchor in the paragraph attributes, so the width set on the
        // macro object is read from there.
        FrameAnchor anchor = (FrameAnchor) core(doc).getParagraph(1).getAttributes().getAttribute(DocumentCore.FRAME);
        assertEquals(120f, anchor.width, 0);
        assertEquals(2, frames.item(1).getWidthRule());
        assertEquals("第二段", frames.item(1).getRange().getMRange().getText());
        // Frames are counted from 1: index 0 and index 2 both give null.
        assertNull(frames.item(2));
        assertNull(frames.item(0));
        Gui.onEdt(() -> frames.item(1).delete());
        assertEquals(0, frames.getCount());
    }

    @Test
    public void freeformBecomesAShapeInTheText() {
        Document doc = newText("图形");
        FreeformBuilder builder = doc.buildFreeform(1, 10, 10);
        builder.addNodes(1, 0, 50, 10, 0, 0, 0, 0);
        builder.addNode(30, 40);
        // The start and two added nodes make a path of move, quadratic curve, line and close; the
        // shape model must then appear as the SHAPE attribute of a character in the text.
        Shape shape = edt(() -> builder.convertToShape(null));
        FreeformBuilderModel model = (FreeformBuilderModel) shape.getMShape();
        List<Integer> segments = new ArrayList<Integer>();
        for (PathIterator it = model.getPath().getPathIterator(null); !it.isDone(); it.next()) {
            segments.add(it.currentSegment(new double[6]));
        }
        assertEquals(List.of(PathIterator.SEG_MOVETO, PathIterator.SEG_QUADTO, PathIterator.SEG_LINETO, PathIterator.SEG_CLOSE), segments);
        Object found = null;
        for (int i = 0; i < core(doc).getContent().getLength(); i++) {
            // Keeps the first character attribute that holds a shape.
            found = found != null ? found : core(doc).getContent().getCharacterElement(i).getAttributes().getAttribute(ShapeModel.SHAPE);
        }
        assertSame(model, found);
    }

    @Test
    public void globalCreatesAndLoadsDocuments() throws Exception {
        Global global = root();
        int before = Gui.start().getMainFrame().getDocumentWindows().length;
        Document created = edt(() -> global.createDocument());
        assertEquals(before + 1, Gui.start().getMainFrame().getDocumentWindows().length);
        assertEquals(created.getFullName(), Gui.start().getActiveDocument().getDisplayName());
        File file = File.createTempFile("macro", ".txt");
        Files.write(file.toPath(), "只读的文字".getBytes(StandardCharsets.UTF_8));
        // Loading with true opens the file read only: protection type 3, with its path as full
        // name.
        Document read = edt(() -> global.loadDocument(file.getAbsolutePath(), true));
        assertEquals("只读的文字", core(read).getText());
        assertEquals(3, read.getProtectionType());
        assertEquals(file.getAbsolutePath(), read.getFullName());
        int open = Gui.start().getMainFrame().getDocumentWindows().length;
        // Loading the same path again opens no new window, and with false the active document
        // reports protection -1.
        Gui.onEdt(() -> global.loadDocument(file.getAbsolutePath(), false));
        assertEquals(open, Gui.start().getMainFrame().getDocumentWindows().length);
        assertEquals(-1, global.getActiveDocument().getProtectionType());
        try {
            // A missing file throws MacroRunException and opens no window.
            global.loadDocument(file.getAbsolutePath() + ".none", false);
            fail();
        } catch (MacroRunException e) {
            assertEquals(open, Gui.start().getMainFrame().getDocumentWindows().length);
        }
    }
}
