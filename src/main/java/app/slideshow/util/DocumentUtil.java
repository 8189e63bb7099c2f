/*
 * Static helpers that pass a document setting through and repaint a slide view's window.
 */
package app.slideshow.util;

import emo.doors.settings.DocumentSettings;

/**
 * Helpers of the show and view dialogs.
 */
public class DocumentUtil {
    /**
     * Measurement unit: 0 inches, 1 cm, 2 mm, 3 points, 4 picas.
     */
    public static int getUnitType(DocumentSettings source) {
        return source.getUnitType();
    }

    /**
     * Repaints view view (and the document window showing it) after page page changed.
     */
    public static void refreshView(app.slide.placeholder.PageDocument page, app.slideshow.document.SlideView view) {
        // The page argument is not used: the whole window is refreshed whenever one is open.
        if (view.getWindow() != null) {
            view.getWindow().refresh();
        }
    }
}
