package app.editor.calc;

import app.document.model.core.DocumentCore;

/**
 * 字符单位的换算。
 */
public final class ScaleUtil {
    private ScaleUtil() {
    }

    /** offset 所在段落一个字符的宽度（点）：段落标记的字号（段落的字号）。 */
    public static float getScale(DocumentCore doc, long offset) {
        return doc.getAttrReader().getFontSize(doc.getLeaf(Math.max(0, doc.getParagraphAt(offset).getEndOffset(doc) - 1)).getAttributes());
    }
}
