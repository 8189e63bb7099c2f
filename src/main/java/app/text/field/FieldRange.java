package app.text.field;

import app.shape.style.DocSettings;

/**
 * 文字中的一个域（记录表 64 中的一项）：起止位置、结果文字的起点、日期格式，以及链接的源和目标（-1 为无）。
 */
public class FieldRange {
    private final long start, textStart, end;

    private final String format;

    private final int source, target;

    public FieldRange(long start, long textStart, long end, String format, int source, int target) {
        this.start = start;
        this.textStart = textStart;
        this.end = end;
        this.format = format;
        this.source = source;
        this.target = target;
    }

    public long getStart(DocSettings settings) {
        return start;
    }

    public long getTextStart(DocSettings settings) {
        return textStart;
    }

    public long getEnd(DocSettings settings) {
        return end;
    }

    /**
     * 域的格式；field 为所在的域（链接的域取源域的格式）。
     */
    public String getFormat(DocSettings settings, FieldRange field) {
        return field == this ? format : field.getFormat(settings, field);
    }

    public int getSourceIndex() {
        return source;
    }

    public int getTargetIndex() {
        return target;
    }
}
