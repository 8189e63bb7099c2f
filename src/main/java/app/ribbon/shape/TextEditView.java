/*
 * Keeps the find and locate highlights for one text view. of hands out one instance per
 * JTextComponent, cached in a client property, or a view-less one that only records positions.
 * setLocating, setLocateHighlight and setLocated each store their state and then call update.
 * update drops the previous locate highlight and adds a new one only when locating is on, showing
 * is on and the item is non-empty. setFound replaces the whole set of find-all highlights, and
 * getRect and getHighlightRect map document positions to view rectangles, giving an empty
 * rectangle whenever there is no view or the position cannot be mapped.
 */
package app.ribbon.shape;

import app.document.model.core.DocumentCore;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.JTextComponent;

/**
 * 文字文档视图（JTextComponent）上查找和定位的显示：定位方式中定位到的项目、“查找全部”找到的各项在视图中突出显示，
 * 以及位置在视图中的矩形。每个视图一个，没有视图的文档也有一个（只记下位置，不显示）。
 */
public class TextEditView implements g.q.m.a.EditView {
    private static final DefaultHighlighter.DefaultHighlightPainter LOCATED =
        new DefaultHighlighter.DefaultHighlightPainter(new Color(0xB4D2F0));

    private static final DefaultHighlighter.DefaultHighlightPainter FOUND =
        new DefaultHighlighter.DefaultHighlightPainter(new Color(0xFFF080));

    private final DocumentCore doc;

    private final JTextComponent view;

    private boolean locating, shown;

    /** 定位到的项目 {起点, 终点}，没有时为 null。 */
    private int[] located;

    /**
     * Tag of the single locate highlight now in the view's highlighter, kept so update can remove
     * it before adding the next one.
     */
    private Object locatedTag;

    /**
     * Tags of the find-all highlights added by setFound; a highlight that could not be added is
     * not stored.
     */
    private final List<Object> foundTags = new ArrayList<Object>();

    private TextEditView(DocumentCore doc, JTextComponent view) {
        this.doc = doc;
        this.view = view;
    }

    /** 文档 doc 在视图 view（可为 null）上的查找显示。 */
    public static TextEditView of(DocumentCore doc, JTextComponent view) {
        if (view == null) {
            return new TextEditView(doc, null);
        }
        // When an instance is already cached, it is returned as is, so the doc passed on later
        // calls for the same view is not used.
        TextEditView v = (TextEditView) view.getClientProperty(TextEditView.class);
        if (v == null) {
            view.putClientProperty(TextEditView.class, v = new TextEditView(doc, view));
        }
        return v;
    }

    public void setLocating(boolean locating) {
        this.locating = locating;
        update();
    }

    public void setLocateHighlight(boolean show) {
        shown = show;
        update();
    }

    public long getCurrentOffset() {
        // With a view, the smaller of dot and mark is the start whatever the selection direction,
        // e.g. dot 12 and mark 5 give 5.
        return view != null ? Math.min(view.getCaret().getDot(), view.getCaret().getMark()) : doc.getSelectionStart();
    }

    /** 记下定位到的项目 start 到 end，定位方式中突出显示它。 */
    public void setLocated(int start, int end) {
        located = new int[] {start, end};
        update();
    }

    private void update() {
        if (view == null) {
            return;
        }
        if (locatedTag != null) {
            view.getHighlighter().removeHighlight(locatedTag);
            locatedTag = null;
        }
        // An empty or reversed item such as {7, 7} gets no highlight, even in locating mode.
        if (locating && shown && located != null && located[1] > located[0]) {
            locatedTag = highlight(located[0], located[1], LOCATED);
        }
    }

    private Object highlight(int start, int end, DefaultHighlighter.DefaultHighlightPainter painter) {
        try {
            // The end is clamped to the document length, so an item running past the end still
            // highlights up to the last character; a start out of range makes addHighlight throw,
            // and null is returned.
            return view.getHighlighter().addHighlight(start, Math.min(end, view.getDocument().getLength()), painter);
        } catch (BadLocationException e) {
            return null;
        }
    }

    /** 突出显示“查找全部”找到的各项 {起点, 终点}（去掉上次的）；found 为 null 时只去掉。 */
    public void setFound(List<int[]> found) {
        if (view == null) {
            return;
        }
        for (Object tag : foundTags) {
            view.getHighlighter().removeHighlight(tag);
        }
        foundTags.clear();
        for (int i = 0; found != null && i < found.size(); i++) {
            Object tag = highlight(found.get(i)[0], found.get(i)[1], FOUND);
            if (tag != null) {
                foundTags.add(tag);
            }
        }
    }

    /** 定位到的项目在视图中的矩形，没有时为空矩形。 */
    public Rectangle getHighlightRect() {
        Rectangle r = located == null ? new Rectangle() : getRect(located[0], false);
        // The result spans from the start position's box to the end position's box; for an empty
        // item only the start box is returned.
        return located != null && located[1] > located[0] ? r.union(getRect(located[1], false)) : r;
    }

    /** 位置 pos 在视图中的矩形，没有视图或视图还没有排好时为空矩形。 */
    public Rectangle getRect(long pos, boolean bias) {
        try {
            // pos is clamped to the document length before the int cast; modelToView can return
            // null while the view is not laid out.
            Rectangle r = view == null ? null : view.modelToView((int) Math.min(pos, view.getDocument().getLength()));
            return r != null ? r : new Rectangle();
        } catch (BadLocationException e) {
            return new Rectangle();
        }
    }

    /** 位置 pos 的矩形；point（鼠标所在的点）不用：视图中一个位置只有一个矩形。 */
    public Rectangle getRectAt(long pos, boolean bias, Point2D.Float point) {
        return getRect(pos, bias);
    }
}
