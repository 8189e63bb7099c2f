package engine.wp.view;

/**
 * Stand-in for the engine's object leaf: an object anchored in the text, shown in a line.
 */
public class ObjectLeaf extends engine.kit.ui.EditorDialog {
    private final emo.interfaces.graphics.ISolidObject solid;

    public ObjectLeaf(emo.interfaces.graphics.ISolidObject solid) {
        this.solid = solid;
    }

    public emo.interfaces.graphics.ISolidObject getSolidObject() {
        return solid;
    }

    public long getLeafOffset() {
        return getOffset();
    }
}
