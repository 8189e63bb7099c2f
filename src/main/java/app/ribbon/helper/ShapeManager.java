/*
 * Connects views and ribbon menus to a text document's shape mediator. getObjects finds the view's
 * document through the registry, and fillShapeMenu builds menu items that call the mediator when
 * clicked.
 */
package app.ribbon.helper;

import app.document.model.core.DocumentCore;
import emo.doors.ChartDocument;
import emo.ebeans.EMenu;
import emo.ebeans.EMenuItem;
import emo.system.AppContext2;
import engine.wp.edit.shape.ShapeMediatorImpl;

import java.util.Collection;

/**
 * Shapes in text documents: a view's shapes, and the ribbon's shape menus (442 lines, 443 basic shapes, 444 arrows).
 */
public class ShapeManager {
    /** Shape numbers of each shape menu. */
    static final int[][] GALLERIES = {{20, 32, 0}, {1, 3, 5, 4, 56}, {13, 66, 67, 68}};

    /** Shapes in the text document shown by view view, or null if it is not a text document. */
    public Collection<?> getObjects(ChartDocument view) {
        DocumentCore doc = app.editor.toolbar.DocumentAccess.getRegistry().findDocument(view);
        return doc == null ? null : ShapeMediatorImpl.of(doc).getObjects();
    }

    /**
     * Adds the shapes of class gallery to shape menu popup (columns per row, at most rows rows); a click inserts that shape at the current text document's caret.
     */
    public void fillShapeMenu(AppContext2 app, EMenu popup, int gallery, int rows, int columns, java.awt.Window owner) {
        // floorMod maps the menu id onto a gallery row: 442 gives 0, 443 gives 1 and 444 gives 2.
        // Any other id wraps, so 445 gives 0 and 441 gives 2.
        int[] shapes = GALLERIES[Math.floorMod(gallery - 442, GALLERIES.length)];
        // At most rows times columns items are added; if either is zero, the menu gets no items.
        for (int i = 0; i < shapes.length && i < rows * columns; i++) {
            int shape = shapes[i];
            EMenuItem item = new EMenuItem("形状 " + shape);
            item.addActionListener(e -> {
                // The document is looked up when the item is clicked, so the shape goes into
                // whichever document is current then. With no document, the click does nothing.
                DocumentCore doc = app.getDocument();
                if (doc != null) {
                    ShapeMediatorImpl.of(doc).createObjectWP(null, new int[] {shape},
                        java.util.Collections.singletonList(new java.awt.geom.Point2D.Float(0, 0)), doc.getSelectionStart());
                }
            });
            popup.add(item);
        }
    }
}
