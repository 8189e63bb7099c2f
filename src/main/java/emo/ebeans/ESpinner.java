package emo.ebeans;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * 数值微调框：编辑框显示数值（按小数位数）和单位，右侧上下箭头按步长增减。
 * enableCheck 后输入的值在提交（失去焦点或回车）时按上下限检查，enableBlank 后允许空白。
 * 值改变时通知 ChangeListener。
 */
public class ESpinner extends JPanel {
    /** 编辑框。 */
    protected final ETextField editor;

    private final BasicArrowButton upButton, downButton;

    private double value, step, min = -Double.MAX_VALUE, max = Double.MAX_VALUE;

    /** 输入无效时采用的值。 */
    private double fallback;

    private int digits, mode;

    private String unit;

    private boolean check, blank, toBorder = true, up;

    public ESpinner(double value, double step, int width) {
        this(value, step, width, 0, null, null);
    }

    /**
     * @param value 初始值
     * @param step 步长
     * @param width 宽度（含箭头）
     * @param digits 显示的小数位数
     * @param unit 显示在数值后的单位，可为 null
     * @param listener 值改变时的监听器，可为 null
     */
    public ESpinner(double value, double step, int width, int digits, String unit, ChangeListener listener) {
        super(new BorderLayout());
        this.step = step;
        this.digits = digits;
        this.unit = unit == null ? "" : unit;
        this.value = value;
        this.fallback = value;
        editor = new ETextField(toString(digits, value) + this.unit, 0);
        upButton = new BasicArrowButton(SwingConstants.NORTH);
        downButton = new BasicArrowButton(SwingConstants.SOUTH);
        upButton.addActionListener(e -> spin(true));
        downButton.addActionListener(e -> spin(false));
        upButton.setFocusable(false);
        downButton.setFocusable(false);
        JPanel arrows = new JPanel(new GridLayout(2, 1));
        arrows.add(upButton);
        arrows.add(downButton);
        arrows.setPreferredSize(new Dimension(UIConstants.DPIAdjust(16), 0));
        add(editor, BorderLayout.CENTER);
        add(arrows, BorderLayout.EAST);
        editor.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                    spin(e.getKeyCode() == KeyEvent.VK_UP);
                    e.consume();
                } else if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    commit();
                }
            }
        });
        editor.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                if (!e.isTemporary()) {
                    commit();
                }
            }
        });
        if (listener != null) {
            addChangeListener(listener);
        }
        setPreferredSize(new Dimension(width > 0 ? width : UIConstants.DPIAdjust(80), UIConstants.DPIAdjust(22)));
        setSize(getPreferredSize());
    }

    /**
     * 把数值按最多 digits 位小数写成文字，去掉末尾的 0。
     */
    public static String toString(int digits, double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return "";
        }
        String s = new BigDecimal(value).setScale(Math.max(0, digits), RoundingMode.HALF_UP).stripTrailingZeros()
            .toPlainString();
        return s.equals("-0") ? "0" : s;
    }

    /**
     * 放到容器的 (x, y) 处，大小为构造时的宽度和标准高度。
     */
    public void added(Container parent, int x, int y) {
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width, getPreferredSize().height);
    }

    /**
     * 连同标题标签一起放到容器中，见 ETextComponent.added；标签的助记键登记到所在对话框 dialog（可为 null）。
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        ETextComponent.added(this, editor, parent, x, y, label, labelWidth, getPreferredSize().width,
            getPreferredSize().height, dialog);
    }

    /** 编辑框。 */
    public ETextField getEditor() {
        return editor;
    }

    /** 编辑框中的文字，去掉单位。 */
    public String getEditorValue() {
        String s = editor.getText().trim();
        return unit.length() > 0 && s.endsWith(unit.trim()) ? s.substring(0, s.length() - unit.trim().length()).trim() : s;
    }

    /** 直接设置编辑框中的文字（不检查）。 */
    public void setEditorValue(String text) {
        editor.setText(text);
    }

    /** 设置编辑框的最多字数。 */
    public void setEditorLimit(int limit) {
        editor.setLimit(limit);
    }

    public void addEditorFocusListener(FocusListener l) {
        editor.addFocusListener(l);
    }

    public void removeEditorFocusListener(FocusListener l) {
        editor.removeFocusListener(l);
    }

    public void addEditorKeyListener(KeyListener l) {
        editor.addKeyListener(l);
    }

    public void removeEditorKeyListener(KeyListener l) {
        editor.removeKeyListener(l);
    }

    public void selectAll() {
        editor.selectAll();
    }

    public void requestFocus() {
        editor.requestFocus();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editor.setEnabled(enabled);
        upButton.setEnabled(enabled);
        downButton.setEnabled(enabled);
    }

    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /**
     * 当前值：编辑框中是数时取它（检查开启时限制在上下限内），否则取最后一次的有效值。
     */
    public double getValue() {
        double v = getValue(true);
        return Double.isNaN(v) || Double.isInfinite(v) ? value : check ? Math.max(min, Math.min(max, v)) : v;
    }

    /**
     * 为真时直接按编辑框中的文字取值：不是数时返回 NaN，空白时返回 NaN（模式 16 时为正无穷）。
     * 为假时同 getValue()。
     */
    public double getValue(boolean parse) {
        if (!parse) {
            return getValue();
        }
        String s = getEditorValue();
        if (s.length() == 0) {
            return (mode & 16) != 0 ? Double.POSITIVE_INFINITY : Double.NaN;
        }
        return editor.getValue(s, -1);
    }

    /**
     * 设置值并显示；值改变时通知监听器。
     */
    public void setValue(double v) {
        boolean changed = v != value;
        value = v;
        editor.setText(toString(digits, v) + unit);
        if (changed) {
            ChangeEvent e = new ChangeEvent(this);
            for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
                l.stateChanged(e);
            }
        }
    }

    /**
     * 设置值：null 清空编辑框，数值同 setValue(double)，其他显示它的文字。
     */
    public void setValue(Object v) {
        if (v instanceof Number) {
            setValue(((Number) v).doubleValue());
        } else {
            editor.setText(v == null ? "" : v.toString());
        }
    }

    /** 最后一次箭头或方向键的方向是否向上。 */
    public boolean isUp() {
        return up;
    }

    /** 提交时检查输入的值。 */
    public void enableCheck() {
        check = true;
    }

    /** 允许编辑框空白。 */
    public void enableBlank() {
        blank = true;
    }

    /**
     * 设置上下限。
     * @param toBorder 为真时超出范围的值拉回边界，为假时超出的值无效
     * @param notify 为真时立即按新范围检查当前值（改变时通知监听器）
     * @param fallback 输入无效时采用的值
     */
    public void setLimit(double min, double max, boolean toBorder, boolean notify, double fallback) {
        this.min = min;
        this.max = max;
        this.toBorder = toBorder;
        this.fallback = fallback;
        if (notify) {
            setValue(accept(value));
        }
    }

    public void setMaximumValue(double max) {
        this.max = max;
    }

    public void setMinimumValue(double min) {
        this.min = min;
    }

    /** 显示的小数位数。 */
    public void setDigit(int digits) {
        this.digits = digits;
    }

    public void setIncrement(double step) {
        this.step = step;
    }

    /** 数值后显示的单位，并按新单位重新显示当前值。 */
    public void setUnitString(String unit) {
        double v = getValue(true);
        this.unit = unit == null ? "" : unit;
        if (!Double.isNaN(v) && !Double.isInfinite(v)) {
            editor.setText(toString(digits, v) + this.unit);
        }
    }

    /** 模式：16 时空白编辑框按正无穷取值（见 getValue(boolean)）。 */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /** 按范围接受一个值：超出时拉回边界或换成 fallback。 */
    private double accept(double v) {
        if (Double.isNaN(v) || !toBorder && (v < min || v > max)) {
            v = fallback;
        }
        return Math.max(min, Math.min(max, v));
    }

    /** 按步长增减。 */
    private void spin(boolean up) {
        if (!isEnabled()) {
            return;
        }
        this.up = up;
        double v = getValue(true);
        v = Double.isNaN(v) || Double.isInfinite(v) ? value : v;
        setValue(Math.max(min, Math.min(max, v + (up ? step : -step))));
        editor.selectAll();
    }

    /** 提交编辑框中的文字：空白（允许时）保留，否则检查后设为值。 */
    private void commit() {
        double v = getValue(true);
        if (getEditorValue().length() == 0 && blank) {
            return;
        }
        if (check) {
            double a = accept(v);
            if (a != v) {
                getToolkit().beep();
            }
            setValue(a);
        } else if (!Double.isNaN(v)) {
            setValue(v);
        }
    }
}
