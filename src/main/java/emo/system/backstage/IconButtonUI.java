/*
 * Paints the rollover icon at the top-left corner while the pointer is over the button, then lets
 * BasicButtonUI draw the usual content over it; with no rollover icon it paints like
 * BasicButtonUI.
 */
package emo.system.backstage;

import emo.ebeans.EButton;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class IconButtonUI extends BasicButtonUI {

	Icon normalIcon;
	Icon rolloverIcon;

	public IconButtonUI() {
		this.rolloverIcon = null;
	}

	public IconButtonUI(Icon icon) {
		this.rolloverIcon = icon;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		Graphics2D g2 = (Graphics2D) g;
		EButton b = (EButton) c;
		ButtonModel model = b.getModel();
		if (model.isRollover() && rolloverIcon != null) {
			rolloverIcon.paintIcon(c, g2, 0, 0);
		}
		super.paint(g, c);
	}

}
