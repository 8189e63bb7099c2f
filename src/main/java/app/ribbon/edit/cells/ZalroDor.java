/*
 * collectObjects returns a raw list whose element 0 is the range start and whose other elements
 * are the shapes found in the range. restoreObjects reads that same layout after the delete. The
 * list must come from collectObjects, because element 0 is cast to Long.
 */
package app.ribbon.edit.cells;

import app.document.model.core.DocumentCore;
import emo.interfaces.graphics.ISolidObject;
import engine.wp.edit.shape.ShapeMediatorImpl;

import java.util.ArrayList;

/**
 * Shapes anchored in table columns being deleted: noted before the delete, and those no longer in the document put back after it (anchored at the deleted place).
 */
public final class ZalroDor {
    private ZalroDor() {
    }

    /** Shapes anchored in the selected range offsets. */
    public static ArrayList collectObjects(DocumentCore doc, long[] offsets) {
        ArrayList list = new ArrayList();
        // The end is at least start plus one, so a range with a single offset still covers one
        // character.
        ISolidObject[] objects = core.editor.util.InsertValidator.solidObjectsBetween(doc, offsets[0], Math.max(offsets[0] + 1, offsets[offsets.length - 1]));
        for (int i = 0; objects != null && i < objects.length; i++) {
            list.add(objects[i]);
        }
        list.add(0, offsets[0]);
        return list;
    }

    public static void restoreObjects(app.editor.toolbar.DocSession session, ArrayList list) {
        ShapeMediatorImpl m = ShapeMediatorImpl.of(session.getDocument());
        for (int i = 1; i < list.size(); i++) {
            if (!m.getObjects().contains(list.get(i))) {
                // Shapes still held by the mediator are skipped. The anchor is clamped to the
                // current length because the delete may have shortened the text.
                m.add((ISolidObject) list.get(i), Math.min((Long) list.get(0), session.getDocument().getContent().getLength()));
            }
        }
    }

    /** Selects length characters from offset. */
    public static void setSelection(DocumentCore doc, long offset, long length, int mode) {
        // Both offsets are narrowed to int for select.
        doc.select((int) offset, (int) (offset + length));
    }
}
