/*
 * Presents an array of solid objects as one shape that always reports composite and group.
 * getObjects returns the very array passed to the constructor, so edits to that array show
 * through.
 */
package office.draw.shapes;

import app.graphics.shape.SolidShape;

import emo.interfaces.graphics.ISolidObject;

/**
 * A group shape: its members.
 */
public class GroupShape extends SolidShape {
    private final ISolidObject[] members;

    public GroupShape(Object parent, ISolidObject[] members) {
        super(parent, null, 0);
        this.members = members;
    }

    @Override
    public boolean isComposite() {
        return true;
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public ISolidObject[] getObjects() {
        return members;
    }
}
