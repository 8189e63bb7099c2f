package core.wp.layout;

/**
 * Stand-in for the engine's paragraph view role of a column (see engine.wp.model.Paragraph).
 */
public class ParaView extends engine.wp.view.Para {
}
