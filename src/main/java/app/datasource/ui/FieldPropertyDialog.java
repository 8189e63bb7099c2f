/*
 * Edits the properties of the field chosen in AppContext2: data type, text length, null handling,
 * the replacement string and the key flag. The controls enable one another through actionPerformed
 * and updateKeyCheckState. applySettings validates the whole form and writes it to the FieldInfo
 * only when OK is pressed. Type and null choices are written to the FieldInfo as soon as they
 * change, and on OK every value is written again.
 */
package app.datasource.ui;

import app.database.sql.types.DataTypes;
import emo.system.AppContext2;
import app.datasource.model.FieldInfo;
import emo.commonkit.TextMeasurer;
import emo.doors.RangeModel;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import app.ui.CommonMetrics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class FieldPropertyDialog extends EDialog implements ActionListener {
	private static final long serialVersionUID = 1L;
	private AppContext2 context;
	private EComboBox typeCombo;
	private ESpinner lengthSpinner;
	private ECheckBox allowNullCheck;
	private ETextField replaceTextField;
	private ECheckBox keyValueCheck;

	private FieldInfo fieldInfo;

	public FieldPropertyDialog(EDialog dialog, boolean modal,
			AppContext2 context) {
		super(dialog, modal);
		// Reads the field from the context argument, because the context field is not yet assigned
		// at this point.
		this.fieldInfo = context.getFieldInfo(context.getSelectedField());
		setTitle(this.fieldInfo.getName() + "\u5b57\u6bb5\u5c5e\u6027");
		this.context = context;
		initComponents();
	}

	private void initComponents() {
		int x = 0;
		int y = 0;
		this.typeCombo = new EComboBox();
		// DBF export offers only the first four data types
		for (int i = 0; i < DataTypes.TYPE_NAMES.length; i++) {
			if ((this.context.getExportType() == this.context.TYPE_DBF)
					&& (i == 4)) {
				break;
			}
			this.typeCombo.addItem(DataTypes.TYPE_NAMES[i]);
		}
		int typeLabelWidth = TextMeasurer.stringWidth("\u6570\u636e\u7c7b\u578b(T):");

		this.typeCombo.added(this.panel, x, y,new ELabel("\u6570\u636e\u7c7b\u578b(T):", 'T'), typeLabelWidth, this);

		this.typeCombo.setSelectedIndex(this.fieldInfo.getTypeIndex());
		this.typeCombo.addActionListener(this);

		// maxWidth grows to the widest row; check boxes take it as their width and buttons are
		// right-aligned to it.
		int maxWidth = x + this.typeCombo.getWidth() + typeLabelWidth;

		y += CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING;

		x = 0;
		int lengthFieldWidth = UIConstants.DPIAdjust(50);
		int lengthLabelWidth = TextMeasurer.stringWidth("\u6587\u672c\u957f\u5ea6 0~255 (L):");
		this.lengthSpinner = new ESpinner(0, 1, lengthFieldWidth);
		// Length is editable only for type index 0; other types get a fixed default from
		// onTypeChanged.
		this.lengthSpinner.setEnabled(this.fieldInfo.getTypeIndex() == 0);
		this.lengthSpinner.setValue(this.fieldInfo.getLength());
		// Limits the spinner to the range 0 to getMaxTextLength, keeping the field's current
		// length as its value.
		this.lengthSpinner.setLimit(0.0D, this.context.getMaxTextLength(), true,false, this.fieldInfo.getLength());
		this.lengthSpinner.enableCheck();
		this.lengthSpinner.added(this.panel, x, y,
				new ELabel("\u6587\u672c\u957f\u5ea6 0~255 (L):", 'L'), lengthLabelWidth, this);
		maxWidth = Math
				.max(x + this.lengthSpinner.getWidth() + lengthLabelWidth,
						maxWidth);

		y += CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING;

		x = 0;
		this.allowNullCheck = new ECheckBox();
		this.allowNullCheck.setMnemonic('N');
		this.allowNullCheck.setText("\u5141\u8bb8\u4e3a\u7a7a(N)");
		this.allowNullCheck.setSelected(this.fieldInfo.allowsNull());
		this.allowNullCheck.setBounds(x, y, maxWidth,
				CommonMetrics.FIELD_HEIGHT);
		this.panel.add(this.allowNullCheck);
		this.allowNullCheck.addActionListener(this);

		maxWidth = Math.max(x + this.allowNullCheck.getWidth(), maxWidth);

		y += CommonMetrics.HALF_BORDER + CommonMetrics.FIELD_HEIGHT;

		this.replaceTextField = new ETextField();
		// A replacement string is needed only when nulls are not allowed, so the box is disabled
		// otherwise.
		this.replaceTextField.setEnabled(!this.fieldInfo.allowsNull());
		this.replaceTextField.setText(this.fieldInfo.getReplaceString());
		int replaceLabelWidth = TextMeasurer.stringWidth("\u66ff\u6362\u7a7a\u7684\u5b57\u7b26\u4e32(R):");
		this.replaceTextField.added(this.panel, x, y,new ELabel("\u66ff\u6362\u7a7a\u7684\u5b57\u7b26\u4e32(R):", 'R'),replaceLabelWidth, this);

		maxWidth = Math.max(x + this.replaceTextField.getWidth()	+ replaceLabelWidth, maxWidth);

		y += CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING;

		this.keyValueCheck = new ECheckBox();
		this.keyValueCheck.setMnemonic('K');
		this.keyValueCheck.setText("\u8bbe\u4e3a\u5173\u952e\u503c(K)");
		this.keyValueCheck.setSelected(this.fieldInfo.isKeyValue());
		// When key columns are not allowed, the key box is disabled and null can always be
		// toggled. Otherwise a field already marked as key locks both null options.
		if (!this.context.isKeyColumnsAllowed()) {
			this.allowNullCheck.setEnabled(true);
			this.keyValueCheck.setEnabled(false);
		}else{
			this.keyValueCheck.setEnabled(true);
			if(this.fieldInfo.isKeyValue()){
				this.allowNullCheck.setEnabled(false);
				this.replaceTextField.setEnabled(false);
			}
		}
		// Runs after the enable rules above; it can disable the key box but never enables a
		// disabled one.
		updateKeyCheckState();
		this.keyValueCheck.setBounds(x, y, maxWidth,
				CommonMetrics.FIELD_HEIGHT);
		this.panel.add(this.keyValueCheck);
		this.keyValueCheck.addActionListener(this);

		y += CommonMetrics.HALF_BORDER + CommonMetrics.FIELD_HEIGHT;

		this.cancel = new EButton("\u53d6\u6d88");
		this.cancel.setBounds(maxWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE, y,
				CommonMetrics.TOOLBAR_BUTTON_SIZE,
				CommonMetrics.ICON_SIZE_SMALL);
		this.panel.add(this.cancel);
		
		this.ok = new EButton("\u786e\u5b9a");
		// OK sits one button width plus DIALOG_MARGIN to the left of cancel.
		this.ok.setBounds(
				maxWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2
						- CommonMetrics.DIALOG_MARGIN, y,
				CommonMetrics.TOOLBAR_BUTTON_SIZE,
				CommonMetrics.ICON_SIZE_SMALL);
		this.panel.add(this.ok);
		this.ok.addActionListener(this);

		y += CommonMetrics.HALF_BORDER + CommonMetrics.ICON_SIZE_SMALL;

		init(-1, maxWidth, y);
	}

	// The key check box stays enabled only if the selected column may serve as a key
	private void updateKeyCheckState() {
		RangeModel model = this.context.getModel();
		int fieldType = this.context.getSelectedField();
		// The position passed to the context is the field count plus the selected index. With 5
		// fields and field 2 selected, it is 7.
		int oppositePosition = model.getFieldCount() + fieldType;
		if (this.context.isAllowedKey(oppositePosition)) {
			// Setting enabled to true on a box that is already enabled changes nothing, so a box
			// disabled earlier stays disabled.
			if(this.keyValueCheck.isEnabled()){
				this.keyValueCheck.setEnabled(true);
			}
		}else{
			this.keyValueCheck.setEnabled(false);
		}
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		Object evtSource = evt.getSource();
		if (evtSource == this.ok) {
			// The dialog stays open when validation fails, so the user can correct the value shown
			// in the message.
			if (applySettings())
				close();
		} else if (evtSource == this.typeCombo) {
			int typeIndex = this.typeCombo.getSelectedIndex();
			this.lengthSpinner.setEnabled(typeIndex == 0);
			// The new type goes into the FieldInfo now, before OK is pressed.
			this.fieldInfo.setTypeIndex(typeIndex);
			onTypeChanged(typeIndex);
		} else if (evtSource == this.allowNullCheck) {
			boolean allowNull = this.allowNullCheck.isSelected();
			if (allowNull) {
				this.replaceTextField.setEnabled(false);
			} else {
				this.replaceTextField.setEnabled(true);
				this.replaceTextField.requestFocus();
			}
			this.fieldInfo.setAllowNull(allowNull);
		} else if (evtSource == this.keyValueCheck) {
			if (this.keyValueCheck.isSelected()) {
				this.allowNullCheck.setEnabled(false);
				this.replaceTextField.setEnabled(false);
			} else {
				this.allowNullCheck.setEnabled(true);
				// Unticking the key box enables the replacement string only if nulls are still
				// disallowed.
				if (!this.allowNullCheck.isSelected()) {
					this.replaceTextField.setEnabled(true);
				}
			}
		}
	}

	private void onTypeChanged(int typeIndex) {
		// Sets a default length per type: index 3 gives 1, 4 gives 10, 5 gives 8 and 6 gives 19.
		// Indexes 1, 2 and 7 get the maximum text length, and 0 restores the field's stored
		// length. Higher indexes leave the value unchanged.
		if (typeIndex == 0)
			this.lengthSpinner.setValue(this.fieldInfo.getLength());
		else if (typeIndex == 1)
			this.lengthSpinner.setValue(this.context.getMaxTextLength());
		else if (typeIndex == 2)
			this.lengthSpinner.setValue(this.context.getMaxTextLength());
		else if (typeIndex == 3)
			this.lengthSpinner.setValue(1.0D);
		else if (typeIndex == 4)
			this.lengthSpinner.setValue(10.0D);
		else if (typeIndex == 5)
			this.lengthSpinner.setValue(8.0D);
		else if (typeIndex == 6)
			this.lengthSpinner.setValue(19.0D);
		else if (typeIndex == 7)
			this.lengthSpinner.setValue(this.context.getMaxTextLength());
	}

	private boolean applySettings() {
		int typeIndex = this.typeCombo.getSelectedIndex();
		boolean allowNull = this.allowNullCheck.isSelected();
		RangeModel model = this.context.getModel();
		int fieldType = this.context.getSelectedField();
		int oppositePosition = model.getFieldCount() + fieldType;
		// The spinner's double value is truncated to an int.
		int length = (int) this.lengthSpinner.getValue();
		String replaceText = this.replaceTextField.getText();

		// Checks run in order and stop at the first failure. With nulls disallowed, the text must
		// be non-blank and no longer than the length; "abc" with length 2 fails.
		if (!allowNull) {
			if ((replaceText == null) || (replaceText.equals(""))
					|| (isBlank(replaceText))) {
				MessageBox.show("w11630");
				return false;
			}
			if (replaceText.length() > length) {
				MessageBox.show("w11631");
				return false;
			}
			if ((typeIndex != 0) && (typeIndex != 7)) {
				double value;
				try {
					// Numeric types need a parseable replacement. A failed parse becomes NaN, and
					// so does the text "NaN", so both are rejected.
					value = Double.parseDouble(replaceText);
				} catch (Exception e) {
					value = (0.0D / 0.0D);
				}
				if (Double.isNaN(value)) {
					MessageBox.show("w11634");
					return false;
				}
			}
		}
		// Text types 0 and 7 are checked for length and types 1, 2, 4, 5 and 6 for type; type 3
		// skips both checks.
		if ((typeIndex == 0) || (typeIndex == 7)) {
			if (!this.context.isLengthAllowed(oppositePosition, length)) {
				MessageBox.show("w11632");
				return false;
			}
		} else {
			if (((typeIndex == 1) || (typeIndex == 2) || (typeIndex == 4)
					|| (typeIndex == 5) || (typeIndex == 6))
					&& (!this.context.isTypeAllowed(oppositePosition))) {
				MessageBox.show("w11633");
				return false;
			}
		}
		if (this.keyValueCheck.isSelected()) {
			FieldInfo[] fields = this.context.getFields();
			int i = fields.length;
			// Clears the key flag on every field from getFields before setting it on this field.
			while (--i >= 0) {
				fields[i].setKeyValue(false);
			}
			this.fieldInfo.setKeyValue(true);
		}else{
			this.fieldInfo.setKeyValue(false);
		}

		this.fieldInfo.setTypeIndex(typeIndex);
		this.fieldInfo.setLength(length);
		this.fieldInfo.setAllowNull(allowNull);
		this.fieldInfo.setReplaceString(replaceText);

		return true;
	}

	// True only for a non-empty string made of spaces
	private boolean isBlank(String value) {
		// An empty string returns false; the caller has already rejected it.
		if (value.length() < 1)
			return false;
		boolean blank = true;
		int i = value.length();
		while (i-- > 0) {
			// Only the space character counts as blank, so "   " is blank and " a" or a tab is
			// not.
			if (value.charAt(i) != ' ') {
				blank = false;
				break;
			}
		}
		return blank;
	}
}
