package app.editor.check;

import emo.interfaces.graphics.ISolidObject;

/**
 * 图形的版式检查：版式 6 为嵌入型（随文字排）。
 */
public final class InsertValidator {
    public static final int INLINE = 6;

    private InsertValidator() {
    }

    public static boolean isInline(ISolidObject o) {
        return o.getLayoutType() == INLINE;
    }
}
