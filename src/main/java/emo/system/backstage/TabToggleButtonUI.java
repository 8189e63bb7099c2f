/*
 * Paints toggle buttons in layouts chosen by style. Styles 0, 1 and 4 fill the background by
 * pressed, selected (not for style 4) or rollover state, using per-application-type colors. Style
 * 3 uses fixed colors and checks selected before pressed. The text is wrapped with EBeanUtilities
 * to fit the height. Styles 1 and 4 then draw the icon above horizontally centered text; the other
 * styles draw the icon to the left of the text with style-specific offsets.
 */
package emo.system.backstage;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EDialog;
import emo.ebeans.EToggleButton;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.IconLoader;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalToggleButtonUI;

public class TabToggleButtonUI extends MetalToggleButtonUI {

	/**
	 * 按钮的显示格式,如果1表示文字居中显示
	 */
	private int style = 0;

	private EDialog dialog;

	final TabToggleButton owner;

	// 图标宽度
	private int iconWidth = 0;

	public TabToggleButtonUI(TabToggleButton owner, EDialog dialog, int style) {

		this.owner = owner;

		this.dialog = dialog;
		this.style = style;

		// For style 0, the width of one loaded icon is kept so that buttons without an icon still
		// indent their text by the same amount.
		if (style == 0) {
			Icon icon = IconLoader.getIcon(8206 + 7);
			if (icon != null) {
				iconWidth = icon.getIconWidth();
			}
		}

	}

	/**
	 * 绘制组件。
	 */
	@Override
	public void paint(Graphics g, JComponent c) {

		EToggleButton b = (EToggleButton) c;
		String text = b.getText();
		if (text != null && text.length() == 0)
			text = null;
		Icon icon = b.getIcon();

		boolean left =  false; //按钮水平方向布局
		int height;//文字段落数
		Object[] text0 = null;
		int fontHeight = 0;
		int waiBaoLengthi = 0;
		int waiBaoHeighti = 0;
		int sourceSize = 0;
		int leftx = 0;
		int lefty = 0;
		ButtonModel model = b.getModel();
		int width = b.getWidth();
		int h = b.getHeight(), hh = h;
		int topi = 0, boti = 0;
		int iconTextGap = 0;
		int w = 0;

		sourceSize = 0;
		// sourceSize is zero, so leftx and lefty are both 0; they remain as offsets in the
		// position arithmetic below.
		leftx = (sourceSize & 0x0f);
		lefty = (sourceSize >> 4 & 0x0f);

		g.setFont(c.getFont());

		int typeButton = AppContext2.appType;

		if( style == 0
				|| style == 1	//对话框
				|| style == 4){	//字面图标居中

			if (model.isPressed()) {//被按下
				// An appType from 0 to 2 picks from the per-type color sets; any other value uses
				// the single fallback color.
				g.setColor(typeButton >= 0
						&& typeButton <= 2 ? FileListTheme.BLUE_SET[typeButton] : FileListTheme.OVERLAY_COLOR);
				g.fillRect(0, 0, width, h);
			} else if (model.isSelected() && style != 4) {//被选中且不是字面图标居中的情况
				g.setColor(typeButton >= 0
						&& typeButton <= 2 ? FileListTheme.RED_SET[typeButton] : FileListTheme.PRESSED_COLOR);
				g.fillRect(0, 0, width, h);
			} else if (b.isRollover()) {//鼠标经过
				g.setColor(typeButton >= 0
						&& typeButton <= 2 ? FileListTheme.GREEN_SET[typeButton] : FileListTheme.HOVER_COLOR);
				g.fillRect(0, 0, width, h);
			}
		} else if (style == 3){	//右侧模板菜单
			if(model.isSelected()){
				g.setColor(FileListTheme.COLOR_ORANGE_LIGHT);
				g.fillRect(0, 0, width, h);
			} else if(model.isPressed()){
				g.setColor(FileListTheme.COLOR_GRAY_BORDER);
				g.fillRect(0, 0, width, h);
			} else if(b.isRollover()){
				g.setColor(FileListTheme.COLOR_AMBER_ALT);
				g.fillRect(0, 0, width, h);
			}
		}

		if (icon != null) {

			waiBaoLengthi = icon.getIconWidth();
			waiBaoHeighti = icon.getIconHeight();
			if (text != null) {
				topi = 1;
			}
		} else if(style == 0){
			waiBaoLengthi = iconWidth;
		}
		Font font = g.getFont();

		height = 0;
		iconTextGap = 0;

		if (text != null) {//按钮有文字

			fontHeight = EBeanUtilities.getFontHeight(font, 0) + 1;

			//计算最多能容纳几行文字
			w = width - (left ? (waiBaoLengthi + iconTextGap) : 0);
			if (w == 0)
				w = 1;
			// Counts how many lines fit. Because left is false, the icon height plus topi is
			// subtracted from the height first. Example: h 40, icon 16, topi 1 and fontHeight 14
			// give (40-17)/14 = 1 line.
			int ci = (h - (left ? 0 : (waiBaoHeighti + topi))) / fontHeight;
			// If no line fits but the button is at least one line tall, one line is forced.
			if (ci <= 0 && hh >= fontHeight) {
				ci = 1;
				h = hh;
				lefty = 0;
			}
			height = ci;
			// changeText receives the width in the upper 16 bits and the line count in the lower
			// bits. For example, w 100 and ci 1 pack to 6553601.
			text0 = (Object[]) EBeanUtilities
					.changeText(text.toCharArray(), font, text
									.length(), ((w << 16) | ci), 0);
			height = text0.length;

			// Trailing null entries are dropped so that only real lines are counted and drawn.
			while (height > 0 && text0[height - 1] == null) {
				height--;
			}

			//计算文字的最大长度
			if (height == 1) {
				w = EBeanUtilities.getTextWidth(text0[0], font,
						0, 768);
			}
		}

		int textH = height * fontHeight;

		// boti and topi center the icon and the text block vertically. For example, h 40 with two
		// 14-pixel lines gives topi (40-28)/2 = 6.
		boti = (h - waiBaoHeighti) / 2;
		topi = (h - textH) / 2;

		if(style != 1
				&& style != 4){

			int ii1 = 0;

			if (style== 3) {
				// Left offset of the icon: 4 scaled pixels for style 3, 30 for style 0, 20 for the
				// others.
				ii1 = UIConstants.DPIAdjust(4);
			} else if(style == 0){
				ii1 = UIConstants.DPIAdjust(30);
			} else {
				ii1 = UIConstants.DPIAdjust(20);
			}

			int i1 = leftx + ii1;//图标位置

			int ii2 = 0;
			if (style== 3) {
				ii2 = UIConstants.DPIAdjust(10);
			} else if (style == 0) {
				ii2 = UIConstants.DPIAdjust(8);
			}

			// The text starts after the icon's slot (waiBaoLengthi, which is iconWidth for an
			// icon-less style 0 button). Styles 0 and 3 add a further gap of 8 or 10 scaled
			// pixels.
			int i3 = i1 + waiBaoLengthi + (style== 3 || style == 0 ? leftx + ii2 : 0);//文本位置

			if (icon != null) {
				paintIcon(g, b, new Rectangle(i1, lefty + boti, waiBaoLengthi,
						waiBaoHeighti)); //画图标
			}

			//画文字

			if (text != null) {
				// In the enabled state, style 3 text uses the component's foreground and the other
				// styles paint white.
				if(model.isEnabled()){
					if(style == 3){
						g.setColor(c.getForeground());
					} else {
						g.setColor(Color.white);
					}
				} else{
					g.setColor(getDisabledTextColor());
				}
				// Each line is drawn one pixel below its slot, and topi advances by one font
				// height per line.
				int ii = 1;
				for (int i = 0; i < height; i++) {
					char[] mm = (char[]) text0[i];
					EBeanUtilities.paintText(g, mm, i3, lefty + topi + ii,
							font, 768);
					topi += fontHeight;
				}
			}

		} else {

			int ii1 = 0;

			// Styles 1 and 4: the icon's top is placed so that the icon plus one text line is
			// centered. Style 1 also reserves 20 scaled pixels for the gap.
			ii1 = (h - waiBaoHeighti - fontHeight - 
					((style== 4) ? 0: UIConstants.DPIAdjust(20))) / 2;

			int i1 = lefty + ii1;//图标纵坐标

			// Gap between icon and text: 18 scaled pixels, or 5 for style 4.
			int d = UIConstants.DPIAdjust(18);
			if(style == 4){
				d = UIConstants.DPIAdjust(5);
			}

			int i2 = i1 + waiBaoHeighti + d;//文本纵坐标

			int ii2 = leftx + (width - waiBaoLengthi) / 2;//图标横坐标

			// For a single line, w is its measured width, so the line is centered exactly. With
			// several lines, w is still the full button width, which gives x = 0.
			int i4 = leftx + (width - w) / 2;//文本横坐标
			if (icon != null) {
				paintIcon(g, b, new Rectangle(ii2, i1, waiBaoLengthi,
						waiBaoHeighti)); //画图标
			}

			//画文字

			if (text != null) {
				if (!model.isEnabled()) {
					g.setColor(getDisabledTextColor());
				}
				int y = i2;
				for (int i = 0; i < height; i++) {
					char[] ctext = (char[])text0[i];
					int x = i4;

					g.setColor(Color.WHITE);
					EBeanUtilities.paintText(g, ctext, x, y, font,
							768);
					y += fontHeight;

				}
			}
		}


	}
}
