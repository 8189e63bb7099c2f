/*
 * Records one change to a custom show list so it can be undone and redone. After construction,
 * exactly one record method must be called to set kind, and for a change it must be called before
 * the show is altered. change uses kind and the undo flag to decide the list operation. For kind
 * 2, it swaps the show's name and slide ids with the stored copy, so repeated undo and redo
 * alternate between the two states.
 */
package app.slideshow.history;

import app.model.ShowList;
import app.model.show.SlideShow;

import emo.doors.edit.BaseEdit;

/**
 * One change of the custom show list: adding, removing or changing a show; undoable and redoable.
 */
public class ShowEditRecord extends BaseEdit {
    private final ShowList shows;

    private SlideShow show;

    /** When changing, the other name and slides (swapped with the show on undo and redo). */
    private SlideShow other;

    /** 0 add, 1 remove, 2 change. */
    private int kind;

    private int index;

    public ShowEditRecord(ShowList shows) {
        this.shows = shows;
    }

    /** Adds show show (at the end). */
    public void recordAdd(SlideShow show) {
        this.show = show;
        kind = 0;
    }

    /** Removes show show at index. */
    public void recordRemove(SlideShow show, int index) {
        this.show = show;
        this.index = index;
        kind = 1;
    }

    /** Changes show show: called before the change, records its old name and slides. */
    public void recordChange(SlideShow show) {
        this.show = show;
        // A clone taken now is the pre-change state; the caller edits show afterwards.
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
            // Snapshot before overwriting, so the state being replaced becomes other and the next
            // call swaps back.
            SlideShow now = (SlideShow) show.clone();
            show.setName(other.getName());
            show.setSlideIds(other.getSlideIds());
            other = now;
        } else if ((kind == 0) == undo) {
            shows.remove(shows.indexOf(show));
        } else if (kind == 0) {
            shows.add(show);
        } else {
            // Undoing a remove puts the show back at its old index, while redoing an add appends
            // it at the end.
            shows.insert(index, show);
        }
        return true;
    }
}
