/*
 * Paints only a button's text, centred horizontally, in a colour chosen by the owner's colour
 * index.
 */
package emo.system.filebrowser;

import emo.ebeans.EBeanUtilities;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

public class TextButtonUI extends BasicButtonUI {
	Color textColor;
	final FileBrowser owner;
	
	public TextButtonUI(FileBrowser owner) {
		this.owner = owner;
 	}
	
	public void paint(Graphics g, JComponent c) {
		int x = 0;
		int y = 0;
		JButton btn = (JButton) c;
		int width = btn.getWidth();
		int height = btn.getHeight();
		// colorIndex -1 picks the default text colour; any other value indexes Theme.textColors
		// and must lie within it.
		g.setColor(owner.colorIndex == -1 ? Theme.textColor : Theme.textColors[owner.colorIndex]);
		FontMetrics fm = owner.getFontMetrics(btn.getFont());
		int stringWidth = fm.stringWidth(btn.getText());
		int stringHeight = fm.getHeight();
		// The vertical position passed is half the height less half the line height, using the
		// owner's font metrics; for example, a height of 30 and a line height of 16 give 7.
		EBeanUtilities.paintText(g, btn.getText(), (width - stringWidth)/2, height / 2 - stringHeight / 2, btn.getFont(), 4);
	}
}
