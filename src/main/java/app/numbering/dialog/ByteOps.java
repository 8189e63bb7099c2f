package app.numbering.dialog;

import emo.ebeans.UIConstants;

import java.awt.Font;

/**
 * 编号对话框的工具。
 */
public final class ByteOps
{
    private ByteOps()
    {
    }

    /**
     * 能显示各编号格式（如 ①、†、甲）的字体；界面字体显示不了时为 null。
     */
    public static Font getNumberFormatFont()
    {
        return UIConstants.FONT.canDisplayUpTo("\u2460\u2020\u7532") < 0 ? UIConstants.FONT : null;
    }

    /**
     * 整数文字的值，不是整数时为 -1。
     */
    public static int toInt(String text)
    {
        try
        {
            return Integer.parseInt(text.trim());
        }
        catch (NumberFormatException e)
        {
            return -1;
        }
    }

    /**
     * 能显示圈号（○△□◇）的字体；界面字体显示不了时为 null。
     */
    public static Font getSymbolFont()
    {
        return UIConstants.FONT.canDisplayUpTo("\u25cb\u25b3\u25a1\u25c7") < 0 ? UIConstants.FONT : null;
    }

    /** value 的第 bit 位设为 on 后的值。 */
    public static int setBit(int value, int bit, boolean on)
    {
        return on ? value | (1 << bit) : value & ~(1 << bit);
    }
}
