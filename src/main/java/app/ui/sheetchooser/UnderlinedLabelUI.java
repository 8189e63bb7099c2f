/*
 * Paints a label's text and then draws a line one pixel below its baseline, giving the text an
 * underline.
 */
package app.ui.sheetchooser;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.basic.BasicLabelUI;

class UnderlinedLabelUI extends BasicLabelUI {
   public UnderlinedLabelUI() {
   }

   @Override
   public void paint(Graphics graphics, JComponent component) {
      JLabel label = (JLabel)component;
      FontMetrics fontMetrics = component.getFontMetrics(graphics.getFont());
      String text = label.getText();
      Rectangle viewRect = new Rectangle(0, 0, component.getWidth(), component.getHeight());
      Rectangle textRect = new Rectangle(0, 0, 0, 0);
      Rectangle iconRect = new Rectangle(0, 0, 0, 0);
      // layoutCL clips the text to the component's size, but the text is drawn at x 0 on the
      // ascent baseline rather than at textRect's position.
      String clippedText = this.layoutCL(label, fontMetrics, text, null, viewRect, iconRect, textRect);
      this.paintEnabledText(label, graphics, clippedText, 0, fontMetrics.getAscent());
      // Inset two pixels on each side; for a 100-pixel-wide label the line runs from x 2 to x 98.
      graphics.drawLine(2, fontMetrics.getAscent() + 1, component.getWidth() - 2, fontMetrics.getAscent() + 1);
   }
}
