package app.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档的记录表：按种类（50 样式，29 超链接动作，64 域，81 自定义放映……）编号存放的对象。
 */
public class RecordStore {
    private final Map<Integer, List<Object>> records = new HashMap<Integer, List<Object>>();

    private List<Object> list(int type) {
        return records.computeIfAbsent(type, t -> new ArrayList<Object>());
    }

    /**
     * 种类 type 的第 index 项，没有时为 null。
     */
    public Object getRecord(int type, int index) {
        List<Object> list = records.get(type);
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }

    public Object getIndexedRecord(int type, int index) {
        return getRecord(type, index);
    }

    public int getRecordCount(int type) {
        List<Object> list = records.get(type);
        return list == null ? 0 : list.size();
    }

    /**
     * 加入一项，返回它的编号。
     */
    public int addRecord(int type, Object record) {
        list(type).add(record);
        return list(type).size() - 1;
    }

    /**
     * 设置第 index 项（需要时加长表）。
     */
    public void setRecord(int type, int index, Object record) {
        List<Object> list = list(type);
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, record);
    }

    public void removeRecord(int type, int index) {
        list(type).remove(index);
    }
}
