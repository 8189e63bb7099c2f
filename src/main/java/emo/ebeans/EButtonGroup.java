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
 * 按钮组：组中总是至多一个按钮选中。用户选中一项（单击、空格、方向键）时通知
 * EButtonGroupListener；setSelectIndex 只改选中项，不通知。
 * 单选按钮在组中可用方向键移动；焦点在组中按钮上时按回车按下组的按钮（没有时按对话框的确定按钮）。
 */
public class EButtonGroup {
    /** 组中的按钮，按加入次序；数组可比实际加入的按钮多，多出的为 null。 */
    public JToggleButton[] buttons;

    /** 有焦点（或最近有焦点）的按钮的序号。 */
    protected int focus = -1;

    private final ButtonGroup group = new ButtonGroup();

    private final ArrayList<EButtonGroupListener> listeners = new ArrayList<EButtonGroupListener>();

    private int count;

    private int pending = -1;

    private int mode;

    private Object dialog;

    private EButton button;

    private final Handler handler = new Handler();

    private final Action prev = new Move(-1);

    private final Action next = new Move(1);

    private final Action enter = new AbstractAction() {
        public void actionPerformed(ActionEvent e) {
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
     * @param buttons 组中的单选按钮，按序号排列
     * @param dialog 所在对话框
     * @param listener 可为 null
     */
    public EButtonGroup(ERadioButton[] buttons, EDialog dialog, EButtonGroupListener listener) {
        this(buttons, dialog, null, listener);
    }

    /**
     * @param button 焦点在组中按钮上时按回车所按下的按钮，null 时为对话框的确定按钮
     */
    public EButtonGroup(ERadioButton[] buttons, EDialog dialog, EButton button, EButtonGroupListener listener) {
        this(buttons.length, null, button, listener);
        this.dialog = dialog;
        for (ERadioButton b : buttons) {
            add(b);
        }
    }

    /**
     * 空的按钮组，按钮随后用 add 加入。
     * @param count 预计的按钮数
     * @param host 宿主（对话框或面板）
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
     * 加入一个按钮，序号为已加入的按钮数。
     */
    public void add(JToggleButton b) {
        if (b == null) {
            return;
        }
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
     * 按方向移动焦点到前一个或后一个可用的按钮；按方式也选中它并通知监听器。
     * @param key 负数为前一个，其余为后一个
     */
    public void checkKey(int key) {
        int step = key < 0 ? -1 : 1;
        int i = focus >= 0 && focus < count ? focus : Math.max(getSelectIndex(), 0);
        for (int k = 0; k < count; k++) {
            i += step;
            if (i < 0 || i >= count) {
                if ((mode & 1) == 0) {
                    return;
                }
                i = (i + count) % count;
            }
            JToggleButton b = buttons[i];
            if (b.isEnabled() && b.isVisible()) {
                focus = i;
                b.requestFocusInWindow();
                if ((mode & 2) == 0 && !b.isSelected()) {
                    b.setSelected(true);
                    fire(i);
                }
                return;
            }
        }
    }

    /**
     * 设置方式：1 位为方向键在两端循环；2 位为方向键只移动焦点，不改变选中项。
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 选中第 index 个按钮，不通知监听器；-1 时全不选中。按钮尚未加入时，加入时再选中。
     */
    public void setSelectIndex(int index) {
        pending = -1;
        if (index < 0) {
            group.clearSelection();
        } else if (index < count) {
            buttons[index].setSelected(true);
            focus = index;
        } else {
            group.clearSelection();
            pending = index;
        }
    }

    /**
     * 返回选中按钮的序号，没有选中的为 -1。
     */
    public int getSelectIndex() {
        for (int i = 0; i < count; i++) {
            if (buttons[i].isSelected()) {
                return i;
            }
        }
        return pending;
    }

    /**
     * 设置组中全部按钮可用或不可用。
     */
    public void setEnabled(boolean enabled) {
        for (int i = 0; i < count; i++) {
            buttons[i].setEnabled(enabled);
        }
    }

    /**
     * 设置所在对话框，回车时按下它的确定按钮。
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
        for (EButtonGroupListener l : new ArrayList<EButtonGroupListener>(listeners)) {
            l.selected(this, index);
        }
    }

    /**
     * 用户按下组中按钮时通知监听器，按钮得到焦点时记下序号。
     */
    private class Handler extends FocusAdapter implements ActionListener {
        public void actionPerformed(ActionEvent e) {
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
     * 方向键：移到前一个或后一个按钮。
     */
    private class Move extends AbstractAction {
        private final int step;

        Move(int step) {
            this.step = step;
        }

        public void actionPerformed(ActionEvent e) {
            focus = indexOf(e.getSource());
            checkKey(step);
        }
    }
}
