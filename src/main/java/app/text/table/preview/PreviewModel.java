package app.text.table.preview;

import app.table.grid.model.TableModel;
import app.text.table.util.DelimiterUtil;
import app.ui.layout.MarginLayout;
import emo.commonkit.font.FontUtility;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.FontMetrics;

/**
 * 定界符对话框预览的数据：数据源的文字，每段一行，以制表符（及定界符选项所选的字符）分列；
 * 从 setTopRow 给出的行起取可见的几行。
 */
public class PreviewModel implements TableModel {
    /** 预览区的底色。 */
    public static final Color BACKGROUND = UIConstants.WINDOW_BACKCOLOR;

    /** 一次取的行数。 */
    private static final int VISIBLE = 8;

    private final String text;

    private final String[] lines;

    private boolean[] flags = new boolean[6];

    private int top;

    private String[][] cells;

    private int[] columns;

    public PreviewModel(String text) {
        this.text = text;
        lines = text.split("\n", -1);
        update();
    }

    /** 数据源的全部文字。 */
    public String getText() {
        return text;
    }

    public void setTopRow(int row) {
        top = Math.max(0, Math.min(row, lines.length - 1));
    }

    public void setFlags(boolean[] flags) {
        this.flags = flags;
    }

    /** 按当前的首行和定界符选项重新分出可见各行的单元格和各列的边界。 */
    public void update() {
        int n = Math.min(VISIBLE, lines.length - top);
        cells = new String[n][];
        java.util.List<Integer> widths = new java.util.ArrayList<Integer>();
        FontMetrics fm = FontUtility.getFontMetrics(UIConstants.FONT);
        for (int r = 0; r < n; r++) {
            java.util.List<String> row = new java.util.ArrayList<String>();
            String line = lines[top + r];
            int start = 0;
            for (int i = 0; i <= line.length(); i++) {
                if (i == line.length() || DelimiterUtil.isDelimiter(flags, line.charAt(i), '\t')) {
                    row.add(line.substring(start, i));
                    start = i + 1;
                }
            }
            cells[r] = row.toArray(new String[0]);
            for (int c = 0; c < cells[r].length; c++) {
                int w = fm.stringWidth(cells[r][c]) + UIConstants.DPIAdjust(8);
                if (c == widths.size()) {
                    widths.add(w);
                }
                widths.set(c, Math.max(widths.get(c), w));
            }
        }
        columns = new int[widths.size()];
        for (int c = 0, x = 0; c < columns.length; c++) {
            columns[c] = x += widths.get(c);
        }
    }

    public String[][] getCells() {
        return cells;
    }

    public int getRowOffset() {
        return top;
    }

    public int[] getColumnPositions() {
        return columns;
    }

    public int getContentWidth() {
        return columns.length == 0 ? 0 : columns[columns.length - 1];
    }

    public int getContentHeight() {
        return lines.length * MarginLayout.MARGIN_D;
    }
}
