package engine.util.numbering;

/**
 * Stand-in for the engine's page number format of a section (kept in the document setting
 * "pageNumberFormat" as {format, startAt, follow, showFirst}; Arabic numbers continuing from the
 * previous section when not set).
 */
public class NumberingFormat implements java.io.Serializable {
    private int format;

    private Integer startAt;

    private boolean follow = true, showFirst = true;

    private String formatName = "PAGE";

    public static NumberingFormat of(engine.text.attr.SectionProps s) {
        Object o = s.getDocumentCore().getSetting("pageNumberFormat");
        return o instanceof NumberingFormat ? (NumberingFormat) o : new NumberingFormat();
    }

    /** Text of the number format ("1, 2, 3, ..." and so on). */
    public String getFormat() { return format == 0 ? "1, 2, 3, ..." : format == 1 ? "I, II, III, ..." : "a, b, c, ..."; }
    public String getFormatName() { return formatName; }
    public int getStart() { return startAt == null ? -1 : startAt; }
    public Integer getStartAt() { return startAt; }
    public void setStartAt(Integer start) { startAt = start; }
    public boolean isContinuous() { return startAt == null; }
    public boolean isFollow() { return follow; }
    public void setFollow(boolean b) { follow = b; }
    public boolean isShowFirst() { return showFirst; }
    public void setShowFirst(Boolean b) { showFirst = b == null || b; }
    public boolean hasChapter() { return false; }
    public int getChapterStyle() { return 0; }
    public int getChapterSeparator() { return 0; }

    /** Format text (as " I, II, III, …"): the format's name, which also sets the number style. */
    public void setFormat(String pattern) {
        formatName = pattern;
        format = pattern.contains("I, II") ? 1 : pattern.contains("a, b") ? 2 : 0;
    }
}
