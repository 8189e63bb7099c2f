package emo.ebeans;

import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * 按钮。
 */
public class EButton extends JButton implements Fireable {
    /** 所在对话框：按钮得到焦点时成为对话框的默认按钮。 */
    private EDialog dialog;

    /** 下拉按钮的监听器，见 setPopupListener。 */
    private ActionListener popupListener;

    public EButton() {
        setFont(UIConstants.FONT);
    }

    public EButton(String text) {
        super(text);
        setFont(UIConstants.FONT);
        // 对话框按文字宽度加少量余量定按钮的宽，所以两边只留很窄的边距。
        setMargin(new java.awt.Insets(2, 4, 2, 4));
    }

    public EButton(String text, char mnemonic) {
        this(text);
        setMnemonic(mnemonic);
    }

    public EButton(String text, Icon icon) {
        super(text, icon);
        setFont(UIConstants.FONT);
    }

    public EButton(String text, Icon icon, char mnemonic) {
        this(text, icon);
        setMnemonic(mnemonic);
    }

    /**
     * 只有图标的按钮。
     */
    public EButton(Icon icon) {
        this(null, icon);
    }

    /**
     * 只有图标的按钮，tip 为提示文字。
     */
    public EButton(Icon icon, String tip) {
        this(null, icon);
        setToolTipText(tip);
    }

    /**
     * 创建按钮并放到容器的 (x, y) 处，大小为标准按钮大小。
     */
    public EButton(String text, Container parent, int x, int y, EDialog dialog) {
        this(text);
        added(parent, x, y);
        setDialog(dialog);
    }

    public EButton(String text, char mnemonic, Container parent, int x, int y, EDialog dialog) {
        this(text, mnemonic, parent, x, y, 0, dialog);
    }

    /**
     * 创建按钮并放到容器的 (x, y) 处，宽 width（小于等于 0 时取标准宽度）。
     */
    public EButton(String text, char mnemonic, Container parent, int x, int y, int width, EDialog dialog) {
        this(text, mnemonic);
        added(parent, x, y, width, dialog);
    }

    /**
     * 放到容器的 (x, y) 处，大小为标准按钮大小。
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width, UIConstants.DPIAdjust(22));
    }

    /**
     * 带文字的按钮至少为标准按钮宽，对话框按这个宽度排列按钮。
     */
    @Override
    public java.awt.Dimension getPreferredSize() {
        java.awt.Dimension size = super.getPreferredSize();
        if (getText() != null && !getText().isEmpty() && !isPreferredSizeSet()) {
            size.width = Math.max(size.width, UIConstants.DPIAdjust(72));
        }
        return size;
    }

    /**
     * 放到容器的 (x, y) 处，大小为标准按钮大小；owner 是对话框时记下它（见 setDialog）。
     */
    public void added(Container parent, int x, int y, Object owner) {
        added(parent, x, y);
        if (owner instanceof EDialog) {
            setDialog((EDialog) owner);
        }
    }

    /**
     * 放到容器的 (x, y) 处，宽 width（小于等于 0 时取标准宽度），高为标准高度，并记下所在对话框。
     */
    public void added(Container parent, int x, int y, int width, EDialog dialog) {
        if (width <= 0) {
            added(parent, x, y);
        } else {
            EBeanUtilities.added(this, parent, x, y, width, UIConstants.DPIAdjust(22));
        }
        setDialog(dialog);
    }

    /**
     * 记下所在对话框：按钮得到焦点时成为对话框的默认按钮（按回车即按下它），
     * 失去焦点时对话框的确定按钮恢复为默认按钮。
     */
    public void setDialog(EDialog dialog) {
        if (this.dialog == null && dialog != null) {
            addFocusListener(new FocusAdapter() {
                public void focusGained(FocusEvent e) {
                    EButton.this.dialog.getRootPane().setDefaultButton(EButton.this);
                }

                public void focusLost(FocusEvent e) {
                    EDialog d = EButton.this.dialog;
                    if (d.getRootPane().getDefaultButton() == EButton.this) {
                        d.getRootPane().setDefaultButton(d.getOkButton());
                    }
                }
            });
        }
        this.dialog = dialog;
    }

    /**
     * 设为下拉按钮：右侧画出下拉箭头，焦点在按钮上时按向下键与单击一样通知 listener。
     */
    public void setPopupListener(ActionListener listener) {
        if (popupListener == null) {
            getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "popup");
            getActionMap().put("popup", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    popupListener.actionPerformed(new ActionEvent(EButton.this,
                        ActionEvent.ACTION_PERFORMED, getActionCommand()));
                }
            });
        }
        popupListener = listener;
        repaint();
    }

    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (popupListener != null) {
            int s = UIConstants.DPIAdjust(3);
            int x = getWidth() - UIConstants.DPIAdjust(8) - s;
            int y = (getHeight() - s) / 2;
            g.setColor(isEnabled() ? Color.DARK_GRAY : Color.GRAY);
            g.fillPolygon(new int[] {x, x + 2 * s + 1, x + s}, new int[] {y, y, y + s + 1}, 3);
        }
    }
}
