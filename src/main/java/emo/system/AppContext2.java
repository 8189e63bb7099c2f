/*
 * Holds the desktop program's process-wide state: the main window, tab manager, open document
 * windows, settings and many service objects. Most of those service getters return the environment
 * itself or the one shared AppServices instance under different names. getInstance and the
 * constructor keep the first constructed environment as the process instance, while every
 * construction updates current. start, or the service start, builds the main window and AppManager
 * once; before that, active-document lookups return null. Many getters build a fresh wrapper on
 * each call, while the parts built on first use (recent files, task panes, macro root, navigator)
 * are cached.
 */
package emo.system;

import app.core.model.Workbook2;
import emo.ebeans.UIConstants;
import app.document.model.core.DocumentCore;
import app.slide.placeholder.SlideDocument;

import java.awt.Component;
import java.awt.Frame;

/**
 * Desktop program environment: main window, tab management and open documents. One per process, created by
 * ControlSystem.
 */
public class AppContext2 extends AppContext {
    /** Start mode of the home page. */
    public static int defaultStartMode;

    /** Whether running embedded in another program. */
    public static boolean embedded;

    /**
     * Set to the first environment ever constructed, by the constructor or by getInstance, and
     * never replaced afterwards.
     */
    private static AppContext2 instance;

    /** Shell program; null when the desktop program manages tabs itself. */
    public Object shell;

    /** Default handler of document tabs in shell mode; unused without shell. */
    public EntryHandler defaultHandler;

    /** List of document windows of each kind. */
    public MainFrame appView;

    /** State bits: 0x4000000 means only document tabs may take the focus. */
    public int flags;

    /**
     * Set once by a start method; appView, getFrame, getOwner and getMainWindow all give this same
     * window.
     */
    public MainFrame mainFrame;

    /**
     * null until a start method runs; Home and getPluggable check for that.
     */
    private AppManager appManager;

    /**
     * One counter shared by all document kinds for default names.
     */
    private int created;

    /**
     * Environment of the process; creates one (without showing a window) when none.
     */
    public static synchronized AppContext2 getInstance(String[] args) {
        // Synchronized on AppContext2.class, the lock the constructor also takes, so two threads
        // cannot both install an instance; args is not used.
        if (instance == null) {
            instance = new AppContext2();
        }
        return instance;
    }

    /**
     * Creates and shows the main window and home page.
     */
    void start() {
        // Runs once: a second call, or a call after the service start, finds mainFrame set and
        // does nothing.
        if (mainFrame == null) {
            mainFrame = new MainFrame(this);
            appView = mainFrame;
            appManager = new AppManager(this);
            appManager.initialize();
            // Plugins are loaded before the window is shown.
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
     * View holding the focus: the current document's view, the main window without document.
     */
    public Component getFocusView() {
        FocusPanel panel = getActiveDocument();
        // Without a document, the main window stands in as the focus view.
        return panel != null ? panel.getView() : mainFrame;
    }

    /**
     * Current document window, or null.
     */
    public FocusPanel getActiveDocument() {
        // null before start as well as when no document is open.
        return mainFrame == null ? null : mainFrame.current;
    }

    /**
     * Creates a document and opens its window. type: 0 spreadsheet, 1 text, 2 presentation, 50 integrated document
     * (opened as text).
     */
    public FocusPanel createDocument(int type, Object data) {
        // Type 50 opens as text, and any type other than SHEET and SLIDES also ends up as a text
        // document.
        int kind = type == 50 ? FocusPanel.TEXT : type;
        // Incremented before naming and across all kinds, so creating a text document and then a
        // workbook gives the workbook the number 2.
        created++;
        Object document;
        String name;
        if (kind == FocusPanel.SHEET) {
            name = "工作簿" + created;
            Workbook2 book = new Workbook2(name);
            // At least one sheet is added even when the settings ask for 0 or fewer.
            for (int i = 1; i <= Math.max(1, getSettings().getSheetCount()); i++) {
                book.addSheet("Sheet" + i);
            }
            document = book;
        } else if (kind == FocusPanel.SLIDES) {
            name = "演示文稿" + created;
            SlideDocument slides = new app.slideshow.document.DocumentContext(name);
            // A new presentation starts with one empty slide.
            slides.addSlide("");
            document = slides;
        } else {
            name = "文档" + created;
            document = new DocumentCore(name);
        }
        return open(kind, document, name);
    }

    /**
     * Opens a window for an existing document model and makes it current.
     */
    public FocusPanel open(int type, Object document, String name) {
        FocusPanel panel = new FocusPanel(type, document, name);
        // Needs a start method to have run, since mainFrame and appManager are null before that.
        mainFrame.addWindow(panel);
        appManager.addEntry(panel, panel, name, document);
        return panel;
    }

    /**
     * Makes panel the current document window.
     */
    public void activate(FocusPanel panel) {
        AppEntry entry = appManager.findEntry(panel);
        // Unknown panels and the entry that is already current are left alone.
        if (entry != null && appManager.current != entry) {
            appManager.focusEntry(panel, entry);
        }
    }

    /**
     * Program type, following the current document (set by the main window): 0 sheet, 1 text, 2 slides; -1 without
     * document, integrated office (text, sheet, slides in one program).
     */
    public static int appType = -1;

    /**
     * Colors of backstage tool buttons: 0 to 2 are each program's color, others the default colors; follows appType (set
     * by the main window).
     */
    public static int colorScheme = appType;

    /** Type of the last document created on the home page: -1 integrated, 0 sheet, 1 text, 2 slides. */
    public int newDocType = -1;

    /** File commands (open file). */
    public final FileCommands fileCommands = new FileCommands(this);

    /** Command handling of shortcuts, same as fileCommands (Ctrl+O opens a file). */
    public final FileCommands actionHandler = fileCommands;

    private RecentFileList recentFiles;

    /**
     * Recently opened files, kept in user preferences (java.util.prefs).
     */
    public RecentFileList getRecentFileList() {
        if (recentFiles == null) {
            // Created on first use and stored under the preferences node of this class's package.
            recentFiles = new RecentFileList(this, java.util.prefs.Preferences.userNodeForPackage(AppContext2.class));
        }
        return recentFiles;
    }

    /**
     * One settings object per environment: getSettings, getOptions, getPreferences,
     * getDocumentSettings, docSettings, getFeatureSet and getUserInfo all return it.
     */
    private final emo.doors.settings.DocumentSettings settings = new emo.doors.settings.DocumentSettings();

    /**
     * Measurement settings of the program.
     */
    public emo.doors.settings.DocumentSettings getSettings() {
        return settings;
    }

    /**
     * Frame window holding the component; the main window when it is not in a frame (such as a dialog without owner).
     */
    public static Frame resolveFrame(Component c) {
        // Follows owner links from the component's window until a Frame is found; when the chain
        // ends first, falls back to the process main frame, which is null before start.
        java.awt.Window w = c instanceof java.awt.Window ? (java.awt.Window) c : javax.swing.SwingUtilities.getWindowAncestor(c);
        while (w != null && !(w instanceof Frame)) {
            w = w.getOwner();
        }
        return w != null ? (Frame) w : getInstance(null).getMainFrame();
    }

    /**
     * Program environment owning the component (dialog etc.).
     */
    public static AppContext2 getContext(Component c) {
        // c is not used; every component maps to the process instance.
        return getInstance(null);
    }

    /** Symbol dialog history: last inserted symbol and font, recently used symbols. */
    public static final app.symbol.SymbolHistory symbolHistory = new app.symbol.SymbolHistory();

    /** Web mode (working in the built-in browser's portal); the desktop program is not. */
    public boolean webMode;

    /** Offline mode: login is not passed via the message service. */
    public boolean offline;

    /** Mode and object when embedded in another program; 0 and null for the desktop program. */
    public int peMode;
    public Object peObject;

    /** Document type of the templates listed on the new template page: 0 sheet, 1 text, 2 presentation, -1 all. */
    public int docType = -1;

    /** Shows panels full page in the document area (backstage pages, portal pages). */
    public final PageHost host = new PageHost(this), tabPane = host;

    /**
     * Main control of the program: current document and UI text.
     */
    public AppControl getMainControl() {
        // A new AppControl is built on each call.
        return new AppControl(this);
    }

    public MainFrame getFrame() {
        return getMainFrame();
    }

    public MainFrame getOwner() {
        return getMainFrame();
    }

    /**
     * Shows backstage page panel full page in the document area (building its content first); null closes the current
     * page. flag does not affect showing.
     */
    public void setCurrentPanel(BasePanel2 panel, boolean flag) {
        if (panel != null) {
            // The panel is activated before the host shows it.
            panel.setActive(true);
        }
        host.showPanel(null, panel);
    }

    /**
     * Default command of the main window (null action): closes the full page, back to home or document.
     */
    public void performAction(Object action, boolean flag) {
        // Closes the full page whatever action is.
        setCurrentPanel(null, flag);
    }

    /**
     * Opens file path via the recent file list (text files open as text documents) and records the new document's file.
     * type and mode are the caller's request source and mode; this program opens by the file itself.
     */
    public void openDocument(int type, String path, int mode) {
        // Comparing the active window before and after opening shows whether a new window
        // appeared; if none did, no file is recorded.
        FocusPanel before = getActiveDocument();
        getRecentFileList().open(path);
        FocusPanel window = getActiveDocument();
        if (window != null && window != before) {
            emo.doors.Document2.of(window, new java.io.File(path).getAbsolutePath());
        }
    }

    /**
     * Refreshes the current document window and main window after the document changes.
     */
    public void update(Object source, boolean all) {
        // The arguments are not used: the current window refreshes first, then the main window
        // repaints.
        FocusPanel window = getActiveDocument();
        if (window != null) {
            window.refresh();
        }
        if (mainFrame != null) {
            mainFrame.repaint();
        }
    }

    /**
     * Passes command code (data data) to the current document's callback, recorded on the document; null without
     * document.
     */
    public Object dispatch(int code, Object data, Object context) {
        FocusPanel window = getActiveDocument();
        // FocusPanel.dispatch takes data before code, with 0 as its third argument; context is not
        // used.
        return window == null ? null : window.dispatch(data, code, 0);
    }

    /**
     * Current view of the main window.
     */
    public View getView() {
        // A new View on each call, and each View builds its own homePane.
        return new View();
    }

    /**
     * View of the main window: homePane is the home page; also view commands of the current workbook window
     * (app.sheet.view.SheetView.execute).
     */
    public class View extends app.sheet.view.SheetView {
        public final Home homePane = new Home();

        /** Script type of the view, as program type getAppType. */
        public int getScriptType() {
            return getAppType();
        }

        /** Repaints the current document window after the document changes (always whole, whatever part what names). */
        public void refresh(int what, int from, int to, Object data) {
            // All four arguments are ignored: the whole current window refreshes, and nothing
            // happens without one.
            if (getActiveDocument() != null) {
                getActiveDocument().refresh();
            }
        }
    }

    /** Home page: activePanel is the panel shown on it (RecentDocPanel of the root tab). */
    public class Home {
        /**
         * Read once, when the Home is built, so it is null for Views made before start and does
         * not follow later changes to the root entry's handler.
         */
        public final Object activePanel = appManager == null ? null : appManager.rootEntry.handler;
    }

    /**
     * Type of the current document (FocusPanel.SHEET, TEXT, SLIDES), -1 without document.
     */
    public int getDocKind() {
        FocusPanel panel = getActiveDocument();
        return panel == null ? -1 : panel.type;
    }

    /**
     * Current text document; null when the current window is not a text document.
     */
    public DocumentCore getDocument() {
        // Reached only for TEXT windows, whose documents createDocument and openText build as
        // DocumentCore.
        return getDocKind() == FocusPanel.TEXT ? (DocumentCore) getActiveDocument().document : null;
    }

    /** Official document field names: the name drop-down of the field dialog, edited in "管理". */
    public final java.util.List<String> domainNames = new java.util.ArrayList<String>(java.util.Arrays.asList(
        "发文机关", "发文字号", "签发人", "标题", "主送机关", "正文", "附件说明", "成文日期", "抄送机关", "印发机关"));

    /**
     * Program options (units, grid display etc.), as getSettings.
     */
    public emo.doors.settings.DocumentSettings getOptions() {
        return settings;
    }

    /**
     * The program environment itself (a workbook's getApp().getContext()).
     */
    public AppContext2 getContext() {
        return this;
    }

    /**
     * Management of document windows.
     */
    public WindowManager getWindowManager() {
        // A new WindowManager on each call.
        return new WindowManager(this);
    }

    private TaskPaneManager taskPanes;

    /** File service: saves documents (as fileCommands). */
    public final FileCommands fileService = fileCommands;

    /**
     * Task pane (signature and other task panels).
     */
    public TaskPaneManager getTaskPaneManager() {
        // The panelManager field calls this during construction, so taskPanes is set before the
        // constructor body runs and later calls return that instance; this is not synchronized.
        if (taskPanes == null) {
            taskPanes = new TaskPaneManager(this);
        }
        return taskPanes;
    }

    /** Load mode: '\0' for the desktop program (shows options only for it, such as the content master password). */
    public char docMode;

    /** Edition: '\0' for the full edition (options dialog has a "语言" page). */
    public char edition;

    /** No start screen (cannot be set in options either). */
    public boolean hideStartScreen;

    /** UI theme and floating toolbar can be set. */
    public boolean officeEnabled = true;

    /** Above 0 hides the options for saving in Microsoft Office formats. */
    public int officeMode;

    /** Index in the host program; -1 when standalone. */
    public static int hostIndex = -1;

    /** Lock state: -1 unlocked, else the document type created at start and loading at start cannot change. */
    public static int lockState = -1;

    /** Area repainted after the UI theme changes: the main window. */
    public final Component canvas = new Component() {
        @Override
        public void repaint() {
            // Repainting this component, which is never shown, refreshes the look of the main
            // window's whole component tree; before start it does nothing.
            if (mainFrame != null) {
                javax.swing.SwingUtilities.updateComponentTreeUI(mainFrame);
            }
        }
    };

    /**
     * Built during field initialization and given this environment before construction has
     * finished.
     */
    private final Workspace workspace = new Workspace(this);

    /**
     * Work area of the main window (the window is laid out again from settings after options are confirmed).
     */
    public Workspace getWorkspace() {
        return workspace;
    }

    /** Program settings, as getSettings. */
    public emo.doors.settings.DocumentSettings getDocumentSettings() {
        return settings;
    }

    public emo.doors.settings.DocumentSettings docSettings() {
        return settings;
    }

    /** Feature switches, as getSettings (isEnabled). */
    public emo.doors.settings.DocumentSettings getFeatureSet() {
        return settings;
    }

    public MainFrame getMainWindow() {
        return mainFrame;
    }

    /** Program type (as appType): -1 integrated office. */
    public int getAppType() {
        // appType is static and shared by every environment. colorScheme and DEFAULT_VIEW_MODE
        // copied it once at class initialization, when it was -1, and do not follow later changes.
        return appType;
    }

    public int getProductType() {
        // getProductType and getVersionType return the same value.
        return appType;
    }

    public int getVersionType() {
        return appType;
    }

    /** Type of the current document (as getDocKind), -1 without document. */
    public int getApplicationType() {
        return getDocKind();
    }

    /** History key: separate per program type. */
    public String getHistoryKey() {
        // Example: the integrated office gives the key "-1".
        return String.valueOf(appType);
    }

    /** Index when embedded in another program, -1 when standalone. */
    public int getEmbedIndex() {
        // Embedded gives 0 and standalone -1; hostIndex is not read here.
        return embedded ? 0 : -1;
    }

    /** When embedded the host manages the status bar; it cannot change in options. */
    public boolean isStatusBarLocked() {
        return embedded;
    }

    public boolean isViewOnly() {
        return embedded;
    }

    /** Whether the main window is full screen. */
    public boolean isFullScreen() {
        // True only when this frame is its screen device's full-screen window; false before start.
        return mainFrame != null && mainFrame.getGraphicsConfiguration() != null
            && mainFrame.getGraphicsConfiguration().getDevice().getFullScreenWindow() == mainFrame;
    }

    /** Whether a macro is being recorded (option changes go into the macro), as isRecording. */
    public boolean isAuditEnabled() {
        // isAuditEnabled, isLogging and isOpen all report the macro recording flag.
        return isRecording();
    }

    public boolean isLogging() {
        return isRecording();
    }

    public boolean isOpen() {
        return isRecording();
    }

    /**
     * Repaints all document windows (e.g. after the font of new workbooks changes).
     */
    public void refreshAll() {
        // Without a main frame, the loop runs over an empty array.
        for (FocusPanel window : mainFrame == null ? new FocusPanel[0] : mainFrame.getDocumentWindows()) {
            window.refresh();
        }
    }

    /**
     * Custom lists: data is the list count stored in the option table, null without custom lists.
     */
    public CustomData getCustomData() {
        Object count = getMainControl().getOption(emo.doors.settings.DocumentSettings.getSheetId(),
            settings.getCustomListRow(), 1);
        // data is the count only when it is an Integer above BUILTIN_LISTS.length; a count equal
        // to that length, a non-Integer or null gives null data.
        return new CustomData(count instanceof Integer
            && (Integer) count > emo.system.options.OptionsConstants.BUILTIN_LISTS.length ? count : null);
    }

    /** Data of custom lists. */
    public static class CustomData {
        public final Object data;

        CustomData(Object data) {
            this.data = data;
        }
    }

    /** Program services (document access checks, document and menu updates, sharing, clipboard, commands). */
    public final AppServices security = new AppServices(this);

    /** Edit mode: 4 edits shape objects, -5 selects objects. */
    private int editMode;

    /**
     * Overrides the base getter. This getter and the five below all return the single security
     * object, which is created after fileCommands and host in field order.
     */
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
     * Repaints all views.
     */
    public void refreshViews() {
        // Same as update with no source: refreshes the current window and repaints the main
        // window.
        update(null, true);
    }

    /** Dialogs are not limited by screen height (layout constants ScreenConstants). */
    public static boolean noScreenLimit;

    /**
     * User info (user name getUserName), from the program settings.
     */
    public emo.doors.settings.DocumentSettings getUserInfo() {
        return getSettings();
    }

    /** Program services (getDocumentManager etc.). */
    public AppContext2 getServices() {
        return this;
    }

    /**
     * Current sheet of the current workbook; null when the current document is not a workbook.
     */
    public app.core.model.AuthorInfo getAuthorInfo() {
        return getDocKind() == FocusPanel.SHEET ? ((Workbook2) getActiveDocument().document).getActiveSheet() : null;
    }

    private final app.datetime.DateSettings dateSettings = new app.datetime.DateSettings();

    /** Date settings of the program (default date and time formats, locale). */
    public app.datetime.DateSettings getEnvironment() {
        // getEnvironment, getDateService and getCalculator share this one DateSettings.
        return dateSettings;
    }

    /** Date service (today's date), as getEnvironment. */
    public app.datetime.DateSettings getDateService() {
        return dateSettings;
    }

    /** Program locale id: 0 simplified Chinese, 1 traditional Chinese, 2 other. */
    public int getLocaleId() {
        java.util.Locale l = java.util.Locale.getDefault();
        // Languages other than Chinese give 2; Chinese gives 1 for TW, HK or MO and 0 otherwise,
        // including zh with no country.
        return !l.getLanguage().equals("zh") ? 2 : l.getCountry().matches("TW|HK|MO") ? 1 : 0;
    }

    /** Running plugins, and the command bars and menu items plugins look up. */
    public final PluginHost commandBars = new PluginHost(this), menus = commandBars;

    /** Running plugins (installed plugins load on first use). */
    public PluginHost getPluginRegistry() {
        // Loads when the plugins field is null, as after the service start, which does not call
        // load.
        if (commandBars.plugins == null) {
            commandBars.load();
        }
        return commandBars;
    }

    /** Runs task later on the UI thread. */
    public static void runLater(Runnable task) {
        // Always queued on the AWT event queue, even when called on the event thread.
        java.awt.EventQueue.invokeLater(task);
    }

    /** Whether running as an applet; the desktop program is not. */
    public static boolean isApplet;

    /**
     * Program environment owning obj (window, dialog etc.).
     */
    public static AppContext2 contextOf(Object obj) {
        // obj is not used.
        return getInstance(null);
    }

    /**
     * The program itself (getApplication().getAppType() of page setup and other dialogs).
     */
    public AppContext2 getApplication() {
        return this;
    }

    /**
     * Run mode (AppContext.mode): above 0 means embedded.
     */
    public int getMode() {
        return mode;
    }

    /**
     * Access mode of the current document: 3 read-only (file not writable), else 0.
     */
    public int getAccessMode() {
        FocusPanel doc = getActiveDocument();
        // Read-only maps to 3 and anything else to 0; no document gives 0.
        return doc != null && emo.doors.Document2.of(doc, "").isReadOnly() ? 3 : 0;
    }

    /**
     * Current sheet (index); -1 when the current document is not a workbook.
     */
    public ActiveSheet getActiveSheet() {
        // getAuthorInfo is not null here because the kind is SHEET.
        return new ActiveSheet(getDocKind() == FocusPanel.SHEET ? getAuthorInfo().getSheetIndex() : -1);
    }

    /** Text setting id (e.g. 39 the signing unit), as getSettings().getString. */
    public String getConfigString(int id) {
        return getSettings().getString(id);
    }

    /** Whether the UI is locked (toolbars and other UI settings cannot change then). */
    public boolean locked;

    /**
     * Whether each toolbar (by number, e.g. 29 the AutoText toolbar) is shown; the main window here has no toolbars,
     * only the state is kept.
     */
    public final Toolbars toolbarVisibility = new Toolbars();

    public static class Toolbars {
        /**
         * All toolbars start hidden and enabled: visible lists the shown ids, disabled the
         * disabled ones.
         */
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

    /** Program state: hasFlag tests bits of the state flags. */
    public State getState() {
        // A new State on each call, but it reads flags live.
        return new State();
    }

    public class State {
        /** Whether the state flags have the bits of mask (65536 editing text in a shape). */
        public boolean hasFlag(int mask) {
            // True when any bit of mask is set: flags 0x10001 with mask 0x10000 give true.
            return (flags & mask) != 0;
        }
    }

    /**
     * Shape editing mediator: the current text document's (as DocSession.getShapeMediator); null when the current
     * document is not text.
     */
    public emo.interfaces.graphics.IShapeMediator getShapeMediator() {
        DocumentCore doc = getDocument();
        // No text document gives null; otherwise the mediator comes from ShapeMediatorImpl.of for
        // that document.
        return doc == null ? null : engine.wp.edit.shape.ShapeMediatorImpl.of(doc);
    }

    /** Compatibility mode: loaded documents use new documents' display settings. */
    public static boolean compatMode;

    /** Progress of reading a file (percent). */
    public final emo.ebeans.EProgressBar progress = new emo.ebeans.EProgressBar(0, 100);

    /** Builds documents when reading files. */
    public office.ooxml.kit.factory.DocumentFactory getDocFactory() {
        return new office.ooxml.kit.factory.DocumentFactory();
    }

    /** View management (switching sheets etc.), as getWindowManager. */
    public WindowManager getViewManager() {
        return getWindowManager();
    }
    /**
     * One ActionStates per environment, shared by every caller of getActionStates.
     */
    private final ActionStates actionStates = new ActionStates();

    /** Enabled and selected states of commands. */
    public ActionStates getActionStates() {
        return actionStates;
    }

    /** Enabled states of toolbars (by toolbar number). */
    public final Permissions commandBar = new Permissions();

    /** Editor state: the selected shapes' situation. */
    public EditorState getEditorState() {
        return editorState;
    }

    /**
     * Created once per environment; getEditorState and getInfo return it.
     */
    private final EditorState editorState = new EditorState();

    /** Editor state: objectInfo is the selected shapes' situation. */
    public static class EditorState {
        public final ObjectInfo objectInfo = new ObjectInfo();
    }

    /** Selected shapes' situation: in canvas, a single formula (set by the shape editing mediator). */
    public static class ObjectInfo {
        /**
         * Both start false.
         */
        public boolean inCanvas, equationSingle;

        public boolean isInCANVAS() {
            return inCanvas;
        }

        public boolean isEquationSingle() {
            return equationSingle;
        }

        /** Content lock of the selected shapes (set by the shape editing mediator). */
        public boolean contentLocked;

        /**
         * Gives the contentLocked field as it was last set.
         */
        public boolean docFieldContentLocked() {
            return contentLocked;
        }
    }

    /** Backstage display mode: -1 integrated office (with "保存工作区"), 0 sheet, 1 text, 2 slides; as program type. */
    public static int DEFAULT_VIEW_MODE = appType;

    /**
     * State of the current document: 3 and up for documents opened by the PDF or OFD viewer; this program opens
     * neither, stays 0.
     */
    public int docState;

    /** File commands (close, save, save as). */
    public final AppCommands commands = new AppCommands(this);

    /** System file manager. */
    public final SystemExplorer explorer = new SystemExplorer(this);

    /**
     * Cached backstage; getBackstage replaces it once it has left its container.
     */
    private emo.system.bt.backstage.ToolbarContext backstage;

    /**
     * Whether the command is available.
     */
    public Permissions getPermissions() {
        // A new Permissions bound to this environment on each call, unlike the shared commandBar
        // field built without it.
        return new Permissions(this);
    }

    /**
     * Desktop frame of the current document window, null without document.
     */
    public javax.swing.JInternalFrame getActiveFrame() {
        FocusPanel panel = getActiveDocument();
        // null without a document; otherwise the main window looks up the internal frame holding
        // the panel.
        return panel == null ? null : mainFrame.windowOf(panel);
    }

    /**
     * Plugin page on the current tab, null when the current tab is not one.
     */
    public Pluggable getPluggable() {
        AppEntry entry = appManager == null ? null : appManager.current;
        // null before start, when no entry is current, or when the current entry's handler is not
        // a Pluggable.
        return entry != null && entry.handler instanceof Pluggable ? (Pluggable) entry.handler : null;
    }

    /**
     * Closes the full page (backstage) and shows document doc (null for the current one) or the home page.
     */
    public void switchDocument(Object doc, boolean flag) {
        // Only a FocusPanel is activated; anything else, null included, keeps the current document
        // before the page closes.
        if (doc instanceof FocusPanel) {
            activate((FocusPanel) doc);
        }
        setCurrentPanel(null, flag);
    }

    public RecentFileList getRecentFiles() {
        return getRecentFileList();
    }

    /**
     * Backstage view ("文件" page); a new one for the current document when not shown.
     */
    public emo.system.bt.backstage.ToolbarContext getBackstage() {
        // A backstage that is no longer inside a container is replaced, so a closed one is not
        // reused.
        if (backstage == null || backstage.getParent() == null) {
            backstage = new emo.system.bt.backstage.ToolbarContext(this);
        }
        return backstage;
    }

    /**
     * Main window command id (e.g. 8192: a cloud document opened); closes the full page back to the document.
     */
    public void fireAction(int id, Object data) {
        // id and data are not used.
        setCurrentPanel(null, false);
    }

    /** Program of the component's window, as getContext. */
    public static AppContext2 of(Component c) {
        return getContext(c);
    }

    /**
     * Program when running as one kind only (as appType): 0 sheet, 1 text, 2 slides; -1 integrated office (text files
     * can choose the program to open in).
     */
    public static int appMode = -1;

    /** Print view of the current document (app.ribbon.shape.PrintPanel), null without current document. */
    public Object getActivePanel() {
        // A new PrintPanel on each call.
        return getActiveDocument() == null ? null : new app.ribbon.shape.PrintPanel(getActiveDocument());
    }

    /** Formatter of cell range text. */
    public emo.commonkit.RangeUtil getRangeFormatter() {
        return new emo.commonkit.RangeUtil();
    }

    /** Task pane (as getTaskPaneManager). */
    public final TaskPaneManager panelManager = getTaskPaneManager();

    /**
     * Default folder for export files (PDF, OFD): folder of the last chosen file, the user home when none.
     */
    public String getOutputDirectory() {
        String last = emo.system.config.DirectorySettings.getLastDirectory();
        // Falls back to the user home when no directory was remembered.
        return last != null ? last : System.getProperty("user.home");
    }

    /** Frame window holding component c (as resolveFrame). */
    public static Frame getOwnerFrame(Component c) {
        return resolveFrame(c);
    }

    public static Frame getFrame(Component c) {
        return resolveFrame(c);
    }

    /** Mediator of the current presentation window; null when the current window is not a presentation. */
    public Object getManager() {
        FocusPanel doc = getActiveDocument();
        // Only a SLIDES window gets a mediator, from DialogMediator.of; other windows and no
        // window give null.
        return doc != null && doc.type == FocusPanel.SLIDES ? app.slideshow.control.DialogMediator.of(doc) : null;
    }

    /** Program options (auto format mode etc.), as getSettings. */
    public emo.doors.settings.DocumentSettings getPreferences() {
        return getSettings();
    }

    /**
     * Edit environment of a component (dialog panel etc.): getEditMode is the current document's kind (FocusPanel type:
     * 0 spreadsheet, 1 text, 2 presentation; -1 without document), getDocument the current text document.
     */
    public static EditContext forComponent(Component c) {
        // c is not used; the context belongs to the process instance and reads its state on each
        // call.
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

    /** Environment built (true once constructed): task panels update command selection by it. */
    public boolean initialized = true;

    /** Current program (macro and plugin tools find the main window's menus by it). */
    public static AppContext2 current;

    {
        // Instance initializer: every construction makes that environment current, a second one
        // included, while instance keeps the first.
        current = this;
    }

    private vba.word.Global macroRoot;

    /**
     * Macro root object (application object); the macro engine finds documents, windows and other macro objects from
     * it.
     */
    public synchronized vba.word.Global getMacroRoot() {
        // Synchronized, so concurrent callers share one root object.
        if (macroRoot == null) {
            macroRoot = new vba.word.Global(this);
        }
        return macroRoot;
    }

    private emo.macro.model.MacroSettings macroSettings;

    /** Style settings of the macro code editor. */
    public synchronized emo.macro.model.MacroSettings getMacroSettings() {
        if (macroSettings == null) {
            macroSettings = new emo.macro.model.MacroSettings();
        }
        return macroSettings;
    }

    private final java.util.Map<String, Object> properties = new java.util.HashMap<String, Object>();

    /**
     * Program properties (e.g. "NoSysClip": when true, clipboard refresh skips the system clipboard); null value
     * removes.
     */
    public void putProperty(String key, Object value) {
        // A null value removes the key, so no property ever holds null.
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    /** Pasteable text on the clipboard, or null (read by refreshClipboard). */
    public String clipText;

    /**
     * Reads the pasteable clipboard text again; with property "NoSysClip" true skips the system clipboard, keeping the
     * program's content.
     */
    public void refreshClipboard() {
        java.awt.datatransfer.Clipboard sys = emo.system.link.IClipBoard.sysClipboard;
        // With NoSysClip true or no system clipboard, clipText keeps its previous value.
        if (!Boolean.TRUE.equals(properties.get("NoSysClip")) && sys != null) {
            try {
                clipText = (String) sys.getData(java.awt.datatransfer.DataFlavor.stringFlavor);
            } catch (Exception e) {
                // Any failure, such as no text flavor being available, clears clipText.
                clipText = null;
            }
        }
    }

    /** Program command switches (as getPermissions): e.g. 90004 shows the "正在打印" dialog. */
    public Permissions getAgent() {
        return getPermissions();
    }

    /** Whether running without a display (UI timers are not started then). */
    public static boolean headless = java.awt.GraphicsEnvironment.isHeadless();

    /** Program started by a service (briletia.office.OfficeService): no shell, no home page. */
    public static boolean autoStart;

    /** Whether to interact with the user (show prompts); off for layout and paste in a service. */
    public static boolean interactive = true;

    /** Whether UI refresh is suspended, whether program events are sent (off while a service pastes). */
    public static boolean suppressRefresh, eventsEnabled = true;

    /** The first environment in the program becomes the process's (getInstance). */
    public AppContext2() {
        // Locks the class, as getInstance does; only the first environment becomes the instance.
        synchronized (AppContext2.class) {
            if (instance == null) {
                instance = this;
            }
        }
    }

    /**
     * Starts a hidden program system (for services): builds the main window and document management without showing
     * them. shell and args are the shell and arguments (none in a service), mode holds start mode flag bits.
     */
    public void start(Object shell, Object args, int x, int mode) {
        // Shares the run-once guard with start(), so whichever runs first builds the frame. This
        // one stores the shell and mode flags and initializes UI constants, but it neither loads
        // plugins nor shows the window; args and x are not used.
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

    /** Window management: document windows (frames) and main window preparation (initFrame). */
    public FrameManager getFrameManager() {
        return new FrameManager(this);
    }

    /** Current user info (user name getUserName), as getUserInfo. */
    public emo.doors.settings.DocumentSettings getUserProfile() {
        return getUserInfo();
    }

    /** Display: refresh repaints the document windows. */
    public AppContext2 getDisplay() {
        return this;
    }

    public void refresh() {
        // Nothing is queued while refresh is suppressed, so a skipped refresh is not replayed
        // later.
        if (!suppressRefresh) {
            refreshAll();
        }
    }

    private boolean busy, pasting;

    /** Takes no new operations while busy (e.g. a service is pasting). */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setPasting(boolean pasting) {
        this.pasting = pasting;
    }

    /** Where program settings live: the program itself (getDocumentSettings). */
    public AppContext2 getConfig() {
        return this;
    }

    /** Current document info: kind is its type (FocusPanel.SHEET, TEXT, SLIDES, -1 without document). */
    public static class ActiveInfo {
        public final int kind;

        ActiveInfo(int kind) {
            this.kind = kind;
        }
    }

    public ActiveInfo getActiveInfo() {
        return new ActiveInfo(getDocKind());
    }

    /**
     * Program modules: 15 is the current document window's view (emo.doors.ChartDocument); null without document or for
     * other ids.
     */
    public Object getModule(int id, Object data) {
        // data is not used; with id 15 each call wraps the current window in a new ChartDocument.
        return id == 15 && getActiveDocument() != null ? new emo.doors.ChartDocument(getActiveDocument()) : null;
    }

    private final SecurityEntries securityEntries = new SecurityEntries();

    /** Document security entries (checked when protecting a sheet). */
    public SecurityEntries getSecurityManager() {
        return securityEntries;
    }

    /**
     * Selection being exported by the database export wizard (app.datasource.ui.ExportWizardDialog), see ExportSession.
     */
    public app.sheet.datasource.model.ExportSession export;

    /** Export types. */
    public static final int TYPE_ODBC = 0, TYPE_JDBC = 1, TYPE_QUERY = 2, TYPE_DBF = 3, TYPE_MDB = 4, TYPE_ACCDB = 5, TYPE_HTML = 6,
        TEXT_FILE = 7, SHEET_FILE = 8, SHORT_NAME_FILE = TYPE_DBF, MARKUP_FILE = TYPE_HTML, NEW_DATABASE = TYPE_MDB;

    /**
     * export is null until the wizard sets it; each accessor here dereferences it and throws
     * NullPointerException before then.
     */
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
    /**
     * index must lie within fields, else ArrayIndexOutOfBoundsException.
     */
    public app.datasource.model.FieldInfo getFieldInfo(int index) { return export.fields[index]; }
    public void setCurrentField(int index) { export.current = index; }
    public int getSelectedField() { return export.current; }
    public void setAutoNumber(boolean on) { export.autoNumber = on; }
    public int getMaxTextLength() { return export.getMaxTextLength(); }
    public boolean isKeyColumnsAllowed() { return export.isKeyColumnsAllowed(); }
    public boolean isAllowedKey(int position) { return export.isAllowedKey(position); }
    public boolean isLengthAllowed(int position, int length) { return export.isLengthAllowed(position, length); }
    public boolean isTypeAllowed(int position) { return export.isTypeAllowed(position); }
    /** Name of the export data source: the last connected one until the wizard finishes. */
    public String getDataSourceName() {
        // With no source chosen yet, falls back to the connection manager's current name.
        return export.source != null ? export.source.getName() : app.sheet.datasource.model.ConnectionManager.getInstance().getCurrentName();
    }

    /** Date calculation (date serial values), as getEnvironment. */
    public app.datetime.DateSettings getCalculator() {
        return dateSettings;
    }

    /** Program icons (IconLoader.getIcon). */
    public final IconLoader resources = new IconLoader();

    // ---------------------------------------------------------------- Revisions (highlight, accept or reject)

    /** Document keeping document settings (such as revision highlighting): the current document. */
    public emo.doors.Document2 getSettingsDocument() { return getMainControl().getActiveDocument(); }
    /**
     * A new WorkbookController on each call.
     */
    public app.spreadsheet.control.WorkbookController getController() { return new app.spreadsheet.control.WorkbookController(this); }
    /** Cell editing in the current workbook window. */
    public app.protect.editor.SheetEditor getEditor() { return new app.protect.editor.SheetEditor(getActiveDocument()); }
    /** Cut or copied content waiting to be pasted (clear clears it). */
    public AppServices getEventQueue() { return getDocumentManager(); }
    public AppServices getInputHandler() { return getDocumentManager(); }
    /**
     * Sets the static mode that AppContext.getMode and getMode read.
     */
    public void setMode(int mode) { AppContext.mode = mode; }
    /**
     * Goes through a new View, whose refresh repaints only the current window.
     */
    public void refreshView() { getView().refresh(0, 0, 0, null); }
    public app.spreadsheet.control.EventCenter getEventCenter() { return new app.spreadsheet.control.EventCenter(this); }

    /** Open documents (find looks up by workbook name). */
    public AppServices getDocuments() { return getDocumentManager(); }

    /**
     * One program clipboard per environment, returned by clipboard().
     */
    private final emo.system.link.ClipBoard clipBoard = new emo.system.link.ClipBoard();

    /** Program clipboard (clip items). */
    public emo.system.link.IClipBoard clipboard() {
        return clipBoard;
    }

    public AppServices getClipManager() {
        return getClipboard();
    }

    /** Object ending cell editing in document views. */
    public app.sheet.edit.support.EditGuard getEditorManager() { return new app.sheet.edit.support.EditGuard(); }
    /** Open documents (getBinder looks up by workbook name), as getDocuments. */
    public AppServices getCatalog() { return getDocumentManager(); }
    /** Shape drawing state (mode 1 drawing). */
    public final DrawingState drawing = new DrawingState();
    public DrawingState getDrawingState() { return drawing; }
    /** Shape drawing state: mode 1 while a drawing tool is in use (this program has none, 0). */
    public static class DrawingState { public int mode; }

    // ---------------------------------------------------------------- Lists (create list, resize list)

    /** Open workbooks (findBook). */
    public AppServices getBookManager() { return getDocumentManager(); }
    /** Document window management (getView, requestUpdate). */
    public WindowManager getWindow() { return getWindowManager(); }
    /** Operation record on workbooks: flush ends each workbook's current operation. */
    public final emo.commonkit.CommandRunner undoManager = new emo.commonkit.CommandRunner();
    /** Whether menus and buttons show icons. */
    public boolean showIcons;

    /** Stacking order of document windows: brings the windows (FocusPanel) in windows to front in turn. */
    public void setWindows(java.util.Vector windows) {
        // Brings each window's internal frame to the front in list order, so the last one ends on
        // top. Elements must be Components, and those outside an internal frame are skipped.
        for (Object w : windows) {
            java.awt.Container f = javax.swing.SwingUtilities.getAncestorOfClass(javax.swing.JInternalFrame.class, (java.awt.Component) w);
            if (f != null) {
                ((javax.swing.JInternalFrame) f).toFront();
            }
        }
    }


    /** Commands and state of panes (Sciedu panel etc.). */
    public final CommandCenter commandCenter = new CommandCenter(this);
    /**
     * getCommands, getActionHandler, getStateManager and getTemplateSource all give the single
     * commandCenter.
     */
    public CommandCenter getCommands() { return commandCenter; }
    public CommandCenter getActionHandler() { return commandCenter; }
    public CommandCenter getStateManager() { return commandCenter; }
    public CommandCenter getTemplateSource() { return commandCenter; }
    public void setDragState(Object state) { commandCenter.dragState = state; }
    public FocusPanel getActiveObject() { return getActiveDocument(); }
    public AppContext2 getViewRefresher() { return this; }
    private emo.equ.navigation.BasePanel navigator;

    /** Sciedu panel (material navigation). */
    public emo.equ.navigation.BasePanel getNavigator() {
        // Built on the first call and cached; not synchronized.
        return navigator == null ? navigator = new emo.equ.navigation.BasePanel(this) : navigator;
    }

    // Used by the ribbon (app.ribbon.shape.ShapeRibbonController)

    /** Toolbars (as toolbarVisibility). */
    public final Toolbars toolbar = toolbarVisibility;

    /** Whether extended commands (more marker pen kinds, shape edit points) are on. */
    public boolean extended;

    /** Owner of ribbon popup menus (main window, set when the ribbon is built). */
    public java.awt.Window owner;

    /** Current ribbon line color, null when automatic. */
    public java.awt.Color lineColor;

    /** Ribbon tab shown (showPanel index, -1 when none). */
    public int ribbonTab = -1;

    public void showPanel(int id) {
        // Only records the tab index; nothing is shown here.
        ribbonTab = id;
    }

    /** As getEditorState. */
    public EditorState getInfo() {
        return editorState;
    }

    /** UI lock (locked): this program. */
    public AppContext2 getLock() {
        return this;
    }

    /** Where the keyboard focus is. */
    public Focus getFocus() {
        return new Focus(this);
    }

    /**
     * Keyboard focus: state -1 none, 0 in the current document window, 1 elsewhere in the main window, 2 in another
     * window; find looks up panels in the task pane.
     */
    public static class Focus {
        public final int state;

        private final AppContext2 app;

        Focus(AppContext2 app) {
            this.app = app;
            // The focus state is captured when this Focus is built and does not follow later focus
            // moves.
            java.awt.Component c = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            // No focus owner gives -1, inside the active document 0, anywhere else in the main
            // window 1, and any other window 2; with no document open, focus in the main window
            // gives 1.
            state = c == null ? -1 : app.getActiveDocument() != null && javax.swing.SwingUtilities.isDescendingFrom(c, app.getActiveDocument())
                ? 0 : javax.swing.SwingUtilities.getWindowAncestor(c) == app.getMainFrame() ? 1 : 2;
        }

        /** Panel id in the task pane (-1 the one shown), or null. */
        public Object find(int id) {
            // A negative id asks the task pane for the id it is showing.
            return app.getTaskPaneManager().getPanel(id < 0 ? app.getTaskPaneManager().getShownID() : id);
        }
    }

    /**
     * Whether command id can run at position pos of the current text document: the command is available and the
     * document is editable there.
     */
    public boolean isAllowed(int id, long pos, Object data) {
        // The command must be enabled. Then it is allowed without a text document or with a
        // negative pos; otherwise the position, cast to int, must be editable.
        return getPermissions().isEnabled(id) && (getDocument() == null || pos < 0
            || app.ribbon.model.protect.ProtectionUtil.canEdit(getDocument(), (int) pos, (int) pos));
    }
}
