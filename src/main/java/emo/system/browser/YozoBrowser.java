/*
 * Wraps a Browser and its BrowserView, both created with each instance, and hands itself to a
 * BrowserDialogHandler so that page dialogs can reach the frame or dialog field. Script objects
 * are attached through ScriptContextBinder listeners, one per registration. loadURL starts the
 * load and then throws YozoBrowserLoadException, so callers must treat the load as failed.
 */
package emo.system.browser;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.swing.BrowserView;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * 内置浏览器：一个浏览器、它的视图和注册给网页脚本的对象。网页要的对话框由 BrowserDialogHandler
 * 处理（选文件时在 frame 或 dialog 上打开文件对话框）。本版本没有浏览器引擎（见 YozoBrowserFactory），
 * 视图是空面板，加载网页总是失败。
 */
public class YozoBrowser {
    /** 放浏览器的框架窗口，或 null。 */
    final Frame frame;

    /** 放浏览器的对话框（如登录对话框），或 null；本版本的浏览器只放在框架窗口中。 */
    Dialog dialog;

    private final Browser browser = new Browser();

    private final BrowserView view = new BrowserView();

    public YozoBrowser(Frame frame) {
        this.frame = frame;
        // The handler gets this wrapper, not the frame, so it can read dialog later; dialog stays
        // null here.
        browser.setDialogHandler(new BrowserDialogHandler(this));
    }

    /**
     * 显示网页的组件。
     */
    public BrowserView getComponent() {
        return view;
    }

    /**
     * 浏览器本身。
     */
    public Browser getBrowser() {
        return browser;
    }

    /**
     * 把 object 注册给网页脚本：本程序自己网站（门户、模板）的网页脚本环境建立时放到 window 上（名称总是 javaFunction）。
     */
    public void registerYozoSrcipt(String name, YozoScriptObject object) {
        // Each call adds a further listener to the same browser.
        browser.addScriptContextListener(new ScriptContextBinder(this, object));
    }

    /**
     * 加载网页；没有浏览器引擎，网页只建立脚本环境而不显示，总是抛出 YozoBrowserLoadException。
     */
    public void loadURL(String url) throws YozoBrowserLoadException {
        browser.loadURL(url);
        // Thrown once browser.loadURL returns.
        throw new YozoBrowserLoadException(url);
    }

    /**
     * 释放浏览器。
     */
    public void dispose(boolean force) {
        browser.dispose();
    }

    /**
     * 放浏览器的对话框（如登录对话框）；本版本的浏览器只放在框架窗口中，为 null。
     */
    public java.awt.Dialog getDialog() {
        return dialog;
    }

    /**
     * 浏览器中网站的 cookie（"名称=值"）；没有浏览器引擎，没有 cookie，为 null。
     */
    public String[] getBrowserCookie() {
        return null;
    }
}
