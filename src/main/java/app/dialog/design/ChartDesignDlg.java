package app.dialog.design;

/**
 * 图表设计：新图表的缺省类型（高 16 位类型，低 16 位子类型）。
 */
public class ChartDesignDlg {
    private static int defaultType;

    public static void setDefaultType(int type) {
        defaultType = type;
    }
}
