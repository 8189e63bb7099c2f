package core.wp.area;

import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's description of clipped content with shapes: the text and the shapes
 * anchored in it.
 */
public class SolidClipAssistant extends engine.model.clip.ClipAssistant {
    private final ISolidObject[] solids;

    public SolidClipAssistant(app.document.model.core.DocumentCore doc, long start, long end, ISolidObject[] solids) {
        super(doc, start, end);
        this.solids = solids;
    }

    /** Only shapes (no other text). */
    public boolean isSolidOnly() {
        return getText().replace("\uFFFC", "").isEmpty();
    }

    /** No paste option choice when pasting: when there are only shapes. */
    public boolean isChoiceUnneeded() {
        return isSolidOnly();
    }

    /** The shapes include a table (table shape). */
    public boolean isTable() {
        return emo.commonkit.ShapeUtil.isTableShape(solids);
    }
}
