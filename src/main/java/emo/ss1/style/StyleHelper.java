/*
 * Assigns a style object to a cell record by passing it unchanged to StyleRecord.setStyle.
 */
package emo.ss1.style;

import emo.ss1.format.StyleRecord;

/**
 * Style helpers for cell values.
 */
public final class StyleHelper {
    private StyleHelper() {
    }

    /** Gives the cell the style (of the cell it replaces). */
    public static void copyStyle(StyleRecord cell, Object style) {
        cell.setStyle(style);
    }
}
