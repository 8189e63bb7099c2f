package emo.commonkit;

/**
 * 排序。
 */
public final class SortUtil {
    private SortUtil() {
    }

    /** 按中文排序规则升序原地排序（同 DlgUtility.sort）。 */
    public static void sort(String[] items) {
        DlgUtility.sort(items, false);
    }
}
