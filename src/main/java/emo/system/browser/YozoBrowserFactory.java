/*
 * Single gate for the built-in browser. getYozoBrowser returns null whenever isSupportYozoBrowser
 * says no, so every caller must check the result for null.
 */
package emo.system.browser;

import java.awt.Frame;

/**
 * 创建内置浏览器。本版本不带浏览器引擎，因此不支持内置浏览器：新建文档直接创建，
 * 首页不显示浏览器栏。
 */
public class YozoBrowserFactory {
    /**
     * 是否可以使用内置浏览器：总是 false。
     */
    public static boolean isSupportYozoBrowser() {
        return false;
    }

    /**
     * 在 owner 上创建一个内置浏览器；不支持时为 null。
     */
    public static YozoBrowser getYozoBrowser(Frame owner) {
        return isSupportYozoBrowser() ? new YozoBrowser(owner) : null;
    }
}
