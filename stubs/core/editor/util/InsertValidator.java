package core.editor.util;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import emo.interfaces.graphics.ISolidObject;
import engine.wp.edit.shape.ShapeMediatorImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's checks around inserted objects that the web editor calls: the anchor of
 * a shape and the shapes anchored in a range (engine.wp.edit.shape.ShapeMediatorImpl), the text box
 * that holds an offset, the document's protection password, and the format state before a change.
 */
public final class InsertValidator {
    private InsertValidator() {
    }

    /** Offset in the document of the anchor of shape object. */
    public static long getOffset(DocumentCore doc, ISolidObject object) {
        return ShapeMediatorImpl.of(doc).anchorOf(object);
    }

    /** Shapes anchored in [start, end); null when none. */
    public static ISolidObject[] solidObjectsBetween(DocumentCore doc, long start, long end) {
        ShapeMediatorImpl m = ShapeMediatorImpl.of(doc);
        List<ISolidObject> r = new ArrayList<ISolidObject>();
        for (ISolidObject o : m.getObjects()) {
            long a = m.anchorOf(o);
            if (a >= start && a < end) {
                r.add(o);
            }
        }
        return r.isEmpty() ? null : r.toArray(new ISolidObject[0]);
    }

    /** The shape holding offset in text box text (mark 5 &lt;&lt; 60, the 28 bits below it the shape number). */
    public static ISolidObject getCell(DocumentCore doc, long offset) {
        return ShapeMediatorImpl.of(doc).find((offset >>> 32) & 0xFFFFFFF);
    }

    /** The document protection password (hash, see app.ribbon.model.protect.ProtectionUtil); null when none. */
    public static String getPassword(DocumentCore doc) {
        return (String) doc.getSetting("protectionPassword");
    }

    /** Before a format change: ends input method composition and records selection range (not selected when on is false). */
    public static void prepareFormat(DocSession word, long[] range, boolean on) {
        word.prepareEdit();
        // The format painter records the text format at the start; app.ribbon.shape.SelectionType.applyFormat applies it elsewhere
        word.getDocument().setSetting("painterFormat", word.getDocument().getContent().getCharacterElement((int) range[2]).getAttributes().copyAttributes());
    }
}
