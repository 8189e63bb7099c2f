/*
 * Static table from text-state object to root id, shared by all reads.
 */
package office.ooxml.common;

import app.shape.style.DocSettings;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Root ids of the shape trees of a presentation read in, by the document's text state.
 */
public final class SlideRegistry {
    /**
     * Weak keys drop an entry once its DocSettings is otherwise unreachable; register is
     * synchronized because WeakHashMap is not.
     */
    private static final Map<DocSettings, Integer> ROOTS = new WeakHashMap<DocSettings, Integer>();

    private SlideRegistry() {
    }

    public static synchronized void register(int rootId, DocSettings settings) {
        ROOTS.put(settings, rootId);
    }
}
