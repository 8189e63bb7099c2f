package app.ribbon.helper;

import app.document.model.core.DocumentCore;
import emo.doors.ChartDocument;
import emo.ebeans.EMenu;
import emo.ebeans.EMenuItem;
import emo.system.AppContext2;
import engine.wp.edit.shape.ShapeMediatorImpl;

import java.util.Collection;

/**
 * 文字文档中的图形：视图的图形，和功能区的形状菜单（442 线条，443 基本形状，444 箭头）。
 */
public class ShapeManager {
    /** 各形状菜单的形状号。 */
    static final int[][] GALLERIES = {{20, 32, 0}, {1, 3, 5, 4, 56}, {13, 66, 67, 68}};

    /** 视图 view 所示的文字文档中的图形，不是文字文档时为 null。 */
    public Collection<?> getObjects(ChartDocument view) {
        DocumentCore doc = app.editor.toolbar.DocumentAccess.getRegistry().findDocument(view);
        return doc == null ? null : ShapeMediatorImpl.of(doc).getObjects();
    }

    /**
     * 在形状菜单 popup 中加入 gallery 类的形状（每行 columns 个，共 rows 行以内）；单击时在当前文字文档的插入点插入那个形状。
     */
    public void fillShapeMenu(AppContext2 app, EMenu popup, int gallery, int rows, int columns, java.awt.Window owner) {
        int[] shapes = GALLERIES[Math.floorMod(gallery - 442, GALLERIES.length)];
        for (int i = 0; i < shapes.length && i < rows * columns; i++) {
            int shape = shapes[i];
            EMenuItem item = new EMenuItem("形状 " + shape);
            item.addActionListener(e -> {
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
