package app.model;

import app.model.show.SlideShow;

/**
 * 演示文稿的自定义放映列表，存放在记录表 81 中。
 */
public class ShowList
{
    public static final int RECORD = 81;

    private final RecordStore store;

    public ShowList(RecordStore store)
    {
        this.store = store;
    }

    public int getCount()
    {
        return store.getRecordCount(RECORD);
    }

    public SlideShow get(int index)
    {
        return (SlideShow) store.getRecord(RECORD, index);
    }

    public void add(SlideShow show)
    {
        store.addRecord(RECORD, show);
    }
}
