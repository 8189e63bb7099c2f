package emo.equ.navigation;

import emo.system.AppContext2;

import java.util.HashMap;
import java.util.Map;

/**
 * 素材的快捷键：按素材文件的键（它的路径）和素材的序号记下键码（AcceleratorManager 的编码）。
 */
public class ContentAccess {
    private static final Map<AppContext2, ContentAccess> all = new HashMap<AppContext2, ContentAccess>();
    private final Map<String, Integer> keys = new HashMap<String, Integer>();

    public static synchronized ContentAccess of(AppContext2 app) {
        return all.computeIfAbsent(app, a -> new ContentAccess());
    }

    public static ContentAccess get(AppContext2 app) {
        return of(app);
    }

    /** 素材的快捷键码，没有时为 0。 */
    public int getAccelerator(StringBuffer key, int index, int kind) {
        Integer code = keys.get(key + "#" + index);
        return code == null ? 0 : code;
    }

    /** 设素材的快捷键；别的素材已用这个键时从那里去掉。 */
    public void setAccelerator(StringBuffer key, char[] path, int index, int kind, int code, int old) {
        keys.values().remove(code);
        keys.put(key + "#" + index, code);
    }

    /** 删去第 index 条素材的快捷键，其后各条的前移一位。 */
    public void removeAccelerator(StringBuffer key, int index) {
        String p = key + "#";
        keys.remove(p + index);
        Map<String, Integer> moved = new HashMap<String, Integer>();
        for (String k : new java.util.ArrayList<String>(keys.keySet())) {
            if (k.startsWith(p) && Integer.parseInt(k.substring(p.length())) > index) {
                moved.put(p + (Integer.parseInt(k.substring(p.length())) - 1), keys.remove(k));
            }
        }
        keys.putAll(moved);
    }

    /** 素材按 order 重排后快捷键随素材移动：新的第 i 条是原来的第 order[i] 条。 */
    void reorder(StringBuffer key, int[] order) {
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

    /** 把素材 (from, index) 的快捷键移给素材 (to, newIndex)。 */
    public void insertAccelerator(StringBuffer from, int index, StringBuffer to, char[] path, int newIndex, Object data) {
        Integer code = keys.remove(from + "#" + index);
        if (code != null) {
            keys.put(to + "#" + newIndex, code);
        }
    }

    public void copyAccelerator(StringBuffer from, int index, StringBuffer to, char[] path, int newIndex, Object data) {
        insertAccelerator(from, index, to, path, newIndex, data);
    }
}
