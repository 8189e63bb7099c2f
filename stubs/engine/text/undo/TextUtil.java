package engine.text.undo;

/**
 * Stand-in for the engine's offset helper used by undo: the area of an offset is its tag in the
 * high four bits (0 body, 1 headers, 2 footers ...).
 */
public final class TextUtil {
    private TextUtil() {
    }

    public static int getAreaIndex(long offset) {
        return (int) (offset >>> 60);
    }

    /**
     * 填充文字：空白的文字（如空的窗体域）显示的填充，fillType 1 为下划线，2 为圆圈，3 为空格，共 fillSize 个；
     * 没有填充时为 null。
     */
    public static String getFillText(int fillType, int fillSize) {
        char c = fillType == 1 ? '_' : fillType == 2 ? '\u25CB' : fillType == 3 ? '\u3000' : 0;
        return c == 0 || fillSize <= 0 ? null : String.valueOf(c).repeat(fillSize);
    }

    /** 脚注、尾注引用的文字：引用标记本身（文档中的上标编号）。 */
    public static String getNoteText(app.document.model.core.DocumentCore doc, engine.kit.ui.EditorDialog note, long offset) {
        return doc.getText(offset, (int) (note.getEnd(doc) - offset));
    }
}
