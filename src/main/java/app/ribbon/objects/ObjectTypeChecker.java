/*
 * Answers questions about a document's styled content by inspecting its character runs: whether an
 * embedded component or icon appears, whether a span stays inside one field run, and whether both
 * ends are in a table.
 */
package app.ribbon.objects;

import app.document.model.core.DocumentCore;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/**
 * Whether a document has embedded objects.
 */
public final class ObjectTypeChecker {
    private ObjectTypeChecker() {
    }

    /** Whether the document has an embedded object (component or icon) from from on. */
    public static boolean hasObject(DocumentCore doc, long from) {
        javax.swing.text.StyledDocument content = doc.getContent();
        for (int i = (int) from; i < content.getLength(); i++) {
            Element e = content.getCharacterElement(i);
            if (StyleConstants.getComponent(e.getAttributes()) != null || StyleConstants.getIcon(e.getAttributes()) != null) {
                return true;
            }
            // Moving i to the run's last offset makes the loop's i++ land on the next run, so each
            // run is tested once: for a run 0..5 at i = 0, i becomes 4 and then 5.
            i = e.getEndOffset() - 1;
        }
        return false;
    }

    /** Whether start to end are all in the same field. */
    public static boolean isInRange(DocumentCore doc, long start, long end) {
        Element run = doc.getContent().getCharacterElement((int) start);
        // Only the run at start is examined, and end may equal that run's exclusive end offset.
        return run.getAttributes().getAttribute(DocumentCore.FIELD) != null && end <= run.getEndOffset();
    }

    /** Whether both ends of range [start, end] are in a table. */
    public static boolean isTable(DocumentCore doc, long start, long end) {
        return engine.table.util.TableUnits.findTable(start, doc) != null && engine.table.util.TableUnits.findTable(end, doc) != null;
    }
}
