package app.layout.frame;

import core.model.document.text.Keys;

import static app.shape.style.StyleUtil.getAttr;

/**
 * 段落的图文框设置（段落属性 Keys.FRAME 为图文框的标志；大小、位置在其后的几个键中，单位为 1/20 点）。
 */
public class FrameSettings {
    private final short[] attrs;

    public FrameSettings(short[] attrs) {
        this.attrs = attrs;
    }

    public float getWidth() { return getAttr(attrs, Keys.FRAME + 1, 0) / 20f; }
    public float getHeight() { return getAttr(attrs, Keys.FRAME + 2, 0) / 20f; }
    /** 宽度、高度的方式：0 自动，1 固定。 */
    public int getWidthType() { return getAttr(attrs, Keys.FRAME + 1, 0) == 0 ? 0 : 1; }
    public int getHeightRule() { return getAttr(attrs, Keys.FRAME + 2, 0) == 0 ? 0 : 1; }
    public int getHorizontalAnchor() { return getAttr(attrs, Keys.FRAME + 3, 0); }
    public int getVerticalAnchor() { return getAttr(attrs, Keys.FRAME + 4, 0); }
    public int getHorizontalPosition() { return getAttr(attrs, Keys.FRAME + 5, 0); }
    public int getVerticalPosition() { return getAttr(attrs, Keys.FRAME + 6, 0); }
    public float getHorizontalSpace() { return getAttr(attrs, Keys.FRAME + 7, 0) / 20f; }
    public float getVerticalSpace() { return getAttr(attrs, Keys.FRAME + 8, 0) / 20f; }
    /** 环绕方式：getAttr(FRAME) 的 4 位为环绕文字。 */
    public int getWrapType() { return (getAttr(attrs, Keys.FRAME, 0) & 4) != 0 ? 1 : 0; }
}
