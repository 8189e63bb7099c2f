package app.sheet.datasource.model;

import emo.doors.Document2;

import java.util.Vector;

/**
 * 保存的数据库查询（用户设置中查询名称对数据源的连接地址）。
 */
public final class QueryLoader {
    private QueryLoader() {
    }

    public static Vector<SavedQueryItem> load(Document2 doc) throws ExportException {
        Vector<SavedQueryItem> v = new Vector<SavedQueryItem>();
        for (JdbcSource s : SourceStore.load(SourceStore.NODE.parent().node("queries"))) {
            v.add(new SavedQueryItem(s.getName(), s));
        }
        return v;
    }
}
