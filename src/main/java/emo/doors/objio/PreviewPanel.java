/*
 * Caches one descriptor per class, each holding the type number looked up once in TypeRegistry.
 */
package emo.doors.objio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description of a stored class: the type number is the one registered for its class name in the type table (0 when not registered). One per class.
 */
public final class PreviewPanel {
    /**
     * A concurrent map, so descriptors can be requested from several threads.
     */
    private static final Map<Class<?>, PreviewPanel> DESCRIPTORS = new ConcurrentHashMap<Class<?>, PreviewPanel>();

    private final long typeCode;

    private PreviewPanel(Class<?> type) {
        // Read once: a class registered after its first forClass call keeps the code read at that
        // time.
        typeCode = TypeRegistry.getIdForName(type.getName());
    }

    public static PreviewPanel forClass(Class<?> type) {
        // computeIfAbsent builds at most one descriptor per class.
        return DESCRIPTORS.computeIfAbsent(type, PreviewPanel::new);
    }

    public long getTypeCode() {
        return typeCode;
    }
}
