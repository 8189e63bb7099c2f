/*
 * Shows a modal-capable list of style names and reports the choice through MainControl. Every
 * selection change asks the callback for a description with code 10 and shows the text. OK sends
 * the selected name with code 0 and closes. The dialog's layout state is kept in a static field,
 * so it carries over from one instance to the next.
 */
package g.a4.d.a9;

import app.core.main.control.MainControl;
import app.ui.CommonMetrics;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Find style (replace style): picks one of the document's styles as the format of the find or replace text. The selected style's description is
 * asked of callback.onDialogResult(style name, 55, 10); on OK it is handed over by callback.onDialogResult(style name, 55, 0).
 */
public class SearchCategoryDialog extends EDialog implements ActionListener, ListSelectionListener {
    /**
     * init receives this value and its result is stored back, so each new dialog starts from what
     * the last one left.
     */
    private static int state;

    private final EList list;

    private final ETextArea description;

    private final MainControl callback;

    /**
     * @param styles the style names
     * @param current the current style, empty if none
     * @param find true for the find text's format, else the replace text's
     */
    public SearchCategoryDialog(Dialog owner, boolean modal, String[] styles, String current, boolean find,
        MainControl callback) {
        super(owner, modal);
        this.callback = callback;
        setTitle(find ? "查找样式" : "替换样式");
        int w = UIConstants.DPIAdjust(260), h = UIConstants.DPIAdjust(150);
        list = new EList(styles, w, h, true);
        list.added(panel, 0, CommonMetrics.ITEM_SPACING, new ELabel("样式(S):", 'S'), -1, this);
        // Places the description label below the list label, which is 18 pixels after DPI scaling,
        // and below the list height.
        int y = CommonMetrics.ITEM_SPACING + UIConstants.DPIAdjust(18) + h + CommonMetrics.LINE_OFFSET;
        panel.add(new ELabel("说明")).setBounds(0, y, w, CommonMetrics.ITEM_SPACING);
        description = new ETextArea("", panel, 0, y + CommonMetrics.ITEM_SPACING, w, 2 * CommonMetrics.ITEM_SPACING);
        // The listener is added before the current style is preselected, so the preselection
        // already loads its description. At that moment ok is still null, which is why
        // valueChanged checks it.
        list.addListSelectionListener(this);
        list.setSelectedValue(current, true);
        y += 4 * CommonMetrics.ITEM_SPACING;
        ok = new EButton("确定", panel, w - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER, y, this);
        ok.addActionListener(this);
        // OK starts enabled only if current appears in styles; an empty or unknown name leaves
        // nothing selected.
        ok.setEnabled(list.getSelectedIndex() >= 0);
        cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
        setDefaultFocus(list);
        // The dialog is shown only after init has laid it out.
        state = init(state, w, y + CommonMetrics.ICON_SIZE_SMALL);
        show();
    }

    public void valueChanged(ListSelectionEvent e) {
        Object name = list.getSelectedValue();
        // No selection shows an empty description without calling back; otherwise the callback's
        // answer is shown through String.valueOf.
        Object info = name == null ? "" : callback.onDialogResult(name, 55, 10);
        description.setText(String.valueOf(info));
        if (ok != null) {
            ok.setEnabled(name != null);
        }
    }

    public void actionPerformed(ActionEvent e) {
        // Sends the selected name, which can be null, with code 0, then closes.
        callback.onDialogResult(list.getSelectedValue(), 55, 0);
        close();
    }
}
