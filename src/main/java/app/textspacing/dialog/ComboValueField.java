/*
 * A point-value spinner kept in step with a mode combo box through a change listener. The listener
 * is kept in a field so that release can remove it.
 */
package app.textspacing.dialog;

import emo.ebeans.EComboBox;
import emo.ebeans.ESpinner;

import javax.swing.event.ChangeListener;

/**
 * 与方式下拉框配合的磅值框（字符间距、位置）：方式为“标准”时输入不为 0 的值，方式改为第二项
 * （加宽、提升）；值为 0 时方式回到“标准”。negative 为真时可以输入负值。
 */
public class ComboValueField extends ESpinner {
    private final ChangeListener follow;

    public ComboValueField(float value, float step, int width, int digits, EComboBox box, boolean negative,
        boolean spacing, Object owner) {
        super(value, step, width, digits, "磅", null);
        // The lower limit is -1584 when negative is true, otherwise 0.
        setMinimumValue(negative ? -1584 : 0);
        follow = e -> {
            double v = getValue();
            // A nonzero value with the first item or nothing selected moves the box to item 1.
            // Zero with a later item selected moves it back to item 0. Other cases leave the box
            // alone.
            if (v != 0 && box.getSelectedIndex() <= 0) {
                box.setSelectedIndex(1);
            } else if (v == 0 && box.getSelectedIndex() > 0) {
                box.setSelectedIndex(0);
            }
        };
        addChangeListener(follow);
    }

    /** 不再跟随方式下拉框。 */
    public void release() {
        removeChangeListener(follow);
    }
}
