/*
 * Copies a table's border and shading settings into a BorderAttributes supplied by the caller.
 * Each field keeps its old value when the table has no usable value for it.
 */
package app.ribbon.format.cell;

import app.document.model.core.DocumentCore;
import app.ribbon.layout.DocSettings;
import app.widget.border.BorderAttributes;

import java.awt.Color;
import java.util.Map;

/**
 * Reads the format of the table a cell is in.
 */
public final class CellAttributeReader {
    private CellAttributeReader() {
    }

    /** Reads into attrs the borders and shading (border, borderColor, borderWidth, shading in the table's attribute table) of the table at offset in document doc. */
    public static BorderAttributes read(BorderAttributes attrs, DocSettings doc, long offset) {
        // doc must be a DocumentCore, because it is cast for the cell lookup.
        engine.model.table.cell.TableModelCell table = engine.table.util.TableUnits.getCell(offset, (DocumentCore) doc);
        Map<String, Object> p = table == null ? java.util.Collections.emptyMap() : table.getFormat();
        // A value is taken only if it has the expected type; a borderWidth stored as a Double, for
        // example, leaves attrs.width unchanged. With no table at offset, the empty map keeps
        // every field.
        attrs.border = p.get("border") instanceof Integer ? (Integer) p.get("border") : attrs.border;
        attrs.color = p.get("borderColor") instanceof Color ? (Color) p.get("borderColor") : attrs.color;
        attrs.width = p.get("borderWidth") instanceof Float ? (Float) p.get("borderWidth") : attrs.width;
        attrs.shading = p.get("shading") instanceof Color ? (Color) p.get("shading") : attrs.shading;
        return attrs;
    }
}
