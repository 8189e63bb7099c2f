package app.ribbon.edit.cells;

import app.document.model.core.DocumentCore;
import emo.interfaces.graphics.ISolidObject;
import engine.wp.edit.shape.ShapeMediatorImpl;

import java.util.ArrayList;

/**
 * 删除表格的列时锚在其中的图形：删除前记下，删除后把不在文档中的放回（锚在删去处）。
 */
public final class ZalroDor {
    private ZalroDor() {
    }

    /** 锚在选定范围 offsets 中的图形。 */
    public static ArrayList collectObjects(DocumentCore doc, long[] offsets) {
        ArrayList list = new ArrayList();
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
                m.add((ISolidObject) list.get(i), Math.min((Long) list.get(0), session.getDocument().getContent().getLength()));
            }
        }
    }

    /** 选定从 offset 起 length 个字符。 */
    public static void setSelection(DocumentCore doc, long offset, long length, int mode) {
        doc.select((int) offset, (int) (offset + length));
    }
}
