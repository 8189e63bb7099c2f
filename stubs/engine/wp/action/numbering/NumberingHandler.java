package engine.wp.action.numbering;

import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import core.model.document.text.Keys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the engine's numbering handler of a document: its lists (list id = index; list 0 is
 * a bullet list, list 1 a decimal list) and the label of a paragraph in a list (its list id and
 * level are paragraph attributes Keys.LIST_ID and Keys.LIST_LEVEL).
 */
public class NumberingHandler {
    private static final Map<DocumentCore, NumberingHandler> HANDLERS = new WeakHashMap<DocumentCore, NumberingHandler>();

    private final DocumentCore doc;

    private final List<engine.text.model.numbering.AbstractNum> lists = new ArrayList<engine.text.model.numbering.AbstractNum>();

    private NumberingHandler(DocumentCore doc) {
        this.doc = doc;
        lists.add(new engine.text.model.numbering.AbstractNum(true));
        lists.add(new engine.text.model.numbering.AbstractNum(false));
    }

    public static synchronized NumberingHandler of(DocumentCore doc) {
        return HANDLERS.computeIfAbsent(doc, NumberingHandler::new);
    }

    /** 列表 id 是否为项目符号（列表 0）。 */
    public static boolean isBullet(int listId) {
        return listId == 0;
    }

    public int getListCount() {
        return lists.size();
    }

    public engine.text.model.numbering.AbstractNum getList(int index) {
        return lists.get(index);
    }

    /** 段落 p 的编号文字：项目符号或它在列表中的序号；不在列表中时为 null。 */
    public String labelOf(PageInfo p) {
        short[] a = p.getAttrData();
        int list = app.shape.style.StyleUtil.getAttr(a, Keys.LIST_ID, -1);
        if (list < 0 || list >= lists.size()) {
            return null;
        }
        if (isBullet(list)) {
            return "\u25cf";
        }
        int n = 0;
        javax.swing.text.Element root = doc.getContent().getDefaultRootElement();
        for (int i = 0; i < root.getElementCount(); i++) {
            if (app.shape.style.StyleUtil.getAttr(core.model.document.text.Document.engineAttrs(root.getElement(i).getAttributes()), Keys.LIST_ID, -1) == list) {
                n++;
            }
            if (root.getElement(i).getStartOffset() == p.getStartOffset(doc)) {
                break;
            }
        }
        return n + ".";
    }

    /**
     * 取消列表：range（{段数, 0, 起点, 终点}）中各段退出列表；removeAll 为真时同时去掉缩进。
     */
    public void apply(long[] range, boolean removeAll) {
        app.text.model.StyleAttrs change = new app.text.model.StyleAttrs();
        change.setAttr(Keys.LIST_ID, -1);
        if (removeAll) {
            change.setAttr(Keys.LEFT_INDENT, 0);
        }
        doc.setParagraphAttrs(range[2], Math.max(0, range[3] - range[2]), change);
    }

    /** 下一次 applyList 所加的列表：0 项目符号，1 编号（多级列表也用编号）。 */
    private int kind = 1;

    public void setBullets(Object format) { kind = 0; }
    public void setNumbering(Object format) { kind = 1; }
    public void setOutline(Object format) { kind = 1; }

    /** range（{段数, 0, 起点, 终点, ...}）中各段加入所选的列表（第 0 级）。 */
    public void applyList(long[] range, boolean select) {
        app.text.model.StyleAttrs change = new app.text.model.StyleAttrs();
        change.setAttr(Keys.LIST_ID, kind);
        change.setAttr(Keys.LIST_LEVEL, 0);
        for (int i = 0; i < range[0]; i++) {
            doc.setParagraphAttrs(range[2 + 2 * i], Math.max(0, range[3 + 2 * i] - range[2 + 2 * i]), change);
        }
    }
}
