package emo.ss1.style;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作簿的样式表：按序号存放单元格样式。
 */
public class StyleTable
{
    private final List<CellStyle> styles = new ArrayList<CellStyle>();

    /**
     * 登记样式 style，返回它的序号。
     */
    public int register(CellStyle style)
    {
        styles.add(style);
        return styles.size() - 1;
    }

    public CellStyle get(int index)
    {
        return styles.get(index);
    }
}
