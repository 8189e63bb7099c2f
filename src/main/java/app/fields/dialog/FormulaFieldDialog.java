/*
 * Edits an "=" field's code in a modal dialog: the constructor splits the code into the formula
 * text and the \# number format, fills a text field and an editable combo box with them, and
 * blocks in show() until the dialog closes. getCode then joins the two back into field code. Only
 * OK is wired to close() here.
 */
package app.fields.dialog;

import app.fields.code.util.FieldCodeUtil;
import app.ui.CommonMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;

import java.awt.Frame;

/**
 * Formula of an "=" field (the field dialog's "公式" button): the formula and a number format, shown modal; OK gives the field code
 * "= formula \# format".
 */
public class FormulaFieldDialog extends EDialog {
    private static int initId;

    private final ETextField formulaField;

    private final EComboBox formatBox;

    /** Opens on code, the code of the field edited ("=" for a new field), and returns once closed. */
    public FormulaFieldDialog(Frame owner, String code) {
        super(owner, true);
        setTitle("公式");
        int w = CommonMetrics.TOOLBAR_BUTTON_SIZE * 4, row = CommonMetrics.ROW_HEIGHT + CommonMetrics.GAP * 3;
        // The formula is everything before the first backslash, trimmed, so "= A1*2 \# "0%"" opens
        // with "= A1*2"; the limit of 2 keeps that first piece whole.
        formulaField = new ETextField(code.split("\\\\", 2)[0].trim(), w);
        formulaField.added(panel, 0, 0, new ELabel("公式(F):", 'F'), -1, this);
        String format = FieldCodeUtil.switchValue(code, "\\#");
        formatBox = new EComboBox(FieldData.numberFormats, w);
        formatBox.setEditable(true);
        formatBox.setSelectedItem(format == null ? "" : format);
        formatBox.added(panel, 0, row, new ELabel("数字格式(N):", 'N'), -1, this);
        int y = row * 2 + CommonMetrics.GAP;
        ok = new EButton("确定", panel, w - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.GAP, y, this);
        cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
        ok.addActionListener(e -> close());
        setDefaultFocus(formulaField);
        initId = init(initId, w, y + CommonMetrics.BUTTON_HEIGHT);
        show();
    }

    /** Field code: the formula, then the number format's \# switch when one is given. */
    public String getCode() {
        String format = formatBox.getSelectedText().trim();
        // With formula =SUM(A1:A3) and format 0.00 this gives =SUM(A1:A3) \# "0.00"; an empty or
        // blank format adds no switch.
        return formulaField.getText().trim() + (format.isEmpty() ? "" : " \\# \"" + format + "\"");
    }
}
