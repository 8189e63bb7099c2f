package app.plot.draw;

/**
 * 公式错误：提示文字和出错的一段（起点、长度），页面的 applyDefaults 显示提示并选定这一段。
 */
public class DrawContext extends Exception {
    private final int offset;

    private final int length;

    public DrawContext(String message, int offset, int length) {
        super(message);
        this.offset = offset;
        this.length = length;
    }

    public String getHint() {
        return getMessage();
    }

    public int getOffset() {
        return offset;
    }

    public int getStart() {
        return offset;
    }

    public int getLength() {
        return length;
    }
}
