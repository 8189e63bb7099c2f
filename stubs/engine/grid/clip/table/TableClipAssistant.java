package engine.grid.clip.table;

/**
 * Stand-in for the engine's description of clipped cells of a sheet table (a spreadsheet clip).
 */
public class TableClipAssistant extends engine.model.clip.ClipAssistant {
    public TableClipAssistant(app.document.model.core.DocumentCore doc, long start, long end) {
        super(doc, start, end);
    }
}
