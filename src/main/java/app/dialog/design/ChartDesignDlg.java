package app.dialog.design;

/**
 * Chart design: default type of new charts (type in the high 16 bits, subtype in the low 16 bits).
 */
public class ChartDesignDlg {
    private static int defaultType;

    public static void setDefaultType(int type) {
        defaultType = type;
    }
}
