/*
 * Builds the wizard page where the user chooses between showing only the formula and copying the
 * formula with its arguments. The constructor lays out a prompt, the two radio buttons, a boxed
 * formula preview under the first, and three boxed argument areas side by side under the second,
 * with texts taken from formulaData.getFormulaTexts(). Index 2 of that array fills both the
 * formula preview and the third argument area. updateColumnLayout refreshes these texts and hides
 * the second argument area when there is at most one condition. saveOption writes the radio choice
 * back to FormulaData.
 */
package app.formula.ui;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;

import app.text.model.StyleAttrs;

import app.ui.CommonMetrics;
import app.ui.layout.PreviewControl;

import java.awt.Color;

import javax.swing.BorderFactory;

/**
 * 类说明：
 * <p> 条件求和向导中选择显示公式的方式 </p>
 */
public class FormulaOptionPanel extends EPanel implements EButtonGroupListener {

    private static final long serialVersionUID = 1L;
    private int width;
    private int height;
    private ETextArea formulaArea;              //显示公式格式
    private ETextArea firstColumnArea;              //显示第一个参数
    private ETextArea secondColumnArea;              //显示第二个参数
    private ETextArea thirdColumnArea;              //显示第三个参数
    private ERadioButton showFormulaRadio;              //选择只显示公式
    private ERadioButton copyFormulaRadio;              //选择复制公式及其参数
    private FormulaData formulaData;
    private EButtonGroup optionGroup;
    private int areaHeight;

    public FormulaOptionPanel(FormulaDialog dialog, int width, SumWizardSettings settings) {
        this.formulaData = settings.getFormulaData();
        // Each preview area is ITEM_SPACING minus a DPI-adjusted 4 pixels tall.
        areaHeight = CommonMetrics.ITEM_SPACING - UIConstants.DPIAdjust(4);
        // The width is at least the wider of the two radio labels, so neither label is cut off.
        this.width = Math.max(width, Math.max(EBeanUtilities.getTextWidth("\u53ea\u663e\u793a\u516c\u5f0f(C)", UIConstants.FONT, 0, 0),
                EBeanUtilities.getTextWidth("\u590d\u5236\u516c\u5f0f\u53ca\u5176\u53c2\u6570(O)", UIConstants.FONT, 0, 0)));

        int top = 0, left = 0;
        String[] strs = formulaData.getFormulaTexts();
        int hh = 0, row = 0;

        // Prompt rows are 1 plus text width divided by panel width with integer division, as on
        // the condition page.
        row = 1 + EBeanUtilities.getTextWidth("\u201c\u6761\u4ef6\u6c42\u548c\u5411\u5bfc\u201d\u53ef\u4ee5\u6309\u4e24\u79cd\u4e0d\u540c\u7684\u65b9\u5f0f\u663e\u793a\u7ed3\u679c\u3002", UIConstants.FONT, 0, 0) / this.width;
        hh = PreviewControl.LINE_HEIGHT * row;
        new ETextArea("\u201c\u6761\u4ef6\u6c42\u548c\u5411\u5bfc\u201d\u53ef\u4ee5\u6309\u4e24\u79cd\u4e0d\u540c\u7684\u65b9\u5f0f\u663e\u793a\u7ed3\u679c\u3002", this, left, top, this.width, hh);
        top += hh;
        showFormulaRadio = new ERadioButton("\u53ea\u663e\u793a\u516c\u5f0f(C)", true, 'C');
        showFormulaRadio.added(this, left, top);
        top += showFormulaRadio.getHeight();

        int left1 = PreviewControl.FIRST_COLUMN_X;
        formulaArea = new ETextArea(strs[2], this, left1, top, PreviewControl.COLUMN_WIDTH, areaHeight);
        StyleAttrs sattrs = new StyleAttrs();
        // Fills the attributes from the style manager's style 1 and applies them to the first
        // character range; the same attributes are reused for the three argument areas.
        formulaArea.getDocument().getStyleManager().fillStyle(sattrs, 1);
        formulaArea.getDocument().setCharAttributes(0L, 1L, sattrs);
        formulaArea.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        top += formulaArea.getHeight();
        copyFormulaRadio = new ERadioButton("\u590d\u5236\u516c\u5f0f\u53ca\u5176\u53c2\u6570(O)", false, 'O');
        copyFormulaRadio.added(this, left, top);
        // The second radio's row advance reuses the first radio's height.
        top += showFormulaRadio.getHeight();

        firstColumnArea = new ETextArea(strs[0], this, left1, top, PreviewControl.COLUMN_WIDTH, areaHeight);
        left1 += PreviewControl.COLUMN_WIDTH;
        secondColumnArea = new ETextArea(strs[1], this, left1, top, PreviewControl.COLUMN_WIDTH, areaHeight);
        left1 += PreviewControl.COLUMN_WIDTH;
        thirdColumnArea = new ETextArea(strs[2], this, left1, top, PreviewControl.COLUMN_WIDTH, areaHeight);
        // Runs once the three areas exist, so the initial layout already reflects the current
        // condition count.
        updateColumnLayout();

        firstColumnArea.getDocument().setCharAttributes(0L, 1L, sattrs);
        secondColumnArea.getDocument().setCharAttributes(0L, 1L, sattrs);
        thirdColumnArea.getDocument().setCharAttributes(0L, 1L, sattrs);

        firstColumnArea.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        secondColumnArea.setBorder(BorderFactory.createLineBorder(Color.BLACK));
        thirdColumnArea.setBorder(BorderFactory.createLineBorder(Color.BLACK));

        // This panel is the group's listener, but selected() does nothing; the choice is read only
        // when saveOption is called.
        optionGroup = new EButtonGroup(new ERadioButton[]{showFormulaRadio, copyFormulaRadio}, dialog, null, this);
        // The default choice is the first radio button, showing the formula only.
        optionGroup.setSelectIndex(0);
        top += thirdColumnArea.getHeight() + CommonMetrics.HALF_BORDER;
        height = top;
    }

    /**
     * 方法说明：处于按钮组中的按钮，被选中会回调该方法
     *
     * @param group EButtonGroup 按钮组对象
     * @param id    int 被选中的按钮编号
     */
    public void selected(EButtonGroup group, int id) {
        //不处理
    }

    protected void focusShowFormula() {
        showFormulaRadio.requestFocus();
    }

    protected int getPreferredWidth() {
        return width;
    }

    protected int getPreferredHeight() {
        return height;
    }

    protected void saveOption() {
        formulaData.setShowFormulaOnly(showFormulaRadio.isSelected());
    }

    /**
     * Called when the page must match the latest conditions: it reloads the texts and moves the
     * areas to the row at firstColumnArea's y.
     */
    protected void updateColumnLayout() {
        String[] strs = formulaData.getFormulaTexts();
        formulaArea.setText(strs[2]);
        firstColumnArea.setText(strs[0]);
        thirdColumnArea.setText(strs[2]);
        int top = firstColumnArea.getY();
        int left = PreviewControl.FIRST_COLUMN_X + PreviewControl.COLUMN_WIDTH;
        // With zero or one condition the third area moves to x = FIRST_COLUMN_X + COLUMN_WIDTH,
        // the second slot; with two or more the second area takes that slot and the third sits one
        // COLUMN_WIDTH further right.
        if (formulaData.getConditionList().size() <= 1) {
            //只有一个条件时第二个参数不显示，第三个参数占用其位置
            EBeanUtilities.added(thirdColumnArea, this, left, top, PreviewControl.COLUMN_WIDTH, areaHeight);
            // The hidden second area's text is not updated in this branch.
            secondColumnArea.setVisible(false);
        } else {
            secondColumnArea.setVisible(true);
            secondColumnArea.setText(strs[1]);
            EBeanUtilities.added(secondColumnArea, this, left, top, PreviewControl.COLUMN_WIDTH, areaHeight);
            EBeanUtilities.added(thirdColumnArea, this, left + PreviewControl.COLUMN_WIDTH, top, PreviewControl.COLUMN_WIDTH, areaHeight);
        }
        showFormulaRadio.requestFocus();
    }

    /**
     * Returns the choice to the first radio, the same default the constructor sets.
     */
    protected void resetSelection() {
        optionGroup.setSelectIndex(0);
    }

    /**
     * Nulls the text areas, radio buttons and data reference, so no other method may be called
     * afterwards.
     */
    protected void releaseResources() {
        formulaArea = null;
        firstColumnArea = null;
        secondColumnArea = null;
        thirdColumnArea = null;
        showFormulaRadio = null;
        copyFormulaRadio = null;
        formulaData = null;
    }
}
