/*
 * Draws a one-pixel outline in the foreground color and adds an overlay fill while the button is
 * armed or pressed, then lets BasicButtonUI paint the label on top.
 */
package emo.system.backstage;

import emo.commonkit.ColorUtil;
import emo.ebeans.EButton;

import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

class BorderedButtonUI extends BasicButtonUI {
	
	private BorderedButtonUI() {
	}
	

	public void paint(Graphics g, JComponent c) {
		EButton button = (EButton) c;
		ButtonModel model = button.getModel();
		
		g.setColor(button.getForeground());
		// Subtracting one keeps the right and bottom edges of the outline inside the component.
		g.drawRect(0, 0, button.getWidth()-1, button.getHeight()-1);
		
		int off = model.isSelected() ? 1 : 0;
		if (model.isArmed() || model.isPressed()) {
			g.setColor(ColorUtil.getColor(200, 200, 200, 50));
			g.fillRect(off, off, button.getWidth(), button.getHeight());
		}
		
		super.paint(g, c);
	}
}
