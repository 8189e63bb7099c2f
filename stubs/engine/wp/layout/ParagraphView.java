package engine.wp.layout;

/**
 * Stand-in for the engine's paragraph view of the page layout (see engine.wp.model.Paragraph).
 */
public class ParagraphView extends core.wp.layout.ParaView {
}
