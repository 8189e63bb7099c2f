/*
 * Turns a sheet's first selection into its text form, giving an empty string when nothing is
 * selected; any further selections are ignored.
 */
package emo.ss1.style;

import app.core.model.AuthorInfo;

/**
 * Text of cell styles and ranges.
 */
public final class StyleUtil {
    private StyleUtil() {
    }

    /**
     * The sheet's selected range, such as "A1:A10"; "" when nothing is selected.
     */
    public static String toRangeString(AuthorInfo sheet) {
        return sheet.getSelections().isEmpty() ? "" : sheet.getSelections().get(0).toString();
    }
}
