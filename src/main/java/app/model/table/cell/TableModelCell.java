package app.model.table.cell;

import javax.swing.text.Element;

/**
 * 文字文档表格中的一个单元格：表格行的段落（单元格以制表符分隔）和单元格的文字范围。
 */
public class TableModelCell {
    /** 单元格所在的表格行。 */
    public final Element row;

    /** 单元格文字的起点和终点（不含分隔的制表符）。 */
    public final int start, end;

    public TableModelCell(Element row, int start, int end) {
        this.row = row;
        this.start = start;
        this.end = end;
    }
}
