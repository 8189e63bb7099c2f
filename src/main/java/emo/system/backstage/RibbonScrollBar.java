/*
 * Gesture-aware scroll bar that installs a new ThumbScrollBarUI bound to itself on every UI
 * update.
 */
package emo.system.backstage;

import emo.ebeans.mt.GestureScrollBar;
import emo.ebeans.mt.GestureScrollPane;

public class RibbonScrollBar extends GestureScrollBar {

	public RibbonScrollBar(GestureScrollPane up, int ori) {
		super(up, ori);
	}

	public void updateUI() {
		setUI(new ThumbScrollBarUI(this));
	}
}
