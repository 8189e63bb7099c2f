package app.model.range;

/**
 * 文档中的一段范围 [start, end) 和它的种类（文字属性 rangeType 的值）。
 */
public class DocRange {
    public final long start, end;

    private final int type;

    public DocRange(long start, long end, int type) {
        this.start = start;
        this.end = end;
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
