/*
 * Collects a display name and a value in two labeled text fields. The constructor lays out the
 * fields and the OK and Cancel buttons, then hooks OK to copy both fields into name and value and
 * close, and finally shows the dialog. Cancel never touches name or value, so a null from the
 * getters means the dialog was not confirmed.
 */
package app.ui.control.props;

import app.ui.CommonMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;

import java.awt.Frame;

/**
 * 添加（mode 为 "add"）或修改（"modify"）下拉列表的一项：显示名称和值。模态，构造时显示；
 * 按确定后 getName、getValue 为输入的文字，否则为 null。rows 为列表现有的各项，供对照。
 */
public class ItemEditDialog extends EDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Shared by every ItemEditDialog: each constructor hands the stored value to init and keeps
     * what init returns for the next dialog.
     */
    private static int windowId;

    private final ETextField nameField, valueField;

    private String name, value;

    public ItemEditDialog(Frame owner, boolean modal, String mode, String name, String value, String[][] rows) {
        super(owner, modal);
        setTitle("add".equals(mode) ? "添加选项" : "修改选项");
        int w = UIConstants.DPIAdjust(260), label = UIConstants.DPIAdjust(80), row = CommonMetrics.ITEM_SPACING;
        // A null name or value starts its field empty instead of failing.
        nameField = new ETextField(name == null ? "" : name, w - label);
        nameField.added(panel, 0, 0, new ELabel("显示名称(N):", 'N'), label, this);
        valueField = new ETextField(value == null ? "" : value, w - label);
        valueField.added(panel, 0, row + CommonMetrics.MIN_BORDER, new ELabel("值(V):", 'V'), label, this);
        // The button row sits below the two field rows, each row + MIN_BORDER tall, plus
        // HALF_BORDER; the window height adds one more row and border below it.
        int y = 2 * (row + CommonMetrics.MIN_BORDER) + CommonMetrics.HALF_BORDER;
        ok = new EButton("确定");
        ok.added(panel, w - 2 * (CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.BUTTON_GAP), y, this);
        cancel = new EButton("取消");
        cancel.added(panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.BUTTON_GAP, y, this);
        ok.addActionListener(e -> {
            this.name = nameField.getText();
            this.value = valueField.getText();
            close();
        });
        setDefaultFocus(nameField);
        windowId = init(windowId, w, y + row + CommonMetrics.MIN_BORDER);
        show();
    }

    /** 输入的显示名称，取消时为 null。 */
    @Override
    public String getName() {
        return name;
    }

    /** 输入的值，取消时为 null。 */
    public String getValue() {
        return value;
    }
}
