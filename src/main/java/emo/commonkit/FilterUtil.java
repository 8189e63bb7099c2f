package emo.commonkit;

import app.core.model.AuthorInfo;

/**
 * 自动筛选。
 */
public final class FilterUtil {
    private FilterUtil() {
    }

    /** 工作表 sheet 是否有自动筛选 filter（AuthorInfo.getFilter）。 */
    public static boolean hasFilter(Object filter, AuthorInfo sheet) {
        return filter != null;
    }
}
