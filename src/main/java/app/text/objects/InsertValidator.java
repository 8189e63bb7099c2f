package app.text.objects;

import app.editor.toolbar.DocSession;
import emo.interfaces.graphics.ISolidObject;
import engine.wp.layout.PageRoot;

/**
 * 插入的文本框能否定下来。
 */
public final class InsertValidator {
    private InsertValidator() {
    }

    /** 图形 objects 是否都是版面 view 的文档中锚定在能编辑处的文本框（文档保护中只有可编辑区域内能）。 */
    public static boolean validate(PageRoot view, ISolidObject[] objects) {
        DocSession session = new DocSession(view.getDocument());
        for (ISolidObject o : objects) {
            long anchor = view.getShapeMediator().anchorOf(o);
            if (o.getObjectType() != engine.wp.edit.shape.ShapeMediatorImpl.TEXT_BOX || anchor < 0
                || !app.ribbon.shape.ReplaceRules.canReplaceAt(session, anchor, false)) {
                return false;
            }
        }
        return objects.length > 0;
    }
}
