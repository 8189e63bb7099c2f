/*
 * Builds the backstage screen from a tab bar and a page holder and lays them side by side by hand
 * in doLayout. Construction first records the active window's Document2 in the workspace, then
 * creates the tabs. Each call to Pages.select discards the old page and builds a new one, and
 * clearReference deactivates the current one. Both closing this view and opening a file go through
 * app.switchDocument(null, false).
 */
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
 * Backstage view ("文件" page): the tab bar BackstagePanel on the left, the chosen tab's page (getPanel) on the right.
 * Shown full page in the main window's document area, built by AppContext2.getBackstage.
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
        // Runs before the tab bar is created. With no active window, the workspace document is
        // cleared to null.
        app.getWorkspace().document = window == null ? null : Document2.of(window, "");
        tabs = new BackstagePanel(app, this);
        add(tabs);
        add(pages);
    }

    /**
     * Tab bar.
     */
    public BackstagePanel getTabs()
    {
        return tabs;
    }

    /**
     * Panel holding the chosen tab's page.
     */
    public Pages getPanel()
    {
        return pages;
    }

    /**
     * false: closes the backstage view, back to the document or home page.
     */
    public void setPanelVisible(boolean visible)
    {
        // Only false has an effect; passing true leaves everything as it is.
        if (!visible)
        {
            app.switchDocument(null, false);
        }
    }

    /**
     * Scroll amount of the tab bar: it does not scroll; the background is painted from the top.
     */
    public int getScrollOffset()
    {
        return 0;
    }

    /**
     * Opens file path (double clicked on the file browse page): closes the backstage view and opens it via the recent
     * file list.
     */
    public void openPath(String path)
    {
        // Switches away from this view first, then asks the app to open the path with index -1 and
        // flag 0.
        app.switchDocument(null, false);
        app.openDocument(-1, path, 0);
    }

    @Override
    public void doLayout()
    {
        int w = getWidth(), h = getHeight();
        // The tab bar keeps the fixed width WIDTH_NARROW, and the pages get the rest, w -
        // WIDTH_NARROW, at full height.
        tabs.setBounds(0, 0, FileListTheme.WIDTH_NARROW, h);
        tabs.layoutButtons(FileListTheme.WIDTH_NARROW, h);
        pages.setBounds(FileListTheme.WIDTH_NARROW, 0, w - FileListTheme.WIDTH_NARROW, h);
        // select sizes a page only once, when it is added. Resizing it here keeps it matching
        // Pages after the window changes size.
        for (Component c : pages.getComponents())
        {
            c.setBounds(0, 0, pages.getWidth(), h);
        }
    }

    /**
     * Backstage pages on the right: 0, 1 new (template page; the template gallery without a built-in browser), 2 open,
     * 6 export as, 10 print (current document); other tabs have no page.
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
         * Shows the page of tab index.
         */
        public void select(int index)
        {
            // The old page is dropped without setActive(false); clearReference is where that step
            // happens.
            removeAll();
            page = null;
            if (index == 0 || index == 1)
            {
                // isSupportYozoBrowser always returns false, so this branch always builds a
                // TemplateManager, which is used as a TemplatePanel.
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
                // The print panel gets a controller for the document type, this outer view and the
                // current size of Pages.
                page = new emo.file.print.PrintSettingsPanel(app, new emo.file.print.PrintController(app, type), type, ToolbarContext.this, getWidth(), getHeight());
            }
            if (page != null)
            {
                add(page);
                // Uses the current size of Pages; the next doLayout sizes the page again.
                page.setBounds(0, 0, getWidth(), getHeight());
            }
            revalidate();
            repaint();
        }

        /**
         * Releases the page shown (the template page closes its browser part with it).
         */
        public void clearReference()
        {
            // Only BasePanel2 pages are deactivated. The component stays added to Pages; only the
            // reference is cleared.
            if (page instanceof BasePanel2)
            {
                ((BasePanel2) page).setActive(false);
            }
            page = null;
        }

        /**
         * The page shown, or null.
         */
        public Component getPage()
        {
            return page;
        }
    }
}
