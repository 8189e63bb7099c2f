package app.export;

import app.attr.DocAttrs;
import app.model.RecordStore;
import app.shape.style.DocSettings;
import app.shape.style.PropAccess;
import app.slideshow.document.DocumentContext;
import app.text.model.StyleAttrs;

import emo.system.AppContext2;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

/**
 * Writes a document as an Office Open XML package: a subclass's export writes the parts to the temporary folder outputDir (or,
 * with inMemory, as in-memory parts); save then writes [Content_Types].xml and the package relationships and zips the folder and the in-memory parts into outputPath.
 */
public abstract class PageMetrics {
    public static final String PRES = "http://schemas.openxmlformats.org/presentationml/2006/main",
        DRAW = "http://schemas.openxmlformats.org/drawingml/2006/main",
        REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships";

    protected final AppContext2 app;

    protected final int docIndex;

    protected final Component view;

    protected final File tempDir;

    protected final String outputPath, outputName, outputDir;

    protected final boolean isTemplate;

    /** Writes in-memory parts (no files). */
    protected boolean inMemory;

    /** In-memory parts (addPart), written into the package by save. */
    private final List<Element> parts = new ArrayList<Element>();

    protected String lang = Locale.getDefault().toLanguageTag();

    protected Namespace presNs = new Namespace("p", PRES), drawNs = new Namespace("a", DRAW), relNs = new Namespace("r", REL),
        laserNs = new Namespace("p14", "http://schemas.microsoft.com/office/powerpoint/2010/main");

    protected PackageRels presRels, rootRels;

    protected ContentTypes contentTypes;

    protected DocumentContext docData, docSettings;

    protected RecordStore recordStore;

    protected DocSettings docState;

    protected PropAccess propAccess;

    protected StyleAttrs defaultAttrs = new StyleAttrs();

    private final TextEffectWriter effects = new TextEffectWriter();

    /**
     * Writes the document of window docIndex (view view) to file outputPath, with temporary files in tmpDir; isTemplate writes a template.
     */
    public PageMetrics(AppContext2 app, int docIndex, Component view, File tmpDir, String outputPath, boolean isTemplate) {
        this.app = app;
        this.docIndex = docIndex;
        this.view = view;
        this.tempDir = tmpDir;
        this.outputPath = outputPath;
        this.outputName = new File(outputPath).getName();
        this.outputDir = new File(tmpDir, "ooxml" + System.nanoTime()).getPath();
        this.isTemplate = isTemplate;
    }

    /**
     * Builds the package relationships and content type table; subclasses call it after setting the document.
     */
    protected void initPackage() {
        presRels = new PackageRels();
        rootRels = new PackageRels();
        contentTypes = new ContentTypes();
        contentTypes.addDefault("rels", "application/vnd.openxmlformats-package.relationships+xml");
        contentTypes.addDefault("xml", "application/xml");
        docSettings = docData;
    }

    /**
     * Writes the parts; returns false on failure.
     */
    public abstract boolean export();

    /**
     * Writes the document and zips it into file outputPath; returns false on failure.
     */
    public boolean save() {
        try {
            if (!export()) {
                return false;
            }
            writeXmlFile(outputDir + File.separator + "[Content_Types].xml", contentTypes.toXml());
            writePartRels(outputDir, "", rootRels);
            Path root = new File(outputDir).toPath();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(outputPath)); Stream<Path> files = Files.walk(root)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile).sorted()::iterator) {
                    zip.putNextEntry(new ZipEntry(root.relativize(file).toString().replace(File.separatorChar, '/')));
                    Files.copy(file, zip);
                    zip.closeEntry();
                }
                for (Element part : parts) {
                    zip.putNextEntry(new ZipEntry(part.attributeValue("name").substring(1)));
                    if (part.elements().isEmpty()) {
                        // Content kept in a temporary file: the text is #RefFile@noEncode and its path
                        Files.copy(Path.of(part.getText().replace("#RefFile@noEncode", "")), zip);
                    } else {
                        OutputFormat format = OutputFormat.createCompactFormat();
                        format.setEncoding("UTF-8");
                        XMLWriter writer = new XMLWriter(zip, format);
                        writer.write(DocumentHelper.createDocument(part.elements().get(0).createCopy()));
                        writer.flush();
                    }
                    zip.closeEntry();
                }
            }
            return true;
        } catch (IOException | UncheckedIOException e) {
            e.printStackTrace();
            return false;
        } finally {
            release();
        }
    }

    /**
     * In-memory part name (content type type); returns the element that holds the part's content.
     */
    public Element addPart(String name, String type) {
        Element part = DocumentHelper.createElement("part").addAttribute("name", name);
        contentTypes.addOverride(name, type);
        parts.add(part);
        return part;
    }

    public Element addPresElement(Element parent, String name) {
        return parent.addElement(new QName(name, presNs));
    }

    public Element addDrawElement(Element parent, String name) {
        return parent.addElement(new QName(name, drawNs));
    }

    public Namespace getPresNs() {
        return presNs;
    }

    public Namespace getDrawNs() {
        return drawNs;
    }

    public Namespace getRelNs() {
        return relNs;
    }

    public ContentTypes getContentTypes() {
        return contentTypes;
    }

    /**
     * Writes an XML document to file path (UTF-8); throws UncheckedIOException if it cannot be written.
     */
    public void writeXmlFile(String path, Document doc) {
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            OutputFormat format = OutputFormat.createCompactFormat();
            format.setEncoding("UTF-8");
            XMLWriter writer = new XMLWriter(out, format);
            writer.write(doc);
            writer.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes the relationships of part file in folder dir (dir/_rels/file.rels).
     */
    public void writePartRels(String dir, String file, PackageRels rels) {
        writeXmlFile(dir + File.separator + "_rels" + File.separator + file + ".rels", rels.toXml());
    }

    /**
     * Writes part partName (e.g. /ppt/slideLayouts/slideLayout1.xml, content type type): to a file under outputDir,
     * or as an in-memory part with inMemory.
     */
    public void writePart(String partName, String type, Element root) {
        if (inMemory) {
            addPart(partName, type).add(root);
            return;
        }
        Document doc = DocumentHelper.createDocument();
        doc.add(root);
        writeXmlFile(outputDir + partName.replace('/', File.separatorChar), doc);
        contentTypes.addOverride(partName, type);
    }

    public TextEffectWriter getEffectWriter() {
        return effects;
    }

    /**
     * Deletes the temporary folder.
     */
    public void release() {
        Path root = new File(outputDir).toPath();
        if (Files.exists(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Text effects: outline (PropAccess.OUTLINE) and shadow (PropAccess.SHADOW).
     */
    public class TextEffectWriter {
        /**
         * This class writes the text fill (outline text has no fill).
         */
        public boolean hasTextFill(PropAccess access, DocAttrs attrs) {
            return access.isOutlined(attrs);
        }

        /**
         * Writes the outline (first) and shadow in the text property element rPr.
         */
        public void writeTextEffects(Element rPr, PropAccess access, DocAttrs attrs, PackageRels rels) {
            if (access.isOutlined(attrs)) {
                Element ln = DocumentHelper.createElement(new QName("ln", drawNs)).addAttribute("w", "9525");
                ln.addElement(new QName("solidFill", drawNs)).addElement(new QName("schemeClr", drawNs)).addAttribute("val", "tx1");
                rPr.content().add(0, ln);
                rPr.content().add(1, DocumentHelper.createElement(new QName("noFill", drawNs)));
            }
            if (access.isShadowed(attrs)) {
                Element shadow = rPr.addElement(new QName("effectLst", drawNs)).addElement(new QName("outerShdw", drawNs));
                shadow.addAttribute("blurRad", "38100").addAttribute("dist", "38100").addAttribute("dir", "2700000").addAttribute("algn", "tl");
                shadow.addElement(new QName("srgbClr", drawNs)).addAttribute("val", "000000").addElement(new QName("alpha", drawNs))
                    .addAttribute("val", "43137");
            }
        }
    }
}
