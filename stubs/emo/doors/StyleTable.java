package emo.doors;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The styles of a document by their number, as the web editor collects them while it writes a
 * document's styles out (style number to attributes, in the order they were added).
 */
public class StyleTable {
    private final Map<Integer, Object> styles;

    public StyleTable(int capacity) {
        styles = new LinkedHashMap<Integer, Object>(capacity);
    }

    public void put(int id, Object style) {
        styles.put(id, style);
    }

    public Object get(int id) {
        return styles.get(id);
    }

    public Object getStyle(int id) {
        return get(id);
    }

    public void setStyle(int id, Object style) {
        put(id, style);
    }

    public int[] getKeys() {
        return styles.keySet().stream().mapToInt(Integer::intValue).toArray();
    }
}
