/*
 * Paints a toggle button as a colour swatch, with no text or icon. A frame is drawn only while the
 * button is selected or hovered.
 */
package emo.system.filebrowser;

import emo.ebeans.UIConstants;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 * A colour swatch: the button filled with its colour, framed in the owner's text colour while
 * selected and in the border colour while hovered.
 */
public class ColorButtonUI extends BasicToggleButtonUI {
	final FileBrowser owner;
	private final Color color;

	public ColorButtonUI(FileBrowser owner, Color color) {
		this.owner = owner;
		this.color = color;
	}

	public void paint(Graphics g, JComponent c) {
		AbstractButton btn = (AbstractButton) c;
		// A 3-pixel DPI-adjusted inset leaves room for the 2-pixel frame. At 100% scale, a 30x30
		// button is filled from 3 to 27.
		int gap = UIConstants.DPIAdjust(3);
		g.setColor(color);
		g.fillRect(gap, gap, c.getWidth() - 2 * gap, c.getHeight() - 2 * gap);
		if (btn.isSelected()) {
			// The frame colour follows the owner's colorIndex, the same rule FileBrowser uses for
			// names.
			g.setColor(owner.colorIndex == -1 ? Theme.textColor : Theme.textColors[owner.colorIndex]);
		} else if (btn.getModel().isRollover()) {
			g.setColor(Theme.borderColor);
		} else {
			// In the plain state only the fill is drawn.
			return;
		}
		// Two nested one-pixel rectangles form a 2-pixel frame along the edge.
		g.drawRect(0, 0, c.getWidth() - 1, c.getHeight() - 1);
		g.drawRect(1, 1, c.getWidth() - 3, c.getHeight() - 3);
	}
}
