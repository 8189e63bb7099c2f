/*
 * Keeps the index of each button in a Swing ButtonGroup and adds keyboard handling on top. add
 * appends each button and binds the arrow keys (radio buttons only) and Enter through shared
 * actions. It also attaches one Handler that records the focused index and tells listeners about
 * clicks. checkKey, called by the arrow actions, walks from the focused index to the next enabled,
 * visible button under the wrap and focus-only mode bits. A selection asked for before its button
 * exists is held in pending and applied by add.
 */
package emo.ebeans;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * Button group: at most one button of the group is selected. When the user selects one (click, Space, arrow keys)
 * the EButtonGroupListener is notified; setSelectIndex changes the selection only, without notice.
 * Arrow keys move among radio buttons of the group; Enter on a group button presses the group's button (else the dialog's OK).
 */
public class EButtonGroup {
    /** The group's buttons in the order added; the array may be longer than the buttons added, the rest being null. */
    public JToggleButton[] buttons;

    /** Index of the button that has (or last had) the focus. */
    protected int focus = -1;

    private final ButtonGroup group = new ButtonGroup();

    private final ArrayList<EButtonGroupListener> listeners = new ArrayList<EButtonGroupListener>();

    /**
     * The number of buttons added; only buttons[0..count) are used.
     */
    private int count;

    /**
     * An index passed to setSelectIndex at or beyond count. It is applied when that button is
     * added, and is -1 when none is waiting.
     */
    private int pending = -1;

    /**
     * Bit 1 makes arrow movement wrap at the ends; bit 2 moves the focus without selecting.
     */
    private int mode;

    private Object dialog;

    private EButton button;

    private final Handler handler = new Handler();

    private final Action prev = new Move(-1);

    private final Action next = new Move(1);

    private final Action enter = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
            // The group's own button wins. Otherwise the OK button is used only when the host is
            // an EDialog, so with a panel host Enter presses nothing.
            EButton b = button != null ? button : dialog instanceof EDialog ? ((EDialog) dialog).getOkButton() : null;
            if (b != null && b.isEnabled()) {
                b.doClick();
            }
        }
    };

    public EButtonGroup() {
        buttons = new JToggleButton[0];
    }

    /**
     * @param buttons the group's radio buttons, by index
     * @param dialog the dialog they are in
     * @param listener may be null
     */
    public EButtonGroup(ERadioButton[] buttons, EDialog dialog, EButtonGroupListener listener) {
        this(buttons, dialog, null, listener);
    }

    /**
     * @param button the button Enter presses when a group button has the focus; null for the dialog's OK button
     */
    public EButtonGroup(ERadioButton[] buttons, EDialog dialog, EButton button, EButtonGroupListener listener) {
        // The host is passed as null and set afterwards, since that parameter is typed EListener
        // while the dialog is an EDialog.
        this(buttons.length, null, button, listener);
        this.dialog = dialog;
        for (ERadioButton b : buttons) {
            add(b);
        }
    }

    /**
     * An empty button group; buttons are added later with add.
     * @param count the expected number of buttons
     * @param host the host (dialog or panel)
     */
    public EButtonGroup(int count, EListener host, EButton button, EButtonGroupListener listener) {
        buttons = new JToggleButton[count];
        dialog = host;
        this.button = button;
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Adds a button; its index is the number of buttons added so far.
     */
    public void add(JToggleButton b) {
        if (b == null) {
            return;
        }
        // When the array is full it grows by one slot, so adding more buttons than the expected
        // count still works.
        if (count == buttons.length) {
            buttons = java.util.Arrays.copyOf(buttons, count + 1);
        }
        int index = count++;
        buttons[index] = b;
        group.add(b);
        if (b instanceof ERadioButton) {
            ((ERadioButton) b).group = this;
            bind(b, KeyEvent.VK_UP, "groupPrev", prev);
            bind(b, KeyEvent.VK_LEFT, "groupPrev", prev);
            bind(b, KeyEvent.VK_DOWN, "groupNext", next);
            bind(b, KeyEvent.VK_RIGHT, "groupNext", next);
        } else if (b instanceof EToggleButton) {
            ((EToggleButton) b).group = this;
        }
        bind(b, KeyEvent.VK_ENTER, "groupEnter", enter);
        b.addActionListener(handler);
        b.addFocusListener(handler);
        // A pending selection from setSelectIndex is applied, without notice, once its button
        // arrives.
        if (index == pending) {
            pending = -1;
            b.setSelected(true);
        }
    }

    private static void bind(JComponent c, int key, String name, Action action) {
        c.getInputMap().put(KeyStroke.getKeyStroke(key, 0), name);
        c.getActionMap().put(name, action);
    }

    /**
     * Moves the focus to the previous or next enabled button; depending on the mode also selects it and notifies the listener.
     * @param key negative for the previous one, else the next
     */
    public void checkKey(int key) {
        int step = key < 0 ? -1 : 1;
        // Starts from the focused index. If that is unknown, it starts from the selected button,
        // or from 0 when none is selected.
        int i = focus >= 0 && focus < count ? focus : Math.max(getSelectIndex(), 0);
        // At most count steps, so a group with no enabled, visible button returns without moving.
        // With count 4, focus 3 and wrapping on, a next step makes i 4, which wraps to 0.
        for (int k = 0; k < count; k++) {
            i += step;
            if (i < 0 || i >= count) {
                if ((mode & 1) == 0) {
                    return;
                }
                // (i + count) % count maps -1 to count-1 and count to 0.
                i = (i + count) % count;
            }
            JToggleButton b = buttons[i];
            if (b.isEnabled() && b.isVisible()) {
                focus = i;
                b.requestFocusInWindow();
                // The button is selected and listeners told only when bit 2 is clear and it wasn't
                // selected already, so landing on the current selection fires nothing.
                if ((mode & 2) == 0 && !b.isSelected()) {
                    b.setSelected(true);
                    // setSelected fires no ActionEvent, so listeners are told here instead of
                    // through Handler.
                    fire(i);
                }
                return;
            }
        }
    }

    /**
     * Sets the mode: bit 1 makes arrow keys wrap at the ends; bit 2 makes them move the focus only, not the selection.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Selects button index without notifying the listener; -1 selects none. A button not added yet is selected when added.
     */
    public void setSelectIndex(int index) {
        // Any earlier pending index is dropped first, so only the latest request waits.
        pending = -1;
        if (index < 0) {
            group.clearSelection();
        } else if (index < count) {
            buttons[index].setSelected(true);
            focus = index;
        } else {
            // An index not added yet clears the current selection and waits in pending.
            group.clearSelection();
            pending = index;
        }
    }

    /**
     * Returns the selected button's index, -1 if none.
     */
    public int getSelectIndex() {
        for (int i = 0; i < count; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }
        // A pending index is reported as selected even though no button shows it yet.
        return pending;
    }

    /**
     * Enables or disables all buttons of the group.
     */
    public void setEnabled(boolean enabled) {
        for (int i = 0; i < count; i++) {
            buttons[i].setEnabled(enabled);
        }
    }

    /**
     * Sets the dialog whose OK button Enter presses.
     */
    public void setDialog(Object dialog) {
        this.dialog = dialog;
    }

    public void addEButtonGroupListener(EButtonGroupListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeEButtonGroupListener(EButtonGroupListener listener) {
        listeners.remove(listener);
    }

    private int indexOf(Object b) {
        for (int i = 0; i < count; i++) {
            if (buttons[i] == b) {
                return i;
            }
        }
        return -1;
    }

    private void fire(int index) {
        // The loop runs over a copy, so a listener can add or remove listeners while being
        // notified.
        for (EButtonGroupListener l : new ArrayList<EButtonGroupListener>(listeners)) {
            l.selected(this, index);
        }
    }

    /**
     * Notifies the listener when the user presses a group button; records the index when a button gets the focus.
     */
    private class Handler extends FocusAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Any ActionEvent from a group button notifies the listeners, even a click on the
            // radio button that is already selected.
            int index = indexOf(e.getSource());
            if (index >= 0) {
                focus = index;
                fire(index);
            }
        }

        public void focusGained(FocusEvent e) {
            int index = indexOf(e.getSource());
            if (index >= 0) {
                focus = index;
            }
        }
    }

    /**
     * Arrow keys: move to the previous or next button.
     */
    private class Move extends AbstractAction {
        private final int step;

        Move(int step) {
            this.step = step;
        }

        public void actionPerformed(ActionEvent e) {
            // The key's own button becomes the focus before moving, so movement starts from it. A
            // button not in the group gives -1, and checkKey then starts from the selection.
            focus = indexOf(e.getSource());
            checkKey(step);
        }
    }
}
