/*
 * Forwards the section reader's line style and column calls to BorderMapper and AttrBuilder.
 */
package app.codec.format;

import app.codec.common.BorderMapper;

/**
 * Helpers of the section reader.
 */
public class FormatUtil {
    public static int mapLineStyle(int type) {
        return BorderMapper.toLineStyle(type);
    }

    /** Writes the columns of a section: widths and gaps in points, one each per column. */
    public static void applyColumns(AttrBuilder writer, int count, float[] gaps, float[] widths, boolean evenly, boolean lineBetween) {
        // Takes gaps before widths but passes widths first, matching the parameter order of
        // setColumns.
        writer.setColumns(count, widths, gaps, evenly, lineBetween);
    }
}
