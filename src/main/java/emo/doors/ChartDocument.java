package emo.doors;

import emo.system.FocusPanel;

/**
 * 显示中的一个文档视图：它所在的文档窗口。
 */
public class ChartDocument extends core.model.document.text.SheetData {
    /** 显示本视图的文档窗口。 */
    public final FocusPanel window;

    /** 视图所示的演示文稿（读入演示文稿文件时）。 */
    private final app.slideshow.document.DocumentContext presentation;

    public ChartDocument(FocusPanel window) {
        this(window, null);
    }

    public ChartDocument(FocusPanel window, app.slideshow.document.DocumentContext presentation) {
        this.window = window;
        this.presentation = presentation;
    }

    public app.slideshow.document.DocumentContext getPresentation() {
        return presentation;
    }

    /** 母版的视图（同一个演示文稿）。 */
    public ChartDocument getMaster() {
        return this;
    }

    /** 视图所在的文档（还没有窗口时为不在窗口中的文档）。 */
    public Document2 getDocument() {
        return Document2.of(window, "");
    }

    /** 演示文稿的页面：kind 106 为编号 id 的版式。 */
    public Object getPage(int kind, int id) {
        return kind == 106 ? presentation.getLayoutById(id) : null;
    }

    /**
     * 演示文稿的记录表 kind 中第 index 项（75 为编号 index 的母版的配色方案，81 为自定义放映）。
     */
    public void setChild(int kind, int index, Object child) {
        if (kind == 75) {
            presentation.getMasterById(index).setColorSchemes((app.editor.style.ColorScheme[]) child);
        } else {
            presentation.getRecordStore().setRecord(kind, index, child);
        }
    }

    public Object getChild(int kind, int index) {
        return presentation.getRecordStore().getRecord(kind, index);
    }

    public int getChildCount(int kind) {
        return presentation.getRecordStore().getRecordCount(kind);
    }

    /**
     * 视图方式：1 为文字文档（输出 PDF 时有文档信息、链接、批注、书签和权限设置各项），其他为 0。
     */
    public int getViewType() {
        return window.type == FocusPanel.TEXT ? 1 : 0;
    }

    /**
     * 文档方式：1 为文字文档（输出 OFD 时可带语义标引结构），其他为 0。
     */
    public int getMode() {
        return getViewType();
    }

    public emo.system.AppContext2 getApplication() {
        return emo.system.AppContext2.getInstance(null);
    }

    /**
     * 文档的名称（去掉扩展名），用作输出文件的缺省名。
     */
    public String getName() {
        return window.getDisplayName().replaceAll("\\.[^.]*$", "");
    }

    public String getDocumentId() {
        return getName();
    }

    /**
     * 文档的文件信息。
     */
    public FileInfo getFileInfo() {
        return new FileInfo();
    }

    /** 文档文件的信息：所在的文件夹（新建的文档为程序的输出文件夹）。 */
    public class FileInfo {
        public String getDirectory() {
            String path = Document2.of(window, "").getFilePath();
            return path.isEmpty() ? getApplication().getOutputDirectory() : new java.io.File(path).getAbsoluteFile().getParent();
        }
    }

    /** 视图的类型：所在文档窗口的类型（FocusPanel.SHEET、TEXT、SLIDES），不在窗口中时为 -1。 */
    public int getType() {
        return window == null ? -1 : window.type;
    }

    /** 按类型存放的值表（如工作表的区域表 213），每张表按序号存放，空位为 null。 */
    private final java.util.Map<Integer, java.util.List<Object>> values = new java.util.HashMap<Integer, java.util.List<Object>>();

    /** 值表 type 中第 index 项，没有时为 null。 */
    public Object getValue(int type, int index) {
        java.util.List<Object> list = values.get(type);
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    /** 把值表 type 中第 index 项设为 value（表不够长时加长）。 */
    public void setValue(int type, int index, Object value) {
        java.util.List<Object> list = values.computeIfAbsent(type, k -> new java.util.ArrayList<Object>());
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, value);
    }

    /** 值表 type 的各项，没有这张表时为 null。 */
    public Object[] getValues(int type) {
        java.util.List<Object> list = values.get(type);
        return list == null ? null : list.toArray();
    }

    /** 换掉值表 type 的各项。 */
    public void setValues(int type, Object[] items) {
        values.put(type, new java.util.ArrayList<Object>(java.util.Arrays.asList(items)));
    }

    /** 去掉值表 type。 */
    public void clear(int type) {
        values.remove(type);
    }

    /** 值表 type 的项数；没有这张值表时为文档的表中的记录数。 */
    @Override
    public int getCount(int type) {
        java.util.List<Object> list = values.get(type);
        return list != null ? list.size() : super.getCount(type);
    }

    /** 表 table 中的项 key（同 getObject）。 */
    public Object getCell(int table, int key) {
        return getObject(table, key);
    }

    /** 视图所在的文档（同 getDocument）。 */
    public Document2 getOwner() {
        return getDocument();
    }

    // ---- 图表引擎的对象表（值表 CHARTS）：图表及其系列等各组对象按序号存放

    /** 存放图表对象组的值表。 */
    public static final int CHARTS = 300;

    private static int lastId;

    private final int id = ++lastId;

    /** 存入一组对象，返回它的序号。 */
    public int register(Object[] items) {
        int at = getCount(CHARTS);
        setValue(CHARTS, at, items);
        return at;
    }

    public int addObjects(Object[] items) { return register(items); }
    public int store(Object[] items) { return register(items); }
    /** 把第 at 组换成 items（at 小于 0 时新存一组），返回它的序号。 */
    public int replaceObjects(int at, Object[] items) { if (at < 0) return register(items); setValue(CHARTS, at, items); return at; }
    public void releaseObject(int at) { if (at >= 0) setValue(CHARTS, at, null); }
    public Object[] getStored(int at) { return (Object[]) getValue(CHARTS, at); }

    /** 第 table 组对象；没有存过这一组时为文档的表 table 的记录。 */
    @Override
    public Object[] getObjects(int table) {
        Object[] group = getStored(table);
        return group != null ? group : super.getObjects(table);
    }

    /** 文档的编号（各文档不同）。 */
    public int getId() { return id; }
    public int getDocId() { return id; }
    /** 文档的状态位：没有待写的改动，为 0。 */
    public int getState() { return 0; }
    /** 对象表的版本：存过的组数。 */
    public int getVersion() { return getCount(CHARTS); }
    /** 图表文档所在的工作簿（文档窗口的工作簿）及其图表记录。 */
    public app.core.model.Workbook2 getWorkbook() { return (app.core.model.Workbook2) window.document; }
    public BookBinder getFrame() { return BookBinder.of(getWorkbook()); }
    public BookBinder getDocBinder() { return getFrame(); }
    public app.core.model.AuthorInfo getActiveSheet() { return getWorkbook().getActiveSheet(); }
    public app.draw.shape.DrawingMediator getContainer() { return getActiveSheet().getDrawingLayer(); }
    /** 文档的对象表（句柄为 getVersion）。 */
    public ChartDocument getModel() { return this; }
    public int getHandle() { return getVersion(); }

    /** 同 getMaster。 */
    public ChartDocument getBase() {
        return getMaster();
    }
}
