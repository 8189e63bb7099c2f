/*
 * Document grid page of page setup. initControls builds a checkbox and a line-count spinner, and
 * loadSettings fills them from keys 291 and 292 and keeps the settings. The dialog calls hasError
 * before applyChanges, which writes back through saveSettings and marks the page changed with flag
 * 5.
 */
package app.grid;

import app.print.PageSettings;
import app.ui.CommonMetrics;

import emo.ebeans.ECheckBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

/**
 * "文档网格" page of page setup (text documents): whether a line grid is set (291) and lines per page (292, 1 to 100).
 */
public class PreviewPanel extends EPanel {
    private final PrintSetupDialog dialog;

    private ECheckBox gridBox;

    private ESpinner linesSpinner;

    private PageSettings settings;

    public PreviewPanel(AppContext2 app, PrintSetupDialog dialog) {
        this.dialog = dialog;
    }

    protected void initControls(PageSettings settings) {
        new ETitle("网格", UIConstants.DPIAdjust(300)).added(this, 0, 0);
        gridBox = new ECheckBox("指定行网格(G)", false, 'G', dialog);
        gridBox.added(this, CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING);
        // 44 is the default line count, used again when the stored value is 0 or less.
        linesSpinner = new ESpinner(44, 1, UIConstants.DPIAdjust(70), 0, null, null);
        linesSpinner.added(this, CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER,
            new ELabel("每页行数(R):", 'R'), UIConstants.DPIAdjust(90), dialog);
    }

    protected void loadSettings(PageSettings settings) {
        this.settings = settings;
        gridBox.setSelected(settings.getInt(291) == 1);
        // Only a positive stored count is used, so an unset key shows 44.
        linesSpinner.setValue(settings.getInt(292) > 0 ? settings.getInt(292) : 44);
    }

    protected void saveSettings(PageSettings settings) {
        settings.setBoolean(5, true);
        settings.setInt(291, gridBox.isSelected() ? 1 : 0);
        settings.setInt(292, (int) linesSpinner.getValue());
    }

    /**
     * True when lines per page is not between 1 and 100; focus then goes to the line count.
     */
    protected boolean hasError() {
        double lines = linesSpinner.getValue();
        // The spinner value is a double, so both ends of the 1 to 100 range are checked here.
        boolean error = lines < 1 || lines > 100;
        if (error) {
            linesSpinner.requestFocus();
        }
        return error;
    }

    protected void applyChanges() {
        // Uses the settings kept by loadSettings, which must have run first.
        saveSettings(settings);
    }

    protected void releaseControls() {
        gridBox = null;
        linesSpinner = null;
        settings = null;
    }
}
