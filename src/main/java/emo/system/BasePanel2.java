/*
 * Base for full-page panels in which subclasses fill in the lifecycle hooks and this class decides
 * when they run. initPanel runs onInit once and can show the page right away. setActive(true) runs
 * onShow and then re-lays out the panel. setActive(false) runs onHide and, while the panel is
 * still in a container, asks the host to drop the current panel before onClose. The four title
 * buttons all use this panel as their listener and are mapped back to an index by identity.
 */
package emo.system;

import emo.ebeans.EButton;
import emo.ebeans.EPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Base of backstage pages: panels shown full page in the main window's document area (such as the new template page),
 * shown by AppContext2.setCurrentPanel. The four title buttons at top right go to onAction(0..3) in order.
 */
public abstract class BasePanel2 extends EPanel implements ActionListener {
    /** Program environment of the page. */
    protected final AppContext2 host;

    /** Header height, page width and list width, set by subclasses for layout. */
    protected int headerHeight, dialogWidth, listWidth;

    protected EButton firstTitleButton, secondTitleButton, thirdTitleButton, fourthTitleButton;

    /**
     * owner is the component opening the page, may be null (here pages always open from the main window).
     */
    public BasePanel2(AppContext2 host, Component owner) {
        this.host = host;
    }

    /**
     * Creates the title buttons from four icons, each size x size.
     */
    protected void createTitleButtons(int icon1, int icon2, int icon3, int icon4, int size) {
        EButton[] buttons = new EButton[4];
        int[] icons = {icon1, icon2, icon3, icon4};
        for (int i = 0; i < 4; i++) {
            buttons[i] = new EButton(IconLoader.getIcon(icons[i]));
            buttons[i].setPreferredSize(new Dimension(size, size));
            // The buttons cannot take focus, so clicking one leaves keyboard focus where it was.
            buttons[i].setFocusable(false);
            buttons[i].addActionListener(this);
        }
        // The buttons are only created here, not added to this panel; placing them is left to the
        // subclass layout.
        firstTitleButton = buttons[0];
        secondTitleButton = buttons[1];
        thirdTitleButton = buttons[2];
        fourthTitleButton = buttons[3];
    }

    /**
     * Initializes the page: opaque tells whether it is opaque; calls onInit and shows the content at once when active.
     */
    protected void initPanel(boolean opaque, boolean active) {
        setOpaque(opaque);
        // onInit always runs before the first onShow, so fixed parts can be built once and
        // changing content filled in onShow.
        onInit();
        if (active) {
            setActive(true);
        }
    }

    /**
     * true: builds and shows the page content (onShow); false: onHide, and closes the page if shown (onClose), back to
     * the previous view.
     */
    public void setActive(boolean active) {
        if (active) {
            onShow();
            // revalidate comes before repaint so that components added by onShow are laid out
            // before they are painted.
            revalidate();
            repaint();
        } else {
            onHide();
            // Without a parent only onHide runs; both host.setCurrentPanel and onClose are
            // skipped.
            if (getParent() != null) {
                host.setCurrentPanel(null, false);
                onClose();
            }
        }
    }

    /**
     * Rebuilds the page content.
     */
    public void refresh() {
        // Refreshing runs onShow again but never onInit.
        setActive(true);
    }

    public void actionPerformed(ActionEvent e) {
        Object[] buttons = {firstTitleButton, secondTitleButton, thirdTitleButton, fourthTitleButton};
        // Sources are compared by reference. Before createTitleButtons has run every slot is null,
        // so no action fires.
        for (int i = 0; i < 4; i++) {
            if (e.getSource() == buttons[i]) {
                onAction(i);
            }
        }
    }

    protected abstract void onInit();

    protected abstract void onShow();

    protected abstract void onHide();

    protected abstract void onClose();

    /**
     * Title button action was pressed.
     */
    protected abstract void onAction(int action);
}
