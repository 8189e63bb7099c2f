/*
 * Paints a button with its icon at the left edge and white text to its right, separated by a
 * 10-pixel DPI-scaled gap, both centered vertically. The text is wrapped with EBeanUtilities to
 * the width left after the icon and gap, using the font the graphics had on entry, but it is drawn
 * in Theme.buttonFont.
 */
package emo.system.backstage;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.UIConstants;
import emo.system.filebrowser.Theme;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class TemplateButtonUI extends BasicButtonUI {

	int offset;

	/**
	 * 构造函数。
	 */
	public TemplateButtonUI() {
	}

	/**
	 * 绘制组件。
	 */
	@Override
	public void paint(Graphics g, JComponent c) {
		EButton b = (EButton) c;
		ButtonModel model = b.getModel();

		String text = b.getText();
		Icon icon = b.getIcon();

		boolean left = true; //按钮水平方向布局
		int height;//文字段落数
		Object[] text0 = null;
		int fontHeight = 0;
		int waiBaoLength = 0;
		int waiBaoHeight = 0;
		int sourceSize = 0;
		int leftx = 0;
		int lefty = 0;
		int width = b.getWidth();
		int h = b.getHeight(), hh = h;
		int topi = 0, boti = 0;
		int iconTextGap = 0;
		int w = 0;

		g.setColor(Color.WHITE);
		Font oldFont = g.getFont();

		sourceSize = 0;
		leftx = 0;
		lefty = 0;

		g.setFont(c.getFont());

		if (icon != null) {

			waiBaoLength = icon.getIconWidth();
			// The icon height is taken as 3 pixels less, which shifts the vertical centering and
			// shrinks the icon's paint rectangle.
			waiBaoHeight = icon.getIconHeight() - 3;
			if (text != null) {
				topi = 1;
			}
		}

		height = 0;
		iconTextGap = UIConstants.DPIAdjust(10);

		if (text != null) {//按钮有文字

			// Line metrics come from the font g had on entry, not from the component font set just
			// above.
			fontHeight = EBeanUtilities.getFontHeight(oldFont, 0) + 1;

			//计算最多能容纳几行文字
			w = width - (left ? (waiBaoLength + iconTextGap) : 0);
			if (w == 0)
				w = 1;
			int ci = (h - (left ? 0 : (waiBaoHeight + topi))) / fontHeight;
			// Because left skips the icon height, ci is h / fontHeight. One line is forced only
			// when there is no icon.
			if (ci <= 0 && icon == null && hh >= fontHeight) {
				ci = 1;
				h = hh;
				lefty = 0;
			}
			height = ci;
			text0 = (Object[]) EBeanUtilities
					.changeText(text.toCharArray(), oldFont, text
							.length(), ((w << 16) | ci), 0);
			height = text0.length;

			while (height > 0 && text0[height - 1] == null) {
				height--;
			}

			//计算文字的最大长度
			if (height == 1) {
				w = EBeanUtilities.getTextWidth(text0[0], oldFont,
						0, 768);
			}
		}

		int textH = height * fontHeight;

		boti = (h - waiBaoHeight) / 2;
		topi = (h - textH) / 2;

		int i1 = leftx;
		int i2 = leftx + waiBaoLength + iconTextGap;

		if (icon != null) {
			paintIcon(g, b, new Rectangle(i1, lefty + boti, waiBaoLength,
					waiBaoHeight)); //画图标
		}

		//画文字

		if (text != null) {
			boolean enabled = model.isEnabled();
			int y = lefty + topi;
			for (int i = 0; i < height; i++) {
				char[] ctext = (char[])text0[i];
				int x = i2;
				if (height != 1) {
					// left is true, so this centering branch is not taken and every line starts at
					// i2.
					if (left == false) { //居中对齐
						int widthi = EBeanUtilities.getTextWidth(ctext, oldFont,
								0, 768);
						x += (w - widthi) >> 1;
					}
				}
				oldFont = Theme.buttonFont;
				g.setColor(Color.WHITE);
				EBeanUtilities.paintText(g, ctext, x, y, oldFont,
						768);
				y += fontHeight;

			}
		}

	}

}
