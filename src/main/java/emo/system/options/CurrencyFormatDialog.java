/*
 * Edits the currency symbol and the number of decimal places in a small modal dialog, built anew
 * on each showDialog call. Values are read from and written straight to the user Preferences node
 * of the DocumentSettings package. They persist without the options dialog, and Cancel leaves them
 * as they were.
 */
package emo.system.options;

import emo.doors.settings.DocumentSettings;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.system.AppContext2;

import app.ui.CommonMetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

/**
 * Custom currency format: currency symbol and decimal places, stored in the program's user settings (currencySymbol,
 * currencyDigits) on OK.
 */
public class CurrencyFormatDialog {
    private static int initId;

    /**
     * The node is keyed by DocumentSettings' package, so any code reading these keys from that
     * node sees the values saved here.
     */
    private static final Preferences SETTINGS = Preferences.userNodeForPackage(DocumentSettings.class);

    public CurrencyFormatDialog(AppContext2 context) {
    }

    /**
     * Shown modal with owner as parent.
     */
    public void showDialog(EDialog owner) {
        // A fresh Dialog is built each time, so its fields reload the stored values.
        new Dialog(owner).show();
    }

    private static class Dialog extends EDialog implements ActionListener {
        private final ETextField symbolField;

        private final ESpinner digitsSpinner;

        Dialog(EDialog owner) {
            super(owner, true);
            setTitle("自定义货币格式");
            int lw = CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.GAP * 2, w = lw + CommonMetrics.TOOLBAR_BUTTON_SIZE * 2;
            // The symbol defaults to ¥ when nothing is stored, and input is capped at 6
            // characters.
            symbolField = new ETextField(SETTINGS.get("currencySymbol", "¥"), CommonMetrics.TOOLBAR_BUTTON_SIZE);
            symbolField.setLimit(6);
            symbolField.added(panel, 0, 0, new ELabel("货币符号(S):", 'S'), lw, this);
            digitsSpinner = new ESpinner(SETTINGS.getInt("currencyDigits", 2), 1, CommonMetrics.TOOLBAR_BUTTON_SIZE);
            // Only 0 to 30 decimal places are accepted.
            digitsSpinner.setLimit(0, 30, true, false, 2);
            digitsSpinner.enableCheck();
            digitsSpinner.added(panel, 0, CommonMetrics.ROW_HEIGHT + CommonMetrics.GAP, new ELabel("小数位数(D):", 'D'), lw, this);
            int y = (CommonMetrics.ROW_HEIGHT + CommonMetrics.GAP) * 2 + CommonMetrics.GAP;
            ok = new EButton("确定", panel, w - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.GAP, y, this);
            cancel = new EButton("取消", panel, w - CommonMetrics.TOOLBAR_BUTTON_SIZE, y, this);
            ok.addActionListener(this);
            initId = init(initId, w, y + CommonMetrics.BUTTON_HEIGHT);
        }

        public void actionPerformed(ActionEvent e) {
            // trim removes surrounding spaces, so a field holding only spaces stores an empty
            // symbol.
            SETTINGS.put("currencySymbol", symbolField.getText().trim());
            SETTINGS.putInt("currencyDigits", (int) digitsSpinner.getValue());
            close();
        }
    }
}
