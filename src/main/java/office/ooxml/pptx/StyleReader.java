package office.ooxml.pptx;

import app.export.FormatLabels;
import app.export.pptx.ShapeContext;
import app.graphics.shape.SolidShape;
import app.shape.content.ShapeTextData;
import app.shape.style.DocSettings;
import app.shape.style.PropAccess;
import app.shape.style.StyleUtil;
import app.slide.placeholder.SlideDocument;
import app.text.model.Paragraph;
import app.text.model.StyleAttrs;
import app.text.model.TextContent;

import emo.doors.ChartDocument;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;

/**
 * Reads text: paragraph and text attributes (a:pPr, a:rPr, level styles), and text in shapes (p:txBody).
 */
public class StyleReader {
    private final PackageContext context;

    private DocSettings settings;

    private PartRelations part;

    StyleReader(PackageContext context) {
        this.context = context;
    }

    /** Starts reading the shapes of document doc (text state settings). */
    public void initStyles(ChartDocument doc, DocSettings settings, ShapeContext shapes) {
        this.settings = settings;
        context.document = doc.getPresentation();
    }

    /** Hyperlinks and pictures in text are looked up in the relationships of part part. */
    public void setRelations(PartRelations part) {
        this.part = part;
    }

    /**
     * Reads paragraph attributes pPr (and its defRPr) into attrs; returns defRPr (null if none).
     */
    public Element readTextStyle(Element pPr, StyleAttrs attrs, boolean defaults) {
        int align = Arrays.asList(FormatLabels.ALIGNMENTS).indexOf(pPr.attributeValue("algn"));
        if (align >= 0) {
            attrs.setAttr(PropAccess.ALIGN, align);
        }
        for (String[] space : new String[][] {{"spcBef", "" + PropAccess.BEFORE}, {"spcAft", "" + PropAccess.AFTER}}) {
            Element pts = pPr.element(space[0]) == null ? null : pPr.element(space[0]).element("spcPts");
            if (pts != null) {
                attrs.setAttr(Integer.parseInt(space[1]), Integer.parseInt(pts.attributeValue("val")));
            }
        }
        Element defRPr = pPr.element("defRPr");
        if (defRPr != null) {
            readRun(defRPr, attrs);
        }
        return defRPr;
    }

    /** Text attributes rPr: size, bold, italic, font, color. */
    private void readRun(Element rPr, StyleAttrs attrs) {
        if (rPr.attributeValue("sz") != null) {
            attrs.setAttr(PropAccess.SIZE, Integer.parseInt(rPr.attributeValue("sz")));
        }
        for (String[] flag : new String[][] {{"b", "" + PropAccess.BOLD}, {"i", "" + PropAccess.ITALIC}}) {
            if (rPr.attributeValue(flag[0]) != null) {
                attrs.setAttr(Integer.parseInt(flag[1]), "1".equals(rPr.attributeValue(flag[0])) || "true".equals(rPr.attributeValue(flag[0])) ? 1 : 0);
            }
        }
        int[] keys = {PropAccess.LATIN, PropAccess.EAST_ASIAN, PropAccess.COMPLEX, PropAccess.SYMBOL};
        String[] names = {"latin", "ea", "cs", "sym"};
        for (int i = 0; i < names.length; i++) {
            String face = rPr.element(names[i]) == null ? null : readTypeface(rPr.element(names[i]));
            if (face != null && !face.isEmpty()) {
                attrs.setAttr(keys[i], settings.getFontIndex(face));
            }
        }
        if (rPr.element("solidFill") != null) {
            context.colors().parseColor(rPr.element("solidFill"), null, null);
            if (context.colors().getColor() != null) {
                attrs.setAttr(PropAccess.COLOR, context.colors().getColor().getRGB() & 0xFFFFFF);
            }
        }
    }

    /**
     * Level styles (lvl1pPr to lvl9pPr); null for missing levels.
     */
    public Vector<StyleAttrs> readStyleList(Element list, Object base) {
        Vector<StyleAttrs> styles = new Vector<StyleAttrs>();
        for (int level = 1; level <= 9; level++) {
            Element pPr = list == null ? null : list.element("lvl" + level + "pPr");
            StyleAttrs attrs = null;
            if (pPr != null) {
                attrs = new StyleAttrs(StyleUtil.setAttr(new short[0], PropAccess.LEVEL, level));
                readTextStyle(pPr, attrs, false);
            }
            styles.add(attrs);
        }
        return styles;
    }

    /**
     * Font name of a font element; theme fonts (+mj-lt ...) become the theme's fonts.
     */
    public String readTypeface(Element face) {
        String name = face.attributeValue("typeface");
        return name != null && name.startsWith("+") ? context.languages().getString(name) : name;
    }

    /**
     * Reads the text txBody of shape shape (placeholder text).
     */
    public void applyShapeText(ISolidObject shape, Element txBody, PartRelations part, boolean hidden, Vector<?> styles) {
        int type = shape.getPlaceHolderType();
        TextContent text = new TextContent(settings, "");
        text.getParagraphs().clear();
        for (Object o : txBody.elements("p")) {
            readParagraph((Element) o, text, shape);
        }
        if (text.getParagraphs().isEmpty()) {
            text.addParagraph(null).addRun("\n", null);
        }
        int kind = type == 1 || type == 3 ? 0 : type == 27 ? 1 : type > 0 && app.config.AppConfig.isBodyType(type) ? 2 : -1;
        ((SolidShape) shape).setDataByPointer(new ShapeTextData(text, kind));
    }

    /**
     * Reads a shape's text; returns its own level styles (lstStyle).
     */
    public Vector<StyleAttrs> buildShape(ISolidObject shape, Element txBody, ChartDocument source, PartRelations part, boolean table,
        Vector<?> styles, boolean hidden, int docType) {
        applyShapeText(shape, txBody, part, hidden, styles);
        return txBody.element("lstStyle") == null || txBody.element("lstStyle").elements().isEmpty() ? null : readStyleList(txBody.element("lstStyle"), null);
    }

    private void readParagraph(Element p, TextContent text, ISolidObject shape) {
        StyleAttrs pa = new StyleAttrs();
        Element pPr = p.element("pPr");
        int level = pPr == null || pPr.attributeValue("lvl") == null ? 1 : Integer.parseInt(pPr.attributeValue("lvl")) + 1;
        pa.setAttr(PropAccess.LEVEL, level);
        if (pPr != null) {
            readTextStyle(pPr, pa, false);
        }
        Object parent = ((SolidShape) shape).getParent();
        app.slide.placeholder.MasterDocument master = parent instanceof SlideDocument ? ((SlideDocument) parent).getSlideMaster() : null;
        int type = shape.getPlaceHolderType();
        if (master != null && type > 0 && (app.config.AppConfig.isTitleType(type) || app.config.AppConfig.isBodyType(type))) {
            pa.setAttr(PropAccess.STYLE, master.getTitleStyleIndex() + (app.config.AppConfig.isTitleType(type) ? 0 : level));
        }
        Paragraph paragraph = text.addParagraph(pa.getAttrs());
        for (Object o : p.elements()) {
            Element e = (Element) o;
            StyleAttrs ra = new StyleAttrs();
            if (e.element("rPr") != null) {
                readRun(e.element("rPr"), ra);
            }
            if ("r".equals(e.getName())) {
                paragraph.addRun(e.elementText("t"), ra.getAttrs());
            } else if ("fld".equals(e.getName())) {
                String kind = e.attributeValue("type");
                ra.setAttr(PropAccess.FIELD, "slidenum".equals(kind) ? 3 : kind != null && kind.startsWith("datetime") ? 4 : 0);
                paragraph.addRun(e.elementText("t"), ra.getAttrs());
            } else if ("br".equals(e.getName())) {
                paragraph.addRun("\u000B", ra.getAttrs());
            }
        }
        Element end = p.element("endParaRPr");
        StyleAttrs ea = new StyleAttrs();
        if (end != null) {
            readRun(end, ea);
        }
        paragraph.addRun("\n", ea.getAttrs());
    }

    /**
     * The part (embedded sound, picture) targeted by relationship relId of part part.
     */
    public String resolveEmbed(AppContext2 app, PartRelations part, String relId) {
        String target = (part != null ? part : this.part).findById(relId);
        return target == null ? relId : target;
    }
}
