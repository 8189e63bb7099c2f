package app.editor.toolbar;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;

/**
 * 取得程序中的文字文档。
 */
public final class DocumentAccess {
    private DocumentAccess() {
    }

    /**
     * 当前文字文档的编辑会话；当前窗口不是文字文档时为 null。
     */
    public static DocSession getActiveSession(AppContext2 app) {
        DocumentCore doc = app.getDocument();
        return doc == null ? null : new DocSession(doc);
    }

    /** 同 getActiveSession。 */
    public static DocSession getSession(AppContext2 app) {
        return getActiveSession(app);
    }

    /** 同 getActiveSession。 */
    public static DocSession forContext(AppContext2 app) {
        return getActiveSession(app);
    }

    /**
     * 页眉页脚中日期的格式（数字格式的日期代码，见 emo.commonkit.format.ValueFormatter）：用户设置中的文字设置
     * 41（含时间的）或 40，没有设过时为 "yyyy-mm-dd hh:mm:ss" 或 "yyyy年m月d日"。
     */
    public static String getDateFormat(AppContext2 app, boolean withTime) {
        String format = app.getSettings().getString(withTime ? 41 : 40);
        return !format.isEmpty() ? format : withTime ? "yyyy-mm-dd hh:mm:ss" : "yyyy年m月d日";
    }

    /** 文档的保护方式：0 无，1 修订，2 批注，3 窗体，6 只读（文档设置 "protection" 的低 8 位，见 ProtectionUtil.PROTECTED）。 */
    public static int getProtectionType(DocumentCore doc) {
        return app.ribbon.model.protect.ProtectionUtil.settingOf(doc) & 0xff;
    }

    public static void setProtectionType(DocumentCore doc, int type) {
        doc.setSetting("protection", app.ribbon.model.protect.ProtectionUtil.settingOf(doc) & app.ribbon.model.protect.ProtectionUtil.PROTECTED | type);
    }

    /** 文档的编辑方式（同 getProtectionType）。 */
    public static int getMode(DocumentCore doc) {
        return getProtectionType(doc);
    }

    /** 当前文字文档的视图能否编辑。 */
    public static void setActive(AppContext2 app, boolean active) {
        DocSession session = getActiveSession(app);
        if (session != null && session.getContainer() != null) {
            session.getContainer().setEditable(active);
        }
    }

    /** 同 getActiveSession。 */
    public static DocSession getDocSession(AppContext2 app) {
        return getActiveSession(app);
    }

    /** 当前文字文档的编辑会话（同 getActiveSession）。 */
    public static DocSession getInstance(AppContext2 app) {
        return getActiveSession(app);
    }

    /** 当前文字文档的状态（它的编辑会话），不是文字文档时为 null。 */
    public static app.engine.model.state.DocumentState getState(AppContext2 app) {
        DocSession session = getActiveSession(app);
        return session == null ? null : new app.engine.model.state.DocumentState(session);
    }

    /** 正在起作用的保护方式：文档受保护时为 getProtectionType，否则为 0。 */
    public static int getCurrentProtection(DocumentCore doc) {
        return app.ribbon.model.protect.ProtectionUtil.isProtected(doc) ? getProtectionType(doc) : 0;
    }

    /** 是否在录制宏。 */
    public static boolean isRecording(DocSession session) {
        return session.getContext().isRecording();
    }

    /** 视图方式或滚动方式 mode 是否为版式（页面）视图 1。 */
    public static boolean isLayoutMode(int mode) {
        return mode == 1;
    }

    /** 会话所在文档窗口的打印视图，没有窗口时为 null。 */
    public static app.ribbon.shape.PrintPanel getPreviewPanel(DocSession session) {
        javax.swing.text.JTextComponent view = session.getContainer();
        emo.system.FocusPanel window = view == null ? null
            : (emo.system.FocusPanel) javax.swing.SwingUtilities.getAncestorOfClass(emo.system.FocusPanel.class, view);
        return window == null ? null : new app.ribbon.shape.PrintPanel(window);
    }

    /** 视图 view 显示的文字文档是否受保护。 */
    public static boolean isProtected(javax.swing.text.JTextComponent view) {
        emo.system.FocusPanel window = (emo.system.FocusPanel) javax.swing.SwingUtilities.getAncestorOfClass(emo.system.FocusPanel.class, view);
        return window != null && window.document instanceof DocumentCore
            && app.ribbon.model.protect.ProtectionUtil.isProtected((DocumentCore) window.document);
    }

    private static final DocumentAccess INSTANCE = new DocumentAccess();

    public static DocumentAccess getInstance() {
        return INSTANCE;
    }

    /** 文档会话 session 的文档是否受保护。 */
    public static boolean isProtected(DocSession session) {
        return session != null && app.ribbon.model.protect.ProtectionUtil.isProtected(session.getDocument());
    }

    /** 把文档已有的水印设置（文档设置 "watermark"：种类、文字或图片……）加到 items 中。 */
    public void collectItems(DocSession session, java.util.List<Object> items) {
        Object watermark = session.getDocument().getSetting("watermark");
        if (watermark instanceof java.util.List) {
            items.addAll((java.util.List<?>) watermark);
        }
    }

    /** 视图的缩放服务：本程序的文字视图不缩放。 */
    public static DocumentAccess getZoomService() {
        return INSTANCE;
    }

    /** 会话视图的缩放比例：文字视图总是 100%。 */
    public float getZoom(DocSession session) {
        return 1f;
    }

    /** 编号为 id（emo.doors.Document2.getId）的打开的文档，没有时为 null。 */
    public static emo.doors.Document2 getDocument(int id) {
        for (emo.system.FocusPanel window : AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (emo.doors.Document2.of(window, "").getId() == id) {
                return emo.doors.Document2.of(window, "");
            }
        }
        return null;
    }

    /** 程序的当前文档，没有时为 null。 */
    public static emo.doors.Document2 getDocument(AppContext2 app) {
        return app.getActiveDocument() == null ? null : emo.doors.Document2.of(app.getActiveDocument(), "");
    }

    private static volatile boolean silent;

    /** 锚在 offset 处的图形，没有时为 null。 */
    public static emo.interfaces.graphics.ISolidObject getSolidObject(DocumentCore doc, long offset) {
        for (emo.interfaces.graphics.ISolidObject o : engine.wp.objects.ObjectLocator.getObjects(doc)) {
            if (engine.wp.objects.ObjectLocator.anchorOf(doc, o) == offset) {
                return o;
            }
        }
        return null;
    }

    /** 静默时编辑状态的改变不更新菜单和工具栏（见 DocSession.update）。 */
    public static void setSilent(boolean on) {
        silent = on;
    }

    public static boolean isSilent() {
        return silent;
    }

    /** 当前的文档访问（同 getInstance）。 */
    public static DocumentAccess getCurrent() {
        return getInstance();
    }

    /** 把剪贴文件读入的文档 doc 中 start 到 end 的内容放入剪贴项 item。 */
    public void copyToClipItem(emo.doors.Document2 doc, emo.system.link.ClipItem item, long start, long end) {
        item.setAssistant(new engine.model.clip.ClipAssistant(((engine.model.transfer.ClipTask.ClipDocument) doc).getContent(), start, end));
    }

    public void pasteDocument(emo.doors.Document2 doc, emo.system.link.ClipItem item, long start, long end) {
        copyToClipItem(doc, item, start, end);
    }

    /** 文档 doc 的视图模型：kind 10 为页面版式的根，别的种类没有（null）。 */
    public engine.model.document.view.GraphPreview findModel(DocumentCore doc, int kind) {
        return kind == 10 ? engine.wp.layout.PageRoot.of(doc) : null;
    }

    /** 版面、页眉页脚和视图的提供者：都是本类（见 getView、getAttributes、findNode）。 */
    public static DocumentAccess getLayoutProvider() {
        return INSTANCE;
    }

    public static DocumentAccess getHeaderFooterProvider() {
        return INSTANCE;
    }

    public static DocumentAccess getAccessor() {
        return INSTANCE;
    }

    /** 文档 doc 的版面（kind 10 为页面版面）。 */
    public Object getView(DocumentCore doc, int kind) {
        return engine.wp.layout.PageRoot.of(doc);
    }

    public Object getLayout(DocumentCore doc, int kind) {
        return getView(doc, kind);
    }

    public Object findNode(DocumentCore doc, int kind) {
        return getView(doc, kind);
    }

    /** 把水印的设置 [种类 0 无、1 图片、2 文字, ...]（见 EditSession.applyWatermark）放入 list。 */
    public void getWatermarkInfo(DocSession session, java.util.List<Object> list) {
        Object w = session.getDocument().getSetting("watermark");
        if (w instanceof java.util.List) {
            list.addAll((java.util.List<?>) w);
        } else {
            list.add(0);
        }
    }

    public void getAttributes(DocSession session, java.util.List<Object> list) {
        getWatermarkInfo(session, list);
    }

    public void readViewProperties(DocSession session, java.util.List<Object> list) {
        getWatermarkInfo(session, list);
    }

    /** 编辑限制（6 为只读，同 getProtectionType）。 */
    public static int getEditMode(DocumentCore doc) {
        return getProtectionType(doc);
    }

    public static void setEditMode(DocumentCore doc, int mode) {
        setProtectionType(doc, mode);
    }

    /** 正起作用的保护方式（同 getCurrentProtection，6 为只读保护）。 */
    public static int getProtectMode(DocumentCore doc) {
        return getCurrentProtection(doc);
    }

    /** 以方式 mode 保护文档，0 为停止保护。 */
    public static void setProtectMode(DocumentCore doc, int mode) {
        setProtectionType(doc, mode);
        app.ribbon.model.protect.ProtectionUtil.setProtected(doc, mode != 0);
    }

    /** 是否在记录修订。 */
    public static boolean isRevisionEnabled(DocSession session) {
        return session.getDocument().isTrackRevisions();
    }

    // 功能区（app.ribbon.shape.ShapeRibbonController）用的

    private static final app.ribbon.helper.ShapeManager SHAPES = new app.ribbon.helper.ShapeManager();

    private static final app.ribbon.helper.DocumentRegistry REGISTRY = new app.ribbon.helper.DocumentRegistry();

    public static app.ribbon.helper.ShapeManager getShapeManager() {
        return SHAPES;
    }

    /** 文字文档和它们的视图。 */
    public static app.ribbon.helper.DocumentRegistry getRegistry() {
        return REGISTRY;
    }

    /** 同 getPreviewPanel。 */
    public static app.model.view.PrintView getPrintView(DocSession session) {
        return getPreviewPanel(session);
    }

    /** 同 getMode。 */
    public static int getSelectionMode(DocumentCore doc) {
        return getMode(doc);
    }

    /** 是否显示编辑标记（文档设置 showMarks）。 */
    public static boolean isFlagsVisible(DocSession session) {
        return Boolean.TRUE.equals(session.getDocument().getSetting("showMarks"));
    }

    /** 位置是否在文本框的文字中（带区域标记 TEXTBOX）。 */
    public static boolean isInShape(long pos) {
        return (pos & core.model.document.text.Document.TAG) == core.model.document.text.Document.TEXTBOX;
    }

    /** 在 text 后补上 fill，直到长度不小于 width。 */
    public static String pad(String text, int width, String fill) {
        StringBuilder b = new StringBuilder(text);
        while (b.length() < width && !fill.isEmpty()) {
            b.append(fill);
        }
        return b.toString();
    }

    /** 当前文字文档是否在批注方式（文档设置 commentMode）。 */
    public static void setCommentMode(AppContext2 app, boolean on) {
        if (app.getDocument() != null) {
            app.getDocument().setSetting("commentMode", on);
        }
    }
}
