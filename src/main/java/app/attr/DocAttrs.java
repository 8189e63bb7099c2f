package app.attr;

import app.shape.style.DocSettings;

/**
 * 带文字属性的对象。属性数组中每个属性占三项 (键, 值的高 16 位, 值的低 16 位)；
 * 键 -307 是所用样式在记录表 50 中的序号。
 */
public interface DocAttrs {
    /**
     * 本身设置的属性；没有文字属性的对象（如整个文档）为空数组。
     */
    default short[] getAttrs() {
        return new short[0];
    }

    /**
     * 用于写出的属性：本身设置的属性（含样式序号），样式中的值由 PropAccess 读取。
     */
    default short[] getResolvedAttrs(DocSettings settings) {
        return getAttrs().clone();
    }

    /**
     * 文档 doc 现在生效的属性：本身设置的属性的副本。
     */
    default app.text.model.StyleAttrs resolveAttr(Object doc) {
        return new app.text.model.StyleAttrs(getAttrs().clone());
    }

    /** 设置了的属性的键（在文档 doc 中）。 */
    default short[] getAttrKeys(Object doc) {
        short[] a = getAttrs();
        short[] keys = new short[a.length / 3];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = a[3 * i];
        }
        return keys;
    }

    /** 属性数组（在文档 doc 中）：本身设置的属性。 */
    default short[] getAttrList(Object doc) {
        return getAttrs();
    }

    default short[] getAttributeData(Object doc) {
        return getAttrs();
    }

    default short[] getAttributes(Object doc) {
        return getAttrs();
    }

    default short[] getFontStyles(Object doc) {
        return getAttrs();
    }

    default short[] getOwnAttributes() {
        return getAttrs();
    }
}
