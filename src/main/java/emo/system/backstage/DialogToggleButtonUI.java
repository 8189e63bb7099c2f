/*
 * Paints a toggle button as an optional icon beside text wrapped into lines, with the icon and
 * text centered together in the button. While the button is pressed, selected or hovered, a thin
 * colored bar is drawn along its bottom edge. The bar color comes from a three-entry palette
 * indexed by AppContext2.colorScheme, and a fixed color is used when the scheme is outside 0 to 2.
 * EBeanUtilities.changeText splits the text into an array of char arrays, and trailing null
 * entries are trimmed before layout.
 */
package emo.system.backstage;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EDialog;
import emo.ebeans.EToggleButton;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalToggleButtonUI;

public class DialogToggleButtonUI extends MetalToggleButtonUI {
	
	private int style = 0;
	private EDialog dlg;
	
	final ToolToggleButton owner;
	/**
	 * @param owner 所属按钮
	 * @param dlg
	 * @param style
	 */
	public DialogToggleButtonUI(ToolToggleButton owner, EDialog dlg,int style){
		super();
		this.owner = owner;
		this.dlg = dlg;
		this.style = style;
	}
	
	@Override
	public void paint(Graphics g, JComponent c) {
		EToggleButton b = (EToggleButton)c;
		String text = b.getText();
		
		if(text != null && text.length() == 0)
			text = null;
		Icon icon = b.getIcon();
		
		final boolean justify = false;
		final int borderOfThis = 0;
		
		ButtonModel model = b.getModel();
		
		final int DEFAULT_GAP = 0;
		int showGap = 0;
		
		final int _XMargin = borderOfThis & 0X0F;
		int _YMargin = (borderOfThis >> 4) & 0X0F;
		
		final int iconMinus = 3;		

		final int width = b.getWidth();
		int height = b.getHeight();
		final int wHeight = height;

		int textsMax = 0;
		int imageWidth = 0;
		int imageHeight = 0;

		int fontH = 0;
		int maxWidth = 0;

		Object[] t2 = null;
		int c2Len = 0;
		char[] s2 = null;

		g.setFont(c.getFont());
		// 按下、选中或悬停时在底部绘制色条
		int colorSet = AppContext2.colorScheme;
		// Only one bar is drawn, DPIAdjust(2) high at the very bottom. Pressed takes priority over
		// selected, and selected takes priority over rollover.
		if ( model.isPressed()) {                        	
			g.setColor(colorSet >= 0 && colorSet <= 2 ? 
					FileListTheme.BLUE_SET[colorSet] : FileListTheme.OVERLAY_COLOR);
			g.fillRect(0, height - UIConstants.DPIAdjust(2), width, UIConstants.DPIAdjust(2));
		} else if (model.isSelected()) {
			g.setColor(colorSet >= 0 && colorSet <= 2 ? 
					FileListTheme.RED_SET[colorSet] : FileListTheme.COLOR_RED_DARK);
			g.fillRect(0, height - UIConstants.DPIAdjust(2), width, UIConstants.DPIAdjust(2));
		} else if (b.isRollover()) {
			g.setColor(colorSet >= 0 && colorSet <= 2 ? 
					FileListTheme.GREEN_SET[colorSet] : FileListTheme.HOVER_COLOR);
			g.fillRect(0, height - UIConstants.DPIAdjust(2), width, UIConstants.DPIAdjust(2));
		}

		if (icon != null)
		{
			imageWidth = icon.getIconWidth();
			// The icon is laid out 3 pixels shorter than it reports, and this reduction is not
			// DPI-scaled.
			imageHeight = icon.getIconHeight() - iconMinus;
			if (text != null)
				showGap = 1;
		}

		Font font = g.getFont();
		if (text != null)
		{
			fontH = EBeanUtilities.getFontHeight(font, 0) + 1;

			maxWidth = width - (justify ? imageWidth + DEFAULT_GAP : 0);

			if (maxWidth == 0)
				maxWidth = 1;
			
			// Gives how many text lines fit under the icon and gap. For example, height 40,
			// imageHeight 21, showGap 1 and fontH 15 give 18 / 15 = 1 line.
			int _sizeOfH = (height - (justify ? 0 : imageHeight + showGap))
					/ fontH;
			if (_sizeOfH <= 0 && icon == null && wHeight >= fontH)
			{
				_sizeOfH = 1;
				height = wHeight;
				_YMargin = 0;
			}
			
			// Packs the wrap width into the upper 16 bits and the line count into the lower 16
			// bits. For example, width 120 and 2 lines give 120 << 16 | 2 = 7864322.
			textsMax = maxWidth << 16 | _sizeOfH;

			t2 = (Object[]) EBeanUtilities.changeText(text.toCharArray(), font, text.length(),
					textsMax, 0);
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

		int textHeight = c2Len * fontH;
		
		// The icon and the text block are each centered vertically on their own within the same
		// height.
		int imageY = _YMargin + (height - imageHeight) / 2;
		int textY = _YMargin + (height - textHeight) / 2;
		
		// 居中对齐, 对齐在按钮的中间
		int imageX = _XMargin + (width - maxWidth - imageWidth - DEFAULT_GAP) / 2;
		// The text starts right after the icon, and both are centered as one group. For example,
		// width 100, text width 40 and icon 16 give imageX 22 and textX 38. That is why a single
		// line's maxWidth is reset to its real width.
		int textX = imageX + imageWidth + DEFAULT_GAP;

		if (icon != null)
		{
			paintIcon(g, b, new Rectangle(imageX, imageY, imageWidth, imageHeight));
		}

		if (text != null)
		{
			if (!model.isEnabled())
				g.setColor(getDisabledTextColor());

			// Starting at textY, each line is drawn fontH below the previous one.
			int t = textY;
			for (int i = 0; i < c2Len; i++, t += fontH)
			{
				s2 = (char[]) t2[i];
				int wx = textX;
				g.setColor(Color.black);
				EBeanUtilities.paintText(g, s2, wx, t, font, 768);
			}
		}
	}

}
