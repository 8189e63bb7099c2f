package emo.ss1.style;

import app.core.model.Workbook2;

import java.awt.Color;

/**
 * 单元格样式：填充颜色。登记到工作簿的样式表后用序号引用。
 */
public class CellStyle
{
    private Color fill;

    public CellStyle(Workbook2 book)
    {
    }

    public void setFillColor(Workbook2 book, Color color)
    {
        fill = color;
    }

    public Color getFillColor()
    {
        return fill;
    }
}
