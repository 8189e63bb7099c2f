package app.property.table;

import app.editor.toolbar.DocSession;

import engine.model.table.cell.TableModelCell;
import engine.text.element.table.CellStyle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 表格属性对话框的数据：读入时为选区所在的表格，以及选定的行、列和单元格的属性（见 DocumentCore 的 TableFormats）；
 * 对话框改过的属性带“已改”标记，交给文档（命令 0x40）时只用这些。长度以磅计，列和单元格的宽度在单位为百分比时以 % 计。
 * 选定的各行、各列或各单元格的值不一致时方式为 1，复选框的状态为 1（0 否，2 是），垂直对齐为 -1。
 */
public class TableAttributes {
    private final Map<String, Object> values = new HashMap<String, Object>();

    private final Set<String> changed = new HashSet<String>();

    private final DocSession session;

    private final TableModelCell table;

    /** 选定的单元格块：{首行, 末行, 首列, 末列}，行、列从 0 起。 */
    private final int[] block;

    public TableAttributes(DocSession session, TableModelCell table, int[] block) {
        this.session = session;
        this.table = table;
        this.block = block;
    }

    public int[] getBlock() { return block; }
    public Object get(String key) { return values.get(key); }
    public void put(String key, Object value) { values.put(key, value); }
    /** 对话框改过属性 key。 */
    public boolean isChanged(String key) { return changed.contains(key); }
    private void mark(String key, boolean on) { if (on) changed.add(key); else changed.remove(key); }
    private int i(String key) { Object v = values.get(key); return v instanceof Number ? ((Number) v).intValue() : 0; }
    private float f(String key) { Object v = values.get(key); return v instanceof Number ? ((Number) v).floatValue() : 0; }

    public DocSession getSession() { return session; }
    public TableModelCell getTableModel() { return table; }
    public CellStyle getCellStyle() { return table.getCellStyle(); }
    /** 表格的列数。 */
    public int getSheetIndex() { return i("columns"); }

    public int getWidthMode() { return i("widthMode"); }
    public float getWidth() { return f("width"); }
    public void setWidth(float v) { put("width", v); }
    public void setWidthChanged(boolean b) { mark("width", b); }
    public boolean isWidthPercent() { return Boolean.TRUE.equals(values.get("widthPercent")); }
    public void setWidthPercent(boolean b) { put("widthPercent", b); }
    public void setWidthPercentChanged(boolean b) { mark("widthPercent", b); }
    /** 表格宽度百分比的基数：版心的宽度。 */
    public float getBaseWidth() { return f("baseWidth"); }
    /** 对齐：0 左，1 居中，2 右。 */
    public int getAlignment() { return i("align"); }
    public void setAlignment(int v) { put("align", v); }
    public void setAlignmentChanged(boolean b) { mark("align", b); }
    public int getIndentMode() { return i("indentMode"); }
    public float getIndent() { return f("indent"); }
    public void setIndent(float v) { put("indent", v); }
    public void setIndentChanged(boolean b) { mark("indent", b); }
    /** 文字环绕：0 无，1 环绕。 */
    public int getWrapType() { return i("wrap"); }
    public void setWrapType(int v) { put("wrap", v); }
    public void setWrapTypeChanged(boolean b) { mark("wrap", b); }
    public void setRightToLeft(boolean b) { put("rtl", b); }
    public void setRightToLeftChanged(boolean b) { mark("rtl", b); }

    /** 选定的行（从 1 起）。 */
    public int getStartRow() { return i("startRow"); }
    public int getEndRow() { return i("endRow"); }
    public int getRowHeightMode() { return i("rowHeightMode"); }
    /** 行高，0 为自动。 */
    public float getRowHeight() { return f("rowHeight"); }
    public void setRowHeight(float v) { put("rowHeight", v); }
    public void setRowHeightChanged(boolean b) { mark("rowHeight", b); }
    /** 行高值是：0 最小值，1 固定值。 */
    public int getRowHeightRule() { return i("rowRule"); }
    public void setRowHeightRule(int v) { put("rowRule", v); }
    public void setRowHeightRuleChanged(boolean b) { mark("rowRule", b); }
    public int getAllowBreak() { return i("allowBreak"); }
    public void setAllowBreak(int v) { put("allowBreak", v); }
    public void setAllowBreakChanged(boolean b) { mark("allowBreak", b); }
    /** 选定的行从表格的第一行起（才能作为标题行重复）。 */
    public boolean isHeaderRepeatEnabled() { return Boolean.TRUE.equals(values.get("headerEnabled")); }
    public int getHeaderRepeat() { return i("headerRepeat"); }
    public void setHeaderRepeat(int v) { put("headerRepeat", v); }
    public void setHeaderRepeatChanged(boolean b) { mark("headerRepeat", b); }

    /** 选定的列（从 1 起）；前一列、后一列从它们移动。 */
    public int getStartColumn() { return i("startColumn"); }
    public int getEndColumn() { return i("endColumn"); }
    public int getPrevColumn() { return i("startColumn"); }
    public int getNextColumn() { return i("endColumn"); }
    public int getColumnWidthMode() { return i("columnWidthMode"); }
    /** 列宽，0 为没有指定。 */
    public float getColumnWidth() { return f("columnWidth"); }
    public void setColumnWidth(float v) { put("columnWidth", v); }
    public void setColumnWidthChanged(boolean b) { mark("columnWidth", b); }
    /** 列和单元格宽度百分比的基数：表格的宽度。 */
    public float getColumnBaseWidth() { return f("columnBase"); }
    /** 列和单元格宽度的单位：0 长度，1 百分比。 */
    public int getWidthUnit() { return i("widthUnit"); }
    public void setWidthUnit(int v) { put("widthUnit", v); }
    public void setWidthUnitChanged(boolean b) { mark("widthUnit", b); }

    public int getCellWidthMode() { return i("cellWidthMode"); }
    public float getCellWidth() { return f("cellWidth"); }
    public void setCellWidth(float v) { put("cellWidth", v); }
    public void setCellWidthChanged(boolean b) { mark("cellWidth", b); }
    /** 垂直对齐：0 靠上，1 居中，2 靠下。 */
    public int getVerticalAlignment() { return i("vAlign"); }
    public void setVerticalAlignment(int v) { put("vAlign", v); }
    public void setVerticalAlignmentChanged(boolean b) { mark("vAlign", b); }
    /** 单元格边距与整张表格相同的状态。 */
    public int getSameAsTable() { return i("sameAsTable"); }
    public void setSameAsTable(int v) { put("sameAsTable", v); }
    public void setCellMarginChanged(boolean b) { mark("sameAsTable", b); }
    public float getTopMargin() { return f("top"); }
    public void setTopMargin(float v) { put("top", v); }
    public void setTopMarginChanged(boolean b) { mark("top", b); }
    public float getBottomMargin() { return f("bottom"); }
    public void setBottomMargin(float v) { put("bottom", v); }
    public void setBottomMarginChanged(boolean b) { mark("bottom", b); }
    public float getLeftMargin() { return f("left"); }
    public void setLeftMargin(float v) { put("left", v); }
    public void setLeftMarginChanged(boolean b) { mark("left", b); }
    public float getRightMargin() { return f("right"); }
    public void setRightMargin(float v) { put("right", v); }
    public void setRightMarginChanged(boolean b) { mark("right", b); }
    public int getAutoWrap() { return i("autoWrap"); }
    public void setAutoWrap(int v) { put("autoWrap", v); }
    public void setAutoWrapChanged(boolean b) { mark("autoWrap", b); }
    public int getFitText() { return i("fitText"); }
    public void setFitText(int v) { put("fitText", v); }
    public void setFitTextChanged(boolean b) { mark("fitText", b); }
}
