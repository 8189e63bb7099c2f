/*
 * Page setup page for orientation, paper and margins. initControls lays out the controls and a
 * PagePreview. loadSettings fills the controls and then keeps the settings object. Every control
 * listener calls preview(), which runs saveSettings into those same settings and repaints, so the
 * preview always draws the live values. Margins are shown in the program's display unit and stored
 * in pt, converted through DlgUtility in both directions.
 */
package app.grid;

import app.print.PageSettings;
import app.ui.CommonMetrics;

import emo.commonkit.DlgUtility;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EComboBox;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

/**
 * "页面" page of page setup: orientation (285, portrait or landscape of PrintConstants), paper size (257) and margins (514 top, 515 bottom, 516 left, 517 right, pt).
 */
public class PageMetrics extends EPanel {
    protected final AppContext2 app;

    protected final PrintSetupDialog dialog;

    /** Preview; null until the controls are built. */
    PagePreview view;

    private EButtonGroup orientation;

    private EComboBox paperBox;

    private final ESpinner[] margins = new ESpinner[4];

    private static final String[] MARGIN_LABELS = {"上(T):", "下(B):", "左(L):", "右(R):"};

    public PageMetrics(AppContext2 app, PrintSetupDialog dialog) {
        this.app = app;
        this.dialog = dialog;
    }

    protected void initControls(PageSettings settings) {
        // Each section title sits one extra DPI-scaled gap below the rows of the section above.
        int x = CommonMetrics.LINE_OFFSET, y = 0, step = CommonMetrics.ITEM_SPACING + UIConstants.DPIAdjust(6);
        new ETitle("方向", UIConstants.DPIAdjust(220)).added(this, 0, y);
        ERadioButton portrait = new ERadioButton("纵向(O)", true, 'O'), landscape = new ERadioButton("横向(A)", false, 'A');
        portrait.added(this, x, y += CommonMetrics.ITEM_SPACING);
        landscape.added(this, x + UIConstants.DPIAdjust(90), y);
        // The radio index is the orientation code: 0 portrait, 1 landscape. Changing it redraws
        // the preview.
        orientation = new EButtonGroup(new ERadioButton[] {portrait, landscape}, dialog, (g, i) -> preview());
        new ETitle("纸张", UIConstants.DPIAdjust(220)).added(this, 0, y += step);
        paperBox = new EComboBox(PagePreview.PAPER_NAMES, UIConstants.DPIAdjust(110));
        paperBox.added(this, x, y += CommonMetrics.ITEM_SPACING, new ELabel("纸张大小(Z):", 'Z'), UIConstants.DPIAdjust(80), dialog);
        paperBox.addActionListener(e -> preview());
        new ETitle("页边距（" + DlgUtility.getUnitType(app) + "）", UIConstants.DPIAdjust(220)).added(this, 0, y += step);
        for (int i = 0; i < 4; i++) {
            double[] range = getMarginRange(app);
            // The spinner starts at 0 and steps by range[1]. setLimit then bounds it from 0 to
            // range[0], the 22-inch maximum.
            margins[i] = new ESpinner(0, range[1], UIConstants.DPIAdjust(65), 2, null, e -> preview());
            margins[i].setLimit(0, range[0], true, false, 0);
            margins[i].enableCheck();
            // Two columns, two rows: i % 2 picks the column and i / 2 the row, so top and bottom
            // share the first row and left and right the second. This follows the key order 514 to
            // 517.
            margins[i].added(this, x + i % 2 * UIConstants.DPIAdjust(115), y + (i / 2 + 1) * step,
                new ELabel(MARGIN_LABELS[i], MARGIN_LABELS[i].charAt(3)), UIConstants.DPIAdjust(40), dialog);
        }
        view = new PagePreview("预览", UIConstants.DPIAdjust(150), UIConstants.DPIAdjust(190), settings);
        view.added(this, UIConstants.DPIAdjust(240), 0);
    }

    /**
     * Null except between the end of loadSettings and releaseControls. preview() writes only while
     * it is set.
     */
    private PageSettings settings;

    /**
     * Range of margins and header/footer distances (in the program's unit): {max 22 inches, spinner step (1 for pt, 0.1 for other units)}.
     */
    public static double[] getMarginRange(AppContext2 app) {
        // Example: with pt as the unit, 1 pt displays as 1, so the step is 1. With a unit where 1
        // pt shows below 0.5, the step is 0.1.
        return new double[] {DlgUtility.toDisplayValue(app, 1584), DlgUtility.toDisplayValue(app, 1) < 0.5 ? 0.1 : 1};
    }

    protected void loadSettings(PageSettings settings) {
        // no settings while the controls are set, so their listeners write nothing back
        this.settings = null;
        orientation.setSelectIndex(settings.getInt(285) == emo.file.print.PrintConstants.LANDSCAPE ? 1 : 0);
        // A negative stored paper index falls back to 0, the first entry of PAPER_NAMES.
        paperBox.setSelectedIndex(Math.max(0, settings.getInt(257)));
        for (int i = 0; i < 4; i++) {
            // Margin i comes from key 514 + i, in the same top, bottom, left, right order as the
            // spinners.
            margins[i].setValue(DlgUtility.toDisplayValue(app, (float) settings.getDouble(514 + i)));
        }
        this.settings = settings;
        // OK saves this page's controls (flag 2), so text typed but not yet committed counts too
        settings.setBoolean(2, true);
        view.setSettings(settings);
        view.repaint();
    }

    /**
     * Reads the settings again (when multiple pages changed the margins).
     */
    protected void reload(PageSettings settings) {
        loadSettings(settings);
    }

    protected void saveSettings(PageSettings settings) {
        settings.setBoolean(2, true);
        // The radio index maps back to the PrintConstants code, the reverse of loadSettings.
        settings.setInt(285, orientation.getSelectIndex() == 1 ? emo.file.print.PrintConstants.LANDSCAPE : emo.file.print.PrintConstants.PORTRAIT);
        settings.setInt(257, paperBox.getSelectedIndex());
        // when the settings hold page width and height (512, 513), they follow paper and orientation
        if (settings.getDouble(512) != Double.POSITIVE_INFINITY) {
            // pageSize reads the 257 and 285 values just written above, so these two calls must
            // stay in this order.
            int[] size = PagePreview.pageSize(settings);
            settings.setDouble(512, size[0]);
            settings.setDouble(513, size[1]);
        }
        for (int i = 0; i < 4; i++) {
            // Display values are converted back to pt before they are stored.
            settings.setDouble(514 + i, DlgUtility.toInternalValue(app, (float) margins[i].getValue()));
        }
    }

    /** After a control changes, writes the control values into the dialog's settings (marking this page changed, flag 2) and repaints the preview. */
    private void preview() {
        // view is checked too, because settings can be set while the preview is not built.
        if (settings != null && view != null) {
            saveSettings(settings);
            view.repaint();
        }
    }

    /**
     * 284 names the wrong margin (1 top, 2 bottom, 3 left, 4 right) and focus goes there; then flags 10 and 284 are cleared.
     */
    protected void handleFocusRequest(PageSettings settings) {
        int field = settings.getInt(284);
        // Values outside 1 to 4, including 0 for no error, move no focus, but the flags are still
        // cleared.
        if (field >= 1 && field <= 4) {
            margins[field - 1].requestFocus();
            margins[field - 1].selectAll();
        }
        settings.setBoolean(10, false);
        settings.setInt(284, 0);
    }

    protected void releaseControls() {
        orientation = null;
        paperBox = null;
        view = null;
        settings = null;
    }
}
