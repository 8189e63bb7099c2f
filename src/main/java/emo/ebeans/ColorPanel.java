package emo.ebeans;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;

/**
 * 颜色面板：按行排列的色块。单击色块时通知监听器，动作命令为颜色的 "#RRGGBB" 形式。
 */
public class ColorPanel extends JPanel {
    /** 每个色块（含间隙）的边长。 */
    public static final int PALLETTE_SIZE = UIConstants.DPIAdjust(18);

    /** 颜色菜单中菜单项的高度。 */
    public static final int ITEM_HEIGHT = UIConstants.DPIAdjust(22);

    /** 标准 40 色，每行 8 个。 */
    static final Color[] STANDARD = toColors(new int[] {
        0x000000, 0x993300, 0x333300, 0x003300, 0x003366, 0x000080, 0x333399, 0x333333,
        0x800000, 0xFF6600, 0x808000, 0x008000, 0x008080, 0x0000FF, 0x666699, 0x808080,
        0xFF0000, 0xFF9900, 0x99CC00, 0x339966, 0x33CCCC, 0x3366FF, 0x800080, 0x969696,
        0xFF00FF, 0xFFCC00, 0xFFFF00, 0x00FF00, 0x00FFFF, 0x00CCFF, 0x993366, 0xC0C0C0,
        0xFF99CC, 0xFFCC99, 0xFFFF99, 0xCCFFCC, 0xCCFFFF, 0x99CCFF, 0xCC99FF, 0xFFFFFF});

    private final Color[] colors;

    private final int columns;

    private final Color current;

    private final ActionListener listener;

    private int hover = -1;

    /**
     * @param colors 色块的颜色
     * @param columns 每行色块数
     * @param current 当前颜色，画出选中框，可为 null
     * @param listener 单击色块时通知
     */
    public ColorPanel(Color[] colors, int columns, Color current, ActionListener listener) {
        this.colors = colors;
        this.columns = Math.max(1, columns);
        this.current = current;
        this.listener = listener;
        int rows = (colors.length + this.columns - 1) / this.columns;
        setPreferredSize(new Dimension(this.columns * PALLETTE_SIZE + 4, rows * PALLETTE_SIZE + 4));
        setBackground(Color.WHITE);
        MouseAdapter mouse = new MouseAdapter() {
            public void mouseMoved(MouseEvent e) {
                int i = indexAt(e.getX(), e.getY());
                if (i != hover) {
                    hover = i;
                    repaint();
                }
            }

            public void mouseExited(MouseEvent e) {
                hover = -1;
                repaint();
            }

            public void mouseReleased(MouseEvent e) {
                int i = indexAt(e.getX(), e.getY());
                if (i >= 0) {
                    MenuSelectionManager.defaultManager().clearSelectedPath();
                    fire(ColorPanel.this, colors[i], ColorPanel.this.listener);
                }
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /**
     * 在菜单中加入颜色面板。
     * @param menu 颜色菜单
     * @param title 面板标题，空时不显示
     * @param moreText “其他颜色”菜单项的文字，空时没有该项
     * @param moreIcon “其他颜色”菜单项的图标，可为 null
     * @param action 选中颜色时执行的动作，动作命令为 "#RRGGBB"
     * @param current 当前颜色（Color），其他值表示没有当前颜色
     * @param names names[0] 不空时加入以它为文字的“无颜色”菜单项，动作命令为空串
     * @param flags 扩展标志位，记入菜单的 exFlag
     * @param width 面板宽，决定每行色块数
     * @param height 面板最小高度
     */
    public static ColorPanel getPanel(EMenu menu, String title, String moreText, Icon moreIcon, EAction action,
        Object current, Object[] names, int flags, int width, int height) {
        ColorPanel panel = new ColorPanel(STANDARD, width / PALLETTE_SIZE, current instanceof Color
            ? (Color) current : null, action);
        Dimension d = panel.getPreferredSize();
        panel.setPreferredSize(new Dimension(Math.max(d.width, width), Math.max(d.height, height)));
        if (title != null && !title.isEmpty()) {
            panel.setBorder(BorderFactory.createTitledBorder(title));
        }
        menu.exFlag |= flags;
        if (names != null && names.length > 0 && names[0] instanceof String && !((String) names[0]).isEmpty()) {
            EMenuItem none = new EMenuItem((String) names[0]);
            none.setActionCommand("");
            none.addActionListener(action);
            menu.add(none);
        }
        menu.add(panel);
        if (moreText != null && !moreText.isEmpty()) {
            EMenuItem more = new EMenuItem(moreText, moreIcon);
            more.addActionListener(e -> fire(panel, JColorChooser.showDialog(panel, moreText.replace("...", ""),
                current instanceof Color ? (Color) current : Color.BLACK), action));
            menu.add(more);
        }
        return panel;
    }

    /**
     * 在菜单中加入 8 列的标准颜色面板，参数见 getPanel。
     * @param more 为 true 时 moreText 为空也加入“其他颜色”菜单项
     */
    public static ColorPanel getColorPanel(EMenu menu, String title, String moreText, Icon moreIcon,
        EAction action, Object current, Object[] names, int flags, boolean more) {
        if (more && (moreText == null || moreText.isEmpty())) {
            moreText = "其他颜色(M)...";
        }
        return getPanel(menu, title, moreText, moreIcon, action, current, names, flags, 8 * PALLETTE_SIZE, 0);
    }

    private static void fire(Object source, Color color, ActionListener listener) {
        if (color != null && listener != null) {
            listener.actionPerformed(new ActionEvent(source, ActionEvent.ACTION_PERFORMED,
                String.format("#%06X", color.getRGB() & 0xFFFFFF)));
        }
    }

    private int indexAt(int x, int y) {
        int col = (x - 2) / PALLETTE_SIZE;
        int i = (y - 2) / PALLETTE_SIZE * columns + col;
        return x < 2 || y < 2 || col >= columns || i >= colors.length ? -1 : i;
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int s = PALLETTE_SIZE;
        for (int i = 0; i < colors.length; i++) {
            int x = 2 + i % columns * s;
            int y = 2 + i / columns * s;
            g.setColor(colors[i]);
            g.fillRect(x + 3, y + 3, s - 6, s - 6);
            g.setColor(Color.GRAY);
            g.drawRect(x + 3, y + 3, s - 7, s - 7);
            if (i == hover || colors[i].equals(current)) {
                g.setColor(i == hover ? new Color(0x3C7FB1) : Color.BLACK);
                g.drawRect(x + 1, y + 1, s - 3, s - 3);
            }
        }
    }

    private static Color[] toColors(int[] rgb) {
        Color[] colors = new Color[rgb.length];
        for (int i = 0; i < rgb.length; i++) {
            colors[i] = new Color(rgb[i]);
        }
        return colors;
    }

    /**
     * 在本面板所在的菜单中加一行 count 个颜色（first 中从 start 起，不够时接着 second）；单击时通知 action，current 为当前颜色。
     * flags 记入菜单的 exFlag。返回新的一行。
     */
    public ColorPanel addColors(ActionListener action, int flags, int count, int start, Color[] first, Color[] second, Color current) {
        Color[] c = new Color[count];
        for (int i = 0; i < count; i++) {
            int k = start + i;
            c[i] = k < first.length ? first[k] : second[(k - first.length) % second.length];
        }
        ColorPanel row = new ColorPanel(c, columns, current, action);
        if (getParent() instanceof javax.swing.JPopupMenu && ((javax.swing.JPopupMenu) getParent()).getInvoker() instanceof EMenu) {
            ((EMenu) ((javax.swing.JPopupMenu) getParent()).getInvoker()).exFlag |= flags;
        }
        getParent().add(row);
        return row;
    }
}
