package office.draw.shapes;

import app.comment.CommentItem;

import emo.doors.ChartDocument;

/**
 * 读入的批注作者或批注：填好各项后 commit 把批注加到演示文稿中它的幻灯片上。
 */
public class ReviewItem {
    private String name = "", initials = "", text = "";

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

    /** 作者最后的批注序号，或批注的序号（从 0 起）。 */
    public void setLastIndex(int index) {
        lastIndex = index;
    }

    public int getIndex() {
        return lastIndex;
    }

    public void setSlide(ChartDocument slide) {
        this.slide = slide;
    }

    public void setDate(long time) {
        date = time;
    }

    /** 在幻灯片上的位置（像素）。 */
    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** 所回复的批注的编号。 */
    public void setParentId(Integer id) {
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

    /** 把批注加到演示文稿中编号为 slideIndex 的幻灯片上。 */
    public void commit() {
        slide.getPresentation().getCommentStore().add(slideIndex, new CommentItem(name, initials, date, lastIndex, x, y, text, parentId));
    }
}
