package engine.wp.model;

/**
 * Stand-in for the engine's laid-out paragraph (the concrete paragraph view of the page layout).
 */
public class Paragraph extends engine.wp.layout.ParagraphView {
    /** Tidies line data: lines are built during layout, only checked to belong to one paragraph. */
    public static final java.util.function.UnaryOperator<engine.layout.view.LineData> LINE_HELPER = d -> {
        for (engine.wp.view.Line l : d.lines) {
            if (!(l.getParent() instanceof engine.wp.view.Para)) {
                throw new IllegalStateException("line outside a paragraph");
            }
        }
        return d;
    };
}
