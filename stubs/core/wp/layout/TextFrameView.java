package core.wp.layout;

/**
 * Stand-in for the engine's text frame view of a column (see engine.wp.view.TextFrame).
 */
public class TextFrameView extends engine.wp.view.TextFrame {
}
