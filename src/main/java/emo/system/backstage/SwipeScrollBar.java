package emo.system.backstage;

import emo.ebeans.mt.GestureScrollBar;
import emo.ebeans.mt.GestureScrollPane;

/**
 * An extension of the GestureScrollBar class that uses ThumbScrollBarUI2.
 */
public class SwipeScrollBar extends GestureScrollBar {

	public SwipeScrollBar(GestureScrollPane pane, int orientation) {
		super(pane, orientation);
	}
	/**
	 * A new ThumbScrollBarUI2 is installed on every UI update, replacing the look-and-feel
	 * default.
	 */
	@Override
	public void updateUI()
	{
		ThumbScrollBarUI2 ui = new ThumbScrollBarUI2(this);
		setUI(ui);
	}
}
