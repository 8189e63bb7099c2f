package emo.doors;

/**
 * Stand-in for the chart engine's store of objects in a chart document.
 */
public final class DocumentStore {
    private DocumentStore() {
    }

    public static int copyChart(ChartDocument from, int id, ChartDocument to, int at, int flags) { return ObjectCopier.copy(from, id, to, at, flags); }
    public static int copyAttribute(int attr, int value, ChartDocument from, ChartDocument to, int count) { return DocumentOps.copyAttribute(attr, value, from, to, count); }
    /** Removes entry id (a chart). */
    public static void removeEntry(ChartDocument d, int id, int state) { d.releaseObject(id); }
    /** Removes entry pointer of record kind. */
    public static void removeData(ChartDocument d, int kind, int pointer, int state) { d.setValue(kind, pointer, null); }
}
