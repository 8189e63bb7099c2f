/*
 * Header and footer page of the page setup dialog. initControls builds the two text fields, and
 * loadSettings copies keys 778 and 779 into them and keeps the settings object. validateInput or
 * applyChanges then writes the field text back into that same object. The call order is
 * initControls, then loadSettings, then applyChanges, because applyChanges writes through the
 * stored settings. releaseControls drops the fields and the settings.
 */
package app.grid;

import app.print.PageSettings;
import app.ui.CommonMetrics;

import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

/**
 * "页眉/页脚" page of page setup: header (778) and footer (779) text.
 */
public class FunctionSource extends EPanel {
    private final PrintSetupDialog dialog;

    private ETextField headerField, footerField;

    private PageSettings settings;

    public FunctionSource(AppContext2 app, PrintSetupDialog dialog) {
        this.dialog = dialog;
    }

    protected void initControls(PageSettings settings) {
        int width = UIConstants.DPIAdjust(360);
        new ETitle("页眉/页脚", width).added(this, 0, 0);
        headerField = new ETextField("", width - UIConstants.DPIAdjust(70));
        headerField.added(this, CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING, new ELabel("页眉(A):", 'A'),
            UIConstants.DPIAdjust(60), dialog);
        footerField = new ETextField("", width - UIConstants.DPIAdjust(70));
        footerField.added(this, CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER,
            new ELabel("页脚(F):", 'F'), UIConstants.DPIAdjust(60), dialog);
    }

    protected void loadSettings(PageSettings settings) {
        this.settings = settings;
        // A missing value shows as an empty field. A non-null value is cast to String, so these
        // keys must hold text.
        headerField.setText(settings.getObject(778) == null ? "" : (String) settings.getObject(778));
        footerField.setText(settings.getObject(779) == null ? "" : (String) settings.getObject(779));
    }

    /**
     * Header and footer may be any text: records them; input is always valid.
     */
    protected boolean validateInput() {
        applyChanges();
        return true;
    }

    protected void applyChanges() {
        // Empty text is stored as an empty string, not null, so the next loadSettings shows it
        // unchanged.
        settings.setObject(778, headerField.getText());
        settings.setObject(779, footerField.getText());
    }

    protected void releaseControls() {
        headerField = null;
        footerField = null;
        settings = null;
    }
}
