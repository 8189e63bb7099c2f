/*
 * Edits a document view's snap-to-grid, grid spacing, grid and guide visibility and smart-guide
 * flags. The constructor reads the view's unit type, derives spacing limits and step for that
 * unit, builds the controls from the view's current state and shows the dialog. OK and the default
 * button both go through validateAndSave. That method clamps the spinner value into range; only
 * when the value was already in range does saveSettings convert it back and pass all five settings
 * to the command manager's applyGridSettings before closing. A stored spacing of 0.2 and the
 * current unit's default spacing are mapped onto each other in both directions.
 */
package app.slideshow.dialog;

import emo.commonkit.DlgUtility;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;
import layout.dialog.GridMetrics;

import app.slideshow.document.DocumentContext;
import app.slideshow.util.DocumentUtil;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class GridGuideDialog extends EDialog implements ActionListener,KeyListener {
	/**
	 * The bottom button row is laid out from this width. Cancel starts one toolbar button size
	 * from the right edge, and OK starts two sizes plus one thin border from it. The default
	 * button sits a further button width plus one thin border left of OK.
	 */
	final int width =GridMetrics.BUTTON_WIDTH+CommonMetrics.TOOLBAR_BUTTON_SIZE*2+CommonMetrics.THIN_BORDER*2;

	/**
	 * Buttons are placed at height minus ICON_SIZE_SMALL, so this value also fixes the y position
	 * of the bottom row.
	 */
	final int height = CommonMetrics.ITEM_SPACING*4 + CommonMetrics.ROW_SPACING_B*4 + CommonMetrics.HALF_BORDER + CommonMetrics.ICON_SIZE_SMALL;

	private ELabel alignLabel;

	private ELabel gridLabel;
	private ELabel intervalLabel;
	private ELabel guideLabel;
	private ETitle gridTitle, gridSettingsTitle, guideTitle;

	private ECheckBox snapToGridCheck;

	private ECheckBox showGridCheck, showGuideCheck, smartGuideCheck;
	private EButton defaultButton, okButton, cancelButton;
	/**
	 * Static, so the value init returns survives this instance and is passed back to init the next
	 * time the dialog opens.
	 */
	private static int layoutState = 0;

	private ESpinner intervalSpinner;
	/**
	 * These starting values are the unit type 1 settings. setIntervalLimits replaces them for
	 * types 0, 2, 3 and 4 and leaves the 0.1 step for type 1.
	 */
	private float currentInterval = 0.2f;
	private float maxInterval = 5.079F, minInterval = 0.1F;
	private float intervalStep = 0.1F;
	private DocumentContext documentView;
	/**
	 * Set only by the default button and forwarded unchanged as the last argument of
	 * applyGridSettings.
	 */
	private boolean resetToDefault;
	private int unitType = 1;
	public GridGuideDialog(Frame frame, boolean isModal, DocumentContext documentView) {
		super(frame, isModal);
		this.documentView = documentView;
		resetToDefault = false;
		// Must run before setIntervalLimits and buildControls, since both branch on unitType and
		// the spinner is built from the limits they produce.
		unitType = DocumentUtil.getUnitType(documentView.getUnitSource());

		// 计算最大值、最小值和步长
		setIntervalLimits();

		buildControls();
		this.show();

	}

	private void buildControls() {
		FontMetrics fontMetrics = this.getFontMetrics(UIConstants.FONT);

		alignLabel = new ELabel("对齐");
		alignLabel.added(panel, 0, 0);

		int align_Width = fontMetrics.stringWidth("对齐");
		gridTitle = new ETitle("", width - align_Width);
		gridTitle.added(panel, align_Width + CommonMetrics.LINE_OFFSET, 0);

		snapToGridCheck = new ECheckBox("对象与网格对齐(G)", documentView.isSnapToGrid(), 'G', this);
		snapToGridCheck.added(panel, GridMetrics.CHECK_INDENT, CommonMetrics.ITEM_SPACING);

		gridLabel = new ELabel("网格设置");
		gridLabel.added(panel, 0, CommonMetrics.ITEM_SPACING * 2);

		int grid_label_width = fontMetrics.stringWidth("网格设置");
		gridSettingsTitle = new ETitle("", width - grid_label_width);
		gridSettingsTitle.added(panel, grid_label_width + CommonMetrics.LINE_OFFSET, CommonMetrics.ITEM_SPACING * 2);

		intervalLabel = new ELabel("间距(P):", 'P');

		// A stored spacing of exactly 0.2 is shown as the unit's default, for example 2.0 for type
		// 2. Any other stored value is converted into the view's unit and rounded to three
		// decimals.
		if (documentView.getGridSpacing() != 0.2f) {
			currentInterval = roundToThousandth(DlgUtility.toUnitValue(documentView.getUnitSource(), documentView.getGridSpacing()));
		} else {
			setDefaultInterval();
		}

		intervalSpinner = new ESpinner(currentInterval, intervalStep, GridMetrics.SPINNER_WIDTH, 3, DlgUtility.getUnitSuffix(unitType), null);
		intervalSpinner.setMaximumValue(maxInterval);
		intervalSpinner.setMinimumValue(minInterval);
		// Keystrokes in the spinner's text editor reach keyTyped, which filters out everything but
		// digits, '.', newline and backspace.
		intervalSpinner.getEditor().addKeyListener(this);
		intervalSpinner.added(panel, GridMetrics.CHECK_INDENT + 2,
				CommonMetrics.ITEM_SPACING * 3, intervalLabel, GridMetrics.SPINNER_LABEL_GAP, this);
		if (unitType == 1)
			intervalSpinner.setLimit(0.1d, maxInterval, true, false, minInterval);
		else {
			intervalSpinner.setLimit(minInterval, maxInterval, true, false, minInterval);
		}

		showGridCheck = new ECheckBox("屏幕上显示网格(D)", documentView.isGridShown(), 'D', this);
		showGridCheck.added(panel, GridMetrics.CHECK_INDENT, CommonMetrics.ITEM_SPACING * 4);

		guideLabel = new ELabel("参考线设置");
		guideLabel.added(panel, 0, CommonMetrics.ITEM_SPACING * 4 + CommonMetrics.ROW_SPACING_B);

		int guide_label_width = fontMetrics.stringWidth("参考线设置");
		guideTitle = new ETitle("", width - guide_label_width - CommonMetrics.LINE_OFFSET);
		guideTitle.added(panel, guide_label_width + CommonMetrics.LINE_OFFSET,
				CommonMetrics.ITEM_SPACING * 4 + CommonMetrics.ROW_SPACING_B);

		showGuideCheck = new ECheckBox("屏幕上显示绘图参考线(I)", documentView.isGuideShown(), 'I', this);
		showGuideCheck.added(panel, GridMetrics.CHECK_INDENT, CommonMetrics.ITEM_SPACING * 5+CommonMetrics.ROW_SPACING_B);

		smartGuideCheck = new ECheckBox("形状对齐时显示智能向导(M)", documentView.isSmartGuideShown(), 'M', this);
		smartGuideCheck.added(panel, GridMetrics.CHECK_INDENT, CommonMetrics.ITEM_SPACING * 6+CommonMetrics.ROW_SPACING_B);

		defaultButton = new EButton("设为默认值(F)", 'F', panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2
				- CommonMetrics.THIN_BORDER * 2 - GridMetrics.BUTTON_WIDTH, height - CommonMetrics.ICON_SIZE_SMALL, GridMetrics.BUTTON_WIDTH, this);
		defaultButton.addActionListener(this);
		okButton = new EButton("确定", panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2
				- CommonMetrics.THIN_BORDER, height - CommonMetrics.ICON_SIZE_SMALL, this);

		this.setDefaultFocus(okButton);

		okButton.addActionListener(this);
		cancelButton = new EButton("取消", panel, width - CommonMetrics.TOOLBAR_BUTTON_SIZE,
				height - CommonMetrics.ICON_SIZE_SMALL, this);
		cancelButton.addActionListener(this);
		this.setButton(okButton, cancelButton);

		this.setTitle("网格线和参考线");

		// init receives the previous static state and the computed size, and its result replaces
		// the state for later instances.
		layoutState = init(layoutState, width, height);
	}

	// 根据单位类型设置默认间距
	private void setDefaultInterval() {
		// A type outside 0 to 4 keeps the 0.2 initial value. For type 0, the separate if that
		// follows matches nothing, so 0.08 stays.
		if (unitType == 0)
			currentInterval = 0.08f;
		if (unitType == 1)
			currentInterval = 0.2f;
		else if (unitType == 2)
			currentInterval = 2.0f;
		else if (unitType == 3)
			currentInterval = 5.67f;
		else if (unitType == 4)
			currentInterval = 0.47f;
	}

	// 根据单位类型设置间距的最大值、最小值和步长
	private void setIntervalLimits() {
		// Unit types outside 0 to 4 keep the field initial values, which are the type 1 limits.
		if (unitType == 0) {
			intervalStep = 0.05f;
			minInterval = 0.04f;
			maxInterval = 2.0f;
		} else if (unitType == 1) {
			minInterval = 0.1f;
			maxInterval = 5.079f;
		} else if (unitType == 2) {
			intervalStep = 1.0f;
			minInterval = 1.0f;
			maxInterval = 50.79f;
		} else if (unitType == 3) {
			intervalStep = 3.6f;
			minInterval = 2.85f;
			maxInterval = 144.0f;
		} else if (unitType == 4) {
			intervalStep = 0.3f;
			minInterval = 0.24f;
			maxInterval = 12.0f;
		}
	}

	// 保留三位小数
	private float roundToThousandth(float value) {
		// Example: 0.12345 * 1000 = 123.45, which rounds to 123; divided by 1000 this gives 0.123,
		// held as the nearest float.
		return (float) ((int) Math.round(value * 1000.0)) / 1000;
	}

	/**
	 * The default button sets resetToDefault before validating. Cancel closes without touching the
	 * view.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();

		if (source == defaultButton) {
			resetToDefault = true;
			validateAndSave();
		} else if (source == okButton) {
			validateAndSave();
		} else if (source == cancelButton) {
			close();
		}
	}

	private void saveSettings() {
		currentInterval = roundToThousandth(currentInterval);
		// Reverses the mapping in buildControls. A non-type-1 value equal to its unit's default,
		// such as 5.67 for type 3, is stored as 0.2. Any other value is converted back from the
		// view's unit. Type 1 values pass through as entered.
		if (unitType != 1) {
			if ((unitType == 0 && currentInterval == 0.08f) || (unitType == 2 && currentInterval == 2.0f)
					|| (unitType == 3 && currentInterval == 5.67f) || (unitType == 4 && currentInterval == 0.47f)) {
				currentInterval = 0.2f;
			} else {
				currentInterval = DlgUtility.fromUnitValue(documentView.getUnitSource(), currentInterval);
			}
		}

		// The checkbox states are read at save time, not as they were when the dialog opened.
		documentView.getController().getCommandManager().applyGridSettings(
			snapToGridCheck.isSelected(), currentInterval,
			showGridCheck.isSelected(), showGuideCheck.isSelected(),
			smartGuideCheck.isSelected(), resetToDefault);
		this.close();
	}

	public void keyPressed(KeyEvent e) {

	}

	private void validateAndSave() {
		double value = intervalSpinner.getValue(true);
		// A NaN reading becomes 0, which is below every minimum, so it is clamped to the minimum
		// rather than saved.
		if (Double.isNaN(value)) {
			value = 0;
		}
		currentInterval = (float) value;
		// An out-of-range value is clamped, written back into the editor with the unit suffix and
		// refocused, but nothing is saved and the dialog stays open. For example, 60 under type 2
		// becomes 50.79 and waits for another OK.
		if (currentInterval > maxInterval) {
			currentInterval = maxInterval;
			intervalSpinner.getEditor().setText(Float.toString(currentInterval) + DlgUtility.getUnitSuffix(unitType));
			intervalSpinner.requestFocus();
		} else if (currentInterval < minInterval) {
			currentInterval = minInterval;
			intervalSpinner.getEditor().setText(Float.toString(currentInterval) + DlgUtility.getUnitSuffix(unitType));
			intervalSpinner.requestFocus();
		} else {
			saveSettings();
		}
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent event) {
		char keyChar = event.getKeyChar();
		String text = intervalSpinner.getEditor().getText();
		int textLength = text.length();

		// Consumes the key unless it is a backspace, whenever the text is already longer than 10
		// characters or the key is not a digit, '.' or newline. For example, 'a' is always
		// dropped, '5' is dropped once the text has 11 characters, and backspace always passes.
		if (!((textLength > 10 || ((keyChar < '0' || keyChar > '9') && keyChar != '.' && keyChar != '\n')) && keyChar != '\b')) {
			return;
		}
		event.consume();
	}

	@Override
	protected void extraAction() {
		// Every handler above dereferences these fields, so none of them can run usefully once the
		// references are cleared here.
		alignLabel = null;
		gridLabel = null;
		intervalLabel = null;
		guideLabel = null;
		gridTitle = null;
		gridSettingsTitle = null;
		guideTitle = null;
		snapToGridCheck = null;
		showGridCheck = null;
		showGuideCheck = null;
		smartGuideCheck = null;
		defaultButton = null;
		okButton = null;
		cancelButton = null;
		intervalSpinner = null;
		documentView = null;
	}
}
