package emo.ebeans;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import emo.commonkit.font.FontUtility;

/**
 * 控件工具方法：摆放控件，量取和绘制文字，常用图形。
 */
public class EBeanUtilities {
    /**
     * 把控件放到容器的 (x, y) 处，宽 width、高 height；宽或高小于等于 0 时取控件的首选大小。
     */
    public static void added(Component comp, Container parent, int x, int y, int width, int height) {
        if (width <= 0) {
            width = comp.getPreferredSize().width;
        }
        if (height <= 0) {
            height = comp.getPreferredSize().height;
        }
        comp.setBounds(x, y, width, height);
        if (parent != null && comp.getParent() != parent) {
            parent.add(comp);
        }
    }

    /**
     * 同 added：设定控件在容器中的位置和大小，控件还不在容器中时加入。
     */
    public static void setBounds(Component comp, Container parent, int x, int y, int width, int height) {
        added(comp, parent, x, y, width, height);
    }

    /**
     * 在对话框中登记控件的助记键：Alt+mnemonic 激活控件。mnemonic 为 0 时不登记。
     */
    public static void add(EDialog dialog, Component comp, int mnemonic) {
        if (mnemonic > 0) {
            dialog.addKey(comp, mnemonic);
        }
    }

    /**
     * 把控件放进滚动窗格。
     * @param unit 滚动一格的像素数，0 时取 EPanel 自己的滚动单位或默认值
     */
    public static JScrollPane getPane(Component comp, int unit) {
        JScrollPane pane = new JScrollPane(comp);
        if (unit <= 0 && comp instanceof EPanel) {
            unit = ((EPanel) comp).scrollUnit;
        }
        if (unit > 0) {
            pane.getVerticalScrollBar().setUnitIncrement(unit);
            pane.getHorizontalScrollBar().setUnitIncrement(unit);
        }
        return pane;
    }

    /**
     * 逐层移去容器中的全部控件，释放对话框关闭后不再用的控件。
     */
    public static void clearComponent(Container container) {
        if (container == null) {
            return;
        }
        for (Component c : container.getComponents()) {
            if (c instanceof Container) {
                clearComponent((Container) c);
            }
        }
        container.removeAll();
    }

    /**
     * 文字（String、char[] 或其他对象的 toString）用 font 显示的宽度。
     * maxWidth 大于 0 而文字比它宽时，返回值的高 16 位是放得下的字符数，低 16 位是宽度。
     * @param flags 文字选项，不影响宽度
     */
    public static int getTextWidth(Object text, Font font, int maxWidth, int flags) {
        String s = toText(text);
        FontMetrics fm = FontUtility.getFontMetrics(font);
        int width = fm.stringWidth(s);
        if (maxWidth <= 0 || width <= maxWidth) {
            return width;
        }
        return clip(s, font, maxWidth).length() << 16 | (width & 0xffff);
    }

    /**
     * 用 font 在 (x, y) 处画文字，y 是文字的上边。
     * @param flags 文字选项，不影响绘制
     */
    public static void paintText(Graphics g, Object text, int x, int y, Font font, int flags) {
        Font old = g.getFont();
        g.setFont(font);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.drawString(toText(text), x, y + g.getFontMetrics().getAscent());
        g.setFont(old);
    }

    /**
     * 用控件的字体画文字。
     */
    public static void paintText(Graphics g, Object text, int x, int y, Component comp, int flags) {
        paintText(g, text, x, y, comp.getFont(), flags);
    }

    /**
     * 字体的行高。
     */
    public static int getFontHeight(Font font, int flags) {
        return FontUtility.getFontMetrics(font).getHeight();
    }

    /**
     * 把文字的前 length 个字符折成行。layout 的高 16 位是行宽，低 16 位是最多的行数。
     * 返回的数组长为最多行数，每个元素是一行的 char[]，用不到的为 null；
     * 放不下的文字截去，最后一行以 "..." 结尾。
     */
    public static Object changeText(char[] text, Font font, int length, int layout, int flags) {
        int maxLines = Math.max(1, layout & 0xffff);
        ArrayList<String> lines = wrap(new String(text, 0, Math.min(length, text.length)), font,
            Math.max(1, layout >>> 16), '\0');
        Object[] result = new Object[maxLines];
        for (int i = 0; i < maxLines && i < lines.size(); i++) {
            String line = lines.get(i);
            if (i == maxLines - 1 && lines.size() > maxLines) {
                line = clip(line, font, (layout >>> 16) - FontUtility.getFontMetrics(font).stringWidth("...")) + "...";
            }
            result[i] = line.toCharArray();
        }
        return result;
    }

    /**
     * 把文件名（路径）折成宽度不超过 maxWidth 的行，行间用 '\n' 分开；
     * separator 不为 '\0' 时尽量在它后面折行。
     */
    public static String clipFileName(String name, Font font, int maxWidth, char separator) {
        return String.join("\n", wrap(name, font, maxWidth, separator));
    }

    /**
     * 左键事件。
     */
    public static boolean isLeftButton(MouseEvent e) {
        return SwingUtilities.isLeftMouseButton(e);
    }

    /**
     * 弹出菜单的事件：平台的弹出触发，或任何右键事件。
     */
    public static boolean isPopupTrigger(MouseEvent e) {
        return e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e);
    }

    /**
     * 手形光标。
     */
    public static Cursor getHandCursor() {
        return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    /**
     * 用当前颜色在 14x14 的方框 (x, y) 中画一个对勾。
     */
    public static void drawCheck(Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setStroke(new BasicStroke(UIConstants.DPIAdjust(2f)));
        int[] xs = {x + UIConstants.DPIAdjust(3), x + UIConstants.DPIAdjust(6), x + UIConstants.DPIAdjust(11)};
        int[] ys = {y + UIConstants.DPIAdjust(7), y + UIConstants.DPIAdjust(10), y + UIConstants.DPIAdjust(4)};
        g2.drawPolyline(xs, ys, 3);
        g2.dispose();
    }

    /**
     * 画面板背景：style 为 1 时自上而下由白色渐变到背景色，否则用背景色填满。
     */
    public static void drawPanelBackground(Graphics g, Component comp, int style) {
        Color back = comp.getBackground();
        if (style == 1) {
            drawGradient(g, 0, 0, comp.getWidth(), comp.getHeight(), Color.WHITE, back, false);
        } else {
            g.setColor(back);
            g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
        }
    }

    /**
     * 在矩形中画由左（left）到右（right）的渐变。
     */
    public static void drawHorizontalGradient(Graphics g, int x, int y, int width, int height, Color left, Color right) {
        drawGradient(g, x, y, width, height, left, right, true);
    }

    /**
     * 在矩形中画由上（top）到下（bottom）的渐变；line 不为 null 时在 lineX 处画一条竖线，
     * border 不为 null 时画外框。
     */
    public static void drawVerticalGradient(Graphics2D g, int x, int y, int width, int height, int lineX,
        Color top, Color bottom, Color line, Color border) {
        drawGradient(g, x, y, width, height, top, bottom, false);
        if (line != null) {
            g.setColor(line);
            g.drawLine(lineX, y, lineX, y + height - 1);
        }
        if (border != null) {
            g.setColor(border);
            g.drawRect(x, y, width - 1, height - 1);
        }
    }

    /**
     * 画功能区风格的滚动条滑块：细长的圆角条，悬停和按下时颜色加深。
     * @param orientation 1 为竖直，0 为水平
     */
    public static void drawScrollBarThumb4Ribbon(Graphics2D g, Rectangle r, int orientation, boolean rollover,
        boolean pressed) {
        int gap = UIConstants.DPIAdjust(3);
        Rectangle t = orientation == 1 ? new Rectangle(r.x + gap, r.y + 1, r.width - 2 * gap, r.height - 2)
            : new Rectangle(r.x + 1, r.y + gap, r.width - 2, r.height - 2 * gap);
        Color color = pressed ? new Color(134, 134, 134) : rollover ? new Color(166, 166, 166) : new Color(194, 194, 194);
        int arc = Math.min(t.width, t.height);
        UI2019.get(g, true).rect(t.x, t.y, t.width, t.height, arc, 0, color, 0);
    }

    private static void drawGradient(Graphics g, int x, int y, int width, int height, Color from, Color to,
        boolean horizontal) {
        Graphics2D g2 = (Graphics2D) g;
        Paint old = g2.getPaint();
        g2.setPaint(new GradientPaint(x, y, from, horizontal ? x + width : x, horizontal ? y : y + height, to));
        g2.fillRect(x, y, width, height);
        g2.setPaint(old);
    }

    private static String toText(Object text) {
        return text == null ? "" : text instanceof char[] ? new String((char[]) text) : text.toString();
    }

    /**
     * 截取文字中宽度不超过 width 的开头部分。
     */
    private static String clip(String s, Font font, int width) {
        FontMetrics fm = FontUtility.getFontMetrics(font);
        int count = 0;
        int w = 0;
        while (count < s.length() && (w += fm.charWidth(s.charAt(count))) <= width) {
            count++;
        }
        return s.substring(0, count);
    }

    /**
     * 把文字折成宽度不超过 width 的行（每行至少一个字符）；遇 '\n' 换行。
     * separator 为 '\0' 时在空格后折行，否则在 separator 后折行，找不到时在任意处折行。
     */
    private static ArrayList<String> wrap(String text, Font font, int width, char separator) {
        ArrayList<String> lines = new ArrayList<String>();
        for (String part : text.split("\n", -1)) {
            while (!part.isEmpty()) {
                String line = clip(part, font, width);
                if (line.isEmpty()) {
                    line = part.substring(0, 1);
                } else if (line.length() < part.length()) {
                    int at = line.lastIndexOf(separator == '\0' ? ' ' : separator);
                    if (at > 0) {
                        line = line.substring(0, at + 1);
                    }
                }
                lines.add(line);
                part = part.substring(line.length());
            }
        }
        return lines;
    }
}
