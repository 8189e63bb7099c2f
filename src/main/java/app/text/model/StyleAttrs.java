package app.text.model;

import app.attr.AttrSet;

/**
 * 一个样式（记录表 50 中的一项）的属性。
 */
public class StyleAttrs extends AttrSet {
    public StyleAttrs() {
        super(null);
    }

    public StyleAttrs(short[] attrs) {
        super(attrs);
    }

    /** attrs 的副本（用于文档 doc 中的文字）。 */
    public StyleAttrs(StyleAttrs attrs, app.document.model.core.DocumentCore doc) {
        super(attrs.getAttrs().clone());
    }

    @Override
    public Object clone() {
        return new StyleAttrs(getAttrs().clone());
    }

    /** 标出属性 key 已设置（没有值时值为 0）。 */
    public void setFlag(int key) {
        if (!app.shape.style.StyleUtil.hasAttr(getAttrs(), key)) {
            setAttr(key, 0);
        }
    }

    /** 属性的文字形式（用作样式表中的键）。 */
    public String getString(Object format) {
        return java.util.Arrays.toString(getAttrs());
    }

    /** 现在的属性（副本），文档 docId 中的节或段落据此再设置。 */
    public short[] resolveStyle(int docId) {
        return getAttrs().clone();
    }

    public void setAttributes(short[] values) {
        attrs = values;
    }

    /** 同 setAttributes。 */
    public void set(short[] values) {
        setAttributes(values);
    }
}
