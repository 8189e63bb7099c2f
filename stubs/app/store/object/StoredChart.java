package app.store.object;

import emo.doors.ChartDocument;

/**
 * Stand-in for the chart engine's stored chart: a chart that a workbook keeps in its records.
 */
public interface StoredChart {
    /** Prepares before the chart goes into entry index of document doc (document state state). */
    void prepare(ChartDocument doc, int index, int state);

    /** Stores chart index of document doc into the chart records of workbook target. */
    void justSave(app.core.model.Workbook2 target, ChartDocument doc, int index, int kind, boolean compress, int flags);
}
