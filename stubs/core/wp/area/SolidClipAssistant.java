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

    /** 只有图形（没有别的文字）。 */
    public boolean isSolidOnly() {
        return getText().replace("\uFFFC", "").isEmpty();
    }

    /** 粘贴时不用选择粘贴方式：只有图形时。 */
    public boolean isChoiceUnneeded() {
        return isSolidOnly();
    }

    /** 图形中有表格（表格形状）。 */
    public boolean isTable() {
        return emo.commonkit.ShapeUtil.isTableShape(solids);
    }
}
