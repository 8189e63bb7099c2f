package app.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 工作表：名称和按行列存放的单元格值（行列从 0 起）。
 */
public class AuthorInfo extends emo.ss1.SheetModel implements emo.ss1.Sheet, app.model.workbook.Sheet {
    private final Workbook2 book;

    private final Map<Long, Object> cells = new HashMap<Long, Object>();

    private String name;

    private long flags;

    /** 属性类型：工作簿的名称表。 */
    public static final int NAME_TABLE = 1;

    public AuthorInfo(Workbook2 book, String name) {
        super(book);
        this.book = book;
        this.name = name;
    }

    public Workbook2 getBook() {
        return book;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getCellValue(int row, int col) {
        return cells.get(key(row, col));
    }

    /**
     * 设置单元格的值；null 清除单元格，以 = 开头的文字存为公式单元格；然后重算工作簿。
     */
    public void setCellValue(int row, int col, Object value) {
        if (value instanceof String && ((String) value).length() > 1 && ((String) value).startsWith("=")) {
            value = new app.model.sheet.FormulaCell(this, (String) value);
        }
        if (value == null) {
            cells.remove(key(row, col));
        } else {
            cells.put(key(row, col), value);
        }
        app.spreadsheet.engine.calc.Formula.recalculate(book);
    }

    private static long key(int row, int col) {
        return ((long) row << 32) | (col & 0xffffffffL);
    }

    /**
     * 编号：工作表在工作簿中的序号。
     */
    public int getId() {
        return getSheetIndex();
    }

    /**
     * 放对象的容器：工作表就是它自己的容器。
     */
    public AuthorInfo getContainer() {
        return this;
    }

    public Workbook2 getDocument() {
        return book;
    }

    public int getSheetIndex() {
        return book.indexOf(this);
    }

    /**
     * 存放对象名称的属性的类型：1，工作簿的名称表。
     */
    public int getAttributeType() {
        return NAME_TABLE;
    }

    public int getAttributeIndex() {
        return book.indexOf(this);
    }

    /**
     * 类型为 type 的属性：NAME_TABLE 为工作簿的名称表，其他类型没有。
     */
    public Object getAttribute(int type, int index) {
        return type == NAME_TABLE ? book.getNameTable() : null;
    }

    /**
     * 加上状态位（位 22 表示名称改过）。
     */
    public void addFlags(long bits) {
        flags |= bits;
    }

    public long getFlags() {
        return flags;
    }

    /**
     * 所有非空单元格：键的高 32 位为行、低 32 位为列。
     */
    public Map<Long, Object> getCells() {
        return cells;
    }

    /** 工作表的属性，按类型：0 为工作表保护（SheetProtection）。 */
    private final Map<Integer, Object> properties = new HashMap<Integer, Object>();

    /** 选定的单元格区域（emo.doors.CellRange），第一项为活动单元格所在的区域。 */
    private final java.util.Vector<Object> selections = new java.util.Vector<Object>();

    public Object getProperty(int type) {
        return properties.get(type);
    }

    public Object getProtection(int type) {
        return getProperty(type);
    }

    public void setProperty(int type, Object value) {
        properties.put(type, value);
    }

    /**
     * 工作表是否受保护。
     */
    public boolean isProtected() {
        Object p = getProperty(0);
        return p instanceof app.sheet.security.SheetProtection && ((app.sheet.security.SheetProtection) p).isProtected();
    }

    /**
     * 保护时允许用户进行的操作（SheetProtection.OPTION_FLAGS 的位），没有保护过时为选定单元格两项。
     */
    public int getProtectFlags() {
        Object p = getProperty(0);
        return p instanceof app.sheet.security.SheetProtection ? ((app.sheet.security.SheetProtection) p).getFlags()
            : app.sheet.security.SheetProtection.OPTION_FLAGS[0] | app.sheet.security.SheetProtection.OPTION_FLAGS[1];
    }

    public Workbook2 getParent() {
        return book;
    }

    public Workbook2 getWorkbook() {
        return book;
    }

    public int getIndex() {
        return getSheetIndex();
    }

    /**
     * 单元格 (row, col)，空单元格为 null：公式单元格就是它本身，其他值包成单元格。
     */
    public app.common.model.Cell getCell(int row, int col) {
        Object value = getCellValue(row, col);
        return value == null ? null : value instanceof app.common.model.Cell ? (app.common.model.Cell) value : () -> value;
    }

    /**
     * 选定的区域（CellRange）。
     */
    public java.util.Vector<Object> getSelections() {
        return selections;
    }

    /**
     * 选定区域 range（视图的选择）。
     */
    public void setSelection(emo.doors.CellRange range) {
        selections.clear();
        selections.add(range);
    }

    public boolean isRangeSelected() {
        return !selections.isEmpty();
    }

    /**
     * 选定的是否是表格对象：本工作表不含表格对象。
     */
    public boolean isTableSelected() {
        return false;
    }

    /**
     * 工作表是否从右到左排列：本程序的工作表总是从左到右。
     */
    public boolean isRightToLeft() {
        return false;
    }

    /** 当前的选定区域（emo.doors.CellRange），同 getSelections。 */
    public java.util.Vector<Object> getSelectedRanges() {
        return getSelections();
    }

    /**
     * 单元格 (row, col) 的属性，空单元格为 null。
     */
    public core.cell.CellAttribute getCellAttribute(int row, int col) {
        Object value = getCellValue(row, col);
        return value == null ? null : new core.cell.CellAttribute(value);
    }

    /**
     * 是否选定了图表：本程序的工作表上没有图表。
     */
    public boolean hasSelectedChart() {
        return false;
    }

    /**
     * 记下工作表的状态改变了（状态位 bits）。
     */
    public void updateState(long bits) {
        addFlags(bits);
    }

    /**
     * 挂在工作表上的功能（4 条件格式，6 数据有效性），与属性同表。
     */
    public Object getFeature(int id) {
        return getProperty(id);
    }

    public void setFeature(int id, Object feature) {
        setProperty(id, feature);
    }

    /**
     * 能否把数据导出到新工作表：工作簿的结构未受保护时可以。
     */
    public boolean isExportAllowed() {
        return !book.isLocked();
    }

    public Workbook2 getOwner() {
        return book;
    }

    /**
     * 工作表上的一类区域（app.sheet.region.CellRegion）：类型 0 为列表/表格区域；没有时为 null。记在属性 100 + type 中。
     */
    public Object getRegion(int type) {
        return getProperty(100 + type);
    }

    /**
     * 工作表改变后通知视图：重画工作簿的窗口（what 为改变的种类位）。
     */
    public void fireChange(long what) {
        book.refresh();
    }

    /**
     * 工作表是否锁定（受保护）。
     */
    public boolean isLocked() {
        return isProtected();
    }

    /** 所在工作簿的名称。 */
    public String getBookName() {
        return book.getName();
    }

    public String getSheetName() {
        return name;
    }

    /** 工作簿中序号为 index 的工作表。 */
    public AuthorInfo getSheetAt(int index) {
        return book.getSheet(index);
    }

    /** 把单元格 (row, col) 设为文字 text（按文字存，不当作公式）；空文字清除单元格。 */
    public void setCellText(int row, int col, String text) {
        if (text == null || text.isEmpty()) {
            cells.remove(key(row, col));
        } else {
            cells.put(key(row, col), text);
        }
        app.spreadsheet.engine.calc.Formula.recalculate(book);
    }

    /** 单元格是否被合并单元格盖住；本程序的工作表没有合并单元格。 */
    public boolean isCovered(int row, int col) {
        return false;
    }

    /** 自动筛选；本程序的工作表没有自动筛选，为 null。 */
    public Object getFilter() {
        return null;
    }

    /** 行是否隐藏；本程序的工作表不隐藏行。 */
    public boolean isRowHidden(int row) {
        return false;
    }

    /** 工作表的保护状态（isProtected、getProtectionFlags）：就是工作表本身。 */
    public AuthorInfo getProtection() {
        return this;
    }

    /** 同 getProtectFlags。 */
    public int getProtectionFlags() {
        return getProtectFlags();
    }

    /** 标题：工作表的名称（导出为新表时的缺省表名）。 */
    public String getTitle() {
        return getName();
    }

    /** 选定的区域（同 getSelections）。 */
    public java.util.Vector<Object> getSelection() { return selections; }
    public java.util.Vector<Object> getRanges() { return new java.util.Vector<Object>(selections); }

    /** 选定 ranges 中的区域（CellRange）。 */
    public void setRanges(java.util.Vector<?> ranges) {
        selections.clear();
        selections.addAll(ranges);
    }

    /** 工作表是否显示：本程序不隐藏工作表。 */
    public boolean isVisible() { return true; }
    public void markModified(long bits) { addFlags(bits); }

    /** 工作表的值表（213 为数组公式的区域），没有时新建。 */
    private emo.doors.ChartDocument attributes;

    public emo.doors.ChartDocument getAttributes() {
        if (attributes == null) {
            attributes = new emo.doors.ChartDocument(null);
        }
        return attributes;
    }

    /** 工作表的版面（getLayout().update() 重算行高）。 */
    public app.sheet.view.control.SheetView getView() {
        return new app.sheet.view.control.SheetView(this);
    }

    /** 窗口的标志（0x2000 受保护时仍可以编辑图形）：本程序的工作表没有设这一标志。 */
    public int getWindowFlags() {
        return 0;
    }

    /** 记下改动（标志位 bits，如 1 << 24 内容改变）。 */
    public void addChangeFlags(long bits) {
        addFlags(bits);
    }

    // ---- 表格的数据表（文字文档中表格的数据表 engine.data.sheet.TableSheet 是它的子类）

    /** 列 col 的属性 key（16263 列宽，缇）；工作表的列没有设这些属性，为 Integer.MAX_VALUE。 */
    public int getColumnAttr(int col, int key) {
        return Integer.MAX_VALUE;
    }

    /**
     * 行 row 的属性 key：16260 行高（缇，没有手动设定时为 Integer.MAX_VALUE），16269 行高是否固定（1），
     * 16261 能否跨页断开（1），16262 是否为标题行（0）。
     */
    public int getRowAttr(int row, int key) {
        switch (key) {
            case 16260:
                return hasCustomRowHeight(row) ? getRowHeight(row) * 15 : Integer.MAX_VALUE;
            case 16269:
                return hasCustomRowHeight(row) ? 1 : 0;
            case 16261:
                return 1;
            default:
                return 0;
        }
    }

    /** 合并的单元格区域（emo.doors.MergeRegion，不带区域属性），没有时为 null。 */
    public java.util.Vector getMergeRegions() {
        java.util.Vector ranges = getMergedRanges();
        if (ranges == null) {
            return null;
        }
        java.util.Vector<emo.doors.MergeRegion> regions = new java.util.Vector<emo.doors.MergeRegion>();
        for (Object o : ranges) {
            emo.doors.CellRange r = (emo.doors.CellRange) o;
            regions.add(new emo.doors.MergeRegion(r.getStartRow(), r.getStartCol(), r.getEndRow(), r.getEndCol(), -1));
        }
        return regions;
    }

    /** 整张表的属性在单元格属性库中的序号：工作表的样式序号。 */
    public int getTableAttrIndex() {
        return getSheetStyleIndex();
    }

    /** 工作表的值表（同 getAttributes）。 */
    public emo.doors.ChartDocument getSheet() {
        return getAttributes();
    }

    // ---- 图表（图表向导）用的：工作表上的图表、图形，活动单元格，视图

    /** 工作表上的图表所在的图表文档（工作簿的各表共用）。 */
    public emo.doors.ChartDocument getChartDocument() { return getFrame().document; }
    /** 工作簿的图表记录（图表文档，按表、按单元格记下的图表）。 */
    public emo.doors.BookBinder getFrame() { return emo.doors.BookBinder.of(book); }
    public emo.doors.BookBinder getBinder() { return getFrame(); }
    /** 工作表上的图形（图表）。 */
    public app.draw.shape.DrawingMediator getDrawingLayer() { return app.draw.shape.DrawingMediator.of(this); }
    public app.draw.shape.DrawingMediator getDrawingModel() { return getDrawingLayer(); }
    public app.draw.shape.DrawingMediator getObjectContainer() { return getDrawingLayer(); }
    /** 活动单元格（选定区域的左上角）。 */
    public int getActiveRow() { return selections.isEmpty() ? 0 : ((emo.doors.CellRange) selections.get(0)).getStartRow(); }
    public int getActiveColumn() { return selections.isEmpty() ? 0 : ((emo.doors.CellRange) selections.get(0)).getStartCol(); }
    public int getRow() { return getActiveRow(); }
    public int getColumn() { return getActiveColumn(); }
    /** 图表的数据区域：选定的区域。 */
    public java.util.Vector<Object> getDataRanges() { return getSelections(); }
    public int getSheetId() { return getId(); }
    public AuthorInfo getMainSheet() { return this; }
    public Workbook2 getParentWorkbook() { return book; }
    public Workbook2 getMainControl() { return book; }
    public Workbook2 getDocumentInfo() { return book; }
    public boolean isActive() { return book.getActiveSheet() == this; }
    public void repaint() { book.refresh(); }
    public void refreshRow(int row, boolean all, Object range) { book.refresh(); }
    /** 合并的区域（CellRange）。 */
    public java.util.Vector getMergedRanges() { Object m = getExtension(2); return m == null ? new java.util.Vector<Object>() : ((app.sheet.edit.MergeRegions) m).getRegions(); }
    /** 图表工作表（只放一个图表的工作表）的标志所在的属性。 */
    public static final int CHART_SHEET = 301;
    public boolean isChartSheet() { return getProperty(CHART_SHEET) != null; }
    /** 工作表的种类：0 工作表，1 图表工作表。 */
    public int getSheetKind() { return isChartSheet() ? 1 : 0; }
    /** 图表工作表的图表，没有时为 null。 */
    public core.chart.data.ChartObjectData getSheetChart() { return (core.chart.data.ChartObjectData) getFrame().getChart(getId()); }
    public app.sheet.state.ChartState getChartState() { return isChartSheet() && getSheetChart() != null ? new app.sheet.state.ChartState(getSheetChart().getController()) : null; }
    /** 单元格 (row, col) 中的图表，没有时为 null。 */
    public Object getCellObject(int row, int col) { return getFrame().getCellChart(getId(), row, col); }
    public core.chart.data.ChartObjectData getCellData(int row, int col) { return (core.chart.data.ChartObjectData) getCellObject(row, col); }
    public void setCellObject(int row, int col, Object chart) { getFrame().putCellChart(getId(), row, col, chart); }
    public void setCellChart(int row, int col, Object chart) { setCellObject(row, col, chart); }
    /** 单元格 (row, col)，空单元格为没有值的单元格。 */
    public app.common.model.Cell getCellAt(int row, int col) { app.common.model.Cell c = getCell(row, col); return c != null ? c : () -> null; }
    /** 工作表标签的颜色（属性 302），没有设过时为 null。 */
    public java.awt.Color getColor() { return (java.awt.Color) getProperty(302); }
    /** 工作表视图的宽（像素）。 */
    public int getViewWidth() { return book.getWindow() == null ? 0 : book.getWindow().getView().getWidth(); }
    /** 列 col 的宽（像素）。 */
    public int getColumnWidth(int col) { return book.getWindow() == null ? 0 : ((javax.swing.JTable) book.getWindow().getView()).getColumnModel().getColumn(col).getWidth(); }
    public void setColumnWidth(int col, int width, boolean undo, Object edit) { if (book.getWindow() != null) ((javax.swing.JTable) book.getWindow().getView()).getColumnModel().getColumn(col).setPreferredWidth(width); }
    /** 让区域 r（像素）在视图中看得见。 */
    public void setVisibleArea(java.awt.Rectangle r) { if (book.getWindow() != null) ((javax.swing.JComponent) book.getWindow().getView()).scrollRectToVisible(r); }
    /** 打印第 page 页的顺序（属性 303，如 4 先列后行），没有设过时为 0（先行后列）。 */
    public int getPrintOrder(int page) { return getProperty(303) instanceof Integer ? (Integer) getProperty(303) : 0; }
    /** 图表数据的格式来源：工作表本身、它的格式表、版面。 */
    public AuthorInfo getSource() { return this; }
    public emo.ss1.style.StyleTable getFormat() { return book.getStyles(); }
    public app.sheet.view.control.SheetView getLayout() { return getView(); }

    /** 选定的区域（CellRange），同 getSelections；getRangeArray 为数组，没有选定时为 null。 */
    public java.util.Vector<Object> getRangeList() { return getSelections(); }
    public emo.doors.CellRange[] getRangeArray() { return selections.isEmpty() ? null : selections.toArray(new emo.doors.CellRange[0]); }
    /** 活动单元格的行、列（数据透视表字段列表用）。 */
    public int getRowIndex() { return getActiveRow(); }
    public int getColumnIndex() { return getActiveColumn(); }
    /** 作为数据源是否只读：工作表受保护时。 */
    public boolean isReadOnly() { return isProtected(); }

    // ---- formula entries (app.model.data.CellEntry, moved by app.sheet.edit.RangeMover), numbered by their place in the list

    private final java.util.List<app.model.data.CellEntry> entries = new java.util.ArrayList<app.model.data.CellEntry>();

    /** The formula entries of the sheet (null where none). */
    public app.model.data.CellEntry[] getEntries() {
        return entries.toArray(new app.model.data.CellEntry[0]);
    }

    /**
     * Gives each formula cell without an entry of its own (new, copied, or its formula changed since) an
     * entry for itself, anchored at its cell: done before cells move, so that the move reaches them.
     */
    public void linkFormulas() {
        for (Map.Entry<Long, Object> e : cells.entrySet()) {
            if (e.getValue() != null && e.getValue().getClass() == app.model.sheet.FormulaCell.class) {
                app.model.sheet.FormulaCell cell = (app.model.sheet.FormulaCell) e.getValue();
                int row = (int) (e.getKey() >> 32), col = (int) (long) e.getKey();
                app.model.data.CellEntry entry = cell.getKind() == 1 ? getLink(cell.getEntryId()) : null;
                if (entry == null || entry.getAnchorRow() != row || entry.getAnchorColumn() != col || !entry.getFormula().getFormula().equals(cell.getFormula())) {
                    entry = new app.sheet.edit.move.MoveCellData(this, row, col, row, col, row, col, new app.model.sheet.FormulaCell(this, cell.getFormula()));
                    entry.setId(addEntry(entry));
                    cell.setEntryId(entry.getId());
                }
            }
        }
    }

    /** Adds an entry; returns its id. */
    public int addEntry(app.model.data.CellEntry entry) {
        entries.add(entry);
        return entries.size() - 1;
    }

    /** The entry with the id, null for none. */
    public app.model.data.CellEntry getLink(int id) {
        return id >= 0 && id < entries.size() ? entries.get(id) : null;
    }

    public void updateEntry(int id, app.model.data.CellEntry entry) {
        entries.set(id, entry);
    }

    /** Puts the cell value as it is (null clears the cell), without recalculating. */
    public void setCell(int row, int col, Object value) {
        if (value == null) {
            cells.remove(key(row, col));
        } else {
            cells.put(key(row, col), value);
        }
    }
}
