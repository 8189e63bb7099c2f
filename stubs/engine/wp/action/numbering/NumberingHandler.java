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

    /** Whether list id is bullets (list 0). */
    public static boolean isBullet(int listId) {
        return listId == 0;
    }

    public int getListCount() {
        return lists.size();
    }

    public engine.text.model.numbering.AbstractNum getList(int index) {
        return lists.get(index);
    }

    /** Number text of paragraph p: the bullet or its number in the list; null when not in a list. */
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
     * Removes lists: the paragraphs in range ({count, 0, start, end}) leave their list; also removes indents when removeAll is true.
     */
    public void apply(long[] range, boolean removeAll) {
        app.text.model.StyleAttrs change = new app.text.model.StyleAttrs();
        change.setAttr(Keys.LIST_ID, -1);
        if (removeAll) {
            change.setAttr(Keys.LEFT_INDENT, 0);
        }
        doc.setParagraphAttrs(range[2], Math.max(0, range[3] - range[2]), change);
    }

    /** List added by the next applyList: 0 bullets, 1 numbering (multilevel lists use numbering too). */
    private int kind = 1;

    public void setBullets(Object format) { kind = 0; }
    public void setNumbering(Object format) { kind = 1; }
    public void setOutline(Object format) { kind = 1; }

    /** Adds the paragraphs in range ({count, 0, start, end, ...}) to the chosen list (level 0). */
    public void applyList(long[] range, boolean select) {
        app.text.model.StyleAttrs change = new app.text.model.StyleAttrs();
        change.setAttr(Keys.LIST_ID, kind);
        change.setAttr(Keys.LIST_LEVEL, 0);
        for (int i = 0; i < range[0]; i++) {
            doc.setParagraphAttrs(range[2 + 2 * i], Math.max(0, range[3 + 2 * i] - range[2 + 2 * i]), change);
        }
    }
}
