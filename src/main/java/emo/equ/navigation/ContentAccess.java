/*
 * Keeps one shortcut table per application, created on first use, mapping "key#index" to a key
 * code, where key names a material file and index a material's position in it. Callers keep the
 * table in step with the file: removeAccelerator shifts later indices down after a delete, reorder
 * follows a new order, and insertAccelerator moves a code to another file.
 */
package emo.equ.navigation;

import emo.system.AppContext2;

import java.util.HashMap;
import java.util.Map;

/**
 * Material shortcuts: records key codes (AcceleratorManager codes) by material file key (its path) and material index.
 */
public class ContentAccess {
    /**
     * Only the lookup in of is synchronized; the per-application maps are not.
     */
    private static final Map<AppContext2, ContentAccess> all = new HashMap<AppContext2, ContentAccess>();
    private final Map<String, Integer> keys = new HashMap<String, Integer>();

    public static synchronized ContentAccess of(AppContext2 app) {
        return all.computeIfAbsent(app, a -> new ContentAccess());
    }

    public static ContentAccess get(AppContext2 app) {
        return of(app);
    }

    /** The material's shortcut code, or 0. */
    public int getAccelerator(StringBuffer key, int index, int kind) {
        // The StringBuffer is turned into text, so buffers with equal contents find the same
        // entry.
        Integer code = keys.get(key + "#" + index);
        return code == null ? 0 : code;
    }

    /** Sets the material's shortcut, removing it from another material that uses the key. */
    public void setAccelerator(StringBuffer key, char[] path, int index, int kind, int code, int old) {
        // Collection.remove drops only the first entry holding code, so a code held by at most one
        // material ends up on this one only.
        keys.values().remove(code);
        keys.put(key + "#" + index, code);
    }

    /** Removes the shortcut of material index; those after it move up one. */
    public void removeAccelerator(StringBuffer key, int index) {
        String p = key + "#";
        keys.remove(p + index);
        // Shifted entries are gathered apart and added after the loop, so a moved key never
        // overwrites one not yet visited.
        Map<String, Integer> moved = new HashMap<String, Integer>();
        // Loops over a copy of the keys because entries are removed inside the loop.
        for (String k : new java.util.ArrayList<String>(keys.keySet())) {
            // Example: with p#1, p#3 and p#5, removing 3 keeps p#1 and moves p#5 to p#4.
            if (k.startsWith(p) && Integer.parseInt(k.substring(p.length())) > index) {
                moved.put(p + (Integer.parseInt(k.substring(p.length())) - 1), keys.remove(k));
            }
        }
        keys.putAll(moved);
    }

    /** Shortcuts follow materials reordered by order: the new i-th is the old order[i]-th. */
    void reorder(StringBuffer key, int[] order) {
        // All codes are taken out before any is put back, so no slot is overwritten; e.g. order
        // {2,0,1} moves the code at 2 to 0, at 0 to 1 and at 1 to 2. Indices not named in order
        // keep their codes.
        Integer[] codes = new Integer[order.length];
        for (int i = 0; i < order.length; i++) {
            codes[i] = keys.remove(key + "#" + order[i]);
        }
        for (int i = 0; i < order.length; i++) {
            if (codes[i] != null) {
                keys.put(key + "#" + i, codes[i]);
            }
        }
    }

    public void removeMaterial(StringBuffer path, int index) {
        removeAccelerator(path, index);
    }

    /** Moves the shortcut of material (from, index) to material (to, newIndex). */
    public void insertAccelerator(StringBuffer from, int index, StringBuffer to, char[] path, int newIndex, Object data) {
        // Removing first means the code is moved, not copied; with no code at the old place the
        // target is left as it is.
        Integer code = keys.remove(from + "#" + index);
        if (code != null) {
            keys.put(to + "#" + newIndex, code);
        }
    }

    public void copyAccelerator(StringBuffer from, int index, StringBuffer to, char[] path, int newIndex, Object data) {
        // Same as insertAccelerator: the shortcut leaves the old material.
        insertAccelerator(from, index, to, path, newIndex, data);
    }
}
