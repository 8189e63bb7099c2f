/*
 * Tests the backstage 新建 template page. It checks how many templates are listed, that a category
 * button and a name search narrow the list, and that clicking a template opens a new sheet
 * document. Because previews load in the background, shown polls the page until the expected
 * number of cells, each with a preview, is present. The test calls shown after every change,
 * before it reads or clicks cells.
 */
package emo.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.core.model.Workbook2;
import emo.ebeans.ETextField;
import emo.system.backstage.TemplateManager;
import emo.system.bt.backstage.TemplateGridCell;
import emo.system.filebrowser.Theme;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The backstage "新建" page (template gallery): lists the program's templates by category with previews, finds by name, clicking a template creates a document.
 */
public class TemplateGalleryTest {
    /** Waits until the gallery shows count template cells, all with previews, and returns their names. */
    private static List<String> shown(TemplateManager page, int count) {
        List<String> names = new ArrayList<String>();
        // Up to 200 tries with a 50 ms pause between them, about ten seconds in all, before the
        // test fails.
        for (int i = 0; i < 200; i++) {
            // The names and the preview flag are reset on every try, so each try reflects a single
            // pass over the page.
            names.clear();
            boolean[] previews = {true};
            Gui.onEdt(() -> {
                try {
                    // The predicate always returns false, so find visits every cell and then fails
                    // with an AssertionError. This turns find into a walk over all the cells.
                    Gui.find(page, TemplateGridCell.class, c -> {
                        names.add(c.getText());
                        previews[0] &= c.getPreview() != null;
                        return false;
                    });
                } catch (AssertionError e) {
                    // Every cell has been seen
                }
            });
            if (names.size() == count && previews[0]) {
                return names;
            }
            // An empty event-thread task lets pending updates of the page run before the next try.
            Gui.onEdt(() -> { });
            Gui.pause(50);
        }
        throw new AssertionError("templates shown: " + names);
    }

    @Test
    public void newPageListsTemplatesByCategorySearchesByNameAndMakesADocumentFromThePickedOne() {
        AppContext2 app = Gui.start();
        Gui.newDocument(1);
        Gui.menuAndWait("文件", "新建");
        TemplateManager page = Gui.find(app.getMainFrame().getContentPane(), TemplateManager.class, p -> true);
        // Before any filter is applied the gallery holds three templates.
        assertEquals(3, shown(page, 3).size());
        // names in the colour of the active document's type
        assertEquals(Theme.textColors[1], Gui.find(page, TemplateGridCell.class, c -> true).getForeground());
        Gui.click(page, "演示");
        assertEquals(List.of("工作汇报"), shown(page, 1));
        ETextField field = Gui.find(page, ETextField.class, f -> true);
        Gui.onEdt(() -> {
            field.setText("课程");
            // Enter is sent as a key-pressed event, which starts the name search.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n'));
        });
        assertEquals(List.of("课程表"), shown(page, 1));
        TemplateGridCell cell = Gui.find(page, TemplateGridCell.class, c -> true);
        // A single left click at (5,5) inside the cell creates a document from that template.
        Gui.onEdt(() -> cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
        FocusPanel doc = app.getActiveDocument();
        assertNotNull(doc);
        assertEquals(FocusPanel.SHEET, doc.type);
        Workbook2 book = (Workbook2) doc.document;
        // The template's cell contents are expected in the first sheet at these row and column
        // positions.
        assertEquals("星期一", book.getSheet(0).getCellValue(0, 1));
        assertEquals("体育", book.getSheet(0).getCellValue(3, 5));
    }
}
