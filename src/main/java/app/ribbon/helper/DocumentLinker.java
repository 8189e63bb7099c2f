package app.ribbon.helper;

import emo.doors.ChartDocument;

/**
 * 文档视图之间的链接：目标视图在值表 LINKS 中记下它的源视图。
 */
public final class DocumentLinker {
    public static final int LINKS = 4229;

    private DocumentLinker() {
    }

    public static void link(ChartDocument source, ChartDocument target) {
        if (target != null) {
            target.setValue(LINKS, 0, source);
        }
    }
}
