/*
 * A LinkedHashMap, so iteration returns entries in the order they were first put.
 */
package emo.doors;

/**
 * A name-to-value table in insertion order (such as the document variable table).
 */
public class ObjectTable extends java.util.LinkedHashMap<Object, Object> {
    public ObjectTable(int capacity) {
        super(capacity);
    }
}
