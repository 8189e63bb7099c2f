/*
 * Paints a button with its icon centered horizontally above one centered line of text. The font
 * height comes from the owning ToolPanel's metrics and is used to center the icon and text block
 * vertically. Without an icon, y0 stays 0 and the text is placed near the top.
 */
package emo.system.backstage;

import emo.commonkit.ColorUtil;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.UIConstants;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/***
 * IconTextButton 图标-文字按钮
 */
public class IconTextButtonUI extends BasicButtonUI {
	
	final ToolPanel owner;
	
	/***
	 * 图标-文字按钮
	 */
	public IconTextButtonUI(ToolPanel owner) {
		this.owner = owner;
	}

	@Override
	public void paint(Graphics g, JComponent c) {
		EButton b = (EButton)c;
		int width = b.getWidth();
		int height = b.getHeight();
		
		if (b.getModel().isRollover()) {
			g.setColor(ColorUtil.getColor(200, 200, 200, 50));
		}
		
		FontMetrics fm = owner.getFontMetrics(b.getFont());
		int fontHeight = fm.getHeight();
		
		int imageWidth, imageHeight;
		Icon icon = b.getIcon();
		
		int y0 = 0;
		if (icon != null) {
			imageWidth = icon.getIconWidth();
			imageHeight = icon.getIconHeight();
			
			// The block is the icon height plus a DPIAdjust(4) gap plus the font height. For
			// example, height 80, font 16, gap 4 and icon 32 give y0 = (80 - 16 - 4 - 32) / 2 =
			// 14.
			y0 = (height - fontHeight - UIConstants.DPIAdjust(4) - imageHeight) / 2;
			icon.paintIcon(c, g, (width - imageWidth) / 2, y0);
		}
		//文字
		g.setColor(b.getForeground());
		// The text goes DPIAdjust(2) below the icon's bottom edge, centered using the string width
		// from the same metrics.
		EBeanUtilities.paintText(
				g, b.getText(), 
				(width - fm.stringWidth(b.getText())) / 2, 
				y0 + (icon != null ? icon.getIconHeight() : 0) + UIConstants.DPIAdjust(2), 
				b.getFont(), 
				768);
	}
}
