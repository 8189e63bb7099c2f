/*
 * Resolves object ids by table number for one document, handing shape lookups to the shape
 * mediator.
 */
package emo.doors;

/**
 * Table of objects in the document: table 49 holds shapes (by id).
 */
public class ObjectStore {
    private final app.document.model.core.DocumentCore doc;

    private ObjectStore(app.document.model.core.DocumentCore doc) {
        this.doc = doc;
    }

    /**
     * Each call builds a new store and nothing is cached, so stores for one document share only
     * the DocumentCore.
     */
    public static ObjectStore of(app.document.model.core.DocumentCore doc) {
        return new ObjectStore(doc);
    }

    /** The object with id id in table table; null when missing. */
    public Object getObject(int table, int id) {
        // Any table other than 49 gives null without looking at the document.
        return table == 49 ? engine.wp.edit.shape.ShapeMediatorImpl.of(doc).find(id) : null;
    }
}
