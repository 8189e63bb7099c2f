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
 * 演示文稿：幻灯片、母版和版式、备注和讲义母版、自定义放映、批注，以及放映、打印和视图的设置。
 * 长度：幻灯片大小和图形位置以 1/1000 磅计，备注页大小以像素计，网格间距以厘米计，参考线以磅计。
 */
public class DocumentContext extends SlideDocument {
    /** 命令：写成 .pptx 文件，数据为文件路径，答复 Boolean。 */
    public static final int SAVE_PPTX = 901;

    /** 命令：转到幻灯片，数据为幻灯片序号（从 0 起），答复 Boolean。 */
    public static final int GO_TO_SLIDE = 902;

    /** 命令：替换字体，数据为 {原字体, 新字体}，答复替换的处数。 */
    public static final int REPLACE_FONT = 903;

    /** 命令：占位符，数据为 {页面, 占位符类型 int[], 显示与否 boolean[]}：页面上没有而要显示的新建，不显示的去掉。 */
    public static final int PLACEHOLDERS = 906;

    /** 命令：演讲者备注，数据为 {幻灯片序号, 备注文字}。 */
    public static final int SAVE_NOTES = 907;

    /** 命令：应用设计，数据为 {幻灯片序号 int[]（null 为各母版和全部幻灯片）, 配色方案, 背景, 主题名（null 为不变）}。 */
    public static final int APPLY_DESIGN = 908;

    /** 命令：网格和参考线，数据为 {对齐网格, 间距（厘米）, 显示网格, 显示参考线, 显示智能向导, 设为缺省值}。 */
    public static final int GRID_SETTINGS = 904;

    /**
     * 命令：页眉和页脚，数据为 {幻灯片序号 int[]（null 为全部幻灯片、母版和缺省设置）, 幻灯片的设置（null 为不改）,
     * 备注和讲义的设置（null 为不改）, 标题幻灯片上显示（null 为不改）}。设置为 Object[]：日期、自动更新、格式、语言、
     * 固定文字（null 为不改）、编号、页脚、页脚文字，备注的再加页眉、页眉文字。
     */
    public static final int HEADER_FOOTER = 909;

    /**
     * 命令：配色方案，数据为 {幻灯片序号 int[]（null 为演示文稿、各母版和全部幻灯片）, 配色方案, 新的标准配色方案（null 为不变）}，
     * 答复撤销这次改动的 SchemeEdit。
     */
    public static final int COLOR_SCHEME = 910;

    /** 命令：背景，数据为 {幻灯片序号 int[]（null 为各母版和全部幻灯片，幻灯片随母版）, 填充（null 为随母版）, 忽略母版的背景图形（-1 不变，0 否，1 是）}。 */
    public static final int BACKGROUND = 911;

    /** 新演示文稿的网格设置：对齐网格、显示网格、显示参考线、显示智能向导，以及间距。 */
    private static boolean[] gridDefaults = {true, false, false, true};

    private static float spacingDefault = 0.2f;

    private int currentSlide;

    private final SlideController controller = new SlideController(this);

    protected boolean gridShown = gridDefaults[1], guidesShown = gridDefaults[2], smartGuides = gridDefaults[3];

    private final DocSettings state = new DocSettings();

    private final List<MasterDocument> masters = new ArrayList<MasterDocument>();

    private final Map<Integer, MasterDocument> layouts = new HashMap<Integer, MasterDocument>();

    private final Map<Integer, PlaceholderShape> notesPages = new HashMap<Integer, PlaceholderShape>();

    private final emo.doors.AttributePool attributePool = new emo.doors.AttributePool();

    private final CommentStore comments = new CommentStore(state.getRecordStore());

    private final ShowList shows = new ShowList(state.getRecordStore());

    private final SlideView view = new SlideView(this);

    private PlaceholderGroup notesMaster;

    private HandoutDocument handoutMaster;

    private int nextId = 256, nextMasterId = 1;

    protected int slideWidth = 720000, slideHeight = 540000, notesWidth = 720, notesHeight = 960, firstSlideNumber = 1;

    protected boolean specialOnTitle = true, printSettings, hiddenSlidesPrinted, scaleToFit, framed, loop, narration, animation = true,
        manualAdvance, singleView, snapToGrid = true, snapToObjects, slideVarScale = true, notesVarScale = true;

    /** 打印内容 0 幻灯片，1 至 3 讲义，4 备注页，5 大纲；颜色 0 彩色，1 灰度，2 黑白；放映方式 0 演讲者，1 展台。 */
    protected int printWhat, printColorMode, showType, showRangeType, showRangeStart, showRangeEnd, customShowIndex = -1;

    /** 视图：0 普通（文件中没有 lastView），3 浏览，5 幻灯片母版，7 备注页，8 讲义母版，9 备注母版；窗格 0 大纲，1 幻灯片。 */
    protected int viewType, viewPane = 1, slideZoom = 66, outlineZoom = 33, notesTextZoom = 100, sorterZoom = 66, notesZoom = 57;

    protected double normalLeft = 0.15, normalTop = 0.9, outlineLeft = 0.25, outlineTop = 0.9;

    protected float gridSpacing = 0.2f;

    protected float[] horizontalGuides, verticalGuides, notesHorizontalGuides, notesVerticalGuides;

    protected Color penColor = Color.RED, laserColor;

    /** 读入的文件中的显示设置：自动版式、打印中、显示批注、标尺，备注页横放；笔的配色序号，幻灯片数，缩放方式。 */
    protected boolean autoLayout = true, printing, commentsVisible, rulersVisible, notesPortrait;

    protected int penIndex = -1, slideTotal, viewZoomKind;

    protected int[] slideMasterIds;

    /** 幻灯片的纸张大小（FormatLabels.slideSizeNames 中的序号）。 */
    protected byte paperSize;

    protected int[] recentColors;

    protected String[] customSounds;

    protected String filePath = "";

    public DocumentContext(String name) {
        this(name, true);
    }

    /**
     * 演示文稿 name；withMaster 为 false 时没有母版和版式（读入文件时由文件给出）。
     */
    public DocumentContext(String name, boolean withMaster) {
        super(name);
        state.document = this;
        snapToGrid = gridDefaults[0];
        gridSpacing = spacingDefault;
        styles();
        colorScheme = app.editor.style.ColorScheme.getPreset(0);
        if (!withMaster) {
            return;
        }
        MasterDocument master = new MasterDocument(nextMasterId++, AppConfig.DEFAULT_MASTER, null, null);
        master.setColorScheme(colorScheme);
        placeholders(master, new int[] {1, 2}, "单击此处编辑母版标题样式", "单击此处编辑母版文本样式");
        masters.add(master);
        layouts.put(master.getId(), master);
        master.setDocumentContext(this);
        addLayout(master, "标题幻灯片", "title", new int[] {3, 27}, "单击此处编辑母版标题样式", "单击此处编辑母版副标题样式");
        addLayout(master, "标题和内容", "obj", new int[] {1, 2}, "单击此处编辑母版标题样式", "单击此处编辑母版文本样式");
    }

    /**
     * 记录表 50 中的样式：0 正文，1 至 9 缺省文字的各级，10 至 18 备注的各级，19 母版标题，20 至 28 母版正文的各级。
     * 各级的字号（磅）依次减小；西文字体 Arial，中文字体宋体。
     */
    private void styles() {
        int[] sizes = {18, 18, 18, 18, 18, 18, 18, 18, 18, 18, 12, 12, 12, 12, 12, 12, 12, 12, 12, 44, 32, 28, 24, 20, 20, 20, 20, 20, 20};
        for (int i = 0; i < sizes.length; i++) {
            short[] attrs = app.shape.style.StyleUtil.setAttr(new short[0], PropAccess.SIZE, sizes[i] * 100);
            attrs = app.shape.style.StyleUtil.setAttr(attrs, PropAccess.LATIN, state.getFontIndex("Arial"));
            attrs = app.shape.style.StyleUtil.setAttr(attrs, PropAccess.EAST_ASIAN, state.getFontIndex("宋体"));
            int level = i == 0 || i == 19 ? 1 : i <= 9 ? i : i <= 18 ? i - 9 : i - 19;
            attrs = app.shape.style.StyleUtil.setAttr(attrs, PropAccess.LEVEL, level);
            state.getRecordStore().addRecord(50, attrs);
        }
    }

    private void addLayout(MasterDocument master, String name, String type, int[] types, String title, String body) {
        MasterDocument layout = new MasterDocument(nextMasterId++, name, master, type);
        layout.setDocumentContext(this);
        placeholders(layout, types, title, body);
        layouts.put(layout.getId(), layout);
    }

    /** 各占位符的位置：标题、正文、居中标题、副标题、日期、编号、页脚。 */
    private static final int[][] BOUNDS = {{1, 36000, 21600, 648000, 90000}, {2, 36000, 126000, 648000, 356400},
        {3, 54000, 167760, 612000, 115800}, {27, 108000, 306000, 504000, 138000}, {6, 36000, 500500, 168000, 28750},
        {7, 516000, 500500, 168000, 28750}, {8, 246000, 500500, 228000, 28750}};

    /**
     * 在母版或版式上放标题和正文占位符（提示文字 title、body），以及日期、编号、页脚占位符（各含一个域）。
     */
    private void placeholders(MasterDocument page, int[] types, String title, String body) {
        int[] all = {types[0], types[1], 6, 7, 8};
        String[] texts = {title, body, "日期", "‹#›", "页脚"};
        int[] fields = {0, 0, 4, 3, 1};
        for (int i = 0; i < all.length; i++) {
            TextContent text = new TextContent(state, texts[i]);
            if (fields[i] != 0) {
                text.getParagraphs().get(0).getRuns().get(0).setAttr(PropAccess.FIELD, fields[i]);
            }
            SolidShape shape = new SolidShape(page, new ShapeTextData(text, i == 0 ? 0 : i == 1 ? types[1] == 27 ? 1 : 2 : -1), all[i]);
            for (int[] b : BOUNDS) {
                if (b[0] == all[i]) {
                    shape.setBounds(b[1], b[2], b[3], b[4]);
                }
            }
            page.addShape(shape);
        }
    }

    /**
     * 新幻灯片：第一张用标题版式，其他用标题和内容版式。
     */
    @Override
    protected Slide createSlide(String title) {
        int[] ids = masters.get(0).getLayoutIds();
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
     * 文档对象：kind 104 为编号 id 的幻灯片，105 为编号 id 的幻灯片的备注页，其他为记录表 kind 中第 id 项。
     */
    public Object getObject(int kind, int id) {
        int index = kind == 104 ? getSlideIndexById(id) : 0;
        return kind == 104 ? (index < 0 ? null : slides.get(index)) : kind == 105 ? notesPages.get(id) : state.getRecordStore().getRecord(kind, id);
    }

    /**
     * 登记幻灯片 id 的备注页（kind 105）。
     */
    public void putObject(int kind, int id, Object object) {
        if (kind == 105) {
            notesPages.put(id, (PlaceholderShape) object);
        }
    }

    /**
     * 条目表 kind（24 为文字）中第 id 项。
     */
    public Object getEntry(int kind, int id) {
        return state.getRecordStore().getRecord(kind, id);
    }

    /**
     * 占位符模型所属的文档：演示文稿本身。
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
     * 显示演示文稿的视图。
     */
    public emo.doors.ChartDocument getChartDocument() {
        return new emo.doors.ChartDocument(view.getWindow());
    }

    /**
     * 母版图像所示的幻灯片：第 index 张，没有时为 null。
     */
    public Slide getLayoutSlide(int index) {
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

    /** 修改口令（选项对话框的安全选项中设的），没有时为 null。 */
    public String getModifyPassword() {
        emo.system.FocusPanel window = view.getWindow();
        return window == null ? null : emo.doors.Document2.of(window, filePath).getInfo().getProperties().getProperty("modifyPassword");
    }

    public Slide[] getSlides() {
        return slides.toArray(new Slide[0]);
    }

    public int getSlideIndex(PageDocument page) {
        return slides.indexOf(page);
    }

    public int getSlideIndexById(int id) {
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
        return layouts.get(id);
    }

    public MasterDocument getLayoutById(int id) {
        return layouts.get(id);
    }

    public MasterDocument getSlideMasterAt(int index) {
        return masters.get(index);
    }

    /**
     * 使母版 id 的各版式随母版：占位符的位置取母版中同类占位符的。
     */
    public void refreshMaster(int id) {
        getMasterById(id).refreshLayouts(this);
    }

    public PlaceholderGroup getNotesMaster() {
        return notesMaster;
    }

    public PlaceholderGroup findPlaceholderGroup() {
        return notesMaster;
    }

    /**
     * 备注母版，没有时建一个（幻灯片图像、正文和页眉页脚占位符）。
     */
    public PlaceholderGroup getPlaceholderGroup() {
        if (notesMaster == null) {
            notesMaster = new PlaceholderGroup();
            notesMaster.applyState(this);
            notesMaster.initLayout();
        }
        return notesMaster;
    }

    /**
     * 幻灯片 slide 的备注页，没有时按备注母版建一个。
     */
    public PlaceholderShape getNotesPage(Slide slide) {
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
     * 第 index 张幻灯片的备注页，没有时为 null。
     */
    public PlaceholderShape getNotesPage(int index) {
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

    /** 放映范围：0 全部，1 从 showRangeStart 到 showRangeEnd，2 自定义放映。 */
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
     * 执行对话框交来的命令。
     */
    @Override
    public Object apply(int code, int sub, Object data) {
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
                return !slides.isEmpty() && getSlide(view.getSelection().slides[0]).getMedia().add(data);
            case SAVE_NOTES:
                slides.get((Integer) ((Object[]) data)[0]).getNotes().setText((String) ((Object[]) data)[1]);
                return null;
            case BACKGROUND:
                setBackgrounds((Object[]) data);
                return null;
            case COLOR_SCHEME:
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
     * 写成演示文稿文件 path（.pptx）；成功时演示文稿记下这个文件。
     */
    public boolean save(String path) {
        boolean saved = new app.export.pptx.PptxExporter(emo.system.AppContext2.getInstance(null), 0, this,
            new java.io.File(emo.commonkit.FileUtil.getTempDir()), path, false).save();
        if (saved) {
            filePath = path;
        }
        return saved;
    }

    /**
     * 当前幻灯片的序号（从 0 起）。
     */
    public int getCurrentSlideIndex() {
        return currentSlide;
    }

    /**
     * 当前幻灯片，没有幻灯片时为 null。
     */
    public Slide getCurrentSlide() {
        return slides.isEmpty() ? null : slides.get(Math.min(currentSlide, slides.size() - 1));
    }

    /**
     * 使第 index 张成为当前幻灯片；序号不在范围内时不变并返回 false。
     */
    public boolean setCurrentSlide(int index) {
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
     * 度量单位的来源：程序的设置。
     */
    public emo.doors.settings.DocumentSettings getUnitSource() {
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
        gridSpacing = (Float) v[1];
        gridShown = (Boolean) v[2];
        guidesShown = (Boolean) v[3];
        smartGuides = (Boolean) v[4];
        if ((Boolean) v[5]) {
            gridDefaults = new boolean[] {snapToGrid, gridShown, guidesShown, smartGuides};
            spacingDefault = gridSpacing;
        }
    }

    /**
     * 各页（幻灯片、母版、版式）上的文字段。
     */
    private java.util.List<app.attr.AttrSet> runs() {
        java.util.List<app.attr.AttrSet> runs = new ArrayList<app.attr.AttrSet>();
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

    private static final int[] FONT_KEYS = {PropAccess.LATIN, PropAccess.EAST_ASIAN, PropAccess.COMPLEX, PropAccess.SYMBOL};

    /**
     * 样式和文字中用到的字体，按字体表的顺序。
     */
    public List<String> getUsedFonts() {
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
     * 第 index 张幻灯片标题的西文字体（文字本身的，或段落样式的）。
     */
    public String getTitleFont(int index) {
        Slide slide = slides.get(index);
        app.text.model.TextContent title = ((ShapeTextData) (slide.getShape(1) != null ? slide.getShape(1) : slide.getShape(3))
            .getDataByPointer()).getTextContent();
        app.text.model.Paragraph first = title.getParagraphs().get(0);
        return state.getPropAccess().getLatinFontOr(first.getRuns().get(0), first);
    }

    /**
     * 把样式和文字中的字体 from 换成 to，返回换了的处数。
     */
    public int replaceFont(String from, String to) {
        int source = state.getFontIndex(from), target = state.getFontIndex(to), count = 0;
        RecordStore store = getRecordStore();
        for (int i = 0; i < store.getRecordCount(50); i++) {
            short[] attrs = (short[]) store.getRecord(50, i);
            for (int key : FONT_KEYS) {
                if (app.shape.style.StyleUtil.getAttr(attrs, key, -1) == source) {
                    attrs = app.shape.style.StyleUtil.setAttr(attrs, key, target);
                    count++;
                }
            }
            store.setRecord(50, i, attrs);
        }
        for (app.attr.AttrSet run : runs()) {
            for (int key : FONT_KEYS) {
                if (app.shape.style.StyleUtil.getAttr(run.getAttrs(), key, -1) == source) {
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

    /** 没有自己的文字的页面所用的日期固定文字。 */
    public String getDefaultFixedText() {
        return fixedText;
    }

    public String getDefaultFooterText() {
        return footerText;
    }

    private static void set(PageDocument page, Object[] v, boolean notes) {
        page.setHeaderFooter((Boolean) v[0], (Boolean) v[1], (Integer) v[2], (Integer) v[3], (String) v[4], (Boolean) v[5],
            (Boolean) v[6], (String) v[7], notes && (Boolean) v[8], notes ? (String) v[9] : null);
    }

    private void setHeaderFooter(Object[] v) {
        Object[] slideValues = (Object[]) v[1], notesValues = (Object[]) v[2];
        if (v[3] != null) {
            specialOnTitle = (Boolean) v[3];
        }
        List<PageDocument> pages = new ArrayList<PageDocument>();
        if (v[0] == null) {
            pages.add(this);
            pages.addAll(masters);
            pages.addAll(slides);
        } else {
            for (int i : (int[]) v[0]) {
                pages.add(slides.get(i));
            }
        }
        for (PageDocument page : slideValues == null ? new ArrayList<PageDocument>() : pages) {
            set(page, slideValues, false);
            if (page instanceof Slide) {
                showFooters((Slide) page);
            }
        }
        if (notesValues != null) {
            set(getPlaceholderGroup(), notesValues, true);
            headerText(notesMaster);
            for (PlaceholderShape page : notesPages.values()) {
                set(page, notesValues, true);
                headerText(page);
                for (int type = 6; type <= 9; type++) {
                    page.showPlaceholder(type, type == 6 ? page.isDateEnabled() : type == 7 ? page.isNumberShown() : type == 8 ? page.isFooterShown() : page.isHeaderShown());
                }
            }
        }
    }

    /** 页眉占位符显示页面的页眉文字。 */
    private static void headerText(PageDocument page) {
        if (page.getShape(9) != null) {
            ((ShapeTextData) page.getShape(9).getDataByPointer()).getTextContent().setText(page.getHeaderText());
        }
    }

    /**
     * 按幻灯片的设置放上或去掉它的日期、编号和页脚占位符（从版式复制）；标题版式的幻灯片在不显示在标题幻灯片上时都去掉。
     */
    private void showFooters(Slide slide) {
        boolean onTitle = !"title".equals(((MasterDocument) slide.getMaster()).getLayoutName()) || specialOnTitle;
        boolean[] shown = {slide.isDateEnabled(), slide.isNumberShown(), slide.isFooterShown()};
        for (int type = 6; type <= 8; type++) {
            emo.interfaces.graphics.ISolidObject shape = slide.getShape(type);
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
     * 占位符 source 在页面 page 上的副本：同样的位置、文字和域；source 为 null 时为 null。
     */
    public SolidShape copyPlaceholder(emo.interfaces.graphics.ISolidObject source, PageDocument page) {
        if (source == null) {
            return null;
        }
        TextContent from = ((ShapeTextData) source.getDataByPointer()).getTextContent();
        TextContent text = new TextContent(state, from.getText().replaceAll("\n$", ""));
        app.text.model.TextRun run = from.getParagraphs().get(0).getRuns().get(0);
        if (state.getPropAccess().isFieldRun(run)) {
            text.getParagraphs().get(0).getRuns().get(0).setAttr(PropAccess.FIELD, state.getPropAccess().getFieldType(run));
        }
        SolidShape shape = new SolidShape(page, new ShapeTextData(text, -1), source.getPlaceHolderType());
        java.awt.geom.Rectangle2D r = source.getRectBounds();
        shape.setBounds((float) r.getX(), (float) r.getY(), (float) r.getWidth(), (float) r.getHeight());
        return shape;
    }

    /**
     * 读入时加一个页面：幻灯片母版、版式、幻灯片、备注母版、备注页（按幻灯片编号登记）或讲义母版。
     */
    public void addPage(PageDocument page) {
        int kind = page.getKind();
        page.setDocumentContext(this);
        if (kind == 0) {
            masters.add((MasterDocument) page);
        }
        if (kind == 0 || kind == 1 || kind == 6) {
            layouts.put(page.getId(), (MasterDocument) page);
            nextMasterId = Math.max(nextMasterId, page.getId() + 1);
        } else if (kind == 4) {
            slides.add((Slide) page);
            nextId = Math.max(nextId, page.getId() + 1);
        } else if (kind == 3) {
            notesMaster = (PlaceholderGroup) page;
        } else if (kind == 5) {
            notesPages.put(page.getId(), (PlaceholderShape) page);
        } else if (kind == 2) {
            handoutMaster = (HandoutDocument) page;
        }
    }

    /** 视图（读入时 0 为普通视图）。 */
    public int getViewMode() {
        return viewType;
    }

    public void setViewType(int type) {
        viewType = type;
    }

    /** 运行方式：0 编辑（读入的演示文稿都在编辑中打开）。 */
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

    /** 按排练时间换片（否则手动换片）。 */
    public void setUseTimings(boolean on) {
        manualAdvance = !on;
    }

    public void setShowType(int type) {
        showType = type;
    }

    /** 放映范围：0 全部，1 幻灯片范围，2 自定义放映。 */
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

    /** 激光笔颜色：0 绿，1 红，2 蓝。 */
    public void setLaserColor(int index) {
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

    /** 幻灯片（slide 为 true）或备注页的参考线，以磅计。 */
    public void setGuides(boolean slide, float[] horizontal, float[] vertical) {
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

    /** 各母版的全部版式的编号，按文件中的顺序。 */
    public void setSlideMasterIds(int[] ids) {
        slideMasterIds = ids;
    }

    /** 新演示文稿的设置（兼容方式下读入时用）：自动版式，显示标尺和参考线。 */
    public void applyDefaults() {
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

    /** 视图的持有者：演示文稿的控制。 */
    public SlideController getViewHolder() {
        return controller;
    }

    /**
     * 讲义母版，没有时建一个（日期、页码、页脚和页眉占位符）。
     */
    public HandoutDocument getHandout() {
        if (handoutMaster == null) {
            handoutMaster = new HandoutDocument();
            handoutMaster.setDocumentContext(this);
            for (int type = 6; type <= 9; type++) {
                handoutMaster.addShape(newPlaceholder(handoutMaster, type));
            }
        }
        return handoutMaster;
    }

    private void setPlaceholders(PageDocument page, int[] types, boolean[] shown) {
        for (int i = 0; i < types.length; i++) {
            emo.interfaces.graphics.ISolidObject shape = page.getShape(types[i]);
            if (shown[i] && shape == null) {
                shape = newPlaceholder(page, types[i]);
                if (shape != null) {
                    page.addShape(shape);
                }
            } else if (!shown[i] && shape != null) {
                page.removeShape(shape);
            }
        }
    }

    /**
     * 页面 page 上的新占位符 type：备注母版和备注页按它们的模型建；版式上的取母版中对应的占位符（居中标题随标题，副标题和内容随正文）；
     * 母版和讲义母版上的按缺省的位置，日期、编号和页脚含相应的域，页眉含页眉文字。
     */
    private emo.interfaces.graphics.ISolidObject newPlaceholder(PageDocument page, int type) {
        if (page instanceof app.slide.placeholder.EditorModel) {
            return ((app.slide.placeholder.EditorModel) page).createPlaceholder(type);
        }
        PageDocument master = page.getMaster();
        if (master != null) {
            SolidShape copy = copyPlaceholder(master.getShape(type == 3 ? 1 : type == 27 || type == 10 ? 2 : type), page);
            if (copy != null) {
                copy.setPlaceHolderType(type);
            }
            return copy;
        }
        String[] texts = {"单击此处编辑母版标题样式", "单击此处编辑母版文本样式", "日期", "‹#›", "页脚", page.getHeaderText()};
        int[] kinds = {1, 2, 6, 7, 8, 9}, fields = {0, 0, 4, 3, 1, 0};
        for (int i = 0; i < kinds.length; i++) {
            if (kinds[i] == type) {
                TextContent text = new TextContent(state, texts[i]);
                if (fields[i] != 0) {
                    text.getParagraphs().get(0).getRuns().get(0).setAttr(PropAccess.FIELD, fields[i]);
                }
                SolidShape shape = new SolidShape(page, new ShapeTextData(text, i < 2 ? i * 2 : -1), type);
                shape.setBounds(36000, 21600, 228000, 28750);
                for (int[] b : BOUNDS) {
                    if (b[0] == type) {
                        shape.setBounds(b[1], b[2], b[3], b[4]);
                    }
                }
                return shape;
            }
        }
        return null;
    }

    public int indexOf(Slide slide) {
        return getSlideIndex(slide);
    }

    public int getFirstNumber() {
        return firstSlideNumber;
    }

    /**
     * 应用设计：全部时各母版取设计的配色、背景和主题名，幻灯片不再有自己的；选定时那些幻灯片取设计的配色和背景。
     */
    private void applyDesign(Object[] v) {
        app.editor.style.ColorScheme scheme = (app.editor.style.ColorScheme) v[1];
        List<PageDocument> pages = new ArrayList<PageDocument>();
        if (v[0] == null) {
            pages.addAll(masters);
            for (Slide slide : slides) {
                slide.setColorScheme(null);
                slide.setBackground(null);
            }
            colorScheme = scheme;
        } else {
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

    private final app.slideshow.player.SlideshowPlayer showFrame = new app.slideshow.player.SlideshowPlayer();

    /** 放映演示文稿的窗口。 */
    public app.slideshow.player.SlideshowPlayer getShowFrame() {
        return showFrame;
    }

    /** 演示文稿的控制（含视图）。 */
    public SlideController getMainControl() {
        return controller;
    }

    public ShowList getShowList() {
        return shows;
    }

    /** 放映设置所用的自定义放映的序号。 */
    public int getCurrentShowIndex() {
        return customShowIndex;
    }

    public void setCurrentShowIndex(int index) {
        customShowIndex = index;
    }

    /** 显示放映列表的视图。 */
    public SlideView getShowPanel() {
        return view;
    }

    /**
     * 编号为 id 的幻灯片，没有时为 null。
     */
    public Slide getSlideById(int id) {
        return (Slide) getObject(104, id);
    }

    /**
     * 把可撤销的操作 edit（名为 name）交给显示演示文稿的窗口的撤销记录；没有窗口时不记。
     */
    public void fireUndoableEditUpdate(emo.doors.edit.BaseEdit edit, String name) {
        if (view.getWindow() != null) {
            view.getWindow().addEdit(edit, name);
        }
    }

    /**
     * 配色方案或背景的改动所涉的页面：slides 为 null 时为演示文稿、各母版和全部幻灯片，否则为那些幻灯片。
     */
    public List<PageDocument> getPages(int[] slides) {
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

    /** 对话框与显示本演示文稿的窗口之间的中介。 */
    public app.slideshow.control.DialogMediator getMediator() {
        return app.slideshow.control.DialogMediator.of(view.getWindow());
    }

    private void setBackgrounds(Object[] v) {
        int ignore = (Integer) v[2];
        for (PageDocument page : getPages((int[]) v[0])) {
            page.setBackground(v[0] == null && page instanceof Slide ? null : v[1]);
            if (ignore != -1 && page instanceof Slide) {
                ((Slide) page).setHideMasterShapes(ignore == 1);
            }
        }
    }

    /** 背景填充所在的属性库。 */
    private final emo.doors.ResourceLib attributes = new emo.doors.ResourceLib();

    public emo.doors.ResourceLib getAttributes() {
        return attributes;
    }

    /** 选定的幻灯片的序号（没有选定时为当前幻灯片）。 */
    public int[] getSelectedIndexes() {
        return view.getSelection().slides;
    }

    /** 选定的幻灯片的备注页。 */
    public SlideDocument[] getNoteSlides() {
        return java.util.Arrays.stream(getSelectedIndexes()).mapToObj(i -> getNotesPage(slides.get(i))).toArray(SlideDocument[]::new);
    }
}
