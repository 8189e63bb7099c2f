package emo.doors;

import app.chart.model.ChartModel;

import emo.commonkit.ChartPropertyKit;

/**
 * Stand-in for the chart engine's copy of a chart between chart documents: the model and its lists
 * (series, formats, labels: each item copied) go into the target document.
 */
public final class ObjectCopier {
    private ObjectCopier() {
    }

    /** Copies chart id of document from as entry at of document to (a new entry when at is below 0); returns its index in to. */
    public static int copy(ChartDocument from, int id, ChartDocument to, int at, int flags) {
        ChartModel m = ChartPropertyKit.model(from, id).copy();
        for (int group : new int[] {0xB0000, 0xA0000, 0x90000}) {
            Object[] l = ChartPropertyKit.list(from, id, group);
            if (l != null) {
                Object[] c = java.util.Arrays.stream(l).map(o -> o instanceof core.model.chart.SeriesModel ? ((core.model.chart.SeriesModel) o).copy() : o).toArray();
                m.put(0x30000, -1, -1, ChartPropertyKit.handleProperty(group), to.register(c));
            }
        }
        return to.replaceObjects(at, new Object[] {m});
    }

    /** As copy (the documents know their numbers fromDoc, toDoc). */
    public static int transfer(ChartDocument from, int id, ChartDocument to, int at, int fromDoc, int toDoc) {
        return copy(from, id, to, at, 0);
    }
}
