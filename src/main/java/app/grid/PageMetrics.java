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
 * 页面设置的“页面”页：方向（285，PrintConstants 的纵向或横向）、纸张大小（257）和页边距（514 上、515 下、516 左、517 右，磅）。
 */
public class PageMetrics extends EPanel {
    protected final AppContext2 app;

    protected final PrintSetupDialog dialog;

    /** 预览，控件建好之前为 null。 */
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
        int x = CommonMetrics.LINE_OFFSET, y = 0, step = CommonMetrics.ITEM_SPACING + UIConstants.DPIAdjust(6);
        new ETitle("方向", UIConstants.DPIAdjust(220)).added(this, 0, y);
        ERadioButton portrait = new ERadioButton("纵向(O)", true, 'O'), landscape = new ERadioButton("横向(A)", false, 'A');
        portrait.added(this, x, y += CommonMetrics.ITEM_SPACING);
        landscape.added(this, x + UIConstants.DPIAdjust(90), y);
        orientation = new EButtonGroup(new ERadioButton[] {portrait, landscape}, dialog, (g, i) -> preview());
        new ETitle("纸张", UIConstants.DPIAdjust(220)).added(this, 0, y += step);
        paperBox = new EComboBox(PagePreview.PAPER_NAMES, UIConstants.DPIAdjust(110));
        paperBox.added(this, x, y += CommonMetrics.ITEM_SPACING, new ELabel("纸张大小(Z):", 'Z'), UIConstants.DPIAdjust(80), dialog);
        paperBox.addActionListener(e -> preview());
        new ETitle("页边距（" + DlgUtility.getUnitType(app) + "）", UIConstants.DPIAdjust(220)).added(this, 0, y += step);
        for (int i = 0; i < 4; i++) {
            double[] range = getMarginRange(app);
            margins[i] = new ESpinner(0, range[1], UIConstants.DPIAdjust(65), 2, null, e -> preview());
            margins[i].setLimit(0, range[0], true, false, 0);
            margins[i].enableCheck();
            margins[i].added(this, x + i % 2 * UIConstants.DPIAdjust(115), y + (i / 2 + 1) * step,
                new ELabel(MARGIN_LABELS[i], MARGIN_LABELS[i].charAt(3)), UIConstants.DPIAdjust(40), dialog);
        }
        view = new PagePreview("预览", UIConstants.DPIAdjust(150), UIConstants.DPIAdjust(190), settings);
        view.added(this, UIConstants.DPIAdjust(240), 0);
    }

    private PageSettings settings;

    /**
     * 页边距和页眉页脚距离的范围（程序的度量单位）：{最大值 22 英寸, 微调的步长（磅为 1，其他单位为 0.1）}。
     */
    public static double[] getMarginRange(AppContext2 app) {
        return new double[] {DlgUtility.toDisplayValue(app, 1584), DlgUtility.toDisplayValue(app, 1) < 0.5 ? 0.1 : 1};
    }

    protected void loadSettings(PageSettings settings) {
        this.settings = settings;
        orientation.setSelectIndex(settings.getInt(285) == emo.file.print.PrintConstants.LANDSCAPE ? 1 : 0);
        paperBox.setSelectedIndex(Math.max(0, settings.getInt(257)));
        for (int i = 0; i < 4; i++) {
            margins[i].setValue(DlgUtility.toDisplayValue(app, (float) settings.getDouble(514 + i)));
        }
        view.setSettings(settings);
        view.repaint();
    }

    /**
     * 重新读入设置（多页方式改变了页边距时）。
     */
    protected void reload(PageSettings settings) {
        loadSettings(settings);
    }

    protected void saveSettings(PageSettings settings) {
        settings.setBoolean(2, true);
        settings.setInt(285, orientation.getSelectIndex() == 1 ? emo.file.print.PrintConstants.LANDSCAPE : emo.file.print.PrintConstants.PORTRAIT);
        settings.setInt(257, paperBox.getSelectedIndex());
        // 设置中有页的宽和高（512、513）时，它们随纸张和方向
        if (settings.getDouble(512) != Double.POSITIVE_INFINITY) {
            int[] size = PagePreview.pageSize(settings);
            settings.setDouble(512, size[0]);
            settings.setDouble(513, size[1]);
        }
        for (int i = 0; i < 4; i++) {
            settings.setDouble(514 + i, DlgUtility.toInternalValue(app, (float) margins[i].getValue()));
        }
    }

    /** 控件改变后记下本页改过（标志 2），按控件的值重画预览。 */
    private void preview() {
        if (settings != null && view != null) {
            settings.setBoolean(2, true);
            PageSettings shown = settings.clone();
            saveSettings(shown);
            view.setSettings(shown);
            view.repaint();
        }
    }

    /**
     * 284 指出有误的页边距（1 上、2 下、3 左、4 右），把焦点放到那里；然后清除标志 10 和 284。
     */
    protected void handleFocusRequest(PageSettings settings) {
        int field = settings.getInt(284);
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
