/*
 * Runs a step-by-step wizard that gathers choices into the WizardSettings supplied by the
 * PreviewControl host and passes each finishing step to host.applyStep. The step panels are built
 * lazily, the first time the user advances past the step before them. They are stacked at the same
 * origin in one panel, and showStep switches between them by showing and enabling the requested
 * one and hiding the others. maxStep records how far construction has got, so that hiding code
 * never touches a panel that is still null. After step 3 the path forks on
 * settings.isIgnoreCase(): when true it goes straight to step 4; otherwise it visits step values 5
 * and 6 (titled 4a and 4b) and then step 4 (titled 4c). Back navigation mirrors the fork, and
 * extraAction releases every panel that was created.
 */
package app.find.flag;

import emo.commonkit.TextUtil;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;

import app.ui.LayoutConstants;
import ui.layout.PreviewPanel2;

import emo.system.AppContext2;
import app.core.model.AuthorInfo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * <b>查阅向导</b>
 */
public class GuideDialog extends EDialog implements ActionListener {
    /** init 返回的值，下次打开时复用 */
    private static int lastPosition;
    /** 当前显示的步骤号 */
    private int step;
    /** “上一步”按钮 */
    private EButton backButton;
    /** “完成”按钮 */
    private EButton finishButton;
    /** 第一步的面板 */
    private SourceRangePanel stepOnePanel;
    /** 第二步的面板 */
    private MatchFlagPanel stepTwoPanel;
    /** 第三步的面板 */
    private OptionPanel stepThreePanel;
    /** 第四步的面板 */
    private FormatPanel stepFourPanel;
    /** 第四步的面板A */
    private PreviewPanel stepFourAPanel;
    /** 第四步的面板B */
    private FunctionSource stepFourBPanel;
    /** 已创建面板的最大步骤号 */
    private int maxStep;
    /** 第一步面板的宽度 */
    private int panelWidth;
    /** 向导的控制对象 */
    private PreviewControl host;
    /** 按钮的统设宽度 */
    private int buttonWidth;
    /** 传给各步骤面板的共用尺寸，至少容纳四个按钮 */
    private int panelHeight;
    /** 封装设置的相关选项，供不同的步骤赋值 */
    private WizardSettings settings;
    /** 环境实例 */
    private AppContext2 sheet;
    /** 当前的区域 */
    private AuthorInfo range;

    /**
     * Keeps the sheet, range and host before calling initLayout, because the step-one panel built
     * there takes all three; initLayout ends by showing the dialog.
     */
    public GuideDialog(Frame owner, AppContext2 sheet, AuthorInfo range, PreviewControl host) {
        super(owner, true);
        this.sheet = sheet;
        this.range = range;
        this.host = host;
        initLayout();
    }
    /**
     * Initializes the layout of this dialog and shows it. 
     */
    private void initLayout() {
        // This same WizardSettings instance is read later to choose the branch after step 3 and to
        // supply the ranges handed to applyStep.
        settings = host.getSettings();
        // cancel and ok are inherited fields; ok acts as Next on every step except step 4, where
        // layoutFinishButtons relabels it as Finish.
        cancel = new EButton("取消");
        backButton = new EButton("< 上一步(B)", 'B');
        ok = new EButton("下一步(N) >", 'N');
        finishButton = new EButton("完成(F)", 'F');
        // 确定按钮的统设宽度
        buttonWidth = LayoutConstants.TOOLBAR_BUTTON_SIZE;
        // Every label is measured because layoutFinishButtons swaps the texts of ok and
        // finishButton, so each button must fit any of them. For example, with a base size of 70
        // and a widest text of 88, all four buttons get 88.
        buttonWidth = Math.max(buttonWidth, TextUtil.getButtonWidth("取消"));
        buttonWidth = Math.max(buttonWidth, TextUtil.getButtonWidth("< 上一步(B)"));
        buttonWidth = Math.max(buttonWidth, TextUtil.getButtonWidth("下一步(N) >"));
        buttonWidth = Math.max(buttonWidth, TextUtil.getButtonWidth("完成(F)"));
        // 确定各步骤面板共用的尺寸
        panelHeight = Math.max(PreviewPanel2.MIN_WIDTH, buttonWidth * 4 + LayoutConstants.THIN_BORDER * 3);
        // Step one is the only panel built eagerly. Its width becomes panelWidth, which later
        // panels use as their minimum width through Math.max.
        stepOnePanel = new SourceRangePanel(this, sheet, range, panelHeight, host);
        panelWidth = stepOnePanel.getPanelWidth();
        EBeanUtilities.added(stepOnePanel, this.panel, 0, 0, panelWidth, stepOnePanel.getPanelHeight());
        // The buttons are laid out right to left beneath the panel, each step moving left by one
        // gap plus one button. With panelWidth 400, buttonWidth 80 and THIN_BORDER 4, the x
        // positions are finish 320, next 236, back 152 and cancel 68.
        int okX = panelWidth - buttonWidth;
        int okY = stepOnePanel.getPanelHeight();
        finishButton.added(this.panel, okX, okY, buttonWidth, this);
        okX -= (LayoutConstants.THIN_BORDER + buttonWidth);
        ok.added(this.panel, okX, okY, buttonWidth, this);
        okX -= (LayoutConstants.THIN_BORDER + buttonWidth);
        backButton.added(this.panel, okX, okY, buttonWidth, this);
        okX -= (LayoutConstants.THIN_BORDER + buttonWidth);
        cancel.added(panel, okX, okY, buttonWidth, this);
        // On step 1 there is nothing to go back to; showStep(1) disables Back again on the way
        // back.
        backButton.setEnabled(false);
        finishButton.setEnabled(false);
        // actionPerformed reacts only to ok and backButton; events from finishButton fall through
        // both branches.
        ok.addActionListener(this);
        backButton.addActionListener(this);
        finishButton.addActionListener(this);
        finishButton.setEnabled(false);
        setButton(ok, cancel);
        // The height adds ICON_SIZE_SMALL for the button row, the height the layout methods give
        // the buttons. The returned value is kept in the static field, so the next instance of the
        // dialog starts from it.
        lastPosition = init(lastPosition, panelWidth, stepOnePanel.getPanelHeight() + LayoutConstants.ICON_SIZE_SMALL);
        setTitle("查阅向导 - 4 步骤之 1");
        // Only the step-one panel exists at this point, so the hiding code in showStep skips every
        // other panel.
        maxStep = 1;
        step = 1;
        // Called last, after every control has been placed and the first step state has been set.
        show();
    }
    /**
     * Restores the normal labels and order after a visit to step 4, from right to left Finish,
     * Next, Back and Cancel. y is the active panel's height, so the row sits directly below it,
     * and w is that panel's width, so the row is right-aligned to it.
     */
    private void layoutNextButtons(int y, int w) {
        // 调整按钮位置
        int okX = w - (buttonWidth);
        finishButton.setText("完成(F)");
        ok.setText("下一步(N) >");
        ok.setMnemonic('N');
        EBeanUtilities.setBounds(finishButton, this.panel, okX, y, buttonWidth, LayoutConstants.ICON_SIZE_SMALL);
        okX -= (LayoutConstants.THIN_BORDER + buttonWidth);
        EBeanUtilities.setBounds(ok, this.panel, okX, y, buttonWidth, LayoutConstants.ICON_SIZE_SMALL);
        okX -= (LayoutConstants.THIN_BORDER + buttonWidth);
        EBeanUtilities.setBounds(backButton, this.panel, okX, y, buttonWidth, LayoutConstants.ICON_SIZE_SMALL);
        okX -= (LayoutConstants.THIN_BORDER + buttonWidth);
        EBeanUtilities.setBounds(cancel, panel, okX, y, buttonWidth, LayoutConstants.ICON_SIZE_SMALL);
    }
    /**
     * Puts ok at the far right labelled Finish with mnemonic F, and finishButton beside it
     * labelled Next. Pressing the rightmost button on step 4 therefore runs the ok branch for step
     * 4, which applies the settings and may close the dialog.
     */
    private void layoutFinishButtons(int y, int w) {
        int okX = w - buttonWidth;
        ok.setText("完成(F)");
        ok.setMnemonic('F');
        finishButton.setText("下一步(N) >");
        EBeanUtilities.setBounds(ok, this.panel, okX, y, buttonWidth, LayoutConstants.ICON_SIZE_SMALL);
        okX -= (LayoutConstants.THIN_BORDER + buttonWidth);
        EBeanUtilities.setBounds(finishButton, this.panel, okX, y, buttonWidth, LayoutConstants.ICON_SIZE_SMALL);
        okX -= (LayoutConstants.THIN_BORDER + buttonWidth);
        EBeanUtilities.setBounds(backButton, this.panel, okX, y, buttonWidth, LayoutConstants.ICON_SIZE_SMALL);
        okX -= (LayoutConstants.THIN_BORDER + buttonWidth);
        EBeanUtilities.setBounds(cancel, panel, okX, y, buttonWidth, LayoutConstants.ICON_SIZE_SMALL);
    }
    /**
     * Display the specified step.
     * @param stepValue the specified step to display
     */
    private void showStep(int stepValue) {
        // The step is stored before any layout is done; actionPerformed later switches on it to
        // decide what Next and Back mean.
        this.step = stepValue;
        // Each case sets the title, shows one panel and hides the others, resizes the dialog to
        // that panel plus the button row, and lays the buttons out beneath it. Panels that may not
        // exist yet are checked against maxStep first.
        switch (step) {
            case 1 : // 显示第1步骤
                setTitle("查阅向导 - 4 步骤之 1");
                backButton.setEnabled(false);
                finishButton.setEnabled(false);
                stepOnePanel.setEnabled(true);
                stepOnePanel.setVisible(true);
                // Step 1 does not hide panels 4a and 4b. It is reached only by Back from step 2,
                // which has already hidden them.
                if (maxStep >= 2) {
                    stepTwoPanel.setEnabled(false);
                    stepTwoPanel.setVisible(false);
                }
                if (maxStep >= 3) {
                    stepThreePanel.setEnabled(false);
                    stepThreePanel.setVisible(false);
                }
                if (maxStep >= 4) {
                    stepFourPanel.setEnabled(false);
                    stepFourPanel.setVisible(false);
                }
                // setPanel receives the panel size plus ICON_SIZE_SMALL for the button row, the
                // same sum that init received.
                setPanel(stepOnePanel.getPanelWidth(), stepOnePanel.getPanelHeight() + LayoutConstants.ICON_SIZE_SMALL, false);
                layoutNextButtons(stepOnePanel.getPanelHeight(), stepOnePanel.getPanelWidth());
                setButton(ok, cancel);
                stepOnePanel.activate();
                break;
            // Step 2 sizes both the dialog and the button row from the panel's label width rather
            // than from a panel width.
            case 2 : // 显示第2步骤
                setTitle("查阅向导 - 4 步骤之 2");
                stepOnePanel.setEnabled(false);
                stepOnePanel.setVisible(false);
                stepTwoPanel.setEnabled(true);
                stepTwoPanel.setVisible(true);
                if (maxStep >= 3) {
                    stepThreePanel.setEnabled(false);
                    stepThreePanel.setVisible(false);
                }
                if (maxStep >= 4) {
                    stepFourPanel.setEnabled(false);
                    stepFourPanel.setVisible(false);
                }
                // The 4a and 4b panels are created together and only on the path where ignore-case
                // is off, so maxStep reaches 6 only when both exist.
                if (maxStep >= 6) {
                    stepFourAPanel.setEnabled(false);
                    stepFourAPanel.setVisible(false);
                    stepFourBPanel.setEnabled(false);
                    stepFourBPanel.setVisible(false);
                }
                setPanel(stepTwoPanel.getLabelWidth(), stepTwoPanel.getPanelHeight() + LayoutConstants.ICON_SIZE_SMALL, false);
                layoutNextButtons(stepTwoPanel.getPanelHeight(), stepTwoPanel.getLabelWidth());
                stepTwoPanel.focusColumnCombo();
                break;
            case 3 : // 显示第3步骤
                setTitle("查阅向导 - 4 步骤之 3");
                stepOnePanel.setEnabled(false);
                stepOnePanel.setVisible(false);
                stepTwoPanel.setEnabled(false);
                stepTwoPanel.setVisible(false);
                stepThreePanel.setEnabled(true);
                stepThreePanel.setVisible(true);
                if (maxStep >= 4) {
                    stepFourPanel.setEnabled(false);
                    stepFourPanel.setVisible(false);
                }
                if (maxStep >= 6) {
                    stepFourAPanel.setEnabled(false);
                    stepFourAPanel.setVisible(false);
                    stepFourBPanel.setEnabled(false);
                    stepFourBPanel.setVisible(false);
                }
                setPanel(stepThreePanel.getPanelWidth(), stepThreePanel.getPanelHeight() + LayoutConstants.ICON_SIZE_SMALL, false);
                layoutNextButtons(stepThreePanel.getPanelHeight(), stepThreePanel.getPanelWidth());
                stepThreePanel.activate();
                break;
            // stepFourPanel is used here without a check because step 5 is reached only after Next
            // from step 3, which has already made sure that panel exists.
            case 5 : // 第四步骤的面板A
                setTitle("查阅向导 - 4 步骤之 4a");
                stepOnePanel.setEnabled(false);
                stepOnePanel.setVisible(false);
                stepTwoPanel.setEnabled(false);
                stepTwoPanel.setVisible(false);
                stepThreePanel.setEnabled(false);
                stepThreePanel.setVisible(false);
                stepFourPanel.setEnabled(false);
                stepFourPanel.setVisible(false);
                stepFourAPanel.setEnabled(true);
                stepFourAPanel.setVisible(true);
                stepFourAPanel.activate();
                stepFourBPanel.setEnabled(false);
                stepFourBPanel.setVisible(false);
                setPanel(stepFourAPanel.getPanelWidth(), stepFourAPanel.getPanelHeight() + LayoutConstants.ICON_SIZE_SMALL, false);
                layoutNextButtons(stepFourAPanel.getPanelHeight(), stepFourAPanel.getPanelWidth());
                stepFourAPanel.activate();
                break;
            case 6 : // 第四步骤的面板B
                setTitle("查阅向导 - 4 步骤之 4b");
                stepOnePanel.setEnabled(false);
                stepOnePanel.setVisible(false);
                stepTwoPanel.setEnabled(false);
                stepTwoPanel.setVisible(false);
                stepThreePanel.setEnabled(false);
                stepThreePanel.setVisible(false);
                stepFourPanel.setEnabled(false);
                stepFourPanel.setVisible(false);
                stepFourAPanel.setEnabled(false);
                stepFourAPanel.setVisible(false);
                stepFourBPanel.setEnabled(true);
                stepFourBPanel.setVisible(true);
                setPanel(stepFourBPanel.getPanelWidth(), stepFourBPanel.getPanelHeight() + LayoutConstants.ICON_SIZE_SMALL, false);
                layoutNextButtons(stepFourBPanel.getPanelHeight(), stepFourBPanel.getPanelWidth());
                stepFourBPanel.activate();
                break;
            // The title tells apart the direct route, where ignore-case is on, from the end of the
            // 4a and 4b branch, labelled 4c. This case is the only one that uses
            // layoutFinishButtons.
            case 4 : // 显示第4步骤
                if (settings.isIgnoreCase())
                    setTitle("查阅向导 - 4 步骤之 4");
                else
                    setTitle("查阅向导 - 4 步骤之 4c");
                stepOnePanel.setEnabled(false);
                stepOnePanel.setVisible(false);
                stepTwoPanel.setEnabled(false);
                stepTwoPanel.setVisible(false);
                stepThreePanel.setEnabled(false);
                stepThreePanel.setVisible(false);
                stepFourPanel.setEnabled(true);
                stepFourPanel.setVisible(true);
                stepFourPanel.activate();
                if (maxStep >= 6) {
                    stepFourAPanel.setEnabled(false);
                    stepFourAPanel.setVisible(false);
                    stepFourBPanel.setEnabled(false);
                    stepFourBPanel.setVisible(false);
                }
                setPanel(stepFourPanel.getPanelWidth(), stepFourPanel.getPanelHeight() + LayoutConstants.ICON_SIZE_SMALL, false);
                layoutFinishButtons(stepFourPanel.getPanelHeight(), stepFourPanel.getPanelWidth());
                stepFourPanel.activate();
                break;
        }
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source == null) 
            return;
        // Next on steps 1, 2, 3, 5 and 6; Finish on step 4, because of the label swap.
        if (source == ok) { // 单击“下一步”按钮
            switch (step) {
                case 1 : // 处理完成第一步后的逻辑
                    // A failed check breaks out and leaves the wizard on step 1.
                    if (!stepOnePanel.validateInput()) // 验证第一步的选择
                        break;
                    backButton.setEnabled(true);
                    // 保存选择
                    settings.setSelection(stepOnePanel.getSelection());
                    settings.setRangeD(stepOnePanel.getRange());
                    // 下一个步骤
                    if (maxStep == 1) { // 加载第二步骤面板
                        stepTwoPanel = new MatchFlagPanel(this, panelHeight, host);
                        // The panel is added at least as wide as step one, or wider if its label
                        // width needs more room.
                        EBeanUtilities.added(stepTwoPanel, panel, 0, 0, Math.max(panelWidth, stepTwoPanel.getLabelWidth()), stepTwoPanel.getPanelHeight());
                        maxStep = 2;
                    } else { // 重新加载第二步骤面板
                        stepTwoPanel.reloadItems();
                    }
                    showStep(2);
                    break;
                case 2 : // 处理完成第二步后的逻辑
                    // Selections are saved before validation, so they are stored even when
                    // validation fails and focus returns to the column combo.
                    stepTwoPanel.saveSelections();
                    if (!stepTwoPanel.validateSelection()) {
                        stepTwoPanel.focusColumnCombo();
                        return;
                    }
                    // 下一个步骤
                    if (maxStep == 2) { // 加载第三步骤面板
                        stepThreePanel = new OptionPanel(this, panelHeight, host);
                        EBeanUtilities.added(stepThreePanel, panel, 0, 0, Math.max(panelWidth, stepThreePanel.getPanelWidth()), stepThreePanel.getPanelHeight());
                        maxStep = 3;
                    } else {
                        stepThreePanel.refresh();
                    }
                    showStep(3);
                    // Focus is moved after showStep has made step three's panel visible.
                    stepThreePanel.focusFirstField(); // 移动焦点到默认控件
                    break;
                case 3 : // 处理完成第三步后的逻辑
                    stepThreePanel.saveSelections();
                    // 下一个步骤
                    if (maxStep == 3) { // 加载第四步骤面板
                        stepFourPanel = new FormatPanel(sheet, range, this, panelHeight, host);
                        EBeanUtilities.added(stepFourPanel, panel, 0, 0, Math.max(panelWidth, stepFourPanel.getPanelWidth()), stepFourPanel.getPanelHeight());
                        maxStep = 4;
                    }
                    // Panels 4a and 4b are constructed and added anew on each advance from step 3
                    // while ignore-case is off, replacing the earlier references, and maxStep
                    // jumps to 6.
                    if (!settings.isIgnoreCase()) {
                        stepFourAPanel = new PreviewPanel(sheet, range, this, panelHeight, host);
                        EBeanUtilities.added(stepFourAPanel, this.panel, 0, 0, Math.max(panelWidth, stepFourAPanel.getPanelWidth()), stepFourAPanel.getPanelHeight());
                        stepFourBPanel = new FunctionSource(sheet, range, this, panelHeight, host);
                        EBeanUtilities.added(stepFourBPanel, this.panel, 0, 0, Math.max(panelWidth, stepFourBPanel.getPanelWidth()), stepFourBPanel.getPanelHeight());
                        maxStep = 6;
                    }
                    if (settings.isIgnoreCase())
                        showStep(4);
                    else
                        showStep(5);
                    break;
                case 4 : // 处理完成第四步后的逻辑
                    // Applies with rangeC and passes the ignore-case flag itself. On true the
                    // dialog closes; on false it stays on step 4 with its panel reactivated.
                    if (!stepFourPanel.validateInput())
                        break;
                    if (host.applyStep(settings.getRangeC(), step, stepFourPanel.getOptions(),
                                settings.isIgnoreCase()))
                        close();
                    else
                        stepFourPanel.activate();
                    break;
                // Applies with rangeB and a fixed true flag. On success the wizard moves to 4b; on
                // failure it returns early and stays on 4a.
                case 5 : // 处理完成第四步面板A后的逻辑
                    if (!stepFourAPanel.validateInput())
                        break;
                    if (host.applyStep(settings.getRangeB(), step, stepFourAPanel.getOptions(),
                                true))
                        showStep(6);
                    else {
                        stepFourAPanel.activate();
                        return;
                    }
                    break;
                // Applies with rangeA. On success it moves to step 4, so this path calls applyStep
                // for steps 5, 6 and 4 in that order.
                case 6 : // 处理完成第四步面板B后的逻辑
                    if (!stepFourBPanel.validateInput())
                        break;
                    if (host.applyStep(settings.getRangeA(), step, stepFourBPanel.getOptions(),
                                true))
                        showStep(4);
                    else {
                        stepFourBPanel.activate();
                        return;
                    }
                    break;
            }
        } else if (source == backButton) { // 单击“上一步”按钮
            switch (step) {
                // Back is disabled on step 1, so it is turned off here before returning there.
                case 2 :
                    backButton.setEnabled(false);
                    showStep(1);
                    break;
                case 3 :
                    showStep(2);
                    break;
                // Step four's selections are saved before leaving. The target step follows the
                // same ignore-case fork as the forward path: step 3 when it is on, 4b when it is
                // off.
                case 4 :
                    stepFourPanel.saveSelections();
                    if (settings.isIgnoreCase())
                        showStep(3);
                    else
                        showStep(6);
                    break;
                // 4a follows step 3 on the forward path, so Back returns there after saving 4a's
                // selections.
                case 5 :
                    stepFourAPanel.saveSelections();
                    showStep(3);
                    break;
                case 6 :
                    stepFourBPanel.saveSelections();
                    showStep(5);
                    break;
            }
        }
    }
    @Override
    protected void extraAction() {
        // stepOnePanel is released unconditionally because the constructor always builds it. The
        // later panels are built lazily and may still be null, so each one is checked first.
        backButton = null;
        finishButton = null;
        stepOnePanel.releaseResources();
        stepOnePanel = null;
        if (stepTwoPanel != null) {
            stepTwoPanel.releaseResources();
            stepTwoPanel = null;
        }
        if (stepThreePanel != null) {
            stepThreePanel.releaseResources();
            stepThreePanel = null;
        }
        if (stepFourPanel != null) {
            stepFourPanel.releaseResources();
            stepFourPanel = null;
        }
        if (stepFourAPanel != null) {
            stepFourAPanel.releaseResources();
            stepFourAPanel = null;
        }
        if (stepFourBPanel != null) {
            stepFourBPanel.releaseResources();
            stepFourBPanel = null;
        }
        host = null;
        settings = null;
    }
}
