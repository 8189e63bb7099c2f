package app.model;

import app.model.show.SlideShow;

/**
 * 演示文稿的自定义放映列表，存放在记录表 81 中。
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
     * 把 show 插在第 index 项（后面的各项后移）。
     */
    public void insert(int index, SlideShow show) {
        add(show);
        for (int i = getCount() - 1; i > index; i--) {
            store.setRecord(RECORD, i, get(i - 1));
        }
        store.setRecord(RECORD, index, show);
    }

    /**
     * show 的序号（按对象本身找），不在表中时为 -1。
     */
    public int indexOf(SlideShow show) {
        for (int i = 0; i < getCount(); i++) {
            if (get(i) == show) {
                return i;
            }
        }
        return -1;
    }
}
