/*
 * Gathers a comment's fields through setters; commit then packs them into a CommentItem and adds
 * it to the presentation's comment store under slideIndex. setSlide must come before commit,
 * because commit reaches the presentation through that slide.
 */
package office.draw.shapes;

import app.comment.CommentItem;

import emo.doors.ChartDocument;

/**
 * A comment author or comment read in: once filled in, commit adds the comment to its slide in the presentation.
 */
public class ReviewItem {
    /**
     * With these defaults, commit passes empty strings rather than null for any field that was
     * never set.
     */
    private String name = "", initials = "", text = "";

    /**
     * parentId starts at -1, while the other three start at 0.
     */
    private int lastIndex, slideIndex, id, parentId = -1;

    private long date;

    private float x, y;

    private ChartDocument slide;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInitials() {
        return initials;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    /** The author's last comment index, or the comment's index (from 0). */
    public void setLastIndex(int index) {
        lastIndex = index;
    }

    /**
     * Returns the value stored by setLastIndex.
     */
    public int getIndex() {
        return lastIndex;
    }

    public void setSlide(ChartDocument slide) {
        this.slide = slide;
    }

    public void setDate(long time) {
        date = time;
    }

    /** Position on the slide (pixels). */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Id of the comment replied to. */
    public void setParentId(Integer id) {
        // The Integer is unboxed, so passing null throws NullPointerException.
        parentId = id;
    }

    public void setSlideIndex(int index) {
        slideIndex = index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** Adds the comment to the slide with id slideIndex in the presentation. */
    public void commit() {
        // Throws NullPointerException if setSlide was never called.
        slide.getPresentation().getCommentStore().add(slideIndex, new CommentItem(name, initials, date, lastIndex, x, y, text, parentId));
    }
}
