/*
 * Edits a drop-cap setting stored in an eight-slot list: whether the third position is disabled,
 * font name, position index, line count, distance, a changed flag, and a row and column for the
 * button UI. The constructor reads the list into fields, builds the controls while adding up
 * yOffset, loads the fields into the controls, and only then adds the listeners. On OK the input
 * is checked, the list is updated or created, and mainControl is notified once. Choosing the first
 * position disables the font, line and distance controls.
 */
package app.writer.dialog.dropcap;

import emo.commonkit.DlgUtility;
import emo.commonkit.UnitConverter;
import emo.commonkit.font.FontFileParseKit;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;

import app.edit.font.FontNames;
import app.widget.align.AlignButton;
import app.widget.align.AlignUi;
import app.control.spinner.SpinnerField;

import app.ui.CommonMetrics;
import ui.grid.GridMetrics;
import app.core.main.control.MainControl;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DropCapDialog extends EDialog implements
		EButtonGroupListener, ChangeListener,
		ActionListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Layout width; yOffset adds up row heights and its final value is passed to init as the
	 * dialog height.
	 */
	private int width = GridMetrics.DIALOG_WIDTH;

	private int yOffset = 0;

	private MainControl mainControl;

	/**
	 * Caller's list, read by index 0 to 7 and written back in place on OK. It may be null, and
	 * then defaults are used.
	 */
	private List values;

	private static int savedState = 0;
	 
	/**
	 * Converted to the current measure unit to give the upper limit for the distance.
	 */
	private final int pageWidth = 1584;
	private int unitType;
	private double maxMargin; 
	
	/**
	 * Step per measure unit, indexed by unitType, so unitType must be 0 to 4.
	 */
	private double stepValues[] = {0.1, 0.1, 1.0, 1.0, 1.0};
	
	private AlignUi buttonUi;
	private AlignButton[] radioButtons;
	private ELabel[] labels = new ELabel[3];
	private EButtonGroup buttonGroup;
	
	private EComboBox fontCombo;
	private ESpinner lineSpinner;
	private SpinnerField distanceSpinner;
	
	private int selectIndex;
	private boolean thirdDisabled;
	private String fontName;
	private int lineCount;
	private float distance;
	
	/**
	 * Position index at opening; index 5 of the result records whether the user changed it.
	 */
	private int initialSelect;
	private int rowIndex;
	private int colIndex;

	/**
	 * Makes sure notifyChanged runs at most once per dialog.
	 */
	private boolean saved;
	
	public DropCapDialog(Frame owner, boolean modal, List values, MainControl mainControl) {
		super(owner, modal);
		this.values = values;
		this.mainControl = mainControl;
		setTitle("首字下沉");
		// loadValues must run first, since buildLayout reads rowIndex and colIndex and applyValues
		// reads all loaded fields. Listeners are added last, so loading values into the controls
		// does not reach selected().
		loadValues();
		buildLayout();
		applyValues();
		addListeners();
		savedState = init(savedState, width, yOffset);
		show();
	}

	@SuppressWarnings("unchecked")
	private void buildLayout() {
	    FontMetrics fm = getFontMetrics(UIConstants.FONT);

	    unitType = mainControl.getIMainControl().getOptions().getMeasureUnit();
	    maxMargin = DlgUtility.convertToUnit(pageWidth, unitType);
	    
	    ETitle borderTitle = new ETitle("位置", width);
	    borderTitle.added(panel, 0, yOffset);
		yOffset += CommonMetrics.ITEM_SPACING;
		
		// rowIndex and colIndex of -1 both fall back to 0.
		if (buttonUi == null) {
			buttonUi = new AlignUi((byte) 10);
			buttonUi.setRowIndex(rowIndex == -1 ? 0 : rowIndex);
			buttonUi.setColIndex(colIndex == -1 ? 0 : colIndex);
		}
		radioButtons = new AlignButton[3];
		radioButtons[0] = new AlignButton('N', false, 0);
		radioButtons[1] = new AlignButton('D', false, 1);
		radioButtons[2] = new AlignButton('M', false, 2);
		int pitchX = GridMetrics.BUTTON_WIDTH + GridMetrics.BUTTON_GAP;
		for (int i = 0; i < 3; i++) {
			radioButtons[i].setUI(buttonUi);
			radioButtons[i].added(panel, 
					GridMetrics.GRID_LEFT + i % 3 * pitchX,
					GridMetrics.GRID_TOP, 
					GridMetrics.BUTTON_WIDTH,
					GridMetrics.BUTTON_HEIGHT, this);
			radioButtons[i].setLabel("位置");
		}
		buttonGroup = new EButtonGroup(radioButtons, this, this);
		
        int width1 = fm.stringWidth("无(N)");
        // Centers each label under its button: left = GRID_LEFT + (BUTTON_WIDTH - textWidth) / 2 +
        // i * pitchX. For example, a 40-wide button and 30-wide text give an offset of 5.
        int left = GridMetrics.GRID_LEFT + 
		(GridMetrics.BUTTON_WIDTH - width1) / 2; 
        labels[0] = new ELabel("无(N)", 'N');
        labels[0].added(panel, left, GridMetrics.GRID_TOP + GridMetrics.BUTTON_HEIGHT);
        
        int width2 = fm.stringWidth("下沉(D)");
        left = GridMetrics.GRID_LEFT + 
		(GridMetrics.BUTTON_WIDTH - width2) / 2 + pitchX; 
        labels[1] = new ELabel("下沉(D)", 'D');
        labels[1].added(panel, left, GridMetrics.GRID_TOP + GridMetrics.BUTTON_HEIGHT);
        
        int width3 = fm.stringWidth("悬挂(M)");
        left = GridMetrics.GRID_LEFT + 
        (GridMetrics.BUTTON_WIDTH - width3) / 2 + 2 * pitchX; 
        labels[2] = new ELabel("悬挂(M)", 'M');
        labels[2].added(panel, left, GridMetrics.GRID_TOP + GridMetrics.BUTTON_HEIGHT);
        
		yOffset += GridMetrics.BUTTON_HEIGHT + CommonMetrics.ITEM_SPACING;
		borderTitle = new ETitle("选项", width);
		borderTitle.added(panel, 0, yOffset);
		
		yOffset += CommonMetrics.ITEM_SPACING;
		fontCombo = new EComboBox(FontNames.getNames(), width - CommonMetrics.LINE_OFFSET);
        fontCombo.added(panel, CommonMetrics.LINE_OFFSET, yOffset, 
        		new ELabel("字体(F):", 'F'), -1, this);
        
        fontCombo.setEditable(true);

        yOffset += CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
		int editorWidth = GridMetrics.SPINNER_WIDTH;
		lineSpinner = new ESpinner(yOffset, 1.0d, editorWidth, 0, "", this);
		// The line count is limited to 1 to 10; validateInput checks the same range again on OK.
		lineSpinner.setLimit(1.0d, 10.0d, false, false, 3.0d);
		lineSpinner.enableCheck();
		lineSpinner.enableBlank();
		lineSpinner.added(panel, 
				CommonMetrics.LINE_OFFSET, yOffset,
				new ELabel("下沉行数(L):", 'L'), 
				width - editorWidth - CommonMetrics.LINE_OFFSET, this);
		
		yOffset += CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
        // Unit 2 shows one decimal and the other units show two.
        int decimals = unitType == 2 ? 1 : 2;
		distanceSpinner = new SpinnerField(0.0d, stepValues[unitType], editorWidth,
				decimals, DlgUtility.getUnitName(unitType), this);
		distanceSpinner.setLimit(0.0d, maxMargin, false, false, 0.0d);
		distanceSpinner.enableCheck();
		distanceSpinner.enableBlank();
		distanceSpinner.setAutoScale(true, false);
		distanceSpinner.added(panel, 
				CommonMetrics.LINE_OFFSET, yOffset, 
				new ELabel("距正文(X):", 'X'), 
				width - editorWidth - CommonMetrics.LINE_OFFSET, this);
		
		yOffset += CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
		ETitle border = new ETitle("", width);
		border.added(panel, 0, yOffset);
		
		yOffset += CommonMetrics.LABEL_GAP + CommonMetrics.MIN_BORDER;
		ok = new EButton("确定", panel, 
				width - 2 * CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.THIN_BORDER - 0, 
				yOffset, this);
		cancel = new EButton("取消", panel, 
				width - CommonMetrics.TOOLBAR_BUTTON_SIZE - 0,
				yOffset, this);
		
		yOffset += CommonMetrics.ICON_SIZE_SMALL;
		setButton(ok, cancel);
	}
	
	private void applyValues() {
		buttonGroup.setSelectIndex(selectIndex);
		radioButtons[2].setEnabled(!thirdDisabled);
		labels[2].setEnabled(!thirdDisabled);
		fontCombo.editor.setText(fontName);
		lineSpinner.setValue(lineCount);
		
		// distance is kept in the converter's base unit and shown in the user's unit;
		// actionPerformed converts back with fromUnit.
		distanceSpinner.setValue(UnitConverter.toUnit(unitType, distance));
		updateEnabled();
	}
	
	private void addListeners() {
		buttonGroup.addEButtonGroupListener(this);
		ok.addActionListener(this);
	}
	
	private void loadValues() {
		if (values != null) {
			thirdDisabled = (Boolean) values.get(0);
			fontName = (String) values.get(1);
			selectIndex = (Integer) values.get(2);
			lineCount = (Integer) values.get(3);
			distance = (Float) values.get(4);
			rowIndex = (Integer) values.get(6);
			colIndex = (Integer) values.get(7);
			initialSelect = selectIndex;
		}
		else {
			selectIndex = 0;
			fontName = "Times New Roman";
			lineCount = 3;
			distance = 0f;
			rowIndex = 0;
			colIndex = 0;
		}
	}

	public void selected(EButtonGroup source, int index) {
		if (source == buttonGroup) {
			selectIndex = index;
			updateEnabled();
		}
	}
	
	private void updateEnabled() {
		// Index 0 turns off every option control.
		fontCombo.setEnabled(selectIndex != 0);
		lineSpinner.setEnabled(selectIndex != 0);
		distanceSpinner.setEnabled(selectIndex != 0);
	}

	public void stateChanged(ChangeEvent e) {
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == ok) {
			// Without a mainControl, OK does nothing and the dialog stays open.
			if (mainControl != null) {
				if (!validateInput()) {
					return;
				}
				String fontName = fontCombo.editor.getText().trim();
				// Builds a fresh list from the loaded fields so the set calls below have all eight
				// slots to write.
				if (values == null)
					values = new ArrayList(Arrays.asList(thirdDisabled, this.fontName, selectIndex,
							lineCount, distance, false, rowIndex, colIndex));
				// A typed font name is kept only if it is an installed font; otherwise the font
				// loaded at opening is written back.
				if (FontFileParseKit.getAllFontName().contains(fontName))
					values.set(1, fontName);
				else
					values.set(1, this.fontName);
				values.set(2, buttonGroup.getSelectIndex());
				values.set(3, (int) lineSpinner.getValue());
				values.set(4, UnitConverter.fromUnit(unitType, (float) distanceSpinner.getValue()));
				values.set(5, initialSelect != buttonGroup.getSelectIndex());
				close();
				// close() runs before the notification.
				if (!saved) {
					mainControl.notifyChanged(values, 72, 0);
					saved = true;
				}
			}
		}
	}
	
	public boolean validateInput() {
		String text = (String) lineSpinner.getEditor().getText().trim();
		// Accepts only the characters '0' to '9', so a sign or a decimal point is rejected. An
		// empty text passes this loop and is left to the range check.
		for (int i = 0; i < text.length(); i++) {
			Character c = text.charAt(i);
			if (c < 48 || c > 57) {
				MessageBox.showError(this, "w10326");
				lineSpinner.getEditor().requestFocus();
				lineSpinner.getEditor().selectAll();
				return false;
			}
		}
		if (lineSpinner.getValue() > 10.0d ||
				lineSpinner.getValue() < 1.0d) {
			MessageBox.showWarning(this, "w10275", " 1  和  10 ");
			lineSpinner.getEditor().requestFocus();
			lineSpinner.getEditor().selectAll();
			return false;
		}
		text = (String) distanceSpinner.getEditor().getText().trim();
		// The distance must lie between 0 and maxMargin, in the unit reported by mainControl.
		if (DlgUtility.isOutOfRange(this,
				(float) maxMargin, 0.0f, 
				distanceSpinner, DlgUtility.getUnit(mainControl.getIMainControl()),
				false)) {
			return false;
		}
		return true;
	}

	@Override
	protected void extraAction() {
		// Removes the group listener added in addListeners and drops the control references. A
		// rebuild would create a new AlignUi because buttonUi is null.
		buttonGroup.removeEButtonGroupListener(this);
		buttonUi = null;
		radioButtons = null;
		buttonGroup = null;
		fontCombo = null;
		lineSpinner = null;
		distanceSpinner = null;
	}

}
