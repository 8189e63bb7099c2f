/*
 * Paints a panel as a white rounded rectangle inset by 5 pixels. Around it go five nested rounded
 * outlines, each one pixel further out, with alpha fading from 10 to 2 to form a soft shadow. With
 * style 1 it also draws a vertical divider at x DPIAdjust(46). The shadow outlines have fixed
 * heights from 48 to 56 pixels, while the white fill follows the panel height.
 */
package emo.system.backstage;

import emo.commonkit.ColorUtil;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.filebrowser.Theme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

public class ShadowPanelUI extends BasicPanelUI
{
	private int style;
	
	final TemplatePanel owner;
	/**
	 * 面板阴影效果, style 为 1 时绘制分隔线
	 * @param style
	 */
	public ShadowPanelUI(TemplatePanel owner,int style)
	{
		this.owner=owner;
		this.style=style;
	}

	@Override
	public void paint(Graphics g, JComponent c)
	{
		EPanel ePanel = (EPanel) c;
		int w = ePanel.getWidth();
		int h = ePanel.getHeight();
		
		Graphics2D g2 = (Graphics2D) g.create();
		
		//白色矩形,有圆角
		g.setColor(Color.white);
		// For example, w 300 and h 56 give a 290 by 46 fill at (5, 5).
		g.fillRoundRect(5, 5, w - 10, h - 10, 4, 4);

		if (style == 1)
		{
			g.setColor(Theme.COLOR_DIVIDER);
			int x = UIConstants.DPIAdjust(46);
			int y = UIConstants.DPIAdjust(13);
			// The divider runs from y DPIAdjust(13) to DPIAdjust(43).
			g.drawLine(x, y, x, UIConstants.DPIAdjust(43));
		}
		//阴影
		g2.setColor(ColorUtil.getColor( 0 , 0 , 0, 10));
		// Each outline moves its origin out by one pixel and grows by 2 in width and height,
		// ending at (0, 0) with width w and height 56.
		g2.drawRoundRect(4, 4, w - 8, 48, 4, 4);
		
		g2.setColor(ColorUtil.getColor( 0 , 0 , 0, 8));
		g2.drawRoundRect(3, 3, w - 6, 50, 4, 4);
		
		g2.setColor(ColorUtil.getColor( 0 , 0 , 0, 6));
		g2.drawRoundRect(2, 2, w - 4, 52, 4, 4);

		g2.setColor(ColorUtil.getColor( 0 , 0 , 0, 4));
		g2.drawRoundRect(1, 1, w - 2, 54, 4, 4);
		
		g2.setColor(ColorUtil.getColor( 0 , 0 , 0, 2));
		g2.drawRoundRect(0, 0, w, 56, 4, 4);

	}
}
