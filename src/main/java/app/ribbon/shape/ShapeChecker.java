/*
 * Tests whether both ends of a range sit in comment text by masking each position with
 * Document.TAG and comparing the result with Document.COMMENT; one end outside gives false.
 */
package app.ribbon.shape;

import app.editor.toolbar.DocSession;

/**
 * 文档位置在哪段文字中：批注的文字带区域标记 COMMENT（见 core.model.document.text.Document）。
 */
public final class ShapeChecker {
    private ShapeChecker() {
    }

    /** 范围 [start, end] 是否都在批注的文字中。 */
    public static boolean isInComment(DocSession session, long start, long end) {
        long tag = core.model.document.text.Document.TAG, comment = core.model.document.text.Document.COMMENT;
        return (start & tag) == comment && (end & tag) == comment;
    }
}
