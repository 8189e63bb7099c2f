/*
 * Drives the science-education navigator and its manager dialog end to end, sending synthetic
 * mouse and key events to Swing components on the event thread. The class setup points the
 * emo.sciedu.dir property at a fresh temporary folder before the application starts, and every
 * test shares that folder, so catalog changes saved by one test are still there for the tests that
 * follow. Manager tests open the dialog from the tools menu, change its grid or subject tree,
 * press 确定, and then read catalog.txt or the material files back. Other tests call
 * NavigationData's checks directly, paint the manager grid into an image to measure icon
 * placement, and close a document by its path.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.document.model.core.DocumentCore;
import emo.ebeans.UIConstants;
import emo.equ.navigation.BasePanel;
import emo.equ.navigation.MaterialPanel;
import emo.equ.navigation.NavigationData;
import emo.equ.navigation.constants.DialogLayout;
import emo.equ.navigation.material.SubjectManagerDialog;
import emo.equ.navigation.tree.ItemMarker;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Science education panel and manager: materials are inserted into the document; manager changes are saved to the material folder.
 */
public class SciEduTest {
    @BeforeClass
    public static void store() throws Exception {
        // Set before the application is started, so that anything reading the property at startup
        // already sees the temporary folder.
        System.setProperty("emo.sciedu.dir", Files.createTempDirectory("sciedu").toString());
        Gui.start();
    }

    /**
     * Sends one left-button event of the given id straight to the component at component-relative
     * (x, y), with a click count of 1 and no popup trigger. Because it is dispatched on the event
     * thread, the listeners run as they would for a real click, and the window need not be under
     * the real pointer.
     */
    private static void mouse(Component c, int id, int x, int y) {
        Gui.onEdt(() -> c.dispatchEvent(new MouseEvent(c, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
    }

    /**
     * Reads the whole catalog as UTF-8. The tests check it for subject names, tab-separated file
     * names and the "-greek.ees" entry that marks a hidden file.
     */
    private static String catalog() throws Exception {
        return new String(Files.readAllBytes(new File(NavigationData.home(), "catalog.txt").toPath()), "UTF-8");
    }

    @Test
    public void clickingAMaterialInsertsItAtTheCaret() {
        // The document holds "ab", and the expected "a±b" shows that the material goes in at
        // offset 1, between the two letters.
        FocusPanel doc = Gui.newText("ab", 1, 1);
        Gui.menuAndWait("插入", "科教面板");
        BasePanel nav = Gui.start().getNavigator();
        // The navigator's first child is cast to the algebra panel, so a change in the navigator's
        // child order fails here with a ClassCastException.
        MaterialPanel algebra = (MaterialPanel) nav.getComponent(0);
        mouse(algebra, MouseEvent.MOUSE_CLICKED, 40, 10);
        // The y offset of 25 is scaled by DPIAdjust so the press and release land on the same
        // material row at any screen scale.
        mouse(algebra, MouseEvent.MOUSE_PRESSED, 5, UIConstants.DPIAdjust(25));
        mouse(algebra, MouseEvent.MOUSE_RELEASED, 5, UIConstants.DPIAdjust(25));
        assertEquals("a±b", ((DocumentCore) doc.document).getText());
        // The newest entry in the document's command list must have 3 and 110 in its first two
        // slots, which the test takes as the record of the insertion.
        Object[] last = doc.commands.get(doc.commands.size() - 1);
        assertEquals(3, last[0]);
        assertEquals(110, last[1]);
    }

    @Test
    public void managerHidesAMaterialFileFromTheNavigator() throws Exception {
        Gui.start();
        Gui.newDocument(1);
        Gui.menu("工具", "科教管理器");
        SubjectManagerDialog d = (SubjectManagerDialog) Gui.dialog("科教管理器");
        // The manager's grid is a different MaterialPanel class from the navigator's, so it is
        // named in full; the first match in the dialog is used.
        emo.equ.navigation.material.MaterialPanel grid = Gui.find(d, emo.equ.navigation.material.MaterialPanel.class, p -> true);
        // Check box of the second material file (Greek letters)
        int x = DialogLayout.buttonWidth + 10 + UIConstants.DPIAdjust(22), y = DialogLayout.sideWidth + UIConstants.DPIAdjust(62);
        // The press and release toggle the check box. x is measured past the button column plus a
        // 10-pixel gap, and y past the side band, each with a scaled offset.
        mouse(grid, MouseEvent.MOUSE_PRESSED, x, y);
        mouse(grid, MouseEvent.MOUSE_RELEASED, x, y);
        Gui.click(d, "确定");
        Gui.closed("科教管理器");
        // After 确定, d.result holds at least one FALSE value and the catalog lists the file with a
        // leading "-". The navigator then shows one fewer panel, which is 3 here.
        assertTrue(d.result.containsValue(Boolean.FALSE));
        assertTrue(catalog(), catalog().contains("-greek.ees"));
        assertEquals(3, Gui.start().getNavigator().getComponentCount());
    }

    @Test
    public void subjectNamesMustBeNonEmptyAndUnique() throws Exception {
        Gui.start();
        Gui.newDocument(1);
        Gui.menu("工具", "科教管理器");
        Dialog d = Gui.dialog("科教管理器");
        ItemMarker tree = Gui.find(d, ItemMarker.class, t -> true);
        Gui.onEdt(() -> {
            TreePath first = tree.getPathForRow(0);
            // The same first row is renamed three times. 物理 is already the name of the subject
            // that holds units.ees, and " " is blank, so only 化学 is expected to stick, which the
            // catalog's first line then shows.
            tree.getModel().valueForPathChanged(first, "物理");
            tree.getModel().valueForPathChanged(first, " ");
            tree.getModel().valueForPathChanged(first, "化学");
        });
        Gui.click(d, "确定");
        Gui.closed("科教管理器");
        assertTrue(catalog(), catalog().startsWith("化学\t"));
        assertTrue(catalog(), catalog().contains("物理\tunits.ees"));
    }

    @Test
    public void entryNamesMustBeNonEmptyAndUnique() throws Exception {
        String path = new File(NavigationData.home(), "units.ees").getPath();
        Object[] data = NavigationData.readData(path, 0);
        // Object[].clone is shallow, so same shares every slot with data except slot 8, which each
        // step replaces.
        Object[] same = data.clone();
        same[8] = new Object[] {"米每秒", "米每秒", "焦耳"};
        // A name list that repeats a name or has an empty name is refused with false. A valid list
        // returns true and is written to the file, which the re-read of "速度" proves.
        assertFalse(NavigationData.checkEntry(path, data, same));
        same[8] = new Object[] {"", "牛顿", "焦耳"};
        assertFalse(NavigationData.checkEntry(path, data, same));
        same[8] = new Object[] {"速度", "牛顿", "焦耳"};
        assertTrue(NavigationData.checkEntry(path, data, same));
        assertEquals("速度", ((Object[]) NavigationData.readData(path, 0)[8])[0]);
    }

    /** Right-clicks grid at (x, y) and picks item in the popup menu. */
    private static void popup(Component grid, int x, int y, String item) {
        // Press, release and click are sent with button 3. Only the click is marked as the popup
        // trigger, so the menu opens once, at the end.
        for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
            Gui.onEdt(() -> grid.dispatchEvent(new MouseEvent(grid, id, 0, MouseEvent.BUTTON3_DOWN_MASK, x, y, 1, id == MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON3)));
        }
        // doClick(0) fires the item at once, with no time spent showing the pressed look.
        javax.swing.JMenuItem m = Gui.shownItem(item);
        Gui.onEdt(() -> m.doClick(0));
    }

    @Test
    public void newMaterialFileIsSavedUnderItsSubjectAndDeletedAgain() throws Exception {
        Gui.start();
        Gui.newDocument(1);
        Gui.menu("工具", "科教管理器");
        Dialog d = Gui.dialog("科教管理器");
        // Row 1 of the subject tree is selected so that the new file is created under that
        // subject.
        Gui.onEdt(() -> Gui.find(d, ItemMarker.class, t -> true).setSelectionRow(1));
        emo.equ.navigation.material.MaterialPanel grid = Gui.find(d, emo.equ.navigation.material.MaterialPanel.class, p -> true);
        int x = DialogLayout.buttonWidth + 10 + UIConstants.DPIAdjust(40), y = DialogLayout.sideWidth + UIConstants.DPIAdjust(30);
        popup(grid, x, y, "新建素材文件");
        javax.swing.JTextField name = Gui.find(grid, javax.swing.JTextField.class, f -> f.isVisible());
        Gui.onEdt(() -> {
            name.setText("电学");
            name.dispatchEvent(new java.awt.event.KeyEvent(name, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_ENTER, '\n'));
        });
        Gui.click(d, "确定");
        Gui.closed("科教管理器");
        // The new file's entry is expected on the catalog's second line. Its name is whatever
        // follows the last tab, so the test does not depend on how the name is generated. Slot 3
        // of its first record holds the typed title.
        String line = catalog().split("\n")[1];
        String file = line.substring(line.lastIndexOf('\t') + 1);
        assertEquals("电学", NavigationData.readData(new File(NavigationData.home(), file).getPath(), 0)[3]);

        Gui.menu("工具", "科教管理器");
        Dialog d2 = Gui.dialog("科教管理器");
        Gui.onEdt(() -> Gui.find(d2, ItemMarker.class, t -> true).setSelectionRow(1));
        popup(Gui.find(d2, emo.equ.navigation.material.MaterialPanel.class, p -> true), x, y, "删除");
        Gui.click(d2, "确定");
        Gui.closed("科教管理器");
        // Deleting through the popup menu and pressing 确定 must remove both the file and its
        // catalog entry.
        assertFalse(new File(NavigationData.home(), file).exists());
        assertFalse(catalog(), catalog().contains(file));
    }

    /** Lowest row of black glyph pixels in the icon area of the grid cell on this row (one cell a row), from the cell's top; -1 if none. */
    private static int glyphBottom(BufferedImage image, int row) {
        // Cells are stacked at a pitch of buttonHeight + 10 below the side band. For example, row
        // 1 starts at sideWidth + buttonHeight + 10. The scan covers a scaled box from 5 pixels
        // below that top, and a pixel counts as glyph when all three channels are under 80.
        // Because later rows overwrite bottom, the result is the largest offset found.
        int cellTop = DialogLayout.sideWidth + row * (DialogLayout.buttonHeight + 10), bottom = -1;
        for (int y = cellTop + 5; y < cellTop + UIConstants.DPIAdjust(52); y++) {
            for (int x = DialogLayout.padding + UIConstants.DPIAdjust(25); x < DialogLayout.padding + UIConstants.DPIAdjust(60); x++) {
                int rgb = image.getRGB(x, y);
                if ((rgb >> 16 & 0xff) < 80 && (rgb >> 8 & 0xff) < 80 && (rgb & 0xff) < 80) {
                    bottom = y - cellTop;
                }
            }
        }
        return bottom;
    }

    @Test
    public void glyphIconsStayInTheirCellsOnLaterRows() {
        Gui.start();
        Gui.newDocument(1);
        Gui.menu("工具", "科教管理器");
        Dialog d = Gui.dialog("科教管理器");
        emo.equ.navigation.material.MaterialPanel grid = Gui.find(d, emo.equ.navigation.material.MaterialPanel.class, p -> true);
        int[] bottoms = new int[2];
        Gui.onEdt(() -> {
            // one cell a row
            grid.setSize(DialogLayout.padding + DialogLayout.buttonWidth + 20, DialogLayout.sideWidth + 3 * (DialogLayout.buttonHeight + 10));
            BufferedImage image = new BufferedImage(grid.getWidth(), grid.getHeight(), BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = image.createGraphics();
            grid.paint(g);
            g.dispose();
            bottoms[0] = glyphBottom(image, 0);
            bottoms[1] = glyphBottom(image, 1);
        });
        Gui.click(d, "取消");
        Gui.closed("科教管理器");
        // The first cell must contain a glyph, and the second row's glyph must end within 2 pixels
        // of the same offset from its cell top.
        assertTrue(bottoms[0] > 0);
        assertTrue(bottoms[0] + " " + bottoms[1], Math.abs(bottoms[0] - bottoms[1]) <= 2);
    }

    @Test
    public void closingAFileByPathLeavesTheSameNameFromAnotherFolderOpen() throws Exception {
        AppContext2 app = Gui.start();
        // The two files have the same name but lie in different temporary folders, so only their
        // full paths tell them apart.
        File one = new File(Files.createTempDirectory("one").toFile(), "电学.ees");
        File two = new File(Files.createTempDirectory("two").toFile(), "电学.ees");
        FocusPanel[] docs = new FocusPanel[2];
        Gui.onEdt(() -> {
            docs[0] = app.open(FocusPanel.TEXT, new DocumentCore(one.getName()), one.getName());
            emo.doors.Document2.of(docs[0], one.getAbsolutePath());
            docs[1] = app.open(FocusPanel.TEXT, new DocumentCore(two.getName()), two.getName());
            emo.doors.Document2.of(docs[1], two.getAbsolutePath());
            // Closing is requested by the first file's path. Only the panel tied to that path by
            // Document2.of may leave the window list.
            app.getMainControl().fileManager.closeFile(one.getPath(), app.getMainControl());
        });
        java.util.List<FocusPanel> open = java.util.Arrays.asList(app.getMainFrame().getDocumentWindows());
        assertFalse(open.contains(docs[0]));
        assertTrue(open.contains(docs[1]));
    }
}
