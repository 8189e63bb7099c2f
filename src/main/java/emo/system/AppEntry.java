package emo.system;

/**
 * AppManager 管理的一个标签页：键、标题、数据，以及显示它的 handler（或外壳 owner）。
 */
public class AppEntry {
    public Object key;
    public String label;
    public Object data;
    public Object owner;
    public EntryHandler handler;
    public boolean loading;
    public boolean closing;
    public int index;

    public boolean canOpen(Object info) {
        return handler == null || handler.canOpen(info);
    }

    /**
     * 把一个派发请求交给 handler：handler 是 MainControl 时交给它的回调，否则返回 null。
     */
    public Object onDispatch(Object info, Object context) {
        if (handler instanceof app.core.main.control.MainControl) {
            return ((app.core.main.control.MainControl) handler).dispatch(context, info instanceof Integer ? (Integer) info : 0, 0);
        }
        return null;
    }
}
