/*
 * A number spinner linked to a check box, which it ticks once the field holds any input.
 * formatValue turns a point value into display text, in points or converted with
 * DlgUtility.toUnit.
 */
package app.textspacing.dialog;

import emo.commonkit.DlgUtility;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ESpinner;

/**
 * 与复选框配合的数值框（为字体调整字间距）：输入了值时选中复选框。points 为假时以厘米显示。
 */
public class CheckValueField extends ESpinner {
    public CheckValueField(float value, float step, int width, int digits, ECheckBox check, boolean points,
        Object owner) {
        super(value, step, width, digits, "", null);
        // Only ever ticks the box, never unticks it; an empty editor leaves the box as it is.
        addChangeListener(e -> {
            if (!getEditorValue().isEmpty() && !check.isSelected()) {
                check.setSelected(true);
            }
        });
    }

    /** 回车时按下 dialog 的确定按钮。 */
    public void setDialog(EDialog dialog) {
        getEditor().setDialog(dialog);
    }

    /** 磅值 v 写成文字：points 为假时换算为厘米；digits 为至少的小数位数。 */
    public static String formatValue(boolean points, float v, int digits) {
        float shown = points ? v : DlgUtility.toUnit(v, 1);
        // Rounds to two places, half up, then drops trailing zeros; toPlainString keeps 100 from
        // showing as 1E+2.
        String s = new java.math.BigDecimal(shown).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros()
            .toPlainString();
        int decimals = s.indexOf('.') < 0 ? 0 : s.length() - s.indexOf('.') - 1;
        // Pads with zeros up to digits places, adding a point when there is none. For example, 12
        // with digits 1 gives "12.0", 1.5 with digits 2 gives "1.50", and with digits 0 the text
        // is left as it is.
        return decimals >= digits ? s : (decimals == 0 ? s + "." : s) + "0".repeat(digits - decimals);
    }
}
