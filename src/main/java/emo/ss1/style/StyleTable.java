/*
 * Keeps cell styles and table-style formats in two index-addressed lists. Nothing here removes an
 * entry, so an index handed out stays valid. addStyle and indexOf reuse an equal entry, so an
 * equal value keeps one index.
 */
package emo.ss1.style;

import java.util.ArrayList;
import java.util.List;

/**
 * Style table of a workbook: cell styles by index.
 */
public class StyleTable implements emo.ss1.StyleTableOps {
    /**
     * Index 0 is filled by the instance initializer, so the first registered style gets index 1.
     */
    private final List<CellStyle> styles = new ArrayList<CellStyle>();

    /**
     * Registers style style and returns its index.
     */
    public int register(CellStyle style) {
        // Appends without looking for an equal style, so a duplicate gets a fresh index; addStyle
        // is the path that reuses equal styles.
        styles.add(style);
        return styles.size() - 1;
    }

    public CellStyle get(int index) {
        // Unlike getStyle, an index outside 0..size-1 throws IndexOutOfBoundsException here.
        return styles.get(index);
    }

    /** Index 0 is the default style (nothing set). */
    {
        // Instance initializers run in source order, so this runs after styles is assigned and
        // before formats is.
        styles.add(new CellStyle((app.core.model.AuthorInfo) null));
    }

    /**
     * Registers a style: returns the existing index when an equal style exists, else adds it; -1 for null.
     */
    public int addStyle(CellStyle style) {
        // indexOf compares with equals, so a style equal to one registered earlier returns the
        // earlier index and nothing is added.
        int index = style == null ? -1 : styles.indexOf(style);
        return style == null || index >= 0 ? index : register(style);
    }

    /**
     * The style at index; null when the index is invalid.
     */
    public CellStyle getStyle(int index, boolean resolve) {
        // -1 from addStyle(null), and any index past the end, give null instead of an exception.
        return index >= 0 && index < styles.size() ? styles.get(index) : null;
    }

    public CellStyle lookupStyle(int index) {
        return getStyle(index, true);
    }

    public CellStyle getResolvedStyle(int index) {
        return getStyle(index, true);
    }

    /** Cell formats of the table style parts, by index. */
    private final List<app.cell.CellStyleInfo> formats = new ArrayList<app.cell.CellStyleInfo>();

    /** Index of table style format format: the existing index when an equal one exists, else it is added. */
    public int indexOf(app.cell.CellStyleInfo format) {
        // A lookup that adds on a miss: an unseen format is appended and its new index returned,
        // so later equal formats get that same index.
        int index = formats.indexOf(format);
        if (index < 0) {
            formats.add(format);
            index = formats.size() - 1;
        }
        return index;
    }

    /** The table style format at index; null when the index is invalid. */
    public app.cell.CellStyleInfo getFormat(int index) {
        return index >= 0 && index < formats.size() ? formats.get(index) : null;
    }
}
