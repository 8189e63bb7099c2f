/*
 * Holds a presentation's pages and settings. Masters and layouts are keyed by id, notes pages are
 * keyed by slide id, and fields hold show, print and view settings. The constructor builds default
 * styles and, unless the presentation is being read, one master with two layouts; while a file is
 * read, addPage fills the collections and raises the id counters past every id it sees. Dialogs
 * change the model only through apply(code, sub, data), reached via CommandManager or the window;
 * each command gathers the affected pages and sets them one by one. Grid defaults are static, so
 * they are shared by every presentation created afterwards.
 */
package app.slideshow.document;

import app.config.AppConfig;
import app.graphics.shape.SolidShape;
import app.model.RecordStore;
import app.model.ShowList;
import app.shape.content.ShapeTextData;
import app.shape.style.DocSettings;
import app.shape.style.PropAccess;
import app.slide.comment.CommentStore;
import app.slide.placeholder.HandoutDocument;
import app.slide.placeholder.MasterDocument;
import app.slide.placeholder.PageDocument;
import app.slide.placeholder.PlaceholderGroup;
import app.slide.placeholder.PlaceholderShape;
import app.slide.placeholder.Slide;
import app.slide.placeholder.SlideDocument;
import app.text.model.TextContent;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A presentation: slides, masters and layouts, notes and handout masters, custom shows, comments, and show, print and view settings.
 * Lengths: slide size and shape positions in 1/1000 point, notes page size in pixels, grid spacing in cm, guides in points.
 */
public class DocumentContext extends SlideDocument {
    /** Command: write a .pptx file; data is the file path, reply Boolean. */
    public static final int SAVE_PPTX = 901;

    /** Command: go to slide; data is the slide index (from 0), reply Boolean. */
    public static final int GO_TO_SLIDE = 902;

    /** Command: replace font; data is {old font, new font}, reply the number of replacements. */
    public static final int REPLACE_FONT = 903;

    /** Command: placeholders; data is {page, placeholder types int[], shown boolean[]}: missing ones to show are created, ones not shown removed. */
    public static final int PLACEHOLDERS = 906;

    /** Command: speaker notes; data is {slide index, notes text}. */
    public static final int SAVE_NOTES = 907;

    /** Command: apply design; data is {slide indexes int[] (null for all masters and slides), color scheme, background, theme name (null for unchanged)}. */
    public static final int APPLY_DESIGN = 908;

    /** Command: grid and guides; data is {snap to grid, spacing (cm), show grid, show guides, show smart guides, set as default}. */
    public static final int GRID_SETTINGS = 904;

    /**
     * Command: header and footer; data is {slide indexes int[] (null for all slides, masters and defaults), slide settings (null for unchanged),
     * notes and handout settings (null for unchanged), show on title slide (null for unchanged)}. Settings are Object[]: date, auto-update, format, language,
     * fixed text (null for unchanged), number, footer, footer text, plus header and header text for notes.
     */
    public static final int HEADER_FOOTER = 909;

    /**
     * Command: color scheme; data is {slide indexes int[] (null for the presentation, all masters and slides), color scheme, new standard scheme (null for unchanged)},
     * reply the SchemeEdit that undoes the change.
     */
    public static final int COLOR_SCHEME = 910;

    /** Command: background; data is {slide indexes int[] (null for all masters and slides, slides following masters), fill (null to follow the master), ignore master background shapes (-1 unchanged, 0 no, 1 yes)}. */
    public static final int BACKGROUND = 911;

    /** Grid settings of new presentations: snap to grid, show grid, show guides, show smart guides, and spacing. */
    private static boolean[] gridDefaults = {true, false, false, true};

    /**
     * Static like gridDefaults. setGrid replaces it when asked to set defaults, and only
     * presentations constructed later read it.
     */
    private static float spacingDefault = 0.2f;

    /**
     * Index from 0. getCurrentSlide clamps it to the last slide, so a value past the end still
     * yields a slide.
     */
    private int currentSlide;

    /**
     * One controller per presentation; getController, getSession, getViewHolder and getMainControl
     * all return this same object.
     */
    private final SlideController controller = new SlideController(this);

    /**
     * Copied from the static defaults at construction; changing the defaults later leaves existing
     * presentations alone.
     */
    protected boolean gridShown = gridDefaults[1], guidesShown = gridDefaults[2], smartGuides = gridDefaults[3];

    /**
     * Declared before comments and shows because their initializers call state.getRecordStore(),
     * and field initializers run in declaration order.
     */
    private final DocSettings state = new DocSettings();

    /**
     * Slide masters only, in order. createSlide always uses the first one.
     */
    private final List<MasterDocument> masters = new ArrayList<MasterDocument>();

    /**
     * Holds masters as well as layouts, since both the constructor and addPage put masters here.
     * That is why getMasterById and getLayoutById read the same map.
     */
    private final Map<Integer, MasterDocument> layouts = new HashMap<Integer, MasterDocument>();

    /**
     * Keyed by slide id, not slide index, so the entries survive slides being reordered.
     */
    private final Map<Integer, PlaceholderShape> notesPages = new HashMap<Integer, PlaceholderShape>();

    private final emo.doors.AttributePool attributePool = new emo.doors.AttributePool();

    private final CommentStore comments = new CommentStore(state.getRecordStore());

    private final ShowList shows = new ShowList(state.getRecordStore());

    private final SlideView view = new SlideView(this);

    private PlaceholderGroup notesMaster;

    private HandoutDocument handoutMaster;

    /**
     * Slide ids start at 256 and master or layout ids at 1. addPage lifts each counter above every
     * id read, so new pages never reuse an id.
     */
    private int nextId = 256, nextMasterId = 1;

    /**
     * Slide size in 1/1000 point: 720000 by 540000 is 720 by 540 points, which is 10 by 7.5
     * inches.
     */
    protected int slideWidth = 720000, slideHeight = 540000, notesWidth = 720, notesHeight = 960, firstSlideNumber = 1;

    protected boolean specialOnTitle = true, printSettings, hiddenSlidesPrinted, scaleToFit, framed, loop, narration, animation = true,
        manualAdvance, singleView, snapToGrid = true, snapToObjects, slideVarScale = true, notesVarScale = true;

    /** Print what 0 slides, 1 to 3 handouts, 4 notes pages, 5 outline; color 0 color, 1 grayscale, 2 black and white; show type 0 speaker, 1 kiosk. */
    protected int printWhat, printColorMode, showType, showRangeType, showRangeStart, showRangeEnd, customShowIndex = -1;

    /** View: 0 normal (no lastView in the file), 3 sorter, 5 slide master, 7 notes page, 8 handout master, 9 notes master; pane 0 outline, 1 slides. */
    protected int viewType, viewPane = 1, slideZoom = 66, outlineZoom = 33, notesTextZoom = 100, sorterZoom = 66, notesZoom = 57;

    protected double normalLeft = 0.15, normalTop = 0.9, outlineLeft = 0.25, outlineTop = 0.9;

    protected float gridSpacing = 0.2f;

    protected float[] horizontalGuides, verticalGuides, notesHorizontalGuides, notesVerticalGuides;

    /**
     * laserColor stays null until setLaserColor is called.
     */
    protected Color penColor = Color.RED, laserColor;

    /** Display settings from the file read: auto layout, printing, show comments, rulers, notes landscape; pen color index, slide count, zoom mode. */
    protected boolean autoLayout = true, printing, commentsVisible, rulersVisible, notesPortrait;

    /**
     * A penIndex of -1 means no pen index has been read.
     */
    protected int penIndex = -1, slideTotal, viewZoomKind;

    protected int[] slideMasterIds;

    /** Paper size of the slides (index in FormatLabels.slideSizeNames). */
    protected byte paperSize;

    protected int[] recentColors;

    protected String[] customSounds;

    /**
     * Empty until a successful save or setFilePath. getModifyPassword uses it to find the
     * document's properties.
     */
    protected String filePath = "";

    public DocumentContext(String name) {
        this(name, true);
    }

    /**
     * Presentation name; without masters and layouts when withMaster is false (the file gives them when reading).
     */
    public DocumentContext(String name, boolean withMaster) {
        // state.document is set before styles() runs, because styles looks up font indexes in
        // state.
        super(name);
        state.document = this;
        snapToGrid = gridDefaults[0];
        gridSpacing = spacingDefault;
        styles();
        colorScheme = app.editor.style.ColorScheme.getPreset(0);
        // While reading, the file supplies masters and layouts through addPage. Until then masters
        // is empty, and createSlide needs at least one master with a layout.
        if (!withMaster) {
            return;
        }
        // Ids come from nextMasterId: the master gets 1, the title layout 2, the title and content
        // layout 3, leaving the counter at 4.
        MasterDocument master = new MasterDocument(nextMasterId++, AppConfig.DEFAULT_MASTER, null, null);
        master.setColorScheme(colorScheme);
        placeholders(master, new int[] {1, 2}, "单击此处编辑母版标题样式", "单击此处编辑母版文本样式");
        masters.add(master);
        // The master goes into layouts too, so id lookups find it there.
        layouts.put(master.getId(), master);
        master.setDocumentContext(this);
        // Types 3 and 27 are the centered title and the subtitle, matching the rows of BOUNDS.
        addLayout(master, "标题幻灯片", "title", new int[] {3, 27}, "单击此处编辑母版标题样式", "单击此处编辑母版副标题样式");
        addLayout(master, "标题和内容", "obj", new int[] {1, 2}, "单击此处编辑母版标题样式", "单击此处编辑母版文本样式");
    }

    /**
     * Styles in record table 50: 0 body, 1 to 9 default text levels, 10 to 18 notes levels, 19 master title, 20 to 28 master body levels.
     * Font sizes (points) decrease by level; Latin font Arial, Chinese font 宋体.
     */
    private void styles() {
        // Sizes are stored times 100, so 18 becomes 1800. The 29 entries match styles 0 to 28 as
        // listed above.
        int[] sizes = {18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 12, 12, 12, 12, 12, 12, 12, 12, 12, 44, 32, 28, 24, 20, 20, 20, 20, 20, 20};
        for (int i = 0; i < sizes.length; i++) {
            short[] attrs = app.shape.style.StyleUtil.setAttr(new short[0], PropAccess.SIZE, sizes[i] * 100);
            attrs = app.shape.style.StyleUtil.setAttr(attrs, PropAccess.LATIN, state.getFontIndex("Arial"));
            attrs = app.shape.style.StyleUtil.setAttr(attrs, PropAccess.EAST_ASIAN, state.getFontIndex("宋体"));
            // Worked levels: style 0 gives 1, style 5 gives 5, style 12 (notes) gives 12 - 9 = 3,
            // style 19 (master title) gives 1, and style 21 gives 21 - 19 = 2 at size 28.
            int level = i == 0 || i == 19 ? 1 : i <= 9 ? i : i <= 18 ? i - 9 : i - 19;
            attrs = app.shape.style.StyleUtil.setAttr(attrs, PropAccess.LEVEL, level);
            // setAttr may return a new array, so the final attrs value is what gets stored.
            // Records are added in style order 0 to 28.
            state.getRecordStore().addRecord(50, attrs);
        }
    }

    private void addLayout(MasterDocument master, String name, String type, int[] types, String title, String body) {
        // The layout is linked to its master; type is the layout name that showFooters compares
        // with "title".
        MasterDocument layout = new MasterDocument(nextMasterId++, name, master, type);
        layout.setDocumentContext(this);
        placeholders(layout, types, title, body);
        layouts.put(layout.getId(), layout);
    }

    /** Placeholder positions: title, body, centered title, subtitle, date, number, footer. */
    private static final int[][] BOUNDS = {{1, 36000, 21600, 648000, 90000}, {2, 36000, 126000, 648000, 356400},
        {3, 54000, 167760, 612000, 115800}, {27, 108000, 306000, 504000, 138000}, {6, 36000, 500500, 168000, 28750},
        {7, 516000, 500500, 168000, 28750}, {8, 246000, 500500, 228000, 28750}};

    /**
     * Puts title and body placeholders (prompt text title, body) on a master or layout, and date, number and footer placeholders (one field each).
     */
    private void placeholders(MasterDocument page, int[] types, String title, String body) {
        // all, texts and fields run in parallel: the two given placeholder types, then 6 date, 7
        // number and 8 footer. A field code of 0 means plain text.
        int[] all = {types[0], types[1], 6, 7, 8};
        String[] texts = {title, body, "日期", "‹#›", "页脚"};
        int[] fields = {0, 0, 4, 3, 1};
        for (int i = 0; i < all.length; i++) {
            TextContent text = new TextContent(state, texts[i]);
            if (fields[i] != 0) {
                // The text has one paragraph with one run, so marking that run makes the whole
                // placeholder a field.
                text.getParagraphs().get(0).getRuns().get(0).setAttr(PropAccess.FIELD, fields[i]);
            }
            // The second ShapeTextData argument is 0 for the title, 1 for a subtitle body (type
            // 27), 2 for any other body, and -1 for date, number and footer.
            SolidShape shape = new SolidShape(page, new ShapeTextData(text, i == 0 ? 0 : i == 1 ? types[1] == 27 ? 1 : 2 : -1), all[i]);
            // BOUNDS rows are {type, x, y, width, height} in 1/1000 point. For example, the title
            // at x 36000 with width 648000 ends at 684000, leaving 36 points on both sides of the
            // 720000-wide slide.
            for (int[] b : BOUNDS) {
                if (b[0] == all[i]) {
                    shape.setBounds(b[1], b[2], b[3], b[4]);
                }
            }
            page.addShape(shape);
        }
    }

    /**
     * A new slide: the first uses the title layout, others the title and content layout.
     */
    @Override
    protected Slide createSlide(String title) {
        int[] ids = masters.get(0).getLayoutIds();
        // The first slide uses ids[0]. Later slides use ids[1], or ids[0] again when the master
        // has only one layout. Ids are counted up from 256 by nextId.
        return new Slide(this, state, nextId++, layouts.get(ids[slides.isEmpty() ? 0 : Math.min(1, ids.length - 1)]), title);
    }

    public DocSettings getDocState() {
        return state;
    }

    public DocumentContext getDocData() {
        return this;
    }

    public RecordStore getRecordStore() {
        return state.getRecordStore();
    }

    /**
     * Document object: kind 104 is the slide with id id, 105 the notes page of slide id, others item id of record table kind.
     */
    public Object getObject(int kind, int id) {
        // Only kind 104 needs the index. An unknown slide id gives -1, and getObject then returns
        // null rather than failing.
        int index = kind == 104 ? getSlideIndexById(id) : 0;
        return kind == 104 ? (index < 0 ? null : slides.get(index)) : kind == 105 ? notesPages.get(id) : state.getRecordStore().getRecord(kind, id);
    }

    /**
     * Registers the notes page of slide id (kind 105).
     */
    public void putObject(int kind, int id, Object object) {
        if (kind == 105) {
            // Only notes pages are stored here; putObject ignores every other kind.
            notesPages.put(id, (PlaceholderShape) object);
        }
    }

    /**
     * Item id of entry table kind (24 for text).
     */
    public Object getEntry(int kind, int id) {
        return state.getRecordStore().getRecord(kind, id);
    }

    /**
     * The document of the placeholder models: the presentation itself.
     */
    public DocumentContext getDocument() {
        return this;
    }

    public SlideController getSession() {
        return controller;
    }

    public emo.doors.AttributePool getAttributePool() {
        return attributePool;
    }

    /**
     * The view showing the presentation.
     */
    public emo.doors.ChartDocument getChartDocument() {
        // A new ChartDocument is built on each call around whatever window the view has at that
        // moment.
        return new emo.doors.ChartDocument(view.getWindow());
    }

    /**
     * The slide shown by the master image: slide index, or null.
     */
    public Slide getLayoutSlide(int index) {
        // The index must not be negative; an index at or past the slide count gives null.
        return index < slides.size() ? slides.get(index) : null;
    }

    public SlideView getView() {
        return view;
    }

    public CommentStore getCommentStore() {
        return comments;
    }

    public ShowList getCustomShows() {
        return shows;
    }

    public int getCustomShowIndex() {
        return customShowIndex;
    }

    public String[] getCustomSounds() {
        return customSounds;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String path) {
        filePath = path;
    }

    /** Modify password (set in the options dialog's security options), or null. */
    public String getModifyPassword() {
        emo.system.FocusPanel window = view.getWindow();
        // Without a window there is nowhere to look, so the answer is null.
        return window == null ? null : emo.doors.Document2.of(window, filePath).getInfo().getProperties().getProperty("modifyPassword");
    }

    public Slide[] getSlides() {
        // Returns a fresh array each time; changing the array does not change the slide list.
        return slides.toArray(new Slide[0]);
    }

    public int getSlideIndex(PageDocument page) {
        return slides.indexOf(page);
    }

    public int getSlideIndexById(int id) {
        // Linear search by id, returning -1 when no slide has it. getObject and getSlideById rely
        // on that -1.
        for (int i = 0; i < slides.size(); i++) {
            if (slides.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    public int getFirstSlideNumber() {
        return firstSlideNumber;
    }

    public boolean showSpecialOnTitle() {
        return specialOnTitle;
    }

    public int getSlideWidth() {
        return slideWidth;
    }

    public int getSlideHeight() {
        return slideHeight;
    }

    public int getNotesWidth() {
        return notesWidth;
    }

    public int getNotesHeight() {
        return notesHeight;
    }

    public int getMasterCount() {
        return masters.size();
    }

    public int[] getMasterIds() {
        return masters.stream().mapToInt(MasterDocument::getId).toArray();
    }

    public MasterDocument getMasterById(int id) {
        // masters are also stored in layouts, so the same map answers both master and layout ids.
        return layouts.get(id);
    }

    public MasterDocument getLayoutById(int id) {
        return layouts.get(id);
    }

    public MasterDocument getSlideMasterAt(int index) {
        // There are no range checks here; callers such as SlideApplier check getMasterCount first.
        return masters.get(index);
    }

    /**
     * Makes the layouts of master id follow the master: placeholder positions are taken from same-kind placeholders on the master.
     */
    public void refreshMaster(int id) {
        // id must name a master or layout in layouts; otherwise the lookup gives null and the call
        // fails.
        getMasterById(id).refreshLayouts(this);
    }

    public PlaceholderGroup getNotesMaster() {
        return notesMaster;
    }

    public PlaceholderGroup findPlaceholderGroup() {
        // Unlike getPlaceholderGroup, this never creates the notes master and can return null.
        return notesMaster;
    }

    /**
     * The notes master, created if missing (slide image, body and header/footer placeholders).
     */
    public PlaceholderGroup getPlaceholderGroup() {
        if (notesMaster == null) {
            // Created once and kept; later calls return the same group.
            notesMaster = new PlaceholderGroup();
            notesMaster.applyState(this);
            notesMaster.initLayout();
        }
        return notesMaster;
    }

    /**
     * The notes page of slide slide, created from the notes master if missing.
     */
    public PlaceholderShape getNotesPage(Slide slide) {
        // A page registered by putObject or addPage is returned as is. Otherwise a new page is
        // built from this presentation and the slide.
        PlaceholderShape page = notesPages.get(slide.getId());
        if (page == null) {
            page = new PlaceholderShape();
            page.init(this, slide);
        }
        return page;
    }

    public HandoutDocument getHandoutMaster() {
        return handoutMaster;
    }

    /**
     * The notes page of slide index, or null.
     */
    public PlaceholderShape getNotesPage(int index) {
        // Lookup only: the slide index must be in range, and null comes back when no notes page is
        // registered for that slide's id.
        return notesPages.get(slides.get(index).getId());
    }

    public boolean hasPrintSettings() {
        return printSettings;
    }

    public int getPrintWhat() {
        return printWhat;
    }

    public int getPrintColorMode() {
        return printColorMode;
    }

    public boolean printHiddenSlides() {
        return hiddenSlidesPrinted;
    }

    public boolean scaleToFitPaper() {
        return scaleToFit;
    }

    public boolean frameSlides() {
        return framed;
    }

    public int getShowType() {
        return showType;
    }

    public boolean isLoop() {
        return loop;
    }

    public boolean showNarration() {
        return narration;
    }

    public boolean showAnimation() {
        return animation;
    }

    public boolean isManualAdvance() {
        return manualAdvance;
    }

    /** Show range: 0 all, 1 from showRangeStart to showRangeEnd, 2 custom show. */
    public int getShowRangeType() {
        return showRangeType;
    }

    public int getShowRangeStart() {
        return showRangeStart;
    }

    public int getShowRangeEnd() {
        return showRangeEnd;
    }

    public Color getPenColor() {
        return penColor;
    }

    public Color getLaserColor() {
        return laserColor;
    }

    public int[] getRecentColors() {
        return recentColors;
    }

    public int getViewType() {
        return viewType;
    }

    public int getViewPane() {
        return viewPane;
    }

    public boolean preferSingleView() {
        return singleView;
    }

    public double getNormalLeftSize() {
        return normalLeft;
    }

    public double getNormalTopSize() {
        return normalTop;
    }

    public double getOutlineLeftSize() {
        return outlineLeft;
    }

    public double getOutlineTopSize() {
        return outlineTop;
    }

    public boolean isSnapToGrid() {
        return snapToGrid;
    }

    public boolean isSnapToObjects() {
        return snapToObjects;
    }

    public boolean isSlideVarScale() {
        return slideVarScale;
    }

    public boolean isNotesVarScale() {
        return notesVarScale;
    }

    public int getSlideZoom() {
        return slideZoom;
    }

    public int getOutlineZoom() {
        return outlineZoom;
    }

    public int getNotesTextZoom() {
        return notesTextZoom;
    }

    public int getSorterZoom() {
        return sorterZoom;
    }

    public int getNotesZoom() {
        return notesZoom;
    }

    public float[] getHorizontalGuides() {
        return horizontalGuides;
    }

    public float[] getVerticalGuides() {
        return verticalGuides;
    }

    public float[] getNotesHorizontalGuides() {
        return notesHorizontalGuides;
    }

    public float[] getNotesVerticalGuides() {
        return notesVerticalGuides;
    }

    public float getGridSpacing() {
        return gridSpacing;
    }

    /**
     * Runs a command handed in by a dialog.
     */
    @Override
    public Object apply(int code, int sub, Object data) {
        // sub is ignored. data must have the shape documented on each command constant, otherwise
        // the casts fail. Replies are Boolean for save and go-to-slide, the replacement count for
        // replace font, a SchemeEdit for color scheme, and null for everything else, including
        // unknown codes.
        switch (code) {
            case SAVE_PPTX:
                return save((String) data);
            case GO_TO_SLIDE:
                return setCurrentSlide((Integer) data);
            case REPLACE_FONT:
                return replaceFont(((String[]) data)[0], ((String[]) data)[1]);
            case GRID_SETTINGS:
                setGrid((Object[]) data);
                return null;
            case HEADER_FOOTER:
                setHeaderFooter((Object[]) data);
                return null;
            case app.core.main.control.MainControl.INSERT_MEDIA:
                // Gives false when there are no slides. Otherwise the media goes to the first
                // selected slide, and the reply is the result of that add.
                return !slides.isEmpty() && getSlide(view.getSelection().slides[0]).getMedia().add(data);
            case SAVE_NOTES:
                // data[0] is used directly as a slide index from 0.
                slides.get((Integer) ((Object[]) data)[0]).getNotes().setText((String) ((Object[]) data)[1]);
                return null;
            case BACKGROUND:
                setBackgrounds((Object[]) data);
                return null;
            case COLOR_SCHEME:
                // Builds and returns the SchemeEdit from the three values; this method changes
                // nothing else itself.
                return new app.slideshow.history.SchemeEdit(this, (int[]) ((Object[]) data)[0],
                    (app.editor.style.ColorScheme) ((Object[]) data)[1], (app.editor.style.ColorScheme[]) ((Object[]) data)[2]);
            case APPLY_DESIGN:
                applyDesign((Object[]) data);
                return null;
            case PLACEHOLDERS:
                setPlaceholders((PageDocument) ((Object[]) data)[0], (int[]) ((Object[]) data)[1], (boolean[]) ((Object[]) data)[2]);
                return null;
            default:
                return null;
        }
    }

    /**
     * Writes presentation file path (.pptx); on success the presentation remembers the file.
     */
    public boolean save(String path) {
        // The exporter gets the program context, the temporary folder and the target path.
        boolean saved = new app.export.pptx.PptxExporter(emo.system.AppContext2.getInstance(null), 0, this,
            new java.io.File(emo.commonkit.FileUtil.getTempDir()), path, false).save();
        // filePath changes only on success, so a failed save keeps the previous path.
        if (saved) {
            filePath = path;
        }
        return saved;
    }

    /**
     * Index of the current slide (from 0).
     */
    public int getCurrentSlideIndex() {
        return currentSlide;
    }

    /**
     * The current slide, or null if there are no slides.
     */
    public Slide getCurrentSlide() {
        // Clamped: with 3 slides and currentSlide 5, the slide at index 2 is returned.
        return slides.isEmpty() ? null : slides.get(Math.min(currentSlide, slides.size() - 1));
    }

    /**
     * Makes slide index current; returns false and changes nothing if the index is out of range.
     */
    public boolean setCurrentSlide(int index) {
        // Rejects bad indexes before changing anything, so currentSlide never becomes negative
        // here.
        if (index < 0 || index >= slides.size()) {
            return false;
        }
        currentSlide = index;
        return true;
    }

    public SlideController getController() {
        return controller;
    }

    /**
     * Source of the measurement unit: the program settings.
     */
    public emo.doors.settings.DocumentSettings getUnitSource() {
        // The unit comes from program-wide settings, not from this presentation.
        return emo.system.AppContext2.getInstance(null).getSettings();
    }

    public boolean isGridShown() {
        return gridShown;
    }

    public boolean isGuideShown() {
        return guidesShown;
    }

    public boolean isSmartGuideShown() {
        return smartGuides;
    }

    private void setGrid(Object[] v) {
        snapToGrid = (Boolean) v[0];
        // The value must be a Float; applyGridSettings autoboxes its float spacing.
        gridSpacing = (Float) v[1];
        gridShown = (Boolean) v[2];
        guidesShown = (Boolean) v[3];
        smartGuides = (Boolean) v[4];
        // Only with the last flag do the static defaults change, and then only for presentations
        // created afterwards.
        if ((Boolean) v[5]) {
            // The order must match the constructor's reads: index 0 snap, 1 grid, 2 guides, 3
            // smart guides.
            gridDefaults = new boolean[] {snapToGrid, gridShown, guidesShown, smartGuides};
            spacingDefault = gridSpacing;
        }
    }

    /**
     * Text runs on each page (slides, masters, layouts).
     */
    private java.util.List<app.attr.AttrSet> runs() {
        // Collects text runs on slides, masters and layouts, but not on notes pages or handouts.
        // The runs are live objects, so replaceFont edits the text in place through them.
        java.util.List<app.attr.AttrSet> runs = new ArrayList<app.attr.AttrSet>();
        // A copy, so adding the layouts does not touch the slide list itself.
        List<PageDocument> pages = new ArrayList<PageDocument>(slides);
        pages.addAll(layouts.values());
        for (PageDocument page : pages) {
            for (int i = 0; i < page.getShapeCount(); i++) {
                if (page.getShapeAt(i).getDataByPointer() instanceof ShapeTextData) {
                    for (app.text.model.Paragraph p : ((ShapeTextData) page.getShapeAt(i).getDataByPointer()).getTextContent().getParagraphs()) {
                        runs.addAll(p.getRuns());
                    }
                }
            }
        }
        return runs;
    }

    /**
     * The four font slots checked in every style record and every run.
     */
    private static final int[] FONT_KEYS = {PropAccess.LATIN, PropAccess.EAST_ASIAN, PropAccess.COMPLEX, PropAccess.SYMBOL};

    /**
     * Fonts used in styles and text, in font table order.
     */
    public List<String> getUsedFonts() {
        // A TreeSet merges repeats and sorts by font index. Any number of runs set in Arial still
        // yields Arial once, placed by its index.
        java.util.Set<Integer> used = new java.util.TreeSet<Integer>();
        List<short[]> sets = new ArrayList<short[]>();
        for (int i = 0; i < getRecordStore().getRecordCount(50); i++) {
            sets.add((short[]) getRecordStore().getRecord(50, i));
        }
        for (app.attr.AttrSet run : runs()) {
            sets.add(run.getAttrs());
        }
        for (short[] attrs : sets) {
            for (int key : FONT_KEYS) {
                // Checks for presence first, so a key that is not set is not counted as font index
                // 0.
                if (app.shape.style.StyleUtil.hasAttr(attrs, key)) {
                    used.add(app.shape.style.StyleUtil.getAttr(attrs, key, 0));
                }
            }
        }
        List<String> fonts = new ArrayList<String>();
        for (int index : used) {
            fonts.add(state.getFontName(index));
        }
        return fonts;
    }

    /**
     * Latin font of the title of slide index (of the text itself, or of the paragraph style).
     */
    public String getTitleFont(int index) {
        Slide slide = slides.get(index);
        // Uses the title placeholder (type 1), or else the centered title (type 3). The slide must
        // have one of them.
        app.text.model.TextContent title = ((ShapeTextData) (slide.getShape(1) != null ? slide.getShape(1) : slide.getShape(3))
            .getDataByPointer()).getTextContent();
        app.text.model.Paragraph first = title.getParagraphs().get(0);
        // Reads the first run of the first paragraph, falling back to that paragraph's own font.
        return state.getPropAccess().getLatinFontOr(first.getRuns().get(0), first);
    }

    /**
     * Replaces font from with to in styles and text; returns the number of replacements.
     */
    public int replaceFont(String from, String to) {
        // Every match counts once per slot: a run whose Latin and East Asian fonts both equal from
        // adds 2.
        int source = state.getFontIndex(from), target = state.getFontIndex(to), count = 0;
        RecordStore store = getRecordStore();
        for (int i = 0; i < store.getRecordCount(50); i++) {
            short[] attrs = (short[]) store.getRecord(50, i);
            for (int key : FONT_KEYS) {
                // An absent key reads as -1.
                if (app.shape.style.StyleUtil.getAttr(attrs, key, -1) == source) {
                    attrs = app.shape.style.StyleUtil.setAttr(attrs, key, target);
                    count++;
                }
            }
            // Written back for every record, because setAttr may return a new array rather than
            // change the old one.
            store.setRecord(50, i, attrs);
        }
        for (app.attr.AttrSet run : runs()) {
            for (int key : FONT_KEYS) {
                if (app.shape.style.StyleUtil.getAttr(run.getAttrs(), key, -1) == source) {
                    // Runs are changed in place, so nothing needs writing back.
                    run.setAttr(key, target);
                    count++;
                }
            }
        }
        return count;
    }

    public boolean isShownOnTitle() {
        return specialOnTitle;
    }

    /** Fixed date text used by pages without their own text. */
    public String getDefaultFixedText() {
        return fixedText;
    }

    public String getDefaultFooterText() {
        return footerText;
    }

    private static void set(PageDocument page, Object[] v, boolean notes) {
        // Positions 0 to 7 are shared. Positions 8 and 9 are read only when notes is true; the &&
        // and the ternary keep the 8-entry slide arrays from being indexed past their end.
        page.setHeaderFooter((Boolean) v[0], (Boolean) v[1], (Integer) v[2], (Integer) v[3], (String) v[4], (Boolean) v[5],
            (Boolean) v[6], (String) v[7], notes && (Boolean) v[8], notes ? (String) v[9] : null);
    }

    private void setHeaderFooter(Object[] v) {
        Object[] slideValues = (Object[]) v[1], notesValues = (Object[]) v[2];
        // Set before the pages are updated, because showFooters reads specialOnTitle.
        if (v[3] != null) {
            specialOnTitle = (Boolean) v[3];
        }
        List<PageDocument> pages = new ArrayList<PageDocument>();
        // null selects the presentation's own defaults, every master and every slide, but no
        // layouts. Otherwise only the listed slide indexes are used.
        if (v[0] == null) {
            pages.add(this);
            pages.addAll(masters);
            pages.addAll(slides);
        } else {
            for (int i : (int[]) v[0]) {
                pages.add(slides.get(i));
            }
        }
        // Without slide settings the loop runs over an empty list. Only Slide pages get their
        // footer placeholders added or removed.
        for (PageDocument page : slideValues == null ? new ArrayList<PageDocument>() : pages) {
            set(page, slideValues, false);
            if (page instanceof Slide) {
                showFooters((Slide) page);
            }
        }
        // Notes settings go to the notes master, created if missing, and to every registered notes
        // page, whatever slides were selected.
        if (notesValues != null) {
            set(getPlaceholderGroup(), notesValues, true);
            // notesMaster is non-null here because getPlaceholderGroup has just created it if
            // needed.
            headerText(notesMaster);
            for (PlaceholderShape page : notesPages.values()) {
                set(page, notesValues, true);
                headerText(page);
                for (int type = 6; type <= 9; type++) {
                    // Types 6 to 9 are date, number, footer and header, and each follows its
                    // page's own flag after set.
                    page.showPlaceholder(type, type == 6 ? page.isDateEnabled() : type == 7 ? page.isNumberShown() : type == 8 ? page.isFooterShown() : page.isHeaderShown());
                }
            }
        }
    }

    /** The header placeholder shows the page's header text. */
    private static void headerText(PageDocument page) {
        // Only pages that have a header placeholder (type 9) get their text updated.
        if (page.getShape(9) != null) {
            ((ShapeTextData) page.getShape(9).getDataByPointer()).getTextContent().setText(page.getHeaderText());
        }
    }

    /**
     * Adds or removes a slide's date, number and footer placeholders (copied from the layout) by its settings; title layout slides lose them all when not shown on the title slide.
     */
    private void showFooters(Slide slide) {
        // A title-layout slide with specialOnTitle false gives onTitle false, so all three
        // placeholders are removed whatever their flags say.
        boolean onTitle = !"title".equals(((MasterDocument) slide.getMaster()).getLayoutName()) || specialOnTitle;
        boolean[] shown = {slide.isDateEnabled(), slide.isNumberShown(), slide.isFooterShown()};
        for (int type = 6; type <= 8; type++) {
            emo.interfaces.graphics.ISolidObject shape = slide.getShape(type);
            // Added only when missing, copied from the slide's layout. A layout without that
            // placeholder gives null, and nothing is added.
            if (shown[type - 6] && onTitle && shape == null) {
                shape = copyPlaceholder(((MasterDocument) slide.getMaster()).getPlaceholder(type), slide);
                if (shape != null) {
                    slide.addShape(shape);
                }
            } else if (!(shown[type - 6] && onTitle) && shape != null) {
                slide.removeShape(shape);
            }
        }
    }

    /**
     * A copy of placeholder source on page page: same position, text and fields; null if source is null.
     */
    public SolidShape copyPlaceholder(emo.interfaces.graphics.ISolidObject source, PageDocument page) {
        if (source == null) {
            return null;
        }
        TextContent from = ((ShapeTextData) source.getDataByPointer()).getTextContent();
        // The text is copied without one trailing newline.
        TextContent text = new TextContent(state, from.getText().replaceAll("\n$", ""));
        app.text.model.TextRun run = from.getParagraphs().get(0).getRuns().get(0);
        // Only the first run's field type carries over; other run attributes are not copied.
        if (state.getPropAccess().isFieldRun(run)) {
            text.getParagraphs().get(0).getRuns().get(0).setAttr(PropAccess.FIELD, state.getPropAccess().getFieldType(run));
        }
        SolidShape shape = new SolidShape(page, new ShapeTextData(text, -1), source.getPlaceHolderType());
        java.awt.geom.Rectangle2D r = source.getRectBounds();
        shape.setBounds((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
        return shape;
    }

    /**
     * Adds a page while reading: slide master, layout, slide, notes master, notes page (registered by slide id) or handout master.
     */
    public void addPage(PageDocument page) {
        // Kinds: 0 slide master, 1 and 6 layouts, 4 slide, 3 notes master, 5 notes page, 2 handout
        // master.
        int kind = page.getKind();
        page.setDocumentContext(this);
        // A separate if, not an else: a slide master also falls into the next branch and is stored
        // in layouts.
        if (kind == 0) {
            masters.add((MasterDocument) page);
        }
        if (kind == 0 || kind == 1 || kind == 6) {
            layouts.put(page.getId(), (MasterDocument) page);
            // If layouts 1 to 12 are read, nextMasterId becomes 13.
            nextMasterId = Math.max(nextMasterId, page.getId() + 1);
        } else if (kind == 4) {
            slides.add((Slide) page);
            nextId = Math.max(nextId, page.getId() + 1);
        } else if (kind == 3) {
            notesMaster = (PlaceholderGroup) page;
        } else if (kind == 5) {
            // Stored by the notes page's own id; getNotesPage looks up by slide id, so it finds
            // the page only when the two ids match.
            notesPages.put(page.getId(), (PlaceholderShape) page);
        } else if (kind == 2) {
            handoutMaster = (HandoutDocument) page;
        }
    }

    /** View (0 normal view when read). */
    public int getViewMode() {
        return viewType;
    }

    public void setViewType(int type) {
        viewType = type;
    }

    /** Run mode: 0 editing (presentations read are all opened for editing). */
    public int getRunMode() {
        return 0;
    }

    public void setSlideWidth(int width) {
        slideWidth = width;
    }

    public void setSlideHeight(int height) {
        slideHeight = height;
    }

    public void setFirstSlideNumber(int number) {
        firstSlideNumber = number;
    }

    public void setShowSpecialOnTitle(boolean shown) {
        specialOnTitle = shown;
    }

    public void setPrintEnabled(boolean on) {
        printSettings = on;
    }

    public void setPrintWhat(int what) {
        printWhat = what;
    }

    public void setColorMode(int mode) {
        printColorMode = mode;
    }

    public void setHiddenSlides(boolean printed) {
        hiddenSlidesPrinted = printed;
    }

    public void setScaleToFit(boolean on) {
        scaleToFit = on;
    }

    public void setFrameSlides(boolean on) {
        framed = on;
    }

    public void setColorMru(int[] colors) {
        recentColors = colors;
    }

    public void setLoop(boolean on) {
        loop = on;
    }

    public void setNarration(boolean on) {
        narration = on;
    }

    public void setAnimation(boolean on) {
        animation = on;
    }

    /** Advance slides by rehearsed timings (else manually). */
    public void setUseTimings(boolean on) {
        // Inverted: using timings turns manual advance off.
        manualAdvance = !on;
    }

    public void setShowType(int type) {
        showType = type;
    }

    /** Show range: 0 all, 1 slide range, 2 custom show. */
    public void setShowKind(int kind) {
        showRangeType = kind;
    }

    public void setShowRange(int start, int end) {
        showRangeStart = start;
        showRangeEnd = end;
    }

    public void setCustomShowId(int index) {
        customShowIndex = index;
    }

    public void setPenColor(Color color) {
        penColor = color;
    }

    public void setPenIndex(int index) {
        penIndex = index;
    }

    /** Laser pointer color: 0 green, 1 red, 2 blue. */
    public void setLaserColor(int index) {
        // Only indexes 0 to 2 are valid; any other index fails on the array.
        laserColor = new Color[] {Color.GREEN, Color.RED, Color.BLUE}[index];
    }

    public void setGridSpacing(float spacing) {
        gridSpacing = spacing;
    }

    public void setSnapToGrid(boolean on) {
        snapToGrid = on;
    }

    public void setSnapToObjects(boolean on) {
        snapToObjects = on;
    }

    public void setGuidesVisible(boolean on) {
        guidesShown = on;
    }

    /** Guides of slides (slide true) or notes pages, in points. */
    public void setGuides(boolean slide, float[] horizontal, float[] vertical) {
        // slide true sets the slide guides; false sets the notes page guides.
        if (slide) {
            horizontalGuides = horizontal;
            verticalGuides = vertical;
        } else {
            notesHorizontalGuides = horizontal;
            notesVerticalGuides = vertical;
        }
    }

    public void setSplitterLeft(float size) {
        normalLeft = size;
    }

    public void setSplitterTop(float size) {
        normalTop = size;
    }

    public void setSingleView(boolean on) {
        singleView = on;
    }

    public void setVarScaleX(boolean on) {
        slideVarScale = on;
    }

    public void setVarScaleY(boolean on) {
        notesVarScale = on;
    }

    public void setZoomNormal(int zoom) {
        outlineZoom = zoom;
    }

    public void setZoomSlide(int zoom) {
        slideZoom = zoom;
    }

    public void setZoomOutline(int zoom) {
        notesTextZoom = zoom;
    }

    public void setZoomSorter(int zoom) {
        sorterZoom = zoom;
    }

    public void setZoomNotes(int zoom) {
        notesZoom = zoom;
    }

    public void setViewZoomKind(int kind) {
        viewZoomKind = kind;
    }

    public void setAutoLayout(boolean on) {
        autoLayout = on;
    }

    public void setPrinting(boolean on) {
        printing = on;
    }

    public void setCommentsVisible(boolean on) {
        commentsVisible = on;
    }

    public void setRulersVisible(boolean on) {
        rulersVisible = on;
    }

    public void setNotesPortrait(boolean on) {
        notesPortrait = on;
    }

    public void setSlideTotal(int total) {
        slideTotal = total;
    }

    /** Ids of all layouts of each master, in file order. */
    public void setSlideMasterIds(int[] ids) {
        slideMasterIds = ids;
    }

    /** Settings of new presentations (used when reading in compatibility mode): auto layout, show rulers and guides. */
    public void applyDefaults() {
        // Sets only these three flags; everything else keeps its current value.
        autoLayout = true;
        rulersVisible = true;
        guidesShown = true;
    }

    public void setCustomSounds(String[] sounds) {
        customSounds = sounds;
    }

    public void setPaperSize(byte size) {
        paperSize = size;
    }

    /** Holder of the view: the presentation control. */
    public SlideController getViewHolder() {
        return controller;
    }

    /**
     * The handout master, created if missing (date, page number, footer and header placeholders).
     */
    public HandoutDocument getHandout() {
        if (handoutMaster == null) {
            // Created once with four placeholders, types 6 to 9, each built by newPlaceholder
            // after the document context is set.
            handoutMaster = new HandoutDocument();
            handoutMaster.setDocumentContext(this);
            for (int type = 6; type <= 9; type++) {
                handoutMaster.addShape(newPlaceholder(handoutMaster, type));
            }
        }
        return handoutMaster;
    }

    private void setPlaceholders(PageDocument page, int[] types, boolean[] shown) {
        // types and shown run in parallel. Placeholders that exist and stay shown are left
        // untouched.
        for (int i = 0; i < types.length; i++) {
            emo.interfaces.graphics.ISolidObject shape = page.getShape(types[i]);
            if (shown[i] && shape == null) {
                shape = newPlaceholder(page, types[i]);
                // newPlaceholder gives null for a type it cannot build, and then nothing is added.
                if (shape != null) {
                    page.addShape(shape);
                }
            } else if (!shown[i] && shape != null) {
                page.removeShape(shape);
            }
        }
    }

    /**
     * New placeholder type on page page: notes masters and notes pages build it by their model; layouts take the matching master placeholder (centered title follows title, subtitle and content follow body);
     * masters and handout masters use default positions, with the matching field in date, number and footer, and the header text in headers.
     */
    private emo.interfaces.graphics.ISolidObject newPlaceholder(PageDocument page, int type) {
        // Notes masters and notes pages build placeholders through their own model.
        if (page instanceof app.slide.placeholder.EditorModel) {
            return ((app.slide.placeholder.EditorModel) page).createPlaceholder(type);
        }
        PageDocument master = page.getMaster();
        if (master != null) {
            // Type 3 copies the master's title (1), types 27 and 10 copy its body (2), and other
            // types copy the same type. The copy is then retyped: a subtitle on a layout is the
            // master's body, relabelled 27.
            SolidShape copy = copyPlaceholder(master.getShape(type == 3 ? 1 : type == 27 || type == 10 ? 2 : type), page);
            if (copy != null) {
                copy.setPlaceHolderType(type);
            }
            return copy;
        }
        // texts, kinds and fields are parallel. The header text comes from the page itself.
        String[] texts = {"单击此处编辑母版标题样式", "单击此处编辑母版文本样式", "日期", "‹#›", "页脚", page.getHeaderText()};
        int[] kinds = {1, 2, 6, 7, 8, 9}, fields = {0, 0, 4, 3, 1, 0};
        for (int i = 0; i < kinds.length; i++) {
            if (kinds[i] == type) {
                TextContent text = new TextContent(state, texts[i]);
                if (fields[i] != 0) {
                    text.getParagraphs().get(0).getRuns().get(0).setAttr(PropAccess.FIELD, fields[i]);
                }
                // Title gets code 0 and body 2, the same codes that placeholders() gives them.
                SolidShape shape = new SolidShape(page, new ShapeTextData(text, i < 2 ? i * 2 : -1), type);
                // Fallback bounds, replaced when BOUNDS has a row for the type. Type 9 has no row,
                // so a header keeps x 36000, y 21600, width 228000 and height 28750.
                shape.setBounds(36000, 21600, 228000, 28750);
                for (int[] b : BOUNDS) {
                    if (b[0] == type) {
                        shape.setBounds(b[1], b[2], b[3], b[4]);
                    }
                }
                return shape;
            }
        }
        // Reached for types outside kinds, such as 3 or 27 on a page without a master.
        return null;
    }

    public int indexOf(Slide slide) {
        return getSlideIndex(slide);
    }

    public int getFirstNumber() {
        return firstSlideNumber;
    }

    /**
     * Applies a design: for all, each master takes the design's colors, background and theme name, and slides drop their own; for a selection, those slides take the design's colors and background.
     */
    private void applyDesign(Object[] v) {
        app.editor.style.ColorScheme scheme = (app.editor.style.ColorScheme) v[1];
        List<PageDocument> pages = new ArrayList<PageDocument>();
        // For all, only masters receive the design, and slides drop their own scheme and
        // background so they follow their masters. The presentation's own scheme changes too.
        if (v[0] == null) {
            pages.addAll(masters);
            for (Slide slide : slides) {
                slide.setColorScheme(null);
                slide.setBackground(null);
            }
            colorScheme = scheme;
        } else {
            // For a selection, only the listed slides change, and the theme name is ignored
            // because no master is in the list.
            for (int i : (int[]) v[0]) {
                pages.add(slides.get(i));
            }
        }
        for (PageDocument page : pages) {
            page.setColorScheme(scheme);
            page.setBackground(v[2]);
            if (page instanceof MasterDocument && v[3] != null) {
                ((MasterDocument) page).setThemeName((String) v[3]);
            }
        }
    }

    /**
     * Each presentation owns one player, created along with it.
     */
    private final app.slideshow.player.SlideshowPlayer showFrame = new app.slideshow.player.SlideshowPlayer();

    /** The window that shows the presentation. */
    public app.slideshow.player.SlideshowPlayer getShowFrame() {
        return showFrame;
    }

    /** The presentation control (with the view). */
    public SlideController getMainControl() {
        return controller;
    }

    public ShowList getShowList() {
        return shows;
    }

    /** Index of the custom show used by the show settings. */
    public int getCurrentShowIndex() {
        return customShowIndex;
    }

    public void setCurrentShowIndex(int index) {
        customShowIndex = index;
    }

    /** The view showing the show list. */
    public SlideView getShowPanel() {
        return view;
    }

    /**
     * The slide with id id, or null.
     */
    public Slide getSlideById(int id) {
        return (Slide) getObject(104, id);
    }

    /**
     * Hands undoable edit edit (named name) to the undo history of the window showing the presentation; not recorded without a window.
     */
    public void fireUndoableEditUpdate(emo.doors.edit.BaseEdit edit, String name) {
        // Without a window, the edit is dropped and nothing can undo it.
        if (view.getWindow() != null) {
            view.getWindow().addEdit(edit, name);
        }
    }

    /**
     * Pages affected by a color scheme or background change: the presentation, all masters and slides when slides is null, else those slides.
     */
    public List<PageDocument> getPages(int[] slides) {
        // Unlike applyDesign, the all case here includes the presentation itself.
        List<PageDocument> pages = new ArrayList<PageDocument>();
        if (slides == null) {
            pages.add(this);
            pages.addAll(masters);
            pages.addAll(this.slides);
        } else {
            for (int i : slides) {
                pages.add(this.slides.get(i));
            }
        }
        return pages;
    }

    /** Mediator between dialogs and the window showing this presentation. */
    public app.slideshow.control.DialogMediator getMediator() {
        return app.slideshow.control.DialogMediator.of(view.getWindow());
    }

    private void setBackgrounds(Object[] v) {
        int ignore = (Integer) v[2];
        for (PageDocument page : getPages((int[]) v[0])) {
            // For all, the presentation and masters get the fill while every slide is set to null
            // and follows its master; for a selection, the listed slides get the fill. With {null,
            // fill, 1}, masters take the fill and every slide follows its master and hides the
            // master shapes.
            page.setBackground(v[0] == null && page instanceof Slide ? null : v[1]);
            // -1 leaves the hide flag alone; the flag is only ever set on slides.
            if (ignore != -1 && page instanceof Slide) {
                ((Slide) page).setHideMasterShapes(ignore == 1);
            }
        }
    }

    /** Attribute pool holding background fills. */
    private final emo.doors.ResourceLib attributes = new emo.doors.ResourceLib();

    public emo.doors.ResourceLib getAttributes() {
        return attributes;
    }

    /** Indexes of the selected slides (the current slide when none is selected). */
    public int[] getSelectedIndexes() {
        return view.getSelection().slides;
    }

    /** Notes pages of the selected slides. */
    public SlideDocument[] getNoteSlides() {
        // Uses the creating getNotesPage overload, so every selected slide yields a page even when
        // none is registered.
        return java.util.Arrays.stream(getSelectedIndexes()).mapToObj(i -> getNotesPage(slides.get(i))).toArray(SlideDocument[]::new);
    }
}
