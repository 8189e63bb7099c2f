package emo.file.print.controls;

import emo.ebeans.ESpinner;

import javax.swing.event.ChangeListener;

/**
 * 打印页的整数微调框（如份数）：setRange 设置范围，applyRange（或 init）之后提交的值限制在范围内。
 */
public class NumberSpinner extends ESpinner {
    /**
     * @param limit 最多输入的字数
     * @param listener 值改变时的监听器，可为 null
     */
    public NumberSpinner(double value, double step, int limit, ChangeListener listener) {
        super(value, step, 0, 0, null, listener);
        setEditorLimit(limit);
    }

    /**
     * 范围 min 到 max；toBorder 为真时超出的值拉回边界；fallback 为输入无效时采用的值。
     */
    public void setRange(double min, double max, boolean toBorder, boolean notify, double fallback) {
        setLimit(min, max, toBorder, notify, fallback);
    }

    /**
     * 以后检查输入的值。
     */
    public void applyRange() {
        enableCheck();
    }

    public void init() {
        applyRange();
    }

    /**
     * 当前的整数值。
     */
    public int getInt() {
        return (int) Math.round(getValue());
    }
}
