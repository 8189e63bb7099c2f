/*
 * Shows two grouped radio buttons under a wrapped prompt, with the height fixed in the
 * constructor. saveSelections writes the choice into the shared WizardSettings as ignoreCase,
 * which PreviewControl.defaultCell later reads to place the formula. refresh selects formula-only
 * whenever ignoreCase is set or the parameter option is not already selected.
 */
package app.find.flag;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;
import ui.layout.PreviewPanel2;

import javax.swing.ButtonGroup;

/**
 * Step three of the lookup wizard: how the result shows, copying only the formula to one cell, or the formula and lookup parameters (column label, row label).
 */
public class OptionPanel extends EPanel {
    private static final String PROMPT = "请选择在工作表中显示结果的方式：";

    private ERadioButton formulaOnly, withParameters;

    private WizardSettings settings;

    private final int width, height;

    public OptionPanel(GuideDialog owner, int width, PreviewControl host) {
        settings = host.getSettings();
        this.width = Math.max(width, PreviewPanel2.MIN_WIDTH);
        // The number of prompt lines is estimated by dividing the text width by the panel width,
        // as in FormatPanel.
        int h = PreviewPanel2.LINE_HEIGHT * (1 + EBeanUtilities.getTextWidth(PROMPT, UIConstants.FONT, 0, 0) / this.width);
        new ETextArea(PROMPT, this, 0, 0, this.width, h);
        formulaOnly = new ERadioButton("仅复制公式到单个单元格(C)", true, 'C');
        withParameters = new ERadioButton("复制公式和查找参数(F)", false, 'F');
        // Grouping keeps exactly one option selected, with formula-only selected at first.
        ButtonGroup group = new ButtonGroup();
        group.add(formulaOnly);
        group.add(withParameters);
        EBeanUtilities.added(formulaOnly, this, CommonMetrics.LINE_OFFSET, h + CommonMetrics.HALF_BORDER, this.width, PreviewPanel2.CONTROL_HEIGHT);
        EBeanUtilities.added(withParameters, this, CommonMetrics.LINE_OFFSET, h + CommonMetrics.HALF_BORDER + PreviewPanel2.CONTROL_HEIGHT, this.width, PreviewPanel2.CONTROL_HEIGHT);
        height = h + CommonMetrics.HALF_BORDER * 2 + PreviewPanel2.CONTROL_HEIGHT * 2 + CommonMetrics.ITEM_SPACING;
    }

    /** Records the choice: ignoreCase is true when only the formula is copied. */
    protected void saveSelections() {
        settings.setIgnoreCase(formulaOnly.isSelected());
    }

    /** Selects again by the settings. */
    protected void refresh() {
        (settings.isIgnoreCase() || !withParameters.isSelected() ? formulaOnly : withParameters).setSelected(true);
    }

    /**
     * Focus goes to the option that is selected, not always the first one.
     */
    protected void activate() {
        focusFirstField();
    }

    protected void focusFirstField() {
        (formulaOnly.isSelected() ? formulaOnly : withParameters).requestFocus();
    }

    protected int getPanelWidth() {
        return width;
    }

    protected int getPanelHeight() {
        return height;
    }

    protected void releaseResources() {
        // After this, the panel's save, refresh and focus methods can no longer run.
        formulaOnly = withParameters = null;
        settings = null;
    }
}
