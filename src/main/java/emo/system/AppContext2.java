package emo.system;

import app.core.model.Workbook2;
import emo.ebeans.UIConstants;
import app.document.model.core.DocumentCore;
import app.slide.placeholder.SlideDocument;

import java.awt.Component;
import java.awt.Frame;

/**
 * 桌面程序的环境：主窗口、标签页管理和打开的文档。每个进程一个，由 ControlSystem 创建。
 */
public class AppContext2 extends AppContext {
    /** 首页的启动方式。 */
    public static int defaultStartMode;

    /** 是否嵌入在其他程序中运行。 */
    public static boolean embedded;

    private static AppContext2 instance;

    /** 外壳程序；桌面程序自己管理标签页时为 null。 */
    public Object shell;

    /** 外壳模式下文档标签页的缺省 handler；没有外壳时不用。 */
    public EntryHandler defaultHandler;

    /** 各类文档窗口的列表。 */
    public MainFrame appView;

    /** 状态位：0x4000000 表示只有文档标签页可以接过焦点。 */
    public int flags;

    public MainFrame mainFrame;

    private AppManager appManager;

    private int created;

    /**
     * 进程中的程序环境；没有时创建一个（不显示窗口）。
     */
    public static synchronized AppContext2 getInstance(String[] args) {
        if (instance == null) {
            instance = new AppContext2();
        }
        return instance;
    }

    /**
     * 创建主窗口和首页并显示。
     */
    void start() {
        if (mainFrame == null) {
            mainFrame = new MainFrame(this);
            appView = mainFrame;
            appManager = new AppManager(this);
            appManager.initialize();
            commandBars.load();
            mainFrame.setVisible(true);
        }
    }

    public MainFrame getMainFrame() {
        return mainFrame;
    }

    public Frame getOwnerWindow() {
        return mainFrame;
    }

    public AppManager getAppManager() {
        return appManager;
    }

    /**
     * 当前得到焦点的视图：当前文档的视图，没有文档时为主窗口。
     */
    public Component getFocusView() {
        FocusPanel panel = getActiveDocument();
        return panel != null ? panel.getView() : mainFrame;
    }

    /**
     * 当前文档窗口，没有时为 null。
     */
    public FocusPanel getActiveDocument() {
        return mainFrame == null ? null : mainFrame.current;
    }

    /**
     * 新建一个文档并打开它的窗口。type：0 电子表格，1 文字，2 演示文稿，50 集成文档（按文字文档打开）。
     */
    public FocusPanel createDocument(int type, Object data) {
        int kind = type == 50 ? FocusPanel.TEXT : type;
        created++;
        Object document;
        String name;
        if (kind == FocusPanel.SHEET) {
            name = "工作簿" + created;
            Workbook2 book = new Workbook2(name);
            for (int i = 1; i <= Math.max(1, getSettings().getSheetCount()); i++) {
                book.addSheet("Sheet" + i);
            }
            document = book;
        } else if (kind == FocusPanel.SLIDES) {
            name = "演示文稿" + created;
            SlideDocument slides = new app.slideshow.document.DocumentContext(name);
            slides.addSlide("");
            document = slides;
        } else {
            name = "文档" + created;
            document = new DocumentCore(name);
        }
        return open(kind, document, name);
    }

    /**
     * 为已有的文档模型打开一个窗口并使它成为当前窗口。
     */
    public FocusPanel open(int type, Object document, String name) {
        FocusPanel panel = new FocusPanel(type, document, name);
        mainFrame.addWindow(panel);
        appManager.addEntry(panel, panel, name, document);
        return panel;
    }

    /**
     * 使 panel 成为当前文档窗口。
     */
    public void activate(FocusPanel panel) {
        AppEntry entry = appManager.findEntry(panel);
        if (entry != null && appManager.current != entry) {
            appManager.focusEntry(panel, entry);
        }
    }

    /** 程序的类型，随当前文档（主窗口设置）：0 表格，1 文字，2 简报；没有文档时为 -1 集成办公（文字、表格、简报在一个程序中）。 */
    public static int appType = -1;

    /** 后台视图工具按钮的配色：0 到 2 为各程序的颜色（同 appType），其他为缺省颜色。 */
    public static int colorScheme = appType;

    /** 首页上最近一次新建的文档类型：-1 集成，0 表格，1 文字，2 简报。 */
    public int newDocType = -1;

    /** 文件命令（打开文件）。 */
    public final FileCommands fileCommands = new FileCommands(this);

    /** 快捷键的命令处理，与 fileCommands 相同（Ctrl+O 打开文件）。 */
    public final FileCommands actionHandler = fileCommands;

    private RecentFileList recentFiles;

    /**
     * 最近打开的文件列表，保存在用户设置（java.util.prefs）中。
     */
    public RecentFileList getRecentFileList() {
        if (recentFiles == null) {
            recentFiles = new RecentFileList(this, java.util.prefs.Preferences.userNodeForPackage(AppContext2.class));
        }
        return recentFiles;
    }

    private final emo.doors.settings.DocumentSettings settings = new emo.doors.settings.DocumentSettings();

    /**
     * 程序的度量设置。
     */
    public emo.doors.settings.DocumentSettings getSettings() {
        return settings;
    }

    /**
     * 组件所在的框架窗口；组件不在框架中（如对话框没有所有者）时为主窗口。
     */
    public static Frame resolveFrame(Component c) {
        java.awt.Window w = c instanceof java.awt.Window ? (java.awt.Window) c : javax.swing.SwingUtilities.getWindowAncestor(c);
        while (w != null && !(w instanceof Frame)) {
            w = w.getOwner();
        }
        return w != null ? (Frame) w : getInstance(null).getMainFrame();
    }

    /**
     * 组件（对话框等）所属的程序环境。
     */
    public static AppContext2 getContext(Component c) {
        return getInstance(null);
    }

    /** 符号对话框的记录：最后插入的符号和字体，最近用过的符号。 */
    public static final app.symbol.SymbolHistory symbolHistory = new app.symbol.SymbolHistory();

    /** 网页方式（在内置浏览器的门户中工作）；桌面程序不是。 */
    public boolean webMode;

    /** 离线方式：不经消息服务传递登录。 */
    public boolean offline;

    /** 嵌入其他程序的方式和对象；桌面程序为 0 和 null。 */
    public int peMode;
    public Object peObject;

    /** 新建模板页所列模板的文档类型：0 表格，1 文字，2 演示，-1 全部。 */
    public int docType = -1;

    /** 在文档区整页显示面板（后台页、门户页）。 */
    public final PageHost host = new PageHost(this), tabPane = host;

    /**
     * 程序的主控：当前文档和界面文字。
     */
    public AppControl getMainControl() {
        return new AppControl(this);
    }

    public MainFrame getFrame() {
        return getMainFrame();
    }

    public MainFrame getOwner() {
        return getMainFrame();
    }

    /**
     * 在文档区整页显示后台页 panel（先建立它的内容）；null 时关闭当前的页。flag 不影响显示。
     */
    public void setCurrentPanel(BasePanel2 panel, boolean flag) {
        if (panel != null) {
            panel.setActive(true);
        }
        host.showPanel(null, panel);
    }

    /**
     * 主窗口的缺省命令（action 为 null）：关闭整页显示的页，回到首页或文档。
     */
    public void performAction(Object action, boolean flag) {
        setCurrentPanel(null, flag);
    }

    /**
     * 经最近文件列表打开文件 path（文本文件打开为文字文档），并记下新文档的文件。
     * type 和 mode 是调用方请求的来源和方式，本程序按文件本身打开。
     */
    public void openDocument(int type, String path, int mode) {
        FocusPanel before = getActiveDocument();
        getRecentFileList().open(path);
        FocusPanel window = getActiveDocument();
        if (window != null && window != before) {
            emo.doors.Document2.of(window, new java.io.File(path).getAbsolutePath());
        }
    }

    /**
     * 文档改变后刷新当前文档窗口和主窗口。
     */
    public void update(Object source, boolean all) {
        FocusPanel window = getActiveDocument();
        if (window != null) {
            window.refresh();
        }
        if (mainFrame != null) {
            mainFrame.repaint();
        }
    }

    /**
     * 把命令 code（数据 data）交给当前文档的回调，记在文档上；没有文档时返回 null。
     */
    public Object dispatch(int code, Object data, Object context) {
        FocusPanel window = getActiveDocument();
        return window == null ? null : window.dispatch(data, code, 0);
    }

    /**
     * 主窗口此刻的视图。
     */
    public View getView() {
        return new View();
    }

    /** 主窗口的视图：homePane 为首页；也是当前工作簿窗口的视图命令（app.sheet.view.SheetView.execute）。 */
    public class View extends app.sheet.view.SheetView {
        public final Home homePane = new Home();

        /** 视图的文字方向类型，同程序类型 getAppType。 */
        public int getScriptType() {
            return getAppType();
        }

        /** 文档改了以后重画当前文档窗口（窗口总是整个重画，不分 what 所指的部分）。 */
        public void refresh(int what, int from, int to, Object data) {
            if (getActiveDocument() != null) {
                getActiveDocument().refresh();
            }
        }
    }

    /** 首页：activePanel 为首页上显示的面板（根标签页的 RecentDocPanel）。 */
    public class Home {
        public final Object activePanel = appManager == null ? null : appManager.rootEntry.handler;
    }

    /**
     * 当前文档的类型（FocusPanel.SHEET、TEXT、SLIDES），没有文档时为 -1。
     */
    public int getDocKind() {
        FocusPanel panel = getActiveDocument();
        return panel == null ? -1 : panel.type;
    }

    /**
     * 当前的文字文档；当前窗口不是文字文档时为 null。
     */
    public DocumentCore getDocument() {
        return getDocKind() == FocusPanel.TEXT ? (DocumentCore) getActiveDocument().document : null;
    }

    /** 公文域名称表：公文域对话框的公文域名下拉列表，在“管理”中增删。 */
    public final java.util.List<String> domainNames = new java.util.ArrayList<String>(java.util.Arrays.asList(
        "发文机关", "发文字号", "签发人", "标题", "主送机关", "正文", "附件说明", "成文日期", "抄送机关", "印发机关"));

    /**
     * 程序的选项（度量单位、网格显示等），同 getSettings。
     */
    public emo.doors.settings.DocumentSettings getOptions() {
        return settings;
    }

    /**
     * 程序环境本身（工作簿的 getApp().getContext()）。
     */
    public AppContext2 getContext() {
        return this;
    }

    /**
     * 文档窗口的管理。
     */
    public WindowManager getWindowManager() {
        return new WindowManager(this);
    }

    private TaskPaneManager taskPanes;

    /** 文件服务：保存文档（同 fileCommands）。 */
    public final FileCommands fileService = fileCommands;

    /**
     * 任务窗格（签名等任务面板）。
     */
    public TaskPaneManager getTaskPaneManager() {
        if (taskPanes == null) {
            taskPanes = new TaskPaneManager(this);
        }
        return taskPanes;
    }

    /** 加载方式：'\0' 为桌面程序（显示只属于桌面程序的选项，如内容主控密码）。 */
    public char docMode;

    /** 版本：'\0' 为完整版（选项对话框有“语言”页）。 */
    public char edition;

    /** 不显示开始屏幕（选项中也不能设置）。 */
    public boolean hideStartScreen;

    /** 可以设置界面主题和浮动工具栏。 */
    public boolean officeEnabled = true;

    /** 大于 0 时隐藏保存为 Microsoft Office 格式的选项。 */
    public int officeMode;

    /** 宿主程序中的序号；-1 为独立运行。 */
    public static int hostIndex = -1;

    /** 锁定状态：-1 为未锁定，否则不能改启动时新建的文档类型和启动时载入。 */
    public static int lockState = -1;

    /** 改变界面主题后重画的区域：主窗口。 */
    public final Component canvas = new Component() {
        @Override
        public void repaint() {
            if (mainFrame != null) {
                javax.swing.SwingUtilities.updateComponentTreeUI(mainFrame);
            }
        }
    };

    private final Workspace workspace = new Workspace(this);

    /**
     * 主窗口的工作区（选项确定后按设置重新布置窗口）。
     */
    public Workspace getWorkspace() {
        return workspace;
    }

    /** 程序的设置，同 getSettings。 */
    public emo.doors.settings.DocumentSettings getDocumentSettings() {
        return settings;
    }

    public emo.doors.settings.DocumentSettings docSettings() {
        return settings;
    }

    /** 功能开关，同 getSettings（isEnabled）。 */
    public emo.doors.settings.DocumentSettings getFeatureSet() {
        return settings;
    }

    public MainFrame getMainWindow() {
        return mainFrame;
    }

    /** 程序的类型（同 appType）：-1 集成办公。 */
    public int getAppType() {
        return appType;
    }

    public int getProductType() {
        return appType;
    }

    public int getVersionType() {
        return appType;
    }

    /** 当前文档的类型（同 getDocKind），没有文档时为 -1。 */
    public int getApplicationType() {
        return getDocKind();
    }

    /** 历史记录的键：按程序类型分开。 */
    public String getHistoryKey() {
        return String.valueOf(appType);
    }

    /** 嵌入其他程序时的序号，独立运行时为 -1。 */
    public int getEmbedIndex() {
        return embedded ? 0 : -1;
    }

    /** 嵌入其他程序时状态栏由宿主程序管理，不能在选项中改。 */
    public boolean isStatusBarLocked() {
        return embedded;
    }

    public boolean isViewOnly() {
        return embedded;
    }

    /** 主窗口是否全屏显示。 */
    public boolean isFullScreen() {
        return mainFrame != null && mainFrame.getGraphicsConfiguration() != null
            && mainFrame.getGraphicsConfiguration().getDevice().getFullScreenWindow() == mainFrame;
    }

    /** 是否在录制宏（选项的改动记入宏中），同 isRecording。 */
    public boolean isAuditEnabled() {
        return isRecording();
    }

    public boolean isLogging() {
        return isRecording();
    }

    public boolean isOpen() {
        return isRecording();
    }

    /**
     * 重画所有文档窗口（如新建工作簿的字体改变后）。
     */
    public void refreshAll() {
        for (FocusPanel window : mainFrame == null ? new FocusPanel[0] : mainFrame.getDocumentWindows()) {
            window.refresh();
        }
    }

    /**
     * 自定义序列：data 为选项表中存下的序列数，没有自定义序列时为 null。
     */
    public CustomData getCustomData() {
        Object count = getMainControl().getOption(emo.doors.settings.DocumentSettings.getSheetId(),
            settings.getCustomListRow(), 1);
        return new CustomData(count instanceof Integer
            && (Integer) count > emo.system.options.OptionsConstants.BUILTIN_LISTS.length ? count : null);
    }

    /** 自定义序列的数据。 */
    public static class CustomData {
        public final Object data;

        CustomData(Object data) {
            this.data = data;
        }
    }

    /** 程序的服务（文档访问检查、文档和菜单更新、共享、剪贴板、命令）。 */
    public final AppServices security = new AppServices(this);

    /** 编辑方式：4 为编辑图形对象，-5 为选择对象。 */
    private int editMode;

    public AppServices getDocumentManager() {
        return security;
    }

    public AppServices getActionManager() {
        return security;
    }

    public AppServices getShareManager() {
        return security;
    }

    public AppServices getClipboard() {
        return security;
    }

    public AppServices getMouseHandler() {
        return security;
    }

    public AppServices getCommandHandler() {
        return security;
    }

    public int getEditMode() {
        return editMode;
    }

    public void setEditMode(int mode) {
        editMode = mode;
    }

    /**
     * 重画所有视图。
     */
    public void refreshViews() {
        update(null, true);
    }

    /** 对话框不受屏幕高度限制（布局常量 ScreenConstants）。 */
    public static boolean noScreenLimit;

    /**
     * 用户信息（用户名 getUserName），取自程序的设置。
     */
    public emo.doors.settings.DocumentSettings getUserInfo() {
        return getSettings();
    }

    /** 程序的服务（getDocumentManager 等）。 */
    public AppContext2 getServices() {
        return this;
    }

    /**
     * 当前工作簿的当前工作表；当前文档不是工作簿时为 null。
     */
    public app.core.model.AuthorInfo getAuthorInfo() {
        return getDocKind() == FocusPanel.SHEET ? ((Workbook2) getActiveDocument().document).getActiveSheet() : null;
    }

    private final app.datetime.DateSettings dateSettings = new app.datetime.DateSettings();

    /** 程序的日期设置（日期和时间的默认格式、区域）。 */
    public app.datetime.DateSettings getEnvironment() {
        return dateSettings;
    }

    /** 日期服务（今天的日期），同 getEnvironment。 */
    public app.datetime.DateSettings getDateService() {
        return dateSettings;
    }

    /** 程序区域的编号：0 简体中文，1 繁体中文，2 其他。 */
    public int getLocaleId() {
        java.util.Locale l = java.util.Locale.getDefault();
        return !l.getLanguage().equals("zh") ? 2 : l.getCountry().matches("TW|HK|MO") ? 1 : 0;
    }

    /** 运行的插件，及插件查找的命令栏和菜单项。 */
    public final PluginHost commandBars = new PluginHost(this), menus = commandBars;

    /** 运行的插件（第一次取用时载入已安装的插件）。 */
    public PluginHost getPluginRegistry() {
        if (commandBars.plugins == null) {
            commandBars.load();
        }
        return commandBars;
    }

    /** 在界面线程上稍后执行 task。 */
    public static void runLater(Runnable task) {
        java.awt.EventQueue.invokeLater(task);
    }

    /** 是否作为小程序（applet）运行；桌面程序不是。 */
    public static boolean isApplet;

    /**
     * 对象 obj（窗口、对话框等）所属的程序环境。
     */
    public static AppContext2 contextOf(Object obj) {
        return getInstance(null);
    }

    /**
     * 程序本身（页面设置等对话框的 getApplication().getAppType()）。
     */
    public AppContext2 getApplication() {
        return this;
    }

    /**
     * 运行方式（AppContext.mode）：大于 0 时为嵌入方式。
     */
    public int getMode() {
        return mode;
    }

    /**
     * 当前文档的访问方式：3 为只读（文件不可写），否则为 0。
     */
    public int getAccessMode() {
        FocusPanel doc = getActiveDocument();
        return doc != null && emo.doors.Document2.of(doc, "").isReadOnly() ? 3 : 0;
    }

    /**
     * 当前工作表（序号）；当前文档不是工作簿时序号为 -1。
     */
    public ActiveSheet getActiveSheet() {
        return new ActiveSheet(getDocKind() == FocusPanel.SHEET ? getAuthorInfo().getSheetIndex() : -1);
    }

    /** 编号为 id 的文字设置（如 39 为签名单位），同 getSettings().getString。 */
    public String getConfigString(int id) {
        return getSettings().getString(id);
    }

    /** 界面是否锁定（锁定时不能改变工具栏等界面设置）。 */
    public boolean locked;

    /** 各工具栏（按编号，如 29 为自动图文集工具栏）是否显示；本程序的主窗口没有工具栏，只记下状态。 */
    public final Toolbars toolbarVisibility = new Toolbars();

    public static class Toolbars {
        private final java.util.Set<Integer> visible = new java.util.HashSet<Integer>();

        public boolean isVisible(int id) {
            return visible.contains(id);
        }

        private final java.util.Set<Integer> disabled = new java.util.HashSet<Integer>();

        public boolean isEnabled(int id) {
            return !disabled.contains(id);
        }

        public void setEnabled(int id, boolean on) {
            if (on) {
                disabled.remove(id);
            } else {
                disabled.add(id);
            }
        }

        public void setVisible(int id, boolean show) {
            if (show) {
                visible.add(id);
            } else {
                visible.remove(id);
            }
        }
    }

    /** 程序的状态：hasFlag 看状态位 flags 中的位。 */
    public State getState() {
        return new State();
    }

    public class State {
        /** 状态位中是否有 mask 的位（65536 为正在编辑图形中的文字）。 */
        public boolean hasFlag(int mask) {
            return (flags & mask) != 0;
        }
    }

    /**
     * 编辑图形的中介：当前文字文档的图形中介（同 DocSession.getShapeMediator）；当前文档不是文字文档时为 null。
     */
    public emo.interfaces.graphics.IShapeMediator getShapeMediator() {
        DocumentCore doc = getDocument();
        return doc == null ? null : engine.wp.edit.shape.ShapeMediatorImpl.of(doc);
    }

    /** 兼容方式：读入的文档用新文档的显示设置。 */
    public static boolean compatMode;

    /** 读入文件的进度（百分数）。 */
    public final emo.ebeans.EProgressBar progress = new emo.ebeans.EProgressBar(0, 100);

    /** 读入文件时建立文档。 */
    public office.ooxml.kit.factory.DocumentFactory getDocFactory() {
        return new office.ooxml.kit.factory.DocumentFactory();
    }

    /** 视图管理（切换工作表等），同 getWindowManager。 */
    public WindowManager getViewManager() {
        return getWindowManager();
    }
    private final ActionStates actionStates = new ActionStates();

    /** 命令的启用和选中状态。 */
    public ActionStates getActionStates() {
        return actionStates;
    }

    /** 工具栏（按工具栏号）的启用状态。 */
    public final Permissions commandBar = new Permissions();

    /** 编辑器的状态：选定的图形的情况。 */
    public EditorState getEditorState() {
        return editorState;
    }

    private final EditorState editorState = new EditorState();

    /** 编辑器状态：objectInfo 为选定图形的情况。 */
    public static class EditorState {
        public final ObjectInfo objectInfo = new ObjectInfo();
    }

    /** 选定图形的情况：在画布中、是单个公式（由编辑图形的中介设置）。 */
    public static class ObjectInfo {
        public boolean inCanvas, equationSingle;

        public boolean isInCANVAS() {
            return inCanvas;
        }

        public boolean isEquationSingle() {
            return equationSingle;
        }

        /** 选定图形的内容锁定（由编辑图形的中介设置）。 */
        public boolean contentLocked;

        public boolean docFieldContentLocked() {
            return contentLocked;
        }
    }

    /** 后台视图的显示方式：-1 集成办公（有“保存工作区”），0 表格，1 文字，2 简报；同程序类型。 */
    public static int DEFAULT_VIEW_MODE = appType;

    /** 当前文档的状态：3 以上为 PDF、OFD 查看器打开的文档；本程序不打开这两类文件，保持 0。 */
    public int docState;

    /** 文件命令（关闭、保存、另存为）。 */
    public final AppCommands commands = new AppCommands(this);

    /** 系统的文件管理器。 */
    public final SystemExplorer explorer = new SystemExplorer(this);

    private emo.system.bt.backstage.ToolbarContext backstage;

    /**
     * 命令是否可用。
     */
    public Permissions getPermissions() {
        return new Permissions(this);
    }

    /**
     * 当前文档窗口在桌面上的框架，没有文档时为 null。
     */
    public javax.swing.JInternalFrame getActiveFrame() {
        FocusPanel panel = getActiveDocument();
        return panel == null ? null : mainFrame.windowOf(panel);
    }

    /**
     * 当前标签页上的插件页，当前标签页不是插件页时为 null。
     */
    public Pluggable getPluggable() {
        AppEntry entry = appManager == null ? null : appManager.current;
        return entry != null && entry.handler instanceof Pluggable ? (Pluggable) entry.handler : null;
    }

    /**
     * 关闭整页显示的页（后台视图），显示文档 doc（null 为当前文档）或首页。
     */
    public void switchDocument(Object doc, boolean flag) {
        if (doc instanceof FocusPanel) {
            activate((FocusPanel) doc);
        }
        setCurrentPanel(null, flag);
    }

    public RecentFileList getRecentFiles() {
        return getRecentFileList();
    }

    /**
     * 后台视图（“文件”页）；没有显示时按当前文档新建一个。
     */
    public emo.system.bt.backstage.ToolbarContext getBackstage() {
        if (backstage == null || backstage.getParent() == null) {
            backstage = new emo.system.bt.backstage.ToolbarContext(this);
        }
        return backstage;
    }

    /**
     * 主窗口的命令 id（如 8192：打开了云文档），关闭整页显示的页回到文档。
     */
    public void fireAction(int id, Object data) {
        setCurrentPanel(null, false);
    }

    /** 组件所在窗口的程序，同 getContext。 */
    public static AppContext2 of(Component c) {
        return getContext(c);
    }

    /** 只作一种程序运行时的程序（同 appType）：0 表格，1 文字，2 简报；集成办公为 -1（文本文件可选打开到哪种程序）。 */
    public static int appMode = -1;

    /** 当前文档的打印视图（app.ribbon.shape.PrintPanel），没有当前文档时为 null。 */
    public Object getActivePanel() {
        return getActiveDocument() == null ? null : new app.ribbon.shape.PrintPanel(getActiveDocument());
    }

    /** 单元格区域文字的格式器。 */
    public emo.commonkit.RangeUtil getRangeFormatter() {
        return new emo.commonkit.RangeUtil();
    }

    /** 任务窗格（同 getTaskPaneManager）。 */
    public final TaskPaneManager panelManager = getTaskPaneManager();

    /**
     * 输出文件（PDF、OFD）的缺省文件夹：上次选择文件的文件夹，没有时为用户主目录。
     */
    public String getOutputDirectory() {
        String last = emo.system.config.DirectorySettings.getLastDirectory();
        return last != null ? last : System.getProperty("user.home");
    }

    /** 组件 c 所在的框架窗口（同 resolveFrame）。 */
    public static Frame getOwnerFrame(Component c) {
        return resolveFrame(c);
    }

    public static Frame getFrame(Component c) {
        return resolveFrame(c);
    }

    /** 当前演示文稿窗口的中介；当前窗口不是演示文稿时为 null。 */
    public Object getManager() {
        FocusPanel doc = getActiveDocument();
        return doc != null && doc.type == FocusPanel.SLIDES ? app.slideshow.control.DialogMediator.of(doc) : null;
    }

    /** 程序的选项（自动套用格式的方式等），同 getSettings。 */
    public emo.doors.settings.DocumentSettings getPreferences() {
        return getSettings();
    }

    /**
     * 组件（对话框的面板等）所在的编辑环境：getEditMode 为当前文档的种类（FocusPanel 的 type：0 电子表格，
     * 1 文字，2 演示文稿；没有文档时为 -1），getDocument 为当前的文字文档。
     */
    public static EditContext forComponent(Component c) {
        return getInstance(null).new EditContext();
    }

    public class EditContext {
        public int getEditMode() {
            return getDocKind();
        }

        public DocumentCore getDocument() {
            return AppContext2.this.getDocument();
        }
    }

    /** 程序环境已建立（构造完成后即为 true）：任务面板据此更新命令的选中状态。 */
    public boolean initialized = true;

    /** 当前的程序（宏、插件的工具按它找主窗口的菜单）。 */
    public static AppContext2 current;

    {
        current = this;
    }

    private vba.word.Global macroRoot;

    /** 宏的根对象（应用程序对象），宏引擎从它找到文档、窗口和其他宏对象。 */
    public synchronized vba.word.Global getMacroRoot() {
        if (macroRoot == null) {
            macroRoot = new vba.word.Global(this);
        }
        return macroRoot;
    }

    private emo.macro.model.MacroSettings macroSettings;

    /** 宏代码编辑器的样式设置。 */
    public synchronized emo.macro.model.MacroSettings getMacroSettings() {
        if (macroSettings == null) {
            macroSettings = new emo.macro.model.MacroSettings();
        }
        return macroSettings;
    }

    private final java.util.Map<String, Object> properties = new java.util.HashMap<String, Object>();

    /** 程序的属性（如 "NoSysClip"：为 true 时刷新剪贴板不读系统剪贴板）；value 为 null 时去掉。 */
    public void putProperty(String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    /** 剪贴板中可以粘贴的文字，没有时为 null（refreshClipboard 读入）。 */
    public String clipText;

    /** 重新读入剪贴板中可以粘贴的文字；属性 "NoSysClip" 为 true 时不读系统剪贴板，保留程序已有的内容。 */
    public void refreshClipboard() {
        java.awt.datatransfer.Clipboard sys = emo.system.link.IClipBoard.sysClipboard;
        if (!Boolean.TRUE.equals(properties.get("NoSysClip")) && sys != null) {
            try {
                clipText = (String) sys.getData(java.awt.datatransfer.DataFlavor.stringFlavor);
            } catch (Exception e) {
                clipText = null;
            }
        }
    }

    /** 程序的命令开关（同 getPermissions）：如 90004 显示“正在打印”对话框。 */
    public Permissions getAgent() {
        return getPermissions();
    }

    /** 是否在无显示的环境中运行（这时不启动界面计时器）。 */
    public static boolean headless = java.awt.GraphicsEnvironment.isHeadless();

    /** 程序由服务启动（briletia.office.OfficeService）：没有外壳，不显示首页。 */
    public static boolean autoStart;

    /** 是否与用户交互（显示提示）；服务中的排版、粘贴时关闭。 */
    public static boolean interactive = true;

    /** 是否暂停界面的刷新、是否发出程序事件（服务粘贴时关闭）。 */
    public static boolean suppressRefresh, eventsEnabled = true;

    /** 程序中第一个环境成为进程的环境（getInstance）。 */
    public AppContext2() {
        synchronized (AppContext2.class) {
            if (instance == null) {
                instance = this;
            }
        }
    }

    /**
     * 启动一个不显示的程序系统（服务用）：建立主窗口和文档管理，不显示。shell、args 为外壳和参数
     * （服务中没有），mode 为启动方式的标志位。
     */
    public void start(Object shell, Object args, int x, int mode) {
        if (mainFrame == null) {
            this.shell = shell;
            flags = mode;
            UIConstants.initialize(-1);
            mainFrame = new MainFrame(this);
            appView = mainFrame;
            appManager = new AppManager(this);
            appManager.initialize();
        }
    }

    /** 窗口的管理：各文档窗口（frames）和主窗口的准备（initFrame）。 */
    public FrameManager getFrameManager() {
        return new FrameManager(this);
    }

    /** 当前用户的信息（用户名 getUserName），同 getUserInfo。 */
    public emo.doors.settings.DocumentSettings getUserProfile() {
        return getUserInfo();
    }

    /** 显示：refresh 重画各文档窗口。 */
    public AppContext2 getDisplay() {
        return this;
    }

    public void refresh() {
        if (!suppressRefresh) {
            refreshAll();
        }
    }

    private boolean busy, pasting;

    /** 程序忙（如服务正在粘贴）时不接受新的操作。 */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setPasting(boolean pasting) {
        this.pasting = pasting;
    }

    /** 程序设置的所在：程序本身（getDocumentSettings）。 */
    public AppContext2 getConfig() {
        return this;
    }

    /** 当前文档的信息：kind 为它的类型（FocusPanel.SHEET、TEXT、SLIDES，没有文档时为 -1）。 */
    public static class ActiveInfo {
        public final int kind;

        ActiveInfo(int kind) {
            this.kind = kind;
        }
    }

    public ActiveInfo getActiveInfo() {
        return new ActiveInfo(getDocKind());
    }

    /** 程序的模块：15 为当前文档窗口的视图（emo.doors.ChartDocument），没有文档或其他编号时为 null。 */
    public Object getModule(int id, Object data) {
        return id == 15 && getActiveDocument() != null ? new emo.doors.ChartDocument(getActiveDocument()) : null;
    }

    private final SecurityEntries securityEntries = new SecurityEntries();

    /** 文档的安全控制项（保护工作表时查看）。 */
    public SecurityEntries getSecurityManager() {
        return securityEntries;
    }

    /** 导出到数据库的向导（app.datasource.ui.ExportWizardDialog）正在导出的选定区域，见 ExportSession。 */
    public app.sheet.datasource.model.ExportSession export;

    /** 导出方式。 */
    public static final int TYPE_ODBC = 0, TYPE_JDBC = 1, TYPE_QUERY = 2, TYPE_DBF = 3, TYPE_MDB = 4, TYPE_ACCDB = 5, TYPE_HTML = 6,
        TEXT_FILE = 7, SHEET_FILE = 8, SHORT_NAME_FILE = TYPE_DBF, MARKUP_FILE = TYPE_HTML, NEW_DATABASE = TYPE_MDB;

    public int getExportType() { return export.type; }
    public void setExportType(int type) { export.type = type; }
    public void setTableName(String name) { export.tableName = name; }
    public void setSource(app.sheet.datasource.model.ExportTarget source) { export.source = source; }
    public Workbook2 getWorkbook() { return export.book; }
    public boolean exportToFile(java.io.File file, javax.swing.filechooser.FileFilter filter) { return export.exportToFile(file, filter); }
    public app.core.model.AuthorInfo getSource() { return export.range.sheet; }
    public emo.doors.SelectionRange getRange() { return export.range; }
    public emo.doors.RangeModel getModel() { return export.range; }
    public boolean useCellNames() { return export.header; }
    public void setFieldInfo(int column, app.datasource.model.FieldInfo info) { export.setFieldInfo(column, info); }
    public void setFieldInfos(app.datasource.model.FieldInfo[] infos) { export.setFieldInfos(infos); }
    public app.datasource.model.FieldInfo[] getFieldInfos() { return export.fields; }
    public app.datasource.model.FieldInfo[] getFields() { return export.fields; }
    public app.datasource.model.FieldInfo getFieldInfo(int index) { return export.fields[index]; }
    public void setCurrentField(int index) { export.current = index; }
    public int getSelectedField() { return export.current; }
    public void setAutoNumber(boolean on) { export.autoNumber = on; }
    public int getMaxTextLength() { return export.getMaxTextLength(); }
    public boolean isKeyColumnsAllowed() { return export.isKeyColumnsAllowed(); }
    public boolean isAllowedKey(int position) { return export.isAllowedKey(position); }
    public boolean isLengthAllowed(int position, int length) { return export.isLengthAllowed(position, length); }
    public boolean isTypeAllowed(int position) { return export.isTypeAllowed(position); }
    /** 导出的数据源的名称：向导完成前为最近连接的数据源。 */
    public String getDataSourceName() {
        return export.source != null ? export.source.getName() : app.sheet.datasource.model.ConnectionManager.getInstance().getCurrentName();
    }

    /** 日期的计算（日期的序列值），同 getEnvironment。 */
    public app.datetime.DateSettings getCalculator() {
        return dateSettings;
    }

    /** 程序的图标（IconLoader.getIcon）。 */
    public final IconLoader resources = new IconLoader();

    // ---------------------------------------------------------------- 修订（突出显示、接受或拒绝修订）

    /** 保存文档设置（如突出显示修订的设置）的文档：当前文档。 */
    public emo.doors.Document2 getSettingsDocument() { return getMainControl().getActiveDocument(); }
    public app.spreadsheet.control.WorkbookController getController() { return new app.spreadsheet.control.WorkbookController(this); }
    /** 当前工作簿窗口中的单元格编辑。 */
    public app.protect.editor.SheetEditor getEditor() { return new app.protect.editor.SheetEditor(getActiveDocument()); }
    /** 剪切或复制等待粘贴的内容（clear 清除）。 */
    public AppServices getEventQueue() { return getDocumentManager(); }
    public AppServices getInputHandler() { return getDocumentManager(); }
    public void setMode(int mode) { AppContext.mode = mode; }
    public void refreshView() { getView().refresh(0, 0, 0, null); }
    public app.spreadsheet.control.EventCenter getEventCenter() { return new app.spreadsheet.control.EventCenter(this); }

    /** 打开的文档（find 按工作簿名找）。 */
    public AppServices getDocuments() { return getDocumentManager(); }

    private final emo.system.link.ClipBoard clipBoard = new emo.system.link.ClipBoard();

    /** 程序的剪贴板（剪贴项）。 */
    public emo.system.link.IClipBoard clipboard() {
        return clipBoard;
    }

    public AppServices getClipManager() {
        return getClipboard();
    }

    /** 结束文档视图中的单元格编辑的对象。 */
    public app.sheet.edit.support.EditGuard getEditorManager() { return new app.sheet.edit.support.EditGuard(); }
    /** 打开的文档（getBinder 按工作簿名找），同 getDocuments。 */
    public AppServices getCatalog() { return getDocumentManager(); }
    /** 画图形的状态（mode 1 正在画）。 */
    public final DrawingState drawing = new DrawingState();
    public DrawingState getDrawingState() { return drawing; }
    /** 画图形的状态：mode 为 1 时正在用画图形的工具（本程序没有这种工具，为 0）。 */
    public static class DrawingState { public int mode; }

    // ---------------------------------------------------------------- 列表（创建列表、调整列表大小）

    /** 打开的工作簿（findBook）。 */
    public AppServices getBookManager() { return getDocumentManager(); }
    /** 文档窗口的管理（getView、requestUpdate）。 */
    public WindowManager getWindow() { return getWindowManager(); }
    /** 工作簿上的操作记录：flush 结束各工作簿的当前操作。 */
    public final emo.commonkit.CommandRunner undoManager = new emo.commonkit.CommandRunner();
    /** 是否在菜单和按钮上显示图标。 */
    public boolean showIcons;

    /** 文档窗口的叠放次序：依次把 windows 中的窗口（FocusPanel）提到最前。 */
    public void setWindows(java.util.Vector windows) {
        for (Object w : windows) {
            java.awt.Container f = javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JInternalFrame.class, (java.awt.Component) w);
            if (f != null) {
                ((javax.swing.JInternalFrame) f).toFront();
            }
        }
    }


    /** 窗格（科教面板等）的命令和状态。 */
    public final CommandCenter commandCenter = new CommandCenter(this);
    public CommandCenter getCommands() { return commandCenter; }
    public CommandCenter getActionHandler() { return commandCenter; }
    public CommandCenter getStateManager() { return commandCenter; }
    public CommandCenter getTemplateSource() { return commandCenter; }
    public void setDragState(Object state) { commandCenter.dragState = state; }
    public FocusPanel getActiveObject() { return getActiveDocument(); }
    public AppContext2 getViewRefresher() { return this; }
    private emo.equ.navigation.BasePanel navigator;

    /** 科教面板（素材的导航）。 */
    public emo.equ.navigation.BasePanel getNavigator() {
        return navigator == null ? navigator = new emo.equ.navigation.BasePanel(this) : navigator;
    }

    // 功能区（app.ribbon.shape.ShapeRibbonController）用的

    /** 各工具栏（同 toolbarVisibility）。 */
    public final Toolbars toolbar = toolbarVisibility;

    /** 扩展的命令（标记笔的更多种类，图形的编辑点）是否打开。 */
    public boolean extended;

    /** 功能区弹出菜单的所有者（主窗口，建立功能区时设置）。 */
    public java.awt.Window owner;

    /** 功能区当前的线条颜色，自动时为 null。 */
    public java.awt.Color lineColor;

    /** 功能区显示着的选项卡（showPanel 的编号，没有时为 -1）。 */
    public int ribbonTab = -1;

    public void showPanel(int id) {
        ribbonTab = id;
    }

    /** 同 getEditorState。 */
    public EditorState getInfo() {
        return editorState;
    }

    /** 界面的锁定（locked）：本程序。 */
    public AppContext2 getLock() {
        return this;
    }

    /** 键盘焦点的所在。 */
    public Focus getFocus() {
        return new Focus(this);
    }

    /** 键盘焦点：state 为 -1 没有，0 在当前文档窗口中，1 在主窗口的其他处，2 在其他窗口中；find 找任务窗格中的面板。 */
    public static class Focus {
        public final int state;

        private final AppContext2 app;

        Focus(AppContext2 app) {
            this.app = app;
            java.awt.Component c = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            state = c == null ? -1 : app.getActiveDocument() != null && javax.swing.SwingUtilities.isDescendingFrom(c, app.getActiveDocument())
                ? 0 : javax.swing.SwingUtilities.getWindowAncestor(c) == app.getMainFrame() ? 1 : 2;
        }

        /** 任务窗格中编号 id 的面板（-1 为显示着的），没有时为 null。 */
        public Object find(int id) {
            return app.getTaskPaneManager().getPanel(id < 0 ? app.getTaskPaneManager().getShownID() : id);
        }
    }

    /** 命令 id 能否在当前文字文档的位置 pos 做：命令可用，文档在那里能编辑。 */
    public boolean isAllowed(int id, long pos, Object data) {
        return getPermissions().isEnabled(id) && (getDocument() == null || pos < 0
            || app.ribbon.model.protect.ProtectionUtil.canEdit(getDocument(), (int) pos, (int) pos));
    }
}
