/*
 * Label UI that paints the label's text with an underline added to the current graphics font,
 * drawing only the text at the left edge with its baseline at the font ascent.
 */
package app.dialog2;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

class UnderlineLabelUI extends BasicLabelUI {

	public UnderlineLabelUI() {}

	@Override
	public void paint(Graphics g, JComponent c) {
		JLabel label = (JLabel) c;
		FontMetrics fm = c.getFontMetrics(g.getFont());
		Font oldFont = g.getFont();
		Map attr = oldFont.getAttributes();
		attr.put(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
		Font newFont = oldFont.deriveFont(attr);
		g.setFont(newFont);
		paintEnabledText(label, g, label.getText(), 0, fm.getAscent());
	}
}
