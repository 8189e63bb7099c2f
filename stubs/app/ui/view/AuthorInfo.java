package app.ui.view;

import app.document.model.core.DocumentCore;

import java.util.Map;
import java.util.Vector;
import java.util.WeakHashMap;

/**
 * Stand-in for the word layout engine's document view: a text document (DocumentCore) as the layout
 * engine shows it, with the pane of its window (getFrame) and the layout document (getDocument) that
 * keeps the document's layout views and bookmarks.
 */
public class AuthorInfo {
    private static final Map<DocumentCore, AuthorInfo> VIEWS = new WeakHashMap<DocumentCore, AuthorInfo>();

    private final DocumentCore core;

    private final LayoutDocument document;

    private final ViewPane frame = new ViewPane();

    AuthorInfo(DocumentCore core, LayoutDocument document) {
        this.core = core;
        this.document = document;
    }

    /** The view of text document core. */
    public static synchronized AuthorInfo of(DocumentCore core) {
        return VIEWS.computeIfAbsent(core, c -> new AuthorInfo(c, new LayoutDocument(c)));
    }

    public DocumentCore getCore() {
        return core;
    }

    public LayoutDocument getDocument() {
        return document;
    }

    public ViewPane getFrame() {
        return frame;
    }

    /** Windows showing this document (emo.system.FocusPanel), in opening order. */
    public Vector getWindows() {
        Vector<Object> v = new Vector<Object>();
        emo.system.MainFrame f = emo.system.AppContext2.getInstance(null).getMainFrame();
        for (emo.system.FocusPanel w : f == null ? new emo.system.FocusPanel[0] : f.getDocumentWindows()) {
            if (w.document == core) {
                v.add(w);
            }
        }
        return v;
    }
}
