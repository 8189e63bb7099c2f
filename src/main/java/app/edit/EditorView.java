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
 * 文字文档的一个版面视图：所示的页面状态（含文档状态和节）、所在的版面控件、书签，和绘制它的 Renderer。
 * 撤消步骤用 refCount 记下引用它的步骤数；batchUpdate 时重排不重画。
 */
public class EditorView extends ContentView {
    public int refCount;

    public boolean batchUpdate;

    public Vector primaryRanges = new Vector(), secondaryRanges = new Vector(), primaryRemoved = new Vector(), secondaryRemoved = new Vector();

    /** 组合中各图形插入的位置。 */
    public Vector insertPositions;

    private PageState pageState;

    private PreviewControl control;

    private Bookmark bookmark;

    private final Renderer renderer = new Renderer();

    public EditorView(AuthorInfo docView, PreviewControl control, Area area) {
        this.docView = docView;
        this.control = control;
        this.area = area;
        pageState = new PageState(docView, new DocState(), true);
        pageState.getDocState().getViews().add(this);
    }

    public PageState getPageState() { return pageState; }
    public void setPageState(PageState s) { pageState = s; }
    public DocState getDocState() { return pageState.getDocState(); }
    public ShapeContainer getShapeContainer() { return getDocState().getShapeContainer(); }
    public SectionList getSectionInfo() { return pageState.getSections(); }
    public PreviewControl getPreviewControl() { return control; }
    public void setPreviewControl(PreviewControl pc) { control = pc; }
    public Bookmark getBookmark() { return bookmark; }
    public Renderer getRenderer() { return renderer; }

    /** 视图的书签为 b（source 为改动它的来源，可为 null）。 */
    public void setBookmark(Bookmark b, Object source) {
        bookmark = b;
    }

    /** 恢复页面状态 s（null 时不变）。 */
    public void restorePageState(PageState s) {
        if (s != null) {
            pageState = s;
        }
    }

    /** 重排；不在成批改动中时重画。 */
    public void relayout() {
        if (!batchUpdate) {
            repaintView();
        }
    }

    public void refreshView() {
        relayout();
    }

    /** 框改了：重画。 */
    public void refreshBounds() {
        repaintView();
    }

    public void repaintView() {
        renderer.update(null);
    }

    /** 移到文档视图 doc 的页面 state 的区域 to。 */
    public void moveTo(AuthorInfo doc, PageState state, Area to, boolean repaint) {
        docView = doc;
        pageState = state == null ? pageState : state;
        area = to;
        relayout();
    }

    /** 放回文档视图 doc 的页面 state 的区域 to 上（同 moveTo）。 */
    public void attachTo(PageState state, AuthorInfo doc, Area to, boolean repaint) {
        moveTo(doc, state, to, repaint);
    }

    /** 成为文档状态的活动视图。 */
    public void activate() {
        getDocState().activeCount++;
    }

    /** 从文档视图 doc 的 start 到 end 显示，缩放 zoom，版式 mode。 */
    public void initView(AuthorInfo doc, int start, int end, float zoom, int mode, boolean editable) {
        docView = doc;
        area = new Area(start, area.getY(), end, area.getY());
        this.zoom = zoom;
        layoutMode = mode;
        this.editable = editable;
    }

    /** 编号为 index 的图形所在组合中的各图形（不在组合中时为 null）。 */
    public Vector getGroupMembers(int index) {
        for (Object o : getShapeContainer().getShapes()) {
            Shape s = (Shape) o;
            if (s.getIndex() == index && s.isGrouped()) {
                return new Vector(s.getGroup().getShapes());
            }
        }
        return null;
    }

    /** 不再用：离开文档状态的视图。 */
    public void dispose() {
        getDocState().getViews().remove(this);
    }

    /** 绘制视图：记下画了几次、平移和所在的程序。 */
    public static class Renderer {
        public int updates, dx, dy;

        public AppContext2 context;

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
