package emo.system;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * 主窗口中一个标签页的内容（首页或一个文档窗口）。AppManager 在标签页进入、离开、
 * 挂起和关闭时调用 attach、detach、suspend 和 destroy。
 */
public abstract class EntryHandler extends JPanel {
    public EntryHandler(LayoutManager layout) {
        super(layout);
    }

    /**
     * 是否可以打开 info 所指的内容。
     */
    public boolean canOpen(Object info) {
        return true;
    }

    /**
     * 标签页显示时调用。
     */
    public void onShow(Object info) {
    }

    /**
     * 标签页关闭时调用；返回 false 时不关闭。
     */
    public boolean onHide(Object info) {
        return true;
    }

    /**
     * 页显示（visible 为 true）或隐藏时调用，页在这时刷新它的内容。
     */
    public void refreshOnVisible(boolean visible) {
    }

    public void attach(Object key) {
        onShow(key);
        refreshOnVisible(true);
    }

    /**
     * 页离开（换到别的页）时调用；页仍然保留。
     */
    public boolean detach(Object key) {
        refreshOnVisible(false);
        return true;
    }

    public void suspend() {
        refreshOnVisible(false);
    }

    /**
     * 关闭标签页；返回 false 时不关闭。
     */
    public boolean destroy(Object key) {
        return onHide(key);
    }
}
