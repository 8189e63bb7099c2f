package engine.wp.ui.pane;

/**
 * Stand-in for the engine's document pane: the panel that holds a text document's view.
 */
public class DocumentPane extends javax.swing.JPanel {
}
