/*
 * Paints the viewport's full width and height with a horizontal gradient between two tab-pane
 * colors, in place of the basic viewport painting.
 */
package emo.equ.navigation.material;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.UIConstants;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicViewportUI;

public class GradientViewportUI extends BasicViewportUI {

	@Override
	public void paint(Graphics g, JComponent c) {
		EBeanUtilities.drawHorizontalGradient(g,0,0,c.getWidth(),c.getHeight(),
			UIConstants.TABBEDPANE_NORMAL_COLOR_4,UIConstants.TABBEDPANE_NORMAL_COLOR_1);
	}

}
