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

    /** 图形 object 的锚点在文档中的偏移。 */
    public static long getOffset(DocumentCore doc, ISolidObject object) {
        return ShapeMediatorImpl.of(doc).anchorOf(object);
    }

    /** 锚点在 [start, end) 中的图形，没有时为 null。 */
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

    /** 文本框文字中的偏移 offset（标记 5 &lt;&lt; 60，其下 28 位为图形编号）所在的图形。 */
    public static ISolidObject getCell(DocumentCore doc, long offset) {
        return ShapeMediatorImpl.of(doc).find((offset >>> 32) & 0xFFFFFFF);
    }

    /** 文档保护的密码（散列，见 app.ribbon.model.protect.ProtectionUtil），没有时为 null。 */
    public static String getPassword(DocumentCore doc) {
        return (String) doc.getSetting("protectionPassword");
    }

    /** 改格式之前：结束输入法的组字、记下选区 range（on 为 false 时不选中）。 */
    public static void prepareFormat(DocSession word, long[] range, boolean on) {
        word.prepareEdit();
        // 格式刷记下起点处的文字格式，app.ribbon.shape.SelectionType.applyFormat 把它用到别处
        word.getDocument().setSetting("painterFormat", word.getDocument().getContent().getCharacterElement((int) range[2]).getAttributes().copyAttributes());
    }
}
