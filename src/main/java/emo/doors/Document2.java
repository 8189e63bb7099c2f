package emo.doors;

import emo.system.FocusPanel;

import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * 程序中打开的一个文档：显示它的文档窗口、它的文件和文档信息。每个文档窗口一个。
 */
public class Document2 {
    private static final Map<FocusPanel, Document2> DOCUMENTS = new WeakHashMap<FocusPanel, Document2>();

    /** 显示本文档的窗口。 */
    public final FocusPanel window;

    private String filePath;

    private final Info info = new Info();

    protected Document2(FocusPanel window, String filePath) {
        this.window = window;
        this.filePath = filePath;
    }

    /**
     * 窗口 window 的文档；第一次取时记下它的文件 path（新建的文档为 ""）。
     */
    public static synchronized Document2 of(FocusPanel window, String path) {
        return DOCUMENTS.computeIfAbsent(window, w -> new Document2(w, path));
    }

    /**
     * 文档的文件（完整路径），新建未保存的文档为 ""。
     */
    public String getFilePath() {
        return filePath;
    }

    public String getDocName() {
        return window.getDisplayName();
    }

    /**
     * 文档名（如在命令记录中显示）。
     */
    @Override
    public String toString() {
        return getDocName();
    }

    public Info getInfo() {
        return info;
    }

    /**
     * 文档信息：文档属性，如云文档中的编号 "webFileID"。
     */
    public static class Info {
        private final Properties properties = new Properties();

        public Properties getProperties() {
            return properties;
        }
    }

    /** 文档中的数字签名（app.certificate.model.CertEntry）；没有签名时为 null。 */
    private java.util.Vector<Object> signatures;

    /**
     * 新建的、还没有保存到文件的文档。
     */
    public boolean isNew() {
        return filePath == null || filePath.isEmpty();
    }

    /**
     * 文档对访问方式 mode 的限制，0 为不限制：1（修改）在文档只读（isReadOnly）时为 1。
     */
    public int getPermission(int mode) {
        return mode == 1 && isReadOnly() ? 1 : 0;
    }

    /**
     * 文档中的签名（与文档共用的列表），每个签名按文档现在的内容重新验证；没有签名时为 null。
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
     * 设置文档中的签名；还没有签名值的用它的私钥对文档现在的内容签名。null 为去掉所有签名。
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
                    // 签不了的签名没有签名值，验证时为无效
                }
            }
        }
    }

    /**
     * 文档的内容，即保存到文件中的字节：文字文档为 UTF-8 文字；其他文档本程序不写文件，为 null。
     */
    public byte[] getContentBytes() {
        return window.document instanceof app.document.model.core.DocumentCore
            ? ((app.document.model.core.DocumentCore) window.document).getText().getBytes(java.nio.charset.StandardCharsets.UTF_8)
            : null;
    }

    /**
     * 把文档保存到它的文件；新建的文档、本程序不写的文档类型或写不了时返回 false。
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
     * 把文档保存到文件 path，以后它就是文档的文件。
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
     * 显示文档的窗口。
     */
    public FocusPanel getView() {
        return window;
    }

    /**
     * 文档的工作簿；不是工作簿时为 null。
     */
    public app.core.model.Workbook2 getWorkbook() {
        return window.type == FocusPanel.SHEET ? (app.core.model.Workbook2) window.document : null;
    }

    public app.core.model.Workbook2 getBook() {
        return getWorkbook();
    }

    /**
     * 解析用户输入的数字时用的区域设置。
     */
    public java.util.Locale getParseContext() {
        return java.util.Locale.getDefault();
    }

    /** 文档的设置值，键为 "类型,组,编号"（如 600010,1,n 突出显示修订的选项）。 */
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
     * 文档的编号：它在程序中打开的顺序。
     */
    public int getId() {
        return emo.system.AppContext2.getInstance(null).getAppManager().findEntry(window).index;
    }

    /**
     * 文档的文件存在而不可写时为只读。
     */
    public boolean isReadOnly() {
        return !isNew() && new java.io.File(filePath).exists() && !new java.io.File(filePath).canWrite();
    }

    /** 文档的调色板：标准配色方案的颜色。 */
    public java.awt.Color[] getPalette() {
        return app.editor.style.ColorScheme.getPreset(0).getColors();
    }

    /** 文档读自 source（文件）。 */
    public void setSource(Object source) {
        filePath = String.valueOf(source);
    }

    /** 新建的文档没有文件。 */
    public void setNewDocument(boolean created) {
        if (created) {
            filePath = "";
        }
    }

    /** 文档的分隔项（app.base.model.DoorItem）。 */
    private final java.util.Vector<Object> doors = new java.util.Vector<Object>();

    /** 文档本身（文档仓库的模型）。 */
    public Document2 getModel() {
        return this;
    }

    public java.util.Vector<Object> getDoors() {
        return doors;
    }

    public int getDoorCount() {
        return doors.size();
    }

    /** 页数：文字文档为分页符（\f）个数加 1，其他文档为 1。 */
    public int getPageCount() {
        return window.type == FocusPanel.TEXT
            ? ((app.document.model.core.DocumentCore) window.document).getText().split("\f", -1).length : 1;
    }

    /**
     * 文档写到文件 path 以后（如以所选编码另存为文本），记下它是文档的文件。
     */
    public void setFilePath(String path) {
        filePath = path;
    }

    private app.main.edit.file.FileTools fileTools;

    /**
     * 文档文件的辅助（版本、锁定、访问限制）。
     */
    public app.main.edit.file.FileTools getFileTools() {
        if (fileTools == null) {
            fileTools = new app.main.edit.file.FileTools(emo.system.AppContext2.getInstance(null), this);
        }
        return fileTools;
    }

    /** 文档的标题（文档名）。 */
    public String getTitle() {
        return getDocName();
    }

    private final emo.system.ProtectionManager.SecurityState securityState = new emo.system.ProtectionManager.SecurityState();

    /** 本次运行中文档的安全控制状态（是否已通过密码验证）。 */
    public emo.system.ProtectionManager.SecurityState getSecurityState() {
        return securityState;
    }

    /** 工作簿的当前工作表；不是工作簿时为 null。 */
    public app.core.model.AuthorInfo getSheet() {
        return getWorkbook() == null ? null : getWorkbook().getActiveSheet();
    }

    /** 文档窗口所在的框架（主窗口）。 */
    public java.awt.Frame getOwnerFrame() {
        return emo.system.AppContext2.getInstance(null).getMainFrame();
    }

    /** 文档所在的程序。 */
    public emo.system.AppContext2 getContext() {
        return emo.system.AppContext2.getInstance(null);
    }

    /** 文档（工作簿）的属性，如突出显示修订的设置 (600010, 1, n)；不是工作簿时为 null。 */
    public Object getAttribute(int type, int group, int id) {
        return getWorkbook() == null ? null : getWorkbook().getAttribute(type, group, id);
    }

    public void setAttribute(int type, int group, int id, Object value) {
        if (getWorkbook() != null) {
            getWorkbook().setAttribute(type, group, id, value);
        }
    }

    /** 修订列在“日志”工作表上时按现在的修订重写它。 */
    public void refreshLog() {
        app.core.model.Workbook2 book = getWorkbook();
        for (int i = 0; book != null && i < book.getSheetCount(); i++) {
            if (app.sheet.edit.RevisionLog.LOG_SHEET.equals(book.getSheet(i).getName())) {
                ((app.sheet.edit.ReviewController) book.getController(19)).showRevisionList();
                return;
            }
        }
    }

    /** 文档所在的程序。 */
    public emo.system.AppContext2 getMainApp() {
        return emo.system.AppContext2.getInstance(null);
    }

    /** 视图方式：0 普通，1 分页预览（工作簿）。 */
    public int getViewMode() {
        return getWorkbook() != null && getWorkbook().isPageBreakPreview() ? 1 : 0;
    }

    /** 文档窗口中的工作表编辑。 */
    public app.protect.editor.SheetEditor getEditor() { return new app.protect.editor.SheetEditor(window); }


    public ResourceLib getResourceLib() { return ResourceLib.SHARED; }

    /** 文档的视图（编号 VIEW）。 */
    public static final int VIEW = 200000;

    /** 文档的子对象 id：VIEW 为它的视图（文字文档为它的 getRoot），没有时为 null。 */
    public ChartDocument findChild(int id) {
        return id != VIEW || window == null ? null : window.document instanceof app.document.model.core.DocumentCore
            ? ((app.document.model.core.DocumentCore) window.document).getRoot() : new ChartDocument(window);
    }
}
