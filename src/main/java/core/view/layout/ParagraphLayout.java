package core.view.layout;

import java.awt.FontMetrics;

import javax.swing.JTextArea;

/**
 * 文本区文字的排版：按行距排好全部各行（以换行分段，不折行）所需的宽度和高度。
 */
public class ParagraphLayout {
    private final JTextArea area;

    /** 行与行之间另加的距离（像素）。 */
    private int lineSpacing;

    public ParagraphLayout(JTextArea area) {
        this.area = area;
    }

    public void setLineSpacing(int spacing) {
        lineSpacing = spacing;
    }

    /**
     * 文本区在所在位置中的水平对齐：0 靠左，1 居中，2 靠右。
     */
    public void setHorizontalAlignment(short alignment) {
        area.setAlignmentX(alignment / 2f);
    }

    /**
     * 垂直对齐：0 靠上，1 居中，2 靠下。
     */
    public void setVerticalAlignment(short alignment) {
        area.setAlignmentY(alignment / 2f);
    }

    /** 最长一行的宽度。 */
    public float getPreferredWidth() {
        FontMetrics fm = area.getFontMetrics(area.getFont());
        int w = 0;
        for (String line : area.getText().split("\n", -1)) {
            w = Math.max(w, fm.stringWidth(line));
        }
        return w + area.getInsets().left + area.getInsets().right;
    }

    /** 各行的高度加行距。 */
    public float getPreferredHeight() {
        FontMetrics fm = area.getFontMetrics(area.getFont());
        int lines = area.getText().split("\n", -1).length;
        return lines * fm.getHeight() + (lines - 1) * lineSpacing + area.getInsets().top + area.getInsets().bottom;
    }
}
