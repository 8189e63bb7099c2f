/*
 * Asks for the column and row counts of a cell split and whether to merge first. It works from a
 * ten-entry list that the constructor stores before buildControls reads it through loadParams. The
 * loaded flags decide the spinner limits and which controls are enabled, and toggling the merge
 * box resets both counts. On OK the counts are checked, the answer is inserted at the front of the
 * same list, the dialog closes and the list goes to MainControl.handleResult with code 63.
 */
package app.table.dialog;

import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.system.MessageBox;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.editor.toolbar.ValidationEvent;
import app.core.model.control.Configurable;
import app.core.main.control.MainControl;
import app.ui.CommonMetrics;
import ui.window.WindowMetrics;

public class SplitCellDialog extends EDialog implements ActionListener,
		Configurable, ChangeListener {
	/**
	 * Bottom of the layout, summed from the three control rows' offsets and gaps; OK and Cancel
	 * sit ICON_SIZE_SMALL above it, and init receives it alongside the dialog width.
	 */
	private final int buttonRowY = 2 * CommonMetrics.ROW_SPACING_D
			+ CommonMetrics.MIN_BORDER
			+ CommonMetrics.HALF_BORDER
			+ CommonMetrics.ROW_SPACING_B
			+ CommonMetrics.LABEL_GAP
			+ CommonMetrics.ICON_SIZE_SMALL;

	/**
	 * Static, so the value init returns is carried across instances and fed back on the next
	 * build.
	 */
	private static int initFlag;
	private ESpinner columnsSpinner;
	private ESpinner rowsSpinner;
	private ECheckBox mergeBeforeCheck;
	private int baseRows;
	private int maxRows;
	private int mergeLimit;
	private int baseColumns;
	private int maxColumns;
	private boolean mergeAllowed;
	private List params;
	private boolean confirmed;
	private MainControl controller;
	private boolean singleRowOnly;
	private boolean forceMerge;
	private int minRows;
	private int cellWidthLimit;

	public SplitCellDialog(Frame parent, boolean isModal, List dataList,
			MainControl mainControl) {
		super(parent, isModal);
		setTitle("拆分单元格");
		params = dataList;
		controller = mainControl;
		buildUi();
	}

	private void buildUi() {
		buildControls();
		ok = new EButton("确定", this.panel,
				WindowMetrics.DIALOG_WIDTH - 2
						* CommonMetrics.TOOLBAR_BUTTON_SIZE
						- CommonMetrics.THIN_BORDER, buttonRowY
						- CommonMetrics.ICON_SIZE_SMALL, this);
		cancel = new EButton("取消", this.panel,
				WindowMetrics.DIALOG_WIDTH
						- CommonMetrics.TOOLBAR_BUTTON_SIZE,
				buttonRowY - CommonMetrics.ICON_SIZE_SMALL,
				this);

		initFlag = init(initFlag, WindowMetrics.DIALOG_WIDTH, buttonRowY);
		ok.addActionListener(this);
	}

	private void buildControls() {
		// 将参数放入相应的变量中。
		loadParams();

		columnsSpinner = new ESpinner(baseColumns, 1,
				WindowMetrics.SPINNER_WIDTH);
		columnsSpinner.setLimit(1.0D, maxColumns, true, false, 1.0D);
		columnsSpinner.enableCheck();
		columnsSpinner.added(this.panel, 0, 0,
				new ELabel("列数(C):", 'c'),
				WindowMetrics.DIALOG_WIDTH - 
				WindowMetrics.SPINNER_WIDTH, this);

		rowsSpinner = new ESpinner(baseRows, 1,
				WindowMetrics.SPINNER_WIDTH);

		rowsSpinner.enableCheck();
		rowsSpinner.added(this.panel, 0,
				CommonMetrics.ROW_SPACING_D
						+ CommonMetrics.MIN_BORDER,
				new ELabel("行数(R):", 'r'), WindowMetrics.DIALOG_WIDTH - WindowMetrics.SPINNER_WIDTH, this);
		// Row upper bound: with singleRowOnly it is 15 when baseRows is 1 and maxRows otherwise;
		// without it, 15 when minRows is 1 and below maxRows (minRows 1, maxRows 4 gives 15), else
		// maxRows.
		if (singleRowOnly)
			rowsSpinner.setLimit(1.0D, baseRows == 1 ? 15.0D : maxRows, true,
					false, 1.0D);
		else if ((minRows < maxRows) && (minRows == 1))
			rowsSpinner.setLimit(1.0D, 15.0D, true, false, 1.0D);
		else
			rowsSpinner.setLimit(1.0D, maxRows, true, false, 1.0D);

		mergeBeforeCheck = new ECheckBox("拆分前合并单元格(M)",
				false, 'M', this, this);

		mergeBeforeCheck.added(this.panel, 0, 
				2 * CommonMetrics.ROW_SPACING_D
						+ CommonMetrics.MIN_BORDER
						+ CommonMetrics.HALF_BORDER);

		// Rows are editable only when merging is allowed or forced. Without merge permission and
		// with more than one base row, the row count is pinned to 1 and the merge box disabled;
		// state 2 is what the code treats as checked.
		rowsSpinner.setEnabled((mergeAllowed) || (forceMerge));

		if (mergeAllowed) {
			mergeBeforeCheck.setState(2);
		} else if (baseRows != 1) {
			rowsSpinner.setValue(1.0D);
			mergeBeforeCheck.setEnabled(false);
		} else {
			mergeBeforeCheck.setEnabled(false);
		}

		columnsSpinner.getEditor().addValidationListener(this);
		rowsSpinner.getEditor().addValidationListener(this);

		columnsSpinner.addChangeListener(this);
		rowsSpinner.addChangeListener(this);

		mergeBeforeCheck.addActionListener(this);
	}

	/**
	 * Reads by position: 0 mergeAllowed, 1 baseRows, 2 baseColumns, 3 maxRows, 4 maxColumns, 5
	 * singleRowOnly, 6 forceMerge, 7 mergeLimit, 8 minRows, 9 cellWidthLimit; with a null list
	 * every field keeps zero or false.
	 */
	public void loadParams() {
		if (params != null) {
			mergeAllowed = ((Boolean) this.params.get(0)).booleanValue();
			baseRows = ((Integer) params.get(1)).intValue();
			baseColumns = ((Integer) params.get(2)).intValue();
			maxRows = ((Integer) params.get(3)).intValue();
			maxColumns = ((Integer) params.get(4)).intValue();
			singleRowOnly = ((Boolean) params.get(5)).booleanValue();
			forceMerge = ((Boolean) params.get(6)).booleanValue();
			mergeLimit = ((Integer) params.get(7)).intValue();
			minRows = ((Integer) params.get(8)).intValue();
			cellWidthLimit = ((Integer) this.params.get(9)).intValue();
		}
	}

	/**
	 * List.add inserts the merge flag, row count and column count at indexes 0 to 2, so the loaded
	 * entries shift up by three rather than being replaced. The row count is 1 whenever the row
	 * spinner is disabled.
	 */
	private void saveParams() {
		int param_value = 1;
		int col = (int) columnsSpinner.getValue();
		int row = (int) rowsSpinner.getValue();

		if (rowsSpinner.isEnabled())
			param_value = (int) rowsSpinner.getValue();

		if ((mergeBeforeCheck.isEnabled()) && (mergeBeforeCheck.getState() != 0))
			params.add(0, Boolean.valueOf(true));
		else {
			params.add(0, Boolean.valueOf(false));
		}

		params.add(1, Integer.valueOf(param_value));
		params.add(2, Integer.valueOf(col));
	}

	/**
	 * OK stays enabled only while both spinner editors hold non-blank text; stateChanged applies
	 * the same rule.
	 */
	public void validateInput(ValidationEvent ve) {
		String row = columnsSpinner.getEditor().getText().trim();
		String col = rowsSpinner.getEditor().getText().trim();
		ok.setEnabled((row.length() > 0) && (col.length() > 0));
	}

	public void stateChanged(ChangeEvent e) {
		String row = columnsSpinner.getEditor().getText().trim();
		String col = rowsSpinner.getEditor().getText().trim();
		ok.setEnabled((row.length() > 0) && (col.length() > 0));
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == ok) {
			// Without merging, the column count times cellWidthLimit may not exceed maxColumns:
			// with cellWidthLimit 2 and maxColumns 10, 5 columns pass (10) and 6 are rejected
			// (12), leaving the dialog open.
			if ((mergeBeforeCheck.getState() != 2) && (!forceMerge)) {
				int col = (int) columnsSpinner.getValue();

				if (col * cellWidthLimit > maxColumns) {
					MessageBox.showMessage(this, "w11117");

					columnsSpinner.getEditor().selectAll();
					columnsSpinner.requestFocus();

					return;
				}

			} else {
				if (confirmed) {
					return;
				}
				boolean isInvalid = false;

				if (!singleRowOnly) {
					int rows = (int) rowsSpinner.getValue();

					// Rows must be a multiple or divisor of the reference, baseRows when it equals
					// minRows and minRows otherwise: with reference 6, rows 3, 6 and 12 pass,
					// while 4 fails since 6 % 4 is 2.
					if (minRows == baseRows) {
						if (((rows > baseRows) && (rows % baseRows != 0))
								|| ((baseRows > rows) && (baseRows % rows != 0)))
							isInvalid = true;
					} else if (((rows > minRows) && (rows % minRows != 0))
							|| ((minRows > rows) && (minRows % rows != 0))) {
						isInvalid = true;
					}

					if (isInvalid) {
						MessageBox.showFormattedMessage(this, "w10281",
								String.valueOf(minRows == baseRows ? baseRows
										: minRows), "");
						rowsSpinner.getEditor().selectAll();
						rowsSpinner.requestFocus();

						return;
					}
				}

			}

			this.saveParams();

			confirmed = true;

			close();

			this.controller.handleResult(params, 63, 0);
		} else if (source == mergeBeforeCheck) {
			// Unchecking sets 1 row and 2 columns, checking restores the loaded counts; rows stay
			// editable only when checked or when merge is allowed with at most one base row.
			int state = mergeBeforeCheck.getState();

			rowsSpinner.setValue(state == 0 ? 1 : baseRows);
			columnsSpinner.setValue(state == 0 ? 2 : baseColumns);

			rowsSpinner.setEnabled((state == 2)
					|| ((mergeAllowed) && (baseRows <= 1)));
		}
	}

	/**
	 * Detaches the OK listener and drops the control references.
	 */
	@Override
	protected void extraAction() {
		ok.removeActionListener(this);
		ok = (cancel = null);
		rowsSpinner = null;
		columnsSpinner = null;
		mergeBeforeCheck = null;
	}
}
