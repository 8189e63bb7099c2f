package emo.system;

/**
 * 可放进程序窗口中的一页（插件面板、插件窗格）。宿主以 query 取它的内容（17：显示的容器），
 * 以 dispatch 通知它（30：取得焦点，31：页关闭）。插件窗格以 queryAppInfo、dispatchStatus
 * 的名字实现同样的两个方法；实现者实现每对中的一个。
 */
public interface Pluggable {
    default Object query(int item, Object data) {
        return queryAppInfo(item, data);
    }

    default Object queryAppInfo(int item, Object data) {
        return query(item, data);
    }

    default void dispatch(int item, Object value) {
        dispatchStatus(item, value);
    }

    default void dispatchStatus(int item, Object value) {
        dispatch(item, value);
    }

    /** 第 id 个功能模块（同 query）。 */
    default Object getModule(int id, Object data) {
        return query(id, data);
    }
}
