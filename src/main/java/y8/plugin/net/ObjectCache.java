package y8.plugin.net;

import app.plugin.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件客户端的缓存：请求（what）到服务器的答复，以及答复中出现过的应用（按编号）。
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

    /** 存下答复，并记下其中的应用（AppInfo[]，或 Object[] 中的 AppInfo[]）。 */
    synchronized void put(int key, Object value) {
        map.put(key, value);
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
     * 按 type 记下应用 obj 的变化：4 开始下载，6 取消下载，3 从本地删除（从缓存的已安装列表
     * 19、20 中去掉）。key 为发出的请求，不存。
     */
    synchronized void store(Object obj, int key, byte type) {
        AppInfo app = (AppInfo) obj;
        if (type == 4 || type == 6) {
            app.setDownloading(type == 4, false);
        } else if (type == 3) {
            for (Object e : map.entrySet()) {
                Map.Entry entry = (Map.Entry) e;
                int what = (short) (int) (Integer) entry.getKey();
                if ((what == 19 || what == 20) && entry.getValue() instanceof AppInfo[]) {
                    ArrayList<AppInfo> left = new ArrayList<AppInfo>();
                    for (AppInfo a : (AppInfo[]) entry.getValue()) {
                        if (a.getId() != app.getId()) {
                            left.add(a);
                        }
                    }
                    entry.setValue(left.toArray(new AppInfo[0]));
                }
            }
        }
    }
}
