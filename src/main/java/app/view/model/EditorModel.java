/*
 * Picks out the shapes of a document whose anchor offset falls in a selection scope, using
 * ObjectLocator to list the shapes and find each anchor. The count and indexed access both rebuild
 * that list, so indexes stay consistent only while the document does not change between calls.
 */
package app.view.model;

import java.util.List;

/**
 * Model of the shapes in the selection: shapes whose anchor is in the selection.
 */
public class EditorModel {
    private final app.document.model.core.DocumentCore doc;

    public EditorModel(app.document.model.core.DocumentCore doc) {
        this.doc = doc;
    }

    private List<emo.interfaces.graphics.ISolidObject> in(app.view.control.SelectionScope scope) {
        List<emo.interfaces.graphics.ISolidObject> l = new java.util.ArrayList<emo.interfaces.graphics.ISolidObject>();
        for (emo.interfaces.graphics.ISolidObject o : engine.wp.objects.ObjectLocator.getObjects(doc)) {
            long a = engine.wp.objects.ObjectLocator.anchorOf(doc, o);
            // The upper bound is at least start + 1, so an empty selection at 30 still takes a
            // shape anchored at 30. Otherwise the range is half-open: anchors from start up to but
            // not including end.
            if (a >= scope.getStart() && a < Math.max(scope.getStart() + 1, scope.getEnd())) {
                l.add(o);
            }
        }
        return l;
    }

    public int getShapeCount(app.view.control.SelectionScope scope) {
        return in(scope).size();
    }

    /**
     * Index i refers to the order in which ObjectLocator lists the objects, filtered by the scope.
     */
    public app.shapes.ShapeData getShape(app.view.control.SelectionScope scope, int i) {
        return new app.shapes.ShapeData(in(scope).get(i));
    }
}
