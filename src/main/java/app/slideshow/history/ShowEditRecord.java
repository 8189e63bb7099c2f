package app.slideshow.history;

import app.model.ShowList;
import app.model.show.SlideShow;

import emo.doors.edit.BaseEdit;

/**
 * 自定义放映列表的一次改动：加入、删除或修改一个放映；可撤销和恢复。
 */
public class ShowEditRecord extends BaseEdit {
    private final ShowList shows;

    private SlideShow show;

    /** 修改时为另一份名称和幻灯片（撤销、恢复时与放映互换）。 */
    private SlideShow other;

    /** 0 加入，1 删除，2 修改。 */
    private int kind;

    private int index;

    public ShowEditRecord(ShowList shows) {
        this.shows = shows;
    }

    /** 加入放映 show（加在末尾）。 */
    public void recordAdd(SlideShow show) {
        this.show = show;
        kind = 0;
    }

    /** 删除第 index 项放映 show。 */
    public void recordRemove(SlideShow show, int index) {
        this.show = show;
        this.index = index;
        kind = 1;
    }

    /** 修改放映 show：在改之前调用，记下它原来的名称和幻灯片。 */
    public void recordChange(SlideShow show) {
        this.show = show;
        other = (SlideShow) show.clone();
        kind = 2;
    }

    @Override
    public boolean undo() {
        return super.undo() && change(true);
    }

    @Override
    public boolean redo() {
        return super.redo() && change(false);
    }

    private boolean change(boolean undo) {
        if (kind == 2) {
            SlideShow now = (SlideShow) show.clone();
            show.setName(other.getName());
            show.setSlideIds(other.getSlideIds());
            other = now;
        } else if ((kind == 0) == undo) {
            shows.remove(shows.indexOf(show));
        } else if (kind == 0) {
            shows.add(show);
        } else {
            shows.insert(index, show);
        }
        return true;
    }
}
