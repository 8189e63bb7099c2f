/*
 * Makes BasicProgressBarUI's protected cell length and cell spacing setters public, so callers can
 * tune how the progress is split into cells.
 */
package emo.ebeans;

import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Progress bar look: progress drawn in cells, with settable cell length and gap.
 */
public class EBasicProgressBarUI extends BasicProgressBarUI {
    /** Length of each cell. */
    public void setCellLength(int length) {
        super.setCellLength(length);
    }

    /** Gap between cells; 0 draws one solid bar. */
    public void setCellSpacing(int spacing) {
        super.setCellSpacing(spacing);
    }
}
