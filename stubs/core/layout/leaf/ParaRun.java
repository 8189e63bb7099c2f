package core.layout.leaf;

/**
 * Stand-in for the engine's run container of a paragraph (the page layout puts leaves in lines
 * directly).
 */
public class ParaRun extends engine.kit.ui.EditorDialog {
}
