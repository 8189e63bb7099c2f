package engine.wp.view;

/**
 * Stand-in for the engine's note number leaf.
 */
public class NoteNumber extends engine.text.doc.view.PreviewPanel {
}
