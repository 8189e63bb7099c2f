package emo.system;

import java.awt.CardLayout;
import java.awt.Component;

import javax.swing.Icon;

/**
 * 在主窗口的文档区整页显示一个面板（后台页、网页门户页），代替首页或文档桌面。
 * 同时只有一页；关闭后回到首页或文档桌面（按当前标签页）。
 */
public class PageHost {
    private final AppContext2 app;

    private Component page;

    PageHost(AppContext2 app) {
        this.app = app;
    }

    /**
     * 整页显示 panel，title 不为 null 时显示在状态栏；panel 为 null 时关闭当前的页。
     */
    public void showPanel(String title, Component panel) {
        MainFrame frame = app.getMainFrame();
        CardLayout cards = (CardLayout) frame.cards.getLayout();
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
            cards.show(frame.cards, manager.current == manager.rootEntry ? "home" : "docs");
        }
        frame.cards.revalidate();
        frame.cards.repaint();
    }

    /**
     * 以标题 title 整页显示 panel。主窗口的标签条只列文档，页没有自己的标签，所以 tip 和 icon 不显示。
     */
    public void addTab(String title, Component panel, String tip, Icon icon) {
        showPanel(title, panel);
    }
}
