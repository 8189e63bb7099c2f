/*
 * Builds a dialog with three tree pages in a CardLayout, plus a view menu with one check item per
 * page and a reload item. PAGES indexes line up with actions, trees and the roots in fill, and
 * each page name doubles as its card key. fill replaces every tree's model from the loader and
 * expands it. Reload asks the loader to reload, then calls fill again.
 */
package app.testrunner;

import app.testrunner.ui.tree.TestNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Frame;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTree;

/**
 * Test tree window: feature tree, unit test tree and source tree loaded from config.xml in the program folder (user.dir), one per page,
 * switched from the "视图" menu; "重新载入" rebuilds from unittest/testtool/xml/config.xml.
 */
public class PageViewer extends JDialog {
    /**
     * These are the menu texts and the CardLayout keys; index i selects the matching tree and
     * action.
     */
    static final String[] PAGES = {"功能点", "单元测试", "源代码"};

    private final TestLoader loader;

    private final BackgroundPanel pages = new BackgroundPanel();

    private final MenuItemAction[] actions = new MenuItemAction[PAGES.length];

    private final JTree[] trees = new JTree[PAGES.length];

    /** Loads the test trees and builds the window; throws IllegalArgumentException if the config file cannot be read. */
    public PageViewer(Frame owner) {
        super(owner, "测试树", false);
        loader = new TestLoader();
        pages.setLayout(new CardLayout());
        JMenu view = new JMenu("视图");
        for (int i = 0; i < PAGES.length; i++) {
            JCheckBoxMenuItem item = new JCheckBoxMenuItem();
            actions[i] = new MenuItemAction(this, i, item);
            item.setAction(actions[i]);
            item.setText(PAGES[i]);
            view.add(item);
            trees[i] = new JTree();
            pages.add(new JScrollPane(trees[i]), PAGES[i]);
        }
        view.addSeparator();
        JMenuItem reload = view.add("重新载入");
        reload.addActionListener(e -> {
            loader.reload();
            fill();
        });
        JMenuBar bar = new JMenuBar();
        bar.add(view);
        setJMenuBar(bar);
        getContentPane().add(pages, BorderLayout.CENTER);
        fill();
        showPage(0);
        setSize(420, 520);
        setLocationRelativeTo(owner);
    }

    /**
     * The order of roots must match PAGES: feature, unit test, source.
     */
    private void fill() {
        TestNode[] roots = {loader.getRootNode(), loader.getUnitTestRoot(), loader.getEmoRoot()};
        for (int i = 0; i < roots.length; i++) {
            trees[i].setModel(new javax.swing.tree.DefaultTreeModel(roots[i]));
            // getRowCount is read on each pass, so rows revealed by expanding are expanded too and
            // the whole tree ends open.
            for (int row = 0; row < trees[i].getRowCount(); row++) {
                trees[i].expandRow(row);
            }
        }
    }

    public TestLoader getLoader() {
        return loader;
    }

    /** Tree of page index. */
    public JTree getTree(int index) {
        // index must be 0 to 2.
        return trees[index];
    }

    /** Shows page index, checking only it in the menu. */
    void showPage(int index) {
        ((CardLayout) pages.getLayout()).show(pages, PAGES[index]);
        // Every item is updated, so only the shown page stays checked.
        for (int i = 0; i < actions.length; i++) {
            actions[i].setSelected2(i == index);
        }
    }
}
