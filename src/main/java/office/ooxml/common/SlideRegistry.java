package office.ooxml.common;

import app.shape.style.DocSettings;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 读入的演示文稿的图形树的根编号，按文档的文字状态。
 */
public final class SlideRegistry {
    private static final Map<DocSettings, Integer> ROOTS = new WeakHashMap<DocSettings, Integer>();

    private SlideRegistry() {
    }

    public static synchronized void register(int rootId, DocSettings settings) {
        ROOTS.put(settings, rootId);
    }
}
