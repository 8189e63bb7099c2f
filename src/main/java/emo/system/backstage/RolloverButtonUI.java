/*
 * Paints a button as its icon at (1,1) and, while the pointer is over it, a light gray outline
 * made of a top arc, a line down the right edge and a bottom arc.
 */
package emo.system.backstage;

import emo.ebeans.EButton;
import emo.ebeans.UIConstants;
import emo.system.filebrowser.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class RolloverButtonUI extends BasicButtonUI {

	/**
	 * super.paint is not called, so only the icon and the outline are drawn, never the text.
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2d = (Graphics2D) g;
		EButton b = (EButton) c;
		ButtonModel model = b.getModel();
		g2d.setColor(Theme.BACKGROUND);
		if (b.getIcon() != null) {
			b.getIcon().paintIcon(c, g2d, 1, 1);
		}
		if (model.isRollover()) {
			g2d.setColor(Color.LIGHT_GRAY);
			g2d.drawArc(0, 2, b.getWidth(), UIConstants.DPIAdjust(20),
					UIConstants.DPIAdjust(370), UIConstants.DPIAdjust(92));
			g2d.drawLine(b.getWidth() - 1, UIConstants.DPIAdjust(9),
					b.getWidth() - 1, b.getHeight() - UIConstants.DPIAdjust(10));
			g2d.drawArc(0, b.getHeight() - UIConstants.DPIAdjust(25),
					b.getWidth(), UIConstants.DPIAdjust(20),
					UIConstants.DPIAdjust(260), UIConstants.DPIAdjust(90));
		}

	}

}
