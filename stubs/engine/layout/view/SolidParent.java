package engine.layout.view;

/**
 * Stand-in for the engine's container of an anchored object's text: the object it belongs to.
 */
public class SolidParent extends engine.kit.ui.EditorDialog {
    private final emo.interfaces.graphics.ISolidObject solid;

    public SolidParent(emo.interfaces.graphics.ISolidObject solid) {
        this.solid = solid;
    }

    public emo.interfaces.graphics.ISolidObject getSolidInfo() {
        return solid;
    }
}
