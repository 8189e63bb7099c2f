package app.ribbon.layout;

import app.editor.toolbar.DocSession;
import app.model.range.DocRange;

import javax.swing.text.Element;

/**
 * 找出文档位置所在的特殊范围：带文字属性 rangeType 的一段文字。
 */
public final class ObjectLookup {
    public static final String RANGE_TYPE = "rangeType";

    private ObjectLookup() {
    }

    /** 位置 pos 所在（after 为 true 时取 pos 之后的字符）的特殊范围，没有时为 null。 */
    public static DocRange findRange(DocSession session, long pos, boolean after) {
        if (pos < 0) {
            return null;
        }
        Element e = session.getDocument().getContent().getCharacterElement((int) (after || pos == 0 ? pos : pos - 1));
        Object type = e.getAttributes().getAttribute(RANGE_TYPE);
        return type instanceof Integer ? new DocRange(e.getStartOffset(), e.getEndOffset(), (Integer) type) : null;
    }
}
