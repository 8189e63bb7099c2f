/*
 * Holds the code and name tables that the numbering dialog lists from.
 */
package app.numbering.style;

/**
 * Numbering constants.
 */
public interface NumberingConstants {
    /**
     * Style codes of the items in the number format list: 1,2,3, a,b,c, A,B,C, i,ii,iii, I,II,III, *,†,‡, ①,②,③,
     * 一,二,三, 甲,乙,丙, 子,丑,寅 (written as in InsertValidator.format).
     */
    byte[] STYLE_CODES = {0, 4, 3, 2, 1, 9, 28, 39, 30, 31};

    /** Names of number positions (alignments): left, center, right; ALT are the names for vertical text. */
    String[] POSITION_NAMES = {"左对齐", "居中", "右对齐"};

    /**
     * These names match POSITION_NAMES by index, the same 0, 1, 2 alignment codes that
     * PreviewPanel.setPosition takes.
     */
    String[] POSITION_NAMES_ALT = {"顶端对齐", "居中", "底端对齐"};

    /** Spin steps for each unit (inches, centimeters, millimeters, points, picas). */
    double[] UNIT_STEPS = {0.1, 0.1, 1, 1, 1};
}
