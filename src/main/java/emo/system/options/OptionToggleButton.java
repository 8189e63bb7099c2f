/*
 * Toggle button used as a tab in the option dialog's left column; getBorder returns null, so Swing
 * paints no border and the tab UI draws its own outline.
 */
package emo.system.options;

import emo.ebeans.EToggleButton;

import javax.swing.Icon;
import javax.swing.border.Border;

/**
 * 选项对话框主标签按钮
 */
public class OptionToggleButton extends EToggleButton {

	private static final long serialVersionUID = 1L;
	
	final OptionDialog owner;

	public OptionToggleButton(OptionDialog owner, String text, Icon icon, boolean selected) {
		super(text, icon, selected, !true);
		this.owner = owner;
	}
	
	@Override
	public Border getBorder() {
		return null;
	}

}
