package app.layout.kit.fields;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;
import engine.util.numbering.NumberingFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the engine's page number settings of a document: {0 header or 1 footer, position
 * 0..4, the page number format (engine.util.numbering.NumberingFormat, kept in the document setting
 * "pageNumberFormat", so changing it changes the document's), 1 when shown on the first page}.
 */
public final class PageNumberHelper {
    private PageNumberHelper() {
    }

    public static List getPageNumberSettings(DocSession session) {
        DocumentCore doc = session.getDocument();
        Object o = doc.getSetting("pageNumberFormat");
        NumberingFormat f = o instanceof NumberingFormat ? (NumberingFormat) o : new NumberingFormat();
        doc.setSetting("pageNumberFormat", f);
        return new ArrayList<Object>(Arrays.asList(1, 0, f, f.isShowFirst() ? 1 : 0));
    }
}
