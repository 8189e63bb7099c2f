/*
 * Holds the table properties dialog's values in a string-keyed map, next to a set of keys flagged
 * as changed. Each property has a getter that reads the map through i or f, a setter that puts the
 * value, and a ...Changed method that adds or removes its key in the changed set. Setting a value
 * never flags it, so callers must call both. Missing or non-numeric entries read as 0 or false
 * rather than failing. Several properties, such as the modes, start and end rows and columns and
 * the base widths, have getters only and are filled through put.
 */
package app.property.table;

import app.editor.toolbar.DocSession;

import engine.model.table.cell.TableModelCell;
import engine.text.element.table.CellStyle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Data of the table properties dialog: on reading, the table of the selection and the properties of the selected rows, columns and cells (see TableFormats in DocumentCore);
 * properties the dialog changed carry a "changed" flag, and only those go to the document (command 0x40). Lengths are in pt; column and cell widths in % when the unit is percent.
 * When the selected rows, columns or cells differ, the mode is 1, check boxes are 1 (0 no, 2 yes) and vertical alignment is -1.
 */
public class TableAttributes {
    /**
     * Numbers may be stored as any Number subtype and are converted on read; flags are stored as
     * Boolean.
     */
    private final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * A key's presence here is independent of its entry in values: put leaves this set alone, and
     * clearing a flag does not restore an earlier value.
     */
    private final Set<String> changed = new HashSet<String>();

    private final DocSession session;

    /**
     * Backs getTableModel and getCellStyle; it is not null-checked, so getCellStyle fails on a
     * null table.
     */
    private final TableModelCell table;

    /** Selected cell block: {first row, last row, first column, last column}, rows and columns from 0. */
    private final int[] block;

    public TableAttributes(DocSession session, TableModelCell table, int[] block) {
        this.session = session;
        this.table = table;
        // The array is kept as passed, not copied, so later changes by the caller show through
        // getBlock.
        this.block = block;
    }

    public int[] getBlock() { return block; }
    public Object get(String key) { return values.get(key); }
    /**
     * Writes the raw value under any key; the typed setters below all go through here.
     */
    public void put(String key, Object value) { values.put(key, value); }
    /** The dialog changed property key. */
    public boolean isChanged(String key) { return changed.contains(key); }
    /**
     * Because changed is a set, marking a key twice keeps one entry, and passing false after true
     * drops the flag again.
     */
    private void mark(String key, boolean on) { if (on) changed.add(key); else changed.remove(key); }
    /**
     * Truncates toward zero, so a stored 12.7f reads as 12; a missing key, a Boolean or a String
     * reads as 0.
     */
    private int i(String key) { Object v = values.get(key); return v instanceof Number ? ((Number) v).intValue() : 0; }
    /**
     * Converts any Number, so an Integer 3 reads as 3.0f; anything else, including a missing key,
     * reads as 0.
     */
    private float f(String key) { Object v = values.get(key); return v instanceof Number ? ((Number) v).floatValue() : 0; }

    public DocSession getSession() { return session; }
    public TableModelCell getTableModel() { return table; }
    public CellStyle getCellStyle() { return table.getCellStyle(); }
    /** Column count of the table. */
    public int getSheetIndex() { return i("columns"); }

    /**
     * Mode keys have no setter here; they are filled with put when the dialog data is read, and
     * hold 1 when the selection mixes values.
     */
    public int getWidthMode() { return i("widthMode"); }
    public float getWidth() { return f("width"); }
    public void setWidth(float v) { put("width", v); }
    public void setWidthChanged(boolean b) { mark("width", b); }
    /**
     * Boolean.TRUE.equals makes a missing or non-Boolean entry read as false without a null check;
     * isHeaderRepeatEnabled reads its key the same way.
     */
    public boolean isWidthPercent() { return Boolean.TRUE.equals(values.get("widthPercent")); }
    public void setWidthPercent(boolean b) { put("widthPercent", b); }
    public void setWidthPercentChanged(boolean b) { mark("widthPercent", b); }
    /** Base of table width percent: the width of the text area. */
    public float getBaseWidth() { return f("baseWidth"); }
    /** Alignment: 0 left, 1 center, 2 right. */
    public int getAlignment() { return i("align"); }
    public void setAlignment(int v) { put("align", v); }
    public void setAlignmentChanged(boolean b) { mark("align", b); }
    public int getIndentMode() { return i("indentMode"); }
    public float getIndent() { return f("indent"); }
    public void setIndent(float v) { put("indent", v); }
    public void setIndentChanged(boolean b) { mark("indent", b); }
    /** Text wrapping: 0 none, 1 around. */
    public int getWrapType() { return i("wrap"); }
    public void setWrapType(int v) { put("wrap", v); }
    public void setWrapTypeChanged(boolean b) { mark("wrap", b); }
    public void setRightToLeft(boolean b) { put("rtl", b); }
    public void setRightToLeftChanged(boolean b) { mark("rtl", b); }

    /** Selected row (from 1). */
    public int getStartRow() { return i("startRow"); }
    public int getEndRow() { return i("endRow"); }
    public int getRowHeightMode() { return i("rowHeightMode"); }
    /** Row height, 0 for auto. */
    public float getRowHeight() { return f("rowHeight"); }
    public void setRowHeight(float v) { put("rowHeight", v); }
    public void setRowHeightChanged(boolean b) { mark("rowHeight", b); }
    /** Row height is: 0 at least, 1 exactly. */
    public int getRowHeightRule() { return i("rowRule"); }
    public void setRowHeightRule(int v) { put("rowRule", v); }
    public void setRowHeightRuleChanged(boolean b) { mark("rowRule", b); }
    /**
     * allowBreak, headerRepeat, autoWrap and fitText are ints rather than booleans, so they can
     * also hold the mixed state 1 besides 0 and 2.
     */
    public int getAllowBreak() { return i("allowBreak"); }
    public void setAllowBreak(int v) { put("allowBreak", v); }
    public void setAllowBreakChanged(boolean b) { mark("allowBreak", b); }
    /** The selected rows start at the table's first row (only then can they repeat as header rows). */
    public boolean isHeaderRepeatEnabled() { return Boolean.TRUE.equals(values.get("headerEnabled")); }
    public int getHeaderRepeat() { return i("headerRepeat"); }
    public void setHeaderRepeat(int v) { put("headerRepeat", v); }
    public void setHeaderRepeatChanged(boolean b) { mark("headerRepeat", b); }

    /** Selected column (from 1); previous and next column move from it. */
    public int getStartColumn() { return i("startColumn"); }
    public int getEndColumn() { return i("endColumn"); }
    /**
     * Reads the same key as getStartColumn, so the two always agree; getNextColumn likewise reads
     * the same key as getEndColumn.
     */
    public int getPrevColumn() { return i("startColumn"); }
    public int getNextColumn() { return i("endColumn"); }
    public int getColumnWidthMode() { return i("columnWidthMode"); }
    /** Column width, 0 if not specified. */
    public float getColumnWidth() { return f("columnWidth"); }
    public void setColumnWidth(float v) { put("columnWidth", v); }
    public void setColumnWidthChanged(boolean b) { mark("columnWidth", b); }
    /** Base of column and cell width percent: the table width. */
    public float getColumnBaseWidth() { return f("columnBase"); }
    /** Unit of column and cell width: 0 length, 1 percent. */
    public int getWidthUnit() { return i("widthUnit"); }
    public void setWidthUnit(int v) { put("widthUnit", v); }
    public void setWidthUnitChanged(boolean b) { mark("widthUnit", b); }

    public int getCellWidthMode() { return i("cellWidthMode"); }
    public float getCellWidth() { return f("cellWidth"); }
    public void setCellWidth(float v) { put("cellWidth", v); }
    public void setCellWidthChanged(boolean b) { mark("cellWidth", b); }
    /** Vertical alignment: 0 top, 1 center, 2 bottom. */
    public int getVerticalAlignment() { return i("vAlign"); }
    /**
     * A mixed selection stores -1 here; i returns it unchanged because it is a Number.
     */
    public void setVerticalAlignment(int v) { put("vAlign", v); }
    public void setVerticalAlignmentChanged(boolean b) { mark("vAlign", b); }
    /** State of cell margins being the same as the whole table. */
    public int getSameAsTable() { return i("sameAsTable"); }
    public void setSameAsTable(int v) { put("sameAsTable", v); }
    /**
     * Flags the sameAsTable key, so a cell margin change reads back as isChanged("sameAsTable");
     * each of the four margins is flagged under its own key (top, bottom, left, right).
     */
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
