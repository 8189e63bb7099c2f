package emo.doors;

/**
 * 按插入先后排列的名称 → 值表（如文档变量表）。
 */
public class ObjectTable extends java.util.LinkedHashMap<Object, Object> {
    public ObjectTable(int capacity) {
        super(capacity);
    }
}
