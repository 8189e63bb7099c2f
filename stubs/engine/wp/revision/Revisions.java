package engine.wp.revision;

import app.document.model.core.DocumentCore;
import core.model.document.text.Keys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.text.BadLocationException;
import javax.swing.text.Position;

/**
 * Stand-in for the engine's revision store of a document (track changes): each revision has an id
 * (kept in the text's attributes under Keys.REVISION), a type (1 insertion, 2 deletion, 3 format),
 * an author, a time and its range. While the document tracks changes, inserted text is marked as an
 * insertion and removed text stays, marked as a deletion. Accepting removes the mark (and the text
 * of a deletion); rejecting removes the text of an insertion (and the mark of a deletion).
 */
public class Revisions implements kernel.wp.doc.RevisionTracker {
    private static final Map<DocumentCore, Revisions> STORES = new WeakHashMap<DocumentCore, Revisions>();

    private static final List<Object[]> ALL = new ArrayList<Object[]>();

    private final DocumentCore doc;

    private final List<Integer> ids = new ArrayList<Integer>();

    private Revisions(DocumentCore doc) {
        this.doc = doc;
    }

    public static synchronized Revisions of(DocumentCore doc) {
        return STORES.computeIfAbsent(doc, Revisions::new);
    }

    /** A new revision: returns its number. */
    static synchronized int create(int type, String author, Position start, Position end) {
        ALL.add(new Object[] {type, author, System.currentTimeMillis(), start, end});
        return ALL.size() - 1;
    }

    private static synchronized Object[] get(int id) {
        return ALL.get(id);
    }

    public static String author(int id) { return (String) get(id)[1]; }
    public static long date(int id) { return (Long) get(id)[2]; }
    public static int type(int id) { return (Integer) get(id)[0]; }

    /** Revision number in the attributes; null when none (or accepted or rejected, number -1). */
    public static int[] idsOf(short[] attrs) {
        int id = app.shape.style.StyleUtil.getAttr(attrs, Keys.REVISION, -1);
        return id < 0 ? null : new int[] {id};
    }

    public int size() {
        return live().size();
    }

    /** Revisions still in the document, by position. */
    public synchronized List<Integer> live() {
        List<Integer> l = new ArrayList<Integer>();
        for (int id : ids) {
            if (start(id) < end(id)) {
                l.add(id);
            }
        }
        l.sort((a, b) -> Long.compare(start(a), start(b)));
        return l;
    }

    public long start(int id) { return ((Position) get(id)[3]).getOffset(); }
    public long end(int id) { return ((Position) get(id)[4]).getOffset(); }

    /** Records length characters from start as a revision of kind type (author DocumentCore.getAuthor). */
    public synchronized int mark(long start, long length, int type) {
        try {
            int id = create(type, doc.getAuthor(),
                doc.getContent().createPosition((int) start), doc.getContent().createPosition((int) (start + length)));
            ids.add(id);
            app.text.model.StyleAttrs a = new app.text.model.StyleAttrs();
            a.setAttr(Keys.REVISION, id);
            if (type == 2) {
                a.setAttr(Keys.STRIKE, 1);
            }
            boolean tracking = doc.isTrackRevisions();
            doc.setTrackRevisions(false);
            doc.setTextAttrs(start, length, a);
            doc.setTrackRevisions(tracking);
            return id;
        } catch (BadLocationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Accepts (accept true) or rejects revisions of kind type (-1 for all) from start to end. */
    public synchronized void resolve(long start, long end, int type, boolean accept) {
        boolean tracking = doc.isTrackRevisions();
        doc.setTrackRevisions(false);
        for (int id : live()) {
            long s = start(id), e = end(id);
            if (e <= start || s >= end && end > start || type >= 0 && type(id) != type) {
                continue;
            }
            boolean removeText = accept ? type(id) == 2 : type(id) == 1;
            if (removeText) {
                doc.removeText(s, (int) (e - s));
            } else {
                app.text.model.StyleAttrs a = new app.text.model.StyleAttrs();
                a.setAttr(Keys.REVISION, -1);
                if (type(id) == 2) {
                    a.setAttr(Keys.STRIKE, 0);
                }
                doc.setTextAttrs(s, e - s, a);
            }
            ids.remove(Integer.valueOf(id));
        }
        doc.setTrackRevisions(tracking);
    }

    public void acceptAll() { resolve(0, Long.MAX_VALUE, -1, true); }
    public void rejectAll() { resolve(0, Long.MAX_VALUE, -1, false); }

    public void rejectRange(long start, long length) { resolve(Math.min(start, start - length), Math.max(start, start - length), -1, false); }
    public void rejectRangeOfType(long start, long length, Integer type) { resolve(Math.min(start, start - length), Math.max(start, start - length), type == null ? -1 : type, false); }
    public void acceptRange(long start, long end, int type) { resolve(start, end, type, true); }

    /** Revision index (by position). */
    public core.wp.control.RevisionInfo info(int index) {
        List<Integer> l = live();
        return index >= 0 && index < l.size() ? new kernel.ui.control.ViewRevision(this, l, index) : null;
    }

    /** Revisions from start to end. */
    public List<Integer> in(long start, long end) {
        List<Integer> l = new ArrayList<Integer>();
        for (int id : live()) {
            if (end(id) > start && start(id) < end || start(id) == start) {
                l.add(id);
            }
        }
        return l;
    }

    public String text(int id) {
        return doc.getText(start(id), (int) (end(id) - start(id)));
    }
}
