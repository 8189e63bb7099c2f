/*
 * Button painting that, while the pointer is over the button, draws an optional rollover icon at
 * the top-left corner before the standard button painting draws over it.
 */
package emo.system.filebrowser;

import emo.ebeans.EButton;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class IconButtonUI extends BasicButtonUI
{
	Icon defaultIcon;
	Icon rolloverIcon;
	
	/**
	 * Without a rollover icon, the hover state adds nothing visible here.
	 */
	public IconButtonUI()
	{
		rolloverIcon = null;
	}
	
	public IconButtonUI(Icon rolloverIcon)
	{
		this.rolloverIcon = rolloverIcon;
	}
	
	public void paint(Graphics g, JComponent c)
	{
		Graphics2D g2d = (Graphics2D)g;
		EButton btn = (EButton) c;
		ButtonModel model = btn.getModel();
		
		if (model.isRollover())
		{
			System.out.println();
			if (rolloverIcon != null)
				rolloverIcon.paintIcon(c, g2d, 0, 0);
		}
		super.paint(g, c);
	}
}
