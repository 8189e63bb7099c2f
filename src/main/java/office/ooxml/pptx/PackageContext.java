package office.ooxml.pptx;

import app.slide.placeholder.PlaceholderGroup;
import app.slide.placeholder.PlaceholderShape;
import app.slide.placeholder.Slide;
import app.slideshow.document.DocumentContext;

import emo.system.AppContext2;

import office.ooxml.common.LanguageTable;
import office.ooxml.opc.OpcPackage;
import office.show.model.pages.SlideLayout;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * 读入一个演示文稿包时的环境：包、部件的关系、当前主题、语言、颜色和文字的读取，以及读完后把各页面接到一起。
 */
public class PackageContext {
    public String basePath = "", presentationPath;

    /** 正在读版式的图形。 */
    public boolean layoutMode;

    /** 后台读入页面的读入器；本程序在调用者的线程中读完，没有它。 */
    public PageLoader loader;

    /** 来源的种类（1 文件）和来源。 */
    public int sourceType = 1;

    public Object source;

    public Map<String, Color> colorCache = new HashMap<String, Color>();

    /** 正在读的页面上有日期占位符。 */
    public boolean hasDateSlot;

    /** 读入的演示文稿（initStyles 时得到）。 */
    DocumentContext document;

    private final OpcPackage pack;

    private final Map<String, PartRelations> relations = new HashMap<String, PartRelations>();

    private final LanguageTable languages = new LanguageTable();

    private final ColorReader colors = new ColorReader(this);

    private final StyleReader styles = new StyleReader(this);

    private Theme theme;

    public PackageContext(OpcPackage pack, AppContext2 app, String slideName) {
        this.pack = pack;
        source = pack.getPath();
        presentationPath = pack.getRelations().getPart();
    }

    public PartRelations getRelations(String path) {
        return relations.computeIfAbsent(path, p -> new PartRelations(pack, p));
    }

    /**
     * 部件 path 的根元素；没有这个部件或读不了时为 null。
     */
    public Element readXml(String path) {
        byte[] data = path == null ? null : pack.getPart(path);
        if (data == null) {
            return null;
        }
        try {
            return new SAXReader().read(new ByteArrayInputStream(data)).getRootElement();
        } catch (Exception e) {
            office.ooxml.errors.ErrorHandler.report(e);
            return null;
        }
    }

    /**
     * 部件 part 的关系的目标：mode 0 时 key 为关系的编号，mode 1 时为关系的类型。contentType 为目标的内容类型。
     */
    public String resolveRelation(PartRelations part, String key, String contentType, int mode) {
        return part == null || key == null ? null : mode == 0 ? part.findById(key) : part.findTarget(key);
    }

    /**
     * 元素的属性 qname（如 r:id）的值。
     */
    public String getRelId(Element element, String qname) {
        for (Object o : element.attributes()) {
            Attribute a = (Attribute) o;
            if (qname.equals(a.getQualifiedName()) || qname.endsWith(":" + a.getName()) && a.getNamespacePrefix().length() > 0) {
                return a.getValue();
            }
        }
        return null;
    }

    /** 十六进制的 RGB 颜色。 */
    public Color toColor(String hex) {
        return colorCache.computeIfAbsent(hex, h -> new Color(Integer.parseInt(h, 16)));
    }

    /** 颜色映射（bg1 → lt1 ……）。 */
    public HashMap<String, String> readColorMap(Element element) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (Object o : element.attributes()) {
            map.put(((Attribute) o).getName(), ((Attribute) o).getValue());
        }
        return map;
    }

    public LanguageTable languages() {
        return languages;
    }

    public StyleReader styles() {
        return styles;
    }

    public ColorReader colors() {
        return colors;
    }

    public ColorReader palette() {
        return colors;
    }

    public PackageContext themeBinder() {
        return this;
    }

    public Theme getTheme() {
        return theme;
    }

    /** 当前主题：它的字体成为 "+mj-lt" 等的值。 */
    public void setTheme(Theme theme) {
        this.theme = theme;
        if (theme != null) {
            theme.fonts.forEach(languages::putString);
        }
    }

    /**
     * 当前主题成为文档的主题：演示文稿的配色方案取主题的颜色（按缺省的颜色映射）。
     */
    public void bind(emo.doors.ChartDocument view, emo.doors.Document2 document) {
        if (theme != null && this.document != null) {
            String[] slots = {"lt1", "dk1", "lt2", "dk2", "accent1", "accent2", "hlink", "folHlink", "accent3", "accent4", "accent5", "accent6"};
            app.editor.style.ColorScheme scheme = new app.editor.style.ColorScheme();
            for (int i = 0; i < slots.length; i++) {
                if (theme.color(slots[i]) != null) {
                    scheme.setColor(i, theme.color(slots[i]));
                }
            }
            this.document.setColorScheme(scheme);
        }
    }

    /** 各母版没有配色方案时用演示文稿的。 */
    public void attachStyles(emo.doors.Document2 presentation) {
        for (int i = 0; i < document.getMasterCount(); i++) {
            if (document.getSlideMasterAt(i).getColorScheme() == null) {
                document.getSlideMasterAt(i).setColorScheme(document.getColorScheme());
            }
        }
    }

    /** 没有版式的幻灯片用第一个母版的第一个版式。 */
    public void attachLayouts(emo.doors.Document2 presentation) {
        int[] ids = document.getMasterCount() == 0 ? null : document.getSlideMasterAt(0).getLayoutIds();
        for (Slide slide : document.getSlides()) {
            if (slide.getMaster() == null && ids != null && ids.length > 0) {
                slide.setLayout((SlideLayout) document.getLayoutById(ids[0]));
            }
        }
    }

    /** 母版的各版式随母版更新。 */
    public void attachMasters(emo.doors.Document2 presentation) {
        for (int id : document.getMasterIds()) {
            if (document.getMasterById(id).needsRefresh()) {
                document.refreshMaster(id);
            }
        }
    }

    /** 各备注页接到它的幻灯片和备注母版上；备注正文占位符显示幻灯片的备注文字。 */
    public void attachNotes(emo.doors.Document2 presentation) {
        PlaceholderGroup group = document.findPlaceholderGroup();
        for (Slide slide : document.getSlides()) {
            PlaceholderShape page = (PlaceholderShape) document.getObject(105, slide.getId());
            if (page != null) {
                page.bindData(slide);
                emo.interfaces.graphics.ISolidObject body = page.getShape(12);
                if (body != null && body.getDataByPointer() instanceof app.shape.content.ShapeTextData) {
                    String notes = ((app.shape.content.ShapeTextData) body.getDataByPointer()).getTextContent().getText();
                    slide.getNotes().setText(notes.endsWith("\n") ? notes.substring(0, notes.length() - 1) : notes);
                    ((app.graphics.shape.SolidShape) body).setDataByPointer(new app.textbox.content.TextBoxContent(slide.getBodyText(), null,
                        document.getDocState(), null, 14));
                }
                if (group != null) {
                    page.setOwner(group);
                }
            }
        }
    }
}
