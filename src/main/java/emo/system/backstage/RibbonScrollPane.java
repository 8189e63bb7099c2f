/*
 * Gesture scroll pane that overrides both scroll bar factories, so each bar it creates is a
 * RibbonScrollBar that takes this pane and draws with ThumbScrollBarUI.
 */
package emo.system.backstage;

import emo.ebeans.mt.GestureScrollPane;
import emo.system.AppContext2;

import java.awt.Component;

import javax.swing.JScrollBar;

public class RibbonScrollPane extends GestureScrollPane {

	AppContext2 host;
	
	public RibbonScrollPane(Component view) {
		super(view);
	}

	public RibbonScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
	}

	public JScrollBar createVerticalScrollBar() {
		return new RibbonScrollBar(this, JScrollBar.VERTICAL);
	}

	public JScrollBar createHorizontalScrollBar() {
		return new RibbonScrollBar(this, JScrollBar.HORIZONTAL);
	}
}
