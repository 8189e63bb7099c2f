package emo.ebeans;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * 颜色选择框：显示当前颜色，单击或按空格、向下键弹出颜色面板。可有“自动”项（setAutoColor）
 * 和“其他颜色”项（setMore）。用户选了颜色后通知动作监听器。
 */
public class ColorBox extends JComponent {
    private final Color[] colors;

    private Color color;

    private Color autoColor;

    private boolean hasAuto;

    private String moreText;

    private String moreTitle;

    private char moreMnemonic;

    public ColorBox(int width) {
        this(width, 0);
    }

    /**
     * @param width 宽度
     * @param type 1 时面板列出标准 40 色，其他值只列出前 16 色
     */
    public ColorBox(int width, int type) {
        colors = type == 1 ? ColorPanel.STANDARD : Arrays.copyOf(ColorPanel.STANDARD, 16);
        color = Color.BLACK;
        setPreferredSize(new Dimension(width, UIConstants.DPIAdjust(22)));
        setFont(UIConstants.FONT);
        setFocusable(true);
        setBorder(BorderFactory.createLineBorder(new Color(0xABADB3)));
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (isEnabled()) {
                    requestFocusInWindow();
                    showPopup();
                }
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    showPopup();
                }
            }
        });
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent e) {
                repaint();
            }

            public void focusLost(java.awt.event.FocusEvent e) {
                repaint();
            }
        });
    }

    /**
     * 把标签放在 (x, y) 处，颜色框放在它右侧 labelWidth 处（labelWidth 小于等于 0 时按标签宽度），
     * 高为标准高度。label 为 null 时颜色框放在 (x, y) 处。
     */
    public void added(Container parent, int x, int y, ELabel label, int labelWidth, EDialog dialog) {
        if (label != null) {
            if (labelWidth <= 0) {
                labelWidth = label.getPreferredSize().width + UIConstants.DPIAdjust(6);
            }
            EBeanUtilities.added(label, parent, x, y, labelWidth, UIConstants.DPIAdjust(22));
            label.setLabelFor(this);
            x += labelWidth;
        }
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width, UIConstants.DPIAdjust(22));
    }

    /**
     * 返回选中的颜色，选中“自动”时为 null。
     */
    public Color getColor() {
        return color;
    }

    /**
     * 返回显示的颜色：选中“自动”时为自动颜色（未给出时为黑色）。
     */
    public Color getRealColor() {
        return color != null ? color : autoColor != null ? autoColor : Color.BLACK;
    }

    /**
     * 设置颜色，null 表示“自动”。
     */
    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    /**
     * 加入“自动”项，auto 为它代表的颜色（null 时为黑色）。
     */
    public void setAutoColor(Color auto) {
        hasAuto = true;
        autoColor = auto;
        repaint();
    }

    /**
     * 加入“其他颜色”项：text 为菜单文字，title 为颜色对话框的标题。
     */
    public void setMore(String text, String title, char mnemonic) {
        moreText = text;
        moreTitle = title;
        moreMnemonic = mnemonic;
    }

    public void addActionListener(ActionListener listener) {
        listenerList.add(ActionListener.class, listener);
    }

    public void removeActionListener(ActionListener listener) {
        listenerList.remove(ActionListener.class, listener);
    }

    /**
     * 用户选了颜色：记下并通知监听器。
     */
    private void choose(Color c) {
        color = c;
        repaint();
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "color");
        for (ActionListener l : listenerList.getListeners(ActionListener.class)) {
            l.actionPerformed(event);
        }
    }

    private void showPopup() {
        EPopupMenu popup = new EPopupMenu();
        if (hasAuto) {
            EMenuItem auto = new EMenuItem("自动", 'A');
            auto.addActionListener(e -> choose(null));
            popup.add(auto);
        }
        popup.add(new ColorPanel(colors, 8, color, e -> choose(Color.decode(e.getActionCommand()))));
        if (moreText != null) {
            EMenuItem more = new EMenuItem(moreText, moreMnemonic);
            more.addActionListener(e -> {
                Color c = JColorChooser.showDialog(this, moreTitle, getRealColor());
                if (c != null) {
                    choose(c);
                }
            });
            popup.add(more);
        }
        popup.show(this, 0, getHeight());
    }

    protected void paintComponent(Graphics g) {
        int w = getWidth();
        int h = getHeight();
        g.setColor(isEnabled() ? Color.WHITE : new Color(0xF0F0F0));
        g.fillRect(0, 0, w, h);
        int arrow = UIConstants.DPIAdjust(16);
        int m = UIConstants.DPIAdjust(4);
        int sw = color == null ? Math.min(h - 2 * m, w / 3) : w - arrow - 2 * m;
        Color shown = getRealColor();
        g.setColor(isEnabled() ? shown : shown.brighter());
        g.fillRect(m, m, sw, h - 2 * m);
        g.setColor(isEnabled() ? Color.GRAY : Color.LIGHT_GRAY);
        g.drawRect(m, m, sw - 1, h - 2 * m - 1);
        if (color == null) {
            g.setColor(isEnabled() ? Color.BLACK : Color.GRAY);
            g.setFont(getFont());
            g.drawString("自动", 2 * m + sw, (h + g.getFontMetrics().getAscent()) / 2 - 1);
        }
        int ax = w - arrow + UIConstants.DPIAdjust(4);
        int ay = h / 2 - 1;
        int s = UIConstants.DPIAdjust(4);
        g.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
        g.fillPolygon(new int[] {ax, ax + 2 * s, ax + s}, new int[] {ay - s / 2, ay - s / 2, ay + s / 2 + 1}, 3);
        if (hasFocus()) {
            g.setColor(new Color(0x3C7FB1));
            g.drawRect(m - 2, m - 2, sw + 3, h - 2 * m + 3);
        }
    }
}
