/*
 * Central state for reading one presentation package. It owns the package, a per-path cache of
 * relationship readers and one LanguageTable. Its ColorReader and StyleReader both point back to
 * this context, so the theme set here is the one color parsing sees. readXml turns parts into
 * dom4j trees and reports failures to ErrorHandler. After the pages are read, bind and the attach
 * methods link color schemes, layouts, masters and notes; all of them dereference document, which
 * must be set first.
 */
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
 * Context while reading a presentation package: the package, part relationships, current theme, language, reading colors and text, and joining the pages after reading.
 */
public class PackageContext {
    /**
     * basePath starts empty rather than null; the constructor fills presentationPath.
     */
    public String basePath = "", presentationPath;

    /** Reading layout shapes. */
    public boolean layoutMode;

    /** Loader reading pages in the background; this program reads in the caller's thread, so there is none. */
    public PageLoader loader;

    /** Source kind (1 file) and source. */
    public int sourceType = 1;

    public Object source;

    /**
     * Filled by toColor with one Color per distinct hex string.
     */
    public Map<String, Color> colorCache = new HashMap<String, Color>();

    /** The page being read has a date placeholder. */
    public boolean hasDateSlot;

    /** The presentation read in (set by initStyles). */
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
        // Asks the package for its main part's relationships and keeps that part's path.
        presentationPath = pack.getRelations().getPart();
    }

    public PartRelations getRelations(String path) {
        // One PartRelations per path, built on the first request and reused afterwards.
        return relations.computeIfAbsent(path, p -> new PartRelations(pack, p));
    }

    /**
     * Root element of part path; null if the part is missing or unreadable.
     */
    public Element readXml(String path) {
        // A null path returns null without touching the package.
        byte[] data = path == null ? null : pack.getPart(path);
        if (data == null) {
            return null;
        }
        try {
            // Any parse failure is counted and logged by ErrorHandler, and the caller gets null.
            return newReader().read(new ByteArrayInputStream(data)).getRootElement();
        } catch (Exception e) {
            office.ooxml.errors.ErrorHandler.report(e);
            return null;
        }
    }

    /** Reader for parts of the package: it loads no external entity or DTD. */
    static SAXReader newReader() throws org.xml.sax.SAXException {
        SAXReader reader = new SAXReader();
        // These three features turn off external general entities, external parameter entities and
        // external DTD loading. A parser that rejects one of them throws SAXException, which
        // readXml catches as a failed read.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return reader;
    }

    /**
     * Target of a relationship of part part: key is the relationship id in mode 0, its type in mode 1. contentType is the target's content type.
     */
    public String resolveRelation(PartRelations part, String key, String contentType, int mode) {
        // Any mode other than 0 looks up by type; a null part or key gives null.
        return part == null || key == null ? null : mode == 0 ? part.findById(key) : part.findTarget(key);
    }

    /**
     * Value of the element's attribute qname (e.g. r:id).
     */
    public String getRelId(Element element, String qname) {
        for (Object o : element.attributes()) {
            Attribute a = (Attribute) o;
            // && binds tighter than ||. The test accepts an exact qualified-name match, or a
            // prefixed attribute whose local name ends qname after a colon, so "r:id" also matches
            // "x:id".
            if (qname.equals(a.getQualifiedName()) || qname.endsWith(":" + a.getName()) && a.getNamespacePrefix().length() > 0) {
                return a.getValue();
            }
        }
        return null;
    }

    /** A hexadecimal RGB color. */
    public Color toColor(String hex) {
        // A string that is not hex throws NumberFormatException, and nothing is cached for it.
        return colorCache.computeIfAbsent(hex, h -> new Color(Integer.parseInt(h, 16)));
    }

    /** Color map (bg1 → lt1 ...). */
    public HashMap<String, String> readColorMap(Element element) {
        HashMap<String, String> map = new HashMap<String, String>();
        for (Object o : element.attributes()) {
            // Keys are local names, so bg1="lt1" maps bg1 to lt1.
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
        // Returns the same ColorReader as colors().
        return colors;
    }

    public PackageContext themeBinder() {
        return this;
    }

    public Theme getTheme() {
        return theme;
    }

    /** The current theme: its fonts become the values of "+mj-lt" etc. */
    public void setTheme(Theme theme) {
        this.theme = theme;
        if (theme != null) {
            // A null theme leaves the strings as they are; keys from an earlier theme that the new
            // one lacks stay in the table.
            theme.fonts.forEach(languages::putString);
        }
    }

    /**
     * The current theme becomes the document's theme: the presentation's color scheme takes the theme colors (by the default color map).
     */
    public void bind(emo.doors.ChartDocument view, emo.doors.Document2 document) {
        if (theme != null && this.document != null) {
            // Scheme index i takes the theme color named slots[i], so index 0 gets lt1 and index 1
            // gets dk1, matching ColorReader's bg1 and tx1 positions under the default map.
            String[] slots = {"lt1", "dk1", "lt2", "dk2", "accent1", "accent2", "hlink", "folHlink", "accent3", "accent4", "accent5", "accent6"};
            app.editor.style.ColorScheme scheme = new app.editor.style.ColorScheme();
            for (int i = 0; i < slots.length; i++) {
                // A name the theme lacks leaves that scheme entry at its default.
                if (theme.color(slots[i]) != null) {
                    scheme.setColor(i, theme.color(slots[i]));
                }
            }
            this.document.setColorScheme(scheme);
        }
    }

    /** Masters without a color scheme use the presentation's. */
    public void attachStyles(emo.doors.Document2 presentation) {
        // Throws NullPointerException if document was never set.
        for (int i = 0; i < document.getMasterCount(); i++) {
            if (document.getSlideMasterAt(i).getColorScheme() == null) {
                document.getSlideMasterAt(i).setColorScheme(document.getColorScheme());
            }
        }
    }

    /** Slides without a layout use the first layout of the first master. */
    public void attachLayouts(emo.doors.Document2 presentation) {
        // ids is null when there is no master, and then no slide is changed.
        int[] ids = document.getMasterCount() == 0 ? null : document.getSlideMasterAt(0).getLayoutIds();
        for (Slide slide : document.getSlides()) {
            // The test is on getMaster(), and only the first layout id of master 0 is used.
            if (slide.getMaster() == null && ids != null && ids.length > 0) {
                slide.setLayout((SlideLayout) document.getLayoutById(ids[0]));
            }
        }
    }

    /** A master's layouts follow the master's updates. */
    public void attachMasters(emo.doors.Document2 presentation) {
        for (int id : document.getMasterIds()) {
            if (document.getMasterById(id).needsRefresh()) {
                document.refreshMaster(id);
            }
        }
    }

    /** Attaches each notes page to its slide and the notes master; the notes body placeholder shows the slide's notes text. */
    public void attachNotes(emo.doors.Document2 presentation) {
        PlaceholderGroup group = document.findPlaceholderGroup();
        for (Slide slide : document.getSlides()) {
            // Looks up the notes page by slide id; slides without one are skipped.
            PlaceholderShape page = (PlaceholderShape) document.getObject(105, slide.getId());
            if (page != null) {
                page.bindData(slide);
                emo.interfaces.graphics.ISolidObject body = page.getShape(12);
                if (body != null && body.getDataByPointer() instanceof app.shape.content.ShapeTextData) {
                    String notes = ((app.shape.content.ShapeTextData) body.getDataByPointer()).getTextContent().getText();
                    // The notes text is read before the body's data is replaced, and one trailing
                    // newline is dropped, so "Hi\n" becomes "Hi". The body then shows the slide's
                    // own body text through a new TextBoxContent.
                    slide.getNotes().setText(notes.endsWith("\n") ? notes.substring(0, notes.length() - 1) : notes);
                    ((app.graphics.shape.SolidShape) body).setDataByPointer(new app.textbox.content.TextBoxContent(slide.getBodyText(), null,
                        document.getDocState(), null, 14));
                }
                // Without a notes master group, setOwner is skipped.
                if (group != null) {
                    page.setOwner(group);
                }
            }
        }
    }
}
