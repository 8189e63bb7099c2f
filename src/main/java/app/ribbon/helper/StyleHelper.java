/*
 * Two thin readers: a view option comes straight from the view's value table, and the page
 * background comes straight from the document setting, with no conversion in either.
 */
package app.ribbon.helper;

import app.document.model.core.DocumentCore;
import emo.doors.ChartDocument;

/**
 * Options of document views (the view's value tables) and page attributes of documents.
 */
public final class StyleHelper {
    private StyleHelper() {
    }

    /** Item index of value table type of view view, or null. */
    public static Object getOption(ChartDocument view, int type, int index) {
        return view.getValue(type, index);
    }

    /** The document's page background (document setting background, RGB), or null. */
    public static Object getAttributes(DocumentCore doc) {
        return doc.getSetting("background");
    }
}
