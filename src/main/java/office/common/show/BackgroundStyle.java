package office.common.show;

/**
 * 页面的背景样式：随版式（fill 为版式名）的背景。
 */
public class BackgroundStyle {
    private String fill;

    /** 背景随名为 layout 的版式。 */
    public void setFill(String layout) {
        fill = layout;
    }

    public String getFill() {
        return fill;
    }
}
