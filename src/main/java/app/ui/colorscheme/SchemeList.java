package app.ui.colorscheme;

import emo.dialog.texture.TextureBorder;
import emo.ebeans.UIConstants;

import app.editor.style.ColorScheme;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * 标准配色方案的列表：每个方案一个示例小图，每行三个。单击选定一个方案，它的颜色显示在对话框的色样和示例中。
 */
public class SchemeList extends JPanel {
    private static final int WIDTH = UIConstants.DPIAdjust(60), HEIGHT = UIConstants.DPIAdjust(55), STEP_X = UIConstants.DPIAdjust(65),
        STEP_Y = UIConstants.DPIAdjust(61);

    private final ColorSchemeDialog dialog;

    /** 各方案的小图。 */
    public Item[] items = new Item[0];

    /** 选定的方案的序号，-1 为没有（文档的方案不在列表中）。 */
    public int selected;

    /** 色样和示例已显示了一个方案。 */
    private boolean shown;

    private final ArrayList<ColorScheme> removed = new ArrayList<ColorScheme>();

    private final MouseAdapter clicks = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            setSelectedIndex(Arrays.asList(items).indexOf(e.getSource()));
            show(items[selected].getColors());
            requestFocusInWindow();
        }
    };

    public SchemeList(ColorSchemeDialog dialog) {
        super(null);
        this.dialog = dialog;
        setFocusable(true);
        setOpaque(false);
    }

    /** 列表中的方案改为 colors 中的各组颜色。 */
    public void setSchemeColors(Color[][] colors) {
        for (Item item : items) {
            remove(item);
        }
        items = new Item[0];
        for (Color[] c : colors) {
            addScheme(c);
        }
    }

    public Color[] getSchemeColors(int index) {
        return items[index].getColors();
    }

    public int getSchemeCount() {
        return items.length;
    }

    /** 在末尾加上一个方案。 */
    public void addScheme(Color[] colors) {
        Item item = new Item(colors.clone());
        item.addMouseListener(clicks);
        items = Arrays.copyOf(items, items.length + 1);
        items[items.length - 1] = item;
        add(item);
        place();
    }

    private void place() {
        for (int i = 0; i < items.length; i++) {
            items[i].setBounds(i % 3 * STEP_X + UIConstants.DPIAdjust(4), i / 3 * STEP_Y + UIConstants.DPIAdjust(4), WIDTH, HEIGHT);
        }
        revalidate();
        repaint();
    }

    public int getSelectedIndex() {
        return selected;
    }

    /**
     * 选定第 index 个方案（-1 为不选）；色样和示例还没有显示方案时显示它的颜色（以后只在用户单击一个方案时换）。
     */
    public void setSelectedIndex(int index) {
        for (Item item : items) {
            item.setBorder(new TextureBorder());
        }
        selected = index;
        if (index < 0 || index >= items.length) {
            return;
        }
        items[index].setBorder(BorderFactory.createLineBorder(new Color(0x3366CC), 2));
        if (!shown) {
            show(items[index].getColors());
        }
    }

    /** 文档的方案 scheme 不在列表中：色样和示例显示它的颜色。 */
    public void setCurrentScheme(ColorScheme scheme) {
        show(scheme.getColors());
    }

    /** 色样和示例显示 colors，预览按钮又可用。 */
    private void show(Color[] colors) {
        shown = true;
        if (dialog.colorGrid != null) {
            dialog.colorGrid.setColors(colors);
        }
        if (dialog.slidePreview != null) {
            dialog.slidePreview.setColors(colors);
        }
        if (dialog.previewButton != null) {
            dialog.previewButton.setEnabled(true);
            dialog.customPreviewButton.setEnabled(true);
        }
    }

    /** 使方案的小图 item 滚动到看得见的地方。 */
    public void ensureVisible(JComponent item) {
        scrollRectToVisible(item.getBounds());
    }

    /** 删去选定的方案（记入删去的方案），选定它后面的（或最后一个）。 */
    public void removeSelectedScheme() {
        if (selected < 0 || selected >= items.length) {
            return;
        }
        removed.add(new ColorScheme(items[selected].getColors()));
        remove(items[selected]);
        ArrayList<Item> rest = new ArrayList<Item>(Arrays.asList(items));
        rest.remove(selected);
        items = rest.toArray(new Item[0]);
        place();
        setSelectedIndex(Math.min(selected, items.length - 1));
        dialog.deleteButton.setEnabled(items.length > 1);
    }

    /** 在列表中删去的方案。 */
    public ArrayList<ColorScheme> getRemovedSchemes() {
        return removed;
    }

    /** 去掉小图和它们的监听器。 */
    public void release() {
        for (Item item : items) {
            item.removeMouseListener(clicks);
        }
        removeAll();
        items = new Item[0];
    }

    /** 一个方案的示例小图。 */
    public static class Item extends JComponent {
        private final Color[] colors;

        Item(Color[] colors) {
            this.colors = colors;
            setBorder(new TextureBorder());
        }

        public Color[] getColors() {
            return colors.clone();
        }

        @Override
        protected void paintComponent(Graphics g) {
            int w = getWidth(), h = getHeight();
            g.setColor(colors[0]);
            g.fillRect(3, 3, w - 6, h - 6);
            g.setColor(colors[3]);
            g.fillRect(8, 8, w / 2, 4);
            g.setColor(colors[1]);
            g.fillRect(8, 17, w / 3, 2);
            g.fillRect(8, 22, w / 3, 2);
            int[] accents = {4, 5, 6, 8, 9, 10};
            int bar = (w - 16) / accents.length;
            for (int i = 0; i < accents.length; i++) {
                g.setColor(colors[accents[i]]);
                g.fillRect(8 + i * bar, h - 16, bar - 1, 8);
            }
        }
    }
}
