package emo.system.filebrowser;

import emo.system.AppContext2;
import emo.system.Pluggable;

import java.awt.Component;

/**
 * 在主窗口的文档区整页显示一个插件页（Pluggable）：显示它的内容（query 17）并给它焦点（dispatch 30）；换成别的页时
 * 通知原来的页关闭（dispatch 31）。flags 为页的状态位，插件页在时为 0x7000。
 */
public class ViewHost {
    /** 状态位。 */
    public static class Flags {
        public int value;

        public void set(int mask, boolean on) {
            value = on ? value | mask : value & ~mask;
        }
    }

    public final Flags flags = new Flags();

    private final AppContext2 app;

    private Pluggable page;

    public ViewHost(AppContext2 app) {
        this.app = app;
    }

    /**
     * 以标题 title 显示 page；已有的页先关闭。
     */
    public void show(String title, Pluggable page) {
        if (this.page != null && this.page != page) {
            this.page.dispatch(31, null);
        }
        this.page = page;
        app.host.showPanel(title, (Component) page.query(17, null));
        page.dispatch(30, null);
    }
}
