package emo.ss1.style;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作簿的样式表：按序号存放单元格样式。
 */
public class StyleTable implements emo.ss1.StyleTableOps {
    private final List<CellStyle> styles = new ArrayList<CellStyle>();

    /**
     * 登记样式 style，返回它的序号。
     */
    public int register(CellStyle style) {
        styles.add(style);
        return styles.size() - 1;
    }

    public CellStyle get(int index) {
        return styles.get(index);
    }

    /** 序号 0 为缺省样式（什么也没有设置）。 */
    {
        styles.add(new CellStyle((app.core.model.AuthorInfo) null));
    }

    /**
     * 登记样式：与已有的样式相同时返回已有的序号，否则加入；null 为 -1。
     */
    public int addStyle(CellStyle style) {
        int index = style == null ? -1 : styles.indexOf(style);
        return style == null || index >= 0 ? index : register(style);
    }

    /**
     * 序号 index 的样式；序号无效时为 null。
     */
    public CellStyle getStyle(int index, boolean resolve) {
        return index >= 0 && index < styles.size() ? styles.get(index) : null;
    }

    public CellStyle lookupStyle(int index) {
        return getStyle(index, true);
    }

    public CellStyle getResolvedStyle(int index) {
        return getStyle(index, true);
    }

    /** 表样式各部分的单元格格式，按序号。 */
    private final List<app.cell.CellStyleInfo> formats = new ArrayList<app.cell.CellStyleInfo>();

    /** 表样式格式 format 的序号：与已有的相同时为已有的序号，否则加入。 */
    public int indexOf(app.cell.CellStyleInfo format) {
        int index = formats.indexOf(format);
        if (index < 0) {
            formats.add(format);
            index = formats.size() - 1;
        }
        return index;
    }

    /** 序号 index 的表样式格式；序号无效时为 null。 */
    public app.cell.CellStyleInfo getFormat(int index) {
        return index >= 0 && index < formats.size() ? formats.get(index) : null;
    }
}
