/*
 * Re-exports LabelTable's leader and format arrays under table-of-contents names; each pair of
 * names shares one array.
 */
package app.labels.dialog.toc;

import app.labels.LabelTable;

/**
 * Texts of the table of contents and table of figures pages: tab leaders and formats.
 */
public interface TocLabels {
    String[] LEADERS = LabelTable.ENTRY_LABELS;

    String[] FORMATS = LabelTable.FORMAT_LABELS;
}
