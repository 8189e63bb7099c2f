package office.graphics.text.defaults;

import app.shape.style.PropAccess;
import app.shape.style.StyleUtil;

/**
 * 文字样式的缺省属性：18 磅，第 1 级，左对齐。
 */
public final class StyleDefaults {
    public static final short[] base = StyleUtil.setAttr(StyleUtil.setAttr(StyleUtil.setAttr(new short[0], PropAccess.SIZE, 1800),
        PropAccess.LEVEL, 1), PropAccess.ALIGN, 0);

    private StyleDefaults() {
    }

    /** 没有属性。 */
    public static final short[] EMPTY = new short[0];
}
