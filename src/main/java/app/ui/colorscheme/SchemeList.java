/*
 * Lays out one Item per color scheme in a three-column grid with no layout manager, and lets the
 * user select, add and delete schemes. A click selects an item and passes its colors through show
 * to the dialog's colorGrid and slidePreview, then enables the preview buttons. setSelectedIndex
 * passes colors on only while the shown flag is unset. removeSelectedScheme records every deleted
 * scheme for getRemovedSchemes. Items keep clones of their color arrays, and getColors returns
 * further clones, so callers cannot change an item's colors.
 */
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
 * List of standard color schemes: a small sample image per scheme, three per row. A click selects a scheme and shows its colors in the dialog's swatches and sample.
 */
public class SchemeList extends JPanel {
    /**
     * Items measure 60 by 55 on a step of 65 by 61, which leaves gaps of 5 and 6 between
     * neighbours before adjustment.
     */
    private static final int WIDTH = UIConstants.DPIAdjust(60), HEIGHT = UIConstants.DPIAdjust(55), STEP_X = UIConstants.DPIAdjust(65),
        STEP_Y = UIConstants.DPIAdjust(61);

    /**
     * show and removeSelectedScheme read this dialog's fields and change their state.
     */
    private final ColorSchemeDialog dialog;

    /** Small images of the schemes. */
    public Item[] items = new Item[0];

    /** Index of the selected scheme, -1 if none (the document's scheme is not in the list). */
    public int selected;

    /** Swatches and sample have shown a scheme already. */
    private boolean shown;

    /**
     * Deleted schemes in order of deletion; release does not clear this list.
     */
    private final ArrayList<ColorScheme> removed = new ArrayList<ColorScheme>();

    /**
     * One listener serves every item, and the index comes from the event source's position in
     * items. Unlike a plain setSelectedIndex, a click always shows the clicked scheme's colors.
     */
    private final MouseAdapter clicks = new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
            setSelectedIndex(Arrays.asList(items).indexOf(e.getSource()));
            show(items[selected].getColors());
            requestFocusInWindow();
        }
    };

    public SchemeList(ColorSchemeDialog dialog) {
        // A null layout, so place sets every item's bounds itself.
        super(null);
        this.dialog = dialog;
        setFocusable(true);
        setOpaque(false);
    }

    /** Changes the schemes in the list to the color sets in colors. */
    public void setSchemeColors(Color[][] colors) {
        // Removes the old item components before replacing the array; selected keeps its old
        // value, which may now be out of range.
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

    /** Adds a scheme at the end. */
    public void addScheme(Color[] colors) {
        // Clones the colors so that later writes to the caller's array do not change the item.
        Item item = new Item(colors.clone());
        item.addMouseListener(clicks);
        items = Arrays.copyOf(items, items.length + 1);
        items[items.length - 1] = item;
        add(item);
        place();
    }

    private void place() {
        for (int i = 0; i < items.length; i++) {
            // Item i goes to column i % 3 and row i / 3; for example, item 4 sits at column 1, row
            // 1, at (69, 65) before adjustment.
            items[i].setBounds(i % 3 * STEP_X + UIConstants.DPIAdjust(4), i / 3 * STEP_Y + UIConstants.DPIAdjust(4), WIDTH, HEIGHT);
        }
        // Bounds were changed directly, so revalidate and repaint are called to update the scroll
        // extent and the screen.
        revalidate();
        repaint();
    }

    public int getSelectedIndex() {
        return selected;
    }

    /**
     * Selects scheme index (-1 for none); if swatches and sample show no scheme yet, shows its colors (later they change only when the user clicks a scheme).
     */
    public void setSelectedIndex(int index) {
        // Clears every border first, so at most one item is highlighted; an index out of range is
        // still stored, but nothing is highlighted.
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

    /** Document scheme scheme is not in the list: swatches and sample show its colors. */
    public void setCurrentScheme(ColorScheme scheme) {
        // Always shows the scheme's colors and sets shown, so a later setSelectedIndex will not
        // replace them.
        show(scheme.getColors());
    }

    /** Swatches and sample show colors, and the preview button is enabled again. */
    private void show(Color[] colors) {
        shown = true;
        // Each target is checked for null because this can run before the dialog has built it;
        // only previewButton is checked before both buttons are enabled.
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

    /** Scrolls the scheme's small image item into view. */
    public void ensureVisible(JComponent item) {
        scrollRectToVisible(item.getBounds());
    }

    /** Deletes the selected scheme (recorded among deleted schemes) and selects the one after it (or the last). */
    public void removeSelectedScheme() {
        if (selected < 0 || selected >= items.length) {
            return;
        }
        // Records a ColorScheme of the item's colors before the item is removed.
        removed.add(new ColorScheme(items[selected].getColors()));
        remove(items[selected]);
        ArrayList<Item> rest = new ArrayList<Item>(Arrays.asList(items));
        // selected is an int, so this removes by position.
        rest.remove(selected);
        items = rest.toArray(new Item[0]);
        place();
        // Keeps the same index, so the next scheme moves into that slot. Deleting the last of 5
        // selects index 3, and emptying the list selects -1. The delete button stays enabled only
        // while more than one scheme remains.
        setSelectedIndex(Math.min(selected, items.length - 1));
        dialog.deleteButton.setEnabled(items.length > 1);
    }

    /** Schemes deleted from the list. */
    public ArrayList<ColorScheme> getRemovedSchemes() {
        return removed;
    }

    /** Removes the small images and their listeners. */
    public void release() {
        // Detaches the shared click listener before removing the components; selected and the
        // removed list are left as they are.
        for (Item item : items) {
            item.removeMouseListener(clicks);
        }
        removeAll();
        items = new Item[0];
    }

    /** Small sample image of a scheme. */
    public static class Item extends JComponent {
        private final Color[] colors;

        Item(Color[] colors) {
            this.colors = colors;
            setBorder(new TextureBorder());
        }

        public Color[] getColors() {
            // Returns a copy, so the stored colors cannot be altered.
            return colors.clone();
        }

        @Override
        protected void paintComponent(Graphics g) {
            int w = getWidth(), h = getHeight();
            // The sample uses entry 0 as background, entry 3 as the title bar, entry 1 as the text
            // lines and six accent entries up to 10, so colors needs at least 11 entries.
            g.setColor(colors[0]);
            g.fillRect(3, 3, w - 6, h - 6);
            g.setColor(colors[3]);
            g.fillRect(8, 8, w / 2, 4);
            g.setColor(colors[1]);
            g.fillRect(8, 17, w / 3, 2);
            g.fillRect(8, 22, w / 3, 2);
            int[] accents = {4, 5, 6, 8, 9, 10};
            // Splits the inner width among six bars: a width of 60 gives (60 - 16) / 6 = 7, and
            // each bar is drawn 6 wide.
            int bar = (w - 16) / accents.length;
            for (int i = 0; i < accents.length; i++) {
                g.setColor(colors[accents[i]]);
                g.fillRect(8 + i * bar, h - 16, bar - 1, 8);
            }
        }
    }
}
