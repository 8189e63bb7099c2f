package core.wp.layout;

/**
 * Stand-in for the engine's box of a floating object on a page.
 */
public class SolidBox extends engine.kit.ui.EditorDialog {
    private final emo.interfaces.graphics.ISolidObject solid;

    public SolidBox(emo.interfaces.graphics.ISolidObject solid) {
        this.solid = solid;
    }

    public emo.interfaces.graphics.ISolidObject getSolidObject() {
        return solid;
    }
}
