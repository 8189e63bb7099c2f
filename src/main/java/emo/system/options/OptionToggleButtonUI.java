/*
 * Paints an option dialog tab itself instead of relying on the Metal look. It fills a rounded
 * rectangle whose color depends on the selected, pressed and rollover states, and draws the label
 * in white when selected or black otherwise. Selected or hovered tabs also get an outline. Colors
 * come from the shared UIConstants, and text metrics come from the owning dialog.
 */
package emo.system.options;

import static emo.ebeans.UIConstants.C2019_BUTTON_D_NORMAL;
import static emo.ebeans.UIConstants.C2019_BUTTON_D_PRESSED;
import static emo.ebeans.UIConstants.C2019_BUTTON_D_ROLLOVER;
import static emo.ebeans.UIConstants.C2019_BUTTON_NORMAL;
import static emo.ebeans.UIConstants.C2019_BUTTON_ROLLOVER;
import static emo.ebeans.UIConstants.C2019_BUTTON_ROLLOVER_BORDER;
import static emo.ebeans.UIConstants.DPIAdjust;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EDialog;
import emo.ebeans.EToggleButton;
import emo.ebeans.UI2019;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.metal.MetalToggleButtonUI;

/**
 * 选项对话框标签按钮UI
 */
public class OptionToggleButtonUI extends MetalToggleButtonUI {
	
	//主对话框
	EDialog dialog;
	
	private int radius;

	final OptionDialog owner;

	/**
	 * 构造函数
	 * @param dialog 主对话框
	 * @param first 是否第一个标签 
	 */
	public OptionToggleButtonUI(OptionDialog owner, EDialog dialog, boolean first) {
		this.dialog = dialog;
		this.owner = owner;
		radius = first ? 12 : 0;
	}
	
	@Override
	public void paint(Graphics g, JComponent comp) {
		UI2019 ui = UI2019.get(g, true);
		EToggleButton btn = (EToggleButton)comp;
		
		int x = 0;
		int y = 0;
		int w = btn.getWidth();
		int h = btn.getHeight();
		int r = h;
		ButtonModel model = btn.getModel();
		// Selected tabs use the D colors, with pressed taking precedence over rollover and
		// rollover over normal; unselected tabs only distinguish rollover from normal.
		Color bg = model.isSelected() ?
				(model.isPressed() ? C2019_BUTTON_D_PRESSED :
					btn.isRollover() ? C2019_BUTTON_D_ROLLOVER : C2019_BUTTON_D_NORMAL) :
					(
					btn.isRollover() ? C2019_BUTTON_ROLLOVER : C2019_BUTTON_NORMAL);
		g.setColor(bg);
		ui.rect(x, y, w, h, r, 0, bg, 0.0f);

		Font font = btn.getFont();
		FontMetrics fm = owner.getFontMetrics(font);
		int th = fm.getHeight();
		if (model.isSelected())
			g.setColor(Color.white);
		else
			g.setColor(Color.BLACK);
		// Text starts 10 pixels from the left and is centered vertically; for example, a height of
		// 30 and a font height of 16 give y = (30 - 16 + 2) / 2 = 8.
		EBeanUtilities.paintText(g, btn.getText(), 10, (h - th + 2) / 2, font,
				768);
		//选择或进入状态下的圆角边线
		if (model.isSelected() || btn.isRollover())
			ui.rect(x, y, w, h, r, 0, C2019_BUTTON_ROLLOVER_BORDER, DPIAdjust(1.0f));
	}
	
}
