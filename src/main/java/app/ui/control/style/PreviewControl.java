/*
 * Asks for a style name and a base style, and checks the name before accepting it. The constructor
 * proposes the first numbered name not yet taken and fills the combo from the same name list, with
 * the model's base preselected; then it shows the dialog. OK only runs confirm, which leaves the
 * dialog open on bad input and otherwise sets result and closes.
 */
package app.ui.control.style;

import app.core.main.control.MainControl;
import app.engine.style.DocumentSettings;
import app.ui.CommonMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import java.awt.Dialog;
import java.util.Arrays;

/**
 * New style dialog: style name and the style it is based on. Modal, shown on construction; after OK, getResult is the new style's definition.
 * The style name must not be empty or the same as a style already in the document.
 */
public class PreviewControl extends EDialog {
    private static final long serialVersionUID = 1L;

    /**
     * Shared by all instances: init gets the value stored by the previous instance, and its return
     * replaces it.
     */
    private static int windowId;

    private final DocumentModel model;

    private final ETextField nameField;

    private final EComboBox baseCombo;

    private DocumentSettings result;

    /**
     * @param character unused: new styles are always usable for text
     * @param control unused: the caller adds the result to the document
     */
    public PreviewControl(AppContext2 app, Dialog owner, boolean modal, DocumentModel model, boolean character,
        MainControl control) {
        super(owner, modal);
        this.model = model;
        setTitle(model.isNewStyle() ? "新建样式" : "修改样式");
        int w = UIConstants.DPIAdjust(280), label = UIConstants.DPIAdjust(90), row = CommonMetrics.ITEM_SPACING
            + CommonMetrics.MIN_BORDER;
        String name = "样式1";
        // Tries 样式1, 样式2 and so on until one is absent; with 样式1 and 样式2 taken, the field starts
        // as 样式3. getStyleNames must not return null, since Arrays.asList rejects a null array.
        for (int i = 2; Arrays.asList(model.getStyleNames()).contains(name); i++) {
            name = "样式" + i;
        }
        nameField = new ETextField(name, w - label);
        nameField.added(panel, 0, 0, new ELabel("名称(N):", 'N'), label, this);
        baseCombo = new EComboBox(model.getStyleNames(), w - label);
        baseCombo.added(panel, 0, row, new ELabel("样式基于(B):", 'B'), label, this);
        baseCombo.setSelectedItem(model.getBasedOn());
        int y = 2 * row + CommonMetrics.HALF_BORDER;
        ok = new EButton("确定");
        ok.added(panel, w - 2 * (CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.BUTTON_GAP), y, this);
        cancel = new EButton("取消");
        cancel.added(panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.BUTTON_GAP, y, this);
        ok.addActionListener(e -> confirm());
        setDefaultFocus(nameField);
        windowId = init(windowId, w, y + row);
        show();
    }

    /**
     * The check uses the trimmed text, so "  样式1 " is checked and stored as 样式1. The clash test is
     * exact, case included, against the same list the constructor used.
     */
    private void confirm() {
        String name = nameField.getText().trim();
        if (name.isEmpty()) {
            MessageBox.showWarning(this, "w13101");
        } else if (Arrays.asList(model.getStyleNames()).contains(name)) {
            MessageBox.showWarning(this, "w13102", name);
        } else {
            // The base is read from the combo only at this point, so a change made after opening
            // is what counts.
            result = new DocumentSettings(name, (String) baseCombo.getSelectedItem());
            close();
        }
    }

    /** Definition of the new style; null if OK was not pressed. */
    public DocumentSettings getResult() {
        return result;
    }
}
