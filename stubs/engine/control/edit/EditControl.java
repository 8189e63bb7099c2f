/*
 * Answers a document session's queries by reading the DocumentCore that the session returns. The
 * text, paragraph, table, shape and revision accessors each return a new inner view that asks the
 * document again on every call and keeps no results. range(Long.MIN_VALUE, any) spans offset 0 to
 * the content length. Paragraph indexes count from 1, and an index of 0 or less gives the first
 * paragraph. Shapes are split by layout type 6 (inline) versus all others, and comment shapes are
 * left out of both sets.
 */
package engine.control.edit;

import app.document.model.core.DocumentCore;
import app.editor.toolbar.DocSession;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's edit control of a document session: the document's object model for
 * the web editor's queries (text, paragraphs, sections, tables, shapes, revisions, comments).
 */
public class EditControl extends app.view.control.EditorControl {
    public EditControl(DocSession session) {
        super(session);
    }

    private DocumentCore doc() {
        return session.getDocument();
    }

    /** A range in the document. */
    public static class Range {
        private final long start, end;

        public Range(long start, long end) {
            this.start = start;
            this.end = end;
        }

        public long start() { return start; }
        public long end() { return end; }
    }

    /** start to end (Long.MIN_VALUE for the whole main text). */
    public Range range(long start, long end) {
        return start == Long.MIN_VALUE ? new Range(0, doc().getContent().getLength()) : new Range(start, end);
    }

    public Range range(Integer start, Integer end) {
        return new Range(start, end);
    }

    public Range getRevisionRange(long start, long end) {
        return new Range(start, end);
    }

    /** Main text. */
    public Text text() {
        return new Text();
    }

    public class Text {
        public long begin() { return 0; }
        public long end() { return doc().getContent().getLength(); }
        public long length() { return end(); }
        public String substring(long start, long length) { return doc().getText(start, (int) length); }
    }

    /** Main text paragraphs. */
    public Paragraphs paragraphs(DocSession s) {
        return new Paragraphs();
    }

    public class Paragraphs {
        public int count() { return doc().getParagraphCount(); }

        /** Paragraph index (from 1). */
        public core.wp.control.ParaRange get(int index) {
            javax.swing.text.Element p = doc().getParagraph(Math.max(0, index - 1));
            return new core.wp.control.ParaRange(p.getStartOffset(), p.getEndOffset());
        }
    }

    public int sectionCount() {
        return doc().getSectionCount();
    }

    /** Tables. */
    public Tables tables() {
        return new Tables();
    }

    public class Tables {
        public int count() { return engine.table.util.TableUnits.getTableCount(doc()); }

        public List<core.wp.control.TableInfo> list() {
            List<core.wp.control.TableInfo> l = new ArrayList<core.wp.control.TableInfo>();
            for (engine.model.table.cell.TableModelCell t : core.model.table.element.Table.all(doc())) {
                l.add(new core.wp.control.TableInfo(t));
            }
            return l;
        }
    }

    /** Floating shapes (not inline with text). */
    public Shapes shapes() {
        return new Shapes(false);
    }

    public Shapes inlineShapes() {
        return new Shapes(true);
    }

    public class Shapes {
        private final boolean inline;

        Shapes(boolean inline) {
            this.inline = inline;
        }

        public emo.interfaces.graphics.ISolidObject[] items() {
            List<emo.interfaces.graphics.ISolidObject> l = new ArrayList<emo.interfaces.graphics.ISolidObject>();
            for (emo.interfaces.graphics.ISolidObject o : engine.wp.objects.ObjectLocator.getObjects(doc())) {
                if ((o.getLayoutType() == 6) == inline && !(o instanceof engine.shape.solid.CommentSolid)) {
                    l.add(o);
                }
            }
            return l.toArray(new emo.interfaces.graphics.ISolidObject[0]);
        }

        /** Number anchored in range. */
        public int countIn(Range range) {
            int n = 0;
            for (emo.interfaces.graphics.ISolidObject o : items()) {
                long a = engine.wp.objects.ObjectLocator.anchorOf(doc(), o);
                n += a >= range.start() && a <= range.end() ? 1 : 0;
            }
            return n;
        }
    }

    /** Revisions. */
    public Revisions revisions() {
        return new Revisions();
    }

    public class Revisions {
        public int count() { return engine.wp.revision.Revisions.of(doc()).size(); }
        public int getCount() { return count(); }
        public core.wp.control.RevisionInfo get(int index) { return engine.wp.revision.Revisions.of(doc()).info(index); }
        public core.wp.control.RevisionInfo getRevision(int index) { return get(index); }
    }

    public Revisions getRevisionList() { return revisions(); }
    public Revisions getRevisionModel() { return revisions(); }

    public ViewRevisions getRevisionViews() {
        return new ViewRevisions();
    }

    public class ViewRevisions {
        public kernel.ui.control.ViewRevision get(int index) {
            return (kernel.ui.control.ViewRevision) engine.wp.revision.Revisions.of(doc()).info(index);
        }
    }

    /** Comments. */
    public app.ribbon.data.comment.CommentManager getCommentManager() {
        return app.ribbon.data.comment.CommentManager.of(doc());
    }

    public app.ribbon.data.comment.CommentManager getCommentList() {
        return getCommentManager();
    }

    /** Selection from start to end. */
    public app.view.control.SelectionScope getSelection(long start, long end) {
        return new app.view.control.SelectionScope(doc(), start, end);
    }
}
