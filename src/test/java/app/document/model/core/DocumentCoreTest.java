/*
 * Runs DocumentCore.apply with numeric command codes on small texts and checks the plain text
 * afterwards. In that text, table cells are separated by tabs and each row ends in a newline.
 */
package app.document.model.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/**
 * Commands on the text model: table columns, reviewing revisions.
 */
public class DocumentCoreTest {
    @Test
    public void columnsAreInsertedAfterTheCaretColumnInEveryRowOfItsTable() {
        DocumentCore doc = new DocumentCore("t");
        doc.insertText(0, "前\n后");
        doc.insertTable(2, 2, 2);
        doc.insertTable(doc.getText().length(), 1, 2);
        doc.insertText(2, "a");
        doc.select(3, 3);
        // Each row of the first table grows from two cells to four, while the second table's
        // single row keeps its two cells.
        assertEquals(Boolean.TRUE, doc.apply(80, 0, Arrays.asList(2, 0, false)));
        assertEquals("前\na\t\t\t\n\t\t\t\n后\t\n", doc.getText());
    }

    @Test
    public void insertingOutsideATableChangesNothing() {
        DocumentCore doc = new DocumentCore("t");
        doc.insertText(0, "正文");
        assertEquals(Boolean.FALSE, doc.apply(74, 0, 3));
        assertEquals("正文", doc.getText());
    }

    @Test
    public void undoingARejectPutsTheRevisedTextBack() {
        DocumentCore doc = new DocumentCore("t");
        doc.insertText(0, "abc def");
        doc.addRevision(0, 3, "ABC");
        doc.addRevision(4, 3, "DEF");
        doc.apply(39, 21, Arrays.asList(0, 0));
        assertEquals("abc DEF", doc.getText());
        doc.apply(39, 22, Arrays.asList(0, 1));
        assertEquals("abc def", doc.getText());
        doc.apply(39, 23, Arrays.asList(0, 1));
        assertEquals("abc DEF", doc.getText());
        // This call has the same arguments as the previous one but restores ABC after DEF, one
        // revised text per call.
        doc.apply(39, 23, Arrays.asList(0, 1));
        assertEquals("ABC DEF", doc.getText());
    }
}
