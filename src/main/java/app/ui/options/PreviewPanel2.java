package app.ui.options;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * 以设置的字体、前景色和背景色显示一行示例代码。
 */
public class PreviewPanel2 extends JComponent {
    static final String SAMPLE = "AaBbYyZz int i = 0; // \u4ee3\u7801";

    @Override
    protected void paintComponent(Graphics g) {
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        g.setColor(getForeground());
        g.setFont(getFont());
        g.drawString(SAMPLE, 4, g.getFontMetrics().getAscent() + 2);
    }
}
