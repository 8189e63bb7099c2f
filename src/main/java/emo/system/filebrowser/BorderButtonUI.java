/*
 * Draws an EButton as a one-pixel outline in its foreground colour, adds a translucent grey wash
 * while it is armed or pressed, then runs the standard button painting on top.
 */
package emo.system.filebrowser;

import emo.commonkit.ColorUtil;
import emo.ebeans.EButton;

import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

class BorderButtonUI extends BasicButtonUI {

	private BorderButtonUI() {
	}

	public void paint(Graphics g, JComponent c) {
		EButton btn = (EButton) c;
		ButtonModel model = btn.getModel();
		g.setColor(btn.getForeground());
		g.drawRect(0, 0, btn.getWidth() - 1, btn.getHeight() - 1);
		// A selected button starts the wash one pixel in from the top-left corner; otherwise it
		// starts at the origin.
		int xy = model.isSelected() ? 1 : 0;
		if (model.isArmed() || model.isPressed()) {
			g.setColor(ColorUtil.createColor(200, 200, 200, 50));
			g.fillRect(xy, xy, btn.getWidth(), btn.getHeight());
		}
		super.paint(g, c);
	}
}
