package emo.system.browser;

import com.teamdev.jxbrowser.chromium.swing.BrowserView;

/**
 * 内置浏览器：一个浏览器视图和注册给网页脚本的对象。本版本没有浏览器引擎（见
 * YozoBrowserFactory），视图是空面板，加载网页总是失败。
 */
public class YozoBrowser
{
    private final BrowserView view = new BrowserView();

    /**
     * 显示网页的组件。
     */
    public BrowserView getComponent()
    {
        return view;
    }

    /**
     * 把 object 以 name 注册给网页脚本；没有浏览器引擎时网页不会调用它。
     */
    public void registerYozoSrcipt(String name, YozoScriptObject object)
    {
    }

    /**
     * 加载网页；没有浏览器引擎，总是抛出 YozoBrowserLoadException。
     */
    public void loadURL(String url) throws YozoBrowserLoadException
    {
        throw new YozoBrowserLoadException(url);
    }

    /**
     * 释放浏览器。
     */
    public void dispose(boolean force)
    {
    }

    /**
     * 放浏览器的对话框（如登录对话框）；本版本的浏览器只放在框架窗口中，为 null。
     */
    public java.awt.Dialog getDialog()
    {
        return null;
    }

    /**
     * 浏览器中网站的 cookie（"名称=值"）；没有浏览器引擎，没有 cookie，为 null。
     */
    public String[] getBrowserCookie()
    {
        return null;
    }
}
