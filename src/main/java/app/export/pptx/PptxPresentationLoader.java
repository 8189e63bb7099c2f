/*
 * Reads a presentation package (presentation.xml with its masters, layouts, slides, notes,
 * comments, view, print and show properties) into the program's document model. Entry is either
 * openPresentation, which builds a fresh PackageContext and calls initialize, or load, which
 * reuses an existing context and expects the documents initialize creates. Both run one fixed
 * order: view properties, table styles, comment authors, presentation.xml, presentation
 * properties, then attaching styles, layouts, masters and notes, header/footer settings and field
 * text. Pages share state through maps keyed by page objects (themes, colour maps, layout owners,
 * placeholder text styles), so masters load before their layouts and layouts before the slides
 * that use them. clearState drops that state at the end, so initialize must run again before
 * another load.
 */
package app.export.pptx;

import emo.commonkit.DlgUtility;
import emo.commonkit.field.FieldNode;
import emo.commonkit.parse.NumberParser;
import emo.doors.ChartDocument;
import emo.doors.Document2;
import emo.doors.DocumentImpl;
import emo.doors.ResourceLib;
import emo.file.print.PrintSetup;
import emo.interfaces.graphics.IBaseShape;
import emo.interfaces.graphics.ISolidObject;
import emo.system.AppContext2;

import app.model.StyleIndexMap;
import office.common.show.BackgroundStyle;
import app.editor.style.ColorScheme;
import office.common.show.SlideField;
import app.model.show.SlideShow;
import app.config.AppConfig;
import office.draw.shapes.GroupShape;
import office.draw.shapes.ReviewItem;
import office.draw.shapes.SmartArtShape;
import app.graphics.shape.SolidShape;
import office.draw.smartart.SmartArtBinder;
import office.draw.smartart.SmartArtPainter;
import office.format.style.AttrUtils;
import app.shape.style.DocSettings;
import office.graphics.text.defaults.StyleDefaults;
import office.ooxml.ProgressTracker;
import office.ooxml.common.LanguageTable;
import office.ooxml.common.SlideRegistry;
import office.ooxml.errors.ErrorHandler;
import office.ooxml.kit.factory.DocumentFactory;
import office.ooxml.opc.OpcPackage;
import app.export.FormatLabels;
import office.ooxml.pptx.PackageContext;
import office.ooxml.pptx.PartRelations;
import office.ooxml.pptx.Theme;
import office.ooxml.pptx.shapes.ShapeHelper;
import office.ooxml.pptx.shapes.ShapeLoader;
import office.ooxml.pptx.shapes.ShapeStyles;
import office.ooxml.xml.XmlUtils;
import app.slideshow.document.DocumentContext;
import office.show.model.pages.CustomLayout;
import office.show.model.pages.NotesMaster;
import office.show.model.pages.NotesSlide;
import app.slide.placeholder.PageDocument;
import app.slide.model.DateFormats;
import app.slide.placeholder.Slide;
import app.slide.placeholder.SlideDocument;
import office.show.model.pages.SlideLayout;
import office.show.model.pages.SlideMaster;
import office.show.model.pages.TitleLayout;
import office.text.attr.DocPropertyReader;
import app.text.model.StyleAttrs;

import java.awt.Color;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.dom4j.Element;
import org.dom4j.Node;

public class PptxPresentationLoader {
    /**
     * Settings object for the whole presentation, created in initialize; view, print, show, slide
     * size, slide list and pen settings from every part end up here.
     */
    protected DocumentContext presProps;
    /**
     * Document opened in initialize (master or slide document by packType); every page built
     * through DocumentFactory is created under it.
     */
    protected ChartDocument slideDoc;
    /**
     * Master returned by slideDoc.getMaster(); it holds child tables addressed by a numeric kind
     * and index, such as fields (29), custom shows (81) and colour scheme lists (75).
     */
    protected ChartDocument masterDoc;
    private String slideName;
    /**
     * Model document taken from slideDoc in initialize and returned by openPresentation.
     */
    private Document2 presentation;
    /** 应用程序上下文 */
    private AppContext2 docContext;
    /** 页面基本文本属性 */
    private DocPropertyReader textAttrs;
    /** 格式设置 */
    private DocSettings styleProvider;
    /**
     * Reads package XML, resolves relationships and carries the current theme, colour map,
     * languages and style reader used while a page's shapes are parsed.
     */
    protected PackageContext packageContext;
    /** 母版索引 */
    private int masterIndex;
    /** 版式索引 */
    private int layoutCounter;

    /**
     * Relationships of the presentation part; master, notes master, handout master and slide ids
     * are resolved against it. Cleared by clearState.
     */
    private PartRelations presentationPart;
    /** 所有母版的版式索引 */
    private StyleIndexMap masterIdList = new StyleIndexMap();
    /** 版式索引 */
    private HashMap layoutIndexMap;
    /** 版式类型 */
    private StyleIndexMap layoutTypes;

    /**
     * Per-load shape state shared with the ShapeLoader and the timing builder; set in initialize
     * and nulled by clearState.
     */
    public ShapeContext shapeContext;

    private ShapeLoader shapeLoader;

    /**
     * Built lazily the first time a page has a timing element, and reset in clearState.
     */
    private PreviewControl timingBuilder;

    /**
     * Maps each sldIdLst r:id to the slide number it was given; loadCustomShows turns custom show
     * entries into slide numbers through it.
     */
    private HashMap slideIdByRelId;
    /**
     * Maps each slide part path to its 0-based slide number; applySlideFields resolves
     * slide-number fields through it.
     */
    private HashMap slideIndexByPart;
    /**
     * Comment authors keyed by their parsed id; filled by loadCommentAuthors and read by
     * loadSlideComments, so authors must load before the slide list.
     */
    private HashMap commentAuthorById;

    /**
     * Custom show id attribute to the index under which the show was stored in masterDoc's kind-81
     * table; read by the showPr custShow entry and by applySlideFields. clearState leaves it in
     * place.
     */
    private HashMap customShowIdMap;
    private SlideShow currentCustomShow;
    private int customShowCounter;
    private Vector customShowSlides;
    /**
     * Distinct embedded-part paths in first-seen order; the index returned by getEmbeddedIndex is
     * a position in this vector, and the whole vector is handed to DocumentFactory.applyPaths.
     */
    public Vector embedPaths;

    /**
     * Slide part paths marked collapsed in the outline view properties; their shape parsing runs
     * with the shape context suspended.
     */
    protected Vector collapsedSlidePaths;
    /**
     * Theme per page object; pages without their own theme relationship inherit from their layout,
     * master or notes owner through this map.
     */
    private HashMap themeByObject;
    /**
     * Colour map per page object, possibly null; pages with a masterClrMapping look up their
     * layout's, master's or owner's entry here.
     */
    private HashMap colorMapByObject;
    /**
     * Slide layout to its owning master, filled in createLayout; getOtherTextStyle uses it to find
     * the master's otherStyle list.
     */
    private HashMap layoutOwners;
    /**
     * Style vectors returned by the style reader for placeholder shapes, keyed by the shape; slide
     * and notes placeholders merge the entry of the matching master-side shape.
     */
    private HashMap placeholderTextStyles;
    /**
     * otherStyle lists from a page's txStyles, keyed by that page.
     */
    private HashMap otherTextStyles;
    /**
     * Nine entries indexed by level (0-8), filled only from the presentation-wide
     * defaultTextStyle; each holds the element the style reader returned for that level, or null.
     */
    private Vector defaultTextStyles;
    /**
     * Font style vectors built from defaultTextStyles, cached per theme so each theme builds them
     * once.
     */
    private HashMap defaultTextStyleCache;
    /**
     * Next slide number to hand out, 0-based; also the slide count passed for a slide range and
     * the slide index given to comments.
     */
    private int slideCounter;
    /**
     * Parsed table styles by styleId, built on demand from tableStyleElements.
     */
    private HashMap tableStyleCache;
    private HashMap tableStyleElements;
    /**
     * Slides counted so far for the progress bar; reset by clearState.
     */
    public int progressSteps;
    /**
     * Relationships of the page whose shapes are being parsed; set in addShapes before the shape
     * loader starts.
     */
    public PartRelations currentPart;
    /**
     * Gate for detectDateSlot: a layout is checked for a date placeholder only while this is true,
     * and the first hit sets it false.
     */
    private boolean dateSlotPending;
    
    public PptxPresentationLoader(){
    }
    /**
     * Stores the context and slide name only; initialize must still run to create the documents
     * before load is called.
     */
    public PptxPresentationLoader(PackageContext presctx,String slideName){
    	this.packageContext = presctx;
        this.slideName = slideName;
    }

    /**
     * 使用已有的包上下文加载演示文稿
     */
    public void load(int mode) {
        // Any exception from a step stops the remaining steps, is reported, and clearState still
        // runs in the finally block.
        try {
            // Mode 1 first hands the package source to the document: sourceType 1 with a source
            // sets it, sourceType 2 marks the document new, other values change nothing.
            if(mode == 1) {
                if(packageContext.sourceType == 1 && packageContext.source != null) {
                    presentation.setSource(packageContext.source);
                } else if(packageContext.sourceType == 2) {
                    presentation.setNewDocument(true);
                }
            }
            // Unlike openPresentation, the presentation relationships come from the context's own
            // presentation path.
            presentationPart = packageContext.getRelations(packageContext.presentationPath);
            // View properties come first because loadSlideList reads the view mode and addShapes
            // reads the collapsed slide paths they set.
            loadViewProps();
            loadTableStyles();
            // Authors must exist before slides load, since each slide's comments look up their
            // author by id.
            loadCommentAuthors();
            loadPresentationXml();
            // Presentation properties follow presentation.xml because a showPr custShow entry
            // needs customShowIdMap and a slide range needs the final slide count.
            loadPresProps();
            // Embedded paths gathered while slides were parsed are handed over only once every
            // page has been read.
            DocumentFactory.applyPaths(presProps, embedPaths);
            packageContext.attachStyles(presentation);
            packageContext.attachLayouts(presentation);
            packageContext.attachMasters(presentation);
            packageContext.attachNotes(presentation);
            // Header/footer and field values are written after all pages exist, since they read
            // masters, layouts and the slide and show maps.
            applyHeaderFooter();
            applySlideFields();
        }
        catch(Exception e) {
            ErrorHandler.report(e);
        }
        finally {
            clearState();
        }
    }

    /**
     * 打开ppt/presentation.xml，及所有的Slide
     */
    public Document2 openPresentation(OpcPackage pack, AppContext2 docContext, int packType, String slideName) {
    	// Runs the same steps as load with no surrounding try, so clearState is reached only when
    	// every step returns normally.
    	this.slideName = slideName;
    	// The context is built before initialize because initialize hands it to the ShapeLoader
    	// and sets its languages and styles.
    	this.packageContext = new PackageContext(pack, docContext, slideName);
    	initialize(docContext, packType);
    	// Relationships here come from the package itself rather than a stored presentation path.
    	presentationPart = pack.getRelations();
        loadViewProps();
        loadTableStyles();
        loadCommentAuthors();
        loadPresentationXml();
        loadPresProps();
        DocumentFactory.applyPaths(presProps, embedPaths);
        packageContext.attachStyles(presentation);
        packageContext.attachLayouts(presentation);
        packageContext.attachMasters(presentation);
        packageContext.attachNotes(presentation);
        applyHeaderFooter();
        applySlideFields();
        clearState();
        return presentation;
	}
    /**
     * 初始化文档对象
     * @param docContext 应用程序上下文
     * @param packType 为 1 时打开母版文档，否则打开幻灯片文档
     * @return 演示文稿文档
     */
    public Document2 initialize(AppContext2 docContext, int packType) {
    	// Creates the documents, settings and shape helpers that every later step uses; all of
    	// them are per-load and are dropped again by clearState.
    	this.docContext = docContext;
    	// packType 1 opens a master document; any other value opens a slide document.
    	slideDoc = packType == 1 ? docContext.getDocFactory().openMasterDoc(slideName) : docContext.getDocFactory().openSlideDoc(slideName);
        masterDoc = slideDoc.getMaster();
        presentation = slideDoc.getDocument();
        presProps = DocumentFactory.createContext(slideDoc);
        // Editor display defaults are set before any part is read; the view and presentation
        // property parts may later change some of them.
        presProps.setAutoLayout(false);
        presProps.setPrinting(false);
        presProps.setCommentsVisible(false);
        presProps.setRulersVisible(false);
        presProps.setGuidesVisible(true);
        styleProvider = DocumentFactory.createSettings(slideDoc, presProps);
        // In compatibility mode the settings object applies its own defaults on top of the values
        // just set.
        if(AppContext2.compatMode) {
            presProps.applyDefaults();
        }
        // Text attribute helper used for every level, size, language and font set on StyleAttrs
        // objects during the load.
        textAttrs = styleProvider.getTextAttrs();
        shapeContext = new ShapeContext(styleProvider, slideDoc, 29);
        // The loader passes itself so the ShapeLoader can call back into addShape and the public
        // style helpers while parsing shape trees.
        shapeLoader = new ShapeLoader(masterDoc, styleProvider, packageContext, this, shapeContext);
        // Default, East Asian and complex-script languages; a lang on the presentation default
        // text style may replace the default later.
        packageContext.languages().setDefaultLang("EN-US");
        packageContext.languages().setEastAsianLang("ZH-CN");
        packageContext.languages().setComplexLang("ar-SA");
        // Style reader initialised with the same document, settings and shape context the shapes
        // will be built with.
        packageContext.styles().initStyles(slideDoc, styleProvider, shapeContext);
        return presentation;
	}
    
    /**
     * Slides take the header and footer settings that the hf element put on their master or that their own
     * placeholders show, the date of their date placeholder (else their master's), and the text of their footer
     * placeholder (else their master's), as the header and footer dialog reads them.
     */
    private void applyHeaderFooter() {
        for(Slide slide : presProps.getSlides()) {
            // A slide without a layout is skipped, since its master is reached only through the
            // layout.
            if(slide.getLayout() == null)
                continue;
            SlideMaster m = slide.getLayout().getMaster();
            // Kind 6 is the date placeholder: the slide's own date settings are used when it holds
            // one, else its master's. For example, a slide with no date placeholder under a master
            // with auto-update on reports the master's format and language indexes.
            app.slide.placeholder.Document2 date = slide.hasShape(6) ? slide : m;
            // Each of the three flags is on when the master enables it or the slide holds the
            // matching placeholder (6, 7 or 8); fixed text is passed only for a non-updating date.
            slide.setHeaderFooter(m.isDateEnabled() || slide.hasShape(6), date.isAutoUpdate(), date.getFormatIndex(), date.getLanguageIndex(),
                date.isAutoUpdate() ? null : date.getFixedText(), m.isNumberShown() || slide.hasShape(7), m.isFooterShown() || slide.hasShape(8),
                text(slide.hasShape(8) ? slide.getShape(8) : m.getShape(8)), false, null);
        }
    }

    /** Text of a placeholder ("" for none). */
    private static String text(ISolidObject shape) {
        // Null shape, or data that is not text data, yields the empty string.
        Object text = shape == null ? null : shape.getDataByPointer();
        return text instanceof app.shape.content.ShapeTextData ? ((app.shape.content.ShapeTextData)text).getTextContent().getText() : "";
    }

    /**
     * A slide's or slide master's date placeholder holding a datetime field is auto-updated: the field's number names
     * the format (from 1), its lang the language. Otherwise its date is fixed.
     */
    private static void readDate(SlideDocument slide, Element txBody) {
        // Only the first field whose type starts with "datetime" counts; later paragraphs are not
        // read after it.
        for(Object p : txBody.elements("p")) {
            Element field = ((Element)p).element("fld");
            if(field != null && field.attributeValue("type", "").startsWith("datetime")) {
                String lang = field.element("rPr") == null ? null : field.element("rPr").attributeValue("lang");
                // The type text after "datetime" is parsed with 1 as fallback and made 0-based, so
                // "datetime3" gives format index 2.
                slide.setHeaderFooter(slide.isDateEnabled(), true, NumberParser.parseInt(field.attributeValue("type").substring(8), 1) - 1,
                    Math.max(0, java.util.Arrays.asList(DateFormats.LANGUAGE_TAGS).indexOf(lang)), null, slide.isNumberShown(),
                    slide.isFooterShown(), slide.getFooterText(), slide.isHeaderShown(), null);
                return;
            }
        }
        // Without a datetime field the date is treated as fixed and its text is later taken by
        // placeholderField.
        slide.setDateAuto(false);
    }

    /**
     * A slide's or slide master's date placeholder, and a slide's, layout's or master's footer placeholder, holds its text (even
     * an empty one) in a date or footer field run, as the program builds it, so that the page's settings decide what it shows and
     * saves; a fixed date is the page's fixed text, a footer the page's footer text.
     */
    private static void placeholderField(SlideDocument page, ISolidObject shape) {
        // The shape must carry text data, or the cast fails; addShape calls this only for date and
        // footer placeholders that have a body.
        app.text.model.TextContent text = ((app.shape.content.ShapeTextData)shape.getDataByPointer()).getTextContent();
        String shown = text.getText();
        // Kind 6 is a date placeholder; every other kind passed here is handled as a footer.
        boolean date = shape.getPlaceHolderType() == 6;
        // A footer always records its shown text as the page's footer text; a date records it as
        // fixed text only when not auto-updated, because readDate already set the field format for
        // an auto date.
        if(!date || !page.isAutoUpdate())
            page.setHeaderFooter(page.isDateEnabled(), page.isAutoUpdate(), page.getFormatIndex(), page.getLanguageIndex(), date ? shown : null,
                page.isNumberShown(), page.isFooterShown(), date ? page.getFooterText() : shown, page.isHeaderShown(), null);
        // The text is emptied and then rebuilt as one run holding the old text with the first
        // run's attributes, so a footer reading "Draft" becomes a single field run "Draft".
        text.setText("");
        List<app.text.model.TextRun> runs = text.getParagraphs().get(0).getRuns();
        runs.add(0, new app.text.model.TextRun(shown, runs.get(0).getAttrs()));
        // The field attribute marks the run as a date field (4) or footer field (1), so the page
        // settings rather than the typed text decide what it shows.
        runs.get(0).setAttr(app.shape.style.PropAccess.FIELD, date ? 4 : 1);
    }

    /** 加载完成后回填自定义放映名称和幻灯片编号域 */
    private void applySlideFields() {
        // Registers the shape context's root id with the settings before the field table is
        // walked.
        SlideRegistry.register(shapeContext.getRootId(), styleProvider);
        // Walks the master's kind-29 table, which holds every field created while pages were
        // parsed.
        int count = masterDoc.getChildCount(29);
        for(int index = 0; index < count; index++) {
            SlideField field = (SlideField)masterDoc.getChild(29, index);
            if(field != null) {
                // Type-6 fields name a custom show: the key goes through customShowIdMap to the
                // show's index in the kind-81 table and the show's name becomes the field and node
                // text.
                if(field.getType() == 6) {
                    Integer showId = (Integer)customShowIdMap.get(field.getKey());
                    if(showId != null) {
                        SlideShow show = (SlideShow)masterDoc.getChild(81, showId.intValue());
                        if(show != null) {
                            String name = show.getName();
                            field.setText(name);
                            FieldNode node = field.getNode();
                            if(node != null) {
                                node.setText(name);
                                // The node is updated after its text is set so the displayed value
                                // follows the name.
                                node.update(docContext, 1, name);
                            }
                        }
                    }
                } else if(field.getType() == 7) {
                    // Type-7 fields hold a slide part path; its 0-based slide number becomes both
                    // the index and the text, so the third slide in sldIdLst shows "2".
                    Integer slideNum = (Integer)slideIndexByPart.get(field.getKey());
                    if(slideNum != null) {
                        field.setIndex(slideNum);
                        field.setText(slideNum.toString());
                        FieldNode node = field.getNode();
                        if(node != null) {
                            node.setIndex(slideNum);
                            node.update(docContext, 1, slideNum.toString());
                        }
                    }
                }
            }
        }
        // The master is released only after every field has been updated.
        ErrorHandler.release(masterDoc);
    }

    /**
     * 加载评论作者
     */
    private void loadCommentAuthors() {
        // The authors part is optional; without it every comment keeps an empty author.
        Element root = packageContext.readXml(packageContext.basePath + "ppt/commentAuthors.xml");
        if(root == null)
            return;
        List authorList = root.elements();
        int count = authorList.size();
        for(int i = 0; i < count; i++) {
            Element element = (Element)authorList.get(i);
            // Children are matched by local name without case; other elements are ignored.
            if("cmAuthor".equalsIgnoreCase(element.getName())) {
            	ReviewItem reviewItem = new ReviewItem();
                String id = element.attributeValue("id");
                if(XmlUtils.hasText(id)) {
                    if(commentAuthorById == null) {
                        commentAuthorById = new HashMap();
                    }
                    // The id is parsed with fallback 1; an author without id text is built but
                    // never registered, and a repeated id replaces the earlier author.
                    commentAuthorById.put(Integer.valueOf(NumberParser.parseInt(id, 1)), reviewItem);
                }
                String name = element.attributeValue("name");
                if(XmlUtils.hasText(name)) {
                	reviewItem.setName(name);
                }
                String initials = element.attributeValue("initials");
                if(XmlUtils.hasText(initials)) {
                	reviewItem.setInitials(initials);
                }
                String lastIdx = element.attributeValue("lastIdx");
                if(XmlUtils.hasText(lastIdx)) {
                	// lastIdx falls back to 0 when it does not parse.
                	reviewItem.setLastIndex(NumberParser.parseInt(lastIdx, 0));
                }
            }
        }
    }

    /** 典型的值：ppt/presentation.xml */
    private void loadPresentationXml() {
        try {
            // Each step here reads one child of the presentation root; an exception anywhere skips
            // the rest of the file.
            Element root = packageContext.readXml(packageContext.presentationPath);
            if(root == null)
                return;
            Node defTxtStyleElement = XmlUtils.findChild(root, "defaultTextStyle");
            // The default text style is read first at level 1, so slots 1-8 and defaultTextStyles
            // exist before any master's shapes ask for them.
            if(defTxtStyleElement != null) {
                loadDefaultTextStyle((Element)defTxtStyleElement, 1, presentationPart);
            }
            // A further base style with level 1 and 18 pt is stored in slot 9, just past the eight
            // slots filled from defaultTextStyle.
            StyleAttrs attrs = new StyleAttrs(StyleDefaults.base);
            textAttrs.setLevel(attrs, 1);
            textAttrs.setFontSize(attrs, 18F);
            DocumentFactory.setTextStyle(masterDoc, 9, attrs);
            Node sldMasterIdLstElement = XmlUtils.findChild(root, "sldMasterIdLst");
            // Masters, with all their layouts, load before the slide list so layoutIndexMap can
            // resolve each slide's layout relationship.
            if(sldMasterIdLstElement != null) {
                loadSlideMasters((Element)sldMasterIdLstElement);
            }
            Node notesMasterIdLstElement = XmlUtils.findChild(root, "notesMasterIdLst");
            if(notesMasterIdLstElement != null) {
                Node notesMasterIdElement = XmlUtils.findChild(notesMasterIdLstElement, "notesMasterId");
                if(notesMasterIdElement != null) {
                    // The notes master loads as page id 0 with page type 3; only the first
                    // notesMasterId entry is used.
                    String notesMasterPath = packageContext.resolveRelation(presentationPart, packageContext.getRelId((Element)notesMasterIdElement, "r:id"), "application/vnd.openxmlformats-officedocument.presentationml.notesMaster+xml", 0);
                    loadSlide(notesMasterPath, 0, 3, null);
                }
            }
            Node handOutMasterIdLstElement = XmlUtils.findChild(root, "handoutMasterIdLst");
            if(handOutMasterIdLstElement != null) {
                Node handOutMasterIdElement = XmlUtils.findChild(handOutMasterIdLstElement, "handoutMasterId");
                if(handOutMasterIdElement != null) {
                	String handOutMasterPath = packageContext.resolveRelation(presentationPart, packageContext.getRelId((Element)handOutMasterIdElement, "r:id"), "application/vnd.openxmlformats-officedocument.presentationml.handoutMaster+xml", 0);
                    // The handout master loads as page id 1 with page type 2; only the first entry
                    // is used.
                    loadSlide(handOutMasterPath, 1, 2, null);
                }
            }
            String firstSldNum = root.attributeValue("firstSlideNum");
            if(XmlUtils.hasText(firstSldNum)) {
                // The first slide number is clamped to 0..9999, so 12000 becomes 9999 and -3
                // becomes 0.
                int num = NumberParser.parseInt(firstSldNum, 1);
                if(num > 9999)
                    num = 9999;
                else if(num < 0)
                    num = 0;
                presProps.setFirstSlideNumber(num);
            }
            // The flag is on unless the attribute is exactly "0"; XOR with true negates the
            // comparison.
            presProps.setShowSpecialOnTitle("0".equals(root.attributeValue("showSpecialPlsOnTitleSld")) ^ true);
            Element sldSz = root.element("sldSz");
            if(sldSz != null) {
                // Slide size is converted from EMU to points (12700 EMU per point) and stored
                // times 1000; the fallback 9144000 x 6858000 becomes 720000 x 540000.
                float width = NumberParser.parseFloat(sldSz.attributeValue("cx"), 9144000F) / 12700F;
                presProps.setSlideWidth((int)(width * 1000F));
                float height = NumberParser.parseFloat(sldSz.attributeValue("cy"), 6858000F) / 12700F;
                presProps.setSlideHeight((int)(height * 1000F));
                String pageSizeStr = sldSz.attributeValue("type");
                if(XmlUtils.hasText(pageSizeStr)) {
                    // The type name's position in FormatLabels.slideSizeNames becomes the paper
                    // size code; an unknown name leaves the page setup unchanged.
                    for(int i = 0; i < FormatLabels.slideSizeNames.length; i++)
                        if(FormatLabels.slideSizeNames[i].equalsIgnoreCase(pageSizeStr)) {
                            PrintSetup.getPageSetup(presentation, slideDoc, 2).setPaperSize((byte)i);
                            break;
                        }

                }
            }
            // These children are read in document order; only elements count, other node types are
            // skipped.
            List elementList = root.content();
            if(elementList != null) {
                int count = elementList.size();
                for(int i = 0; i < count; i++) {
                    Node node = (Node)elementList.get(i);
                    if(node.getNodeType() != 1)
                        continue;
                    Element element = (Element)node;
                    String elementName = element.getName();
                    if("sldIdLst".equalsIgnoreCase(elementName)) {
                        loadSlideList(element);
                        continue;
                    }
                    if("notesSz".equalsIgnoreCase(elementName)) {
                        int width = NumberParser.parseInt(element.attributeValue("cx"), 6858000);
                        int height = NumberParser.parseInt(element.attributeValue("cy"), 9144000);
                        // Portrait notes are switched on only when the stored width exceeds the
                        // height; the fallbacks 6858000 x 9144000 leave the setting unchanged.
                        if(width > height)
                            presProps.setNotesPortrait(true);
                        continue;
                    }
                    if("kinsoku".equalsIgnoreCase(elementName))
                        loadKinsoku(element);
                }

            }
            Node custShowLstElement = XmlUtils.findChild(root, "custShowLst");
            // Custom shows are read after sldIdLst has filled slideIdByRelId, which turns their
            // slide entries into slide numbers.
            if(custShowLstElement != null) {
                loadCustomShows((Element)custShowLstElement);
            }
            // Pen defaults to red with no scheme index; a penClr in the presentation properties,
            // read later, may replace them.
            presProps.setPenColor(Color.red);
            presProps.setPenIndex(-1);
        }
        catch(Exception e) {
            ErrorHandler.report(e);
        }
    }

    /** 典型的值：ppt/presProps.xml */
    private void loadPresProps() {
        try {
            // The part is optional; without it print, show and recent-colour settings keep their
            // defaults. Tags are compared with exact case here.
            Element root = packageContext.readXml(packageContext.basePath + "ppt/presProps.xml");
            if(root == null)
                return;
            List elementList = root.elements();
            int count = elementList.size();
            for(int i = 0; i < count; i++) {
                Element element = (Element)elementList.get(i);
                String tag = element.getName();
                if("prnPr".equals(tag)) {
                    loadPrintProps(element);
                    continue;
                }
                if("showPr".equals(tag)) {
                    loadShowProps(element);
                    continue;
                }
                if("clrMru".equals(tag))
                    loadRecentColors(element);
            }

        }
        catch(Exception e) {
            ErrorHandler.report(e);
        }
    }

    private void loadPrintProps(Element element) {
        // Any prnPr element turns printing settings on, even with no attributes.
        presProps.setPrintEnabled(true);
        String prnWhat = element.attributeValue("prnWhat");
        if(XmlUtils.hasText(prnWhat)) {
            // Handout layouts of 2, 3 and 6 per page map to 1, 2 and 3, notes to 4 and outline to
            // 5; other values leave the current choice.
            if("handouts2".equalsIgnoreCase(prnWhat))
                presProps.setPrintWhat(1);
            else
            if("handouts3".equalsIgnoreCase(prnWhat))
                presProps.setPrintWhat(2);
            else
            if("handouts6".equalsIgnoreCase(prnWhat))
                presProps.setPrintWhat(3);
            else
            if("notes".equalsIgnoreCase(prnWhat))
                presProps.setPrintWhat(4);
            else
            if("outline".equalsIgnoreCase(prnWhat))
                presProps.setPrintWhat(5);
        }
        String clrMode = element.attributeValue("clrMode");
        if(XmlUtils.hasText(clrMode)) {
            // gray maps to 1 and bw to 2; any other mode leaves the colour mode unchanged.
            if("gray".equalsIgnoreCase(clrMode))
                presProps.setColorMode(1);
            else
            if("bw".equalsIgnoreCase(clrMode))
                presProps.setColorMode(2);
        }
        String hiddenSlides = element.attributeValue("hiddenSlides");
        // Each of these three flags is set only for exactly "1"; other values leave the setting as
        // it was.
        if(XmlUtils.hasText(hiddenSlides) && "1".equals(hiddenSlides))
            presProps.setHiddenSlides(true);
        String scaleToFitPaper = element.attributeValue("scaleToFitPaper");
        if(XmlUtils.hasText(scaleToFitPaper) && "1".equals(scaleToFitPaper))
            presProps.setScaleToFit(true);
        String frameSlides = element.attributeValue("frameSlides");
        if(XmlUtils.hasText(frameSlides) && "1".equals(frameSlides))
            presProps.setFrameSlides(true);
    }

    private void loadRecentColors(Element element) {
        List elementList = element.content();
        if(elementList != null) {
            // Ten slots, filled in order by the srgbClr elements; other nodes (text between elements)
            // are skipped. Slots without an srgbClr stay 0.
            int clrMruArray[] = new int[10];
            int count = elementList.size();
            int slot = 0;
            for(int i = 0; i < count && slot < 10; i++) {
                Node color = (Node)elementList.get(i);
                if(color.getNodeType() == 1 && "srgbClr".equalsIgnoreCase(color.getName())) {
                    String val = ((Element)color).attributeValue("val");
                    if(XmlUtils.hasText(val))
                        clrMruArray[slot] = packageContext.toColor(val).getRGB();
                    slot++;
                }
            }
            // The array is always ten long, even when the element has fewer colours.
            presProps.setColorMru(clrMruArray);
        }
    }

    /** 典型的值：ppt/tableStyles.xml */
    private void loadTableStyles() {
        try {
            Element root = packageContext.readXml(packageContext.basePath + "ppt/tableStyles.xml");
            if(root == null)
                return;
            // Only the raw elements are kept here; getTableStyle parses a style the first time it
            // is asked for.
            List elementList = root.content();
            if(elementList != null) {
                int count = elementList.size();
                for(int i = 0; i < count; i++) {
                    Node node = (Node)elementList.get(i);
                    if(node.getNodeType() == 1) {
                        Element element = (Element)node;
                        if("tblStyle".equalsIgnoreCase(element.getName())) {
                            String styleId = element.attributeValue("styleId");
                            if(XmlUtils.hasText(styleId)) {
                                if(tableStyleElements == null) {
                                    tableStyleElements = new HashMap();
                                }
                                // A repeated styleId keeps the later element.
                                tableStyleElements.put(styleId, element);
                            }
                        }
                    }
                }

            }
        }
        catch(Exception e) {
            ErrorHandler.report(e);
        }
    }

    /**
     * Returns the parsed style for an id, or null when the id is unknown or no table style part
     * was read. The same instance is handed to every caller of that id, with the caller's masks
     * applied to it each time.
     */
    public FunctionSource getTableStyle(String styleId, boolean masks[]) {
        FunctionSource fn = null;
        if(tableStyleCache != null) {
            fn = (FunctionSource)tableStyleCache.get(styleId);
            if(fn != null) {
                fn.applyMasks(masks);
                return fn;
            }
        }
        if(tableStyleElements != null) {
            Element element = (Element)tableStyleElements.get(styleId);
            if(element != null) {
                // First request for this id: the stored element is parsed with the given masks and
                // cached for later calls.
                fn = new FunctionSource(element, styleProvider, packageContext, masks);
                if(tableStyleCache == null) {
                    tableStyleCache = new HashMap();
                }
                tableStyleCache.put(styleId, fn);
                return fn;
            }
        }
        return null;
    }

    private void loadAlternateTransition(Element element, PartRelations part, SlideDocument slide) {
        // Only the Choice branch is read, and only a transition directly inside it; Fallback
        // content is ignored.
        Element choice = element.element("Choice");
        if(choice == null)
            return;
        Element transition = choice.element("transition");
        if(transition == null) {
            return;
        } else {
            loadTransition(transition, part, slide);
            return;
        }
    }

    private void loadTransition(Element element, PartRelations part, SlideDocument slide) {
        // med maps to speed 1 and slow to 0; a missing spd gives 2, while other text such as fast
        // leaves the speed unchanged.
        String speed = element.attributeValue("spd");
        if(XmlUtils.hasText(speed)) {
            if("med".equalsIgnoreCase(speed))
                slide.setTransitionSpeed(1);
            else
            if("slow".equalsIgnoreCase(speed))
                slide.setTransitionSpeed(0);
        } else {
            slide.setTransitionSpeed(2);
        }
        String advClick = element.attributeValue("advClick");
        if(XmlUtils.hasText(advClick))
            slide.setAdvanceOnClick(false);
        else
            slide.setAdvanceOnClick(true);
        String advTm = element.attributeValue("advTm");
        // Any advTm turns timed advance on; the time is set only when the parsed value is
        // non-zero, so "0" keeps the previous time.
        if(XmlUtils.hasText(advTm)) {
            slide.setAdvanceAfterTime(true);
            if(NumberParser.parseInt(advTm, 0) != 0)
                slide.setAdvanceTime(NumberParser.parseInt(advTm, 1000));
        } else {
            slide.setAdvanceAfterTime(false);
        }
        // Sound mode and effect are reset first, so a transition without a sound or effect child
        // ends with both at 0.
        slide.setSoundMode(0);
        slide.setTransitionEffect(0);
        List elementList = element.content();
        if(elementList == null)
            return;
        int count = elementList.size();
        for(int i = 0; i < count; i++) {
            Node node = (Node)elementList.get(i);
            if(node.getNodeType() != 1)
                continue;
            Element child = (Element)node;
            String name = child.getName();
            // sndAc with endSnd sets sound mode 1 and skips any start sound in the same element.
            if("sndAc".equalsIgnoreCase(name)) {
                Node endSndElement = XmlUtils.findChild(child, "endSnd");
                if(endSndElement != null) {
                    slide.setSoundMode(1);
                    continue;
                }

                Node stSndElement = XmlUtils.findChild(child, "stSnd");
                if(stSndElement == null)
                    continue;
                Node sndElement = XmlUtils.findChild(stSndElement, "snd");
                if(sndElement != null) {
                    // getEmbeddedIndex returns -1 when snd has no embed attribute, and then the
                    // sound index is left unchanged.
                    int soundIndex = getEmbeddedIndex((Element)sndElement, part);
                    if(soundIndex != -1)
                        slide.setSoundIndex(soundIndex);
                }
                if(stSndElement.getNodeType() != 1)
                    continue;
                String loop = ((Element)stSndElement).attributeValue("loop");
                // Only loop "1" turns looping on.
                if("1".equals(loop))
                    slide.setSoundLoop(true);
                continue;
            }
            // Effect elements are matched by name against FormatLabels.transitionNames; each
            // matching child overwrites the effect, so the last recognised child wins.
            if(FormatLabels.transitionNames[0].equalsIgnoreCase(name)) {
                String thruBlk = child.attributeValue("thruBlk");
                // thruBlk "1" picks the through-black variant (21); anything else gives 20.
                if("1".equals(thruBlk))
                    slide.setTransitionEffect(21);
                else
                    slide.setTransitionEffect(20);
                continue;
            }
            if(FormatLabels.transitionNames[1].equalsIgnoreCase(name)) {
                String thruBlk = child.attributeValue("thruBlk");
                if("1".equals(thruBlk))
                    slide.setTransitionEffect(18);
                else
                    slide.setTransitionEffect(17);
                continue;
            }
            // From here on the direction attributes are compared with entries of
            // FormatLabels.directionNames, and an unmatched or missing direction takes the last
            // code of each chain.
            if(FormatLabels.transitionNames[2].equalsIgnoreCase(name))
                slide.setTransitionEffect(19);
            else
            if(FormatLabels.transitionNames[3].equalsIgnoreCase(name)) {
                String dir = child.attributeValue("dir");
                if(FormatLabels.directionNames[0].equals(dir))
                    slide.setTransitionEffect(54);
                else
                if(FormatLabels.directionNames[2].equals(dir))
                    slide.setTransitionEffect(56);
                else
                if(FormatLabels.directionNames[3].equals(dir))
                    slide.setTransitionEffect(57);
                else
                    slide.setTransitionEffect(55);
            } else
            if(FormatLabels.transitionNames[4].equalsIgnoreCase(name))
                slide.setTransitionEffect(48);
            else
            if(FormatLabels.transitionNames[5].equalsIgnoreCase(name)) {
                String dir = child.attributeValue("dir");
                // Eight directions map to 40-47; for example directionNames[4] gives 44 and a
                // missing dir gives 41.
                if(FormatLabels.directionNames[0].equals(dir))
                    slide.setTransitionEffect(40);
                else
                if(FormatLabels.directionNames[2].equals(dir))
                    slide.setTransitionEffect(42);
                else
                if(FormatLabels.directionNames[3].equals(dir))
                    slide.setTransitionEffect(43);
                else
                if(FormatLabels.directionNames[4].equals(dir))
                    slide.setTransitionEffect(44);
                else
                if(FormatLabels.directionNames[5].equals(dir))
                    slide.setTransitionEffect(45);
                else
                if(FormatLabels.directionNames[6].equals(dir))
                    slide.setTransitionEffect(46);
                else
                if(FormatLabels.directionNames[7].equals(dir))
                    slide.setTransitionEffect(47);
                else
                    slide.setTransitionEffect(41);
            } else
            if(FormatLabels.transitionNames[6].equalsIgnoreCase(name)) {
                String dir = child.attributeValue("dir");
                // directionNames[8] gives 3; any other direction gives 4.
                if(FormatLabels.directionNames[8].equals(dir))
                    slide.setTransitionEffect(3);
                else
                    slide.setTransitionEffect(4);
            } else
            if(FormatLabels.transitionNames[7].equalsIgnoreCase(name)) {
                // spokes 1, 2, 3 and 8 map to 49, 50, 51 and 53; any other count, or none (-1),
                // gives 52.
                int spokes = NumberParser.parseInt(child.attributeValue("spokes"), -1);
                if(spokes == 1)
                    slide.setTransitionEffect(49);
                else
                if(spokes == 2)
                    slide.setTransitionEffect(50);
                else
                if(spokes == 3)
                    slide.setTransitionEffect(51);
                else
                if(spokes == 8)
                    slide.setTransitionEffect(53);
                else
                    slide.setTransitionEffect(52);
            } else
            if(FormatLabels.transitionNames[8].equalsIgnoreCase(name)) {
                String dir = child.attributeValue("dir");
                String orient = child.attributeValue("orient");
                // Direction and orientation together pick one of four codes: directionNames[8]
                // with vert gives 34, directionNames[8] otherwise 32, else vert 35 and otherwise
                // 33.
                if(FormatLabels.directionNames[8].equalsIgnoreCase(dir)) {
                    if("vert".equalsIgnoreCase(orient))
                        slide.setTransitionEffect(34);
                    else
                        slide.setTransitionEffect(32);
                } else
                if("vert".equalsIgnoreCase(orient))
                    slide.setTransitionEffect(35);
                else
                    slide.setTransitionEffect(33);
            } else
            if(FormatLabels.transitionNames[9].equalsIgnoreCase(name)) {
                String dir = child.attributeValue("dir");
                // Only three directions are distinguished here (36, 38, 39); every other value
                // gives 37.
                if(FormatLabels.directionNames[4].equals(dir))
                    slide.setTransitionEffect(36);
                else
                if(FormatLabels.directionNames[6].equals(dir))
                    slide.setTransitionEffect(38);
                else
                if(FormatLabels.directionNames[7].equals(dir))
                    slide.setTransitionEffect(39);
                else
                    slide.setTransitionEffect(37);
            } else
            if(FormatLabels.transitionNames[10].equalsIgnoreCase(name))
                slide.setTransitionEffect(29);
            else
            if(FormatLabels.transitionNames[11].equalsIgnoreCase(name))
                slide.setTransitionEffect(30);
            else
            if(FormatLabels.transitionNames[12].equalsIgnoreCase(name))
                slide.setTransitionEffect(31);
            else
            if(FormatLabels.transitionNames[13].equalsIgnoreCase(name))
                slide.setTransitionEffect(22);
            else
            if(FormatLabels.transitionNames[14].equalsIgnoreCase(name)) {
                String dir = child.attributeValue("dir");
                if(FormatLabels.directionNames[0].equals(dir))
                    slide.setTransitionEffect(23);
                else
                if(FormatLabels.directionNames[2].equals(dir))
                    slide.setTransitionEffect(25);
                else
                if(FormatLabels.directionNames[3].equals(dir))
                    slide.setTransitionEffect(26);
                else
                    slide.setTransitionEffect(24);
            } else
            if(FormatLabels.transitionNames[15].equalsIgnoreCase(name)) {
                String dir = child.attributeValue("dir");
                // Same eight-way direction pattern as above with codes 9-16; a missing dir gives
                // 10.
                if(FormatLabels.directionNames[0].equals(dir))
                    slide.setTransitionEffect(9);
                else
                if(FormatLabels.directionNames[2].equals(dir))
                    slide.setTransitionEffect(11);
                else
                if(FormatLabels.directionNames[3].equals(dir))
                    slide.setTransitionEffect(12);
                else
                if(FormatLabels.directionNames[4].equals(dir))
                    slide.setTransitionEffect(13);
                else
                if(FormatLabels.directionNames[5].equals(dir))
                    slide.setTransitionEffect(14);
                else
                if(FormatLabels.directionNames[6].equals(dir))
                    slide.setTransitionEffect(15);
                else
                if(FormatLabels.directionNames[7].equals(dir))
                    slide.setTransitionEffect(16);
                else
                    slide.setTransitionEffect(10);
            } else
            if(FormatLabels.transitionNames[16].equalsIgnoreCase(name)) {
                String dir = child.attributeValue("dir");
                // For these four effects only "vert" is checked; every other direction takes the
                // lower code of the pair.
                if("vert".equalsIgnoreCase(dir))
                    slide.setTransitionEffect(2);
                else
                    slide.setTransitionEffect(1);
            } else
            if(FormatLabels.transitionNames[17].equalsIgnoreCase(name)) {
                String dir = child.attributeValue("dir");
                if("vert".equalsIgnoreCase(dir))
                    slide.setTransitionEffect(6);
                else
                    slide.setTransitionEffect(5);
            } else
            if(FormatLabels.transitionNames[18].equalsIgnoreCase(name)) {
                String dir = child.attributeValue("dir");
                if("vert".equalsIgnoreCase(dir))
                    slide.setTransitionEffect(8);
                else
                    slide.setTransitionEffect(7);
            } else
            if(FormatLabels.transitionNames[19].equalsIgnoreCase(name)) {
                String dir = child.attributeValue("dir");
                if("vert".equalsIgnoreCase(dir))
                    slide.setTransitionEffect(28);
                else
                    slide.setTransitionEffect(27);
            } else
            if(FormatLabels.transitionNames[20].equalsIgnoreCase(name))
                slide.setTransitionEffect(58);
        }

    }

    private void loadShowProps(Element element) {
        // loop turns on for any value and useTimings follows its value ("0" means manual advance).
        // showAnimation turns animation off for any value. Narration is off unless showNarration
        // is present.
        if(XmlUtils.hasText(element.attributeValue("loop")))
            presProps.setLoop(true);
        if(!XmlUtils.hasText(element.attributeValue("showNarration")))
            presProps.setNarration(false);
        if(XmlUtils.hasText(element.attributeValue("showAnimation")))
            presProps.setAnimation(false);
        if(XmlUtils.hasText(element.attributeValue("useTimings")))
            presProps.setUseTimings(!"0".equals(element.attributeValue("useTimings")));
        List elementList = element.content();
        if(elementList == null)
            return;
        int count = elementList.size();
        for(int i = 0; i < count; i++) {
            Node node = (Node)elementList.get(i);
            if(node.getNodeType() != 1)
                continue;
            Element child = (Element)node;
            String name = child.getName();
            // browse sets show type 0 and kiosk 1; without either element the show type is not
            // changed.
            if("browse".equalsIgnoreCase(name)) {
                presProps.setShowType(0);
                continue;
            }
            if("kiosk".equalsIgnoreCase(name)) {
                presProps.setShowType(1);
                continue;
            }
            if("custShow".equalsIgnoreCase(name)) {
                String id = child.attributeValue("id");
                // The id is honoured only once custom shows have been read; an id not found in the
                // map selects custom show 0.
                if(XmlUtils.hasText(id) && customShowIdMap != null) {
                    presProps.setShowKind(2);
                    Integer showId = (Integer)customShowIdMap.get(id);
                    if(showId != null)
                        presProps.setCustomShowId(showId.intValue());
                    else
                        presProps.setCustomShowId(0);
                }
                continue;
            }
            if("sldRg".equalsIgnoreCase(name)) {
                presProps.setShowKind(1);
                // A slide range switches the show kind to 1; st and end fall back to 1 and the
                // total slide count bounds the range.
                DocumentFactory.setSlideRange(presProps, slideCounter, NumberParser.parseInt(child.attributeValue("st"), 1), NumberParser.parseInt(child.attributeValue("end"), 1));
                continue;
            }
            if("penClr".equalsIgnoreCase(name)) {
                // A scheme colour index wins; an explicit colour replaces the pen colour and
                // clears the index; neither leaves the red default from loadPresentationXml.
                packageContext.colors().parseColor(child, null, null);
                if(packageContext.colors().getSchemeIndex() != -1)
                    presProps.setPenIndex(packageContext.colors().getSchemeIndex());
                else
                if(packageContext.colors().getColor() != null) {
                    presProps.setPenColor(packageContext.colors().getColor());
                    presProps.setPenIndex(-1);
                }
                continue;
            }
            if(!"extLst".equalsIgnoreCase(name))
                continue;
            List extLstList = child.elements();
            int extCount = extLstList.size();
            for(int k = 0; k < extCount; k++) {
                Element ext = (Element)extLstList.get(k);
                if("ext".equalsIgnoreCase(ext.getName())) {
                    List items = ext.elements();
                    int itemCount = items.size();
                    for(int j = 0; j < itemCount; j++) {
                        Element laserClrItem = (Element)items.get(j);
                        // The laser colour is found under extLst/ext; exactly green gives 0,
                        // exactly blue 2 and any other colour 1 (Color.equals compares RGB and
                        // alpha).
                        if("laserClr".equalsIgnoreCase(laserClrItem.getName())) {
                            packageContext.colors().parseColor(laserClrItem, null, null);
                            Color clr = packageContext.colors().getColor();
                            if(clr != null)
                                if(clr.equals(Color.GREEN))
                                    presProps.setLaserColor(0);
                                else
                                if(clr.equals(Color.BLUE))
                                    presProps.setLaserColor(2);
                                else
                                    presProps.setLaserColor(1);
                        }
                    }

                }
            }

        }

    }

    /**
     * Recursive walk over custShowLst, custShow, sldLst and sld; customShowSlides collects the
     * slide numbers of the show being read.
     */
    private void loadCustomShows(Element element) {
        List elementList = element.content();
        if(elementList != null) {
            int count = elementList.size();
            for(int i = 0; i < count; i++) {
                Node node = (Node)elementList.get(i);
                if(node.getNodeType() == 1) {
                    Element child = (Element)node;
                    String name = child.getName();
                    if("custShow".equalsIgnoreCase(name)) {
                        String showName = child.attributeValue("name");
                        if(!XmlUtils.hasText(showName))
                            return;
                        currentCustomShow = new SlideShow();
                        currentCustomShow.setName(showName);
                        if(customShowSlides == null)
                            customShowSlides = new Vector();
                        else
                            customShowSlides.setSize(0);
                        loadCustomShows(child);
                        currentCustomShow.setSlideIds(customShowSlides);
                        String id = child.attributeValue("id");
                        if(XmlUtils.hasText(id)) {
                            if(customShowIdMap == null)
                                customShowIdMap = new HashMap();
                            // The id maps to the show's slot in the kind-81 table; the counter
                            // advances for every stored show, with or without an id.
                            customShowIdMap.put(id, Integer.valueOf(customShowCounter));
                        }
                        masterDoc.setChild(81, customShowCounter++, currentCustomShow);
                    } else
                    if("sldLst".equalsIgnoreCase(name))
                        loadCustomShows(child);
                    else
                    if("sld".equalsIgnoreCase(name)) {
                        String rId = child.attributeValue("id");
                        // A slide entry whose id is not in slideIdByRelId is dropped from the
                        // show.
                        if(slideIdByRelId.get(rId) != null)
                            customShowSlides.addElement(((Integer)slideIdByRelId.get(rId)).intValue());
                    }
                }
            }

        }
    }

    private void loadSlideMasters(Element element) {
        // Each master adds its layout indexes to masterIdList, so after two masters with 3 and 2
        // layouts the stored list is 0, 1, 2, 3, 4.
        List masterList = element.elements("sldMasterId");
        int count = masterList.size();
        for(int i = 0; i < count; i++) {
            Element child = (Element)masterList.get(i);
            loadSlideMaster(packageContext.resolveRelation(presentationPart, packageContext.getRelId(child, "r:id"), "application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml", 0));
        }

        presProps.setSlideMasterIds(masterIdList.toArray());
    }

    private void loadSlideMaster(String path) {
        // A master id that resolves to no path is skipped without using up a master index.
        if(path == null)
            return;
        SlideMaster doc = (SlideMaster)DocumentFactory.createDocument(slideDoc, presProps, masterIndex, 0, false, null);
        // Layout types are tracked per master, so only layouts of the same master count as
        // duplicates in createLayout.
        if(layoutTypes == null)
            layoutTypes = new StyleIndexMap();
        else
            layoutTypes.clear();
        PartRelations part = packageContext.getRelations(path);
        Element root = packageContext.readXml(path);
        Theme theme = null;
        // The master's theme becomes the current theme and is recorded for the master so layouts
        // and slides without their own theme can inherit it.
        String themePath = packageContext.resolveRelation(part, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", "application/vnd.openxmlformats-officedocument.theme+xml", 1);
        if(themePath != null) {
            theme = new Theme(packageContext, themePath);
            if(themeByObject == null)
                themeByObject = new HashMap();
            themeByObject.put(doc, theme);
            packageContext.setTheme(theme);
            packageContext.themeBinder().bind(masterDoc, presentation);
        }
        if(theme != null)
            doc.setName(theme.getName());
        // Master shapes are hidden only for showMasterSp exactly "0".
        doc.setHideMasterShapes("0".equals(root.attributeValue("showMasterSp")));
        doc.setPreserved("1".equals(root.attributeValue("preserve")));
        // The first master (index 0) takes style base 36; later masters take the current size of
        // masterDoc's kind-50 table. loadTextStyles derives its start level the same way from the
        // page id.
        int styleIndex = masterIndex != 0 ? masterDoc.getChildCount(50) : 36;
        doc.setStyleBase(styleIndex);
        // Master shapes, colour map and txStyles are read before the layouts, which look up the
        // master's colour map and placeholder styles.
        loadMasterShapes(root, doc, part, path, theme);
        Node sldLayoutIdLstElement = XmlUtils.findChild(root, "sldLayoutIdLst");
        if(sldLayoutIdLstElement != null) {
            if(layoutIndexMap == null) {
                layoutIndexMap = new HashMap();
            }
            StyleIndexMap layoutIdList = new StyleIndexMap();
            List layoutList = ((Element)sldLayoutIdLstElement).elements("sldLayoutId");
            int count = layoutList.size();
            for(int i = 0; i < count; i++) {
                Element child = (Element)layoutList.get(i);
                if(child == null)
                    continue;
                String layoutRelId = packageContext.getRelId(child, "r:id");
                // Layout ids are resolved against the master's relationships, not the
                // presentation's.
                String layoutPath = packageContext.resolveRelation(part, layoutRelId, "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml", 0);
                PartRelations layoutPart = packageContext.getRelations(layoutPath);
                Element layoutRoot = packageContext.readXml(layoutPath);
                SlideLayout layoutDoc = createLayout(layoutRoot, doc);
                layoutDoc.setStyleBase(styleIndex);
                // A layout uses the master's theme unless an overrideClrMapping comes with a
                // themeOverride part, which is then built on top of the master theme when there is
                // one.
                Theme layoutTheme = theme;
                Element clrMapOvrElement = (Element)XmlUtils.findChild(layoutRoot, "clrMapOvr");
                if(clrMapOvrElement != null) {
                    Element overrideClrMappingElement = (Element)XmlUtils.findChild(clrMapOvrElement, "overrideClrMapping");
                    if(overrideClrMappingElement != null) {
                        String themeOverridePath = packageContext.resolveRelation(layoutPart, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride", "application/vnd.openxmlformats-officedocument.themeOverride+xml", 1);
                        if(themeOverridePath != null)
                            if(theme != null)
                                layoutTheme = new Theme(packageContext, themeOverridePath, theme);
                            else
                                layoutTheme = new Theme(packageContext, themeOverridePath);
                        // A layout is recorded in the theme map only when it has an
                        // overrideClrMapping; other layouts are found through their master.
                        themeByObject.put(layoutDoc, layoutTheme);
                    }
                }
                // The layout's theme is made current before its shapes are parsed.
                packageContext.setTheme(layoutTheme);
                loadLayoutShapes(layoutDoc, doc, layoutRoot, layoutPart, layoutPath, layoutTheme);
                // Slides find their layout by the layout's part path, so two masters pointing at
                // one layout path leave only the later index in the map.
                layoutIndexMap.put(layoutPath, layoutCounter);
                layoutIdList.add(layoutCounter);
                // layoutCounter is global across masters, so layout indexes stay unique in the
                // whole presentation.
                masterIdList.add(layoutCounter);
                layoutCounter++;
            }

            doc.setLayoutIds(layoutIdList.toArray());
        } else {
            // A master without a layout list still gets an empty layout id array.
            doc.setLayoutIds(new int[0]);
        }
    }

    private SlideLayout createLayout(Element root, SlideMaster master) {
        // With a type attribute the code comes from FormatLabels.layoutTypeNames, whose positions
        // match layoutTypeCodes; without one the cSld name is matched against layoutNameNames
        // instead. A type attribute that matches nothing is not retried by name.
        String sldLayoutType = root.attributeValue("type");
        int layoutType = -1;
        if(sldLayoutType != null) {
            int count = FormatLabels.layoutTypeNames.length;
            for(int i = 0; i < count; i++) {
                if(!FormatLabels.layoutTypeNames[i].equals(sldLayoutType))
                    continue;
                layoutType = FormatLabels.layoutTypeCodes[i];
                break;
            }

        } else {
            Element cSldElement = (Element)XmlUtils.findChild(root, "cSld");
            if(cSldElement != null) {
                String sldLayoutName = cSldElement.attributeValue("name");
                if(sldLayoutName != null) {
                    int count = FormatLabels.layoutNameNames.length;
                    for(int i = 0; i < count; i++) {
                        if(!FormatLabels.layoutNameNames[i].equals(sldLayoutName))
                            continue;
                        layoutType = FormatLabels.layoutTypeCodes[i];
                        break;
                    }
                }
            }
        }
        // A type that is unknown or already used by an earlier layout of this master falls back to
        // the master's default; for example a second layout of the same type takes
        // master.getDefaultLayoutType().
        if(isUnknownLayoutType(layoutType))
            layoutType = master.getDefaultLayoutType();
        SlideLayout doc;
        // Only the first listed code builds a title layout (page kind 1); every other type builds
        // a custom layout (kind 6), the two kinds addShapes treats as layouts.
        if(layoutType == FormatLabels.layoutTypeCodes[0])
            doc = (TitleLayout)DocumentFactory.createDocument(slideDoc, presProps, layoutCounter, 1, true, master);
        else
            doc = (CustomLayout)DocumentFactory.createDocument(slideDoc, presProps, layoutCounter, 6, true, master);
        doc.setLayoutType(layoutType);
        doc.setUserDrawn(true);
        // The type is recorded after it is settled, so later layouts of this master compare
        // against the final value.
        layoutTypes.push(layoutType);
        if(master != null) {
            if(layoutOwners == null)
            	layoutOwners = new HashMap();
            // Ownership lets getOtherTextStyle go from a slide's layout to the master that holds
            // its otherStyle list.
            layoutOwners.put(doc, master);
        }
        if("0".equals(root.attributeValue("showMasterSp")))
            doc.setHideMasterShapes(true);
        if("1".equalsIgnoreCase(root.attributeValue("userDrawn")))
            doc.setUserDrawn(false);
        return doc;
    }

    private boolean isUnknownLayoutType(int layoutType) {
        // Negative means no name or type matched.
        if(layoutType < 0)
            return true;
        if(layoutTypes.size() > 0) {
            int count = layoutTypes.size();
            for(int i = 0; i < count; i++) {
                if(layoutTypes.get(i) == layoutType)
                    return true;
            }
        }
        return false;
    }

    private void loadMasterShapes(Element root, SlideMaster master, PartRelations part, String path, Theme theme) {
        // The master's page id is masterIndex before the increment, so the next master gets the
        // next id.
        addShapes(root, masterIndex++, part, path, theme, null, master);
    }

    private void loadLayoutShapes(SlideLayout layout, SlideMaster master, Element root, PartRelations part, String path, Theme theme) {
    	// layoutMode is on only while this layout's shapes are parsed; addShapes catches its own
    	// exceptions, so the flag is always switched off again.
    	packageContext.layoutMode = true;
        addShapes(root, layoutCounter, part, path, theme, master, layout);
        packageContext.layoutMode = false;
    }

    private void loadSlideList(Element element) {
        boolean setSize = false;
        List slideIdList = element.elements("sldId");
        int count = slideIdList.size();
        int viewType = presProps.getViewMode();
        // The slide total is announced up front only for view mode 0 with run mode 1, or view mode
        // 3; view mode comes from the view properties read earlier.
        if(viewType == 0 && presProps.getRunMode() == 1 || viewType == 3)
            setSize = true;
        if(setSize) {
            presProps.setSlideTotal(count);
        }
        for(int i = 0; i < count; i++) {
            Element child = (Element)slideIdList.get(i);
            // Progress moves before each slide is loaded, in steps of 90 divided by the slide
            // count.
            advanceProgress(count);
            String slideRelId = packageContext.getRelId(child, "r:id");
            String slidePath = packageContext.resolveRelation(presentationPart, slideRelId, "application/vnd.openxmlformats-officedocument.presentationml.slide+xml", 0);
            // Slides load as page type 4 with the next slide number as their page id; loadSlide
            // also loads the slide's notes.
            SlideDocument slide = loadSlide(slidePath, slideCounter, 4, null);// type 4:for slides
            // Comments are read before slideCounter moves, so they carry the same slide number as
            // the slide.
            loadSlideComments(slidePath);
            if(slideIdByRelId == null)
                slideIdByRelId = new HashMap();
            slideIdByRelId.put(slideRelId, Integer.valueOf(slideCounter));
            if(slideIndexByPart == null)
                slideIndexByPart = new HashMap();
            // slideCounter is advanced only here, after both maps have recorded the number just
            // used.
            slideIndexByPart.put(slidePath, Integer.valueOf(slideCounter++));
            ((Slide)slide).loadComplete = true;
            // Unless the view mode is 9, a package loader still in state 0 is started and the load
            // blocks, polling every 100 ms, until the document reports loading finished; an
            // interrupt is printed and polling goes on.
            if(viewType != 9 && packageContext.loader != null && packageContext.loader.state == 0) {
                packageContext.loader.start();
                // 等待文档加载完成
                while(!((DocumentImpl)presentation).loadFinished) {
                    try {
                        Thread.sleep(100L);
                    }
                    catch(InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Shared counter of completed slides, read outside this class.
            ProgressTracker.completed++;
        }

    }

    private void loadSlideComments(String path) {
        PartRelations part = packageContext.getRelations(path);
        // The comments part is found through the slide's own relationships; a slide without one
        // has no comments.
        String commentsPath = packageContext.resolveRelation(part, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments", "application/vnd.openxmlformats-officedocument.presentationml.comments+xml", 1);
        if(commentsPath == null)
            return;
        Element root = packageContext.readXml(commentsPath);
        if(root == null)
            return;
        int commentCount = 0;
        // idMap holds, per author id, the index-to-id pairs of root comments on this slide, so
        // replies can find their parent.
        HashMap idMap = new HashMap();
        List elementList = root.elements();
        int count = elementList.size();
        for(int i = 0; i < count; i++) {
            Element child = (Element)elementList.get(i);
            if("cm".equalsIgnoreCase(child.getName())) {
                boolean notRoot = false;
                // Author ids default to 1 when missing or unparsable. An author not registered from
                // commentAuthors.xml leaves the name and initials empty.
                int authorId = NumberParser.parseInt(child.attributeValue("authorId"), 1);
                ReviewItem author = commentAuthorById != null ? (ReviewItem)commentAuthorById.get(Integer.valueOf(authorId)) : null;
                ReviewItem reviewItem = new ReviewItem();
                // Each comment is attached to the loaded document and gets the current slide
                // number further down.
                reviewItem.setSlide(slideDoc);
                if(author != null) {
                    reviewItem.setName(author.getName());
                    reviewItem.setInitials(author.getInitials());
                }
                String dt = child.attributeValue("dt");
                if(XmlUtils.hasText(dt)) {
                	reviewItem.setDate(parseCommentDate(dt));
                }
                String idx = child.attributeValue("idx");
                if(XmlUtils.hasText(idx)) {
                	// The file's idx counts from 1 and is stored 0-based, so idx "3" becomes 2.
                	reviewItem.setLastIndex(NumberParser.parseInt(idx, 1) - 1);
                }
                List subElementList = child.elements();
                int subCount = subElementList.size();
                for(int j = 0; j < subCount; j++) {
                    Element subChild = (Element)subElementList.get(j);
                    String subName = subChild.getName();
                    if("pos".equalsIgnoreCase(subName)) {
                        int xPos = NumberParser.parseInt(subChild.attributeValue("x"), 0);
                        int yPos = NumberParser.parseInt(subChild.attributeValue("y"), 0);
                        // Position is divided by 576 and scaled by the screen resolution, so x =
                        // 1152 gives twice that resolution value.
                        reviewItem.setPosition((float)xPos / 576F * DlgUtility.screenResolution, (float)yPos / 576F * DlgUtility.screenResolution);
                        continue;
                    }
                    if("text".equalsIgnoreCase(subName)) {
                        String text = subChild.getText();
                        reviewItem.setText(text);
                        continue;
                    }
                    if(!"extLst".equalsIgnoreCase(subName))
                        continue;
                    Element ext = (Element)XmlUtils.findChild(subChild, "ext");
                    if(ext == null)
                        continue;
                    Element threadingInfo = (Element)XmlUtils.findChild(ext, "threadingInfo");
                    if(threadingInfo == null)
                        continue;
                    Element parentCm = (Element)XmlUtils.findChild(threadingInfo, "parentCm");
                    if(parentCm == null)
                        continue;
                    int parentAuthorId = NumberParser.parseInt(parentCm.attributeValue("authorId"), 1);
                    // The parent index is made 0-based to match the indexes stored for root
                    // comments.
                    int parentIdx = NumberParser.parseInt(parentCm.attributeValue("idx"), 0) - 1;
                    // A reply is linked only when its parent appeared earlier in the file as a
                    // root comment; otherwise it is kept as a root comment itself.
                    if(idMap.get(Integer.valueOf(parentAuthorId)) != null && ((HashMap)idMap.get(Integer.valueOf(parentAuthorId))).get(Integer.valueOf(parentIdx)) != null) {
                        notRoot = true;
                        reviewItem.setParentId((Integer)((HashMap)idMap.get(Integer.valueOf(parentAuthorId))).get(Integer.valueOf(parentIdx)));
                    }
                }

                reviewItem.setSlideIndex(slideCounter);
                // Ids run from 0 within each slide's comments part.
                reviewItem.setId(commentCount++);
                reviewItem.commit();
                // Only root comments are indexed, so a reply to a reply stays unlinked.
                if(!notRoot) {
                    if(idMap.get(Integer.valueOf(authorId)) == null)
                        idMap.put(Integer.valueOf(authorId), new HashMap());
                    ((HashMap)idMap.get(Integer.valueOf(authorId))).put(Integer.valueOf(reviewItem.getIndex()), Integer.valueOf(reviewItem.getId()));
                }
            }
        }

    }

    /**
     * 解析评论时间，返回毫秒数；无法解析时返回 0。
     */
    private long parseCommentDate(String dt) {
        try {
            if(!XmlUtils.hasText(dt))
                return 0L;
            // The pattern requires fractional seconds; a value without them fails and yields 0.
            // Text after the milliseconds is not checked, and the time is read in the default time
            // zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            Date date = dateFormat.parse(dt);
            return date.getTime();
        }
        catch(ParseException e) {
            return 0L;
        }
    }

    /**
     * 加载一个页面（幻灯片为 4，备注为 5，备注母版为 3，讲义母版为 2）及其主题和形状
     */
    private SlideDocument loadSlide(String path, int slideId, int slideType, SlideMaster master) {
        // Returns the created page, or null when the path is null or creation throws; exceptions
        // after creation are reported and the partly built page is still returned.
        SlideDocument doc = null;
        try {
            if(path != null) {
                Element root = packageContext.readXml(path);
                doc = DocumentFactory.createDocument(slideDoc, presProps, slideId, slideType, true, master);
                PartRelations part = packageContext.getRelations(path);
                if(slideType == 4) {
                    ((Slide)doc).loadComplete = false;
                    // The layout is found through the slide's layout relationship and
                    // layoutIndexMap; an unmapped path sets a null layout, and a missing
                    // relationship leaves the layout unset.
                    String layoutPath = packageContext.resolveRelation(part, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout", "application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml", 1);
                    if(layoutPath != null && layoutIndexMap != null) {
                        SlideLayout layoutPrototype = null;
                        Integer layoutIndex = (Integer)layoutIndexMap.get(layoutPath);
                        if(layoutIndex != null)
                            layoutPrototype = (SlideLayout)slideDoc.getPage(106, layoutIndex.intValue());
                        ((Slide)doc).setLayout(layoutPrototype);
                    }
                }
                // Theme order: the page's own theme relationship, then for slides their layout's
                // recorded theme or else the layout master's, and for notes pages or pages loaded
                // with a master that owner's theme.
                Theme theme = null;
                String themePath = packageContext.resolveRelation(part, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme", "application/vnd.openxmlformats-officedocument.theme+xml", 1);
                if(themePath != null) {
                    theme = new Theme(packageContext, themePath);
                    if(themeByObject == null)
                        themeByObject = new HashMap();
                    themeByObject.put(doc, theme);
                } else {
                    if(themeByObject != null) {
                        if(slideType != 5 && master == null) {
                            if(slideType == 4) {
                                SlideLayout layout = ((Slide)doc).getLayout();
                                theme = (Theme)themeByObject.get(layout);
                                if(theme == null) {
                                    SlideMaster layoutMaster = layout.getMaster();
                                    theme = (Theme)themeByObject.get(layoutMaster);
                                }
                            }
                        } else {
                        	PageDocument host = master != null ? master : ((NotesSlide)doc).getOwner();
                            theme = (Theme)themeByObject.get(host);
                        }
                    }
                    // A themeOverride part is layered on the inherited theme, or stands alone when
                    // none was found.
                    String themeOverridePath = packageContext.resolveRelation(part, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride", "application/vnd.openxmlformats-officedocument.themeOverride+xml", 1);
                    if(themeOverridePath != null)
                        if(theme != null)
                            theme = new Theme(packageContext, themeOverridePath, theme);
                        else
                            theme = new Theme(packageContext, themeOverridePath);
                    if(themeByObject == null)
                        themeByObject = new HashMap();
                    // Every page type except slides records its theme, so notes pages can inherit
                    // from the notes master.
                    if(slideType != 4)
                        themeByObject.put(doc, theme);
                }
                // The theme must be current before shapes are parsed, since their colours resolve
                // against it.
                packageContext.setTheme(theme);
                // Notes and handout masters bind the theme to the documents as masters do.
                if(slideType == 3 || slideType == 2)
                    packageContext.themeBinder().bind(masterDoc, presentation);
                if(root != null)
                    addShapes(root, slideId, part, path, theme, master, doc);
                // The notes slide is loaded after the slide's shapes, with the same page id and
                // page type 5.
                if(slideType == 4) {
                    String notesSlidePath = packageContext.resolveRelation(part, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide", "application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml", 1);
                    if(notesSlidePath != null) {
                        ((Slide)doc).setNotesShown(true);
                        loadSlide(notesSlidePath, slideId, 5, null);// docType 5:for notes
                    }
                }
            }
        }
        catch(Exception e) {
            ErrorHandler.report(e);
        }
        return doc;
    }

    /**
     * 检测是否有日期占位符
     */
    private boolean detectDateSlot(Element root, int type) {
        // Reports true at most once per load: only a slide layout of kind 6 or 1, checked while
        // dateSlotPending is set, whose spTree has a direct sp child with placeholder type dt.
        if(root == null) {
            return false;
        }
        String rootName = root.getName();
        if(!XmlUtils.hasText(rootName)) {
            return false;
        }
        if(!dateSlotPending || type != 6 && type !=1) {
            return false;
        }
        if(!rootName.equals("sldLayout")) {
            return false;
        }
        Element cSldElement = (Element)XmlUtils.findChild(root, "cSld");
        if(cSldElement == null) {
            return false;
        }
        Element spTreeElement = (Element)XmlUtils.findChild(cSldElement, "spTree");
        if(spTreeElement == null) {
            return false;
        }
        List shapeList = spTreeElement.elements();
        if(shapeList == null) {
            return false;
        }
        int count = shapeList.size();
        for(int i = 0; i < count; i++) {
            Element shape = (Element)shapeList.get(i);
            if(shape == null) {
                continue;
            }
            if(shape.getName().equals("sp")) {
                Element nvSpPr = (Element)XmlUtils.findChild(shape, "nvSpPr");
                if(nvSpPr == null) {
                    continue;
                }
                Element nvPr = (Element)XmlUtils.findChild(nvSpPr, "nvPr");
                if(nvPr == null) {
                    continue;
                }
                Element ph = (Element)XmlUtils.findChild(nvPr, "ph");
                if(ph == null) {
                    continue;
                }
                String phType = ph.attributeValue("type");
                if(XmlUtils.hasText(phType)) {
                    // The first layout found with a date placeholder clears the pending flag, so
                    // later layouts report false.
                    if(phType.equals("dt")) {
                        dateSlotPending = false;
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /** 加载所有的 Shape，都在此生成 */
    private void addShapes(Element root, int slideId, PartRelations part, String slidePath, Theme theme, SlideMaster master, SlideDocument doc) {
        // Parses one page: colour map and scheme first, then the shape tree, text styles,
        // transition and hf flags, then adds the shapes in layout order and finally builds
        // animation timing. Exceptions are reported and end the page early.
        try {
            int type;
            type = doc.getKind();
            // Slides drop their page id, take a background whose fill is named after their layout,
            // and honour showMasterSp and show attributes that are exactly "0".
            if(type == 4) {
            	doc.setSlideId(-1);
                BackgroundStyle bg = new BackgroundStyle();
                bg.setFill(((Slide)doc).getLayout().getSlideName());
                doc.setBackground(bg);
                if("0".equals(root.attributeValue("showMasterSp")))
                	doc.setHideMasterShapes(true);
                if("0".equals(root.attributeValue("show")))
                	doc.setHidden(true);
            } else if(type == 5) {
            	doc.setSlideId(-1);
                if("0".equals(root.attributeValue("showMasterSp")))
                	doc.setHideMasterShapes(true);
            }
            List contentList = root.content();
            if(contentList != null) {
            	ColorScheme colorScheme = null;
            	HashMap colorMap = null;
                Node clrMapOvrElement = XmlUtils.findChild(root, "clrMapOvr");
                if(clrMapOvrElement != null) {
                    Node overrideClrMappingElement = XmlUtils.findChild(clrMapOvrElement, "overrideClrMapping");
                    // An overrideClrMapping builds this page's own scheme from its map and the
                    // current theme.
                    if(overrideClrMappingElement != null && overrideClrMappingElement.getNodeType() == 1) {
                        colorMap = packageContext.readColorMap((Element)overrideClrMappingElement);
                        colorScheme = buildColorScheme(colorMap, theme);
                        doc.setColorScheme(colorScheme);
                        boolean found = false;
                        // For slides and layouts, a scheme not equal to any of the master's
                        // schemes is appended to the master's list in masterDoc's kind-75 table,
                        // at the master's scheme id.
                        if(type == 4 || type == 1 || type == 6) {
                            SlideMaster schemeHost = type == 4 ? ((Slide)doc).getLayout().getMaster() : master;
                            ColorScheme existingSchemes[] = schemeHost.getColorSchemes(false);
                            for(int i = 0; i < existingSchemes.length; i++) {
                                if(!colorScheme.equals(existingSchemes[i]))
                                    continue;
                                found = true;
                                break;
                            }

                            if(!found) {
                                ColorScheme newSchemes[] = new ColorScheme[existingSchemes.length + 1];
                                System.arraycopy(existingSchemes, 0, newSchemes, 0, existingSchemes.length);
                                newSchemes[existingSchemes.length] = colorScheme;
                                masterDoc.setChild(75, schemeHost.getSchemeId(), newSchemes);
                            }
                        }
                    } else
                    if(XmlUtils.findChild(clrMapOvrElement, "masterClrMapping") != null) {
                        if(master != null) {
                            colorMap = colorMapByObject != null ? (HashMap)colorMapByObject.get(master) : null;
                        } else if(type == 4 || type == 5) {
                            if(type == 4) {
                                SlideLayout slideLayout = ((Slide)doc).getLayout();
                                colorMap = colorMapByObject != null ? (HashMap)colorMapByObject.get(slideLayout) : null;
                                if(colorMap == null) {
                                    SlideMaster layoutMaster = slideLayout.getMaster();
                                    colorMap = colorMapByObject != null ? (HashMap)colorMapByObject.get(layoutMaster) : null;
                                }
                                if(colorMap != null) {
                                    colorScheme = buildColorScheme(colorMap, theme);
                                    doc.setColorScheme(colorScheme);
                                }
                            } else if(type == 5) {
                            	NotesMaster owner = ((NotesSlide)doc).getOwner();
                                colorMap = colorMapByObject != null ? (HashMap)colorMapByObject.get(owner) : null;
                            }
                        }
                    }
                } else
                {
                    // Pages without clrMapOvr (masters, notes and handout masters) read their own
                    // clrMap; the scheme is set even when it stays null.
                    Node clrMapElement = XmlUtils.findChild(root, "clrMap");
                    if(clrMapElement != null && clrMapElement.getNodeType() == 1) {
                        colorMap = packageContext.readColorMap((Element)clrMapElement);
                        colorScheme = buildColorScheme(colorMap, theme);
                    }
                    doc.setColorScheme(colorScheme);
                }
                // A master keeps a scheme list holding just its own scheme.
                if(type == 0)
                    doc.setColorSchemes(new ColorScheme[] {
                        colorScheme
                    });
                if(colorMapByObject == null)
                    colorMapByObject = new HashMap();
                // The map is recorded even when null, so pages that later inherit from this one
                // get null.
                colorMapByObject.put(doc, colorMap);
                // Colour map, palette, current part, shape loader, shape context and style reader
                // are all switched to this page before any shape element is read.
                packageContext.colors().setColorMap(colorMap);
                packageContext.palette().setPalette(masterDoc.getDocument().getPalette());
                currentPart = part;
                shapeLoader.beginShapes(part, doc);
                shapeContext.beginSlide(doc);
                packageContext.styles().setRelations(part);
                int count = contentList.size();
                for(int i = 0; i < count; i++) {
                    Node node = (Node)contentList.get(i);
                    if(node.getNodeType() != 1)
                        continue;
                    Element child = (Element)node;
                    String elementName = child.getName();
                    // Layout names have newlines removed before they are stored.
                    if("cSld".equalsIgnoreCase(elementName)) {
                        if(type == 1 || type == 6) {
                            String layoutName = child.attributeValue("name");
                            if(XmlUtils.hasText(layoutName)) {
                                String entName = layoutName.replace("\n", "");
                                ((SlideLayout)doc).setName(entName);
                            }
                        }
                        // The tree is parsed with a scale matrix of ones, and endShapes closes the
                        // loader's shape pass for this page.
                        float matrix[] = {
                        		1.0f, 1.0f, 1.0f, 1.0f
                        };
                        shapeLoader.loadSlideTree(child, 0, null, matrix);
                        shapeLoader.endShapes();
                        continue;
                    }
                    if("txStyles".equalsIgnoreCase(elementName)) {
                        loadTextStyles(child, slideId, part, doc);
                        continue;
                    }
                    if("notesStyle".equalsIgnoreCase(elementName)) {
                        // A notes master's notesStyle is stored from text style slot 10 onwards.
                        loadDefaultTextStyle(child, 10, part);
                        continue;
                    }
                    if("transition".equalsIgnoreCase(elementName)) {
                        loadTransition(child, part, doc);
                        continue;
                    }
                    if("AlternateContent".equalsIgnoreCase(elementName)) {
                        // AlternateContent is read here only for a transition; timing inside it is
                        // found later by findTiming.
                        loadAlternateTransition(child, part, doc);
                        continue;
                    }
                    // An hf element turns all five header/footer flags on, then each attribute
                    // that is exactly "0" turns its own flag off.
                    if("hf".equalsIgnoreCase(elementName)) {
                    	doc.setShowDate(true);
                    	doc.setDateAuto(true);
                    	doc.setShowFooter(true);
                    	doc.setShowSlideNumber(true);
                    	doc.setShowHeader(true);
                        if("0".equalsIgnoreCase(child.attributeValue("dt")))
                        	doc.setShowDate(false);
                        if("0".equalsIgnoreCase(child.attributeValue("ftr")))
                        	doc.setShowFooter(false);
                        if("0".equalsIgnoreCase(child.attributeValue("sldNum")))
                        	doc.setShowSlideNumber(false);
                        if("0".equalsIgnoreCase(child.attributeValue("hdr")))
                        	doc.setShowHeader(false);
                    }
                }

            }
            // Shapes of a slide collapsed in the outline view are added with the shape context
            // suspended; it is resumed after timing is built.
            if(collapsedSlidePaths != null && collapsedSlidePaths.contains(slidePath))
                shapeContext.setSuspended(true);
            ISolidObject background = null;
            // A slide's background object is added before any other shape and skipped later;
            // without one the shape context is flushed instead.
            if(doc.getKind() == 4) {
                background = ((Slide)doc).getBackgroundObject();
                if(background != null)
                    addShape(background, null, part, master, theme, doc);
                else
                    shapeContext.flush();
            }
            packageContext.hasDateSlot = detectDateSlot(root, type);
            ArrayList orderedShapes = new ArrayList();
            // Slide shapes are ordered by layout position with an insertion sort that keeps
            // arrival order for equal positions, so positions 3, 1, 2 come out as 1, 2, 3.
            if(doc.getKind() == 4) {
                ArrayList dateShapes = new ArrayList();
                for(int i = 0; i < doc.getShapeCount(); i++) {
                    ISolidObject curShape = doc.getShapeAt(i);
                    int pos = curShape.getLayoutPosition();
                    int ph = curShape.getPlaceHolderType();
                    // Non-body placeholders with a negative position, and position-0 shapes whose
                    // placeholder kind has no layout slot, are held back and added last.
                    if(pos < 0 && ph > 0 && !AppConfig.isBodyType(ph)) {
                        dateShapes.add(curShape);
                    } else if(pos == 0 && !AppConfig.hasLayoutSlot(ph)) {
                        dateShapes.add(curShape);
                    } else if(i == 0) {
                        orderedShapes.add(doc.getShapeAt(i));
                    } else {
                        int nIndex;
                        for(nIndex = 0; nIndex < orderedShapes.size(); nIndex++)
                            if(pos < ((ISolidObject)orderedShapes.get(nIndex)).getLayoutPosition()) {
                                orderedShapes.add(nIndex, curShape);
                                break;
                            }

                        if(nIndex == orderedShapes.size())
                            orderedShapes.add(curShape);
                    }
                }

                // Held-back shapes are renumbered 1000, 1001 and so on, so they stay after every
                // ordered shape.
                for(int i = 0; i < dateShapes.size(); i++) {
                    ISolidObject curShape = (ISolidObject)dateShapes.get(i);
                    curShape.setLayoutPosition(1000 + i);
                    orderedShapes.add(curShape);
                }

            } else {
                // Other pages use the same insertion order without holding any shapes back.
                for(int i = 0; i < doc.getShapeCount(); i++)
                    if(i == 0) {
                        orderedShapes.add(doc.getShapeAt(i));
                    } else {
                        ISolidObject curShape = doc.getShapeAt(i);
                        int layoutPosition = curShape.getLayoutPosition();
                        int nIndex;
                        for(nIndex = 0; nIndex < orderedShapes.size(); nIndex++)
                            if(layoutPosition < ((ISolidObject)orderedShapes.get(nIndex)).getLayoutPosition()) {
                                orderedShapes.add(nIndex, curShape);
                                break;
                            }

                        if(nIndex == orderedShapes.size())
                            orderedShapes.add(curShape);
                    }

            }
            for(int i = 0; i < orderedShapes.size(); i++) {
                ISolidObject shape = (ISolidObject)orderedShapes.get(i);
                // A group is not passed to addShape itself; each of its direct children is added
                // instead.
                if(shape.isComposite()) {
                    ISolidObject children[] = ((GroupShape)shape).getObjects();
                    for(int j = 0; j < children.length; j++)
                        addShape(children[j], null, part, master, theme, doc);

                } else
                if(shape != background)
                    addShape(shape, null, part, master, theme, doc);
                // SmartArt shapes are post-processed in a fixed order: member path fix-up for base
                // type 55, then transform, text, binding, fill, effects and painting.
                if(shape.isSmartArt()) {
                    if(shape instanceof SmartArtShape) {
                        ISolidObject employeeObjects[] = ((SmartArtShape)shape).getEmployeeObjects();
                        if(employeeObjects != null) {
                            for(ISolidObject sp : employeeObjects) {
                                if(sp != null) {
                                    IBaseShape bs = sp.getShapeByPointer();
                                    if(bs != null && bs.getType() == 55)
                                        bs.setPathElement(3, "@1,0,@0,21600");
                                }
                            }

                        }
                    }
                    ShapeHelper.applyTransform(shape);
                    ShapeHelper.applyText(shape);
                    SmartArtBinder.bindSmartArt(shape);
                    ShapeHelper.applyFill(shape);
                    ShapeHelper.applyEffects(shape);
                    SmartArtPainter.paint(shape);
                }
            }
            // Timing is built last, once every shape of the page has its id in the shape context.
            Element timing = findTiming(root);
            if(timing != null) {
                if(timingBuilder == null)
                    timingBuilder = new PreviewControl(packageContext, this, shapeLoader, masterDoc);
                timingBuilder.build(doc, shapeContext.getShapeIds(), timing);
            }
            shapeContext.setSuspended(false);
        }
        catch(Exception e) {
            ErrorHandler.report(e);
        }
    }

    private Element findTiming(Element root) {
        // A direct timing child wins; otherwise the first AlternateContent whose Choice holds
        // timing is used.
        Element timing = root.element("timing");
        if(timing != null)
            return timing;
        List alternates = root.elements("AlternateContent");
        int count = alternates.size();
        for(int i = 0; i < count; i++) {
            Element alternateContent = (Element)alternates.get(i);
            if(alternateContent != null) {
                Element choice = alternateContent.element("Choice");
                if(choice != null) {
                    timing = choice.element("timing");
                    if(timing != null)
                        return timing;
                }
            }
        }

        return null;
    }

    private void loadTextStyles(Element element, int slideId, PartRelations part, SlideDocument doc) {
        // Same rule as the master's style base: page id 0 starts at 36, later masters at the
        // current size of the kind-50 table, so the first master's title goes to slot 36 and body
        // levels to 37-44.
        int startLevel = slideId != 0 ? masterDoc.getChildCount(50) : 36;
        List children = element.content();
        if(children != null) {
            int count = children.size();
            for(int i = 0; i < count; i++) {
                Node node = (Node)children.get(i);
                if(node.getNodeType() == 1) {
                    String name = node.getName();
                    if("titleStyle".equalsIgnoreCase(name))
                        loadDefaultTextStyle((Element)node, startLevel, part);
                    else
                    if("bodyStyle".equalsIgnoreCase(name))
                        loadDefaultTextStyle((Element)node, startLevel + 1, part);
                    else
                    if("otherStyle".equalsIgnoreCase(name)) {
                        // otherStyle is stored per page rather than in the slot table;
                        // getOtherTextStyle hands it back for the page's slides and layouts.
                        shapeContext.markStyle(9);
                        Vector bodyStyles = packageContext.styles().readStyleList((Element)node, null);
                        if(otherTextStyles == null)
                            otherTextStyles = new HashMap();
                        otherTextStyles.put(doc, bodyStyles);
                    }
                }
            }

        }
    }

    /**
     * Slides go through their layout's owner and layouts to their own owner; any other page kind,
     * or a load with no otherStyle, gives null.
     */
    public Vector getOtherTextStyle(SlideDocument doc) {
        if(otherTextStyles != null) {
            int type = doc.getKind();
            SlideDocument owner;
            if(type == 4) {
            	SlideLayout slideLayout = ((Slide)doc).getLayout();
                owner = (SlideDocument)layoutOwners.get(slideLayout);
            } else if(type == 6 || type == 1) {
                owner = (SlideDocument)layoutOwners.get(doc);
            } else {
                return null;
            }
            return (Vector)otherTextStyles.get(owner);
        } else {
            return null;
        }
    }

    /**
     * Writes one master text style slot per lvlNpPr child, at level plus the 0-based level,
     * starting from defPPr's attributes or the base defaults.
     */
    private void loadDefaultTextStyle(Element element, int level, PartRelations part) {
    	String elementName = element.getName();
        List children = element.content();
        if(children != null) {
        	packageContext.styles().setRelations(part);
            StyleAttrs baseAttrs = null;
            Node defPPrElement = XmlUtils.findChild(element, "defPPr");
            if(defPPrElement != null && defPPrElement.getNodeType() == 1) {
                baseAttrs = new StyleAttrs();
                packageContext.styles().readTextStyle((Element)defPPrElement, baseAttrs, true);
                // Only the presentation-wide style (level 1) takes its defRPr lang as the context
                // language.
                if(level == 1) {
                    Node defRPrElement = XmlUtils.findChild(defPPrElement, "defRPr");
                    if(defRPrElement != null && defRPrElement.getNodeType() == 1) {
                        String lang = ((Element)defRPrElement).attributeValue("lang");
                        if(lang != null)
                        	packageContext.languages().setLang(lang, null);
                    }
                }
            }
            int count = children.size();
            for(int i = 0; i < count; i++) {
                Node node = (Node)children.get(i);
                if(node.getNodeType() != 1)
                    continue;
                Element child = (Element)node;
                String name = child.getName();
                int lvl = -1;
                // lvl1pPr to lvl8pPr map to 0-7; any other child, lvl9pPr included, is ignored.
                if("lvl1pPr".equalsIgnoreCase(name))
                    lvl = 0;
                else if("lvl2pPr".equalsIgnoreCase(name))
                    lvl = 1;
                else if("lvl3pPr".equalsIgnoreCase(name))
                    lvl = 2;
                else if("lvl4pPr".equalsIgnoreCase(name))
                    lvl = 3;
                else if("lvl5pPr".equalsIgnoreCase(name))
                    lvl = 4;
                else if("lvl6pPr".equalsIgnoreCase(name))
                    lvl = 5;
                else if("lvl7pPr".equalsIgnoreCase(name))
                    lvl = 6;
                else if("lvl8pPr".equalsIgnoreCase(name))
                    lvl = 7;
                // titleStyle contributes only its first level.
                if(lvl != -1 && (!"titleStyle".equalsIgnoreCase(elementName) || lvl <= 0)) {
                    StyleAttrs attrs = baseAttrs != null ? (StyleAttrs)baseAttrs.clone() : new StyleAttrs(StyleDefaults.base);
                    // Title levels keep the 0-based level, body levels add one, and other styles
                    // add one unless the slot base is a multiple of 9; for example notesStyle
                    // (base 10) lvl1pPr gets level 1.
                    if("titleStyle".equalsIgnoreCase(elementName))
                        textAttrs.setLevel(attrs, lvl);
                    else
                    if("bodyStyle".equalsIgnoreCase(elementName))
                        textAttrs.setLevel(attrs, lvl + 1);
                    else
                        textAttrs.setLevel(attrs, level % 9 != 0 ? lvl + 1 : lvl);
                    // Fixed alignment, spacing and 18 pt size and space-before are set first; the
                    // element's own properties are read over them.
                    textAttrs.setAlignment(attrs, 6);
                    textAttrs.setVerticalAlign(attrs, 7);
                    textAttrs.setSpacing(attrs, 2);
                    textAttrs.setFontSize(attrs, 18F);
                    textAttrs.setSpaceBefore(attrs, 18F);
                    textAttrs.setSpaceAfter(attrs, 4);
                    Element styleElement = packageContext.styles().readTextStyle(child, attrs, true);
                    // The slot is base plus level, so the presentation default fills slots 1-8 and
                    // notesStyle fills 10-17.
                    DocumentFactory.setTextStyle(masterDoc, level + lvl, attrs);
                    // Only the presentation default style keeps the element the reader returned,
                    // at its level's index in defaultTextStyles; index 8 is never filled.
                    if(level == 1 && styleElement != null) {
                        if(defaultTextStyles == null) {
                            defaultTextStyles = new Vector(9);
                            for(int j = 0; j <= 8; j++)
                                defaultTextStyles.add(null);

                        }
                        if(lvl < defaultTextStyles.size()) {
                            defaultTextStyles.remove(lvl);
                            defaultTextStyles.add(lvl, styleElement);
                        }
                    }
                }
            }

        }
    }

    /**
     * Copies formatting from the master placeholder of the matching kind: kinds 1, 2 and 5-9 use
     * their own kind, 3 and 27 use kind 1, and 10, 26, 28 and 29 use kind 2. Other kinds, or a
     * master without that placeholder, change nothing.
     */
    public void applyLayoutFormat(ISolidObject object, int shapeType, SlideMaster master) {
        int typeToUse = -1;
        switch(shapeType) {
        case 1:
        case 2:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
            typeToUse = shapeType;
            break;

        case 3:
        case 27:
            typeToUse = 1;
            break;

        case 10:
        case 26:
        case 28:
        case 29:
            typeToUse = 2;
            break;

        default:
            break;
        }
        if(typeToUse == -1)
            return;
        ISolidObject mPlace = master.getPlaceholderSource(typeToUse);
        if(mPlace != null) {
            ShapeStyles.copyFormat(mPlace, object);
            ResourceLib effects = object.getShareAttLib();
            // Shadow, fill and 3-D attributes are taken from the master placeholder unless the
            // shape's own set carries the respective flag.
            if(!AttrUtils.containsFlag(effects.getAttrs(object.getShadowAttRow(), object.getShadowAttLib()), -445))
                object.setShadowAttLib(mPlace.getShadowAttLib());
            if(!AttrUtils.containsFlag(effects.getAttrs(object.getFillAttRow(), object.getFillAttLib()), -233))
                object.setFillAttLib(mPlace.getFillAttLib());
            if(!AttrUtils.containsFlag(effects.getAttrs(object.getThreeDAttRow(), object.getThreeDAttLib()), -454))
                object.setThreeDAttLib(mPlace.getThreeDAttLib());
            // Line attributes come from the master as a pair, line-other and line attribute
            // libraries together.
            if(!AttrUtils.containsFlag(effects.getAttrs(object.getFillAttRow(), object.getLineOtherLib()), -233)) {
                object.setLineOtherLib(mPlace.getLineOtherLib());
                object.setLineAttLib(mPlace.getLineAttLib());
            }
            // Works on a copy of the stored attributes; when nothing but flag -32767 remains, the
            // shape takes the master's shared attribute library.
            short elems[] = (short[])effects.getAttrs(object.getSolidAttRow(), ((SolidShape)object).getShareLib()).clone();
            elems = AttrUtils.removeFlag(elems, -32767);
            if(elems.length == 0)
            	object.setShareAttLib(((SolidShape)mPlace).getShareLib());
        }
    }

    /**
     * Appends one StyleAttrs per defaultTextStyles entry, an empty one for null entries, so the
     * result has the same nine positions.
     */
    private void buildFontStyles(Vector styles) {
        int count = defaultTextStyles.size();
        for(int i = 0; i < count; i++) {
            Element defRPrElement = (Element)defaultTextStyles.get(i);
            StyleAttrs attrs = new StyleAttrs();
            if(defRPrElement != null) {
                List children = defRPrElement.content();
                if(children != null) {
                    boolean setLang = false;
                    String lang = defRPrElement.attributeValue("lang");
                    // The entry's lang is made the context language only while its fonts are read,
                    // then the previous languages are restored; a language id is stored when the
                    // table knows the tag.
                    if(XmlUtils.hasText(lang)) {
                        setLang = true;
                        packageContext.languages().clear();
                        packageContext.languages().setLang(lang, defRPrElement.attributeValue("altLang"));
                        int langId = LanguageTable.lookupLanguageId(lang);
                        if(langId > -1)
                            textAttrs.setLanguage(attrs, langId);
                    }
                    int childCount = children.size();
                    for(int j = 0; j < childCount; j++) {
                        Node child = (Node)children.get(j);
                        if(child.getNodeType() == 1) {
                            String childName = child.getName();
                            Element defaultElement = (Element)child;
                            if("latin".equalsIgnoreCase(childName)) {
                                String typeface = packageContext.styles().readTypeface(defaultElement);
                                if(XmlUtils.hasText(typeface))
                                    textAttrs.setLatinFont(attrs, typeface);
                            } else if("ea".equalsIgnoreCase(childName)) {
                                String typeface = packageContext.styles().readTypeface(defaultElement);
                                if(XmlUtils.hasText(typeface))
                                    textAttrs.setEastAsiaFont(attrs, typeface);
                            } else if("cs".equalsIgnoreCase(childName)) {
                                String typeface = packageContext.styles().readTypeface(defaultElement);
                                if(XmlUtils.hasText(typeface))
                                    textAttrs.setComplexFont(attrs, typeface);
                            } else if("sym".equalsIgnoreCase(childName)) {
                                String typeface = packageContext.styles().readTypeface(defaultElement);
                                if(XmlUtils.hasText(typeface))
                                    textAttrs.setSymbolFont(attrs, typeface);
                            }
                        }
                    }

                    if(setLang)
                    	packageContext.languages().restore();
                }
            }
            styles.add(attrs);
        }

    }

    /**
     * Combines two level-indexed vectors: null on either side returns the other unchanged.
     * Otherwise the result is a copy of dest grown to src's size; each non-null src entry is
     * cloned and merged with the entry at its position, while null src entries keep dest's entry.
     * For example src of 9 and dest of 3 give 9 entries.
     */
    public Vector mergeStyleVectors(Vector src, Vector dest) {
        if(src == null)
            return dest;
        if(dest == null)
            return src;
        int count = src.size();
        Vector merged = new Vector(dest);
        if(merged.size() < count)
            merged.setSize(count);
        for(int i = 0; i < count; i++) {
            StyleAttrs baseAttrs = (StyleAttrs)src.get(i);
            if(baseAttrs != null) {
                StyleAttrs attrs = (StyleAttrs)baseAttrs.clone();
                StyleAttrs other = (StyleAttrs)merged.get(i);
                if(other != null)
                    AttrUtils.mergeStyles(attrs, other);
                merged.set(i, attrs);
            }
        }

        return merged;
    }

    /**
     * Finishes one parsed shape: gathers reference, inherited and default text styles, then builds
     * its text with them. Shapes without a body element are only registered with the shape
     * context, except placeholder kind 21.
     */
    protected void addShape(ISolidObject shape, ChartDocument sourceDoc, PartRelations part, SlideMaster master, Theme theme, SlideDocument doc) {
        int placeholderType = shape.getPlaceHolderType();
        int docType = doc.getKind();
        // Pages loaded with a master (layouts and pages passed one) copy formatting from that
        // master's placeholders first.
        if(master != null)
            applyLayoutFormat(shape, placeholderType, master);
        // Body and style elements are kept by the shape loader under the shape's column number.
        Element bodyPr = (Element)shapeLoader.getBodyElements().get(shape.getColumnNumber());
        if(bodyPr != null) {
            Vector referenceStyles = null;
            Element styleElement = (Element)shapeLoader.getStyleElements().get(shape.getColumnNumber());
            if(styleElement != null) {
                Node fontRef = XmlUtils.findChild(styleElement, "fontRef");
                if(fontRef != null) {
                	StyleAttrs refAttrs = null;
                	String idx = ((Element)fontRef).attributeValue("idx");
                    if(XmlUtils.hasText(idx)) {
                        if(refAttrs == null)
                        	refAttrs = new StyleAttrs();
                        // fontRef major and minor name theme font sets, read from the language
                        // context as +mj-* and +mn-* for complex, East Asian and Latin fonts.
                        if("major".equalsIgnoreCase(idx)) {
                            String complexFont = packageContext.languages().getString("+mj-cs");
                            if(XmlUtils.hasText(complexFont))
                                textAttrs.setComplexFont(refAttrs, complexFont);
                            String eastAsiaFont = packageContext.languages().getString("+mj-ea");
                            if(XmlUtils.hasText(eastAsiaFont))
                                textAttrs.setEastAsiaFont(refAttrs, eastAsiaFont);
                            String latinFont = packageContext.languages().getString("+mj-lt");
                            if(XmlUtils.hasText(latinFont))
                                textAttrs.setLatinFont(refAttrs, latinFont);
                        } else if("minor".equalsIgnoreCase(idx)) {
                            String complexFont = packageContext.languages().getString("+mn-cs");
                            if(XmlUtils.hasText(complexFont))
                                textAttrs.setComplexFont(refAttrs, complexFont);
                            String eastAsiaFont = packageContext.languages().getString("+mn-ea");
                            if(XmlUtils.hasText(eastAsiaFont))
                                textAttrs.setEastAsiaFont(refAttrs, eastAsiaFont);
                            String latinFont = packageContext.languages().getString("+mn-lt");
                            if(XmlUtils.hasText(latinFont))
                                textAttrs.setLatinFont(refAttrs, latinFont);
                        }
                    }
                    // A fontRef with content also carries a colour: a scheme index is stored as a
                    // colour reference with flag -303, an explicit colour with reference -1.
                    if(((Element)fontRef).content() != null) {
                        if(refAttrs == null)
                        	refAttrs = new StyleAttrs();
                        packageContext.colors().parseRef((Element)fontRef, null, -1);
                        if(packageContext.colors().getSchemeIndex() != -1) {
                            textAttrs.setColorRef(refAttrs, packageContext.colors().getSchemeIndex());
                            refAttrs.setFlag(-303);
                        } else {
                            textAttrs.setColor(refAttrs, packageContext.colors().getColor());
                            textAttrs.setColorRef(refAttrs, -1);
                        }
                    }
                    if(refAttrs != null) {
                        // The same reference attributes fill all nine levels.
                        referenceStyles = new Vector(9);
                        for(int i = 0; i < 9; i++)
                        	referenceStyles.add(i, refAttrs);

                    }
                }
            }
            boolean inherited = false;
            if(shape != null && placeholderTextStyles != null) {
                // Placeholders on slides and notes pages first look for the styles stored for
                // their matching master-side shape through shapeOrder.
                if((docType == 4 || docType == 5) && placeholderType > 0 && shapeLoader.shapeOrder != null) {
                    Vector placeholderStyles = (Vector)placeholderTextStyles.get(shapeLoader.shapeOrder.get(shape));
                    if(placeholderStyles != null) {
                        inherited = true;
                        referenceStyles = mergeStyleVectors(placeholderStyles, referenceStyles);
                    }
                }
                // Title and body placeholders without such a match merge the styles stored for
                // their host's placeholder source: the master passed in, the slide's layout, or
                // the notes page's owner.
                if(!inherited && (AppConfig.isTitleType(placeholderType) || AppConfig.isBodyType(placeholderType))) {
                	PageDocument layoutHost = null;
                    if(master != null)
                        layoutHost = master;
                    else if(docType == 4)
                        layoutHost = ((Slide)doc).getLayout();
                    else if(docType == 5)
                        layoutHost = ((NotesSlide)doc).getOwner();
                    if(layoutHost != null) {
                        Vector slideDefGlobalStyles = (Vector)placeholderTextStyles.get(layoutHost.getPlaceholderSource(placeholderType));
                        referenceStyles = mergeStyleVectors(referenceStyles, slideDefGlobalStyles);
                    }
                }
            }
            // Non-placeholder shapes and title or body placeholders also merge the
            // presentation-wide font styles, built once per theme.
            if((placeholderType == 0 || AppConfig.isTitleType(placeholderType) || AppConfig.isBodyType(placeholderType)) && defaultTextStyles != null && defaultTextStyles.size() > 0) {
                if(defaultTextStyleCache == null)
                    defaultTextStyleCache = new HashMap();
                Vector defaultBodyStyles = (Vector)defaultTextStyleCache.get(theme);
                if(defaultBodyStyles == null) {
                    defaultBodyStyles = new Vector(9);
                    buildFontStyles(defaultBodyStyles);
                    defaultTextStyleCache.put(theme, defaultBodyStyles);
                }
                referenceStyles = mergeStyleVectors(defaultBodyStyles, referenceStyles);
            }
            // Without a hidden-flag map the shape counts as visible.
            boolean hidden = shapeLoader.getHiddenFlags() != null ? ((Boolean)shapeLoader.getHiddenFlags().get(Integer.valueOf(shape.getColumnNumber()))).booleanValue() : false;
            // Date placeholders on slides and masters read their datetime field before their text
            // is built.
            if((docType == 4 || docType == 0) && placeholderType == 6)
                readDate(doc, bodyPr);
            // Placeholders on masters, layouts and slides apply their text through the style
            // reader; everything else is built from scratch.
            if(placeholderType > 0 && (docType == 0 || docType == 1 || docType == 6 || docType == 4))
                packageContext.styles().applyShapeText(shape, bodyPr, part, hidden, referenceStyles);
            else {
                Vector defaultGlobalStyles = packageContext.styles().buildShape(shape, bodyPr, sourceDoc, part, false, referenceStyles, hidden, docType);
                // Inside this branch placeholders arrive only from pages of other kinds, so of the
                // four kinds listed only notes masters (kind 3) store their placeholder styles
                // here.
                if(shape != null && defaultGlobalStyles != null && (docType == 0 || docType == 1 || docType == 6 || docType == 3) && shape.getPlaceHolderType() > 0) {
                    if(placeholderTextStyles == null)
                        placeholderTextStyles = new HashMap();
                    placeholderTextStyles.put(shape, defaultGlobalStyles);
                }
            }
            // Date placeholders on slides and masters, and footer placeholders on masters, layouts
            // and slides, are turned into field runs after their text exists.
            if((docType == 4 || docType == 0) && placeholderType == 6 || (docType == 0 || docType == 1 || docType == 6 || docType == 4) && placeholderType == 8)
                placeholderField(doc, shape);
            // The body element is removed once used, so the shape loader's map does not keep it.
            shapeLoader.getBodyElements().remove(Integer.valueOf(shape.getColumnNumber()));
        } else {
        	if(placeholderType != 21) {
        		shapeContext.registerShape(shape);
        	}
        }
    }

    /**
     * Returns the position of the embed target in embedPaths, adding it when new, or -1 without an
     * embed attribute. Paths use backslashes, so two references to one target get the same index.
     */
    public int getEmbeddedIndex(Element linkNode, PartRelations part) {
        String relId = linkNode.attributeValue("embed");
        if(XmlUtils.hasText(relId)) {
            if(embedPaths == null)
                embedPaths = new Vector();
            String path = packageContext.styles().resolveEmbed(docContext, part, relId).replace('/', '\\');
            int index = embedPaths.indexOf(path);
            if(index == -1) {
                embedPaths.add(path);
                index = embedPaths.size() - 1;
            }
            return index;
        } else {
            return -1;
        }
    }

    /**
     * Fills the twelve scheme slots from the colour map and theme: bg1, tx1, bg2, tx2, accent1 and
     * accent2 in 0-5, hlink 6, folHlink 7, accent3-6 in 8-11. A missing mapping or theme colour
     * gives black; without a theme no slot is set.
     */
    private ColorScheme buildColorScheme(HashMap colorMap, Theme theme) {
    	ColorScheme colorScheme = new ColorScheme();
        if(theme != null) {
            Color color = theme.color((String)colorMap.get("bg1"));
            colorScheme.setColor(0, color != null ? color : Color.BLACK);
            color = theme.color((String)colorMap.get("tx1"));
            colorScheme.setColor(1, color != null ? color : Color.BLACK);
            color = theme.color((String)colorMap.get("bg2"));
            colorScheme.setColor(2, color != null ? color : Color.BLACK);
            color = theme.color((String)colorMap.get("tx2"));
            colorScheme.setColor(3, color != null ? color : Color.BLACK);
            color = theme.color((String)colorMap.get("accent1"));
            colorScheme.setColor(4, color != null ? color : Color.BLACK);
            color = theme.color((String)colorMap.get("accent2"));
            colorScheme.setColor(5, color != null ? color : Color.BLACK);
            color = theme.color((String)colorMap.get("accent3"));
            colorScheme.setColor(8, color != null ? color : Color.BLACK);
            color = theme.color((String)colorMap.get("accent4"));
            colorScheme.setColor(9, color != null ? color : Color.BLACK);
            color = theme.color((String)colorMap.get("accent5"));
            colorScheme.setColor(10, color != null ? color : Color.BLACK);
            color = theme.color((String)colorMap.get("accent6"));
            colorScheme.setColor(11, color != null ? color : Color.BLACK);
            color = theme.color((String)colorMap.get("hlink"));
            colorScheme.setColor(6, color != null ? color : Color.BLACK);
            color = theme.color((String)colorMap.get("folHlink"));
            colorScheme.setColor(7, color != null ? color : Color.BLACK);
        }
        return colorScheme;
    }

    private void loadKinsoku(Element element) {
        try {
            String lang = element.attributeValue("lang");
            String startCharacters = element.attributeValue("invalStChars");
            String endCharacters = element.attributeValue("invalEndChars");
            // Nothing is stored when all three attributes are missing; lang is read only for that
            // check.
            if(lang == null && startCharacters == null && endCharacters == null)
                return;
            // Kinsoku is switched on with both character lists, a missing list stored as empty
            // text.
            StyleAttrs baseAttrs = new StyleAttrs(styleProvider.newStyleInfo(null));
            textAttrs.setKinsoku(baseAttrs, true);
            if(startCharacters != null)
                textAttrs.setInvalidStart(baseAttrs, startCharacters);
            else
                textAttrs.setInvalidStart(baseAttrs, "");
            if(endCharacters != null)
                textAttrs.setInvalidEnd(baseAttrs, endCharacters);
            else
                textAttrs.setInvalidEnd(baseAttrs, "");
            // The attribute string is turned into a shared style index, stored in slideDoc's
            // kind-1 table at slot 0 and handed to the settings.
            int kinsokuIndex = textAttrs.lookupIndex(baseAttrs.getString(null), 268435467);
            slideDoc.setChild(1, 0, Integer.valueOf(kinsokuIndex));
            styleProvider.setKinsokuFlags(kinsokuIndex);
        }
        catch(Exception e) {
            ErrorHandler.report(e);
        }
    }

    /** 典型的值：ppt/viewProps.xml */
    private void loadViewProps() {
        try {
            String viewPropsPath = packageContext.basePath + "ppt/viewProps.xml";
            Element root = packageContext.readXml(viewPropsPath);
            // The part is optional and must have a viewPr root; otherwise view settings keep their
            // defaults.
            if(root == null || !"viewPr".equalsIgnoreCase(root.getName()))
                return;
            String viewType = root.attributeValue("lastView");
            int viewMode = 0;
            // lastView is matched against FormatLabels.viewNames to modes 3, 5, 7, 8 and 9; a
            // missing or unknown view gives 0. loadSlideList later checks modes 0, 3 and 9.
            if(FormatLabels.viewNames[0].equals(viewType))
                viewMode = 3;
            else if(FormatLabels.viewNames[1].equals(viewType))
                viewMode = 5;
            else if(FormatLabels.viewNames[2].equals(viewType))
                viewMode = 7;
            else if(FormatLabels.viewNames[3].equals(viewType))
                viewMode = 8;
            else if(FormatLabels.viewNames[4].equals(viewType))
                viewMode = 9;
            presProps.setViewType(viewMode);
            List elementList = root.content();
            if(elementList == null)
                return;
            int count = elementList.size();
            for(int i = 0; i < count; i++) {
                Node node = (Node)elementList.get(i);
                if(node.getNodeType() == 1) {
                    String subName = node.getName();
                    Element subElement = (Element)node;
                    if("normalViewPr".equalsIgnoreCase(subName)) {
                        loadNormalView(subElement);
                        continue;
                    }
                    if("slideViewPr".equalsIgnoreCase(subName)) {
                        loadSlideView(subElement);
                        continue;
                    }
                    if("outlineViewPr".equalsIgnoreCase(subName)) {
                        loadOutlineView(subElement, viewPropsPath);
                        continue;
                    }
                    if("notesTextViewPr".equalsIgnoreCase(subName)) {
                        loadNotesTextView(subElement);
                        continue;
                    }
                    if("sorterViewPr".equalsIgnoreCase(subName)) {
                        loadSorterView(subElement);
                        continue;
                    }
                    if("notesViewPr".equalsIgnoreCase(subName)) {
                        loadNotesView(subElement);
                        continue;
                    }
                    if("gridSpacing".equalsIgnoreCase(subName)) {
                        String value = subElement.attributeValue("cx");
                        if(value != null) {
                            // cx is preferred and cy is used only when cx is absent. EMU to
                            // centimetres, as the exporter writes it: 72009 / 360045 = 0.2.
                            int len = NumberParser.parseInt(value, 72009);
                            presProps.setGridSpacing((float)len / 360045F);
                            continue;
                        }
                        value = subElement.attributeValue("cy");
                        // When cx is absent, cy is parsed with the same fallback and conversion.
                        int len = NumberParser.parseInt(value, 72009);
                        presProps.setGridSpacing((float)len / 360045F);
                    }
                }
            }

        }
        catch(Exception e) {
            ErrorHandler.report(e);
        }
    }

    private void loadNormalView(Element element) {
        // Normal view zoom kind is set whenever a normalViewPr element is present.
        presProps.setViewZoomKind(1);
        List elementList = element.content();
        int count = elementList != null ? elementList.size() : 0;
        for(int i = 0; i < count; i++) {
            Node node = (Node)elementList.get(i);
            if(node.getNodeType() == 1) {
                String nodeName = node.getName();
                Element child = (Element)node;
                if("restoredLeft".equalsIgnoreCase(nodeName)) {
                    String text = child.attributeValue("sz");
                    if(text != null) {
                        float sz;
                        // A percentage is divided by 100 and a plain number by 100000, so "25%"
                        // and "25000" both give 0.25.
                        if(text.endsWith("%"))
                            sz = NumberParser.parseFloat(text.substring(0, text.length() - 1), 0.0F) / 100F;
                        else
                            sz = (float)NumberParser.parseInt(text, 0) / 100000F;
                        presProps.setSplitterLeft(sz);
                    }
                } else
                if("restoredTop".equalsIgnoreCase(nodeName)) {
                    String text = child.attributeValue("sz");
                    if(text != null) {
                        float sz;
                        if(text.endsWith("%"))
                            sz = NumberParser.parseFloat(text.substring(0, text.length() - 1), 0.0F) / 100F;
                        else
                            sz = (float)NumberParser.parseInt(text, 0) / 100000F;
                        presProps.setSplitterTop(sz);
                    }
                }
            }
        }

        // Bar states are applied after the restored sizes, so a minimized or maximized bar
        // replaces them; restored or missing states keep them.
        String barState = element.attributeValue("vertBarState");
        if(barState != null)
            if("minimized".equalsIgnoreCase(barState)) {
                String snap = element.attributeValue("snapVertSplitter");
                if("1".equals(snap))
                    presProps.setSplitterLeft(0.0F);
                else
                    presProps.setSplitterLeft(0.0573F);
            } else
            if("maximized".equalsIgnoreCase(barState))
                presProps.setSplitterLeft(0.26836F);
        barState = element.attributeValue("horzBarState");
        if(barState != null)
            if("minimized".equalsIgnoreCase(barState))
                presProps.setSplitterTop(0.334459F);
            else
            if("maximized".equalsIgnoreCase(barState))
                presProps.setSplitterTop(0.995F);
        String singleView = element.attributeValue("preferSingleView");
        // Single view is turned on only for "1".
        if("1".equals(singleView))
            presProps.setSingleView(true);
    }

    private void loadSlideView(Element element) {
        List child = element.content();
        if(child == null)
            return;
        int count = child.size();
        for(int i = 0; i < count; i++) {
            Node node = (Node)child.get(i);
            if(node.getNodeType() == 1) {
                String nodeName = node.getName();
                Element cSldViewPrElement = (Element)node;
                // Slide view settings use view type 1, which drives the X variable-scale flag,
                // slide zoom and guide set 0.
                if("cSldViewPr".equalsIgnoreCase(nodeName))
                    loadCommonViewProps(cSldViewPrElement, 1);
            }
        }

    }

    private void loadOutlineView(Element child, String viewPropsPath) {
        List list = child.content();
        if(list == null) {
            return;
        }
        PartRelations viewRelations = null;
        int count = list.size();
        for(int i = 0; i < count; i++) {
            Node node = (Node)list.get(i);
            if(node.getNodeType() != 1) {
                continue;
            }
            String name = node.getName();
            Element element = (Element)node;
            if("cViewPr".equalsIgnoreCase(name)) {
                // Outline view passes view type 0, so its zoom lands in the normal zoom setting.
                loadViewPr(element, 0);
            } else if("sldLst".equalsIgnoreCase(name)) {
                List subList = element.content();
                if(subList == null) {
                    return;
                }
                int subCount = subList.size();
                for(int j = 0; j < subCount; j++) {
                    Node subNode = (Node)subList.get(j);
                    if(subNode.getNodeType() != 1) {
                        continue;
                    }
                    String subName = subNode.getName();
                    Element sldElement = (Element)subNode;
                    // Only slide entries with collapse exactly "1" are recorded; their ids resolve
                    // against the view properties part's own relationships, read once on first
                    // need.
                    if("sld".equalsIgnoreCase(subName) && "1".equals(sldElement.attributeValue("collapse"))) {
                        String slideRelId = packageContext.getRelId(sldElement, "r:id");
                        if(XmlUtils.hasText(slideRelId)) {
                            if(viewRelations == null)
                                viewRelations = packageContext.getRelations(viewPropsPath);
                            String slidePath = packageContext.resolveRelation(viewRelations, slideRelId, "application/vnd.openxmlformats-officedocument.presentationml.slide+xml", 0);
                            if(collapsedSlidePaths == null)
                                collapsedSlidePaths = new Vector();
                            collapsedSlidePaths.add(slidePath);
                        }
                    }
                }
            }
        }
    }

    private void loadNotesTextView(Element element) {
        List list = element.content();
        if(list == null) {
            return;
        }
        int count = list.size();
        for(int i = 0; i < count; i++) {
            Node node = (Node)list.get(i);
            if(node.getNodeType() != 1) {
                continue;
            }
            String nodeName = node.getName();
            Element cViewpr = (Element)node;
            if("cViewPr".equalsIgnoreCase(nodeName)) {
                // Notes text view passes view type 2, so its zoom lands in the outline zoom
                // setting.
                loadViewPr(cViewpr, 2);
            }
        }
    }

    private void loadSorterView(Element element) {
        List list = element.content();
        if(list == null) {
            return;
        }
        int count = list.size();
        for(int i = 0; i < count; i++) {
            Node node = (Node)list.get(i);
            if(node.getNodeType() != 1) {
                continue;
            }
            String nodeName = node.getName();
            Element cViewpr = (Element)node;
            if("cViewPr".equalsIgnoreCase(nodeName)) {
                // Sorter view passes view type 3, clamped to 30-100.
                loadViewPr(cViewpr, 3);
            }
        }
    }

    private void loadNotesView(Element element) {
        List list = element.content();
        if(list == null) {
            return;
        }
        int count = list.size();
        for(int i = 0; i < count; i++) {
            Node node = (Node)list.get(i);
            if(node.getNodeType() != 1) {
                continue;
            }
            String nodeName = node.getName();
            Element cViewpr = (Element)node;
            if("cSldViewPr".equalsIgnoreCase(nodeName)) {
                // Notes view uses type 4, which drives the Y variable-scale flag, notes zoom and
                // guide set 1.
                loadCommonViewProps(cViewpr, 4);
            }
        }
    }

    private void loadCommonViewProps(Element element, int viewType) {
        // 对齐网格
        String snapToGrid = element.attributeValue("snapToGrid");
        // Snap to grid is on unless the attribute is exactly "0"; snap to objects is on only for
        // exactly "1".
        presProps.setSnapToGrid("0".equals(snapToGrid) ? false : true);
        // 对齐对象
        String snapToObjects = element.attributeValue("snapToObjects");
        presProps.setSnapToObjects("1".equals(snapToObjects));
        List list = element.content();
        if(list == null) {
            return;
        }
        int count = list.size();
        for(int i = 0; i < count; i++) {
            Node node = (Node)list.get(i);
            if(node.getNodeType() != 1) {
                continue;
            }
            String nodeName = node.getName();
            Element cViewPrElement = (Element)node;
            if("cViewPr".equalsIgnoreCase(nodeName)) {
                // The view's zoom and guides are read with the same view type as the caller
                // passed.
                loadViewPr(cViewPrElement, viewType);
            } else if("guideLst".equalsIgnoreCase(nodeName)) {
                loadGuides(cViewPrElement, viewType);
            }
        }
    }

    private void loadViewPr(Element element, int viewType) {
        String varScale = element.attributeValue("varScale");
        switch(viewType) {
        // Only types 1 and 4 carry a variable-scale flag, for X and Y respectively; "1" turns it
        // on.
        case 1:
            presProps.setVarScaleX("1".equals(varScale));
            break;

        case 4:
            presProps.setVarScaleY("1".equals(varScale));
            break;

        default:
            break;
        }
        List list = element.content();
        if(list == null) {
            return;
        }
        int count = list.size();
        for(int i = 0; i < count; i++) {
            Node node = (Node)list.get(i);
            if(node.getNodeType() != 1) {
                continue;
            }
            String nodeName = node.getName();
            Element scaleElement = (Element)node;
            if("scale".equalsIgnoreCase(nodeName)) {
                loadZoomScale(scaleElement, viewType);
            }
        }
    }

    private void loadZoomScale(Element element, int viewType) {
        List list = element.content();
        if(list == null) {
            return;
        }
        int count = list.size();
        for(int i = 0; i < count; i++) {
            Node node = (Node)list.get(i);
            if(node.getNodeType() != 1) {
                continue;
            }
            String nodeName = node.getName();
            Element sxElement = (Element)node;
            if("sx".equalsIgnoreCase(nodeName)) {
                // Zoom is n times 100 divided by d in integer arithmetic, so 2/3 gives 66; a zero
                // denominator is skipped.
                int n = NumberParser.parseInt(sxElement.attributeValue("n"), 0);
                int d = NumberParser.parseInt(sxElement.attributeValue("d"), 0);
                if(d != 0)
                    applyZoom(presProps, viewType, n * 100 / d);
                continue;
            }
            // sy goes through the same setter as sx, so when both are present the later element
            // decides.
            if("sy".equalsIgnoreCase(nodeName)) {
                int n = NumberParser.parseInt(sxElement.attributeValue("n"), 0);
                int d = NumberParser.parseInt(sxElement.attributeValue("d"), 0);
                if(d != 0)
                    applyZoom(presProps, viewType, n * 100 / d);
            }
        }
    }

    private void loadGuides(Element element, int viewType) {
        List list = element.content();
        if(list == null) {
            return;
        }
        StyleIndexMap horzGuides = null;
        StyleIndexMap vertGuides = null;
        int count = list.size();
        for(int i = 0; i < count; i++) {
            Node node = (Node)list.get(i);
            if(node.getNodeType() != 1) {
                continue;
            }
            String name = node.getName();
            Element gdElement = (Element)node;
            if("guide".equalsIgnoreCase(name)) {
                // A guide whose position is missing or does not parse is skipped.
                int pos = NumberParser.parseInt(gdElement.attributeValue("pos"), -1);
                if(pos == -1) {
                    continue;
                }
                String orient = gdElement.attributeValue("orient");
                // Only "horz" makes a horizontal guide; any other or missing orientation counts as
                // vertical.
                if("horz".equalsIgnoreCase(orient)) {
                    if(horzGuides == null) {
                        horzGuides = new StyleIndexMap();
                    }
                    horzGuides.add(pos);
                } else {
                    if(vertGuides == null) {
                        vertGuides = new StyleIndexMap();
                    }
                    vertGuides.add(pos);
                }
            }
        }
        // Guides are stored only for slide view (set 0) and notes view (set 1); either list may be
        // null when no guide of that orientation was read.
        if(viewType == 1) {
            DocumentFactory.setGuides(presProps, 0, horzGuides, vertGuides);
        } else if(viewType == 4) {
            DocumentFactory.setGuides(presProps, 1, horzGuides, vertGuides);
        }
    }

    /**
     * Clamps the zoom per view type before storing it: 0 to 20-100, 1 to at least 10, 2 to at
     * least 20, 3 to 30-100, 4 to 10-200; other types store nothing.
     */
    private void applyZoom(DocumentContext props, int viewType, int zoom) {
        switch(viewType) {
        case 0:
            if(zoom < 20) {
                zoom = 20;
            } else if(zoom > 100) {
                zoom = 100;
            }
            props.setZoomNormal(zoom);
            break;

        case 1:
            if(zoom < 10) {
                zoom = 10;
            }
            props.setZoomSlide(zoom);
            break;

        case 2:
            if(zoom < 20) {
                zoom = 20;
            }
            props.setZoomOutline(zoom);
            break;

        case 3:
            if(zoom < 30) {
                zoom = 30;
            } else if(zoom > 100) {
                zoom = 100;
            }
            props.setZoomSorter(zoom);
            break;

        case 4:
            if(zoom < 10) {
                zoom = 10;
            } else if(zoom > 200) {
                zoom = 200;
            }
            props.setZoomNotes(zoom);
            break;

        default:
            break;
        }
    }

    public HashMap getLayoutOwners() {
        return layoutOwners;
    }

    private void advanceProgress(int stepCount) {
        progressSteps++;
        // Progress is capped at 90 percent; three slides report 30, 60 and 90.
        int percent = 90 * progressSteps / stepCount;
        if(percent > 90)
            percent = 90;
        docContext.progress.setPercent(percent);
    }

    public DocumentContext getPresProps() {
        return presProps;
    }

    private void clearState() {
        // A load that advanced no slides still reports 90 percent through a single one-step
        // advance; otherwise the step counter is reset.
        if(progressSteps == 0)
            advanceProgress(1);
        else
            progressSteps = 0;
        // textAttrs must still be set here, which holds when initialize ran before the load.
        textAttrs.suppressed = false;
        textAttrs = null;
        slideName = null;
        dateSlotPending = false;
        presentationPart = null;
        if(tableStyleCache != null) {
            tableStyleCache.clear();
            tableStyleCache = null;
        }
        if(tableStyleElements != null) {
            tableStyleElements.clear();
            tableStyleElements = null;
        }
        if(slideIdByRelId != null) {
            slideIdByRelId.clear();
            slideIdByRelId = null;
        }
        if(slideIndexByPart != null) {
            slideIndexByPart.clear();
            slideIndexByPart = null;
        }
        // Shape context, shape loader and text attributes are dropped, so initialize must run
        // again before another load with this instance.
        shapeContext = null;
        if(shapeLoader != null) {
            shapeLoader.dispose();
            shapeLoader = null;
        }
        currentCustomShow = null;
        if(customShowSlides != null) {
            customShowSlides.clear();
            customShowSlides = null;
        }
        if(embedPaths != null) {
            embedPaths.clear();
            embedPaths = null;
        }
        if(themeByObject != null) {
            themeByObject.clear();
            themeByObject = null;
        }
        if(colorMapByObject != null) {
            colorMapByObject.clear();
            colorMapByObject = null;
        }
        if(layoutOwners != null) {
            layoutOwners.clear();
            layoutOwners = null;
        }
        if(placeholderTextStyles != null) {
            placeholderTextStyles.clear();
            placeholderTextStyles = null;
        }
        if(collapsedSlidePaths != null) {
            collapsedSlidePaths.clear();
            collapsedSlidePaths = null;
        }
        if(defaultTextStyles != null) {
            defaultTextStyles.clear();
            defaultTextStyles = null;
        }
        if(defaultTextStyleCache != null) {
            defaultTextStyleCache.clear();
            defaultTextStyleCache = null;
        }
        if(otherTextStyles != null) {
            otherTextStyles.clear();
            otherTextStyles = null;
        }
        // The context's colour cache is dropped too, since its entries were built from this load's
        // themes.
        if(packageContext.colorCache != null) {
            packageContext.colorCache.clear();
            packageContext.colorCache = null;
        }
        if(layoutTypes != null) {
            layoutTypes.clear();
            layoutTypes = null;
        }
        // The timing builder is reset before release so it holds no state from this load's pages.
        if(timingBuilder != null) {
            timingBuilder.reset();
            timingBuilder = null;
        }
        if(commentAuthorById != null) {
            commentAuthorById.clear();
            commentAuthorById = null;
        }
    }
}
