/*
 * Checkbox that draws its own box: an inner fill while enabled, an outline, and a check mark when
 * marked.
 */
package emo.system.filebrowser;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.ECheckBox;
import emo.ebeans.UIConstants;

import java.awt.Component;
import java.awt.Graphics;

public class TriStateCheckBox extends ECheckBox {
	
	public TriStateCheckBox(FileBrowser owner) {
		this.owner = owner;
	}
	
	final FileBrowser owner;

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Shifts down one pixel and translates, so drawing uses box-relative coordinates; the
		// translation is undone at the end.
		y++;
		g.translate(x, y);
		boolean enabled = isEnabled();
		boolean flag = isSelected();
		// In three-state mode, state 1 leaves out the inner fill and any non-zero state shows the
		// mark; two-state mode follows isSelected().
		if(enabled && !(three && state == 1)) {
			g.setColor(Theme.checkFill);
			g.fillRect(2, 2, UIConstants.DPIAdjust(10), UIConstants.DPIAdjust(10));
		}
		g.setColor(Theme.checkBorder);
		g.drawRect(0, 0, UIConstants.DPIAdjust(14), UIConstants.DPIAdjust(14));
		if(three && state != 0 || !three && flag) 
			EBeanUtilities.drawCheck(g, 0, 0);
		g.translate(-x, -y);
	}
}
