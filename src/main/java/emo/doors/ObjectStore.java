package emo.doors;

/**
 * 文档中对象的表：表 49 为图形（按编号）。
 */
public class ObjectStore {
    private final app.document.model.core.DocumentCore doc;

    private ObjectStore(app.document.model.core.DocumentCore doc) {
        this.doc = doc;
    }

    public static ObjectStore of(app.document.model.core.DocumentCore doc) {
        return new ObjectStore(doc);
    }

    /** 表 table 中编号为 id 的对象，没有时为 null。 */
    public Object getObject(int table, int id) {
        return table == 49 ? engine.wp.edit.shape.ShapeMediatorImpl.of(doc).find(id) : null;
    }
}
