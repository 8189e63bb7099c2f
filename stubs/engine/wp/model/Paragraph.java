package engine.wp.model;

/**
 * Stand-in for the engine's laid-out paragraph (the concrete paragraph view of the page layout).
 */
public class Paragraph extends engine.wp.layout.ParagraphView {
    /** 行数据的整理：行在排版时已建好，只核对它们属于同一段。 */
    public static final java.util.function.UnaryOperator<engine.layout.view.LineData> LINE_HELPER = d -> {
        for (engine.wp.view.Line l : d.lines) {
            if (!(l.getParent() instanceof engine.wp.view.Para)) {
                throw new IllegalStateException("line outside a paragraph");
            }
        }
        return d;
    };
}
