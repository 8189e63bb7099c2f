package emo.commonkit;

/**
 * 数值工具。
 */
public final class NumberUtil
{
    private NumberUtil()
    {
    }

    /**
     * 把 value 四舍五入到 digits 位小数，如 round(9.5238, 2) 为 9.52。
     */
    public static double round(double value, double digits)
    {
        double scale = Math.pow(10, digits);
        return Math.round(value * scale) / scale;
    }
}
