package app.attr;

import app.shape.style.StyleUtil;

/**
 * 一组文字属性（段落、文字段、样式的属性）。
 */
public class AttrSet implements DocAttrs {
    protected short[] attrs;

    public AttrSet(short[] attrs) {
        this.attrs = attrs == null ? new short[0] : attrs;
    }

    @Override
    public short[] getAttrs() {
        return attrs;
    }

    public DocAttrs getAttributes() {
        return this;
    }

    /**
     * 设置属性 key 的值。
     */
    public void setAttr(int key, int value) {
        attrs = StyleUtil.setAttr(attrs, key, value);
    }

    public void removeAttr(int key) {
        attrs = StyleUtil.removeAttr(attrs, key);
    }
}
