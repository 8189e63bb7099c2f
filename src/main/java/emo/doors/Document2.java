package emo.doors;

import emo.system.FocusPanel;

import java.util.Map;
import java.util.Properties;

/**
 * A document open in the program: its document window, file and document info. One per document window.
 */
public class Document2 {
    /** The window showing this document. */
    public final FocusPanel window;

    private String filePath;

    private final Info info = new Info();

    protected Document2(FocusPanel window, String filePath) {
        this.window = window;
        this.filePath = filePath;
    }

    /** The document of a null window (a book shown in no window). */
    private static Document2 unshown;

    /**
     * The document of window, kept by the window itself; on first use records its file path ("" for new documents).
     */
    public static synchronized Document2 of(FocusPanel window, String path) {
        Document2 doc = window == null ? unshown : (Document2) window.getClientProperty(Document2.class);
        if (doc == null) {
            doc = new Document2(window, path);
            if (window == null) {
                unshown = doc;
            } else {
                window.putClientProperty(Document2.class, doc);
            }
        }
        return doc;
    }

    /**
     * The document's file (full path); "" for new unsaved documents.
     */
    public String getFilePath() {
        return filePath;
    }

    public String getDocName() {
        return window.getDisplayName();
    }

    /**
     * Document name (as shown in the command record).
     */
    @Override
    public String toString() {
        return getDocName();
    }

    public Info getInfo() {
        return info;
    }

    /**
     * Document info: document properties, such as the cloud document id "webFileID".
     */
    public static class Info {
        private final Properties properties = new Properties();

        public Properties getProperties() {
            return properties;
        }
    }

    /** Digital signatures in the document (app.certificate.model.CertEntry); null without signatures. */
    private java.util.Vector<Object> signatures;

    /**
     * A new document not yet saved to a file.
     */
    public boolean isNew() {
        return filePath == null || filePath.isEmpty();
    }

    /**
     * The document's limit on access mode mode, 0 for none: 1 (modify) is 1 when the document is read-only (isReadOnly).
     */
    public int getPermission(int mode) {
        return mode == 1 && isReadOnly() ? 1 : 0;
    }

    /**
     * Signatures in the document (a list shared with it), each verified again against the current content; null without signatures.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public java.util.Vector getSignatures() {
        byte[] data = getContentBytes();
        if (signatures != null && data != null) {
            for (Object o : signatures) {
                ((app.certificate.model.CertEntry) o).verify(data);
            }
        }
        return signatures;
    }

    /**
     * Sets the document's signatures; those without a signature value sign the current content with their private key. null removes all.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setSignatures(java.util.Vector certs) {
        signatures = certs;
        byte[] data = getContentBytes();
        if (certs == null || data == null) {
            return;
        }
        for (Object o : certs) {
            app.certificate.model.CertEntry cert = (app.certificate.model.CertEntry) o;
            if (!cert.isSigned() && cert.getPrivateKey() != null) {
                try {
                    cert.sign(data);
                } catch (Exception e) {
                    // A signature that cannot sign has no value and verifies as invalid
                }
            }
        }
    }

    /**
     * The document's content, the bytes saved to file: UTF-8 text for text documents; null for others, which this program does not write.
     */
    public byte[] getContentBytes() {
        return window.document instanceof app.document.model.core.DocumentCore
            ? ((app.document.model.core.DocumentCore) window.document).getText().getBytes(java.nio.charset.StandardCharsets.UTF_8)
            : null;
    }

    /**
     * Saves the document to its file; false for new documents, types this program does not write, or on failure.
     */
    public boolean save() {
        byte[] data = getContentBytes();
        if (isNew() || data == null) {
            return false;
        }
        try {
            java.nio.file.Files.write(new java.io.File(filePath).toPath(), data);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * Saves the document to file path, which becomes its file.
     */
    public boolean saveAs(String path) {
        String old = filePath;
        filePath = path;
        if (!save()) {
            filePath = old;
            return false;
        }
        return true;
    }

    /**
     * Shows the document's window.
     */
    public FocusPanel getView() {
        return window;
    }

    /**
     * The document's workbook; null when not a workbook.
     */
    public app.core.model.Workbook2 getWorkbook() {
        return window.type == FocusPanel.SHEET ? (app.core.model.Workbook2) window.document : null;
    }

    public app.core.model.Workbook2 getBook() {
        return getWorkbook();
    }

    /**
     * Locale for parsing numbers the user types.
     */
    public java.util.Locale getParseContext() {
        return java.util.Locale.getDefault();
    }

    /** Document settings, keyed "type,group,id" (as 600010,1,n for highlight changes options). */
    private final Map<String, Object> values = new java.util.HashMap<String, Object>();

    private boolean modified;

    public void setValue(int type, int group, int id, Object value) {
        values.put(type + "," + group + "," + id, value);
    }

    public Object getValue(int type, int group, int id) {
        return values.get(type + "," + group + "," + id);
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isModified() {
        return modified;
    }

    /**
     * The document's number: the order it was opened in the program.
     */
    public int getId() {
        return emo.system.AppContext2.getInstance(null).getAppManager().findEntry(window).index;
    }

    /**
     * Read-only when the document's file exists but is not writable.
     */
    public boolean isReadOnly() {
        return !isNew() && new java.io.File(filePath).exists() && !new java.io.File(filePath).canWrite();
    }

    /** The document's palette: colors of the standard color scheme. */
    public java.awt.Color[] getPalette() {
        return app.editor.style.ColorScheme.getPreset(0).getColors();
    }

    /** The document was read from source (a file). */
    public void setSource(Object source) {
        filePath = String.valueOf(source);
    }

    /** New documents have no file. */
    public void setNewDocument(boolean created) {
        if (created) {
            filePath = "";
        }
    }

    /** The document's separator item (app.base.model.DoorItem). */
    private final java.util.Vector<Object> doors = new java.util.Vector<Object>();

    /** The document itself (the document store's model). */
    public Document2 getModel() {
        return this;
    }

    public java.util.Vector<Object> getDoors() {
        return doors;
    }

    public int getDoorCount() {
        return doors.size();
    }

    /** Page count: form feeds (\f) plus 1 for text documents, 1 for others. */
    public int getPageCount() {
        return window.type == FocusPanel.TEXT
            ? ((app.document.model.core.DocumentCore) window.document).getText().split("\f", -1).length : 1;
    }

    /**
     * After the document is written to file path (as saved as text in a chosen encoding), records it as the document's file.
     */
    public void setFilePath(String path) {
        filePath = path;
    }

    private app.main.edit.file.FileTools fileTools;

    /**
     * Document file helper (version, locking, access limits).
     */
    public app.main.edit.file.FileTools getFileTools() {
        if (fileTools == null) {
            fileTools = new app.main.edit.file.FileTools(emo.system.AppContext2.getInstance(null), this);
        }
        return fileTools;
    }

    /** The document's title (document name). */
    public String getTitle() {
        return getDocName();
    }

    private final emo.system.ProtectionManager.SecurityState securityState = new emo.system.ProtectionManager.SecurityState();

    /** The document's security control state in this run (whether the password was verified). */
    public emo.system.ProtectionManager.SecurityState getSecurityState() {
        return securityState;
    }

    /** The workbook's current sheet; null when not a workbook. */
    public app.core.model.AuthorInfo getSheet() {
        return getWorkbook() == null ? null : getWorkbook().getActiveSheet();
    }

    /** The frame (main window) of the document window. */
    public java.awt.Frame getOwnerFrame() {
        return emo.system.AppContext2.getInstance(null).getMainFrame();
    }

    /** The document's application. */
    public emo.system.AppContext2 getContext() {
        return emo.system.AppContext2.getInstance(null);
    }

    /** Properties of the document (workbook), such as highlight changes settings (600010, 1, n); null when not a workbook. */
    public Object getAttribute(int type, int group, int id) {
        return getWorkbook() == null ? null : getWorkbook().getAttribute(type, group, id);
    }

    public void setAttribute(int type, int group, int id, Object value) {
        if (getWorkbook() != null) {
            getWorkbook().setAttribute(type, group, id, value);
        }
    }

    /** Rewrites the "日志" sheet from the current revisions when revisions are listed there. */
    public void refreshLog() {
        app.core.model.Workbook2 book = getWorkbook();
        for (int i = 0; book != null && i < book.getSheetCount(); i++) {
            if (app.sheet.edit.RevisionLog.LOG_SHEET.equals(book.getSheet(i).getName())) {
                ((app.sheet.edit.ReviewController) book.getController(19)).showRevisionList();
                return;
            }
        }
    }

    /** The document's application. */
    public emo.system.AppContext2 getMainApp() {
        return emo.system.AppContext2.getInstance(null);
    }

    /** View mode: 0 normal, 1 page break preview (workbooks). */
    public int getViewMode() {
        return getWorkbook() != null && getWorkbook().isPageBreakPreview() ? 1 : 0;
    }

    /** Sheet editing in the document window. */
    public app.protect.editor.SheetEditor getEditor() { return new app.protect.editor.SheetEditor(window); }

    public ResourceLib getResourceLib() { return ResourceLib.SHARED; }

    /** The document's view (id VIEW). */
    public static final int VIEW = 200000;

    /** Child object id of the document: VIEW is its view (getRoot for text documents); null when missing. */
    public ChartDocument findChild(int id) {
        return id != VIEW || window == null ? null : window.document instanceof app.document.model.core.DocumentCore
            ? ((app.document.model.core.DocumentCore) window.document).getRoot() : new ChartDocument(window);
    }
}
