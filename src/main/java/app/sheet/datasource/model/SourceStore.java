package app.sheet.datasource.model;

import emo.doors.Document2;

import java.util.Vector;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * 存储的 JDBC 数据源（用户设置中名称对连接地址；密码不存）。
 */
public final class SourceStore {
    static final Preferences NODE = Preferences.userNodeForPackage(SourceStore.class).node("jdbc");

    private SourceStore() {
    }

    /** 所有存储的数据源（doc 为当前文档；数据源对所有文档相同）。 */
    public static Vector<JdbcSource> load(Document2 doc) throws ExportException {
        return load(NODE);
    }

    static Vector<JdbcSource> load(Preferences node) throws ExportException {
        Vector<JdbcSource> v = new Vector<JdbcSource>();
        try {
            for (String name : node.keys()) {
                v.add(new JdbcSource(name, node.get(name, "")));
            }
        } catch (BackingStoreException e) {
            throw new ExportException("无法读取存储的数据源：" + e.getMessage(), e);
        }
        return v;
    }

    /** 存储（delete 时删除）items 中的数据源。 */
    public static void save(Vector items, boolean delete) throws ExportException {
        for (Object o : items) {
            JdbcSource s = (JdbcSource) o;
            if (delete) {
                NODE.remove(s.getName());
            } else {
                NODE.put(s.getName(), s.getUrl());
            }
        }
        try {
            NODE.flush();
        } catch (BackingStoreException e) {
            throw new ExportException("无法存储数据源：" + e.getMessage(), e);
        }
    }
}
