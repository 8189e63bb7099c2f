/*
 * Shows a date and time format picker: each format pattern is rendered against the current date,
 * the user picks a row, and the choice goes back through callback.handleDialogResult with code 14.
 * The constructor runs layoutComponents to build the widgets, then loadParams to read the params
 * vector and choose three pattern tables, then bindListeners. After that, formatNames,
 * savedIndexes and formatIds are all indexed by the locale combo's selected index, which picks
 * which table the list shows. The OK button sends the choice and closes the dialog; the default
 * button sends it with a different flag and keeps the dialog open.
 */
package app.datetime;

import emo.commonkit.DlgUtility;
import emo.commonkit.NumberUtil;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;

import app.core.main.control.MainControl;
import app.format.date.DateFormat;
import app.labels.Resources;
import app.sheet.model.format.PaddedFormatIndexes;

import app.ui.CommonMetrics;
import app.ui.layout.EditorModel;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * 日期和时间对话框
 */
public class DateTimeFormatDialog extends EDialog implements ActionListener,
		ListSelectionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Value of formatType (params entry 0) that starts on slot 0 and picks the date table from the
	 * context's locale id.
	 */
	private final int modeUnset = -1;
	/**
	 * Value of formatType that picks the date table the same way as modeUnset but starts on slot
	 * 1.
	 */
	private final int modeDefault = -2;
	private int dialogWidth;
	private int dialogHeight;
	private int result;
	private EList formatList;
	private DefaultListModel listModel;
	private EComboBox localeCombo;
	private EComboBox calendarCombo;
	private ECheckBox updatableCheck;
	private ECheckBox fullWidthCheck;
	private ETextArea hintArea;
	private EButton defaultButton;
	private Vector params;
	private MainControl callback;
	private AppContext2 mainControl;
	private boolean updatable = true;
	private int reserved;

	/**
	 * Read from params entry 0; the switch in loadParams uses it to choose the tables and the
	 * starting slot.
	 */
	private int formatType;
	/**
	 * Slot whose table is shown in the list; the locale combo's handler compares against it so the
	 * list is refilled only when the slot really changes.
	 */
	private int languageIndex;
	/**
	 * Format id per slot; it is passed to findFormatIndex, picks the HOUR_THRESHOLDS entry, and is
	 * sent back as params entry 0.
	 */
	private int[] formatIds;
	/**
	 * Pattern strings per slot; row i of the list is formatNames[slot][i] formatted, so list
	 * indexes double as pattern indexes.
	 */
	private String[][] formatNames;
	/**
	 * Preselected row per slot, or -1 when the stored pattern was not found, in which case row 0
	 * is selected instead.
	 */
	private int[] savedIndexes;
	/**
	 * Read from params entry 1 and passed to DlgUtility.isLongFormat to choose between the short
	 * and long stored pattern.
	 */
	private long timeValue;

	public DateTimeFormatDialog(Frame owner, boolean modal, Vector params,
			MainControl callback) {
		super(owner, modal);
		this.setTitle("日期和时间");
		this.params = params;
		this.callback = callback;
		this.mainControl = callback.getIMainControl();

		layoutComponents();
		loadParams();
		bindListeners();

		// init receives the computed size; show comes last so every widget and selection is
		// already set when the dialog appears.
		result = init(result, dialogWidth, dialogHeight);
		this.show();
	}

	/**
	 * 布局组件
	 */
	private void layoutComponents() {
		// Width is the list, one button gap, three spacings and two buttons side by side.
		dialogWidth = EditorModel.LIST_WIDTH
				+ CommonMetrics.BUTTON_GAP + 3 * CommonMetrics.SPACING + 2 * CommonMetrics.BUTTON_WIDTH
				+ 0 + 0;

		dialogHeight = EditorModel.LIST_HEIGHT + CommonMetrics.BUTTON_HEIGHT
				+ CommonMetrics.LABEL_HEIGHT + 3 * CommonMetrics.LINE_GAP + CommonMetrics.FIELD_HEIGHT;

		// x is the left edge of the right-hand column, the width of the OK and Cancel pair plus
		// their gap in from the right edge; the combos, checkboxes and hint area all start there.
		int x = dialogWidth - 2 * CommonMetrics.BUTTON_WIDTH - CommonMetrics.BUTTON_GAP - 0
				- 0;

		FontMetrics fm = (EFontMetrics) FontUtility
				.getFontMetrics(UIConstants.FONT);
		// The default button is at least BUTTON_WIDTH wide and grows to fit its label plus one
		// spacing on each side.
		int defaultButtonWidth = Math.max(
				2 * CommonMetrics.SPACING
						+ fm.stringWidth("设为默认值(D)"),
				CommonMetrics.BUTTON_WIDTH);

		defaultButton = new EButton("设为默认值(D)", 'D', this.panel, 0, dialogHeight
				- CommonMetrics.BUTTON_HEIGHT, defaultButtonWidth, this);
		// OK and Cancel take the default button's y, so all three sit on the bottom row.
		ok = new EButton("确定", this.panel, x, defaultButton.getY(),
				this);
		cancel = new EButton("取消", this.panel, dialogWidth
				- CommonMetrics.BUTTON_WIDTH, defaultButton.getY(), this);

		listModel = new DefaultListModel();
		formatList = new EList(listModel, EditorModel.LIST_WIDTH,
				EditorModel.LIST_HEIGHT, true);
		formatList.added(this.panel, CommonMetrics.LINE_GAP, 0, new ELabel(
				"有效格式(A):", 'A'), -1, this);

		updatableCheck = new ECheckBox("可以更新(U)", false, Resources.CHECK_LABELS[0],
				this);
		fullWidthCheck = new ECheckBox("使用全角字符(W)", false,
				Resources.CHECK_LABELS[1], this);

		// The checkboxes stack upward from the OK button: updatable just above it, full width
		// above that.
		updatableCheck.added(this.panel, x, ok.getY() - CommonMetrics.SPACING
				- CommonMetrics.CHECKBOX_HEIGHT);
		fullWidthCheck.added(this.panel, x, updatableCheck.getY()
				- CommonMetrics.LINE_GAP - CommonMetrics.CHECKBOX_HEIGHT);

		localeCombo = new EComboBox(Resources.LOCALE_NAMES,
				EditorModel.COMBO_WIDTH);
		localeCombo.added(this.panel, x, 0, new ELabel(
				"语言(国家/地区)(L):", 'L'), -1, this);

		calendarCombo = new EComboBox(Resources.CALENDAR_NAMES,
				EditorModel.COMBO_WIDTH);
		calendarCombo.added(this.panel, x, 2
				* CommonMetrics.FIELD_HEIGHT + CommonMetrics.SPACING, new ELabel(
				"日历类型(C)", 'C'), -1, this);

		// The hint area's y is derived from the locale combo's y, five times it plus two line
		// gaps.
		hintArea = new ETextArea("", this.panel, x, 5
				* localeCombo.getY() + 2 * CommonMetrics.LINE_GAP,
				EditorModel.COMBO_WIDTH, 2 * CommonMetrics.FIELD_HEIGHT);

	}

	/**
	 * 添加界面事件监听者
	 */
	private void bindListeners()
	{
		defaultButton.addActionListener(this);
		ok.addActionListener(this);
		updatableCheck.addActionListener(this);
		localeCombo.addActionListener(this);
		formatList.addListSelectionListener(this);
		calendarCombo.addActionListener(this);
	}

	/**
	 * 加载各项参数
	 */
	private void loadParams() {
		// Entries 0 to 2 are the format type (Integer), the time value (Long) and the updatable
		// flag (Boolean); a null entry keeps the field's current value. A non-empty vector must
		// hold at least three entries.
		if (this.params != null && this.params.size() > 0) {
			Object o = this.params.get(0);
			if (o != null) {
				this.formatType = (Integer) o;
			}
			o = this.params.get(1);
			if (o != null) {
				this.timeValue = (Long) o;
			}
			o = this.params.get(2);
			if (o != null) {
				this.updatable = (Boolean) o;
			}
			// Each branch fills three slots: slot 0 is a date table (id 1), slot 1 the time table
			// (id 0), slot 2 a table tied to the type (id 7, or 4, 5 or 6). For example formatType
			// 5 gives TYPE5_FORMATS in slot 2, formatIds {1, 0, 5} and a start on slot 2.
			switch (this.formatType) {
			case modeDefault:
				formatNames = new String[3][];
				savedIndexes = new int[3];

				// Locale id 2 or 1 selects a locale-specific date table; any other id uses the
				// general one.
				if (mainControl.getLocaleId() == 2) {
					formatNames[0] = DateFormatTables.LOCALE2_DATE_FORMATS;
				} else if (mainControl.getLocaleId() == 1) {
					formatNames[0] = DateFormatTables.LOCALE1_DATE_FORMATS;
				} else {
					formatNames[0] = DateFormatTables.DATE_FORMATS;
				}
				savedIndexes[0] = findFormatIndex(1, formatNames[0]);
				formatNames[1] = DateFormatTables.TIME_FORMATS;
				savedIndexes[1] = findFormatIndex(0, formatNames[1]);
				formatNames[2] = DateFormatTables.TYPE7_FORMATS;
				savedIndexes[2] = findFormatIndex(7, formatNames[2]);

				formatIds = new int[] { 1, 0, 7 };
				languageIndex = 1;
				break;

			case modeUnset:
				formatNames = new String[3][];
				savedIndexes = new int[3];

				int lcid = mainControl.getLocaleId();
				if (lcid == 1) {
					formatNames[0] = DateFormatTables.LOCALE1_DATE_FORMATS;
				} else if (lcid == 2) {
					formatNames[0] = DateFormatTables.LOCALE2_DATE_FORMATS;
				} else {
					formatNames[0] = DateFormatTables.DATE_FORMATS;
				}
				savedIndexes[0] = findFormatIndex(1, formatNames[0]);
				formatNames[1] = DateFormatTables.TIME_FORMATS;
				savedIndexes[1] = findFormatIndex(0, formatNames[1]);
				formatNames[2] = DateFormatTables.TYPE7_FORMATS;
				savedIndexes[2] = findFormatIndex(7, formatNames[2]);

				formatIds = new int[] { 1, 0, 7 };
				languageIndex = 0;
				break;

			case 0:
				formatNames = new String[3][];
				formatNames[0] = DateFormatTables.DATE_FORMATS;
				formatNames[1] = DateFormatTables.TIME_FORMATS;
				formatNames[2] = DateFormatTables.TYPE7_FORMATS;

				savedIndexes = new int[3];
				savedIndexes[0] = findFormatIndex(1, formatNames[0]);
				savedIndexes[1] = findFormatIndex(0, formatNames[1]);
				savedIndexes[2] = findFormatIndex(7, formatNames[2]);

				formatIds = new int[] { 1, 0, 7 };
				languageIndex = 1;
				break;

			// Types 4 to 7 all start on slot 2, showing the type-specific table.
			case 4:
				formatNames = new String[3][];
				formatNames[0] = DateFormatTables.DATE_FORMATS;
				formatNames[1] = DateFormatTables.TIME_FORMATS;
				formatNames[2] = DateFormatTables.TYPE4_FORMATS;

				savedIndexes = new int[3];
				savedIndexes[0] = findFormatIndex(1, formatNames[0]);
				savedIndexes[1] = findFormatIndex(0, formatNames[1]);
				savedIndexes[2] = findFormatIndex(4, formatNames[2]);

				formatIds = new int[] { 1, 0, 4 };
				languageIndex = 2;
				break;

			case 5:
				formatNames = new String[3][];
				formatNames[0] = DateFormatTables.DATE_FORMATS;
				formatNames[1] = DateFormatTables.TIME_FORMATS;
				formatNames[2] = DateFormatTables.TYPE5_FORMATS;

				savedIndexes = new int[3];
				savedIndexes[0] = findFormatIndex(1, formatNames[0]);
				savedIndexes[1] = findFormatIndex(0, formatNames[1]);
				savedIndexes[2] = findFormatIndex(5, formatNames[2]);

				formatIds = new int[] { 1, 0, 5 };
				languageIndex = 2;
				break;

			case 6:
				formatNames = new String[3][];
				formatNames[0] = DateFormatTables.DATE_FORMATS;
				formatNames[1] = DateFormatTables.TIME_FORMATS;
				formatNames[2] = DateFormatTables.TYPE6_FORMATS;

				savedIndexes = new int[3];
				savedIndexes[0] = findFormatIndex(1, formatNames[0]);
				savedIndexes[1] = findFormatIndex(0, formatNames[1]);
				savedIndexes[2] = findFormatIndex(6, formatNames[2]);

				formatIds = new int[] { 1, 0, 6 };
				languageIndex = 2;
				break;

			case 7:
				formatNames = new String[3][];
				formatNames[0] = DateFormatTables.DATE_FORMATS;
				formatNames[1] = DateFormatTables.TIME_FORMATS;
				formatNames[2] = DateFormatTables.TYPE7_FORMATS;

				savedIndexes = new int[3];
				savedIndexes[0] = findFormatIndex(1, formatNames[0]);
				savedIndexes[1] = findFormatIndex(0, formatNames[1]);
				savedIndexes[2] = findFormatIndex(7, formatNames[2]);

				formatIds = new int[] { 1, 0, 7 };
				languageIndex = 2;
				break;

			// Any unlisted type behaves like type 7 but starts on slot 0.
			default:
				languageIndex = 0;
				formatNames = new String[3][];
				formatNames[0] = DateFormatTables.DATE_FORMATS;
				formatNames[1] = DateFormatTables.TIME_FORMATS;
				formatNames[2] = DateFormatTables.TYPE7_FORMATS;

				savedIndexes = new int[3];
				savedIndexes[0] = findFormatIndex(1, formatNames[0]);
				savedIndexes[1] = findFormatIndex(0, formatNames[1]);
				savedIndexes[2] = findFormatIndex(7, formatNames[2]);

				formatIds = new int[] { 1, 0, 7 };
				break;
			}
		}

		// The list is filled before the combo and list selections are made, so setSelectedIndex
		// has rows to select.
		fillList(listModel, formatNames[languageIndex]);

		// The calendar combo is hidden, so its branch in actionPerformed never runs while it stays
		// invisible.
		calendarCombo.setVisible(false);

		localeCombo.setSelectedIndex(languageIndex);

		formatList
				.setSelectedIndex(savedIndexes[languageIndex] == -1 ? 0
						: savedIndexes[languageIndex]);
		// Rows above 12 are scrolled into view explicitly.
		if (formatList.getSelectedIndex() > 12) {
			formatList.ensureIndexIsVisible(formatList.getSelectedIndex());
		}

		updatableCheck.setSelected(updatable);
		// Full-width is offered only when the field is not updatable; the updatable checkbox
		// handler keeps this rule later on.
		fullWidthCheck.setVisible(!updatable);
	}

	/**
	 * 查找日期时间格式索引
	 */
	private int findFormatIndex(int formatId, String[] formatResults) {
		// The long flag picks the second of the two stored patterns for each id.
		boolean longtime = DlgUtility.isLongFormat(
				timeValue, formatId);
		Object result = null;
		// Format id n reads property key 2n+2 (short) or 2n+3 (long) from group 36; for example id
		// 1 short reads key 4 and id 7 long reads key 17.
		switch (formatId) {
		case 0:
			if (!longtime) {
				result = mainControl.getEnvironment().getProperty(0, 36, 2);
			} else {
				result = mainControl.getEnvironment().getProperty(0, 36, 3);
			}
			break;
		case 1:
			if (!longtime) {
				result = mainControl.getEnvironment().getProperty(0, 36, 4);
			} else {
				result = mainControl.getEnvironment().getProperty(0, 36, 5);
			}
			break;
		case 2:
			if (!longtime) {
				result = mainControl.getEnvironment().getProperty(0, 36, 6);
			} else {
				result = mainControl.getEnvironment().getProperty(0, 36, 7);
			}
			break;
		case 3:
			if (!longtime) {
				result = mainControl.getEnvironment().getProperty(0, 36, 8);
			} else {
				result = mainControl.getEnvironment().getProperty(0, 36, 9);
			}
			break;
		case 4:
			if (!longtime) {
				result = mainControl.getEnvironment().getProperty(0, 36, 10);
			} else {
				result = mainControl.getEnvironment().getProperty(0, 36, 11);
			}
			break;
		case 5:
			if (!longtime) {
				result = mainControl.getEnvironment().getProperty(0, 36, 12);
			} else {
				result = mainControl.getEnvironment().getProperty(0, 36, 13);
			}
			break;
		case 6:
			if (!longtime) {
				result = mainControl.getEnvironment().getProperty(0, 36, 14);
			} else {
				result = mainControl.getEnvironment().getProperty(0, 36, 15);
			}
			break;
		case 7:
			if (!longtime) {
				result = mainControl.getEnvironment().getProperty(0, 36, 16);
			} else {
				result = mainControl.getEnvironment().getProperty(0, 36, 17);
			}
			break;
		default:
			break;
		}

		// Returns the first row whose pattern equals the stored string exactly; an unknown id, a
		// non-string property or no match gives -1.
		if (result != null && result instanceof String) {
			String str = (String) result;
			for (int i = 0; i < formatResults.length; i++) {
				if (str.equals(formatResults[i])) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * 填充显示格式
	 */
	private void fillList(DefaultListModel dlm, String[] formats) {
		// Always clears and fills the listModel field. The current date in the environment's
		// locale becomes a double, and each pattern formats it, so row i shows pattern i applied
		// to today.
		listModel.clear();
		double value = NumberUtil.toDouble(mainControl.getDateService()
				.currentDate(
						mainControl.getEnvironment()
								.getLocale()));
		for (int i = 0; i < formats.length; i++) {
			String str = DateFormat.format(value, formats[i]);
			listModel.add(i, str);
		}
	}

	/**
	 * 列表选项监听
	 */
	public void valueChanged(ListSelectionEvent lse) {
		// Rows that get the zero-padding hint: slot 0 uses PADDED_INDEXES, slot 1
		// LITTLE_ENDIAN_INDEXES, and slot 2 keeps the empty array, so it never gets a hint.
		int[] hasBaseZeroFormat = new int[0];
		if (localeCombo.getSelectedIndex() == 0) {
			hasBaseZeroFormat = PaddedFormatIndexes.PADDED_INDEXES;
		} else if (localeCombo.getSelectedIndex() == 1) {
			hasBaseZeroFormat = PaddedFormatIndexes.LITTLE_ENDIAN_INDEXES;
		} else if (localeCombo.getSelectedIndex() == 2) {

		}

		int index = formatList.getSelectedIndex();
		// The hint is cleared first, so rows that match nothing below leave it empty.
		this.hintArea.setText("");
		// In slot 0, row 20 gets the 24-hour hint and skips the padding check.
		if (localeCombo.getSelectedIndex() == 0
				&& index == 20) {
			this.hintArea.setText("选定格式采用 24 进制计时。");
			return;
		}
		for (int i = 0; i < hasBaseZeroFormat.length; i++) {
			if (index == hasBaseZeroFormat[i]) {
				StringBuilder hint = new StringBuilder();
				// The example text depends on which index array matched.
				if (hasBaseZeroFormat == PaddedFormatIndexes.DAY_FIRST_INDEXES) {
					hint.append("选定格式中带 0，例如:\n");
					hint.append("06/06/2005 08:06:06");
				} else {
					hint.append("选定格式中带 0，例如:\n");
					hint.append("2005/06/06 8:06:06 AM。");
				}
				this.hintArea.setText(hint.toString());
				break;
			}
		}
	}

	/**
	 * 动作监听
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		if (obj == ok)
		{
			int selected = formatList.getSelectedIndex();
			int hourMode;
			// hourMode is 1 when the row is at or past the current format id's threshold; for
			// example a threshold of 10 with row 12 gives 1, and row 9 gives 0.
			if (selected >= DateFormatTables.HOUR_THRESHOLDS[formatIds[localeCombo
					.getSelectedIndex()]]) {
				hourMode = 1;
			} else {
				hourMode = 0;
			}
			// The result is placed at positions 0 to 4: format id, updatable flag, chosen pattern
			// string, full-width flag, hour mode. Vector.add with an index inserts there.
			this.params.add(0, formatIds[localeCombo.getSelectedIndex()]);
			this.params.add(1, updatableCheck.isSelected());
			this.params.add(2, formatNames[localeCombo.getSelectedIndex()][selected]);
			this.params.add(3, fullWidthCheck.isSelected());
			this.params.add(4, hourMode);

			if (callback != null)
				callback.handleDialogResult(this.params, 14,
						0);

			// The dialog closes even when there is no callback.
			this.close();
		}
		else if (obj == defaultButton)
		{
			int hourMode;
			if (formatList.getSelectedIndex() >= DateFormatTables.HOUR_THRESHOLDS[formatIds[localeCombo
					.getSelectedIndex()]]) {
				hourMode = 1;
			} else {
				hourMode = 0;
			}
			// The confirm message depends on the hour mode; only a return of 0 goes on to record
			// the default.
			int i = 0;
			if (hourMode == 0)
				i = MessageBox.confirm(this, "q50911");
			else
				i = MessageBox.confirm(this, "q50397");

			if (i == 0) {

				if (callback != null) {
					// The default result holds three entries (id, pattern, hour mode) and uses
					// flag 1 instead of 0.
					this.params.add(0, formatIds[localeCombo.getSelectedIndex()]);
					this.params.add(1, formatNames[localeCombo.getSelectedIndex()][formatList.getSelectedIndex()]);
					this.params.add(2, hourMode);

					callback.handleDialogResult(this.params, 14,
							1);
				}

				// Saving the row means switching back to this slot later reselects it; the dialog
				// stays open.
				savedIndexes[localeCombo.getSelectedIndex()] = formatList.getSelectedIndex();

				ok.requestFocus();
			}
		}
		else if (obj == updatableCheck)
		{
			// Same rule as loadParams: full-width is visible only when updatable is unchecked.
			fullWidthCheck.setVisible(!updatableCheck.isSelected());
		}
		else if (obj == localeCombo)
		{
			int selected = localeCombo.getSelectedIndex();
			if (languageIndex != selected) {
				languageIndex = selected;
				fillList(listModel, formatNames[selected]);
				// The row is restored from savedIndexes, falling back to row 0 when the stored
				// pattern was not found.
				formatList.setSelectedIndex(savedIndexes[selected] == -1 ? 0
						: savedIndexes[selected]);
				formatList.ensureIndexIsVisible(formatList.getSelectedIndex());
			}
		}
		else if (calendarCombo != null
				&& calendarCombo.isVisible()
				&& obj == calendarCombo)
		{
			// Calendar entry k shows table slot 2 + k, while the selection still comes from the
			// locale slot's saved index.
			int baseIndex = 2 + calendarCombo.getSelectedIndex();
			fillList(listModel, formatNames[baseIndex]);
			int selected = localeCombo.getSelectedIndex();
			formatList
					.setSelectedIndex(savedIndexes[selected] == -1 ? 0
							: savedIndexes[selected]);
			formatList.ensureIndexIsVisible(formatList.getSelectedIndex());
		}
	}

	@Override
	protected void extraAction() {
		// The list selection listener is removed and references to the widgets and controllers are
		// set to null.
		formatList.removeListSelectionListener(this);
		formatList = null;
		localeCombo = null;
		updatableCheck = null;
		fullWidthCheck = null;
		hintArea = null;
		defaultButton = null;
		callback = null;
		mainControl = null;
	}

}
