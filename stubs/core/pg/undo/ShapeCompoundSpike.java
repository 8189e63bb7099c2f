package core.pg.undo;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the presentation engine's compound undo step on one shape (its owner).
 */
public class ShapeCompoundSpike extends emo.doors.undo.CompoundSpike {
    private final ISolidObject owner;

    public ShapeCompoundSpike(String name, ISolidObject owner) {
        super(name);
        this.owner = owner;
    }

    public ISolidObject getOwner() {
        return owner;
    }
}
