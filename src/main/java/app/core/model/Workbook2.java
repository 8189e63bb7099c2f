package app.core.model;

import app.model.NameTable;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作簿：按顺序排列的工作表。
 */
public class Workbook2 implements app.model.workbook.Book
{
    private final List<AuthorInfo> sheets = new ArrayList<AuthorInfo>();

    private String name;

    /** 工作簿中对象（图片、媒体）的名称。 */
    private final NameTable names = new NameTable();

    private int active;

    public Workbook2(String name)
    {
        this.name = name;
    }

    public String getName()
    {
        return name;
    }

    /**
     * 在末尾添加一张名为 name 的工作表。
     */
    public AuthorInfo addSheet(String name)
    {
        AuthorInfo sheet = new AuthorInfo(this, name);
        sheets.add(sheet);
        return sheet;
    }

    public int getSheetCount()
    {
        return sheets.size();
    }

    public AuthorInfo getSheet(int index)
    {
        return sheets.get(index);
    }

    public int indexOf(AuthorInfo sheet)
    {
        return sheets.indexOf(sheet);
    }

    public NameTable getNameTable()
    {
        return names;
    }

    /**
     * 当前工作表。
     */
    public AuthorInfo getActiveSheet()
    {
        return sheets.get(active);
    }

    public void setActiveSheet(int index)
    {
        active = index;
    }

    /**
     * 把对话框的结果（命令号 code、子命令号 sub、数据 data）用到工作簿上，返回命令的应答。
     */
    public Object apply(int code, int sub, Object data)
    {
        switch (code)
        {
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
            case SET_CELLS: // 写单元格：{工作表, 行, 列, 值} 重复若干组
                return setCells((Object[]) data);
            case 920: case 921: case 922: case 923: case 924: case 925: case 926: // 电子表格引擎的命令（EngineCommands）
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

    public Object getAttribute(int type, int group, int id)
    {
        return attributes.get(type + "," + group + "," + id);
    }

    public void setAttribute(int type, int group, int id, Object value)
    {
        attributes.put(type + "," + group + "," + id, value);
    }

    /**
     * 保护工作簿：flags[0] 为结构和窗口位，flags[1] 记下密码 password 的散列。
     */
    public void setProtection(int[] flags, String password)
    {
        flags[1] = BookProtection.hashPassword(password);
        setAttribute(0, 1, 11, flags);
    }

    /**
     * password 是否是工作簿保护的密码（没有保护时任何密码都对）。
     */
    public boolean checkPassword(String password)
    {
        int[] flags = (int[]) getAttribute(0, 1, 11);
        return flags == null || flags[1] == BookProtection.hashPassword(password);
    }

    public BookProtection getSecurity()
    {
        return security;
    }

    public BookProtection getSharing()
    {
        return security;
    }

    public Object getModule(int id)
    {
        return modules.get(id);
    }

    public AuthorInfo getAuthorInfo()
    {
        return getActiveSheet();
    }

    public AuthorInfo getSheet()
    {
        return getActiveSheet();
    }

    /**
     * 所有工作表，按顺序。
     */
    public java.util.Vector<AuthorInfo> getSheets()
    {
        return new java.util.Vector<AuthorInfo>(sheets);
    }

    /**
     * 引用是否用 R1C1 样式：本程序用 A1 样式。
     */
    public boolean isR1C1()
    {
        return false;
    }

    public emo.system.AppContext2 getApp()
    {
        return emo.system.AppContext2.getInstance(null);
    }

    public BookApplication getApplication()
    {
        return new BookApplication(this);
    }

    /**
     * 显示本工作簿的窗口，没有时为 null。
     */
    public emo.system.FocusPanel getWindow()
    {
        emo.system.MainFrame frame = getApp().getMainFrame();
        for (emo.system.FocusPanel window : frame == null ? new emo.system.FocusPanel[0] : frame.getDocumentWindows())
        {
            if (window.document == this)
            {
                return window;
            }
        }
        return null;
    }

    /**
     * 本工作簿在打开的工作簿中的序号。
     */
    public int getBookIndex()
    {
        int index = 0;
        emo.system.MainFrame frame = getApp().getMainFrame();
        for (emo.system.FocusPanel window : frame == null ? new emo.system.FocusPanel[0] : frame.getDocumentWindows())
        {
            if (window.document == this)
            {
                return index;
            }
            index += window.type == emo.system.FocusPanel.SHEET ? 1 : 0;
        }
        return -1;
    }

    /**
     * 重画本工作簿的窗口。
     */
    public void refresh()
    {
        if (getWindow() != null)
        {
            getWindow().refresh();
        }
    }

    /** 写单元格的命令号（查阅向导、条件求和向导、单变量求解等）。 */
    public static final int SET_CELLS = 910;

    /**
     * 按 {工作表, 行, 列, 值} 一组一组写单元格（值为 = 开头的文字时是公式），返回写入的单元格数。
     */
    private Object setCells(Object[] data)
    {
        for (int i = 0; i + 3 < data.length; i += 4)
        {
            ((AuthorInfo) data[i]).setCellValue((Integer) data[i + 1], (Integer) data[i + 2], data[i + 3]);
        }
        return data.length / 4;
    }

    /**
     * 视图状态（选项对话框“高级”页），属性 (2,0,id)：0 网格线、1 行列标题、2 零值、3 公式、4 分页符，
     * 值 0 显示、1 不显示（公式和分页符缺省不显示）；5 网格线颜色（null 为自动）、6 工作表标签是否显示、
     * 7 改动标志、8 分页预览。
     */
    public int getViewState(int id)
    {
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
    public void setChangeFlag(long flag)
    {
        Object flags = getAttribute(2, 0, 7);
        setAttribute(2, 0, 7, (flags instanceof Long ? (Long) flags : 0L) | flag);
    }

    public Workbook2 getBook()
    {
        return this;
    }

    /** 工作簿的结构或窗口是否受保护。 */
    public boolean isProtected()
    {
        int[] flags = (int[]) getAttribute(0, 1, 11);
        return flags != null && flags[0] != 0;
    }

    /** 是否共享，是否以追踪修订方式共享。 */
    private boolean shared, tracking;

    /**
     * 显示本工作簿的文档。
     */
    public emo.doors.Document2 getDocument()
    {
        return emo.doors.Document2.of(getWindow(), "");
    }

    /**
     * 工作簿是否受保护（结构或窗口）。
     */
    public boolean isLocked()
    {
        return getAttribute(0, 1, 11) != null;
    }

    public boolean isShared()
    {
        return shared;
    }

    public void markShared()
    {
        shared = true;
    }

    public boolean isTrackingChanges()
    {
        return tracking;
    }

    public void setTrackingChanges(boolean tracking)
    {
        this.tracking = tracking;
    }

    /**
     * 在当前工作表选定的区域插入单元格：2 整行，4 整列，6 下移，8 右移。
     */
    public void insertCells(int type)
    {
        shiftCells(type);
    }

    /**
     * 删除当前工作表选定的单元格：3 整行，5 整列，7 上移，9 左移。
     */
    public void deleteCells(int type)
    {
        shiftCells(type);
    }

    private void shiftCells(int type)
    {
        AuthorInfo sheet = getActiveSheet();
        if (!sheet.getSelections().isEmpty())
        {
            emo.doors.CellRange r = (emo.doors.CellRange) sheet.getSelections().get(0);
            if (!app.sheet.edit.EngineCommands.shiftCells(sheet, r, type, true))
            {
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
    public boolean isShiftDisabled()
    {
        java.util.Vector<Object> sel = getActiveSheet().getSelections();
        emo.doors.CellRange r = sel.isEmpty() ? null : (emo.doors.CellRange) sel.get(0);
        return r != null && (r.getStartRow() == 0 && r.getEndRow() == CellShift.ROWS - 1
            || r.getStartCol() == 0 && r.getEndCol() == CellShift.COLS - 1);
    }

    private final emo.ss1.style.StyleTable styles = new emo.ss1.style.StyleTable();

    /**
     * 工作簿的单元格样式表。
     */
    public emo.ss1.style.StyleTable getStyles()
    {
        return styles;
    }

    /** 程序的主控。 */
    public emo.system.AppControl getControl()
    {
        return getApp().getMainControl();
    }

    /** 活动单元格（当前工作表选定区域的左上角）的行。 */
    public int getActiveRow()
    {
        java.util.Vector<Object> s = getActiveSheet().getSelections();
        return s.isEmpty() ? 0 : ((emo.doors.CellRange) s.get(0)).getStartRow();
    }

    /** 活动单元格的列。 */
    public int getActiveColumn()
    {
        java.util.Vector<Object> s = getActiveSheet().getSelections();
        return s.isEmpty() ? 0 : ((emo.doors.CellRange) s.get(0)).getStartCol();
    }

    public int getActiveSheetIndex()
    {
        return indexOf(getActiveSheet());
    }

    /** 工作簿命令的监听者，没有时为 null。 */
    public CommandListener commandListener;

    /** 工作簿的选项标志（108、109 为定义了名称）。 */
    private final java.util.BitSet flags = new java.util.BitSet();

    /**
     * 工作簿中定义的名称。
     */
    public java.util.Vector<app.doc.book.NameEntry> getEntries()
    {
        return app.sheet.model.names.NameService.forContext(this).getEntries();
    }

    public AuthorInfo getSheetAt(int index)
    {
        return getSheet(index);
    }

    public AuthorInfo getSheetAt(AuthorInfo sheet)
    {
        return sheet;
    }

    /**
     * 工作簿的选项（setFlag/getFlag）。
     */
    public Workbook2 getOptions()
    {
        return this;
    }

    public void setFlag(int id, boolean on)
    {
        flags.set(id, on);
    }

    /**
     * 各工作表的名称，按顺序。
     */
    public String[] getSheetNames()
    {
        String[] names = new String[sheets.size()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = sheets.get(i).getName();
        }
        return names;
    }

    /** 程序。 */
    public emo.system.AppContext2 getAppContext()
    {
        return getApp();
    }

    /** 工作簿读自的文件（如邮件合并的文本数据源），没有时为 null。 */
    private java.io.File file;

    public java.io.File getFile()
    {
        return file;
    }

    public void setFile(java.io.File file)
    {
        this.file = file;
    }

    /** 单元格样式表（同 getStyles）。 */
    public emo.ss1.style.StyleTable getStyleTable()
    {
        return styles;
    }

    /** 显示本工作簿的视图：它的窗口，没有时为 null。 */
    public emo.system.FocusPanel getView()
    {
        return getWindow();
    }

    /** 工作表的缺省样式序号：0，样式表的缺省样式。 */
    public int getDefaultStyleIndex()
    {
        return 0;
    }

    /** 工作簿的控制器，按模块编号（19 修订，ReviewController）；没有时新建。 */
    public Object getController(int id)
    {
        return modules.computeIfAbsent(id, k -> k == 19 ? new app.sheet.edit.ReviewController(this) : null);
    }

    /** 文档 doc 是否用 1904 年日期系统（选项对话框“重新计算”页）。 */
    public boolean isOptionSet(emo.doors.Document2 doc)
    {
        return getApp().getSettings().isDate1904(doc);
    }
}
