/*
 * Reads and writes table formatting for the table dialogs. Table-wide values live in the map that
 * TableCommands.props returns for a table id. Row and cell values live as paragraph attributes on
 * each row paragraph, with cell values held as a float[] indexed by column. read gathers both into
 * a TableAttributes for the selected cell block and reports a mode or sentinel where the block's
 * values differ. set, reached through apply for code 0x40, writes back only the keys the dialog
 * marks changed. apply also handles the borders subcommand, cell margins and spacing (66), and
 * positioning (every other code).
 */
package app.document.model.core;

import app.editor.toolbar.DocSession;
import app.property.table.TableAttributes;
import app.table.dialog.CellMarginValues;
import app.table.dialog.PositionSettings;

import core.model.table.element.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;

/**
 * Table properties (commands of table properties 0x40 with its subcommand 4 borders and shading, table positioning 65, table options 66). Table properties (width, alignment, indent, wrapping, direction, cell margins and spacing,
 * positioning) are kept in the table's property table (TableCommands.props); row properties (row height Table.HEIGHT, 0 for auto; row height rule, allow row to break across pages,
 * repeat header row) and cell properties (width Table.WIDTHS, vertical alignment, margins, wrap text, fit text: a float[] with one item per cell) in the row's
 * paragraph attributes. Lengths are in points; a cell margin of -1 is the same as the whole table's; a table width percentage is of the text width.
 */
public final class TableFormats {
    /**
     * Keys of the paragraph attributes stored on each row paragraph; RULE, BREAK and HEADER hold
     * one Integer per row, and the others hold a float[] with one value per cell.
     */
    private static final String RULE = "rowRule", BREAK = "rowBreak", HEADER = "rowHeader", V_ALIGN = "cellVAlign", WRAP = "cellWrap",
        FIT = "cellFit";

    /** A cell's own top, bottom, left and right margins, matching the keys of TableAttributes one to one. */
    private static final String[] MARGINS = {"cellTop", "cellBottom", "cellLeft", "cellRight"}, SIDES = {"top", "bottom", "left", "right"};

    private TableFormats() {
    }

    /** Property table of table id. */
    public static Map<String, Object> props(DocumentCore doc, Object id) {
        // Returns the live map, so puts made by apply and set change the table directly.
        return TableCommands.props(doc, id);
    }

    private static float num(Map<String, Object> p, String key, float dflt) {
        // A missing key or a value that is not a Number yields dflt, so a fresh table reads as
        // width 0, align 0, indent 0 and wrap 0.
        Object v = p.get(key);
        return v instanceof Number ? ((Number) v).floatValue() : dflt;
    }

    /** Default cell margins of the table {top, bottom, left, right} (pt). */
    public static float[] margins(Map<String, Object> p) {
        Object m = p.get("margins");
        // Returns a clone so that apply (code 66) can edit the array and put it back without
        // touching the stored one before the put; a table without stored margins gets {0, 0, 5.4,
        // 5.4}.
        return m instanceof float[] ? ((float[]) m).clone() : new float[] {0, 0, 5.4f, 5.4f};
    }

    /** Table width (pt): the given width, a percentage taken of text width text; the text width when none is given. */
    private static float width(Map<String, Object> p, float text) {
        float w = num(p, "width", 0);
        // A width of 0 or less means none is given; for example, with text 450 and a stored width
        // of 50 marked as a percentage, the result is 450 * 50 / 100 = 225 pt.
        return w <= 0 ? text : Boolean.TRUE.equals(p.get("widthPercent")) ? text * w / 100 : w;
    }

    /** Cell count of table row row. */
    private static int cells(Element row) {
        try {
            // Cells are separated by tabs in the row's text, so the count is tabs plus one; for
            // example, "a\tb\tc\n" gives 3.
            return (int) row.getDocument().getText(row.getStartOffset(), row.getEndOffset() - row.getStartOffset()).chars().filter(c -> c == '\t').count() + 1;
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Value (float[]) of cell col in paragraph attribute key of row row, dflt when none. */
    private static float cell(Element row, String key, int col, float dflt) {
        Object a = row.getAttributes().getAttribute(key);
        // A column past the end of the stored array, or a missing or non-float[] attribute, falls
        // back to dflt, so rows that gained cells still read a value.
        return a instanceof float[] && col < ((float[]) a).length ? ((float[]) a)[col] : dflt;
    }

    private static void setRow(DocumentCore doc, Element row, String key, Object value) {
        SimpleAttributeSet set = new SimpleAttributeSet();
        set.addAttribute(key, value);
        // Passing false merges key into the paragraph's existing attributes instead of replacing
        // them, so the row's other keys survive; length 1 from the row start touches only this
        // row's paragraph.
        doc.getContent().setParagraphAttributes(row.getStartOffset(), 1, set, false);
    }

    /** Sets attribute key of cells c0 to c1 of row row to value (other cells unchanged, those without a value dflt). */
    private static void setCells(DocumentCore doc, Element row, String key, int c0, int c1, float value, float dflt) {
        // The new array is sized to the row's current cell count: stored entries beyond it are
        // dropped, and missing ones are filled with dflt. For example, with 4 cells, c0 = 1, c1 =
        // 2 and no stored array, the result is {dflt, value, value, dflt}.
        float[] a = new float[cells(row)];
        for (int c = 0; c < a.length; c++) {
            a[c] = c >= c0 && c <= c1 ? value : cell(row, key, c, dflt);
        }
        setRow(doc, row, key, a);
    }

    private static int rowInt(Element row, String key, int dflt) {
        Object v = row.getAttributes().getAttribute(key);
        return v instanceof Integer ? (Integer) v : dflt;
    }

    /** The value when all are equal, else mixed. */
    private static Object same(List<?> values, Object mixed) {
        // Compares with equals against the first value, so boxed Floats count as equal by value;
        // the list must not be empty.
        for (Object v : values) {
            if (!v.equals(values.get(0))) {
                return mixed;
            }
        }
        return values.get(0);
    }

    /**
     * Properties of the table of the session's selection: row, column and cell properties of the selected cell block (TableCommands.block); null when the selection is not in a table.
     */
    public static TableAttributes read(DocSession session) {
        DocumentCore doc = session.getDocument();
        // b holds the first and last selected row paragraphs in its first two entries and the
        // first and last selected columns in the last two.
        int[] b = TableCommands.block(doc);
        if (b == null) {
            return null;
        }
        Element first = doc.getParagraph(b[0]);
        Object id = first.getAttributes().getAttribute(DocumentCore.TABLE);
        List<Element> rows = TableCommands.rows(doc, id);
        // The paragraph difference b[1] - b[0] counts the selected rows after the first, and
        // indexOf turns the first paragraph into a row number within the table.
        int r0 = rows.indexOf(first), r1 = r0 + b[1] - b[0];
        TableAttributes a = new TableAttributes(session, engine.table.util.TableUnits.getCell(first.getStartOffset(), doc),
            new int[] {r0, r1, b[2], b[3]});
        Map<String, Object> p = props(doc, id);
        a.put("width", num(p, "width", 0));
        a.put("widthPercent", Boolean.TRUE.equals(p.get("widthPercent")));
        // text is the table model's available width, and base is the resolved table width in
        // points, which is used below to express widths as percentages.
        float text = a.getTableModel().getAvailableWidth(), base = width(p, text);
        a.put("baseWidth", text);
        a.put("align", (int) num(p, "align", 0));
        a.put("indent", num(p, "indent", 0));
        a.put("wrap", (int) num(p, "wrap", 0));
        a.put("startRow", r0 + 1);
        a.put("endRow", r1 + 1);
        // The header-row options are offered only when the block starts at the table's first row.
        a.put("headerEnabled", r0 == 0);
        a.put("startColumn", b[2] + 1);
        a.put("endColumn", b[3] + 1);
        // A widthUnit of 1 means column and cell widths are shown as percentages of the table
        // width.
        boolean percent = num(p, "widthUnit", 0) == 1;
        a.put("columnBase", base);
        a.put("widthUnit", percent ? 1 : 0);
        float[] table = margins(p);
        List<Object> heights = new ArrayList<Object>(), breaks = new ArrayList<Object>(), headers = new ArrayList<Object>(),
            columns = new ArrayList<Object>(), widths = new ArrayList<Object>(), aligns = new ArrayList<Object>(),
            own = new ArrayList<Object>(), wraps = new ArrayList<Object>(), fits = new ArrayList<Object>();
        int count = 1;
        // Every row contributes to columns (the selected columns' widths), so columnWidthMode
        // reflects the whole table; only rows r0 to r1 feed the row and cell lists.
        for (int r = 0; r < rows.size(); r++) {
            Element row = rows.get(r);
            count = Math.max(count, cells(row));
            for (int c = b[2]; c <= b[3]; c++) {
                columns.add(cell(row, Table.WIDTHS, c, 0));
            }
            if (r < r0 || r > r1) {
                continue;
            }
            Object h = row.getAttributes().getAttribute(Table.HEIGHT);
            // A height that is not a Float reads as 0, the auto height.
            heights.add(h instanceof Float ? h : 0f);
            breaks.add(rowInt(row, BREAK, 2));
            headers.add(rowInt(row, HEADER, 0));
            for (int c = b[2]; c <= b[3]; c++) {
                widths.add(cell(row, Table.WIDTHS, c, 0));
                aligns.add(cell(row, V_ALIGN, c, 0));
                // A cell counts as having its own margins when its top margin is 0 or more; only
                // the top entry is checked.
                own.add(cell(row, MARGINS[0], c, -1) >= 0);
                wraps.add(cell(row, WRAP, c, 2));
                fits.add(cell(row, FIT, c, 0));
            }
        }
        a.put("columns", count);
        a.put("rowHeight", heights.get(0));
        // same returns null only when the heights differ, so mode 1 marks mixed heights and mode 0
        // marks one shared height.
        a.put("rowHeightMode", same(heights, null) == null ? 1 : 0);
        a.put("rowRule", rowInt(rows.get(r0), RULE, 0));
        a.put("allowBreak", same(breaks, 1));
        a.put("headerRepeat", same(headers, 1));
        // Points are turned into a percentage of base; for example, 100 pt in a 400 pt table shows
        // as 25. set reverses this with scale 400 / 100 = 4.
        a.put("columnWidth", ((Float) columns.get(0)) * (percent ? 100 / base : 1));
        a.put("columnWidthMode", same(columns, null) == null ? 1 : 0);
        a.put("cellWidth", ((Float) widths.get(0)) * (percent ? 100 / base : 1));
        a.put("cellWidthMode", same(widths, null) == null ? 1 : 0);
        // vAlign is -1 when the selected cells disagree.
        a.put("vAlign", ((Number) same(aligns, -1f)).intValue());
        Object sameAs = same(own, null);
        // 0 means every selected cell has its own margins, 2 means none has (all follow the
        // table), and 1 means they are mixed; set treats 2 as follow.
        a.put("sameAsTable", sameAs == null ? 1 : Boolean.TRUE.equals(sameAs) ? 0 : 2);
        for (int k = 0; k < 4; k++) {
            // The four margin fields show the first selected cell only; a stored -1 shows the
            // table's default for that side.
            float m = cell(rows.get(r0), MARGINS[k], b[2], -1);
            a.put(SIDES[k], m < 0 ? table[k] : m);
        }
        // Mixed wrap and fit settings show as 1.
        a.put("autoWrap", ((Number) same(wraps, 1f)).intValue());
        a.put("fitText", ((Number) same(fits, 1f)).intValue());
        return a;
    }

    /** Position of the selected cell block in its table {first row, last row, first column, last column} (from 0), null when the selection is not in a table. */
    public static int[] block(DocumentCore doc) {
        int[] b = TableCommands.block(doc);
        if (b == null) {
            return null;
        }
        // Converts the paragraph pair from TableCommands.block into table-relative rows, in the
        // same way as read.
        int r0 = TableCommands.rows(doc, doc.getParagraph(b[0]).getAttributes().getAttribute(DocumentCore.TABLE)).indexOf(doc.getParagraph(b[0]));
        return new int[] {r0, r0 + b[1] - b[0], b[2], b[3]};
    }

    /** Runs the commands of table properties (0x40, subcommand 4 for borders and shading {table number, BorderAttributes}), table positioning (65) and table options (66). */
    static Object apply(DocumentCore doc, int code, int sub, Object data) {
        if (code == 0x40 && sub == app.widget.border.FormatDialog.BORDERS) {
            // For the borders subcommand, data is {table id, BorderAttributes}, and the four
            // values are written straight into that table's map.
            app.widget.border.BorderAttributes b = (app.widget.border.BorderAttributes) ((Object[]) data)[1];
            Map<String, Object> p = props(doc, ((Object[]) data)[0]);
            p.put("border", b.border);
            p.put("borderColor", b.color);
            p.put("borderWidth", b.width);
            p.put("shading", b.shading);
            return Boolean.TRUE;
        }
        if (code == 0x40) {
            return set(doc, (TableAttributes) data);
        }
        // Codes 66 and the positioning code act on the table of the current row; outside a table,
        // nothing is changed and FALSE is returned.
        Element row = doc.getTableRow();
        if (row == null) {
            return Boolean.FALSE;
        }
        Map<String, Object> p = props(doc, row.getAttributes().getAttribute(DocumentCore.TABLE));
        if (code == 66) {
            CellMarginValues m = (CellMarginValues) data;
            float[] mg = margins(p);
            // Only the sides marked changed are replaced; for example, table margins {0, 0, 5.4,
            // 5.4} with only left changed to 3 become {0, 0, 3, 5.4}.
            boolean[] set = {m.isTopChanged(), m.isBottomChanged(), m.isLeftChanged(), m.isRightChanged()};
            float[] to = {m.getTop(), m.getBottom(), m.getLeft(), m.getRight()};
            for (int k = 0; k < 4; k++) {
                mg[k] = set[k] ? to[k] : mg[k];
            }
            p.put("margins", mg);
            if (m.isSpacingChanged()) {
                p.put("spacing", m.getSpacing());
            }
            if (m.isAutoFitChanged()) {
                p.put("autoFit", m.isAutoFit());
            }
            return Boolean.TRUE;
        }
        // Once positioned, text wraps around the table; the dialog's horizontal position follows its list order (right 1, center 2) and is recorded in alignment order (center 1, right 2)
        PositionSettings s = (PositionSettings) data;
        // Every code other than 0x40 and 66 reaches this branch.
        p.put("positioned", true);
        p.put("wrap", 1);
        if (s.isHPositionSet()) {
            int h = s.getHPosition();
            // 1 and 2 swap and all other values pass through unchanged.
            p.put("hPosition", h == 1 ? 2 : h == 2 ? 1 : h);
            p.put("hValue", s.getHPositionValue());
        }
        if (s.isVPositionSet()) {
            p.put("vPosition", s.getVPosition());
            p.put("vValue", s.getVPositionValue());
        }
        // Each entry is {set flag, key, value}; only entries whose flag is true are written, so
        // the map keeps earlier values for the rest.
        Object[][] values = {{s.isHRelativeSet(), "hRelative", s.getHRelative()}, {s.isVRelativeSet(), "vRelative", s.getVRelative()},
            {s.isTopSet(), "textTop", s.getTopValue()}, {s.isBottomSet(), "textBottom", s.getBottomValue()},
            {s.isLeftSet(), "textLeft", s.getLeftValue()}, {s.isRightSet(), "textRight", s.getRightValue()},
            {s.isMoveWithTextSet(), "moveWithText", s.isMoveWithText()}, {s.isAllowOverlapSet(), "allowOverlap", s.isAllowOverlap()}};
        for (Object[] v : values) {
            if ((Boolean) v[0]) {
                p.put((String) v[1], v[2]);
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Applies the properties changed in the table properties dialog: table properties to the whole table, column widths to the selected columns of each row, row and cell properties to the selected cell block.
     * With percentage width units, column and cell widths are converted to points by the table width.
     */
    private static Boolean set(DocumentCore doc, TableAttributes a) {
        Object id = a.getTableModel().getTableKey();
        Map<String, Object> p = props(doc, id);
        // Table keys are written first, so the scale below uses the new width and percent flag
        // when they changed in the same dialog.
        for (String key : new String[] {"width", "widthPercent", "align", "indent", "wrap", "rtl", "widthUnit"}) {
            if (a.isChanged(key)) {
                p.put(key, a.get(key));
            }
        }
        // For example, with a table width of 400 pt and percentage units, scale is 4, so a 25%
        // column becomes 100 pt.
        float scale = a.getWidthUnit() == 1 ? width(p, a.getTableModel().getAvailableWidth()) / 100 : 1;
        // The block is in table-relative rows, as block and read produce.
        int[] b = a.getBlock();
        List<Element> rows = TableCommands.rows(doc, id);
        for (int r = 0; r < rows.size(); r++) {
            Element row = rows.get(r);
            if (a.isChanged("columnWidth")) {
                // The column width goes to the selected columns of every row, before the rows
                // outside the block are skipped.
                setCells(doc, row, Table.WIDTHS, b[2], b[3], a.getColumnWidth() * scale, 0);
            }
            if (r < b[0] || r > b[1]) {
                continue;
            }
            Object[][] rowValues = {{"rowHeight", Table.HEIGHT, a.getRowHeight()}, {"rowRule", RULE, a.getRowHeightRule()},
                {"allowBreak", BREAK, a.getAllowBreak()}, {"headerRepeat", HEADER, a.getHeaderRepeat()}};
            for (Object[] v : rowValues) {
                if (a.isChanged((String) v[0])) {
                    setRow(doc, row, (String) v[1], v[2]);
                }
            }
            // The second value in each pair is the default for cells that have no stored value
            // when setCells rebuilds the array.
            float[][] cellValues = {{a.getCellWidth() * scale, 0}, {a.getVerticalAlignment(), 0}, {a.getAutoWrap(), 2}, {a.getFitText(), 0}};
            String[][] cellKeys = {{"cellWidth", Table.WIDTHS}, {"vAlign", V_ALIGN}, {"autoWrap", WRAP}, {"fitText", FIT}};
            for (int k = 0; k < cellKeys.length; k++) {
                if (a.isChanged(cellKeys[k][0])) {
                    setCells(doc, row, cellKeys[k][1], b[2], b[3], cellValues[k][0], cellValues[k][1]);
                }
            }
            // Set to match the whole table, the cell's own margins are removed; set to differ, the dialog's four margins are recorded
            boolean follow = a.getSameAsTable() == 2;
            for (int k = 0; k < 4; k++) {
                // A change to sameAsTable rewrites all four sides; otherwise only changed sides
                // are written, and only while the cells keep their own margins.
                if (a.isChanged("sameAsTable") || !follow && a.isChanged(SIDES[k])) {
                    setCells(doc, row, MARGINS[k], b[2], b[3], follow ? -1 : (Float) a.get(SIDES[k]), -1);
                }
            }
        }
        return Boolean.TRUE;
    }
}
