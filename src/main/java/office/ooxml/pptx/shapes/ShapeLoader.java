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
 * 读一页的图形树（p:cSld）：背景，文字图形（p:sp）和组合中的图形（按组合的变换放到页面上）。图形的位置以 1/1000 磅计；
 * 占位符没有位置时取版式或母版中同类占位符的。图形的文字（p:txBody）和样式（p:style）按图形的序号留给读入器。
 */
public class ShapeLoader {
    /** EMU 到 1/1000 磅。 */
    private static final float EMU = 12.7f;

    /** 占位符类型名 → 类型（备注页面上的 sldImg 和 body 另算）。 */
    private static final String[] NAMES = {"title", "body", "ctrTitle", "sldImg", "", "dt", "sldNum", "ftr", "hdr", "obj"};

    /** 幻灯片上的占位符 → 它所随的版式或母版占位符。 */
    public Map<ISolidObject, ISolidObject> shapeOrder;

    private final HashMap<Integer, Element> bodies = new HashMap<Integer, Element>(), styles = new HashMap<Integer, Element>();

    private final HashMap<Integer, Boolean> hidden = new HashMap<Integer, Boolean>();

    private final PackageContext context;

    private final ShapeContext shapes;

    private SlideDocument page;

    private int count;

    public ShapeLoader(ChartDocument masterDoc, DocSettings settings, PackageContext context, PptxPresentationLoader loader, ShapeContext shapes) {
        this.context = context;
        this.shapes = shapes;
    }

    public void beginShapes(PartRelations part, SlideDocument doc) {
        page = doc;
        if (shapeOrder == null) {
            shapeOrder = new HashMap<ISolidObject, ISolidObject>();
        }
    }

    /**
     * 读 p:cSld（level 0）或组合（level > 0，group 为组合，matrix 为组合的变换 {x 比例, y 比例, x 平移, y 平移}）中的图形。
     */
    public void loadSlideTree(Element tree, int level, GroupShape group, float[] matrix) {
        Element bg = tree.element("bg");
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
                if (xfrm != null && xfrm.element("chExt") != null) {
                    float sx = ratio(xfrm.element("ext"), xfrm.element("chExt"), "cx"), sy = ratio(xfrm.element("ext"), xfrm.element("chExt"), "cy");
                    child = new float[] {m[0] * sx, m[1] * sy, m[2] + m[0] * (num(xfrm.element("off"), "x") - sx * num(xfrm.element("chOff"), "x")),
                        m[3] + m[1] * (num(xfrm.element("off"), "y") - sy * num(xfrm.element("chOff"), "y"))};
                }
                loadSlideTree(e, level + 1, null, child);
            }
        }
    }

    private static float num(Element e, String name) {
        return e == null || e.attributeValue(name) == null ? 0 : Float.parseFloat(e.attributeValue(name));
    }

    private static float ratio(Element ext, Element chExt, String name) {
        return num(chExt, name) == 0 ? 1 : num(ext, name) / num(chExt, name);
    }

    private void loadShape(Element sp, float[] m) {
        Element nv = sp.element("nvSpPr");
        Element cNvPr = nv == null ? null : nv.element("cNvPr");
        Element ph = nv == null || nv.element("nvPr") == null ? null : nv.element("nvPr").element("ph");
        int type = ph == null ? 0 : placeholderType(ph);
        SolidShape shape = new SolidShape(page, null, type);
        shape.setColumnNumber(count);
        shape.setLayoutPosition(++count);
        Element xfrm = sp.element("spPr") == null ? null : sp.element("spPr").element("xfrm");
        ISolidObject source = type > 0 && page.getMaster() != null ? source(page.getMaster(), type) : null;
        if (xfrm != null && xfrm.element("off") != null) {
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

    /** 版式（或母版）上本占位符所随的占位符：同类型的，没有时按母版中对应的类型。 */
    private static ISolidObject source(PageDocument layout, int type) {
        ISolidObject found = layout.getShape(type);
        if (found == null && layout.getMaster() != null) {
            found = layout.getMaster().getShape(type == 3 ? 1 : type == 27 || type == 10 ? 2 : type);
        }
        return found;
    }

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
