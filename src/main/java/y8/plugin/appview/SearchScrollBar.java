/*
 * Scroll bar that installs SearchScrollBarUI every time its UI is refreshed.
 */
package y8.plugin.appview;

import javax.swing.JScrollBar;

class SearchScrollBar extends JScrollBar {
	SearchScrollBar(int direction) {
		super(direction);
	}

	public void updateUI() {
		this.setUI(new SearchScrollBarUI());
	}
}
