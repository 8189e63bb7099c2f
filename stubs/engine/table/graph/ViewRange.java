package engine.table.graph;

/**
 * Stand-in for the engine's range of lines of a paragraph view.
 */
public class ViewRange {
    public final GraphPreview view;

    public final int first, last;

    private ViewRange(GraphPreview view, int first, int last) {
        this.view = view;
        this.first = first;
        this.last = last;
    }

    public static ViewRange create(GraphPreview view, int first, int last) {
        return new ViewRange(view, first, last);
    }
}
