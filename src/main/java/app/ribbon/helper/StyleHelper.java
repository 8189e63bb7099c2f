package app.ribbon.helper;

import app.document.model.core.DocumentCore;
import emo.doors.ChartDocument;

/**
 * 文档视图的选项（视图的值表）和文档的页面属性。
 */
public final class StyleHelper {
    private StyleHelper() {
    }

    /** 视图 view 的值表 type 中第 index 项，没有时为 null。 */
    public static Object getOption(ChartDocument view, int type, int index) {
        return view.getValue(type, index);
    }

    /** 文档的页面背景（文档设置 background，RGB），没有时为 null。 */
    public static Object getAttributes(DocumentCore doc) {
        return doc.getSetting("background");
    }
}
