/*
 * Static entry points that give other code the current text document's session and answer
 * questions about protection, watermarks, layout, shapes and open documents. Each session request
 * builds a new DocSession around the context's current document, so callers share no edit state
 * through it. One shared instance serves the instance-method providers for zoom, layout, headers
 * and footers, and access. A static volatile flag lets code stop menu and toolbar refreshes while
 * paragraph settings change. Protection is kept in one document setting: its low byte is the kind,
 * and the PROTECTED bits are handled separately by ProtectionUtil.
 */
package app.editor.toolbar;

import app.document.model.core.DocumentCore;
import emo.system.AppContext2;

/**
 * Gets the text documents in the program.
 */
public final class DocumentAccess {
    private DocumentAccess() {
    }

    /**
     * Edit session of the current text document; null when the current window is not a text document.
     */
    public static DocSession getActiveSession(AppContext2 app) {
        DocumentCore doc = app.getDocument();
        // A new session is made on every call, so an edit begun on one returned session is not
        // visible through another.
        return doc == null ? null : new DocSession(doc);
    }

    /** Same as getActiveSession. */
    public static DocSession getSession(AppContext2 app) {
        return getActiveSession(app);
    }

    /** Same as getActiveSession. */
    public static DocSession forContext(AppContext2 app) {
        return getActiveSession(app);
    }

    /**
     * Date format in headers and footers (a number format's date code, see emo.commonkit.format.ValueFormatter): text setting 41 (with time)
     * or 40 of the user settings, "yyyy-mm-dd hh:mm:ss" or "yyyy年m月d日" when never set.
     */
    public static String getDateFormat(AppContext2 app, boolean withTime) {
        String format = app.getSettings().getString(withTime ? 41 : 40);
        // A stored empty string counts as never set and picks the built-in pattern: withTime true
        // with an empty setting 41 gives "yyyy-mm-dd hh:mm:ss".
        return !format.isEmpty() ? format : withTime ? "yyyy-mm-dd hh:mm:ss" : "yyyy年m月d日";
    }

    /** Protection of the document: 0 none, 1 revisions, 2 comments, 3 forms, 6 read-only (the low 8 bits of document setting "protection", see ProtectionUtil.PROTECTED). */
    public static int getProtectionType(DocumentCore doc) {
        // Only the low 8 bits are the kind, so a stored 262 (0x106) gives 6.
        return app.ribbon.model.protect.ProtectionUtil.settingOf(doc) & 0xff;
    }

    public static void setProtectionType(DocumentCore doc, int type) {
        // Because & binds before |, this keeps just the PROTECTED bits of the old setting and ORs
        // in type. type itself is not masked, so a value above 255 also sets higher bits.
        doc.setSetting("protection", app.ribbon.model.protect.ProtectionUtil.settingOf(doc) & app.ribbon.model.protect.ProtectionUtil.PROTECTED | type);
    }

    /** Edit mode of the document (same as getProtectionType). */
    public static int getMode(DocumentCore doc) {
        return getProtectionType(doc);
    }

    /** Whether the current text document's view can edit. */
    public static void setActive(AppContext2 app, boolean active) {
        DocSession session = getActiveSession(app);
        if (session != null && session.getContainer() != null) {
            // When there is no current text document or it has no view, nothing changes.
            session.getContainer().setEditable(active);
        }
    }

    /** Same as getActiveSession. */
    public static DocSession getDocSession(AppContext2 app) {
        return getActiveSession(app);
    }

    /** Edit session of the current text document (same as getActiveSession). */
    public static DocSession getInstance(AppContext2 app) {
        return getActiveSession(app);
    }

    /** State of the current text document (its edit session), null when not a text document. */
    public static app.engine.model.state.DocumentState getState(AppContext2 app) {
        DocSession session = getActiveSession(app);
        // The state wraps a new session on every call.
        return session == null ? null : new app.engine.model.state.DocumentState(session);
    }

    /** Protection in effect: getProtectionType when the document is protected, else 0. */
    public static int getCurrentProtection(DocumentCore doc) {
        // The stored kind is kept while the document is unprotected and reported here as 0.
        return app.ribbon.model.protect.ProtectionUtil.isProtected(doc) ? getProtectionType(doc) : 0;
    }

    /** Whether a macro is being recorded. */
    public static boolean isRecording(DocSession session) {
        return session.getContext().isRecording();
    }

    /** Whether view or scroll mode mode is the layout (page) view 1. */
    public static boolean isLayoutMode(int mode) {
        return mode == 1;
    }

    /** Print view of the session's document window, null when there is no window. */
    public static app.ribbon.shape.PrintPanel getPreviewPanel(DocSession session) {
        javax.swing.text.JTextComponent view = session.getContainer();
        // The window is the nearest FocusPanel ancestor of the view, not a lookup by document.
        emo.system.FocusPanel window = view == null ? null
            : (emo.system.FocusPanel) javax.swing.SwingUtilities.getAncestorOfClass(emo.system.FocusPanel.class, view);
        return window == null ? null : new app.ribbon.shape.PrintPanel(window);
    }

    /** Whether the text document shown by view view is protected. */
    public static boolean isProtected(javax.swing.text.JTextComponent view) {
        emo.system.FocusPanel window = (emo.system.FocusPanel) javax.swing.SwingUtilities.getAncestorOfClass(emo.system.FocusPanel.class, view);
        // The instanceof test also rules out a window with no document.
        return window != null && window.document instanceof DocumentCore
            && app.ribbon.model.protect.ProtectionUtil.isProtected((DocumentCore) window.document);
    }

    /**
     * Single shared instance returned by getInstance, getZoomService and every provider getter; it
     * holds no state of its own.
     */
    private static final DocumentAccess INSTANCE = new DocumentAccess();

    public static DocumentAccess getInstance() {
        return INSTANCE;
    }

    /** Whether the document of session session is protected. */
    public static boolean isProtected(DocSession session) {
        return session != null && app.ribbon.model.protect.ProtectionUtil.isProtected(session.getDocument());
    }

    /** Adds the document's watermark settings (document setting "watermark": kind, text or picture...) to items. */
    public void collectItems(DocSession session, java.util.List<Object> items) {
        Object watermark = session.getDocument().getSetting("watermark");
        if (watermark instanceof java.util.List) {
            // Adds nothing when no watermark list is set, unlike getWatermarkInfo, which adds 0 in
            // that case.
            items.addAll((java.util.List<?>) watermark);
        }
    }

    /** Zoom service of the view: this program's text views do not zoom. */
    public static DocumentAccess getZoomService() {
        return INSTANCE;
    }

    /** Zoom of the session's view: text views are always 100%. */
    public float getZoom(DocSession session) {
        return 1f;
    }

    /** The open document with id id (emo.doors.Document2.getId), null when there is none. */
    public static emo.doors.Document2 getDocument(int id) {
        for (emo.system.FocusPanel window : AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            // The window's document is looked up twice, and the first window whose id matches
            // wins.
            if (emo.doors.Document2.of(window, "").getId() == id) {
                return emo.doors.Document2.of(window, "");
            }
        }
        return null;
    }

    /** The program's current document, null when there is none. */
    public static emo.doors.Document2 getDocument(AppContext2 app) {
        // The Document2 is derived from the active window, and is null when no window is active.
        return app.getActiveDocument() == null ? null : emo.doors.Document2.of(app.getActiveDocument(), "");
    }

    /**
     * Volatile so that a change made on one thread is seen by later isSilent reads on any other;
     * it is static, so it silences every document at once.
     */
    private static volatile boolean silent;

    /** Shape anchored at offset, null when there is none. */
    public static emo.interfaces.graphics.ISolidObject getSolidObject(DocumentCore doc, long offset) {
        for (emo.interfaces.graphics.ISolidObject o : engine.wp.objects.ObjectLocator.getObjects(doc)) {
            // Only an exact anchor match counts, and the first such shape in ObjectLocator's order
            // is returned.
            if (engine.wp.objects.ObjectLocator.anchorOf(doc, o) == offset) {
                return o;
            }
        }
        return null;
    }

    /** When silent, edit state changes do not update menus and toolbars (see DocSession.update). */
    public static void setSilent(boolean on) {
        silent = on;
    }

    public static boolean isSilent() {
        return silent;
    }

    /** The current document access (same as getInstance). */
    public static DocumentAccess getCurrent() {
        return getInstance();
    }

    /** Puts the content from start to end of document doc, read from a clip file, into clip item item. */
    public void copyToClipItem(emo.doors.Document2 doc, emo.system.link.ClipItem item, long start, long end) {
        // doc must be a ClipTask.ClipDocument, else the cast throws; the assistant receives its
        // content and the start to end range.
        item.setAssistant(new engine.model.clip.ClipAssistant(((engine.model.transfer.ClipTask.ClipDocument) doc).getContent(), start, end));
    }

    public void pasteDocument(emo.doors.Document2 doc, emo.system.link.ClipItem item, long start, long end) {
        copyToClipItem(doc, item, start, end);
    }

    /** View model of document doc: kind 10 is the page layout's root, other kinds have none (null). */
    public engine.model.document.view.GraphPreview findModel(DocumentCore doc, int kind) {
        // Unlike getView, which ignores kind, this gives the page root only for kind 10.
        return kind == 10 ? engine.wp.layout.PageRoot.of(doc) : null;
    }

    /** Provider of layout, headers and footers and views: all this class (see getView, getAttributes, findNode). */
    public static DocumentAccess getLayoutProvider() {
        return INSTANCE;
    }

    public static DocumentAccess getHeaderFooterProvider() {
        return INSTANCE;
    }

    public static DocumentAccess getAccessor() {
        return INSTANCE;
    }

    /** Layout of document doc (kind 10 for the page layout). */
    public Object getView(DocumentCore doc, int kind) {
        return engine.wp.layout.PageRoot.of(doc);
    }

    public Object getLayout(DocumentCore doc, int kind) {
        return getView(doc, kind);
    }

    public Object findNode(DocumentCore doc, int kind) {
        return getView(doc, kind);
    }

    /** Puts the watermark settings [kind 0 none, 1 picture, 2 text, ...] (see EditSession.applyWatermark) into list. */
    public void getWatermarkInfo(DocSession session, java.util.List<Object> list) {
        Object w = session.getDocument().getSetting("watermark");
        if (w instanceof java.util.List) {
            list.addAll((java.util.List<?>) w);
        } else {
            // A lone 0 stands for no watermark when the setting is not a list.
            list.add(0);
        }
    }

    /**
     * This and readViewProperties are the same as getWatermarkInfo, so they also add 0 when no
     * watermark is set.
     */
    public void getAttributes(DocSession session, java.util.List<Object> list) {
        getWatermarkInfo(session, list);
    }

    public void readViewProperties(DocSession session, java.util.List<Object> list) {
        getWatermarkInfo(session, list);
    }

    /** Edit restriction (6 for read-only, same as getProtectionType). */
    public static int getEditMode(DocumentCore doc) {
        return getProtectionType(doc);
    }

    public static void setEditMode(DocumentCore doc, int mode) {
        setProtectionType(doc, mode);
    }

    /** Protection in effect (same as getCurrentProtection, 6 for read-only). */
    public static int getProtectMode(DocumentCore doc) {
        return getCurrentProtection(doc);
    }

    /** Protects the document with mode mode, 0 to stop protection. */
    public static void setProtectMode(DocumentCore doc, int mode) {
        setProtectionType(doc, mode);
        // The kind is stored first and the protected flag is then set from mode, so mode 0 both
        // clears the kind bits and turns protection off.
        app.ribbon.model.protect.ProtectionUtil.setProtected(doc, mode != 0);
    }

    /** Whether revisions are tracked. */
    public static boolean isRevisionEnabled(DocSession session) {
        return session.getDocument().isTrackRevisions();
    }

    // used by the ribbon (app.ribbon.shape.ShapeRibbonController)

    private static final app.ribbon.helper.ShapeManager SHAPES = new app.ribbon.helper.ShapeManager();

    private static final app.ribbon.helper.DocumentRegistry REGISTRY = new app.ribbon.helper.DocumentRegistry();

    public static app.ribbon.helper.ShapeManager getShapeManager() {
        return SHAPES;
    }

    /** Text documents and their views. */
    public static app.ribbon.helper.DocumentRegistry getRegistry() {
        return REGISTRY;
    }

    /** Same as getPreviewPanel. */
    public static app.model.view.PrintView getPrintView(DocSession session) {
        return getPreviewPanel(session);
    }

    /** Same as getMode. */
    public static int getSelectionMode(DocumentCore doc) {
        return getMode(doc);
    }

    /** Whether edit marks are shown (document setting showMarks). */
    public static boolean isFlagsVisible(DocSession session) {
        // A missing or non-Boolean setting reads as false.
        return Boolean.TRUE.equals(session.getDocument().getSetting("showMarks"));
    }

    /** Whether a position is in a text box's text (with area mark TEXTBOX). */
    public static boolean isInShape(long pos) {
        // The TAG bits of the position are masked out and compared with the TEXTBOX mark; all
        // other bits are ignored.
        return (pos & core.model.document.text.Document.TAG) == core.model.document.text.Document.TEXTBOX;
    }

    /** Pads text with fill until its length is not below width. */
    public static String pad(String text, int width, String fill) {
        StringBuilder b = new StringBuilder(text);
        // fill is appended whole, so the result can pass width: "ab" padded to 5 with "xy" gives
        // "abxyxy". An empty fill returns the text unchanged, so the loop cannot run forever.
        while (b.length() < width && !fill.isEmpty()) {
            b.append(fill);
        }
        return b.toString();
    }

    /** Whether the current text document is in comment mode (document setting commentMode). */
    public static void setCommentMode(AppContext2 app, boolean on) {
        if (app.getDocument() != null) {
            // When there is no current text document, nothing is stored.
            app.getDocument().setSetting("commentMode", on);
        }
    }
}
