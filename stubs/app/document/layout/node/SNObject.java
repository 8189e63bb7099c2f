package app.document.layout.node;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the engine's layout node that contains a range: one node for each table (the same
 * table always gives the same node).
 */
public final class SNObject {
    private static final Map<Object, SNObject> NODES = new WeakHashMap<Object, SNObject>();

    private SNObject() {
    }

    public static synchronized SNObject of(Object table) {
        return NODES.computeIfAbsent(table, t -> new SNObject());
    }
}
