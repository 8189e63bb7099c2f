package emo.doors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文档的属性库：按编号存放的属性行，每行是键到值的表。图形和占位符模型用行号引用它们的属性。
 */
public class AttributePool {
    private final List<Map<Integer, Object>> rows = new ArrayList<Map<Integer, Object>>();

    /**
     * 新的空属性行的编号。
     */
    public int create() {
        rows.add(new HashMap<Integer, Object>());
        return rows.size() - 1;
    }

    /**
     * 在属性行 id（小于 0 时新建一行）中把键 key 设为 value，返回行号。group 为属性组，行号在各组中通用。
     */
    public int put(int group, int id, int key, Object value) {
        int row = id < 0 || id >= rows.size() ? create() : id;
        rows.get(row).put(key, value);
        return row;
    }

    public Object get(int id, int key) {
        return id < 0 || id >= rows.size() ? null : rows.get(id).get(key);
    }

    /**
     * 属性行 id 中有键 key（kind 为属性的种类）。
     */
    public boolean contains(int kind, int id, int key) {
        return get(id, key) != null;
    }
}
