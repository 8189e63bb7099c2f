/*
 * Swaps the main window's card area between a full-page panel and the home or document cards, with
 * one page card slot named "page". showPanel does all the work and addTab only forwards to it. The
 * last page shown is kept so it can be taken out when another page replaces it or the page closes.
 */
package emo.system;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.Icon;

/**
 * Shows a panel full page in the main window's document area (backstage pages, web portal pages) instead of the home
 * page or document desktop. Only one page at a time; closing returns to the home page or document desktop (by the
 * current tab).
 */
public class PageHost {
    private final AppContext2 app;

    private Component page;

    PageHost(AppContext2 app) {
        this.app = app;
    }

    /**
     * Shows panel full page, with title in the status bar when not null; a null panel closes the current page.
     */
    public void showPanel(String title, Component panel) {
        MainFrame frame = app.getMainFrame();
        CardLayout cards = (CardLayout) frame.cards.getLayout();
        // Removing the old page first keeps a single component under the "page" card name, since
        // CardLayout maps the name to the newest component only.
        if (page != null && page != panel) {
            frame.cards.remove(page);
        }
        page = panel;
        if (panel != null) {
            frame.cards.add(panel, "page");
            cards.show(frame.cards, "page");
            if (title != null) {
                frame.showStatus(title);
            }
        } else {
            AppManager manager = app.getAppManager();
            // A closed page falls back to "home" only while the current entry is the root entry,
            // otherwise to the document desktop.
            cards.show(frame.cards, manager.current == manager.rootEntry ? "home" : "docs");
        }
        frame.cards.revalidate();
        frame.cards.repaint();
    }

    /**
     * Shows panel full page titled title. The main window's tab bar lists only documents and pages have no tab, so tip
     * and icon are not shown.
     */
    public void addTab(String title, Component panel, String tip, Icon icon) {
        showPanel(title, panel);
    }
}
