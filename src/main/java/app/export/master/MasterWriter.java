/*
 * Builds PresentationML XML with dom4j for an exporter. writeShapes fills a page root with a
 * p:cSld shape tree. For a slide master it also writes each layout as its own part and links it;
 * for a slide it links the layout already written for that slide's master. Layout file names are
 * remembered in layoutFiles, so masters must go through writeShapes before the slides that use
 * them. Media files are copied once per source path into ppt/media and named by a running counter.
 */
package app.export.master;

import app.export.PackageRels;
import app.export.pptx.PptxExporter;
import app.shape.content.ShapeTextData;
import app.slide.placeholder.MasterBase;
import app.slide.placeholder.MasterDocument;
import app.slide.placeholder.PageDocument;
import app.slide.placeholder.Slide;
import app.text.model.TextContent;

import emo.interfaces.graphics.ISolidObject;

import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;

/**
 * Writes a page's shape tree (p:cSld), a master's layout parts, the slide-to-layout and layout-to-master relationships, and media files.
 */
public class MasterWriter {
    /**
     * Prefix of relationship type URIs; the part kind, such as slideLayout, slideMaster or image,
     * is appended to it.
     */
    private static final String RELS = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    /** Placeholder type to the type name and index in the file. */
    private static final Map<Integer, Object[]> PLACEHOLDERS = new HashMap<Integer, Object[]>();

    static {
        // Rows are {placeholder type, ph type name, ph idx or null}. Types 4 and 11 both map to
        // sldImg, and 2, 5 and 12 to body with idx 1, which writeDefaultNotes and writeShape rely
        // on.
        Object[][] table = {{1, "title", null}, {2, "body", 1}, {3, "ctrTitle", null}, {4, "sldImg", null}, {5, "body", 1},
            {6, "dt", 10}, {7, "sldNum", 12}, {8, "ftr", 11}, {9, "hdr", null}, {10, "obj", 1}, {11, "sldImg", null},
            {12, "body", 1}, {27, "subTitle", 1}};
        for (Object[] row : table) {
            PLACEHOLDERS.put((Integer) row[0], new Object[] {row[1], row[2]});
        }
    }

    private final PptxExporter exporter;

    private final Namespace p, a;

    /**
     * Shared by master and layout ids; it starts at 2^31 and grows by one per call, so every id
     * handed out by one writer differs.
     */
    private long nextId = 2147483648L;

    private int layoutCount, mediaCount;

    /**
     * Filled by writeLayout and read by writeShapes for slides, keyed by the layout document
     * itself.
     */
    private final Map<PageDocument, String> layoutFiles = new HashMap<PageDocument, String>();

    /**
     * Source path to media part name, so a file used twice is copied once.
     */
    private final Map<String, String> media = new HashMap<String, String>();

    private Vector<ISolidObject> notesShapes;

    public MasterWriter(PptxExporter exporter) {
        this.exporter = exporter;
        p = exporter.getPresNs();
        a = exporter.getDrawNs();
    }

    /**
     * Ids of masters and layouts, from 2147483648 on, unique in the file.
     */
    public long nextMasterId() {
        return nextId++;
    }

    /**
     * The notes master; its shapes are the default shapes of notes pages.
     */
    public void setNotesMaster(MasterBase notesMaster) {
        notesShapes = new Vector<ISolidObject>();
        for (int i = 0; i < notesMaster.getShapeCount(); i++) {
            notesShapes.add(notesMaster.getShapeAt(i));
        }
    }

    public Vector<ISolidObject> getNotesShapes() {
        return notesShapes;
    }

    /**
     * Writes the shape tree of page page. A slide master also writes its color map and layout parts; a slide writes its relationship to its layout.
     */
    public void writeShapes(PageDocument page, Element root, PackageRels rels, String partFile, Vector layouts, boolean inSlide) {
        // Only MasterDocument pages whose page type is not 0 carry a cSld name; type 0 pages and
        // all other pages are written without one.
        Element tree = spTree(root, page instanceof MasterDocument && page.getPageType() != 0 ? ((MasterDocument) page).getName() : null);
        for (int i = 0; i < page.getShapeCount(); i++) {
            // Shape indexes start at 0 here, which gives cNvPr ids from 2 up, after the group's id
            // 1.
            writeShape(tree, page.getShapeAt(i), i, null);
        }
        // Type 0 is the slide master: after its shapes come clrMap and then sldLayoutIdLst.
        if (page.getPageType() == 0) {
            exporter.writeDefaultColorMap(root.addElement(new QName("clrMap", p)));
            Element list = root.addElement(new QName("sldLayoutIdLst", p));
            for (Object layout : layouts == null ? new Vector() : layouts) {
                // The layout part is written before its id entry so that its file name is known.
                // Each entry gets a fresh id from the shared counter and a relationship id from
                // the master's rels.
                String file = writeLayout((MasterDocument) layout, partFile);
                Element id = list.addElement(new QName("sldLayoutId", p));
                id.addAttribute("id", Long.toString(nextMasterId()));
                id.addAttribute(new QName("id", exporter.getRelNs()), rels.addRel(RELS + "slideLayout", "../slideLayouts/" + file, null));
            }
        } else if (inSlide && layoutFiles.containsKey(page.getMaster())) {
            rels.addRel(RELS + "slideLayout", "../slideLayouts/" + layoutFiles.get(page.getMaster()), null);
        }
    }

    private String writeLayout(MasterDocument layout, String masterFile) {
        // The pre-increment makes the first layout slideLayout1.xml.
        String file = "slideLayout" + ++layoutCount + ".xml";
        Element root = DocumentHelper.createElement(new QName("sldLayout", p));
        root.add(exporter.getRelNs());
        root.add(a);
        if (layout.getLayoutName() != null) {
            root.addAttribute("type", layout.getLayoutName());
        }
        root.addAttribute("preserve", "1");
        Element tree = spTree(root, layout.getName());
        for (int i = 0; i < layout.getShapeCount(); i++) {
            writeShape(tree, layout.getShapeAt(i), i, null);
        }
        // Layouts keep the master's color mapping instead of writing their own clrMap.
        root.addElement(new QName("clrMapOvr", p)).addElement(new QName("masterClrMapping", a));
        // Each layout gets its own relationship file, which points back to the master part passed
        // in.
        PackageRels rels = new PackageRels();
        rels.addRel(RELS + "slideMaster", "../slideMasters/" + masterFile, null);
        exporter.writePart("/ppt/slideLayouts/" + file, "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml", root);
        exporter.writePartRels(exporter.getPptDir() + File.separator + "slideLayouts", file, rels);
        // Recorded after the part is written, so slides written later can link to it.
        layoutFiles.put(layout, file);
        return file;
    }

    /**
     * Writes the default notes page (or the default notes master when slide is null): slide image and body, the body being the slide's notes text;
     * positions are taken from placeholders of the same kind in shapes.
     */
    public void writeDefaultNotes(Element root, Slide slide, List<ISolidObject> shapes, PackageRels rels) {
        Element tree = spTree(root, null);
        ISolidObject image = null, body = null;
        // When several shapes match, the last one wins; a null shapes list leaves both positions
        // at their defaults.
        for (ISolidObject shape : shapes == null ? new Vector<ISolidObject>() : shapes) {
            int type = shape.getPlaceHolderType();
            image = type == 4 || type == 11 ? shape : image;
            body = type == 5 || type == 12 ? shape : body;
        }
        // The fallback boxes are in thousandths of a point, like every rectangle here: x 90000
        // becomes 1143000 EMU through emu().
        writeShape(tree, null, 0, new Object[] {11, image == null ? new Rectangle2D.Float(90000, 54000, 360000, 270000) : image.getRectBounds(), null});
        // A slide's own notes text fills the body; with no slide, the notes master gets a fixed
        // prompt text.
        TextContent text = slide != null ? slide.getNotes() : new TextContent(exporter.getDocument().getDocState(), "单击此处编辑母版文本样式");
        writeShape(tree, null, 1, new Object[] {12, body == null ? new Rectangle2D.Float(54000, 342000, 432000, 324000) : body.getRectBounds(), text});
        // Only the notes master carries a clrMap; notes pages for slides leave it out.
        if (slide == null) {
            exporter.writeDefaultColorMap(root.addElement(new QName("clrMap", p)));
        }
    }

    /**
     * Adds p:cSld to root and returns its spTree. The tree's group has id 1 and an all-zero
     * transform, so shapes are added as children with ids from 2.
     */
    private Element spTree(Element root, String name) {
        Element cSld = root.addElement(new QName("cSld", p));
        if (name != null) {
            cSld.addAttribute("name", name);
        }
        Element tree = cSld.addElement(new QName("spTree", p));
        Element nv = tree.addElement(new QName("nvGrpSpPr", p));
        nv.addElement(new QName("cNvPr", p)).addAttribute("id", "1").addAttribute("name", "");
        nv.addElement(new QName("cNvGrpSpPr", p));
        nv.addElement(new QName("nvPr", p));
        Element xfrm = tree.addElement(new QName("grpSpPr", p)).addElement(new QName("xfrm", a));
        for (String child : new String[] {"off", "ext", "chOff", "chExt"}) {
            // off and chOff take x and y, while ext and chExt, both ending in "xt", take cx and
            // cy.
            boolean ext = child.endsWith("xt");
            xfrm.addElement(new QName(child, a)).addAttribute(ext ? "cx" : "x", "0").addAttribute(ext ? "cy" : "y", "0");
        }
        return tree;
    }

    /**
     * Writes a shape (p:sp); when shape is null, writes a default notes placeholder from spec {placeholder type, position, text}.
     */
    private void writeShape(Element tree, ISolidObject shape, int index, Object[] spec) {
        // A null shape means a notes placeholder driven by spec; for real shapes, only
        // ShapeTextData data yields text, and other shapes get null text.
        int type = shape != null ? shape.getPlaceHolderType() : (Integer) spec[0];
        Rectangle2D r = shape != null ? shape.getRectBounds() : (Rectangle2D) spec[1];
        TextContent text = shape != null ? shape.getDataByPointer() instanceof ShapeTextData
            ? ((ShapeTextData) shape.getDataByPointer()).getTextContent() : null : (TextContent) spec[2];
        Object[] ph = PLACEHOLDERS.get(type);
        Element sp = tree.addElement(new QName("sp", p));
        Element nv = sp.addElement(new QName("nvSpPr", p));
        // Index 0 gives id 2 and a name such as "title 1". Shapes whose type is not in the table
        // are named "TextBox n" and marked as text boxes.
        nv.addElement(new QName("cNvPr", p)).addAttribute("id", Integer.toString(index + 2))
            .addAttribute("name", (ph != null ? ph[0] : "TextBox") + " " + (index + 1));
        Element cNvSpPr = nv.addElement(new QName("cNvSpPr", p));
        if (ph != null) {
            cNvSpPr.addElement(new QName("spLocks", a)).addAttribute("noGrp", "1");
            Element phEl = nv.addElement(new QName("nvPr", p)).addElement(new QName("ph", p));
            // body and obj rows write no type attribute, so their ph takes the default type; the
            // idx column is written whenever it is set.
            if (!"body".equals(ph[0]) && !"obj".equals(ph[0])) {
                phEl.addAttribute("type", (String) ph[0]);
            }
            if (ph[1] != null) {
                phEl.addAttribute("idx", ph[1].toString());
            }
        } else {
            cNvSpPr.addAttribute("txBox", "1");
            nv.addElement(new QName("nvPr", p));
        }
        Element spPr = sp.addElement(new QName("spPr", p));
        // A missing or zero-width rectangle writes no xfrm or geometry, so spPr stays empty.
        if (r != null && r.getWidth() > 0) {
            Element xfrm = spPr.addElement(new QName("xfrm", a));
            if (shape != null && shape.getRotateAngle() != 0) {
                // Rotation is scaled by 60000, so an angle of 90 gives rot 5400000.
                xfrm.addAttribute("rot", Integer.toString(Math.round(shape.getRotateAngle() * 60000)));
            }
            xfrm.addElement(new QName("off", a)).addAttribute("x", emu(r.getX())).addAttribute("y", emu(r.getY()));
            xfrm.addElement(new QName("ext", a)).addAttribute("cx", emu(r.getWidth())).addAttribute("cy", emu(r.getHeight()));
            spPr.addElement(new QName("prstGeom", a)).addAttribute("prst", "rect").addElement(new QName("avLst", a));
        }
        // The text body is skipped only for sldImg placeholders (types 4 and 11) that have no
        // text; every other shape gets one.
        if (text != null || ph == null || type != 4 && type != 11) {
            Element txBody = sp.addElement(new QName("txBody", p));
            txBody.addElement(new QName("bodyPr", a));
            txBody.addElement(new QName("lstStyle", a));
            exporter.writeTextBody(txBody, text, index, type, shape);
            // A txBody needs at least one a:p, so an empty paragraph is added when writeTextBody
            // wrote none.
            if (txBody.element("p") == null) {
                txBody.addElement(new QName("p", a));
            }
        }
    }

    /** 1/1000 point to EMU. */
    private static String emu(double v) {
        // One point is 12700 EMU, so a thousandth of a point is 12.7 EMU: 54000 becomes 685800.
        return Long.toString(Math.round(v * 12.7));
    }

    /**
     * Copies a sound or image file (local path, or a program resource starting with /) into ppt/media and returns the part name; null if the file is missing.
     */
    public String addMedia(String path) {
        if (path == null) {
            return null;
        }
        if (media.containsKey(path)) {
            return media.get(path);
        }
        // The extension is everything after the last dot, lowercased; it also picks the content
        // type below.
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String name = "media" + (mediaCount + 1) + "." + ext;
        File dir = new File(exporter.getPptDir(), "media");
        dir.mkdirs();
        // A path that names an existing local file is read from disk. Otherwise the path is looked
        // up as a class-path resource, which yields null when absent.
        try (InputStream in = new File(path).isFile() ? Files.newInputStream(new File(path).toPath()) : MasterWriter.class.getResourceAsStream(path)) {
            if (in == null) {
                return null;
            }
            // REPLACE_EXISTING overwrites a file of the same name already in the media folder.
            Files.copy(in, new File(dir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            return null;
        }
        // The number is taken only after the copy succeeds, so a missing file leaves no gap in the
        // numbering.
        mediaCount++;
        // Registers a default content type per extension: wav and jpg get fixed types, and
        // anything else gets image/ plus the extension.
        exporter.getContentTypes().addDefault(ext, ext.equals("wav") ? "audio/wav" : ext.equals("jpg") ? "image/jpeg" : "image/" + ext);
        media.put(path, name);
        return name;
    }

    /**
     * Adds an image to ppt/media and a relationship to it in rels; returns the relationship id, or null if the image is missing.
     */
    public String addImage(String path, PackageRels rels) {
        String name = addMedia(path);
        return name == null ? null : rels.addRel(RELS + "image", "../media/" + name, null);
    }

    public void release() {
        // Counters and nextId are not reset, so part names and ids keep rising if the writer is
        // used again.
        layoutFiles.clear();
        media.clear();
        notesShapes = null;
    }
}
