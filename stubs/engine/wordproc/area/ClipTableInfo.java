package engine.wordproc.area;

/**
 * Stand-in for the engine's description of clipped table content: whole rows of a table or only
 * part of one.
 */
public class ClipTableInfo extends engine.model.clip.ClipAssistant {
    private final boolean full;

    public ClipTableInfo(app.document.model.core.DocumentCore doc, long start, long end, boolean full) {
        super(doc, start, end);
        this.full = full;
    }

    public boolean isFullTable() {
        return full;
    }

    public boolean isPartialTable() {
        return !full;
    }
}
