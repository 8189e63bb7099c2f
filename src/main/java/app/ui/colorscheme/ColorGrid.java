/*
 * Shows twelve color swatches stacked in rows of LayoutMetrics.ROW_HEIGHT and tracks one selected
 * index. Mouse presses and the Up and Down keys move the selection through select, which swaps
 * borders. A double click, Enter or Space calls fire, which sends one ActionEvent with the command
 * "color" and this component as source to every registered color listener. setColors fills the
 * swatches from an array, and listeners use getSelectedIndex to learn which swatch to change.
 */
package app.ui.colorscheme;

import emo.dialog.texture.TextureBorder;

import layout.dialog.LayoutMetrics;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * The 12 swatches of a color scheme, one per row. A click selects one; a double click or Enter picks a color for it (notifies color listeners, with this component as source).
 */
public class ColorGrid extends JComponent {
    /**
     * The array length of 12 fixes the number of rows and the minimum size of the array that
     * setColors reads.
     */
    public final Swatch[] swatches = new Swatch[12];

    private final List<ActionListener> listeners = new ArrayList<ActionListener>();

    /**
     * Starts at 0, with no highlight border until select runs while this component has focus.
     */
    private int selected;

    public ColorGrid() {
        setFocusable(true);
        for (int i = 0; i < swatches.length; i++) {
            swatches[i] = new Swatch();
            swatches[i].setBorder(new TextureBorder());
            add(swatches[i]);
            // Copies the loop index into an effectively final local so each listener keeps its own
            // row.
            int index = i;
            swatches[i].addMouseListener(new MouseAdapter() {
                public void mousePressed(MouseEvent e) {
                    select(index);
                    // Takes keyboard focus so that the arrow keys, Enter and Space reach the key
                    // listener afterwards; the second press of a double click also fires.
                    requestFocusInWindow();
                    if (e.getClickCount() == 2) {
                        fire();
                    }
                }
            });
        }
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                int key = e.getKeyCode();
                if (key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN) {
                    // floorMod wraps both ways: Up from 0 selects 11, and Down from 11 selects 0.
                    select(Math.floorMod(selected + (key == KeyEvent.VK_UP ? -1 : 1), swatches.length));
                } else if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_SPACE) {
                    // The event is marked consumed before the listeners run.
                    e.consume();
                    fire();
                }
            }
        });
    }

    @Override
    public void doLayout() {
        // Each swatch gets its row less 2 pixels at top and bottom; with a row height of 20,
        // swatch 3 starts at y 62 and is 16 high.
        int row = LayoutMetrics.ROW_HEIGHT;
        for (int i = 0; i < swatches.length; i++) {
            swatches[i].setBounds(0, i * row + 2, getWidth(), row - 4);
        }
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        // This component has no layout manager, so the swatches are re-placed right away on every
        // bounds change.
        super.setBounds(x, y, width, height);
        doLayout();
    }

    private void select(int index) {
        // Resets the old selection's border first. The new one gets the etched black border only
        // while this component has focus; otherwise no swatch is highlighted.
        swatches[selected].setBorder(new TextureBorder());
        selected = index;
        if (hasFocus()) {
            swatches[index].setBorder(BorderFactory.createCompoundBorder(null, BorderFactory.createEtchedBorder(2, Color.black, Color.black)));
        }
    }

    public int getSelectedIndex() {
        return selected;
    }

    /** Shows colors in the swatches in order. */
    void setColors(Color[] colors) {
        for (int i = 0; i < swatches.length; i++) {
            // colors needs at least 12 entries, or this throws an ArrayIndexOutOfBoundsException;
            // an entry that is not a Color fails the cast in setValue.
            swatches[i].setValue(colors[i]);
        }
    }

    public void addColorListener(ActionListener l) {
        listeners.add(l);
    }

    public void removeColorListener(ActionListener l) {
        listeners.remove(l);
    }

    private void fire() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "color");
        // Walks a copy of the list, so a listener may add or remove listeners while the event is
        // being sent.
        for (ActionListener l : new ArrayList<ActionListener>(listeners)) {
            l.actionPerformed(e);
        }
    }

    /** One swatch: its value is its color. */
    public static class Swatch extends JComponent {
        private Color value = Color.WHITE;

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = (Color) value;
            repaint();
        }

        @Override
        protected void paintComponent(Graphics g) {
            g.setColor(value);
            // Fills inside a 2-pixel margin so the swatch's border stays visible.
            g.fillRect(2, 2, getWidth() - 4, getHeight() - 4);
        }
    }
}
