package app.ribbon.format.cell;

import app.document.model.core.DocumentCore;
import app.ribbon.layout.DocSettings;
import app.widget.border.BorderAttributes;

import java.awt.Color;
import java.util.Map;

/**
 * 读单元格所在表格的格式。
 */
public final class CellAttributeReader {
    private CellAttributeReader() {
    }

    /** 把文档 doc 中 offset 所在表格的边框和底纹（表格的属性表中的 border、borderColor、borderWidth、shading）读入 attrs。 */
    public static BorderAttributes read(BorderAttributes attrs, DocSettings doc, long offset) {
        engine.model.table.cell.TableModelCell table = engine.table.util.TableUnits.getCell(offset, (DocumentCore) doc);
        Map<String, Object> p = table == null ? java.util.Collections.emptyMap() : table.getFormat();
        attrs.border = p.get("border") instanceof Integer ? (Integer) p.get("border") : attrs.border;
        attrs.color = p.get("borderColor") instanceof Color ? (Color) p.get("borderColor") : attrs.color;
        attrs.width = p.get("borderWidth") instanceof Float ? (Float) p.get("borderWidth") : attrs.width;
        attrs.shading = p.get("shading") instanceof Color ? (Color) p.get("shading") : attrs.shading;
        return attrs;
    }
}
