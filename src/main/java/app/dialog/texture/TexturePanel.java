/*
 * Wraps an EList whose model holds "自动" first, solid Color items in the middle and "其他颜色..." last.
 * The field last holds the committed choice: an ordinary pick updates it and notifies the
 * listener, while picking the last item opens a color chooser and then selects either the chosen
 * color, inserted before the last item if new, or the previous choice. All getters read through
 * last, and getSelectedId turns the committed color into a library id only when called.
 */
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
 * Selection list of background fills: automatic (follows the master), common solid colors and "其他颜色...". A chosen solid color goes into the attribute library (kind LIB), numbered from 1;
 * a change of selection notifies the listeners with this object as source.
 */
public class TexturePanel {
    /** Kind of background fills in the attribute library. */
    public static final int LIB = 268435479;

    /**
     * NAMES and RGB are parallel; indexOfRgb maps a color's RGB to its name, so both arrays must
     * keep the same order and length.
     */
    private static final String[] NAMES = {"白色", "黑色", "灰色", "浅灰", "红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色", "深蓝", "浅黄", "浅绿"};

    private static final int[] RGB = {0xFFFFFF, 0x000000, 0x808080, 0xD9D9D9, 0xC0504D, 0xF79646, 0xFFFF00, 0x9BBB59, 0x4BACC6, 0x4F81BD, 0x8064A2,
        0x1F497D, 0xFFFFCC, 0xCCFFCC};

    private final ResourceLib lib;

    /**
     * Layout rule: index 0 is the automatic entry and size() - 1 is the chooser entry; colors
     * always sit between them.
     */
    private final DefaultListModel<Object> model = new DefaultListModel<Object>();

    private final EList list;

    private final int width;

    /**
     * Set by createPanel; until then selection changes update last without notifying anyone.
     */
    private ActionListener listener;

    /**
     * Kept in a field so dispose can remove this same listener instance.
     */
    private final ListSelectionListener selection = e -> changed();

    /** The item selected before; "其他颜色..." returns to it when cancelled. */
    private int last;

    /**
     * Selection list, starting with fill id of attribute library lib selected (-1 for automatic); bounds' width is the list's width, its height each item's height.
     */
    public TexturePanel(AppContext2 context, ResourceLib lib, int id, Rectangle bounds) {
        // Converts the library id into a fill through ColorUtil2.fillColor and passes null
        // settings.
        this(context, lib, id, ColorUtil2.fillColor(lib, LIB, id), null, bounds);
    }

    /**
     * As above, starting with fill selected (a solid Color, null for automatic); settings are the program's texture settings (unused, only solid colors here).
     */
    public TexturePanel(AppContext2 context, ResourceLib lib, int id, Object fill, Object settings, Rectangle bounds) {
        this.lib = lib;
        // The width is DPI-adjusted once here, and getListWidth returns it.
        width = UIConstants.DPIAdjust(bounds.width);
        model.addElement("自动");
        for (int rgb : RGB) {
            model.addElement(new Color(rgb));
        }
        model.addElement("其他颜色...");
        // A starting color that is not a preset is inserted just before the chooser entry so it
        // can be selected; Color equality compares RGB and alpha.
        if (fill instanceof Color && model.indexOf(fill) < 0) {
            model.add(model.size() - 1, fill);
        }
        list = new EList(model, width, UIConstants.DPIAdjust(190), true);
        list.disableDoubleClick();
        // Cell height is half the DPI-adjusted bounds height plus 4; e.g. if DPIAdjust leaves
        // values unchanged, height 40 gives 24.
        list.setFixedCellHeight(UIConstants.DPIAdjust(bounds.height) / 2 + UIConstants.DPIAdjust(4));
        list.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus) {
                JLabel label = (JLabel) super.getListCellRendererComponent(l, value, index, selected, focus);
                if (value instanceof Color) {
                    // Masks off alpha so the preset lookup compares only the 24-bit RGB.
                    int at = indexOfRgb(((Color) value).getRGB() & 0xFFFFFF);
                    // A color that is not a preset is labeled in hex, e.g. 0x123456 shows
                    // "#123456".
                    label.setText(at >= 0 ? NAMES[at] : String.format("#%06X", ((Color) value).getRGB() & 0xFFFFFF));
                    label.setIcon(new Swatch((Color) value));
                }
                return label;
            }
        });
        // A fill that is not a Color, including null, selects "自动" at index 0.
        last = fill instanceof Color ? model.indexOf(fill) : 0;
        list.setSelectedIndex(last);
        // The listener is added after the initial selection, so construction does not trigger
        // changed().
        list.addListSelectionListener(selection);
    }

    /**
     * Linear search over the 14 presets; returns -1 when none matches.
     */
    private static int indexOfRgb(int rgb) {
        for (int i = 0; i < RGB.length; i++) {
            if (RGB[i] == rgb) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the list at panel's top left (kind is the caller's layout; the list is the same in every layout) and notifies l when the selection changes; returns panel.
     */
    public EPanel createPanel(EDialog dialog, EPanel panel, int kind, ActionListener l) {
        // Replaces any earlier listener, because only one is kept.
        listener = l;
        list.added(panel, 0, 0, new JLabel("填充(F):"), -1, dialog);
        return panel;
    }

    public int getListWidth() {
        return width;
    }

    private void changed() {
        int index = list.getSelectedIndex();
        // Ignores a cleared selection and the intermediate events sent while a mouse drag is still
        // adjusting.
        if (index < 0 || list.getValueIsAdjusting()) {
            return;
        }
        // The chooser entry is never stored in last.
        if (index == model.size() - 1) {
            // Opens the chooser on the last committed color, or on white when that choice was
            // automatic.
            Color chosen = JColorChooser.showDialog(list, "其他颜色", getTexture() instanceof Color ? (Color) model.get(last) : Color.WHITE);
            if (chosen == null) {
                // Cancelling reselects the previous item, which re-enters changed and notifies
                // again with the old value.
                list.setSelectedIndex(last);
                return;
            }
            if (model.indexOf(chosen) < 0) {
                // New colors stay in the list for the life of this panel.
                model.add(model.size() - 1, chosen);
            }
            // Reselecting re-enters changed with the color's index, and that nested call records
            // it in last and notifies; this call itself does neither.
            list.setSelectedIndex(model.indexOf(chosen));
            return;
        }
        last = index;
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "texture"));
        }
    }

    /** The selected fill: a Color for a solid color, null for automatic. */
    public Object getTexture() {
        // Reads the committed item, not the list's current selection, so the chooser entry is
        // never returned.
        Object value = model.get(last);
        return value instanceof Color ? value : null;
    }

    /**
     * Returns the same value as getTexture.
     */
    public Object getFillInfo() {
        return getTexture();
    }

    /** Fill type: 0 automatic, 1 solid. */
    public int getFillMode() {
        return getTexture() == null ? 0 : 1;
    }

    /**
     * Number of the selected fill in the attribute library (-1 for automatic); a solid color goes into the library and gets one user registered.
     */
    public int getSelectedId() {
        // Not a plain getter: each call that finds a color calls updateResource on lib again.
        Color color = (Color) getTexture();
        if (color == null) {
            return -1;
        }
        // ColorUtil2.fillId maps the color to an id within library kind LIB.
        int id = ColorUtil2.fillId(lib, LIB, color);
        lib.updateResource(LIB, id, false);
        return id;
    }

    /** Clears: selects "自动". */
    public void clear() {
        // Goes through changed() like a user pick, so the listener is notified when the selection
        // actually changes.
        list.setSelectedIndex(0);
    }

    /** Stops notifying the listeners. */
    public void dispose() {
        // After this call, selection changes no longer update last, so the getters keep returning
        // the last committed value.
        list.removeListSelectionListener(selection);
        listener = null;
    }

    /** Color block in front of a list item. */
    private static class Swatch implements Icon {
        private final Color color;

        Swatch(Color color) {
            this.color = color;
        }

        /**
         * Fills the 28x14 DPI-adjusted area, then draws a gray outline one pixel inside so the
         * border stays within the icon bounds.
         */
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
