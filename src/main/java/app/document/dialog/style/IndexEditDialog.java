/*
 * Builds a dialog around a DocumentModel: the constructor picks the styles by type, lists their
 * names, lays out a size spinner and bold and italic boxes, preselects the model's current entry
 * and shows itself. Selecting a list item calls load, which copies that style's size, bold and
 * italic into the controls. OK calls actionPerformed, which validates the size and appends one
 * change, for the style selected at that moment, to the model.
 */
package app.document.dialog.style;

import app.core.main.control.MainControl;
import app.ui.CommonMetrics;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ESpinner;
import emo.ebeans.UIConstants;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

/**
 * Modifies the styles used by an index, contents or table of figures: select a style, change its size, bold and italic.
 * Type 0 is the styles of the index levels (from the current entry on), 1 those of the contents levels, 2 one style given in the model.
 * On OK the changes are recorded in the model (DocumentModel.getData) and the caller passes them to the document.
 */
public class IndexEditDialog extends EDialog implements ActionListener {
    private static int dialogId;

    private final DocumentModel model;

    private final Style[] styles;

    private final EList styleList;

    private final ESpinner sizeSpinner;

    private final ECheckBox boldBox, italicBox;

    public IndexEditDialog(Dialog owner, boolean modal, int type, DocumentModel model, MainControl control) {
        super(owner, modal);
        setTitle("修改样式");
        this.model = model;
        // Any type other than 0 or 1 gives a one-item list holding the model's style.
        styles = type == 0 ? model.getEntries() : type == 1 ? model.getTocEntries() : new Style[] {model.getStyle()};
        String[] names = new String[styles.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = styles[i].getName();
        }
        int width = 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE, listHeight = 5 * CommonMetrics.ROW_HEIGHT;
        int x = width + CommonMetrics.ITEM_SPACING;
        styleList = new EList(names, width, listHeight, true);
        styleList.added(panel, 0, 0, new ELabel("样式(S):", 'S'), -1, this);
        sizeSpinner = new ESpinner(12, 1, UIConstants.DPIAdjust(60));
        sizeSpinner.added(panel, x, 0, new ELabel("字号(Z):", 'Z'), -1, this);
        boldBox = new ECheckBox("加粗(B)", false, 'B', this);
        boldBox.added(panel, x, 2 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER);
        italicBox = new ECheckBox("倾斜(I)", false, 'I', this);
        italicBox.added(panel, x, 3 * CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER);
        int height = listHeight + 2 * CommonMetrics.ITEM_SPACING, right = x + 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE;
        ok = new EButton("确定", panel, right - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, height, this);
        cancel = new EButton("取消", panel, right - CommonMetrics.TOOLBAR_BUTTON_SIZE, height, this);
        ok.addActionListener(this);
        // Registered ahead of the initial setSelectedIndex below, so that selection change can
        // already load the controls for the first style shown.
        styleList.addListSelectionListener(e -> load());
        // indexOf gives -1 when the current entry is null or not among these styles, and Math.max
        // then selects the first item.
        int current = java.util.Arrays.asList(styles).indexOf(model.getCurrentEntry());
        styleList.setSelectedIndex(Math.max(current, 0));
        // init receives and returns the static dialogId, so one id is shared by every instance of
        // this dialog.
        dialogId = init(dialogId, right, height + CommonMetrics.ICON_SIZE_SMALL);
        show();
    }

    /** Shows the selected style's current size, bold and italic. */
    private void load() {
        // With no selection the index reads as 0, so the first style is shown.
        Style s = styles[Math.max(styleList.getSelectedIndex(), 0)];
        sizeSpinner.setValue(StyleConstants.getFontSize(s));
        boldBox.setSelected(StyleConstants.isBold(s));
        italicBox.setSelected(StyleConstants.isItalic(s));
    }

    /**
     * OK: records the selected style's new size (1 to 1638 pt), bold and italic in the model, then closes.
     */
    public void actionPerformed(ActionEvent e) {
        double size = sizeSpinner.getValue();
        // Sizes outside 1 to 1638 get a message and the dialog stays open; for example 0.5 and
        // 2000 are refused, while 10.4 is accepted and stored rounded to 10.
        if (size < 1 || size > 1638) {
            emo.system.MessageBox.showMessage(this, "w10275", emo.commonkit.DlgUtility.formatRange(1, 1638), "");
            return;
        }
        Style s = styles[Math.max(styleList.getSelectedIndex(), 0)];
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setFontSize(attrs, (int) Math.round(size));
        StyleConstants.setBold(attrs, boldBox.isSelected());
        StyleConstants.setItalic(attrs, italicBox.isSelected());
        // The edited style becomes the model's current entry, so a dialog opened later with this
        // model preselects it.
        model.setCurrentEntry(s);
        model.addChange(s.getName(), attrs);
        close();
    }

    public DocumentModel getModel() {
        return model;
    }

    public DocumentModel getStyleModel() {
        return getModel();
    }
}
