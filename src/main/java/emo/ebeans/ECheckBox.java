package emo.ebeans;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * 复选框，可有第三态。状态：0 未选中，1 第三态（多个对象取值不同），2 选中。
 * 三态方式下单击依次经过 1、2、0。复选框自己画出方框（本身即是它的图标）。
 */
public class ECheckBox extends JCheckBox implements Icon, Fireable {
    /** 三态方式下的当前状态。 */
    protected int state;

    /** 是否三态方式。 */
    protected boolean three;

    public ECheckBox() {
        this(null, false, (char) 0);
    }

    public ECheckBox(String text, boolean selected, char mnemonic) {
        super(text, selected);
        state = selected ? 2 : 0;
        setFont(UIConstants.FONT);
        setOpaque(false);
        setIcon(this);
        if (mnemonic != 0) {
            setMnemonic(mnemonic);
        }
    }

    /**
     * @param dialog 所在对话框
     */
    public ECheckBox(String text, boolean selected, char mnemonic, EDialog dialog) {
        this(text, selected, mnemonic);
    }

    /**
     * @param listener 不为 null 时加为动作监听器
     */
    public ECheckBox(String text, boolean selected, char mnemonic, EDialog dialog, ActionListener listener) {
        this(text, selected, mnemonic, dialog, listener, false);
    }

    /**
     * @param mixed 为 true 时复选框为三态方式，并从第三态（状态 1）开始
     */
    public ECheckBox(String text, boolean selected, char mnemonic, EDialog dialog, ActionListener listener,
        boolean mixed) {
        this(text, selected, mnemonic);
        if (mixed) {
            three = true;
            setState(1);
        }
        if (listener != null) {
            addActionListener(listener);
        }
    }

    /**
     * 放到容器的 (x, y) 处，大小取首选大小。
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, 0, 0);
    }

    /**
     * 返回状态：0 未选中，1 第三态，2 选中。
     */
    public int getState() {
        return three ? state : isSelected() ? 2 : 0;
    }

    /**
     * 设置状态：0 未选中，1 第三态（只在三态方式下显示为第三态），2 选中。
     */
    public void setState(int state) {
        this.state = state;
        getModel().setSelected(state == 2);
        repaint();
    }

    /**
     * 设置是否三态方式。
     */
    public void setThreeState(boolean three) {
        this.three = three;
        repaint();
    }

    public void setSelected(boolean selected) {
        state = selected ? 2 : 0;
        super.setSelected(selected);
    }

    /**
     * 用户单击后先算出新状态，再通知监听器。
     */
    protected void fireActionPerformed(ActionEvent event) {
        if (three) {
            setState(state == 1 ? 2 : state == 2 ? 0 : 1);
        } else {
            state = isSelected() ? 2 : 0;
        }
        super.fireActionPerformed(event);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        int size = UIConstants.DPIAdjust(13);
        y += (getIconHeight() - size) / 2;
        boolean enabled = isEnabled();
        g.setColor(enabled ? Color.WHITE : new Color(0xF0F0F0));
        g.fillRect(x, y, size, size);
        g.setColor(enabled ? new Color(0x707070) : new Color(0xBCBCBC));
        g.drawRect(x, y, size - 1, size - 1);
        int s = getState();
        Color mark = enabled ? new Color(0x202020) : new Color(0xA0A0A0);
        if (s == 1 && three) {
            int m = UIConstants.DPIAdjust(3);
            g.setColor(enabled ? new Color(0x3C7FB1) : new Color(0xBCBCBC));
            g.fillRect(x + m, y + m, size - 2 * m, size - 2 * m);
        } else if (s == 2) {
            g.setColor(mark);
            int u = size;
            int[] xs = {x + u * 3 / 13, x + u * 5 / 13, x + u * 10 / 13};
            int[] ys = {y + u * 6 / 13, y + u * 9 / 13, y + u * 3 / 13};
            for (int d = 0; d < 2; d++) {
                g.drawPolyline(xs, new int[] {ys[0] + d, ys[1] + d, ys[2] + d}, 3);
            }
        }
    }

    public int getIconWidth() {
        return UIConstants.DPIAdjust(13);
    }

    public int getIconHeight() {
        return UIConstants.DPIAdjust(15);
    }
}
