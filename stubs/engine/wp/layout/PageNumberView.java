package engine.wp.layout;

/**
 * Stand-in for the engine's view of a page number field in a header or footer.
 */
public class PageNumberView extends engine.kit.ui.EditorDialog {
}
