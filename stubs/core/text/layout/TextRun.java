package core.text.layout;

/**
 * Stand-in for the engine's view of a paragraph of a shape's text: its lines and its bullet.
 */
public class TextRun extends engine.kit.ui.EditorDialog {
    private app.text.numbering.NumberingDef bullet;

    public app.text.numbering.NumberingDef getBullet() { return bullet; }
}
