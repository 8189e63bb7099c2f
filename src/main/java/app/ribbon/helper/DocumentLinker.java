/*
 * Stores the source view at index 0 of the target's LINKS value table. A null target is ignored,
 * and a null source is stored as given.
 */
package app.ribbon.helper;

import emo.doors.ChartDocument;

/**
 * Links between document views: a target view records its source view in value table LINKS.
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
