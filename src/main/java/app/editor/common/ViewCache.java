package app.editor.common;

/**
 * 文字文档的版面缓存：清除时各打开的文字文档的版面下次用时重排。
 */
public final class ViewCache {
    private ViewCache() {
    }

    public static void clear() {
        for (emo.system.FocusPanel w : emo.system.AppContext2.getInstance(null).getMainFrame().getDocumentWindows()) {
            if (w.document instanceof app.document.model.core.DocumentCore) {
                engine.wp.layout.PageRoot.of((app.document.model.core.DocumentCore) w.document).invalidate();
            }
        }
    }
}
