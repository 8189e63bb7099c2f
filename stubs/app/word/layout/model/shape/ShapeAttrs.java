package app.word.layout.model.shape;

/**
 * Stand-in for the word layout engine's shape attributes: the index of the owner shape and of the shape
 * it links to (-1 none).
 */
public class ShapeAttrs {
    private final int ownerIndex;

    int linkIndex = -1;

    public ShapeAttrs(int ownerIndex) {
        this.ownerIndex = ownerIndex;
    }

    public int getOwnerIndex() { return ownerIndex; }
    public int getLinkIndex() { return linkIndex; }
}
