package app.text.model;

/**
 * 制表位数组：每个制表位两项，位置（磅的 1/10）和对齐方式。
 */
public class TabUtil {
    public static int getTabCount(short[] tabs) {
        return tabs.length / 2;
    }

    /**
     * 第 t 个制表位的位置（磅）。
     */
    public static float getTabPosition(short[] tabs, int t) {
        return tabs[2 * t] / 10f;
    }
}
