package office.format.style;

import app.shape.style.StyleUtil;
import app.text.model.StyleAttrs;

/**
 * 属性数组的辅助方法：属性（标志）是否设置，去掉属性，合并样式。
 */
public final class AttrUtils {
    private AttrUtils() {
    }

    public static boolean containsFlag(short[] attrs, int key) {
        return attrs != null && StyleUtil.hasAttr(attrs, key);
    }

    public static short[] removeFlag(short[] attrs, int key) {
        return StyleUtil.removeAttr(attrs, key);
    }

    /**
     * 把 other 的属性合并到 attrs 上（other 的优先）。
     */
    public static void mergeStyles(StyleAttrs attrs, StyleAttrs other) {
        short[] over = other.getAttrs();
        for (int i = 0; i + 2 < over.length; i += 3) {
            attrs.setAttr(over[i], StyleUtil.getAttr(over, over[i], 0));
        }
    }
}
