package app.dialog.texture;

import emo.commonkit.ColorUtil2;
import emo.doors.ResourceLib;
import emo.ebeans.EDialog;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.event.ListSelectionListener;

/**
 * 背景填充的选择列表：自动（随母版）、常用的纯色和“其他颜色...”。选定的纯色放进属性库（种类 LIB），编号从 1 起；
 * 选择变化时以本对象为事件源通知监听器。
 */
public class TexturePanel {
    /** 属性库中背景填充的种类。 */
    public static final int LIB = 268435479;

    private static final String[] NAMES = {"白色", "黑色", "灰色", "浅灰", "红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "深蓝", "浅黄", "浅绿"};

    private static final int[] RGB = {0xFFFFFF, 0x000000, 0x808080, 0xD9D9D9, 0xC0504D, 0xF79646, 0xFFFF00, 0x9BBB59, 0x4BACC6, 0x4F81BD, 0x8064A2,
        0x1F497D, 0xFFFFCC, 0xCCFFCC};

    private final ResourceLib lib;

    private final DefaultListModel<Object> model = new DefaultListModel<Object>();

    private final EList list;

    private final int width;

    private ActionListener listener;

    private final ListSelectionListener selection = e -> changed();

    /** 上一个选定的项，“其他颜色...”取消时回到它。 */
    private int last;

    /**
     * 选择列表，开始时选定属性库 lib 中的填充 id（-1 为自动），bounds 的宽为列表的宽、高为每项的高。
     */
    public TexturePanel(AppContext2 context, ResourceLib lib, int id, Rectangle bounds) {
        this(context, lib, id, ColorUtil2.fillColor(lib, LIB, id), null, bounds);
    }

    /**
     * 同上，开始时选定填充 fill（纯色 Color，null 为自动）；settings 为程序的纹理设置（这里只有纯色，不用它）。
     */
    public TexturePanel(AppContext2 context, ResourceLib lib, int id, Object fill, Object settings, Rectangle bounds) {
        this.lib = lib;
        width = UIConstants.DPIAdjust(bounds.width);
        model.addElement("自动");
        for (int rgb : RGB) {
            model.addElement(new Color(rgb));
        }
        model.addElement("其他颜色...");
        if (fill instanceof Color && model.indexOf(fill) < 0) {
            model.add(model.size() - 1, fill);
        }
        list = new EList(model, width, UIConstants.DPIAdjust(190), true);
        list.disableDoubleClick();
        list.setFixedCellHeight(UIConstants.DPIAdjust(bounds.height) / 2 + UIConstants.DPIAdjust(4));
        list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(l, value, index, selected, focus);
                if (value instanceof Color) {
                    int at = indexOfRgb(((Color) value).getRGB() & 0xFFFFFF);
                    label.setText(at >= 0 ? NAMES[at] : String.format("#%06X", ((Color) value).getRGB() & 0xFFFFFF));
                    label.setIcon(new Swatch((Color) value));
                }
                return label;
            }
        });
        last = fill instanceof Color ? model.indexOf(fill) : 0;
        list.setSelectedIndex(last);
        list.addListSelectionListener(selection);
    }

    private static int indexOfRgb(int rgb) {
        for (int i = 0; i < RGB.length; i++) {
            if (RGB[i] == rgb) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 把列表放到 panel 的左上角（kind 为调用方的布局，各种布局的列表都一样），选择变化时通知 l；返回 panel。
     */
    public EPanel createPanel(EDialog dialog, EPanel panel, int kind, ActionListener l) {
        listener = l;
        list.added(panel, 0, 0, new JLabel("填充(F):"), -1, dialog);
        return panel;
    }

    public int getListWidth() {
        return width;
    }

    private void changed() {
        int index = list.getSelectedIndex();
        if (index < 0 || list.getValueIsAdjusting()) {
            return;
        }
        if (index == model.size() - 1) {
            Color chosen = JColorChooser.showDialog(list, "其他颜色", getTexture() instanceof Color ? (Color) model.get(last) : Color.WHITE);
            if (chosen == null) {
                list.setSelectedIndex(last);
                return;
            }
            if (model.indexOf(chosen) < 0) {
                model.add(model.size() - 1, chosen);
            }
            list.setSelectedIndex(model.indexOf(chosen));
            return;
        }
        last = index;
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "texture"));
        }
    }

    /** 选定的填充：纯色为 Color，自动为 null。 */
    public Object getTexture() {
        Object value = model.get(last);
        return value instanceof Color ? value : null;
    }

    public Object getFillInfo() {
        return getTexture();
    }

    /** 填充方式：0 自动，1 纯色。 */
    public int getFillMode() {
        return getTexture() == null ? 0 : 1;
    }

    /**
     * 选定的填充在属性库中的编号（自动为 -1）；纯色放进属性库，并为它登记一个使用者。
     */
    public int getSelectedId() {
        Color color = (Color) getTexture();
        if (color == null) {
            return -1;
        }
        int id = ColorUtil2.fillId(lib, LIB, color);
        lib.updateResource(LIB, id, false);
        return id;
    }

    /** 清除：选定“自动”。 */
    public void clear() {
        list.setSelectedIndex(0);
    }

    /** 不再通知监听器。 */
    public void dispose() {
        list.removeListSelectionListener(selection);
        listener = null;
    }

    /** 列表项前的色块。 */
    private static class Swatch implements Icon {
        private final Color color;

        Swatch(Color color) {
            this.color = color;
        }

        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, getIconWidth(), getIconHeight());
            g.setColor(Color.GRAY);
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }

        public int getIconWidth() {
            return UIConstants.DPIAdjust(28);
        }

        public int getIconHeight() {
            return UIConstants.DPIAdjust(14);
        }
    }
}
