package engine.wp.view;

/**
 * Stand-in for the engine's page number leaf.
 */
public class PageNumber extends engine.text.doc.view.PreviewPanel {
}
