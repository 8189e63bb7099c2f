package app.labels;

/**
 * Texts in the combo boxes of the index and table of contents dialog: tab leaders and formats.
 */
public interface LabelTable {
    /** Tab leaders; item 0 is "无". */
    String[] ENTRY_LABELS = {"(无)", "..........", "----------", "__________"};

    /** Formats of the index, table of contents and table of figures; item 0 is from template (styles can be modified). */
    String[] FORMAT_LABELS = {"来自模板", "古典", "优雅", "流行", "现代", "正式", "简单"};
}
