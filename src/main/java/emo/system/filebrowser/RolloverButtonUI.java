/*
 * Paints the button's icon at (1, 1) and, while hovered, a light-grey outline made of a top arc, a
 * right-hand line and a bottom arc. The standard painting is never called, so nothing else, such
 * as text or background, is drawn.
 */
package emo.system.filebrowser;

import emo.ebeans.EButton;
import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class RolloverButtonUI extends BasicButtonUI {

	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D) g;
		EButton btn = (EButton) c;
		ButtonModel model = btn.getModel();
		g2d.setColor(Theme.background);
		if (btn.getIcon() != null) {
			btn.getIcon().paintIcon(c, g2d, 1, 1);
		}
		if (model.isRollover()) {
			g2d.setColor(Color.LIGHT_GRAY);
			// The top arc spans the full button width at a 20-unit height; the line and the bottom
			// arc continue the outline down the right edge.
			g2d.drawArc(0, 2, btn.getWidth(), UIConstants.DPIAdjust(20), UIConstants.DPIAdjust(370), UIConstants.DPIAdjust(92));
			g2d.drawLine(btn.getWidth() - 1, UIConstants.DPIAdjust(9), btn.getWidth() - 1, btn.getHeight() - UIConstants.DPIAdjust(10));
			g2d.drawArc(0, btn.getHeight() - UIConstants.DPIAdjust(25), btn.getWidth(), UIConstants.DPIAdjust(20), UIConstants.DPIAdjust(260), UIConstants.DPIAdjust(90));
		}
	}
}
