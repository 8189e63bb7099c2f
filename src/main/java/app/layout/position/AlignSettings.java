package app.layout.position;

/**
 * 对象位置面板换参照时用的数据：对象现在的位置（FormatState）、页边距和锚定段落的顶端，以及哪些选项在
 * 所选的对象中不一致。
 */
public class AlignSettings {
    private final FormatState state;

    private final boolean[] mixed;

    /** 左、上页边距和锚定段落顶端距页面顶端的距离（磅）。 */
    private final float left, top, paragraphTop;

    public AlignSettings(FormatState state, boolean[] mixed, float left, float top, float paragraphTop) {
        this.state = state;
        this.mixed = mixed;
        this.left = left;
        this.top = top;
        this.paragraphTop = paragraphTop;
    }

    /** 选项 option（0 随文字移动，1 锁定标记，2 允许重叠，3 表格单元格中的版式）在所选对象中是否不一致。 */
    public boolean isMixed(int option) {
        return mixed[option];
    }

    /**
     * 对象相对于参照 relative 的位置（磅）：axis 0 为水平（参照见 AlignText.anchorItems），1 为垂直
     * （AlignText.verticalValueItems）。对齐（而非绝对位置）的对象按位于参照的起点计。
     */
    public float getPosition(int axis, int relative) {
        boolean absolute = (axis == 0 ? state.getHorizontalAlign() : state.getVerticalAlign()) == -1;
        float at = origin(axis, axis == 0 ? state.getHorizontalRelative() : state.getVerticalRelative())
            + (absolute ? axis == 0 ? state.getHorizontalPosition() : state.getVerticalPosition() : 0);
        return at - origin(axis, relative);
    }

    /** 参照的起点距页面左边或顶端的距离。 */
    private float origin(int axis, int relative) {
        return axis == 0 ? relative == 2 ? 0 : left : relative == 1 ? 0 : relative == 0 ? top : paragraphTop;
    }
}
