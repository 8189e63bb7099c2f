/*
 * Holds the option lists of the index options page.
 */
package app.resources.text.labels;

import app.labels.LabelTable;

/**
 * Texts of the index options page: "自动" for columns, tab leaders and index formats.
 */
public interface IndexLabels {
    /** Columns: item 0 is "自动", shown when no \c switch is written. */
    String[] columnItems = {"自动"};

    /**
     * Shares the array object of LabelTable.ENTRY_LABELS rather than copying it, so a change made
     * through either name is seen by both.
     */
    String[] leaderItems = LabelTable.ENTRY_LABELS;

    /** Index formats; the last writes the \h switch without a letter. */
    String[] formatItems = {"来自模板", "古典", "优雅", "流行", "现代", "项目符号", "正式", "简单"};
}
