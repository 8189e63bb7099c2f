/*
 * Toggle button for a ToolPanel that paints through DialogToggleButtonUI, with no focus rectangle,
 * no border and no opaque background. isIC records whether an icon was present at construction (1)
 * or not (0) and is passed as the UI style. It is not updated if the icon changes later.
 */
package emo.system.backstage;

import emo.ebeans.EDialog;
import emo.ebeans.EToggleButton;
import emo.system.AppContext2;
import emo.system.filebrowser.Theme;

import javax.swing.Icon;
import javax.swing.border.Border;

public class ToolToggleButton extends EToggleButton {
	AppContext2 host;
	final ToolPanel owner;
	public ToolToggleButton(ToolPanel owner, String text, Icon icon, boolean selected, EDialog dlg, AppContext2 host) {
		super(text, icon, selected);
		this.owner = owner;
		this.host=host;
		setFocusFlag(true);
		setFocusPainted(false);	// 获取焦点后没有边框
		setOpaque(false);
		// isIC's field initializer runs right after super(...) and before this body, so the value
		// set here is kept.
		if(this.getIcon()==null)
			isIC = 0;
		else
			isIC = 1;
		setUI(new DialogToggleButtonUI(this, dlg, isIC));
		setForeground(Theme.TEXT_COLOR);
	}
	int isIC=0;
	@Override
	public Border getBorder() {
		return null;
	}
	
}
