package app.anova.calc.util;

import emo.system.AppContext2;

/**
 * 读分析工具对话框中输入的数字（可带前后空格和千位分隔符）；不是数字时为 NaN。
 */
public final class NumberParser
{
    private NumberParser()
    {
    }

    public static double toNumber(String text)
    {
        if (text == null)
        {
            return Double.NaN;
        }
        try
        {
            return Double.parseDouble(text.trim().replace(",", ""));
        }
        catch (NumberFormatException e)
        {
            return Double.NaN;
        }
    }

    /**
     * 同 toNumber；app 为程序（数字格式取本程序的缺省格式）。
     */
    public static double toDouble(AppContext2 app, String text)
    {
        return toNumber(text);
    }
}
