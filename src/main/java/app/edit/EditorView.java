/*
 * Holds the state of one layout view of a text document: the page state it shows, the preview
 * control that owns it, its bookmark, and a Renderer that counts repaints. Every refresh path ends
 * in repaintView, which only increments the renderer's update count. relayout skips that call
 * while batchUpdate is set.
 */
package app.edit;

import app.ui.view.AuthorInfo;
import app.ui.view.ContentView;
import app.word.layout.model.ShapeContainer;
import app.word.layout.model.bookmark.Bookmark;
import app.word.layout.model.section.SectionList;
import app.word.layout.model.shape.Shape;
import app.word.layout.state.DocState;
import app.word.layout.state.PageState;
import emo.doors.Area;
import emo.system.AppContext2;

import java.util.Vector;

/**
 * A layout view of a text document: the page state shown (with document state and section), its layout control, bookmarks and the Renderer drawing it.
 * Undo steps count the steps referring to it in refCount; during batchUpdate it relayouts without repainting.
 */
public class EditorView extends ContentView {
    public int refCount;

    /**
     * While true, relayout and refreshView skip the repaint, but refreshBounds still repaints.
     */
    public boolean batchUpdate;

    public Vector primaryRanges = new Vector(), secondaryRanges = new Vector(), primaryRemoved = new Vector(), secondaryRemoved = new Vector();

    /** Insert positions of the shapes in a group. */
    public Vector insertPositions;

    /**
     * After construction this is only null if setPageState is given null; moveTo and
     * restorePageState keep the old one on null.
     */
    private PageState pageState;

    private PreviewControl control;

    private Bookmark bookmark;

    private final Renderer renderer = new Renderer();

    public EditorView(AuthorInfo docView, PreviewControl control, Area area) {
        this.docView = docView;
        this.control = control;
        this.area = area;
        // The view joins the view list of this new DocState, which dispose later leaves; a page
        // state set afterwards does not get this registration.
        pageState = new PageState(docView, new DocState(), true);
        pageState.getDocState().getViews().add(this);
    }

    public PageState getPageState() {
        return pageState;
    }

    public void setPageState(PageState s) {
        pageState = s;
    }

    public DocState getDocState() {
        return pageState.getDocState();
    }

    public ShapeContainer getShapeContainer() {
        return getDocState().getShapeContainer();
    }

    public SectionList getSectionInfo() {
        return pageState.getSections();
    }

    public PreviewControl getPreviewControl() {
        return control;
    }

    public void setPreviewControl(PreviewControl pc) {
        control = pc;
    }

    public Bookmark getBookmark() {
        return bookmark;
    }

    public Renderer getRenderer() {
        return renderer;
    }

    /** Sets the view's bookmark to b (source is what changed it, may be null). */
    public void setBookmark(Bookmark b, Object source) {
        bookmark = b;
    }

    /** Restores page state s (unchanged if null). */
    public void restorePageState(PageState s) {
        if (s != null) {
            pageState = s;
        }
    }

    /** Relayouts; repaints when not in a batch of changes. */
    public void relayout() {
        if (!batchUpdate) {
            repaintView();
        }
    }

    public void refreshView() {
        relayout();
    }

    /** The box changed: repaint. */
    public void refreshBounds() {
        // Repaints even during a batch, unlike relayout.
        repaintView();
    }

    public void repaintView() {
        // Passes no context, so Renderer.context stays as sync or attach left it.
        renderer.update(null);
    }

    /** Moves to area to of page state of document view doc. */
    public void moveTo(AuthorInfo doc, PageState state, Area to, boolean repaint) {
        docView = doc;
        // A null state keeps the current page state, so the view can move to another area alone.
        pageState = state == null ? pageState : state;
        area = to;
        // Whether this repaints is decided by batchUpdate through relayout.
        relayout();
    }

    /** Puts back onto area to of page state of document view doc (same as moveTo). */
    public void attachTo(PageState state, AuthorInfo doc, Area to, boolean repaint) {
        moveTo(doc, state, to, repaint);
    }

    /** Becomes the active view of the document state. */
    public void activate() {
        // Increments the counter on the shared DocState, which every view of that state sees.
        getDocState().activeCount++;
    }

    /** Shows document view doc from start to end, at zoom zoom, in layout mode mode. */
    public void initView(AuthorInfo doc, int start, int end, float zoom, int mode, boolean editable) {
        docView = doc;
        // Keeps the current y and spans x from start to end, so area must already be set; e.g.
        // area (5, 7, 5, 7) with start 10 and end 40 becomes (10, 7, 40, 7).
        area = new Area(start, area.getY(), end, area.getY());
        this.zoom = zoom;
        layoutMode = mode;
        this.editable = editable;
    }

    /** Shapes in the group of shape index (null if not in a group). */
    public Vector getGroupMembers(int index) {
        // The first grouped shape with this index returns a copy of its group's shape list, so
        // changing the result leaves the group alone; a matching shape outside a group does not
        // stop the scan.
        for (Object o : getShapeContainer().getShapes()) {
            Shape s = (Shape) o;
            if (s.getIndex() == index && s.isGrouped()) {
                return new Vector(s.getGroup().getShapes());
            }
        }
        return null;
    }

    /** No longer used: leaves the views of the document state. */
    public void dispose() {
        getDocState().getViews().remove(this);
    }

    /** Paints the view: records the paint count, translation and program. */
    public static class Renderer {
        /**
         * updates counts the calls to update and sync; dx and dy sum every translate, e.g.
         * translate(3, 4) then translate(-1, 0) gives dx 2, dy 4.
         */
        public int updates, dx, dy;

        public AppContext2 context;

        /**
         * The context argument is not stored; only sync and attach set context.
         */
        public void update(AppContext2 c) {
            updates++;
        }

        public void translate(int x, int y) {
            dx += x;
            dy += y;
        }

        public void sync(ContentView view, AppContext2 c) {
            context = c;
            updates++;
        }

        public void attach(AppContext2 c) {
            context = c;
        }
    }
}
