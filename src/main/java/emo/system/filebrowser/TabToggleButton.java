package emo.system.filebrowser;

import emo.ebeans.EToggleButton;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * Tab toggle button whose look comes from a StyledToggleButtonUI built with the owner and a style
 * number; getBorder returns null, so no border is drawn.
 */
class TabToggleButton extends EToggleButton {

	private static final long serialVersionUID = 1L;
	int style = 0;
	final RecentDocPanel owner;

	public TabToggleButton(RecentDocPanel owner, String string) {
		super(string, null, false);
		this.owner = owner;
		setFocusFlag(true);
		setFocusPainted(false);
		style = 2;
		setOpaque(false);
		setUI(new StyledToggleButtonUI(owner, style));
		setForeground(Theme.buttonForeground);
	}

	/**
	 * The given style goes only to the UI; the style field keeps 0.
	 */
	public TabToggleButton(RecentDocPanel owner, String string, int style) {
		super(string, null, false);
		this.owner = owner;
		setFocusFlag(true);
		setFocusPainted(false);
		setOpaque(false);
		setUI(new StyledToggleButtonUI(owner, style));
		setForeground(Theme.buttonForeground);
	}

	/**
	 * The style is 1 when the button has no icon and 0 when it has one.
	 */
	public TabToggleButton(RecentDocPanel owner, String string, Icon icon, boolean selected) {
		super(string, icon, selected);
		this.owner = owner;
		this.style = getIcon() == null ? 1 : 0;
		setFocusFlag(true);
		setFocusPainted(false);
		setOpaque(false);
		setUI(new StyledToggleButtonUI(owner, this.style));
		setForeground(Theme.buttonForeground);
	}

	public Border getBorder() {
		return null;
	}
}
