package app.table.format;

import app.property.table.TableAttributes;

import java.util.Map;

/**
 * 表格的格式（表格选项和表格定位对话框读它）：表格的属性表 getFormat 中的宽度、对齐和定位。
 * 定位的水平、垂直位置：-1 为输入的距离，0 左侧或顶端，1 居中，2 右侧或底端，3 内侧，4 外侧；
 * 相对于：PositionOptions 的各项的序号。距离以磅计。
 */
public interface CellFormat {
    /** 表格的属性表。 */
    Map<String, Object> getFormat();

    private float num(String key, float dflt) {
        Object v = getFormat().get(key);
        return v instanceof Number ? ((Number) v).floatValue() : dflt;
    }

    /** 表格指定的宽度（磅），没有指定或为百分比时为 null。 */
    default Float getFixedWidth() {
        float w = num("width", 0);
        return w > 0 && !Boolean.TRUE.equals(getFormat().get("widthPercent")) ? w : null;
    }

    /** 表格的属性：对齐方式。 */
    default TableAttributes getTableAttr() {
        TableAttributes a = new TableAttributes(null, null, null);
        a.put("align", (int) num("align", 0));
        return a;
    }

    /** 表格已定位（文字环绕在它周围）。 */
    default boolean isPositioned() {
        return Boolean.TRUE.equals(getFormat().get("positioned"));
    }

    default byte getHorAlignType() { return (byte) num("hPosition", 0); }
    default float getHorPosition() { return num("hValue", 0); }
    default byte getHorAlignTo() { return (byte) num("hRelative", 2); }
    default byte getVerAlignType() { return (byte) num("vPosition", -1); }
    default float getVerPosition() { return num("vValue", 0); }
    default byte getVerAlignTo() { return (byte) num("vRelative", 2); }
    /** 距正文：上、下、左、右。 */
    default float getLevelUp() { return num("textTop", 0); }
    default float getLevelDown() { return num("textBottom", 0); }
    default float getLevelLeft() { return num("textLeft", 12); }
    default float getLevelRight() { return num("textRight", 12); }
    default boolean isMovedByText() { return !Boolean.FALSE.equals(getFormat().get("moveWithText")); }
    default boolean isAllowOverlap() { return Boolean.TRUE.equals(getFormat().get("allowOverlap")); }
}
