package app.core.model;

import app.model.NameTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作簿：按顺序排列的工作表。
 */
public class Workbook2 implements app.model.workbook.Book {
    private final List<AuthorInfo> sheets = new ArrayList<AuthorInfo>();

    private String name;

    /** 工作簿中对象（图片、媒体）的名称。 */
    private final NameTable names = new NameTable();

    private int active;

    public Workbook2(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * 在末尾添加一张名为 name 的工作表。
     */
    public AuthorInfo addSheet(String name) {
        AuthorInfo sheet = new AuthorInfo(this, name);
        sheets.add(sheet);
        return sheet;
    }

    public int getSheetCount() {
        return sheets.size();
    }

    public AuthorInfo getSheet(int index) {
        return sheets.get(index);
    }

    public int indexOf(AuthorInfo sheet) {
        return sheets.indexOf(sheet);
    }

    public NameTable getNameTable() {
        return names;
    }

    /**
     * 当前工作表。
     */
    public AuthorInfo getActiveSheet() {
        return sheets.get(active);
    }

    public void setActiveSheet(int index) {
        active = index;
    }

    /**
     * 把对话框的结果（命令号 code、子命令号 sub、数据 data）用到工作簿上，返回命令的应答。
     */
    public Object apply(int code, int sub, Object data) {
        switch (code) {
            case 46: // 插入单元格：[0 右移/1 下移/2 整行/3 整列, ...]
                insertCells(new int[] {8, 6, 2, 4}[(Integer) ((java.util.List<?>) data).get(0)]);
                return data;
            case 47: // 删除单元格：[0 左移/1 上移/2 整行/3 整列, ...]
                deleteCells(new int[] {9, 7, 3, 5}[(Integer) ((java.util.List<?>) data).get(0)]);
                return data;
            case UNLOCK_RANGE: // 取消锁定区域：取消锁定的区域在列表中的序号（-1 为没有取消）
            case CONFLICT: // 解决冲突：0 接受本用户，1 接受其他用户，2 全部接受本用户，3 全部接受其他用户
            case EXPORT_DATABASE: // 导出到数据库：{表名, 写入的行数}
                return data;
            case LIST_EDIT: // 列表的改动：{名称, 改动}
                getWindow().addEdit((emo.doors.edit.BaseEdit) ((Object[]) data)[1], (String) ((Object[]) data)[0]);
                return data;
            case SET_CELLS: // 写单元格：{工作表, 行, 列, 值} 重复若干组
                return setCells((Object[]) data);
            case 920: case 921: case 922: case 923: case 924: case 925: case 926: case 927: // 电子表格引擎的命令（EngineCommands）
                return app.sheet.edit.EngineCommands.apply(this, code, sub, data);
            case 113: // 单元格格式：app.format.CellFormat 用到选定的区域
                new engine.sheet.model.FormatService().applyFormat(this, (app.format.CellFormat) data);
                return data;
            default:
                return null;
        }
    }

    /** 本程序自己的命令号（对话框不交给回调、由菜单记在文档上的结果）。 */
    public static final int UNLOCK_RANGE = 901, CONFLICT = 902;

    /** 导出到数据库：{表名, 写入的行数}（导出向导，写入在数据库中）。 */
    public static final int EXPORT_DATABASE = 903;

    /** 属性，键为 "类型,组,编号"：(0,1,11) 工作簿保护 {标志, 密码散列}，(0,1,15) 共享保护 {是否共享, 密码散列, 0}。 */
    private final java.util.Map<String, Object> attributes = new java.util.HashMap<String, Object>();

    /** 工作簿的模块，按编号（14 撤销记录，19 修订）。 */
    private final java.util.Map<Integer, Object> modules = new java.util.HashMap<Integer, Object>();

    private final BookProtection security = new BookProtection(this);

    public Object getAttribute(int type, int group, int id) {
        return attributes.get(type + "," + group + "," + id);
    }

    public void setAttribute(int type, int group, int id, Object value) {
        attributes.put(type + "," + group + "," + id, value);
    }

    /**
     * 保护工作簿：flags[0] 为结构和窗口位，flags[1] 记下密码 password 的散列。
     */
    public void setProtection(int[] flags, String password) {
        flags[1] = BookProtection.hashPassword(password);
        setAttribute(0, 1, 11, flags);
    }

    /**
     * password 是否是工作簿保护的密码（没有保护时任何密码都对）。
     */
    public boolean checkPassword(String password) {
        int[] flags = (int[]) getAttribute(0, 1, 11);
        return flags == null || flags[1] == BookProtection.hashPassword(password);
    }

    public BookProtection getSecurity() {
        return security;
    }

    public BookProtection getSharing() {
        return security;
    }

    public Object getModule(int id) {
        return modules.get(id);
    }

    public AuthorInfo getAuthorInfo() {
        return getActiveSheet();
    }

    public AuthorInfo getSheet() {
        return getActiveSheet();
    }

    /**
     * 所有工作表，按顺序。
     */
    public java.util.Vector<AuthorInfo> getSheets() {
        return new java.util.Vector<AuthorInfo>(sheets);
    }

    /**
     * 引用是否用 R1C1 样式：本程序用 A1 样式。
     */
    public boolean isR1C1() {
        return false;
    }

    public emo.system.AppContext2 getApp() {
        return emo.system.AppContext2.getInstance(null);
    }

    public BookApplication getApplication() {
        return new BookApplication(this);
    }

    /**
     * 显示本工作簿的窗口，没有时为 null。
     */
    public emo.system.FocusPanel getWindow() {
        emo.system.MainFrame frame = getApp().getMainFrame();
        for (emo.system.FocusPanel window : frame == null ? new emo.system.FocusPanel[0] : frame.getDocumentWindows()) {
            if (window.document == this) {
                return window;
            }
        }
        return null;
    }

    /**
     * 本工作簿在打开的工作簿中的序号。
     */
    public int getBookIndex() {
        int index = 0;
        emo.system.MainFrame frame = getApp().getMainFrame();
        for (emo.system.FocusPanel window : frame == null ? new emo.system.FocusPanel[0] : frame.getDocumentWindows()) {
            if (window.document == this) {
                return index;
            }
            index += window.type == emo.system.FocusPanel.SHEET ? 1 : 0;
        }
        return -1;
    }

    /**
     * 重画本工作簿的窗口。
     */
    public void refresh() {
        if (getWindow() != null) {
            getWindow().refresh();
        }
    }

    /** 写单元格的命令号（查阅向导、条件求和向导、单变量求解等）。 */
    public static final int SET_CELLS = 910;

    /**
     * 按 {工作表, 行, 列, 值} 一组一组写单元格（值为 = 开头的文字时是公式），返回写入的单元格数。
     */
    private Object setCells(Object[] data) {
        for (int i = 0; i + 3 < data.length; i += 4) {
            ((AuthorInfo) data[i]).setCellValue((Integer) data[i + 1], (Integer) data[i + 2], data[i + 3]);
        }
        return data.length / 4;
    }

    /**
     * 视图状态（选项对话框“高级”页），属性 (2,0,id)：0 网格线、1 行列标题、2 零值、3 公式、4 分页符，
     * 值 0 显示、1 不显示（公式和分页符缺省不显示）；5 网格线颜色（null 为自动）、6 工作表标签是否显示、
     * 7 改动标志、8 分页预览。
     */
    public int getViewState(int id) {
        Object state = getAttribute(2, 0, id);
        return state instanceof Integer ? (Integer) state : id >= 3 ? 1 : 0;
    }

    public int getGridlineState() { return getViewState(0); }
    public int getHeaderState() { return getViewState(1); }
    public int getZeroValueState() { return getViewState(2); }
    public int getFormulaState() { return getViewState(3); }
    public int getPageBreakState() { return getViewState(4); }
    public java.awt.Color getGridlineColor() { return (java.awt.Color) getAttribute(2, 0, 5); }
    public boolean isSheetTabsVisible() { return !Boolean.FALSE.equals(getAttribute(2, 0, 6)); }
    public boolean isPageBreakPreview() { return Boolean.TRUE.equals(getAttribute(2, 0, 8)); }

    /** 记下改动标志 flag（如 16777216 显示方式改变）。 */
    public void setChangeFlag(long flag) {
        Object flags = getAttribute(2, 0, 7);
        setAttribute(2, 0, 7, (flags instanceof Long ? (Long) flags : 0L) | flag);
    }

    public Workbook2 getBook() {
        return this;
    }

    /** 工作簿的结构或窗口是否受保护。 */
    public boolean isProtected() {
        int[] flags = (int[]) getAttribute(0, 1, 11);
        return flags != null && flags[0] != 0;
    }

    /** 是否共享，是否以追踪修订方式共享。 */
    private boolean shared, tracking;

    /**
     * 显示本工作簿的文档。
     */
    public emo.doors.Document2 getDocument() {
        return emo.doors.Document2.of(getWindow(), "");
    }

    /**
     * 工作簿是否受保护（结构或窗口）。
     */
    public boolean isLocked() {
        return getAttribute(0, 1, 11) != null;
    }

    public boolean isShared() {
        return shared;
    }

    public void markShared() {
        shared = true;
    }

    public boolean isTrackingChanges() {
        return tracking;
    }

    public void setTrackingChanges(boolean tracking) {
        this.tracking = tracking;
    }

    /**
     * 在当前工作表选定的区域插入单元格：2 整行，4 整列，6 下移，8 右移。
     */
    public void insertCells(int type) {
        shiftCells(type);
    }

    /**
     * 删除当前工作表选定的单元格：3 整行，5 整列，7 上移，9 左移。
     */
    public void deleteCells(int type) {
        shiftCells(type);
    }

    private void shiftCells(int type) {
        AuthorInfo sheet = getActiveSheet();
        if (!sheet.getSelections().isEmpty()) {
            emo.doors.CellRange r = (emo.doors.CellRange) sheet.getSelections().get(0);
            if (!app.sheet.edit.EngineCommands.shiftCells(sheet, r, type, true)) {
                return;
            }
            CellShift.apply(sheet, r, type);
            app.sheet.edit.EngineCommands.shiftCells(sheet, r, type, false);
            app.spreadsheet.engine.calc.Formula.recalculate(this);
            refresh();
        }
    }

    /**
     * 选定的是整行或整列时不能移动单元格，只能插入或删除整行整列。
     */
    public boolean isShiftDisabled() {
        java.util.Vector<Object> sel = getActiveSheet().getSelections();
        emo.doors.CellRange r = sel.isEmpty() ? null : (emo.doors.CellRange) sel.get(0);
        return r != null && (r.getStartRow() == 0 && r.getEndRow() == CellShift.ROWS - 1
            || r.getStartCol() == 0 && r.getEndCol() == CellShift.COLS - 1);
    }

    private final emo.ss1.style.StyleTable styles = new emo.ss1.style.StyleTable();

    /**
     * 工作簿的单元格样式表。
     */
    public emo.ss1.style.StyleTable getStyles() {
        return styles;
    }

    /** 程序的主控。 */
    public emo.system.AppControl getControl() {
        return getApp().getMainControl();
    }

    /** 活动单元格（当前工作表选定区域的左上角）的行。 */
    public int getActiveRow() {
        java.util.Vector<Object> s = getActiveSheet().getSelections();
        return s.isEmpty() ? 0 : ((emo.doors.CellRange) s.get(0)).getStartRow();
    }

    /** 活动单元格的列。 */
    public int getActiveColumn() {
        java.util.Vector<Object> s = getActiveSheet().getSelections();
        return s.isEmpty() ? 0 : ((emo.doors.CellRange) s.get(0)).getStartCol();
    }

    public int getActiveSheetIndex() {
        return indexOf(getActiveSheet());
    }

    /** 工作簿命令的监听者，没有时为 null。 */
    public CommandListener commandListener;

    /** 工作簿的选项标志（108、109 为定义了名称）。 */
    private final java.util.BitSet flags = new java.util.BitSet();

    /**
     * 工作簿中定义的名称。
     */
    public java.util.Vector<app.doc.book.NameEntry> getEntries() {
        return app.sheet.model.names.NameService.forContext(this).getEntries();
    }

    public AuthorInfo getSheetAt(int index) {
        return getSheet(index);
    }

    public AuthorInfo getSheetAt(AuthorInfo sheet) {
        return sheet;
    }

    /**
     * 工作簿的选项（setFlag/getFlag）。
     */
    public Workbook2 getOptions() {
        return this;
    }

    public void setFlag(int id, boolean on) {
        flags.set(id, on);
    }

    /**
     * 各工作表的名称，按顺序。
     */
    public String[] getSheetNames() {
        String[] names = new String[sheets.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = sheets.get(i).getName();
        }
        return names;
    }

    /** 程序。 */
    public emo.system.AppContext2 getAppContext() {
        return getApp();
    }

    /** 工作簿读自的文件（如邮件合并的文本数据源），没有时为 null。 */
    private java.io.File file;

    public java.io.File getFile() {
        return file;
    }

    public void setFile(java.io.File file) {
        this.file = file;
    }

    /** 单元格样式表（同 getStyles）。 */
    public emo.ss1.style.StyleTable getStyleTable() {
        return styles;
    }

    /** 显示本工作簿的视图：它的窗口，没有时为 null。 */
    public emo.system.FocusPanel getView() {
        return getWindow();
    }

    /** 工作表的缺省样式序号：0，样式表的缺省样式。 */
    public int getDefaultStyleIndex() {
        return 0;
    }

    /** 工作簿的控制器，按模块编号（19 修订，ReviewController；10 列表和表样式，MergeFinder）；没有时新建。 */
    public Object getController(int id) {
        return modules.computeIfAbsent(id, k -> k == 19 ? new app.sheet.edit.ReviewController(this) : k == 10 ? new g.border.style.MergeFinder(this) : null);
    }

    /** 文档 doc 是否用 1904 年日期系统（选项对话框“重新计算”页）。 */
    public boolean isOptionSet(emo.doors.Document2 doc) {
        return getApp().getSettings().isDate1904(doc);
    }

    // ---------------------------------------------------------------- 修订（突出显示、接受或拒绝修订）

    public AuthorInfo getCurrentSheet() { return getActiveSheet(); }
    public Object getProperty(int type, int group, int id) { return getAttribute(type, group, id); }
    public Object getExtension(int id) { return getController(id); }
    public Object getHandler(int id) { return getController(id); }
    public boolean hasMultipleSheets() { return getSheetCount() > 1; }
    public boolean hasViews() { return getWindow() != null; }
    public void setCellValue(AuthorInfo sheet, int row, int col, Object value) { sheet.setCellValue(row, col, value); }

    /** 工作簿的数据（项表，如 20 修订记录），按数据模型 id；view 为显示它的窗口。 */
    public emo.doors.ChartDocument getSheetData(int id) { return new app.model.workbook.BookItems(getWindow(), getModel(id)); }
    public emo.doors.ChartDocument getDocument(int id) { return getSheetData(id); }
    public void setObject(int model, int table, int key, Object item) { putItem(model, table, key, item); }

    /** 按突出显示修订的设置（属性 (600010, 1, 1)）开始或停止追踪修订（记录单元格的改变）。 */
    public void updateTracking() {
        boolean on = Boolean.TRUE.equals(getAttribute(600010, 1, 1));
        setTrackingChanges(on);
        app.sheet.edit.RevisionLog log = ((app.sheet.edit.ReviewController) getController(19)).getLog();
        if (on && !log.isActive()) {
            log.start();
        } else if (!on) {
            log.stop();
        }
    }

    /** 工作表 sheet（序号）上 (row, col) 起 rows 行 cols 列的区域（book 为工作簿名）：移动区域的来源。 */
    public emo.doors.CellAddress createSource(emo.system.AppContext2 app, String book, int sheet, int row, int col, int rows, int cols) {
        emo.doors.CellAddress a = new emo.doors.CellAddress(getSheet(sheet).getName(), row, col, row + rows - 1, col + cols - 1);
        a.setBookName(book);
        return a;
    }

    /** 移动区域的目标，同 createSource。 */
    public emo.doors.CellAddress createTarget(emo.system.AppContext2 app, String book, int sheet, int row, int col, int rows, int cols) {
        return createSource(app, book, sheet, row, col, rows, cols);
    }

    /** 去掉工作表 sheet；当前工作表仍为原来的（去掉的是当前工作表时为前一张）。 */
    public void removeSheet(AuthorInfo sheet) {
        AuthorInfo current = getActiveSheet();
        sheets.remove(sheet);
        active = Math.max(0, current == sheet ? Math.min(active, sheets.size() - 1) : sheets.indexOf(current));
    }

    /** 工作簿的所有者（程序中的文档）：工作簿本身，它的 getContext 为程序。 */
    public Workbook2 getOwner() {
        return this;
    }

    public emo.system.AppContext2 getContext() {
        return getApp();
    }

    public int getActiveIndex() {
        return getActiveSheetIndex();
    }

    /** 选定当前工作表上的区域 ranges（CellRange），同 SheetModel.setSelection。 */
    public void setSelection(java.util.Vector ranges, boolean scroll) {
        getActiveSheet().setSelection(ranges, scroll);
    }

    /** 工作簿改过（未保存的改动）。 */
    private boolean modified;

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** 工作簿是否作为文字文档中的表格编辑：本程序的工作簿都在自己的窗口中。 */
    public boolean isTableMode() {
        return false;
    }

    /** 工作簿文件的辅助。 */
    public app.main.edit.file.FileTools getFileTools() {
        return new app.main.edit.file.FileTools(getApp(), getDocument());
    }

    /**
     * 区域的内容改变（type：28 输入数组公式）前后的通知：之后把命令交给工作簿的命令处理者，重画视图。
     */
    public void fireRangeChange(AuthorInfo[] sheets, Object[] ranges, int type, boolean before, emo.doors.undo.UndoableAction undo) {
        if (!before) {
            emo.doors.CellRange[] r = new emo.doors.CellRange[ranges.length];
            System.arraycopy(ranges, 0, r, 0, r.length);
            runCommand(new emo.ss1.SheetCommand(type, sheets, r, null), undo);
            refresh();
        }
    }

    /** 工作簿的属性库（颜色表 268435479 等，表样式的颜色以其中的编号记）。 */
    private final emo.doors.ResourceLib resources = new emo.doors.ResourceLib();

    public emo.doors.ResourceLib getResources() {
        return resources;
    }

    /** 工作簿的颜色表所在的属性库（同 getResources）。 */
    public emo.doors.ResourceLib getPalette() {
        return resources;
    }

    // ---------------------------------------------------------------- 拖放（app.dragdrop.DropHandler）

    public String getActiveSheetName() {
        return getActiveSheet().getName();
    }

    /** 各工作表的编号（在程序中唯一），按顺序。 */
    public int[] getSheetIds() {
        int[] ids = new int[sheets.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = System.identityHashCode(sheets.get(i));
        }
        return ids;
    }

    /** 选定的工作表：当前工作表。 */
    public AuthorInfo[] getSelectedSheets() {
        return new AuthorInfo[] {getActiveSheet()};
    }

    /** 把当前工作表移到第 index 张之前。 */
    public void moveSheets(int index) {
        AuthorInfo sheet = getActiveSheet();
        int from = sheets.indexOf(sheet), to = Math.max(0, Math.min(index > from ? index - 1 : index, sheets.size() - 1));
        sheets.remove(from);
        sheets.add(to, sheet);
        active = to;
        refresh();
    }

    /** 把当前工作表复制到第 index 张之前。 */
    public void copySheets(int index) {
        copySheet(getActiveSheet(), index);
        refresh();
    }

    /** 把工作表 sheet（可以在别的工作簿中）的单元格和格式复制为本工作簿的第 index 张工作表，名称不重复。 */
    public AuthorInfo copySheet(AuthorInfo sheet, int index) {
        String name = sheet.getName();
        for (int n = 2; java.util.Arrays.asList(getSheetNames()).contains(name); n++) {
            name = sheet.getName() + " (" + n + ")";
        }
        AuthorInfo copy = new AuthorInfo(this, name);
        for (java.util.Map.Entry<Long, Object> e : sheet.getCells().entrySet()) {
            copy.getCells().put(e.getKey(), e.getValue() instanceof emo.doors.CellData ? ((emo.doors.CellData) e.getValue()).clone() : e.getValue());
        }
        copy.getCellGrid().restore(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE, sheet.getCellGrid().snapshot(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE));
        sheets.add(Math.max(0, Math.min(index, sheets.size())), copy);
        app.spreadsheet.engine.calc.Formula.recalculate(this);
        return copy;
    }

    /** 搬动工作表 sheets 前的检查：工作簿结构受保护时提示并返回消息编号 w10013，否则为 null。 */
    public Object checkSheets(AuthorInfo[] sheets, Object target, boolean move, int flags) {
        if (move && isStructureLocked()) {
            emo.system.MessageBox.show("w10013");
            return "w10013";
        }
        return null;
    }

    /** 放入工作表前的检查：本工作簿结构受保护时提示并返回 w10013，否则为 null。 */
    public Object checkTarget(Object range, Object at, AuthorInfo[] sheets, Object data, boolean move, int flags, boolean show) {
        if (isStructureLocked()) {
            if (show) {
                emo.system.MessageBox.show("w10013");
            }
            return "w10013";
        }
        return null;
    }

    /** 工作表标签是否挤在一起（只显示部分标签）：本程序的标签条显示全部标签。 */
    public boolean isCompressed() {
        return false;
    }

    /** 是否在用户（表单）方式中：本程序的工作簿总是在编辑方式中。 */
    public boolean isUserMode() {
        return false;
    }

    /** 工作簿的结构是否受保护（保护工作簿的结构位）。 */
    public boolean isStructureLocked() {
        int[] flags = (int[]) getAttribute(0, 1, 11);
        return flags != null && (flags[0] & 1) != 0;
    }

    /** 拖动时跟着指针的反馈：本工作簿窗口的工作表视图的反馈。 */
    public app.sheet.bar.drag.DragFeedback getDragWindow() {
        return app.sheet.view.AppContext2.of(getWindow()).getDragFeedback();
    }

    /** 显示本工作簿的文档（同 getDocument）。 */
    public emo.doors.Document2 getBinder() {
        return getDocument();
    }

    // ---- 表格的数据表（文字文档的工作簿 engine.data.sheet.TableBook 的工作表是文档各表格的数据表）

    /** 编号为 id 的工作表，没有时为 null。 */
    public AuthorInfo getTable(int id) {
        for (int i = 0; i < getSheetCount(); i++) {
            if (getSheet(i).getId() == id) {
                return getSheet(i);
            }
        }
        return null;
    }

    public AuthorInfo getTableSheet(int id) {
        return getTable(id);
    }

    /** 第 index 张工作表，没有时为 null。 */
    public AuthorInfo getTableModel(int index) {
        return index >= 0 && index < getSheetCount() ? getSheet(index) : null;
    }

    private engine.data.sheet.LibrarySet library;

    /** 单元格属性库。 */
    public synchronized engine.data.sheet.LibrarySet getLibrarySet() {
        if (library == null) {
            library = new engine.data.sheet.LibrarySet();
        }
        return library;
    }

    public engine.data.sheet.LibrarySet getCellLibrary() {
        return getLibrarySet();
    }

    // ---- 图表向导用的：按名称找工作表，图表工作表，工作簿的图表记录（emo.doors.BookBinder）

    /** 名为 name 的工作表，没有时为 null。 */
    public AuthorInfo getSheet(String name) { for (AuthorInfo s : sheets) if (s.getName().equals(name)) return s; return null; }
    public AuthorInfo getSheetByName(String name) { return getSheet(name); }
    public AuthorInfo getSheetById(int id) { return id >= 0 && id < sheets.size() ? sheets.get(id) : null; }
    public Workbook2 getWorkbook() { return this; }
    public Workbook2 getOwnerBook() { return this; }
    public Workbook2 getStorage() { return this; }
    /** 宏记录（SeriesReference 用它解析公式）。 */
    public Workbook2 getEnvironment() { return this; }
    public boolean isMacroRecording() { return getContext().isRecording(); }
    public boolean isRecordingMacro() { return isMacroRecording(); }
    public emo.doors.BookBinder getDocumentTable() { return emo.doors.BookBinder.of(this); }
    public String getLocaleName() { return getName(); }
    public int getBookId() { return getBookIndex(); }
    public int getActiveBookId() { return getBookIndex(); }
    /** 本程序的工作簿不嵌在别的文档中，也没有上级工作簿。 */
    public boolean isEmbedded() { return false; }
    public boolean hasParentBook() { return false; }
    public Workbook2 getHost() { return this; }
    public Workbook2 getParentBook() { return this; }
    public int getViewState() { return getActiveSheetIndex(); }
    /** 工作表 sheet（图表工作表）的图表，单元格 (row, col) 中的图表。 */
    public core.sheet.object.ObjectData getChart(int sheet) { return getDocumentTable().getChart(sheet); }
    public void putChart(int sheet, Object chart) { getDocumentTable().putChart(sheet, chart); }
    public void updateChart(int sheet, Object chart) { putChart(sheet, chart); }
    public Object findCellObject(int sheet, int row, int col) { return getDocumentTable().getCellChart(sheet, row, col); }
    /** 新的图表工作表（还没有放进工作簿）。 */
    public AuthorInfo createChartSheet(AuthorInfo near) { AuthorInfo s = new AuthorInfo(this, ""); s.setProperty(AuthorInfo.CHART_SHEET, Boolean.TRUE); return s; }
    /** 把工作表 sheet 以名称 name 加在末尾。 */
    public void addSheet(AuthorInfo sheet, String name) { sheet.setName(name); sheets.add(sheet); }
    public void removeSheets(int[] ids) { for (int i = ids.length - 1; i >= 0; i--) removeSheet(getSheetById(ids[i])); }
    /** 选定（激活）工作表：本程序只选定当前工作表。 */
    public void setSelectedSheets(AuthorInfo[] s) { setActiveSheet(indexOf(s[0])); }
    public void activateSheets(int[] ids) { setActiveSheet(ids[0]); }
    public void selectSheets(int[] indexes, long flags) { setActiveSheet(indexes[0]); refresh(); }
    public void select(int[] indexes, long flags) { selectSheets(indexes, flags); }
    public void repaintSheets(int[] indexes, long flags) { refresh(); }
    public int[] getSelectedSheetIndexes() { return new int[] {getActiveSheetIndex()}; }
    /** 选定工作表 sheet 的区域。 */
    public void selectRange(Workbook2 book, AuthorInfo sheet, int r1, int c1, int r2, int c2) { setActiveSheet(indexOf(sheet)); sheet.setSelection(new emo.doors.CellRange(r1, c1, r2, c2)); }
    /** 区域 range 能否改动：工作表受保护时为不能改的原因（消息号），否则为 null。 */
    public Object checkEdit(AuthorInfo sheet, emo.doors.CellRange range, int kind) { return sheet != null && sheet.isProtected() ? "w11393" : null; }

    /** 列表的改动（app.format.menu 的创建列表、调整列表大小、应用表样式）：{名称, 改动}，记入撤销记录。 */
    public static final int LIST_EDIT = 904;
    /** 工作簿中的列表（g.border.style.MergeInfo）。 */
    private java.util.Vector<Object> elements = new java.util.Vector<Object>();
    public java.util.Vector getElements() { return new java.util.Vector<Object>(elements); }
    public void setElements(java.util.Vector list) { elements = new java.util.Vector<Object>(list); }
    /** 工作簿本身（其列表的改动的所有者）；getSheetList 为工作表的列表（getSheetAt）。 */
    public Workbook2 getStore() { return this; }
    public Workbook2 getSheetList() { return this; }
    /** 正在编辑共享工作簿的各表（不共享时没有）。 */
    public java.util.Vector<AuthorInfo> getAuthors() { return isShared() ? getSheets() : new java.util.Vector<AuthorInfo>(); }
    /** 工作簿的模型（数据透视表字段列表用）：它本身；getInfos 为各工作表。 */
    public Workbook2 getModel() { return this; }
    public AuthorInfo[] getInfos() { return getSheets().toArray(new AuthorInfo[0]); }
    /** All sheets, in order (the same as getSheets: this program has no hidden kinds of sheet). */
    public java.util.Vector<AuthorInfo> getAllSheets() { return getSheets(); }
    /** The program that holds the workbook (its open documents: getDocumentManager). */
    public emo.system.AppContext2 getMainControl() { return getApp(); }
    /** Sheet number index. */
    public AuthorInfo getModelAt(int index) { return getSheet(index); }
}
