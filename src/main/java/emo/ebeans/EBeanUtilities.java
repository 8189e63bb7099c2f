/*
 * Static helpers shared by the controls: placing a component at fixed bounds, wrapping it in a
 * scroll pane and emptying nested containers. They also measure, clip and wrap text, and paint
 * check marks, gradients and scroll bar thumbs. Text is measured through FontUtility's font
 * metrics rather than a Graphics, so widths and wrapping don't depend on a component being shown.
 * The private clip routine finds how many leading characters fit a pixel width; getTextWidth,
 * changeText and wrap all build on it.
 */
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
 * Control helpers: placing controls, measuring and drawing text, common shapes.
 */
public class EBeanUtilities {
    /**
     * Puts the control in the container at (x, y), width by height; a width or height <= 0 takes the preferred size.
     */
    public static void added(Component comp, Container parent, int x, int y, int width, int height) {
        // Width and height fall back to the preferred size separately, so (0, 22) keeps the height
        // of 22 and takes only the preferred width.
        if (width <= 0) {
            width = comp.getPreferredSize().width;
        }
        if (height <= 0) {
            height = comp.getPreferredSize().height;
        }
        comp.setBounds(x, y, width, height);
        // Adding is skipped when the component is already in parent, so repeated calls only move
        // or resize it. With a null parent only the bounds are set.
        if (parent != null && comp.getParent() != parent) {
            parent.add(comp);
        }
    }

    /**
     * Like added: sets the control's place and size in the container, adding it if not there yet.
     */
    public static void setBounds(Component comp, Container parent, int x, int y, int width, int height) {
        added(comp, parent, x, y, width, height);
    }

    /**
     * Registers a control's mnemonic in the dialog: Alt+mnemonic activates the control. Nothing when mnemonic is 0.
     */
    public static void add(EDialog dialog, Component comp, int mnemonic) {
        if (mnemonic > 0) {
            dialog.addKey(comp, mnemonic);
        }
    }

    /**
     * Puts the control in a scroll pane.
     * @param unit pixels per scroll step; 0 takes the EPanel's own unit or the default
     */
    public static JScrollPane getPane(Component comp, int unit) {
        JScrollPane pane = new JScrollPane(comp);
        // A positive unit passed in wins over the EPanel's scrollUnit. If both are non-positive,
        // the scroll bars keep Swing's default increment.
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
     * Removes all controls of the container, level by level, freeing controls no longer used once a dialog closes.
     */
    public static void clearComponent(Container container) {
        if (container == null) {
            return;
        }
        // Children are emptied depth first before this container's removeAll, so every nested
        // level loses its components, not only the top one.
        for (Component c : container.getComponents()) {
            if (c instanceof Container) {
                clearComponent((Container) c);
            }
        }
        container.removeAll();
    }

    /**
     * Width of the text (String, char[] or another object's toString) in font.
     * When maxWidth > 0 and the text is wider, the high 16 bits give the characters that fit, the low 16 bits the width.
     * @param flags text options, not affecting the width
     */
    public static int getTextWidth(Object text, Font font, int maxWidth, int flags) {
        String s = toText(text);
        FontMetrics fm = FontUtility.getFontMetrics(font);
        int width = fm.stringWidth(s);
        // When there is no limit, or the text fits, the plain width is returned, and the high 16
        // bits are zero.
        if (maxWidth <= 0 || width <= maxWidth) {
            return width;
        }
        // Two values are packed into one int. For example, 10 fitting characters and a full width
        // of 130 give 10<<16 | 130. Only the low 16 bits of the width are kept.
        return clip(s, font, maxWidth).length() << 16 | (width & 0xffff);
    }

    /**
     * Draws text in font at (x, y), y being the text's top.
     * @param flags text options, not affecting drawing
     */
    public static void paintText(Graphics g, Object text, int x, int y, Font font, int flags) {
        Font old = g.getFont();
        g.setFont(font);
        ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        // drawString takes a baseline, so the ascent is added to turn the top y into one.
        g.drawString(toText(text), x, y + g.getFontMetrics().getAscent());
        g.setFont(old);
    }

    /**
     * Draws text in the control's font.
     */
    public static void paintText(Graphics g, Object text, int x, int y, Component comp, int flags) {
        paintText(g, text, x, y, comp.getFont(), flags);
    }

    /**
     * Line height of the font.
     */
    public static int getFontHeight(Font font, int flags) {
        return FontUtility.getFontMetrics(font).getHeight();
    }

    /**
     * Wraps the first length characters of the text into lines. layout has the line width in the high 16 bits, the
     * most lines in the low 16. The array returned has one char[] a line, null for unused ones;
     * text that doesn't fit is cut, the last line ending in "...".
     */
    public static Object changeText(char[] text, Font font, int length, int layout, int flags) {
        // The low half of layout gives the line limit, at least 1; the high half gives the pixel
        // width. For example, 200 pixels and 3 lines are passed as 200<<16 | 3.
        int maxLines = Math.max(1, layout & 0xffff);
        ArrayList<String> lines = wrap(new String(text, 0, Math.min(length, text.length)), font,
            Math.max(1, layout >>> 16), '\0');
        // Slots past the produced lines stay null. A 3-line layout for text that fills one line
        // returns {line, null, null}.
        Object[] result = new Object[maxLines];
        for (int i = 0; i < maxLines && i < lines.size(); i++) {
            String line = lines.get(i);
            // Only when more lines were produced than fit is the last kept line clipped, to leave
            // room for "...", and "..." appended. The further lines are dropped.
            if (i == maxLines - 1 && lines.size() > maxLines) {
                line = clip(line, font, (layout >>> 16) - FontUtility.getFontMetrics(font).stringWidth("...")) + "...";
            }
            result[i] = line.toCharArray();
        }
        return result;
    }

    /**
     * Wraps a file name (path) into lines no wider than maxWidth, separated by '\n';
     * when separator is not '\0', breaks after it where it can.
     */
    public static String clipFileName(String name, Font font, int maxWidth, char separator) {
        // The wrapped lines are joined by newlines, so an empty name yields an empty string.
        return String.join("\n", wrap(name, font, maxWidth, separator));
    }

    /**
     * Left button event.
     */
    public static boolean isLeftButton(MouseEvent e) {
        return SwingUtilities.isLeftMouseButton(e);
    }

    /**
     * Popup menu event: the platform's popup trigger, or any right button event.
     */
    public static boolean isPopupTrigger(MouseEvent e) {
        // A right-button event counts even when isPopupTrigger is false, so both the press and the
        // release of the right button qualify.
        return e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e);
    }

    /**
     * Hand cursor.
     */
    public static Cursor getHandCursor() {
        return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    }

    /**
     * Draws a check mark in the current color in the 14x14 box at (x, y).
     */
    public static void drawCheck(Graphics g, int x, int y) {
        // Drawing uses a copy of g, so the stroke and antialias hint don't carry over to the
        // caller; dispose releases the copy.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setStroke(new BasicStroke(UIConstants.DPIAdjust(2f)));
        // Three DPI-scaled points inside the box: from (3,7) down to (6,10), then up to (11,4).
        int[] xs = {x + UIConstants.DPIAdjust(3), x + UIConstants.DPIAdjust(6), x + UIConstants.DPIAdjust(11)};
        int[] ys = {y + UIConstants.DPIAdjust(7), y + UIConstants.DPIAdjust(10), y + UIConstants.DPIAdjust(4)};
        g2.drawPolyline(xs, ys, 3);
        g2.dispose();
    }

    /**
     * Paints a panel background: style 1 fades from white at the top to the background color, else fills with it.
     */
    public static void drawPanelBackground(Graphics g, Component comp, int style) {
        Color back = comp.getBackground();
        // Any style other than 1 gives a flat fill.
        if (style == 1) {
            drawGradient(g, 0, 0, comp.getWidth(), comp.getHeight(), Color.WHITE, back, false);
        } else {
            g.setColor(back);
            g.fillRect(0, 0, comp.getWidth(), comp.getHeight());
        }
    }

    /**
     * Paints a gradient in the rectangle from left to right.
     */
    public static void drawHorizontalGradient(Graphics g, int x, int y, int width, int height, Color left, Color right) {
        drawGradient(g, x, y, width, height, left, right, true);
    }

    /**
     * Paints a gradient in the rectangle from top to bottom; draws a vertical line at lineX when line is not null,
     * and the outline when border is not null.
     */
    public static void drawVerticalGradient(Graphics2D g, int x, int y, int width, int height, int lineX,
        Color top, Color bottom, Color line, Color border) {
        drawGradient(g, x, y, width, height, top, bottom, false);
        if (line != null) {
            g.setColor(line);
            // lineX is in the caller's coordinates, not relative to x. The line spans the
            // rectangle's full height.
            g.drawLine(lineX, y, lineX, y + height - 1);
        }
        if (border != null) {
            g.setColor(border);
            g.drawRect(x, y, width - 1, height - 1);
        }
    }

    /**
     * Paints a ribbon style scroll bar thumb: a thin round bar, darker on hover and press.
     * @param orientation 1 vertical, 0 horizontal
     */
    public static void drawScrollBarThumb4Ribbon(Graphics2D g, Rectangle r, int orientation, boolean rollover,
        boolean pressed) {
        int gap = UIConstants.DPIAdjust(3);
        // A vertical thumb is narrowed by gap on each side and by 1 pixel at each end; a
        // horizontal one the other way round. With gap 3, a 17x100 vertical track gives an 11x98
        // thumb.
        Rectangle t = orientation == 1 ? new Rectangle(r.x + gap, r.y + 1, r.width - 2 * gap, r.height - 2)
            : new Rectangle(r.x + 1, r.y + gap, r.width - 2, r.height - 2 * gap);
        Color color = pressed ? new Color(134, 134, 134) : rollover ? new Color(166, 166, 166) : new Color(194, 194, 194);
        // The corner arc passed on equals the thumb's thinner side.
        int arc = Math.min(t.width, t.height);
        UI2019.get(g, true).rect(t.x, t.y, t.width, t.height, arc, 0, color, 0);
    }

    private static void drawGradient(Graphics g, int x, int y, int width, int height, Color from, Color to,
        boolean horizontal) {
        Graphics2D g2 = (Graphics2D) g;
        Paint old = g2.getPaint();
        // The gradient's end points lie on the rectangle's edges along the chosen axis, so the
        // color change spans the full width or height.
        g2.setPaint(new GradientPaint(x, y, from, horizontal ? x + width : x, horizontal ? y : y + height, to));
        g2.fillRect(x, y, width, height);
        // The previous paint is restored, so later fills on g keep the caller's paint.
        g2.setPaint(old);
    }

    private static String toText(Object text) {
        // Null becomes the empty string, a char[] becomes its characters, and any other object
        // gives its toString.
        return text == null ? "" : text instanceof char[] ? new String((char[]) text) : text.toString();
    }

    /**
     * Returns the start of the text no wider than width.
     */
    private static String clip(String s, Font font, int width) {
        FontMetrics fm = FontUtility.getFontMetrics(font);
        int count = 0;
        int w = 0;
        // Character widths are added up until the next one would pass width; that character is
        // left out. Each character is measured alone, so kerning between pairs is not counted.
        // With widths 7, 7, 7 and a limit of 15 it stops after 2 characters (21 > 15).
        while (count < s.length() && (w += fm.charWidth(s.charAt(count))) <= width) {
            count++;
        }
        return s.substring(0, count);
    }

    /**
     * Wraps text into lines no wider than width (at least one character a line); '\n' starts a new line.
     * With separator '\0' it breaks after spaces, else after separator, and anywhere when none is found.
     */
    private static ArrayList<String> wrap(String text, Font font, int width, char separator) {
        ArrayList<String> lines = new ArrayList<String>();
        // The -1 limit keeps trailing empty parts, but an empty part adds no line, so blank lines
        // do not appear in the result.
        for (String part : text.split("\n", -1)) {
            while (!part.isEmpty()) {
                String line = clip(part, font, width);
                // When even the first character is wider than width, one character is taken
                // anyway, so the loop always moves forward.
                if (line.isEmpty()) {
                    line = part.substring(0, 1);
                } else if (line.length() < part.length()) {
                    // The break point is searched for only when the line was cut, and the
                    // separator stays at the end of the line. A separator found only at index 0 is
                    // ignored, and the clipped line is kept as it is.
                    int at = line.lastIndexOf(separator == '\0' ? ' ' : separator);
                    if (at > 0) {
                        line = line.substring(0, at + 1);
                    }
                }
                lines.add(line);
                // The rest continues where this line ends, so the lines join back into the part
                // with nothing lost.
                part = part.substring(line.length());
            }
        }
        return lines;
    }
}
