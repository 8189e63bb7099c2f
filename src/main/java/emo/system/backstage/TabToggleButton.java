/*
 * A borderless, non-opaque tab toggle button. Painting is delegated to a TabToggleButtonUI built
 * with this button, no dialog and the given style.
 */
package emo.system.backstage;

import emo.ebeans.EToggleButton;
import emo.system.AppContext2;
import emo.system.filebrowser.Theme;

import javax.swing.Icon;
import javax.swing.border.Border;

public class TabToggleButton extends EToggleButton {

	/**
	 * 按钮的显示格式,如果1表示文字居中显示
	 */
	int style = 0;

	AppContext2 host;

	public TabToggleButton(String text, Icon icon, boolean selected, int style
			,  AppContext2 host) {
		super(text, icon, selected);
		this.host = host;
		setFocusFlag(true);
		setFocusPainted(false);
		setOpaque(false);

		this.style = style;

		setUI(new TabToggleButtonUI(this, null, style));

		setForeground(Theme.textColor);

	}

	@Override
	public Border getBorder() {
		return null;
	}

}
