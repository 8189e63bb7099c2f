/*
 * Rebuilds the main frame's tab bar and picks which card shows whenever the current entry changes.
 * Each tab calls manager.focusEntry, which in turn leads back here through switchEntry or
 * switchHandler. refresh reads manager.current to mark the selected tab, show the home card or the
 * document desktop, and select the document's internal frame.
 */
package emo.system;

import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * Switches tabs in the main window: the home page fills the document area, document windows show on the desktop;
 * the tab bar at the top lists the home page and each document window.
 */
public class ViewSwitcher {
    private final AppContext2 host;
    private final AppManager manager;
    /**
     * Raw list of AppEntry objects, in the order their tabs appear after the home tab.
     */
    private final ArrayList entries;

    public ViewSwitcher(AppContext2 host, AppManager manager, ArrayList entries) {
        this.host = host;
        this.manager = manager;
        this.entries = entries;
    }

    public void switchEntry(AppEntry old, AppEntry entry) {
        // Both switch callbacks rebuild the whole bar in the same way.
        refresh(-1);
    }

    public void switchHandler(EntryHandler old, EntryHandler handler) {
        refresh(-1);
    }

    /**
     * Rebuilds the tab bar from the tab list and shows the current page.
     */
    public void refresh(int index) {
        MainFrame frame = host.getMainFrame();
        JPanel bar = frame.tabBar;
        // The old buttons are removed and a new ButtonGroup is made, so only one tab is toggled at
        // a time.
        bar.removeAll();
        bar.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
        ButtonGroup group = new ButtonGroup();
        AppEntry current = manager.current;
        // Index -1 stands for the home tab built from rootEntry, and the document entries follow.
        for (int i = -1; i < entries.size(); i++) {
            AppEntry entry = i < 0 ? manager.rootEntry : (AppEntry) entries.get(i);
            if (i >= 0) {
                // Indexes are rewritten to list positions, so they stay consecutive after a tab is
                // removed.
                entry.index = i;
            }
            JToggleButton tab = new JToggleButton(i < 0 ? "首页" : entry.label, entry == current);
            tab.addActionListener(e -> {
                if (entry == manager.rootEntry) {
                    // The home tab asks to focus with null key and entry.
                    manager.focusEntry(null, null);
                } else {
                    manager.focusEntry(entry.key, entry);
                }
            });
            group.add(tab);
            bar.add(tab);
        }
        CardLayout cards = (CardLayout) frame.cards.getLayout();
        if (current == manager.rootEntry && current.handler != null) {
            // The home page is added to the cards once under "home", and later calls only show it.
            if (current.handler.getParent() != frame.cards) {
                frame.cards.add(current.handler, "home");
            }
            cards.show(frame.cards, "home");
        } else if (current != null) {
            cards.show(frame.cards, "docs");
            JInternalFrame window = frame.windowOf(current.handler);
            if (window != null && !window.isSelected()) {
                try {
                    // Only an unselected window is activated, which avoids repeated selection
                    // events.
                    window.setSelected(true);
                } catch (java.beans.PropertyVetoException e) {
                    // Stays as is when the window refuses activation
                }
            }
        }
        // The bar is revalidated after its children change, so the new buttons are laid out.
        bar.revalidate();
        bar.repaint();
        frame.documentChanged();
    }
}
