package emo.system;

import emo.ebeans.data.MenuItemData;
import emo.ebeans.data.PluginInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import y8.plugin.config.PluginConstants;

/**
 * 程序中运行的插件，以及插件查找的命令栏（主窗口的菜单）和菜单项。插件是 PLUGIN_ROOT 中已安装的
 * jar 里登记为 emo.system.AppInfoProvider 服务（META-INF/services）的类，以程序环境为参数创建。
 */
public class PluginHost
{
    /** 插件对象（Object[]），按载入的顺序。 */
    public Object plugins;

    private final AppContext2 app;

    PluginHost(AppContext2 app)
    {
        this.app = app;
    }

    /** 载入已安装的插件；一个 jar 载入失败时记下错误，不影响其他的。 */
    void load()
    {
        ArrayList<Object> list = new ArrayList<Object>();
        File[] jars = new File(PluginConstants.PLUGIN_ROOT).listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
        {
            try
            {
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
                URL services = loader.findResource("META-INF/services/" + AppInfoProvider.class.getName());
                if (services != null)
                {
                    try (InputStream in = services.openStream())
                    {
                        for (String name : new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split("\\s+"))
                        {
                            list.add(PluginInfo.create(loader.loadClass(name), AppContext2.class, app, null, false));
                        }
                    }
                }
            }
            catch (Exception e)
            {
                ErrorLogger.log(jar.getName(), e);
            }
        }
        plugins = list.toArray();
    }

    /**
     * 主窗口中标题为 ctrlid 的菜单（命令栏）的序号，从第 from 个找起；没有时为 -1。
     * @param owner 查找的插件的资源标识
     */
    public int findBarID(Object owner, Object bar, String ctrlid, int from)
    {
        JMenuBar menus = app.getMainFrame() == null ? null : app.getMainFrame().getJMenuBar();
        for (int i = Math.max(0, from); menus != null && i < menus.getMenuCount(); i++)
        {
            if (menus.getMenu(i).getText().equals(ctrlid))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * 菜单项 menuid 的数据：主窗口的菜单项从 32512 起按顺序编号；没有时为 null。
     */
    public MenuItemData getMenuData(int menuid, int flags)
    {
        JMenuBar menus = app.getMainFrame() == null ? null : app.getMainFrame().getJMenuBar();
        int n = menuid - 32512;
        for (int i = 0; menus != null && i < menus.getMenuCount(); i++)
        {
            JMenu menu = menus.getMenu(i);
            if (n < menu.getItemCount())
            {
                return menu.getItem(n) == null ? null
                    : MenuItemData.create(i, menuid, 0, menu.getItem(n).getText(), (char) 0, menuid);
            }
            n -= menu.getItemCount();
        }
        return null;
    }
}
