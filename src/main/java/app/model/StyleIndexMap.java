package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组序号（样式、版式编号……），按加入的顺序。
 */
public class StyleIndexMap {
    private final List<Integer> indexes = new ArrayList<Integer>();

    /** 加入序号（已有的不再加入）。 */
    public void add(int index) {
        if (!indexes.contains(index)) {
            indexes.add(index);
        }
    }

    /** 在末尾加入序号（可以重复）。 */
    public void push(int index) {
        indexes.add(index);
    }

    public int get(int i) {
        return indexes.get(i);
    }

    public int size() {
        return indexes.size();
    }

    public int[] toArray() {
        return indexes.stream().mapToInt(Integer::intValue).toArray();
    }

    public boolean contains(int index) {
        return indexes.contains(index);
    }

    public void clear() {
        indexes.clear();
    }

    /** 用完时清空（同 clear）。 */
    public void release() {
        clear();
    }

    public StyleIndexMap() {
    }

    /** 预计有 size 个序号。 */
    public StyleIndexMap(int size) {
        ((ArrayList<Integer>) indexes).ensureCapacity(size);
    }

    /** 在第 at 个位置插入序号 index。 */
    public void insert(int index, int at) {
        indexes.add(at, index);
    }
}
