package engine.wp.view;

/**
 * Stand-in for the engine's note area view of a column (the page layout puts notes in the body, so
 * none is made).
 */
public class Note extends engine.kit.ui.EditorDialog {
}
