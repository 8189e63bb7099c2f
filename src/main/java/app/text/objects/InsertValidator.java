/*
 * Checks a batch of inserted shapes against the layout view's document. Every shape must be a text
 * box with an anchor at a position where ReplaceRules allows an edit.
 */
package app.text.objects;

import app.editor.toolbar.DocSession;
import emo.interfaces.graphics.ISolidObject;
import engine.wp.layout.PageRoot;

/**
 * Whether inserted text boxes can be placed.
 */
public final class InsertValidator {
    private InsertValidator() {
    }

    /** Whether shapes objects are all text boxes anchored where layout view's document can be edited (under document protection, only inside editable ranges). */
    public static boolean validate(PageRoot view, ISolidObject[] objects) {
        // A single session for the view's document serves every shape in the batch.
        DocSession session = new DocSession(view.getDocument());
        for (ISolidObject o : objects) {
            long anchor = view.getShapeMediator().anchorOf(o);
            // One shape that is not a text box, has a negative anchor or sits where editing is not
            // allowed rejects the whole batch.
            if (o.getObjectType() != engine.wp.edit.shape.ShapeMediatorImpl.TEXT_BOX || anchor < 0
                || !app.ribbon.shape.ReplaceRules.canReplaceAt(session, anchor, false)) {
                return false;
            }
        }
        // An empty array gives false, so at least one shape is needed.
        return objects.length > 0;
    }
}
