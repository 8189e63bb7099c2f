/*
 * Describes the number page of a format dialog. load fills the controls once, commit turns them
 * into the format code that getFormat returns, and in the custom category applyCustomFormat takes
 * the code typed into getCustomFormatField instead.
 */
package engine.sheet.model;

import javax.swing.text.JTextComponent;

/**
 * Number page of the Format Cells dialog: number format category (11 is custom) and format code.
 */
public interface NumberFormatPanel {
    /** On first show, sets the controls from the cell's current format. */
    void load();

    int getCategory();

    /** Custom category: takes the typed format code. */
    void applyCustomFormat();

    /** Computes the format code from the controls (getFormat). */
    void commit();

    String getFormat();

    /** Input field of the custom format code. */
    JTextComponent getCustomFormatField();
}
