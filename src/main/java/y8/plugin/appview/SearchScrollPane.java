/*
 * Scroll pane whose two scroll bars are both SearchScrollBar instances. The no-argument form has
 * no view, always shows the vertical bar and shows the horizontal bar only as needed.
 */
package y8.plugin.appview;

import java.awt.Component;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class SearchScrollPane extends JScrollPane {
	public SearchScrollPane() {
		super(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	public SearchScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
	}

	/**
	 * JScrollPane builds its bars through these factory methods, so overriding them swaps in the
	 * custom bars.
	 */
	public JScrollBar createVerticalScrollBar() {
		return new SearchScrollBar(SwingConstants.VERTICAL);
	}

	public JScrollBar createHorizontalScrollBar() {
		return new SearchScrollBar(SwingConstants.HORIZONTAL);
	}
}
