/*
 * Turns a page's shape tree into SolidShape objects and adds them to the current page, which
 * beginShapes sets and endShapes clears. loadSlideTree walks sp and grpSp children and folds each
 * group transform into a scale-and-shift matrix that it passes down to loadShape. Each shape gets
 * a running index, and its txBody, style and hidden flag are stored under that index. Placeholders
 * are linked in shapeOrder to the layout or master placeholder they follow.
 */
package office.ooxml.pptx.shapes;

import app.export.pptx.PptxPresentationLoader;
import app.export.pptx.ShapeContext;
import app.graphics.shape.SolidShape;
import app.shape.style.DocSettings;
import app.slide.placeholder.PageDocument;
import app.slide.placeholder.SlideDocument;

import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;

import office.draw.shapes.GroupShape;
import office.ooxml.pptx.PackageContext;
import office.ooxml.pptx.PartRelations;

import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

/**
 * Reads a page's shape tree (p:cSld): background, text shapes (p:sp) and shapes in groups (placed on the page by the group transform). Positions are in 1/1000 point;
 * a placeholder without a position takes that of the same-kind placeholder on the layout or master. Shape text (p:txBody) and style (p:style) are left to the reader by shape index.
 */
public class ShapeLoader {
    /** EMU to 1/1000 point. */
    private static final float EMU = 12.7f;

    /** Placeholder type names to types (sldImg and body on notes pages are separate). */
    private static final String[] NAMES = {"title", "body", "ctrTitle", "sldImg", "", "dt", "sldNum", "ftr", "hdr", "obj"};

    /** Placeholder on a slide to the layout or master placeholder it follows. */
    public Map<ISolidObject, ISolidObject> shapeOrder;

    /**
     * Keyed by the shape's column number; shapes without a txBody or style have no entry, so a
     * lookup gives null.
     */
    private final HashMap<Integer, Element> bodies = new HashMap<Integer, Element>(), styles = new HashMap<Integer, Element>();

    /**
     * Holds an entry for every loaded shape, true only when cNvPr has hidden="1".
     */
    private final HashMap<Integer, Boolean> hidden = new HashMap<Integer, Boolean>();

    private final PackageContext context;

    private final ShapeContext shapes;

    private SlideDocument page;

    /**
     * Running shape counter, never reset, not even by dispose, so indexes keep growing across
     * pages and map keys stay distinct.
     */
    private int count;

    public ShapeLoader(ChartDocument masterDoc, DocSettings settings, PackageContext context, PptxPresentationLoader loader, ShapeContext shapes) {
        this.context = context;
        this.shapes = shapes;
    }

    /**
     * Must be called before loadSlideTree, since loadShape reads page; shapeOrder is created once
     * and kept across pages until dispose.
     */
    public void beginShapes(PartRelations part, SlideDocument doc) {
        page = doc;
        if (shapeOrder == null) {
            shapeOrder = new HashMap<ISolidObject, ISolidObject>();
        }
    }

    /**
     * Reads the shapes in p:cSld (level 0) or a group (level > 0, group the group, matrix its transform {x scale, y scale, x shift, y shift}).
     */
    public void loadSlideTree(Element tree, int level, GroupShape group, float[] matrix) {
        Element bg = tree.element("bg");
        // Only a solid fill in the top level's bgPr sets the page background, read through the
        // shared color reader.
        if (level == 0 && bg != null && bg.element("bgPr") != null && bg.element("bgPr").element("solidFill") != null) {
            context.colors().parseColor(bg.element("bgPr").element("solidFill"), null, null);
            page.setBackground(context.colors().getColor());
        }
        Element spTree = level == 0 ? tree.element("spTree") : tree;
        float[] m = level == 0 ? new float[] {1, 1, 0, 0} : matrix;
        for (Object o : spTree == null ? new java.util.ArrayList<Object>() : spTree.elements()) {
            Element e = (Element) o;
            if ("sp".equals(e.getName())) {
                loadShape(e, m);
            } else if ("grpSp".equals(e.getName())) {
                Element xfrm = e.element("grpSpPr") == null ? null : e.element("grpSpPr").element("xfrm");
                float[] child = m;
                // A child point c maps to off + (c - chOff) * ext / chExt, folded into the parent
                // matrix. Example: off x 100, ext cx 200, chOff x 0 and chExt cx 400 give sx 0.5,
                // so child x 40 lands at 120 before the parent transform. Without chExt, children
                // keep the parent matrix.
                if (xfrm != null && xfrm.element("chExt") != null) {
                    float sx = ratio(xfrm.element("ext"), xfrm.element("chExt"), "cx"), sy = ratio(xfrm.element("ext"), xfrm.element("chExt"), "cy");
                    child = new float[] {m[0] * sx, m[1] * sy, m[2] + m[0] * (num(xfrm.element("off"), "x") - sx * num(xfrm.element("chOff"), "x")),
                        m[3] + m[1] * (num(xfrm.element("off"), "y") - sy * num(xfrm.element("chOff"), "y"))};
                }
                loadSlideTree(e, level + 1, null, child);
            }
        }
    }

    /**
     * A missing element or attribute counts as 0.
     */
    private static float num(Element e, String name) {
        return e == null || e.attributeValue(name) == null ? 0 : Float.parseFloat(e.attributeValue(name));
    }

    /**
     * A zero or missing child extent gives scale 1 instead of a division by zero.
     */
    private static float ratio(Element ext, Element chExt, String name) {
        return num(chExt, name) == 0 ? 1 : num(ext, name) / num(chExt, name);
    }

    private void loadShape(Element sp, float[] m) {
        Element nv = sp.element("nvSpPr");
        Element cNvPr = nv == null ? null : nv.element("cNvPr");
        Element ph = nv == null || nv.element("nvPr") == null ? null : nv.element("nvPr").element("ph");
        int type = ph == null ? 0 : placeholderType(ph);
        SolidShape shape = new SolidShape(page, null, type);
        // The column number is the 0-based reading index and the layout position is one more, so
        // the first shape gets 0 and 1.
        shape.setColumnNumber(count);
        shape.setLayoutPosition(++count);
        Element xfrm = sp.element("spPr") == null ? null : sp.element("spPr").element("xfrm");
        ISolidObject source = type > 0 && page.getMaster() != null ? source(page.getMaster(), type) : null;
        if (xfrm != null && xfrm.element("off") != null) {
            // Offsets pass through the whole group matrix and sizes only through its scale, then
            // both are divided by 12.7: 914400 EMU becomes 72000, that is 72 points. Rotation is
            // in 1/60000 degree, so 5400000 gives 90.
            shape.setBounds((m[2] + m[0] * num(xfrm.element("off"), "x")) / EMU, (m[3] + m[1] * num(xfrm.element("off"), "y")) / EMU,
                m[0] * num(xfrm.element("ext"), "cx") / EMU, m[1] * num(xfrm.element("ext"), "cy") / EMU);
            shape.setRotateAngle(num(xfrm, "rot") / 60000f);
        } else if (source != null) {
            Rectangle2D r = source.getRectBounds();
            shape.setBounds((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
        }
        if (source != null) {
            shapeOrder.put(shape, source);
        }
        if (sp.element("txBody") != null) {
            bodies.put(shape.getColumnNumber(), sp.element("txBody"));
        }
        if (sp.element("style") != null) {
            styles.put(shape.getColumnNumber(), sp.element("style"));
        }
        hidden.put(shape.getColumnNumber(), cNvPr != null && "1".equals(cNvPr.attributeValue("hidden")));
        if (cNvPr != null && cNvPr.attributeValue("id") != null) {
            shapes.putShape(Integer.parseInt(cNvPr.attributeValue("id")), shape);
        }
        page.addShape(shape);
    }

    /** The placeholder on the layout (or master) this placeholder follows: same type, else the matching type on the master. */
    private static ISolidObject source(PageDocument layout, int type) {
        ISolidObject found = layout.getShape(type);
        if (found == null && layout.getMaster() != null) {
            found = layout.getMaster().getShape(type == 3 ? 1 : type == 27 || type == 10 ? 2 : type);
        }
        return found;
    }

    /**
     * A missing type or "body" gives 5 on page kind 3, 12 on kind 5 and 2 elsewhere; "sldImg"
     * gives 4 on kind 3 and 11 elsewhere; "subTitle" gives 27; other names give their NAMES index
     * plus one, so "dt" is 6; unknown names give 2.
     */
    private int placeholderType(Element ph) {
        String name = ph.attributeValue("type");
        boolean notes = page.getKind() == 3 || page.getKind() == 5;
        if (name == null || "body".equals(name)) {
            return notes ? (page.getKind() == 3 ? 5 : 12) : 2;
        }
        if ("sldImg".equals(name)) {
            return page.getKind() == 3 ? 4 : 11;
        }
        if ("subTitle".equals(name)) {
            return 27;
        }
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        return 2;
    }

    /**
     * Only the page is cleared; the stored maps stay available through the getters until dispose.
     */
    public void endShapes() {
        page = null;
    }

    public HashMap<Integer, Element> getBodyElements() {
        return bodies;
    }

    public HashMap<Integer, Element> getStyleElements() {
        return styles;
    }

    public HashMap<Integer, Boolean> getHiddenFlags() {
        return hidden;
    }

    public void dispose() {
        bodies.clear();
        styles.clear();
        hidden.clear();
        shapeOrder = null;
    }
}
