package app.ribbon.shape;

import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.editor.toolbar.DocSession;
import emo.interfaces.graphics.ISolidObject;

/**
 * Stand-in for the engine's shape and automatic-format helpers that the web editor calls: the
 * automatic list of a paragraph that starts like a list item ("1." or a bullet), and the redraw of
 * shapes (the server's pages are laid out again from the model, see engine.wp.layout.PageRoot).
 */
public final class ShapeHelper {
    private ShapeHelper() {
    }

    /** offset 所在段落以编号（如 "1."）或项目符号开头时把它加入相应的列表，返回是否加入。 */
    public static boolean applyIfValid(DocSession session, long offset, long areaOffset, boolean select) {
        DocumentCore doc = session.getDocument();
        PageInfo p = doc.getParagraph(offset);
        long s = p.getStartOffset(doc);
        String text = doc.getText(s, (int) (p.getEndOffset(doc) - s));
        int list = text.matches("(?s)\\d+[.、)].*") ? 1 : text.matches("(?s)[\u25cf\u2022\u25a0\u25c6*-]\\s.*") ? 0 : -1;
        if (list < 0) {
            return false;
        }
        engine.wp.action.numbering.NumberingHandler h = engine.wp.action.numbering.NumberingHandler.of(doc);
        if (list == 0) {
            h.setBullets(null);
        } else {
            h.setNumbering(null);
        }
        h.applyList(new long[] {1, 0, s, p.getEndOffset(doc)}, select);
        return true;
    }

    /** 图形改动后重画：服务器的页面每次从模型重排，这里没有要重画的窗口。 */
    public static void refresh(ISolidObject[] objects, int flag) {
    }
}
