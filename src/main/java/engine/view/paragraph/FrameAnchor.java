package engine.view.paragraph;

/**
 * 图文框的位置和大小（磅）：宽、高和它们的规则（0 自动，1 至少，2 固定），相对于页边距、页面或段落
 * （relative* 的取值）的水平和垂直位置，是否锁定锚点，文字是否环绕。
 */
public class FrameAnchor implements Cloneable {
    public float width, height, horizontalPosition, verticalPosition;

    public int widthRule, heightRule, relativeHorizontalPosition, relativeVerticalPosition;

    public boolean lockAnchor, textWrap = true;

    @Override
    public FrameAnchor clone() {
        try {
            return (FrameAnchor) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
