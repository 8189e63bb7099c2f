package g.a4.l;

import app.editor.toolbar.DocSession;
import g.q.m.d.TextLine;

/**
 * 文字文档视图中位置所在的行。
 */
public final class LineLocator {
    private LineLocator() {
    }

    /** 位置 pos 所在的行；视图还没有显示时为 null。 */
    public static TextLine findLine(DocSession session, long pos, boolean bias) {
        java.awt.Rectangle r = session.getLayoutView().getRect(pos, bias);
        return r.height > 0 ? new TextLine(r) : null;
    }

    /**
     * 鼠标在视图中 (x, y) 处时位置 pos 所在的行：视图中一个位置只在一行上，同 findLine；zoom 为视图的缩放。
     */
    public static TextLine findLineAt(DocSession session, long pos, int x, int y, boolean bias, float zoom) {
        return findLine(session, pos, bias);
    }
}
