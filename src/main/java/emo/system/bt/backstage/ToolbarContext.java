package emo.system.bt.backstage;

import emo.doors.Document2;
import emo.ebeans.EPanel;
import emo.system.AppContext2;
import emo.system.BasePanel2;
import emo.system.FocusPanel;
import emo.system.backstage.FileListTheme;
import emo.system.backstage.OpenSaveAsPanel;
import emo.system.backstage.TemplateManager;
import emo.system.backstage.TemplatePanel;
import emo.system.backstage.ToolPanel;
import emo.system.browser.YozoBrowserFactory;
import emo.system.filebrowser.Theme;

import java.awt.Component;

/**
 * 后台视图（“文件”页）：左边是标签栏 BackstagePanel，右边是所选标签的页（getPanel）。
 * 整页显示在主窗口的文档区，由 AppContext2.getBackstage 建立。
 */
public class ToolbarContext extends EPanel
{
    private final AppContext2 app;

    private final Pages pages = new Pages();

    private final BackstagePanel tabs;

    public ToolbarContext(AppContext2 app)
    {
        this.app = app;
        setOpaque(true);
        setBackground(Theme.sideBarColor);
        FocusPanel window = app.getActiveDocument();
        app.getWorkspace().document = window == null ? null : Document2.of(window, "");
        tabs = new BackstagePanel(app, this);
        add(tabs);
        add(pages);
    }

    /**
     * 标签栏。
     */
    public BackstagePanel getTabs()
    {
        return tabs;
    }

    /**
     * 放所选标签的页的面板。
     */
    public Pages getPanel()
    {
        return pages;
    }

    /**
     * false：关闭后台视图，回到文档或首页。
     */
    public void setPanelVisible(boolean visible)
    {
        if (!visible)
        {
            app.switchDocument(null, false);
        }
    }

    /**
     * 标签栏的卷动量：标签栏不卷动，背景从顶上画起。
     */
    public int getScrollOffset()
    {
        return 0;
    }

    /**
     * 打开文件 path（在文件浏览页中双击）：关闭后台视图，经最近文件列表打开。
     */
    public void openPath(String path)
    {
        app.switchDocument(null, false);
        app.openDocument(-1, path, 0);
    }

    @Override
    public void doLayout()
    {
        int w = getWidth(), h = getHeight();
        tabs.setBounds(0, 0, FileListTheme.WIDTH_NARROW, h);
        tabs.layoutButtons(FileListTheme.WIDTH_NARROW, h);
        pages.setBounds(FileListTheme.WIDTH_NARROW, 0, w - FileListTheme.WIDTH_NARROW, h);
        for (Component c : pages.getComponents())
        {
            c.setBounds(0, 0, pages.getWidth(), h);
        }
    }

    /**
     * 后台视图右边的页：0、1 新建（模板页；没有内置浏览器时为模板库），2 打开，6 输出为，10 打印（当前文档）；其他标签没有页。
     */
    public class Pages extends EPanel
    {
        private Component page;

        Pages()
        {
            setOpaque(true);
            setBackground(FileListTheme.LIST_BACKGROUND);
        }

        /**
         * 显示标签 index 的页。
         */
        public void select(int index)
        {
            removeAll();
            page = null;
            if (index == 0 || index == 1)
            {
                TemplatePanel template = YozoBrowserFactory.isSupportYozoBrowser() ? new TemplatePanel(app) : new TemplateManager(app);
                template.setActive(true);
                page = template;
            }
            else if (index == 2)
            {
                page = new OpenSaveAsPanel(app, true);
            }
            else if (index == 6)
            {
                page = new ToolPanel(app);
            }
            else if (index == 10 && app.getActiveDocument() != null)
            {
                int type = app.getActiveDocument().type;
                page = new emo.file.print.PrintSettingsPanel(app, new emo.file.print.PrintController(app, type), type, ToolbarContext.this, getWidth(), getHeight());
            }
            if (page != null)
            {
                add(page);
                page.setBounds(0, 0, getWidth(), getHeight());
            }
            revalidate();
            repaint();
        }

        /**
         * 放开所显示的页（模板页随之关闭它的浏览器部分）。
         */
        public void clearReference()
        {
            if (page instanceof BasePanel2)
            {
                ((BasePanel2) page).setActive(false);
            }
            page = null;
        }

        /**
         * 所显示的页，没有时为 null。
         */
        public Component getPage()
        {
            return page;
        }
    }
}
