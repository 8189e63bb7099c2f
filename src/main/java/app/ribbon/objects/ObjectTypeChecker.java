package app.ribbon.objects;

import app.document.model.core.DocumentCore;

import javax.swing.text.Element;
import javax.swing.text.StyleConstants;

/**
 * 文档中有没有嵌入的对象。
 */
public final class ObjectTypeChecker {
    private ObjectTypeChecker() {
    }

    /** 文档从 from 起是否有嵌入的对象（组件或图标）。 */
    public static boolean hasObject(DocumentCore doc, long from) {
        javax.swing.text.StyledDocument content = doc.getContent();
        for (int i = (int) from; i < content.getLength(); i++) {
            Element e = content.getCharacterElement(i);
            if (StyleConstants.getComponent(e.getAttributes()) != null || StyleConstants.getIcon(e.getAttributes()) != null) {
                return true;
            }
            i = e.getEndOffset() - 1;
        }
        return false;
    }

    /** start 到 end 是否都在同一个域中。 */
    public static boolean isInRange(DocumentCore doc, long start, long end) {
        Element run = doc.getContent().getCharacterElement((int) start);
        return run.getAttributes().getAttribute(DocumentCore.FIELD) != null && end <= run.getEndOffset();
    }

    /** 范围 [start, end] 的两端是否都在表格中。 */
    public static boolean isTable(DocumentCore doc, long start, long end) {
        return engine.table.util.TableUnits.findTable(start, doc) != null && engine.table.util.TableUnits.findTable(end, doc) != null;
    }
}
