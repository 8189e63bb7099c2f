package app.labels.dialog.toc;

import app.labels.LabelTable;

/**
 * 目录和图表目录页的文字：制表位前导符和格式。
 */
public interface TocLabels {
    String[] LEADERS = LabelTable.ENTRY_LABELS;

    String[] FORMATS = LabelTable.FORMAT_LABELS;
}
