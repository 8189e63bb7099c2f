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
import java.util.Comparator;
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
 * 把文档写成 Office Open XML 包：子类的 export 把各部件写到临时文件夹 outputDir 中（或在 inMemory 时写成
 * 内存中的部件），save 再写出 [Content_Types].xml 和包的关系，把文件夹压缩成文件 outputPath。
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

    /** 写成内存中的部件（不写文件）。 */
    protected boolean inMemory;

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
     * 文档窗口 docIndex（视图 view）的文档写到文件 outputPath，临时文件放在 tmpDir 中；isTemplate 为写成模板。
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
     * 建立包的关系和内容类型表；子类在设好文档之后调用。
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
     * 写出各部件；失败时返回 false。
     */
    public abstract boolean export();

    /**
     * 写出文档并压缩成文件 outputPath；失败时返回 false。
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
     * 内存中的部件 name（内容类型 type），返回放部件内容的元素。
     */
    public Element addPart(String name, String type) {
        Element part = DocumentHelper.createElement("part").addAttribute("name", name);
        contentTypes.addOverride(name, type);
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
     * 把 XML 文档写成文件 path（UTF-8）；写不出时抛出 UncheckedIOException。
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
     * 写出文件夹 dir 中部件 file 的关系（dir/_rels/file.rels）。
     */
    public void writePartRels(String dir, String file, PackageRels rels) {
        writeXmlFile(dir + File.separator + "_rels" + File.separator + file + ".rels", rels.toXml());
    }

    /**
     * 写出部件 partName（如 /ppt/slideLayouts/slideLayout1.xml，内容类型 type）：写到 outputDir 下的文件，
     * 或在 inMemory 时写成内存部件。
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
     * 删除临时文件夹。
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
     * 文字效果：空心字（PropAccess.OUTLINE）和阴影（PropAccess.SHADOW）。
     */
    public class TextEffectWriter {
        /**
         * 文字的填充由本类写出（空心字不填充）。
         */
        public boolean hasTextFill(PropAccess access, DocAttrs attrs) {
            return access.isOutlined(attrs);
        }

        /**
         * 在文字属性元素 rPr 中写出空心字的轮廓（放在最前）和阴影。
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
