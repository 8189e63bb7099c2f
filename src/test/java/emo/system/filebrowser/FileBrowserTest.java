/*
 * Opens the 文件浏览 page, where the latest recent file's folder is a temporary directory holding one
 * text file and two PNG images. The test waits for the thumbnail cells to load, checks their icon
 * size and that narrowing the page wraps them into one column, then opens the recent file with a
 * double click and confirms the conversion dialog. The file is taken off the recent list at the
 * end, so later tests start without it.
 */
package emo.system.filebrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import emo.system.AppContext2;
import emo.system.Gui;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.Icon;

import org.junit.Test;

/**
 * 文件 > 文件浏览: the recent files, and the images of the latest one's folder as thumbnails.
 */
public class FileBrowserTest {
    @Test
    public void pageShowsThumbnailsOfTheRecentFolderSetsThemOutByWidthAndOpensARecentFile() throws Exception {
        AppContext2 app = Gui.start();
        File dir = Files.createTempDirectory("browser").toFile();
        File text = new File(dir, "说明.txt");
        Files.write(text.toPath(), "第一行".getBytes("UTF-8"));
        for (String name : new String[] {"甲.png", "乙.png"}) {
            ImageIO.write(new BufferedImage(300, 150, BufferedImage.TYPE_INT_RGB), "png", new File(dir, name));
        }
        app.getRecentFileList().add(text.getPath());
        Gui.menuAndWait("文件", "文件浏览");
        FileBrowser page = Gui.find(app.getMainFrame().getContentPane(), FileBrowser.class, p -> true);
        ImageCell[] cells = new ImageCell[2];
        // Thumbnails appear later, so the lookup repeats every 50 ms, up to 200 times, about 10
        // seconds, until the second cell has an icon.
        for (int i = 0; i < 200 && (cells[1] == null || cells[1].getIcon() == null); i++) {
            Gui.pause(50);
            Gui.onEdt(() -> {
                cells[0] = Gui.find(page, ImageCell.class, c -> c.info.getName().equals("甲.png"));
                cells[1] = Gui.find(page, ImageCell.class, c -> c.info.getName().equals("乙.png"));
            });
        }
        Icon icon = cells[1].getIcon();
        assertNotNull(icon);
        // The icon fills the cell minus the inset on both sides, and an equal y means both cells
        // share a row.
        assertEquals(Theme.thumbSize - 2 * ImageCell.INSET, icon.getIconWidth());
        assertEquals(cells[0].getY(), cells[1].getY());

        // Too narrow for two cells in a row: one moves below the other.
        Gui.onEdt(() -> {
            // Three thumb sizes wide is the width used to force one cell per row; validate lays
            // the page out again at once.
            page.setSize(Theme.thumbSize * 3, page.getHeight());
            page.validate();
        });
        for (int i = 0; i < 100 && cells[1].getY() == cells[0].getY(); i++) {
            Gui.pause(50);
        }
        assertNotEquals(cells[0].getY(), cells[1].getY());
        assertEquals(cells[0].getX(), cells[1].getX());

        // invokeLater returns at once, so the test thread can go on to find and close the dialog
        // the double click opens.
        javax.swing.SwingUtilities.invokeLater(() -> {
            Rectangle r = page.localList.getCellBounds(0, 0);
            // A move first, then a release with click count 2 on row 0, the text file, which opens
            // it.
            page.localList.dispatchEvent(new MouseEvent(page.localList, MouseEvent.MOUSE_MOVED, 0, 0, 20, r.y + 5, 0, false));
            page.localList.dispatchEvent(new MouseEvent(page.localList, MouseEvent.MOUSE_RELEASED, 0, 0, 20, r.y + 5, 2, false, MouseEvent.BUTTON1));
        });
        java.awt.Dialog d = Gui.dialog("文件转换: 说明.txt");
        Gui.click(d, "确定");
        Gui.closed("文件转换: 说明.txt");
        assertEquals("说明.txt", app.getActiveDocument().getDisplayName());
        app.getRecentFileList().remove(text.getPath());
    }
}
