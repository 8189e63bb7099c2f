/*
 * Checks the home screen through the running program. focusEntry(null, null) brings the screen up;
 * then its side bar makes a workbook, and a double click on a recent file opens that file as a
 * text document.
 */
package emo.system;

import static org.junit.Assert.assertEquals;

import app.document.model.core.DocumentCore;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JList;

import org.junit.Test;

/**
 * The home screen: new documents from its side bar, recent files opened from its list.
 */
public class HomeScreenTest {
    @Test
    public void sideBarMakesANewWorkbook() {
        AppContext2 app = Gui.start();
        Gui.onEdt(() -> app.getAppManager().focusEntry(null, null));
        // The side bar button is found by its text under the home screen's handler component.
        AbstractButton sheet = Gui.find(app.getAppManager().rootEntry.handler, AbstractButton.class,
            b -> "电子表格".equals(b.getText()));
        Gui.onEdt(() -> sheet.doClick(0));
        assertEquals(FocusPanel.SHEET, app.getActiveDocument().type);
    }

    @Test
    public void doubleClickOnARecentFileOpensIt() throws Exception {
        AppContext2 app = Gui.start();
        File file = File.createTempFile("recent", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "第一段\n第二段".getBytes(StandardCharsets.UTF_8));
        // The file is added to the recent list before the home screen is shown so that its list
        // model includes the file; the finally block removes it again.
        app.getRecentFileList().add(file.getPath());
        try {
            Gui.onEdt(() -> app.getAppManager().focusEntry(null, null));
            JList<?> list = Gui.find(app.getAppManager().rootEntry.handler, JList.class,
                l -> l.getModel().getSize() > 0 && l.isShowing());
            // This is posted with invokeLater because opening the file brings up the modal 文件转换
            // dialog, which would hold the event thread and stall onEdt.
            javax.swing.SwingUtilities.invokeLater(() -> {
                int index = 0;
                // The entry is found by the end of its URL, since other recent files can come
                // before it in the list.
                while (!String.valueOf(((emo.system.backstage.TemplateItem) list.getModel().getElementAt(index)).getUrl()).endsWith(file.getName())) {
                    index++;
                }
                list.setSelectedIndex(index);
                list.ensureIndexIsVisible(index);
                java.awt.Rectangle cell = list.getCellBounds(index, index);
                // A release event with a click count of 2, placed inside the cell and handed
                // straight to the list's mouse listeners, acts as a double click.
                MouseEvent click = new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0, 0, cell.x + 5, cell.y + 5, 2, false, MouseEvent.BUTTON1);
                for (java.awt.event.MouseListener l : list.getMouseListeners()) {
                    l.mouseReleased(click);
                }
            });
            java.awt.Dialog encoding = Gui.dialog("文件转换: " + file.getName());
            Gui.click(encoding, "确定");
            Gui.closed("文件转换: " + file.getName());
            Gui.onEdt(() -> { });
            FocusPanel doc = app.getActiveDocument();
            assertEquals(FocusPanel.TEXT, doc.type);
            assertEquals("第一段\n第二段", ((DocumentCore) doc.document).getText());
            // Opening the file moves it to the front of the recent list.
            assertEquals(file.getPath(), app.getRecentFileList().getPaths()[0]);
        } finally {
            app.getRecentFileList().remove(file.getPath());
        }
    }
}
