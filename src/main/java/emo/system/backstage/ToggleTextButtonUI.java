/*
 * Paints a toggle button with an icon flush left, followed by text wrapped into lines. Line height
 * and wrap width are measured with the component's font, while the lines are drawn in
 * Theme.FONT_TEXT. With style 3, a selected button gets a two-pixel underline in the owner's
 * accent color, and the text is drawn in that color too. An unselected style-3 button uses the
 * active text color.
 */
package emo.system.backstage;

import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EToggleButton;
import emo.ebeans.UIConstants;
import emo.system.filebrowser.Theme;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalToggleButtonUI;

public class ToggleTextButtonUI extends MetalToggleButtonUI
{
	private int style;

	final TemplatePanel owner;

	/**
	 * 指定风格样式，为 3 时选中的按钮绘制下划线
	 * 
	 * @param owner
	 * @param style
	 */
	public ToggleTextButtonUI(TemplatePanel owner, int style)
	{
		this.owner = owner;
		this.style = style;
	}

	@Override
	public void paint(Graphics g, JComponent c)
	{
		EToggleButton b = (EToggleButton) c;
		String text = b.getText();

		if (text != null && text.length() == 0)
			text = null;
		Icon icon = b.getIcon();

		final boolean justify = false;

		ButtonModel model = b.getModel();

		final int gapOfThis = 0;
		int showGap = 0;

		final int width = b.getWidth();
		int height = b.getHeight();
		final int wHeight = height;

		int imageWidth = 0;
		int imageHeight = 0;
		final int xx = 0;
		int yx = 0;

		int fontH = 0;
		int maxWidth = 0;
		int textsMax = 0;

		Object[] t2 = null;
		int c2Len = 0;

		g.setFont(c.getFont());

		if (icon != null)
		{
			imageWidth = icon.getIconWidth();
			// Unlike the dialog button UI, the icon height reduction here is DPI-scaled.
			imageHeight = icon.getIconHeight() - UIConstants.DPIAdjust(3);
			if (text != null)
			{
				showGap = 1;
			}
		}

		Font font = g.getFont();
		if (text != null)
		{
			fontH = EBeanUtilities.getFontHeight(font, 0) + UIConstants.DPIAdjust(1);

			maxWidth = width - (justify ? imageWidth + gapOfThis : 0);

			if (maxWidth == 0)
			{
				maxWidth = 1;
			}

			// Gives the number of lines that fit below the icon. For example, height 60,
			// imageHeight 29, showGap 1 and fontH 15 give 30 / 15 = 2 lines.
			int _sizeOfH = (height - (justify ? 0 : imageHeight + showGap)) / fontH;
			if (_sizeOfH <= 0 && icon == null && wHeight >= fontH)
			{
				_sizeOfH = 1;
				height = wHeight;
				yx = 0;
			}

			// Packs the width into the upper 16 bits and the line count into the lower 16 bits.
			// For example, 100 << 16 | 2 = 6553602.
			textsMax = maxWidth << 16 | _sizeOfH;

			t2 = (Object[]) EBeanUtilities.changeText(text.toCharArray(), font, text.length(), textsMax, 0);

			// 去掉末尾的空行
			for (c2Len = t2.length; c2Len > 0 && t2[c2Len - 1] == null; c2Len--)
			{
			}

			if (c2Len == 1)
			{
				// 当只有一行字时,按实际文字宽度重新设置
				maxWidth = EBeanUtilities.getTextWidth(t2[0], font, 0, 768);
			}
		}

		if (style == 3)
		{
			// 需要修改显示字体的颜色和下划线
			if (b.isSelected())
			{
				// The underline spans the text width measured in Theme.FONT_TEXT, starting at x 0.
				// It is 0 wide when there is no text.
				int linwidth = text == null ? 0 : FontUtility.getFontMetrics(Theme.FONT_TEXT).stringWidth(text);
				//修改此处颜色
				g.setColor(owner.accentIndex == -1 ? Theme.ACCENT_COLOR : Theme.ACCENT_SET[owner.accentIndex]);
				//修改下划线的样式
				g.drawLine(0, wHeight - UIConstants.DPIAdjust(5), linwidth, wHeight - UIConstants.DPIAdjust(5));
				// Two adjacent lines form the 2-pixel underline. For example, height 40 at scale 1
				// gives lines at y 35 and 36.
				g.drawLine(0, wHeight - UIConstants.DPIAdjust(4), linwidth, wHeight - UIConstants.DPIAdjust(4));

			} else
			{
				g.setColor(Theme.COLOR_TEXT_ACTIVE);
			}
		}

		int textHeight = c2Len * fontH;

		int imageY = yx + (height - imageHeight) / 2;
		int textY = yx + (height - textHeight) / 2;

		int imageX = xx;
		// xx is 0 and gapOfThis is 0, so the icon sits at the left edge and the text starts right
		// after it.
		int textX = imageX + imageWidth + gapOfThis;

		if (icon != null)
		{
			paintIcon(g, b, new Rectangle(imageX, imageY, imageWidth, imageHeight));
		}

		if (text != null)
		{
			if (!model.isEnabled())
				g.setColor(getDisabledTextColor());

			int textX_bk = textY;
			for (int i = 0; i < c2Len; i++, textX_bk += fontH)
			{
				char[] s2 = (char[]) t2[i];
				int textWidth = textX;
				// With more than one line, each line is shifted right by half the width it leaves
				// unused. For example, maxWidth 100 and a 60-wide line give a shift of 20. A
				// single line stays at textX.
				if (c2Len != 1 && !justify)
				{
					int rn = EBeanUtilities.getTextWidth(s2, font, 0, 768);
					if (!justify)
					{
						textWidth += (maxWidth - rn) >> 1;
					}

				}
				// font is reassigned here, so the measurement above uses the component font for
				// the first line and Theme.FONT_TEXT for later lines.
				font = Theme.FONT_TEXT;
				EBeanUtilities.paintText(g, s2, textWidth, textX_bk, font, 768);
			}
		}
	}
}
