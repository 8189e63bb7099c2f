/*
 * Presents RecordStore kind 81 as a list of SlideShow objects; every call reads or writes the
 * store directly, so other users of kind 81 see the same items and positions.
 */
package app.model;

import app.model.show.SlideShow;

/**
 * List of custom shows of a presentation, kept in record table 81.
 */
public class ShowList {
    public static final int RECORD = 81;

    private final RecordStore store;

    public ShowList(RecordStore store) {
        this.store = store;
    }

    public int getCount() {
        return store.getRecordCount(RECORD);
    }

    public SlideShow get(int index) {
        return (SlideShow) store.getRecord(RECORD, index);
    }

    public void add(SlideShow show) {
        store.addRecord(RECORD, show);
    }

    public int size() {
        return getCount();
    }

    public void remove(int index) {
        store.removeRecord(RECORD, index);
    }

    /**
     * Inserts show at index (later items move back).
     */
    public void insert(int index, SlideShow show) {
        // Appends first to grow the list by one, then copies each item one slot back from the end
        // down to index+1; e.g. [A,B,C] with insert(1,S) goes [A,B,C,S], [A,B,C,C], [A,B,B,C],
        // then [A,S,B,C].
        add(show);
        for (int i = getCount() - 1; i > index; i--) {
            store.setRecord(RECORD, i, get(i - 1));
        }
        store.setRecord(RECORD, index, show);
    }

    /**
     * Index of show (found by the object itself), -1 if not in the list.
     */
    public int indexOf(SlideShow show) {
        for (int i = 0; i < getCount(); i++) {
            // Compares by identity, so an equal but distinct copy such as a clone gives -1.
            if (get(i) == show) {
                return i;
            }
        }
        return -1;
    }
}
