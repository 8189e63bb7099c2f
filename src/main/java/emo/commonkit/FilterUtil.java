/*
 * Reports whether an AutoFilter is present, judging only by whether the filter object is non-null.
 */
package emo.commonkit;

import app.core.model.AuthorInfo;

/**
 * AutoFilter.
 */
public final class FilterUtil {
    private FilterUtil() {
    }

    /** Whether sheet has AutoFilter filter (AuthorInfo.getFilter). */
    public static boolean hasFilter(Object filter, AuthorInfo sheet) {
        return filter != null;
    }
}
