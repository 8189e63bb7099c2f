/*
 * Keeps server replies keyed by request code, plus an index of every AppInfo found in them. put
 * files a reply and harvests its apps. store later edits cached data when an app starts or stops
 * downloading or is deleted locally. contains, get, put and store synchronize on the instance,
 * while getAppInfo and getMap do not. getMap exposes the live reply map.
 */
package y8.plugin.net;

import app.plugin.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Cache of the plugin client: server replies by request (what), and the apps seen in replies (by id).
 */
class ObjectCache {
    private final HashMap map = new HashMap();


    private final HashMap<Integer, AppInfo> apps = new HashMap<Integer, AppInfo>();

    synchronized boolean contains(int key) {
        return map.containsKey(key);
    }

    synchronized Object get(int key) {
        return map.get(key);
    }

    /** Stores a reply and records its apps (AppInfo[], or AppInfo[] inside Object[]). */
    synchronized void put(int key, Object value) {
        map.put(key, value);
        // Only array replies are scanned, and an AppInfo[] reply counts as one, so its elements
        // are checked one by one. An element that is itself an AppInfo[] contributes all its
        // entries, and a later reply overwrites an app with the same id.
        Object[] items = value instanceof Object[] ? (Object[]) value : new Object[0];
        for (Object o : items) {
            for (Object a : o instanceof AppInfo[] ? (AppInfo[]) o : new Object[] {o}) {
                if (a instanceof AppInfo) {
                    apps.put(((AppInfo) a).getId(), (AppInfo) a);
                }
            }
        }
    }

    AppInfo getAppInfo(int id) {
        return apps.get(id);
    }

    HashMap getMap() {
        return map;
    }

    /**
     * Records a change of app obj by type: 4 download started, 6 download cancelled, 3 deleted locally (removed from the cached installed lists
     * 19, 20). key is the request sent, not stored.
     */
    synchronized void store(Object obj, int key, byte type) {
        AppInfo app = (AppInfo) obj;
        if (type == 4 || type == 6) {
            app.setDownloading(type == 4, false);
        } else if (type == 3) {
            for (Object e : map.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                // Keys are narrowed to short before comparing, so only the low 16 bits pick lists
                // 19 and 20: a key of 0x10013 also counts as 19.
                int what = (short) (int) (Integer) entry.getKey();
                if ((what == 19 || what == 20) && entry.getValue() instanceof AppInfo[]) {
                    ArrayList<AppInfo> left = new ArrayList<AppInfo>();
                    for (AppInfo a : (AppInfo[]) entry.getValue()) {
                        if (a.getId() != app.getId()) {
                            left.add(a);
                        }
                    }
                    // setValue swaps the cached array during iteration; no key is added or
                    // removed, so the iteration stays valid.
                    entry.setValue(left.toArray(new AppInfo[0]));
                }
            }
        }
    }
}
