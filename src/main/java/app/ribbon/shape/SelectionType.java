package app.ribbon.shape;

import java.awt.FontMetrics;

/**
 * 文字宽度的量取。
 */
public class SelectionType
{
    /**
     * text 按 metrics 的宽度。
     */
    public static float stringWidth(String text, FontMetrics metrics)
    {
        return metrics.stringWidth(text);
    }

    /**
     * text 中能放进 width 宽的字符个数（至少为 0）。
     */
    public static int indexForWidth(String text, int width, FontMetrics metrics)
    {
        int index = 0;
        while (index < text.length() && metrics.stringWidth(text.substring(0, index + 1)) <= width)
        {
            index++;
        }
        return index;
    }
}
