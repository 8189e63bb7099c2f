package emo.system.backstage;

import emo.ebeans.mt.GestureScrollPane;
import emo.system.AppContext2;

import java.awt.Component;

import javax.swing.JScrollBar;

/**
 * A scroll pane whose bars are both SwipeScrollBar, so both get ThumbScrollBarUI2 painting and
 * gesture dispatch.
 */
public class BackstageScrollPane extends GestureScrollPane {

	AppContext2 host;
	
	/**
     * Creates a scroll pane.
     *
     * @param view the component to display in the scrollpane's viewport
     */
    public BackstageScrollPane(Component view) {
        super(view);
    }

    /**
     * Creates a scroll pane with the given scrollbar policies.
     *
     * @param view the component to display in the scrollpane's viewport
     * @param vsbPolicy an integer that specifies the vertical scrollbar policy
     * @param hsbPolicy an integer that specifies the horizontal scrollbar policy
     *
     * @see #setVerticalScrollBarPolicy
     * @see #setHorizontalScrollBarPolicy
     */
    public BackstageScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
        super(view, vsbPolicy, hsbPolicy);
    }

	/**
	 * The JScrollPane constructor calls this before this subclass's fields are set. It must not
	 * rely on instance state such as host.
	 */
	@Override
	public JScrollBar createVerticalScrollBar() {
		return new SwipeScrollBar(this, JScrollBar.VERTICAL);
	}

	@Override
	public JScrollBar createHorizontalScrollBar() {
		return new SwipeScrollBar(this, JScrollBar.HORIZONTAL);
	}

}
