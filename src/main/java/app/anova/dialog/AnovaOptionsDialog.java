/*
 * Builds and runs an options dialog shared by six statistical analyses, chosen by an integer mode
 * from 0 to 5. The mode decides which input controls are created, how they are laid out and which
 * settings are read back. The constructor lays out a common output section and calls one
 * mode-specific init method. It then fills the controls either from a static per-mode saved state
 * or from the current cell selection. Pressing OK validates the fields, copies them into a new
 * state object, stores it as that mode's saved state and passes it to the helper's analyze call;
 * the returned code either closes this dialog and the context or shows a message and reshows the
 * dialog.
 */
package app.anova.dialog;

import app.anova.calc.util.RangeFormatter;
import emo.commonkit.format.NumberFormatter;
import emo.doors.CellSelection;
import emo.doors.CellAddress;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ERange;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext2;

import app.core.model.Workbook2;

import app.ui.CommonMetrics;
import app.ui.DialogMetrics;
import layout.metrics.ToolbarMetrics;
import core.text.number.parse.NumberParser;
import app.anova.tools.reference.CellReferenceParser;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

/**
 *  选项对话框类
 *
 */
public class AnovaOptionsDialog extends EDialog implements ActionListener, EButtonGroupListener {
    /**
     * Layout sizes computed by the mode-specific init methods and read by the constructor to size
     * the panels and place the OK and Cancel buttons. outputPanelHeight is first set by the
     * constructor and then grown by initRegressionControls in mode 5.
     */
    private int panelHeight;
    private int panelWidth;
    private int outputPanelHeight;
    private int buttonBottom;

    private EPanel inputPanel;
    private EPanel outputPanel;
    private EPanel residualPanel;
    private EPanel normalPanel;

    /**
     * Created in every mode, either by initInputRangeRow or by the variance-test and regression
     * init methods; in modes 4 and 5 it holds the first variable or the Y range.
     */
    ERange inputRange;

    /**
     * Created only in modes 4 and 5, where it holds the second variable or the X range; it stays
     * null otherwise, so every use sits behind a mode 4 or 5 check.
     */
    private ERange secondRange;
    ERange outputRange;
    ETextField newSheetNameField;
    /**
     * alphaField exists in every mode except 3, and rowCountField only in mode 1; each read of
     * them is guarded by the matching mode check.
     */
    ETextField alphaField;
    ETextField rowCountField;
    /**
     * flagCheckBox is created in every mode except 1; constantZeroCheckBox and the residual and
     * normal-plot boxes exist only in mode 5.
     */
    private ECheckBox flagCheckBox;
    private ECheckBox constantZeroCheckBox;
    private ECheckBox residualCheckBox;
    private ECheckBox residualPlotCheckBox;
    private ECheckBox standardResidualCheckBox;
    private ECheckBox linearFitCheckBox;
    private ECheckBox normalPlotCheckBox;

    /**
     * The grouping radios and their group exist only in modes 0 and 3; columnRadio is added to the
     * group first, so select index 0 means grouping by column.
     */
    private ERadioButton rowRadio;
    private ERadioButton columnRadio;
    private EButtonGroup groupButtons;

    /**
     * Output destination: select index 0 writes to outputRange, 1 to a named new sheet, 2 to a new
     * workbook, and selected() enables only the field that matches the index.
     */
    private ERadioButton outputRangeRadio;
    private ERadioButton newSheetRadio;
    private ERadioButton newWorkbookRadio;
    private EButtonGroup outputGroup;

    private AnalysisContext context;
    private AnovaDialogHelper helper;

    /**
     * One remembered state per mode, shared by all instances because the fields are static.
     * rememberState replaces the entry on each OK press, and the constructor restores from it only
     * when it holds an input range.
     */
    private static AnovaDialogState savedState0;
    private static AnovaDialogState savedState1;
    private static AnovaDialogState savedState2;
    private static AnovaDialogState savedState3;
    private static AnovaDialogState savedState4;
    private static AnovaDialogState savedState5;

    public static int lastResult;
    /**
     * Selects the analysis, 0 to 5, matching the titles set by the init methods; on OK it becomes
     * analysis type mode + 1.
     */
    int mode;
    AppContext2 appContext;

    /**
     *  构造函数
     *
     * @param  wb                     工作簿
     * @param  appContext             应用上下文
     * @param  parent                 父容器
     * @param  modal                  模式
     * @param  ctx                    分析上下文
     * @param  mode                   该对话框显示的菜单号
     * @param  doc                    当前选中区域
     */
    public AnovaOptionsDialog(Workbook2 wb, AppContext2 appContext, Frame parent, boolean modal,
                              AnalysisContext ctx, int mode, CellSelection doc) {
        // These fields are set before any control is built because the init methods read mode, and
        // restoreState reads appContext and helper.
        super(parent, modal);
        this.appContext = appContext;
        this.mode = mode;
        this.context = ctx;
        helper = new AnovaDialogHelper(wb, appContext);
        inputPanel = new EPanel();
        inputPanel.setText("\u8f93\u5165"); //输入
        // inputPanel sits at the origin of the shared panel; outputPanel is placed below it only
        // after the init method has computed panelHeight.
        inputPanel.added(panel, 0, 0);

        outputPanel = new EPanel();
        outputPanel.setText("\u8f93\u51fa\u9009\u9879"); //输出选项
        //输出区域
        outputRangeRadio = new ERadioButton("\u8f93\u51fa\u533a\u57df(O):", false, 'O'); //输出区域(O):
        outputRangeRadio.added(outputPanel, ToolbarMetrics.LEFT_X, ToolbarMetrics.TOP_Y);
        //新工作表
        newSheetRadio = new ERadioButton("\u65B0\u5DE5\u4F5C\u8868(P):", false, 'P'); //新工作表(P):
        // y1 is one row step below TOP_Y, so the three output radios stack at TOP_Y, y1 and y1
        // plus the same step.
        int y1 = ToolbarMetrics.TOP_Y + CommonMetrics.MIN_BORDER + CommonMetrics.ITEM_SPACING;
        newSheetRadio.added(outputPanel, ToolbarMetrics.LEFT_X, y1);
        //新电子表格文档
        newWorkbookRadio = new ERadioButton("\u65B0\u7535\u5b50\u8868\u683c\u6587\u6863(W)", false, 'W'); //新电子表格文档(W)
        newWorkbookRadio.added(outputPanel, ToolbarMetrics.LEFT_X,
                y1 + CommonMetrics.MIN_BORDER + CommonMetrics.ITEM_SPACING);

        outputGroup = new EButtonGroup();
        outputGroup.add(outputRangeRadio);
        outputGroup.add(newSheetRadio);
        outputGroup.add(newWorkbookRadio);
        // The dialog listens to this group so selected() can enable the field that belongs to the
        // chosen radio.
        outputGroup.addEButtonGroupListener(this);

        // outputRange sits beside the first radio and newSheetNameField beside the second, both
        // starting at x1.
        outputRange = new ERange("", ToolbarMetrics.CONTROL_WIDTH, true);
        int x1 = DialogMetrics.LABEL_WIDTH + ToolbarMetrics.CONTROL_GAP;
        outputRange.added(outputPanel, x1, ToolbarMetrics.TOP_Y, null, 0, this);
        newSheetNameField = new ETextField("", ToolbarMetrics.CONTROL_WIDTH);
        newSheetNameField.added(outputPanel, x1, y1);
        y1 += CommonMetrics.MIN_BORDER * 2 + CommonMetrics.ROW_SPACING_A * 2;
        // Must be set before the mode switch: initRegressionControls places its residual and
        // normal panels at this height and then adds to it.
        outputPanelHeight = y1;

        // 已保存的设置有输入区域时恢复设置，否则使用当前选中区域
        switch (mode) {
            // Each case builds its controls first, since restoreState and applyDocumentRange write
            // into them. A saved state with an input range is restored; a saved state without one
            // is kept but the selection is used; a missing state is replaced by an empty one and
            // the selection is used.
            case 0:
                initSingleFactorControls(); //初始化单因素
                if (savedState0 != null) {
                    if (savedState0.getInputRange() != null) {
                        restoreState(savedState0);
                        break;
                    }
                } else {
                    savedState0 = new AnovaDialogState();
                }
                applyDocumentRange(doc);
                break;

            case 1:
                initReplicatedControls(); //初始化带重复数
                if (savedState1 != null) {
                    if (savedState1.getInputRange() != null) {
                        restoreState(savedState1);
                        break;
                    }
                } else {
                    savedState1 = new AnovaDialogState();
                }
                applyDocumentRange(doc);
                break;

            case 2:
                // Mode 2 shares the single-factor builder, which for this mode adds no grouping
                // radios and only a plain flag box.
                initSingleFactorControls(); //初始化单因素
                if (savedState2 != null) {
                    if (savedState2.getInputRange() != null) {
                        restoreState(savedState2);
                        break;
                    }
                } else {
                    savedState2 = new AnovaDialogState();
                }
                applyDocumentRange(doc);

                break;
            case 3:
                initSingleFactorControls(); //初始化单因素
                if (savedState3 != null) {
                    if (savedState3.getInputRange() != null) {
                        restoreState(savedState3);
                        break;
                    }
                } else {
                    savedState3 = new AnovaDialogState();
                }
                applyDocumentRange(doc);

                break;

            case 4:
                initVarianceTestControls(); //初始化F-检验
                if (savedState4 != null) {
                    if (savedState4.getInputRange() != null) {
                        restoreState(savedState4);
                        break;
                    }
                } else {
                    savedState4 = new AnovaDialogState();
                }
                applyDocumentRange(doc);

                break;

            case 5: //回归
                // Besides its inputs, mode 5 adds residual and normal-plot panels inside
                // outputPanel and enlarges outputPanelHeight.
                initRegressionControls();
                if (savedState5 != null) {
                    if (savedState5.getInputRange() != null) {
                        restoreState(savedState5);
                        break;
                    }
                } else {
                    savedState5 = new AnovaDialogState();
                }
                applyDocumentRange(doc);

                break;
        }

        // Sized only after the switch, because the init methods set panelWidth, panelHeight and,
        // in mode 5, a larger outputPanelHeight.
        inputPanel.setSize(panelWidth, panelHeight);
        outputPanel.setSize(panelWidth, outputPanelHeight);
        outputPanel.added(panel, 0, panelHeight + CommonMetrics.HALF_BORDER);

        ok = new EButton("\u786e\u5b9a"); //确定
        int x2 = panelWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.THIN_BORDER;
        // The buttons sit half a border below the bottom of the output panel, which starts at
        // panelHeight plus half a border.
        int y2 = panelHeight + outputPanelHeight + CommonMetrics.HALF_BORDER + CommonMetrics.BORDER_WIDTH / 2;
        ok.added(panel, x2, y2, this);
        ok.addActionListener(this);
        x2 += (CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER);

        cancel = new EButton("\u53d6\u6d88"); //取消
        cancel.added(panel, x2, y2, this);
        cancel.addActionListener(this);
        // The bottom edge of the button row, used with the extra 3 as the dialog height.
        buttonBottom = y2 + CommonMetrics.ICON_SIZE_SMALL;
        add(panel);
        setButton(ok, cancel);

        // lastResult is static, so the value init returns is passed on to the next dialog. The
        // height is buttonBottom plus 3; the width takes in the cancel button, which sits past
        // panelWidth.
        lastResult = init(lastResult, Math.max(panelWidth, cancel.getX() + cancel.getWidth()), buttonBottom + 3);
    }

    /**
     * Fills the dialog from the current selection when no saved input range is restored. In every
     * mode but 5, and in mode 5 with a single selected row, the whole selection goes to
     * inputRange. In mode 5 with several rows the first row becomes the Y range and the rest the X
     * range: a selection starting at row 3 with 10 rows gives Y from row 3 with row count 1 and X
     * from row 4 with row count 9.
     */
    private void applyDocumentRange(CellSelection doc) {
        int r1 = doc.getStartRow();
        int c1 = doc.getStartColumn();
        int x = doc.getRowCount();
        int sheetId = doc.getSheetId();
        // In mode 4 the selection fills only the first variable range; secondRange is left empty.
        if ((mode != 5 || x == 1)) {
            inputRange.setText(RangeFormatter.format(r1, c1, x, sheetId));
        } else {
            inputRange.setText(RangeFormatter.format(r1, c1, 1, sheetId));
            secondRange.setText(RangeFormatter.format(r1 + 1, c1, x - 1, sheetId));
        }
        // Mode 3 has no alpha field, so the 0.05 default is skipped there.
        if (mode != 3) {
            alphaField.setText("0.05");
        }
        // Only modes 0 and 3 have grouping radios; column is selected by default.
        if (mode == 0 || mode == 3) {
            columnRadio.setSelected(true);
        }
        // Index 1 is the new-sheet radio, so the output range field is disabled to match the
        // default destination.
        outputGroup.setSelectIndex(1);
        outputRange.setEnabled(false);
    }

    /**
     * Builds the input section for modes 0, 2 and 3. Modes 0 and 3 get column and row radios, with
     * column preselected, and a flag box whose text names the first row; mode 2 gets only a plain
     * flag box. Only modes 0 and 2 get an alpha field. Each row advances y3, and the final y3 sets
     * panelHeight.
     */
    private void initSingleFactorControls() {
        int y3;
        if (mode == 0) {
            setTitle("\u65b9\u5dee\u5206\u6790\uff1a\u5355\u56e0\u7d20\u65b9\u5dee\u5206\u6790"); //方差分析：单因素方差分析
            columnRadio = new ERadioButton("\u5217(C)", true, 'C'); //列(C)
            rowRadio = new ERadioButton("\u884c(R)", false, 'R'); //行(R)
        } else if (mode == 3) {
            setTitle("\u76f8\u5173\u7cfb\u6570"); //相关系数
            rowRadio = new ERadioButton("\u9010\u884c(R)", false, 'R'); //逐行(R)
            columnRadio = new ERadioButton("\u9010\u5217(C)", true, 'C'); //逐列(C)
        } else {
            setTitle("\u65b9\u5dee\u5206\u6790\uff1a\u65e0\u91cd\u590d\u53cc\u56e0\u7d20\u5206\u6790");  //方差分析：无重复双因素分析
        }
        // The input range row is created first at TOP_Y, so every following row is measured below
        // it.
        initInputRangeRow();
        int x3 = ToolbarMetrics.LEFT_X + DialogMetrics.LABEL_WIDTH;
        y3 = ToolbarMetrics.TOP_Y + CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;
        // The grouping label and both radios are added only for modes 0 and 3, where the radios
        // were created above.
        if (mode == 0 || mode == 3) {
            new ELabel("\u5206\u7ec4\u65b9\u5f0f:").added(inputPanel, ToolbarMetrics.LEFT_X, y3); //分组方式:
            columnRadio.added(inputPanel, x3, y3);
            y3 += CommonMetrics.BORDER_WIDTH + CommonMetrics.MIN_BORDER;
            rowRadio.added(inputPanel, x3, y3);
            groupButtons = new EButtonGroup();
            groupButtons.add(columnRadio);
            groupButtons.add(rowRadio);
            groupButtons.addEButtonGroupListener(this);
            y3 += CommonMetrics.BORDER_WIDTH;
            flagCheckBox = new ECheckBox("\u6807\u5fd7\u4f4d\u4e8e\u7b2c\u4e00\u884c(L)", false, 'L',
                    this); //标志位于第一行(L)
        } else {
            flagCheckBox = new ECheckBox("\u6807\u5fd7(L)", false, 'L', this); //标志(L)
        }
        flagCheckBox.added(inputPanel, ToolbarMetrics.LEFT_X, y3);
        if (mode == 0) {
            y3 += CommonMetrics.ROW_SPACING_A;
            alphaField = new ETextField("", ToolbarMetrics.TEXT_FIELD_WIDTH);
            ELabel limitLabel = new ELabel("\u03B1(A):", 'A'); //α
            // The label width is the rendered width of the alpha label plus a gap, so the field
            // starts right after the text.
            int width = EBeanUtilities.getTextWidth("\u03b1(A):", UIConstants.FONT, 0, 0) + CommonMetrics.TEXT_GAP;
            alphaField.added(inputPanel, ToolbarMetrics.LEFT_X, y3, limitLabel, width, this);
        }
        if (mode == 2) {
            y3 += CommonMetrics.ROW_SPACING_A;
            alphaField = new ETextField("", ToolbarMetrics.TEXT_FIELD_WIDTH);
            ELabel limitLabel = new ELabel("\u03B1(A):", 'A'); //α
            int width = EBeanUtilities.getTextWidth("\u03b1(A):", UIConstants.FONT, 0, 0) + CommonMetrics.TEXT_GAP;
            alphaField.added(inputPanel, ToolbarMetrics.LEFT_X, y3, limitLabel, width, this);
        }
        // The panel ends one small icon height and half a border below the last row's y.
        panelHeight = y3 + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
        panelWidth = x3 + ToolbarMetrics.CONTROL_WIDTH + CommonMetrics.TEXT_GAP;
    }

    /**
     * Builds mode 1's inputs: the input range, a rows-per-sample field and an alpha field, both
     * labels given the full label width so the fields line up. No flag box is created here, so
     * every read of flagCheckBox skips mode 1.
     */
    private void initReplicatedControls() {
        setTitle("\u65b9\u5dee\u5206\u6790\uff1a\u53ef\u91cd\u590d\u53cc\u56e0\u7d20\u5206\u6790"); //方差分析：可重复双因素分析
        initInputRangeRow();
        rowCountField = new ETextField("", ToolbarMetrics.TEXT_FIELD_WIDTH);
        int y4 = ToolbarMetrics.TOP_Y + CommonMetrics.CELL_SPACING + CommonMetrics.MIN_BORDER;
        ELabel rowCountLable = new ELabel("\u6BCF\u4E00\u6837\u672C\u7684\u884C\u6570(R):", 'R');
        int width = DialogMetrics.LABEL_WIDTH;
        rowCountField.added(inputPanel, ToolbarMetrics.LEFT_X, y4, rowCountLable, width, this); //每一样本的行数(R)

        alphaField = new ETextField("", ToolbarMetrics.TEXT_FIELD_WIDTH);
        y4 = nextY(y4, 0);
        ELabel limitLabel = new ELabel("\u03B1(A):", 'A'); //α
        alphaField.added(inputPanel, ToolbarMetrics.LEFT_X, y4, limitLabel, width, this);
        // Step 2 of nextY adds the bottom margin of the input panel.
        panelHeight = nextY(y4, 2);
        panelWidth = ToolbarMetrics.LEFT_X + DialogMetrics.LABEL_WIDTH + ToolbarMetrics.CONTROL_WIDTH +
                CommonMetrics.TEXT_GAP;
    }

    /**
     * Builds mode 4's inputs: two ranges for the two variables, a flag box and an alpha field that
     * starts at 0.05. The first range sits at TOP_Y and the second at y5; nextY steps 0, 1 and 2
     * then place the flag, the alpha row and the panel's bottom edge.
     */
    private void initVarianceTestControls() {
        setTitle("F- \u68c0\u9a8c \u53cc\u6837\u672c\u65b9\u5dee"); //F-检验 双样本方差
        int y5 = ToolbarMetrics.TOP_Y + CommonMetrics.CELL_SPACING + CommonMetrics.MIN_BORDER;
        int width = DialogMetrics.LABEL_WIDTH;
        ELabel limitLabel1 = new ELabel("\u53D8\u91CF 1 \u7684\u533A\u57DF(1):", '1'); //变量 1 的区域(1):
        inputRange = new ERange("", ToolbarMetrics.CONTROL_WIDTH, 48);
        inputRange.added(inputPanel, ToolbarMetrics.LEFT_X, ToolbarMetrics.TOP_Y, limitLabel1, width, this);

        ELabel limitLabel2 = new ELabel("\u53D8\u91CF 2 \u7684\u533A\u57DF(2):", '2'); //变量 2 的区域(2):
        secondRange = new ERange("", ToolbarMetrics.CONTROL_WIDTH, true);
        secondRange.added(inputPanel, ToolbarMetrics.LEFT_X, y5, limitLabel2, width, this);

        y5 = nextY(y5, 0);
        flagCheckBox = new ECheckBox("\u6807\u5fd7(L)", false, 'L', this);
        flagCheckBox.added(inputPanel, ToolbarMetrics.LEFT_X, y5); //标志(L)

        y5 = nextY(y5, 1);
        alphaField = new ETextField("", ToolbarMetrics.TEXT_FIELD_WIDTH);
        ELabel limitLabel = new ELabel("\u03B1(A):", 'A'); //α
        width = EBeanUtilities.getTextWidth("\u03b1(A):", UIConstants.FONT, 0, 0) + CommonMetrics.TEXT_GAP;
        alphaField.added(inputPanel, ToolbarMetrics.LEFT_X, y5, limitLabel, width, this);
        alphaField.setText("0.05");
        panelHeight = nextY(y5, 2);
        panelWidth = ToolbarMetrics.LEFT_X + DialogMetrics.LABEL_WIDTH + ToolbarMetrics.CONTROL_WIDTH +
                CommonMetrics.TEXT_GAP;
    }

    /**
     * Builds mode 5's inputs: Y and X ranges, flag and constant-zero boxes on one row and an alpha
     * field. It then adds two titled panels inside outputPanel, one with four residual options in
     * two rows of two and one with the normal-plot option.
     */
    private void initRegressionControls() {
        setTitle("\u56De\u5F52"); //回归
        int y6 = ToolbarMetrics.TOP_Y + CommonMetrics.CELL_SPACING + CommonMetrics.MIN_BORDER;
        int x6 = ToolbarMetrics.LEFT_X + DialogMetrics.LABEL_WIDTH;
        ELabel limitLabel = new ELabel("Y \u503C\u8F93\u5165\u533A\u57DF(Y):", 'Y'); //Y 值输入区域(Y)
        inputRange = new ERange("", ToolbarMetrics.CONTROL_WIDTH, 48);
        inputRange.added(inputPanel, ToolbarMetrics.LEFT_X, ToolbarMetrics.TOP_Y, limitLabel,
                DialogMetrics.LABEL_WIDTH, this);
        limitLabel = new ELabel("X \u503C\u8F93\u5165\u533A\u57DF(X):", 'X'); //X 值输入区域(X)
        secondRange = new ERange("", ToolbarMetrics.CONTROL_WIDTH, true);
        secondRange.added(inputPanel, ToolbarMetrics.LEFT_X, y6, limitLabel, DialogMetrics.LABEL_WIDTH, this);

        y6 = nextY(y6, 0);
        flagCheckBox = new ECheckBox("\u6807\u5fd7(L)", false, 'L', this);
        flagCheckBox.added(inputPanel, ToolbarMetrics.LEFT_X, y6); //标志(L)
        constantZeroCheckBox = new ECheckBox("\u5E38\u6570\u4E3A\u96F6(Z)", false, 'Z', this);
        // The constant-zero box is offset from LEFT_X by the measured width of the line-fit label
        // plus a gap.
        int x = ToolbarMetrics.LEFT_X +
                EBeanUtilities.getTextWidth("\u7ebf\u6027\u62df\u5408\u56fe(I)", UIConstants.FONT, 0, 0) + CommonMetrics.TEXT_GAP;
        constantZeroCheckBox.added(inputPanel, x, y6); //常数为零(Z)

        y6 = nextY(y6, 0);
        x = EBeanUtilities.getTextWidth("\u7ebf\u6027\u62df\u5408\u56fe(I)", UIConstants.FONT, 0, 0) + CommonMetrics.TEXT_GAP;
        alphaField = new ETextField("", ToolbarMetrics.TEXT_FIELD_WIDTH - CommonMetrics.TEXT_GAP);
        alphaField.added(inputPanel, ToolbarMetrics.LEFT_X + x, y6);
        limitLabel = new ELabel("\u03B1(A):", 'A'); //α
        x = EBeanUtilities.getTextWidth("\u03b1(A):", UIConstants.FONT, 0, 0) + CommonMetrics.TEXT_GAP;
        alphaField.added(inputPanel, ToolbarMetrics.LEFT_X, y6, limitLabel, x, this);

        panelHeight = nextY(y6, 2);
        panelWidth = x6 + ToolbarMetrics.CONTROL_WIDTH + CommonMetrics.TEXT_GAP;

        //残差
        int residualWidth = DialogMetrics.LABEL_WIDTH + ToolbarMetrics.CONTROL_WIDTH;
        // Tall enough for two rows of check boxes below the panel title.
        int residualHeight = ToolbarMetrics.TOP_Y + CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.MIN_BORDER;
        String text = "\u6B8B\u5DEE"; //残差
        residualPanel = new EPanel(text, residualWidth, residualHeight);
        // Placed at the current outputPanelHeight, which the constructor set just below the three
        // output radios; normalPanel goes directly below it.
        residualPanel.added(outputPanel, ToolbarMetrics.LEFT_X, outputPanelHeight);

        residualCheckBox = new ECheckBox("\u6B8B\u5DEE(R)", false, 'R', this);
        residualCheckBox.added(residualPanel, ToolbarMetrics.LEFT_X, ToolbarMetrics.TOP_Y); //残差(R)
        residualPlotCheckBox = new ECheckBox("\u6B8B\u5DEE\u56FE(D)", false, 'D', this);
        residualPlotCheckBox.added(residualPanel, ToolbarMetrics.LEFT_X + DialogMetrics.LABEL_WIDTH, ToolbarMetrics.TOP_Y); //残差图(D)

        standardResidualCheckBox = new ECheckBox("\u6807\u51C6\u6B8B\u5DEE(T)", false, 'T', this);
        standardResidualCheckBox.added(residualPanel, ToolbarMetrics.LEFT_X,
                ToolbarMetrics.TOP_Y + CommonMetrics.BORDER_WIDTH + CommonMetrics.HAIRLINE); //标准残差(T)
        linearFitCheckBox = new ECheckBox("\u7EBF\u6027\u62DF\u5408\u56FE(I)", false, 'I', this);
        linearFitCheckBox.added(residualPanel, ToolbarMetrics.LEFT_X + DialogMetrics.LABEL_WIDTH,
                ToolbarMetrics.TOP_Y + CommonMetrics.BORDER_WIDTH + CommonMetrics.HAIRLINE); //线性拟合图(I)

        //正态分布
        int normalHeight = ToolbarMetrics.TOP_Y + CommonMetrics.MIN_BORDER * 2 + CommonMetrics.ITEM_SPACING;
        text = "\u6B63\u6001\u5206\u5E03"; //正态分布
        normalPanel = new EPanel(text, residualWidth, normalHeight);
        normalPanel.added(outputPanel, ToolbarMetrics.LEFT_X,
                outputPanelHeight + residualHeight + CommonMetrics.MIN_BORDER);
        normalPlotCheckBox = new ECheckBox("\u6B63\u6001\u6982\u7387\u56FE(N)", false, 'N', this);
        normalPlotCheckBox.added(normalPanel, ToolbarMetrics.LEFT_X, ToolbarMetrics.TOP_Y); //正态概率图(N)

        // Growing outputPanelHeight here moves the OK and Cancel buttons down, because the
        // constructor reads it after this method returns.
        outputPanelHeight += (residualHeight + normalHeight + CommonMetrics.HALF_BORDER * 2);
    }

    /**
     * Shared input-range row for modes 0 to 3, placed at TOP_Y with the full label width.
     */
    private void initInputRangeRow() {
        ELabel limitLabel = new ELabel("\u8F93\u5165\u533A\u57DF(I):", 'I'); //输入区域(I):
        inputRange = new ERange("", ToolbarMetrics.CONTROL_WIDTH, 48);
        inputRange.added(inputPanel, ToolbarMetrics.LEFT_X, ToolbarMetrics.TOP_Y, limitLabel, DialogMetrics.LABEL_WIDTH, this);
    }

    /**
     * Returns y advanced by one of three fixed spacings: n 0 and 1 are row steps between controls,
     * and 2 closes a panel with its bottom margin. Any other n returns y unchanged.
     */
    private int nextY(int y, int n) {
        if (n == 0) {
            y += CommonMetrics.MIN_BORDER + CommonMetrics.CELL_SPACING;
        } else if (n == 1) {
            y += CommonMetrics.HAIRLINE + CommonMetrics.BORDER_WIDTH + CommonMetrics.MIN_BORDER;
        } else if (n == 2) {
            y += ToolbarMetrics.TOP_Y + CommonMetrics.CELL_SPACING - CommonMetrics.BORDER_WIDTH / 2;
        }
        return y;
    }

    /**
     * Writes a saved state back into the controls that exist for the current mode. Mode 1 restores
     * its row count instead of the flag box, mode 3 has no alpha, and only modes 4 and 5 restore a
     * second range.
     */
    private void restoreState(AnovaDialogState state) {
        //设置输入区域
        CellAddress cell1 = state.getInputRange();
        if (cell1 == null) {
            inputRange.setText("");
        } else {
            inputRange.setText(rangeText(appContext, cell1, state, 1));
        }
        //检验第2个变量区域或回归中X区域
        if (mode == 4 || mode == 5) {
            CellAddress cell2 = state.getSecondRange();
            secondRange.setText(rangeText(appContext, cell2, state, 2));
        } else if (mode == 0 || mode == 3) {
            columnRadio.setSelected(!state.isByRows());
            rowRadio.setSelected(state.isByRows());
        }
        //设置行数状态
        if (mode == 1) {
            // The stored count is cast to int, so a saved 3.7 would show as 3.
            rowCountField.setText(Integer.toString((int) state.getRowsPerSample()));
        } else {
            //标志状态
            flagCheckBox.setSelected(state.hasLabels());
        }
        //置信度状态
        if (mode != 3) {
            String alpha_str = NumberFormatter.format(state.getAlpha());
            alphaField.setText(alpha_str);
        }
        //输出区域状态
        CellAddress cell3 = state.getOutputRange();
        // The output checks run in order, so a state marked as a new workbook ends with index 2
        // even if it also holds an output range; with neither, the new-sheet radio is chosen and
        // its saved name restored.
        if (cell3 != null) {
            outputGroup.setSelectIndex(0);
            outputRange.setText(rangeText(appContext, cell3, state, 3));
            outputRange.setEnabled(true);
            newSheetNameField.setEnabled(false);
        }
        //新工作簿状态
        boolean newWB = state.isNewWorkbook();
        if (newWB) {
            outputGroup.setSelectIndex(2);
            outputRange.setEnabled(false);
            newSheetNameField.setEnabled(false);
        }
        //新工作表名称状态
        if (state.getOutputRange() == null && !newWB) {
            outputGroup.setSelectIndex(1);
            outputRange.setEnabled(false);
            newSheetNameField.setEnabled(true);
            String _sheetNameStr = state.getNewSheetName();
            if (_sheetNameStr != null) {
                newSheetNameField.setText(_sheetNameStr);
            }
        }
        if (mode == 5) {
            constantZeroCheckBox.setSelected(state.isConstantZero());
            residualCheckBox.setSelected(state.isResiduals());
            residualPlotCheckBox.setSelected(state.isResidualPlot());
            standardResidualCheckBox.setSelected(state.isStandardResiduals());
            linearFitCheckBox.setSelected(state.isLineFitPlot());
            normalPlotCheckBox.setSelected(state.isNormalPlot());
        }
    }

    /**
     * Passes the address to helper.resolveAddress, then returns the text saved for the control
     * chosen by index: 1 the input range, 2 the second range, any other value the output range.
     * The address itself is not turned into the returned text.
     */
    private String rangeText(AppContext2 appContext, CellAddress cell, AnovaDialogState state, int index) {
        helper.resolveAddress(appContext, cell);
        switch (index) {
            case 1:
                return state.getInputText();
            case 2:
                return state.getSecondText();
            default:
                return state.getOutputText();
        }
    }

    //动作：OK、Cancel
    public void actionPerformed(ActionEvent evt) {
        // Cancel closes this dialog and shows the context again; OK validates the fields, hides
        // the dialog and runs the mode's analysis.
        Object source = evt.getSource();
        if (source == cancel) {
            close();
            context.setVisible(true);
        }
        if (source == ok) {
            AnovaDialogState state = new AnovaDialogState();
            CellAddress cell1 = null;
            if (inputRange.getText() != null) {
                // The typed text is parsed against the context's workbook; an unparsable reference
                // only moves focus back to the field, with no message.
                cell1 = CellReferenceParser.parse(inputRange.editor.getText(), context.book);
                if (cell1 == null) {
                    inputRange.editor.requestFocus();
                    return;
                }
                // The current sheet is filled in before the range check, so a reference typed
                // without a sheet is checked on the current sheet.
                applyDefaultSheet(cell1);

                if (helper.isInvalidRange(cell1)) {
                    MessageBox.show("w11376");
                    inputRange.editor.requestFocus();
                    return;
                }
            }
            // Mode 1 rejects a non-empty row count when checkNumber returns 13; an empty count
            // passes here and is caught after the dialog is hidden.
            if (mode == 1 &&
                    !isEmpty(rowCountField.getText()) &&
                    helper.checkNumber(context.sheet.getWorkbook().getAppContext(), rowCountField.getText()) == 13) {
                MessageBox.show("w11333");
                rowCountField.requestFocus();
                return;

            }
            if (mode != 3) {
                String alphaString = alphaField.getText();
                // An empty alpha is checked as 0.05, the same default applyOptionsAndRun stores.
                if (isEmpty(alphaString))
                    alphaString = "0.05";
                if (helper.checkNumber(context.sheet.getWorkbook().getAppContext(), alphaString) == 13) {
                    MessageBox.show("w11331");
                    alphaField.requestFocus();
                    return;
                }
            }
            // Hidden before running, so each failure path below can bring it back with
            // setVisible(true).
            setVisible(false);//隐藏选项对话框
            // Each case sets analysis type mode + 1 before the rest of the state is filled.
            switch (mode) {
                case 0:
                    state.setAnalysisType(1);
                    applyOptionsAndRun(context.sheet.getWorkbook().getAppContext(), state, cell1);
                    break;
                case 1:
                    state.setAnalysisType(2);
                    // Checked after hiding, so each failure shows the dialog again.
                    // Whitespace-only text such as two spaces is not empty for isEmpty and is
                    // caught by the trim check.
                    if (rowCountField.getText() == null) {
                        MessageBox.show("w11335");
                        setVisible(true);
                        return;
                    }
                    if (rowCountField.getText().trim().
                            length() == 0) {
                        MessageBox.show("w11406");
                        // The focus task is queued before the dialog is shown again, so it runs
                        // later on the event thread.
                        SwingUtilities.invokeLater(new FocusNameFieldTask(this));
                        setVisible(true);
                        return;
                    }
                    applyOptionsAndRun(appContext, state, cell1);
                    break;
                case 2:
                    state.setAnalysisType(3);
                    applyOptionsAndRun(appContext, state, cell1);
                    break;
                case 3:
                    state.setAnalysisType(4);
                    applyOptionsAndRun(appContext, state, cell1);
                    break;
                case 4:
                    state.setAnalysisType(5);
                    applyOptionsAndRun(appContext, state, cell1);
                    break;
                case 5:
                    state.setAnalysisType(6);
                    // The Y and X ranges of a regression must not overlap. This reads the
                    // addresses held by the range controls, not cell1 parsed above; a range
                    // typed without a sheet is on the current sheet.
                    CellAddress yRange = (CellAddress) inputRange.getCellAddress();
                    CellAddress xRange = (CellAddress) secondRange.getCellAddress();
                    applyDefaultSheet(yRange);
                    applyDefaultSheet(xRange);
                    if (yRange != null && xRange != null && sameRange(yRange, xRange)) {
                        MessageBox.show("w11382");
                        SwingUtilities.invokeLater(new FocusRangeFieldTask(this));
                        setVisible(true);
                        return;
                    }
                    applyOptionsAndRun(appContext, state, cell1);
                    break;
            }
        }
    }

    /**
     * Returns true when the two ranges overlap, not only when they are equal: book name, sheet
     * name and sheet id must match and both the row and column spans must intersect. Rows 1 to 10
     * of column 1 against rows 5 to 20 of columns 2 to 3 share rows but not columns, since 1 >= 2
     * fails, so the result is false; against columns 1 to 2 it is true.
     */
    private boolean sameRange(CellAddress inputCell, CellAddress outputCell) {
        if (inputCell.getBookName().equals(outputCell.getBookName()) &&
                inputCell.getSheetName().equals(outputCell.getSheetName()) &&
                inputCell.getSheetId(appContext) == outputCell.getSheetId(appContext) &&
                inputCell.getStartRow() <= outputCell.getEndRow() &&
                inputCell.getStartColumn() <= outputCell.getEndColumn() &&
                inputCell.getEndRow() >= outputCell.getStartRow() &&
                inputCell.getEndColumn() >= outputCell.getStartColumn()) {
            return true;
        }
        return false;
    }

    /**
     * Changes the address in place: when it has no sheet name it takes the book and sheet name of
     * the context's current sheet. A null address is left as it is.
     */
    private void applyDefaultSheet(CellAddress inputCell) {
        if (inputCell != null && isEmpty(inputCell.getSheetName())) {
            inputCell.setBookName(context.sheet.getBookName());
            inputCell.setSheetName(context.sheet.getSheetName());
        }
    }

    /**
     * Copies the controls into the state, stores it and runs the analysis. Output type 1, 2 or 3
     * follows the selected output radio; with none selected no output type is set.
     */
    private void applyOptionsAndRun(AppContext2 appContext, AnovaDialogState
            state, CellAddress inputCell) {
        int result;
        // inputCell is the address parsed in actionPerformed, or null when the input field
        // returned no text.
        state.setInputRange(inputCell);
        if (outputRangeRadio.isSelected()) {
            state.setOutputType(1);
            CellAddress output = (CellAddress) outputRange.getCellAddress();
            applyDefaultSheet(output);
            state.setOutputRange(output);
        } else if (newSheetRadio.isSelected()) {
            state.setOutputType(2);
            state.setNewSheetName(newSheetNameField.getText());
        } else if (newWorkbookRadio.isSelected()) {
            state.setOutputType(3);
            state.setNewWorkbook(true);
        }
        state.setSheet(context.sheet);
        // Mode 1 always records labels as true because it has no flag box.
        if (mode == 1) {
            state.setRowsPerSample(NumberParser.toNumber(rowCountField.getText()));
            state.setLabels(true);
        } else {
            state.setLabels(flagCheckBox.isSelected());
        }
        if (mode == 0 || mode == 3) {
            state.setByRows(rowRadio.isSelected());
        } else if (mode == 4 || mode == 5) {
            CellAddress input2 = (CellAddress) secondRange.getCellAddress();
            applyDefaultSheet(input2);
            state.setSecondRange(input2);
            if (mode == 5) {
                state.setConstantZero(constantZeroCheckBox.isSelected());
                state.setResidualPlot(residualPlotCheckBox.isSelected());
                state.setResiduals(residualCheckBox.isSelected());
                state.setStandardResiduals(standardResidualCheckBox.isSelected());
                state.setLineFitPlot(linearFitCheckBox.isSelected());
                state.setNormalPlot(normalPlotCheckBox.isSelected());
            }
        }
        if (mode != 3) {
            // Matches the default used during validation: an empty field is stored as 0.05.
            double alpha = isEmpty(alphaField.getText()) ? 0.05 : NumberParser.toDouble(appContext, alphaField.getText());
            state.setAlpha(alpha);
        }
        // The field texts are stored as typed so restoreState can show them again next time.
        state.setInputText(inputRange.getText());
        if (mode == 4 || mode == 5) {
            state.setSecondText(secondRange.getText());
        }
        state.setOutputText(outputRange.getText());
        // Saved before the run, so a failed or rejected run still reopens this mode with these
        // settings.
        rememberState(state);
        result = runAnalysis(appContext, state, context.sheet.getSheetIndex());
        // -1 means the run ended without a reshow, so both dialogs close; any other value leaves
        // them open.
        if (result == -1) {
            //关闭统计数据主对话框和本对话框
            helper.finish();
            context.close();
            close();
        }
    }

    /**
     * True only for null or the empty string; whitespace such as a single space counts as
     * non-empty.
     */
    private boolean isEmpty(String strCmp) {
        if ((strCmp == null) || (strCmp.equals(""))) {
            return true;
        }
        return false;
    }

    /**
     * Any mode other than 0 to 4 lands in the default branch and overwrites the mode 5 slot.
     */
    protected void rememberState(AnovaDialogState state) {
        switch (mode) {
            case 0:
                savedState0 = state;
                break;
            case 1:
                savedState1 = state;
                break;
            case 2:
                savedState2 = state;
                break;
            case 3:
                savedState3 = state;
                break;
            case 4:
                savedState4 = state;
                break;
            default:
                savedState5 = state;
                break;
        }
    }

    /**
     * Runs helper.analyze, reactivates the sheet at the given index and turns the result code into
     * a message and a return value. Code 0 and any unlisted code leave action at -1, so the caller
     * closes both dialogs. Cases that return early queue their own task and show the dialog again;
     * cases that break fall through to the shared reshow at the end.
     */
    private int runAnalysis(AppContext2 appContext, AnovaDialogState state, int _whichSheet) {
        int action = -1;
        int _what = helper.analyze(appContext, state);
        // The sheet is reactivated whatever code the analysis returned.
        appContext.getViewManager().activateSheet(context.sheet.getWorkbook(),
                context.sheet.getSheetAt(_whichSheet));
        switch (_what) {
            case 28:
                action = MessageBox.show("w11409");
                SwingUtilities.invokeLater(new ReportSheetErrorTask(this));
                setVisible(true);
                return action;
            case 1:
                action = MessageBox.show("w11321");
                SwingUtilities.invokeLater(new ReshowAfterRangeErrorTask(this));
                setVisible(true);
                return action;

            case 2:
                action = MessageBox.show("w11322");
                break;

            case 3:
                action = MessageBox.show("w11323");
                break;

            case 4:
                action = MessageBox.show("w11324");
                break;

            case 7:
                // The answer decides the outcome: 1 reshows the dialog, 0 becomes -1 so the caller
                // closes the dialogs, and any other answer is returned unchanged without a reshow.
                action = MessageBox.show("w21325");
                if (action == 1) {
                    SwingUtilities.invokeLater(new ReshowAfterDuplicateTask(this));
                    setVisible(true);
                } else if (action == 0) {
                    action = -1;
                }
                return action;
            case 8:
                action = MessageBox.show("w11326");
                SwingUtilities.invokeLater(new ReshowAfterWarningTask(this));
                setVisible(true);
                return action;
            case 9:
                action = MessageBox.show("w11327");
                break;

            case 10:
                action = MessageBox.show("w11328");
                break;

            case 11:
                action = MessageBox.show("w11329");
                break;

            case 12:
                action = MessageBox.show("w11330");
                break;

            case 13:
                action = MessageBox.show("w11331");
                break;

            case 14:
                action = MessageBox.show("w11332");
                SwingUtilities.invokeLater(new ReshowAfterNumberTask(this));
                setVisible(true);
                return action;

            case 15:
                action = MessageBox.show("w11333");
                SwingUtilities.invokeLater(new ReshowAfterAlphaTask(this));
                setVisible(true);
                return action;

            case 16:
                action = MessageBox.show("w11334");
                SwingUtilities.invokeLater(new ReshowAfterLimitTask(this));
                setVisible(true);
                return action;

            case 17:
                action = MessageBox.show("w11335");
                SwingUtilities.invokeLater(new ReshowDialogTask(this));
                setVisible(true);
                return action;

            case 18:
                action = MessageBox.show("w11336");
                break;

            case 19:
                action = MessageBox.show("w11337");
                break;

            case 20:
                action = MessageBox.show("w11338");
                break;

            case 21:
                action = MessageBox.show("w11342");
                break;

            case 22:
                action = MessageBox.show("w11383");
                break;

            case 23:
                action = MessageBox.show("w11386");
                break;

            case 24:
                action = MessageBox.show("w11384");
                break;

            case 25:
                action = MessageBox.show("w11385");
                break;

            case 26:
                action = MessageBox.show("w11388");
                break;

            case 27:
                action = MessageBox.show("w11391");
                break;

            case 5:
                // Returns a fixed 1 so the caller keeps the dialogs open, whatever the message box
                // returns.
                MessageBox.show("w11389");
                SwingUtilities.invokeLater(new ReshowAfterValidationTask(this));
                setVisible(true);
                return 1;

            case 6:
                // Shows a message but returns action, still -1, so the caller closes both dialogs
                // as after a successful run.
                MessageBox.show("w11390");
                return action;
            case 29:
                action = MessageBox.show("w11414");
                break;
        }
        // Reached only by cases that break: when the message box answered anything but -1, the
        // dialog is shown again.
        if (action != -1) {
            SwingUtilities.invokeLater(new ReshowAfterErrorTask(this));
            setVisible(true);
        }
        return action;
    }

    //事件：按钮组选择改变
    public void selected(EButtonGroup selected, int button) {
        // Runs on every change in either button group: it first rechecks the current field values,
        // then updates the flag label or the output fields for the group that changed.
        inputRange.editor.requestFocus();
        int action = -1;
        if (mode == 1) {
            String rowNumStr = rowCountField.getText();
            if (rowNumStr != null && rowNumStr.length() > 0) {
                // A whitespace-only row count, such as two spaces, is replaced with "0"; an empty
                // one is left alone.
                if (rowNumStr.trim().length() == 0) {
                    rowCountField.setText("0");
                } else if (helper.checkNumber(context.sheet.getWorkbook().getAppContext(), rowNumStr) == 13) {
                    action = MessageBox.show("w11333");
                    rowCountField.requestFocus();
                }
            }
        }
        // The input range and alpha are rechecked only when no row count message was shown.
        if (action == -1) {
            if (inputRange.getText() != null) {
                if (inputRange.getCellAddress() != null) {
                    if (helper.isInvalidRange((CellAddress) inputRange.getCellAddress())) {
                        MessageBox.show("w11376");
                        inputRange.editor.requestFocus();
                    }

                }
            }
            if (mode != 3) {
                if (!isEmpty(alphaField.getText())) {
                    // Stricter than the OK handler: here any checkNumber code other than 0 is
                    // reported, while OK rejects only 13.
                    if (helper.checkNumber(context.sheet.getWorkbook().getAppContext(), alphaField.getText()) != 0) {
                        MessageBox.show("w11331");
                        alphaField.requestFocus();
                    }
                }
            }
        }
        if (mode == 0 || mode == 3) {
            if (selected == groupButtons) {
                // Index 0 is the column radio, added first, so the label names the first row; with
                // rows selected it names the first column. The box is then added again at its
                // current y.
                flagCheckBox.setText((selected.getSelectIndex() == 0) ?
                        "\u6807\u5fd7\u4f4d\u4e8e\u7b2c\u4e00\u884c(L)" :
                        "\u6807\u5fd7\u4f4d\u4e8e\u7b2c\u4e00\u5217(L)");
                flagCheckBox.added(inputPanel, ToolbarMetrics.LEFT_X, flagCheckBox.getY());
            }
        }
        // Only the field for the chosen destination is enabled and focused; the new-workbook
        // choice disables both fields.
        if (selected == outputGroup) {
            if (selected.getSelectIndex() == 0) {
                outputRange.setEnabled(true);
                newSheetNameField.setEnabled(false);
                outputRange.editor.requestFocus();
            } else if (selected.getSelectIndex() == 1) {
                outputRange.setEnabled(false);
                newSheetNameField.setEnabled(true);
                newSheetNameField.requestFocus();
            } else {
                outputRange.setEnabled(false);
                newSheetNameField.setEnabled(false);
            }
        }

    }

    /**
     * Closing the window from its frame acts like Cancel, after the default window handling has
     * run.
     */
    @Override
    protected void processWindowEvent(WindowEvent we) {
        super.processWindowEvent(we);
        if (we.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
            context.setVisible(true);
        }
    }
}
