/*
 * Static helpers for the numbering dialog. They check whether the UI font can draw number formats
 * and enclosures, and map between combo box items and style codes. They also give each style's
 * number range and read and check the start number against it.
 */
package app.numbering.dialog;

import emo.ebeans.UIConstants;

import java.awt.Font;

/**
 * Helpers of the numbering dialog.
 */
public final class ByteOps {
    private ByteOps() {
    }

    /**
     * Font that can show every number format (such as ①, †, 甲); null when the UI font cannot show them.
     */
    public static Font getNumberFormatFont() {
        // canDisplayUpTo returns -1 only when every character can be drawn, so the UI font is
        // returned only if all three samples show.
        return UIConstants.FONT.canDisplayUpTo("\u2460\u2020\u7532") < 0 ? UIConstants.FONT : null;
    }

    /**
     * Value of integer text, -1 when not an integer.
     */
    public static int toInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Font that can show enclosures (○△□◇); null when the UI font cannot show them.
     */
    public static Font getSymbolFont() {
        return UIConstants.FONT.canDisplayUpTo("\u25cb\u25b3\u25a1\u25c7") < 0 ? UIConstants.FONT : null;
    }

    /** Value with bit bit of value set to on. */
    public static int setBit(int value, int bit, boolean on) {
        // E.g. setBit(5, 1, true) gives 7 and setBit(7, 0, false) gives 6.
        return on ? value | (1 << bit) : value & ~(1 << bit);
    }

    /** Opens the font dialog read-only. */
    public static final boolean readOnlyMode = true;

    /** Result of the last custom numbering dialog: 1 when numbering was applied. */
    public static int lastResult;

    /** Same as getNumberFormatFont. */
    public static Font getNumberFont() {
        return getNumberFormatFont();
    }

    /** Index of style code style in the number style combo box (item 0 is "无", codes[i] is item i + 1), -1 when none. */
    public static int indexOfStyle(byte[] codes, byte style) {
        for (int i = 0; i < codes.length; i++) {
            if (codes[i] == style) {
                // The first matching code wins, shifted by one for the leading item; e.g. codes
                // {0, 4, 3} and style 3 give 2.
                return i + 1;
            }
        }
        return -1;
    }

    /** Style code of item index of the number style combo box: 127 for item 0 "无". */
    public static byte styleAt(byte[] codes, int index) {
        // Index 0 and indexes past the end both give 127, so styleAt undoes indexOfStyle only for
        // valid items.
        return index <= 0 || index > codes.length ? 127 : codes[index - 1];
    }

    /** Number range {min, max} of style style: 1–10 for enclosed numbers and heavenly stems, 1–12 for earthly branches, 1–3999 for Roman numerals, 1–32767 for the rest. */
    public static int[] getNumberRange(byte style) {
        int max = style == 28 || style == 30 ? 10 : style == 31 ? 12 : style == 1 || style == 2 ? 3999 : Short.MAX_VALUE;
        return new int[] {1, max};
    }

    /** Number in the start number box (read by style style); the style's minimum when not a number. */
    public static int readStartNumber(app.controls.StartNumberSpinner spinner, byte style) {
        double v = spinner.getValue(true);
        // A box without a number falls back to the range minimum, always 1; a fractional value is
        // truncated by the cast.
        return Double.isNaN(v) ? getNumberRange(style)[0] : (int) v;
    }

    /** Shows the range and returns true when the start number box holds no number or one out of the style's range. */
    public static boolean isStartInvalid(java.awt.Component parent, app.controls.StartNumberSpinner spinner) {
        double v = spinner.getValue(true);
        // The range comes from the spinner's own current style, not from a passed style code.
        int[] range = getNumberRange(spinner.getNumberStyle());
        if (Double.isNaN(v) || v < range[0] || v > range[1]) {
            // The message shows the allowed bounds, e.g. 1 and 12 for style 31.
            emo.system.MessageBox.showMessage(parent, "w10569", emo.commonkit.DlgUtility.formatRange(range[0], range[1]), "");
            return true;
        }
        return false;
    }
}
