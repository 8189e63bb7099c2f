/*
 * Options page for viewing the built-in lists and for creating, editing, deleting and importing
 * custom lists, which it keeps in the main control's option store. loadSettings rebuilds each
 * saved custom list into one ", "-joined string in items. fillListModel shows a placeholder entry,
 * then the built-ins, then those strings, and saveSettings writes items back after every change.
 * The model and items stay in step: a model index above builtinCount maps to items index minus
 * builtinCount minus 1. Buttons route through actionPerformed to commitEntry, deleteSelected or
 * importFromRange, while selection changes and mouse presses refresh the editor through
 * showSelectedItem.
 */
package emo.system.calcoptions;

import emo.commonkit.CellRangeUtil;
import emo.commonkit.ColorUtil;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.doors.CellRange;
import emo.doors.settings.DocumentSettings;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.ERange;
import emo.ebeans.ETextArea;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;
import emo.system.options.OptionsConstants;
import emo.system.options.RangeOptionDialog;
import emo.system.options.OptionDialog;
import emo.system.options.OptionPage;

import core.cell.CellAttribute;
import core.macro.recorder.settings.SettingsLogger;
import app.core.model.AuthorInfo;
import app.core.model.Workbook2;
import core.sheet.data.text.PageInfo;

import app.ui.CommonMetrics;
import ui.layout.DialogSizes;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for the buttons, list selection and mouse presses; clearReference
 * detaches them.
 */
public class CustomListPanel extends EPanel implements OptionPage,
		ActionListener, ListSelectionListener, MouseListener {

	private AppContext2 appContext;

	private OptionDialog dialog;

	/**
	 * Caps the rows read from one block in importRange at 254.
	 */
	private static final int maxRowSpan = 254;

	/**
	 * Caps the columns read from one block in importRange at 256.
	 */
	private static final int maxColSpan = 256;

	/**
	 * Row in the option store holding the total list count; custom list rows come after it,
	 * following builtinCount rows. It is static, so all instances share it.
	 */
	private static int sheetRow;

	private EButton addButton;

	private EButton deleteButton;

	private EList listView;

	private ETextArea itemEditor;

	private EButton importButton;

	private DefaultListModel listModel;

	protected ERange rangeInput;

	/**
	 * Holds custom lists only, each as its entries joined by ", ", in the same order as the model
	 * entries after the built-ins.
	 */
	private Vector items;

	/**
	 * Static so that the static collectCellText can set it when a cell can't be taken as text.
	 */
	private static boolean hasInvalidCell = false;

	/**
	 * Limits the invalid-cell message to one showing per import; importFromRange resets it at the
	 * start and at the end.
	 */
	private static boolean errorReported = false;

	private String currentText = "";

	/**
	 * Cleared by deleteSelected while it removes a model entry, so valueChanged ignores the
	 * selection change that removal fires.
	 */
	private boolean listenerEnabled = true;

	/**
	 * Number of built-in lists; model entries 1 to builtinCount are built-ins and entry 0 is the
	 * placeholder.
	 */
	private int builtinCount;

	private Workbook2 sheetModel;

	private int sheetId;

	public CustomListPanel(AppContext2 appContext, EDialog dialog) {
		this.appContext = appContext;
		this.dialog = (OptionDialog) dialog;
		this.sheetModel = appContext.getMainControl().getActiveDocument().getWorkbook();
		// Must run before initComponents, because fillListModel reads the builtinCount and items
		// it sets.
		loadSettings();
		initComponents();
		refreshState();
		setSize(getSize());
	}

	public void initComponents() {
		int rowY = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER;
		rowY += dialog.addLabel("自定义列表", this, rowY,
				CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER);

		buildControls(rowY);
	}

	private void buildControls(int rowY) {
		// With a null layout, every control below is placed at explicit coordinates.
		setLayout(null);

		listModel = new DefaultListModel();
		fillListModel();

		int buttonX = DialogSizes.MARGIN * 2;
		int buttonW = DialogSizes.BUTTON_WIDTH;
		// The list and the editor each get a third of the page width left after three margins and
		// two line offsets.
		int colW = (DialogSizes.PAGE_WIDTH - 3 * DialogSizes.MARGIN - 2
				* CommonMetrics.LINE_OFFSET) / 3;

		EFontMetrics metrics = (EFontMetrics) FontUtility
				.getMetrics(UIConstants.FONT);
		// Tall enough for 12 lines of the UI font, each with a border gap, minus two borders.
		int listH = 12 * (metrics.getHeight() + CommonMetrics.MIN_BORDER)
				- 2 * CommonMetrics.MIN_BORDER;

		listView = new EList(listModel, colW, listH, true);
		listView.added(this, buttonX, rowY, new ELabel("自定义列表(C):",
				'C'), -1, dialog);
		dialog.getListHeight(listView, this, buttonX, rowY, colW, listH);

		itemEditor = new ETextArea("", colW, listH, true);
		itemEditor.setMultiLine(true);
		itemEditor.setLineWrap(true);
		itemEditor.added(this, buttonX + colW + CommonMetrics.LINE_OFFSET,
				rowY, new ELabel("列表项(L):", 'L'), -1, dialog);
		dialog.getTextAreaHeight(itemEditor, this, buttonX + colW
				+ CommonMetrics.LINE_OFFSET, rowY, colW, listH);

		rowY += CommonMetrics.ITEM_SPACING * 2;

		int actionX = buttonX + colW * 2 + CommonMetrics.LINE_OFFSET
				+ DialogSizes.MARGIN;
		addButton = new EButton("添加(A)", 'A', this, actionX, rowY, buttonW,
				dialog);
		deleteButton = new EButton("删除(D)", 'D', this, actionX, rowY
				+ CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.THIN_BORDER,
				buttonW, dialog);
		deleteButton.setEnabled(false);

		rowY += listH;
		ELabel hintLabel = new ELabel("按 Enter 分隔列表条目。");
		hintLabel.added(this, buttonX, rowY);

		rowY += CommonMetrics.ITEM_SPACING;
		// The import field starts out holding the active sheet's current selection, written in the
		// document's reference style.
		Vector activeRange = (Vector) sheetModel.getActiveSheet()
				.getSelectedRanges().clone();
		String displayRange = CellRangeUtil.toRangeString(
				activeRange, appContext.getDocumentSettings().getReferenceStyle());
		rangeInput = new ERange(displayRange, colW, 65);
		rangeInput.added(this, buttonX, rowY, new ELabel(
				"从单元格导入列表(I):", 'I'), colW - CommonMetrics.LINE_OFFSET,
				dialog);

		importButton = new EButton("导入(P)", 'P', this, buttonX + colW * 2
				+ CommonMetrics.HALF_BORDER, rowY, buttonW, dialog);

		rowY += CommonMetrics.ITEM_SPACING + CommonMetrics.LINE_OFFSET;

		addButton.addActionListener(this);
		deleteButton.addActionListener(this);
		importButton.addActionListener(this);
		listView.addListSelectionListener(this);
		listView.addMouseListener(this);
		// Selecting the placeholder after the listeners are attached runs showSelectedItem, so the
		// page opens ready for a new list.
		listView.setSelectedIndex(0);
	}

	public void loadSettings() {
		appContext.getDocumentSettings();
		sheetId = DocumentSettings.getSheetId();
		sheetRow = appContext.getDocumentSettings().getCustomListRow();

		builtinCount = OptionsConstants.BUILTIN_LISTS.length;
		hasInvalidCell = false;
		errorReported = false;
		items = new Vector();

		int savedCount = 0;
		// Column 1 of sheetRow holds the total count including built-ins; if it is missing,
		// savedCount stays 0 and no custom lists load.
		Object countObj = appContext.getMainControl().getOption(sheetId, sheetRow, 1);
		if (countObj != null) {
			savedCount = ((Integer) countObj).intValue();
		}

		// Custom list k (counted from 0) sits at row sheetRow + builtinCount + 1 + k, matching
		// saveSettings; e.g. with builtinCount 4 and sheetRow 10, the first custom list is at row
		// 15.
		if (savedCount > builtinCount) {
			StringBuffer buffer = new StringBuffer();
			for (int index = builtinCount; index < savedCount; index++) {
				int itemCount = ((Integer) appContext.getMainControl()
						.getOption(sheetId, index + 1 + sheetRow, 1))
						.intValue();

				buffer.delete(0, buffer.length());
				// Columns 2 to itemCount+1 hold the entries; all but the last get a ", " suffix to
				// match the joinItems format, and an itemCount of 0 yields an empty string.
				for (int subIndex = 0; subIndex < itemCount - 1; subIndex++) {
					buffer.append((String) appContext.getMainControl().getOption(sheetId,
							index + 1 + sheetRow, subIndex + 2));
					buffer.append(", ");
				}
				if (itemCount > 0) {
					buffer.append((String) appContext.getMainControl().getOption(sheetId,
							index + 1 + sheetRow, itemCount + 1));
				}
				items.add(buffer.toString());
			}
		}
	}

	/**
	 * The index arithmetic in commitEntry and deleteSelected relies on this order: placeholder,
	 * then built-ins, then custom lists.
	 */
	private void fillListModel() {
		listModel.addElement("新列表");
		for (int index = 0; index < builtinCount; index++) {
			listModel.addElement(normalizeItem(OptionsConstants.BUILTIN_LISTS[index]));
		}

		int size = items.size();
		if (size > 0) {
			for (int index = 0; index < size; index++) {
				listModel.addElement(normalizeItem((String) items.elementAt(index)));
			}
		}
	}

	public void refreshState() {
	}

	@Override
	public Dimension getSize() {
		return new Dimension(DialogSizes.PAGE_WIDTH, DialogSizes.PAGE_HEIGHT);
	}

	// Column 1 of sheetRow holds the total list count; each custom list goes
	// into its own row after the built-in ones: its item count, then the items.
	public void saveSettings() {
		int size = items.size();
		appContext.getMainControl().setOption(sheetId, sheetRow, 1,
				ColorUtil.toInteger(builtinCount + size));
		for (int index = 0; index < size; index++) {
			// splitItems turns "a, b, c" back into a, b and c, so each entry gets its own column.
			Vector values = splitItems((String) items.elementAt(index));
			int count = values.size();
			appContext.getMainControl().setOption(sheetId,
					index + 1 + sheetRow + builtinCount, 1,
					ColorUtil.toInteger(count));
			for (int valueIndex = 0; valueIndex < count; valueIndex++) {
				appContext.getMainControl().setOption(sheetId,
						index + 1 + sheetRow + builtinCount, valueIndex + 2,
						values.elementAt(valueIndex).toString());
			}
		}
	}

	/**
	 * Needs at least one value; its only caller passes two or more.
	 */
	private String joinItems(Vector values) {
		StringBuffer buffer = new StringBuffer();
		int count = values.size();
		int lastIndex = count - 1;
		for (int index = 0; index < lastIndex; index++) {
			buffer.append(values.elementAt(index));
			buffer.append(", ");
		}
		buffer.append(values.elementAt(lastIndex));
		return buffer.toString();
	}

	/**
	 * Splits on commas and trims each piece, so "a, b,c" gives a, b and c; StringTokenizer drops
	 * the empty pieces between adjacent commas.
	 */
	private Vector splitItems(String text) {
		StringTokenizer tokenizer = new StringTokenizer(text, ",");
		Vector values = new Vector();
		while (tokenizer.hasMoreTokens()) {
			values.add(tokenizer.nextToken().trim());
		}
		return values;
	}

	public boolean canApply() {
		return true;
	}

	public void mouseClicked(MouseEvent e) {
	}

	/**
	 * A press shows the entry again even when the selection doesn't change, which valueChanged
	 * alone would not do.
	 */
	public void mousePressed(MouseEvent e) {
		showSelectedItem();
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void valueChanged(ListSelectionEvent e) {
		// Skips intermediate adjusting events and the change fired while deleteSelected removes an
		// entry.
		if (!e.getValueIsAdjusting() && listenerEnabled) {
			showSelectedItem();
		}
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == addButton) {
			commitEntry(true);
		} else if (source == deleteButton) {
			deleteSelected();
		} else if (source == importButton) {
			importFromRange();
		}
	}

	private String normalizeItem(String value) {
		return value;
	}

	/**
	 * Fills the editor with the selected list, one entry per line, and allows editing only for the
	 * placeholder and custom lists; built-ins are recognised by exact match with BUILTIN_LISTS.
	 */
	private void showSelectedItem() {
		int selectedIndex = listView.getSelectedIndex();
		if (selectedIndex < 0) {
			return;
		}

		String selected = (String) listModel.getElementAt(selectedIndex);
		if (selected.equals("新列表")) {
			addButton.setEnabled(true);
			deleteButton.setEnabled(false);
			itemEditor.setEnabled(true);
			itemEditor.setText("");
			itemEditor.requestFocus();
			return;
		}

		// For example, "Mon, Tue" becomes "Mon\nTue\n" in the editor.
		StringTokenizer tokenizer = new StringTokenizer(selected, ",");
		String text = "";
		while (tokenizer.hasMoreTokens()) {
			text = text.concat(tokenizer.nextToken().trim()).concat("\n");
		}

		itemEditor.setText(text);
		itemEditor.setCaretPosition(0);

		boolean isBuiltin = false;
		for (int index = 0; index < builtinCount; index++) {
			if (selected.equals(OptionsConstants.BUILTIN_LISTS[index])) {
				addButton.setEnabled(false);
				deleteButton.setEnabled(false);
				itemEditor.setEnabled(false);
				isBuiltin = true;
				break;
			}
		}

		if (!isBuiltin) {
			addButton.setEnabled(true);
			deleteButton.setEnabled(true);
			itemEditor.setEnabled(true);
		}
		listView.requestFocus();
	}

	/**
	 * When a custom list is selected, the edited text replaces it by removing the old list first.
	 * A true focusNext, as the Add button passes, also moves the selection afterwards.
	 */
	protected void commitEntry(boolean focusNext) {
		currentText = itemEditor.getText().trim();
		if (currentText.length() == 0) {
			if (focusNext) {
				listView.setSelectedIndex(0);
				listView.ensureIndexIsVisible(0);
				itemEditor.requestFocus();
			}
			return;
		}

		String text = normalizeList(currentText);
		int selectedIndex = listView.getSelectedIndex();

		if (selectedIndex != 0) {
			// Built-ins can't be replaced, and without focusNext an unchanged custom list is left
			// as it is.
			if (selectedIndex <= builtinCount
					|| !focusNext && text.equals(listView.getSelectedValue().toString())) {
				return;
			}

			// Maps the model index to items: with builtinCount 4, model entry 5 is items element
			// 0.
			items.removeElementAt(selectedIndex - builtinCount - 1);
			listModel.removeElementAt(selectedIndex);
			saveSettings();

			if (appContext.isRecording()) {
				SettingsLogger.recordRemove(selectedIndex);
			}
		}

		// A case-insensitive match against any model entry, including the placeholder and the
		// built-ins, drops the new list.
		int size = listModel.size();
		for (int index = 0; index < size; index++) {
			if (((String) listModel.elementAt(index)).equalsIgnoreCase(text)) {
				if (focusNext) {
					listView.setSelectedIndex(0);
					listView.ensureIndexIsVisible(0);
					itemEditor.setText("");
					itemEditor.requestFocus();
				}
				return;
			}
		}

		items.add(text);
		listModel.addElement(text);
		saveSettings();

		if (appContext.isRecording()) {
			SettingsLogger.recordAdd(splitItems(text));
		}

		if (focusNext) {
			((OptionDialog) dialog).cancel.setText("关闭");
			// The new list is last in the model, at index builtinCount + items.size().
			selectedIndex = items.size() + builtinCount;
			listView.setSelectedIndex(selectedIndex);
			listView.ensureIndexIsVisible(selectedIndex);
		}
	}

	/**
	 * Turns line breaks, ASCII commas and full-width commas into one ", " separator and trims each
	 * piece; e.g. "a\nb，c" gives "a, b, c", and empty pieces from consecutive separators are
	 * skipped.
	 */
	private String normalizeList(String text) {
		char[] chars = text.toCharArray();
		int length = chars.length;
		StringBuffer buffer = new StringBuffer();

		int start = 0;
		boolean chinseComma = ",".equals(",");
		String separator = chinseComma ? ", " : ",";
		for (int index = 0; index < length; index++) {
			if (chars[index] == '\n' || chars[index] == '\r'
					|| chars[index] == ',' || chars[index] == '\uff0c') {
				if (index - start > 0) {
					if (start != 0) {
						buffer.append(separator);
					}
					buffer.append(String.valueOf(chars, start, index - start)
							.trim());
				}
				start = index + 1;
			}
		}

		// Text after the last separator is the final piece.
		if (length - start > 0) {
			if (start != 0) {
				buffer.append(separator);
			}
			buffer.append(String.valueOf(chars, start, length - start).trim());
		}

		return buffer.toString();
	}

	private void deleteSelected() {
		int selectedIndex = listView.getSelectedIndex();
		// Deletes only when the message box returns 0.
		if (MessageBox.showMessage(dialog, "w20144") == 0) {
			items.removeElementAt(selectedIndex - builtinCount - 1);
			// The listener is off during removal so the shifting selection doesn't refresh the
			// editor; the selection is then set back to the placeholder explicitly.
			listenerEnabled = false;
			listModel.removeElementAt(selectedIndex);
			listenerEnabled = true;
			deleteButton.setEnabled(false);
			listView.setSelectedIndex(0);
			listView.ensureIndexIsVisible(0);

			saveSettings();

			if (appContext.isRecording()) {
				SettingsLogger.recordRemove(selectedIndex);
			}

			((OptionDialog) dialog).cancel.setText("关闭");
			itemEditor.setText("");
			itemEditor.requestFocus();
		}
	}

	private void importFromRange() {
		String rangeText = rangeInput.getText().trim();
		if (rangeText.length() < 1) {
			rangeInput.editor.requestFocus();
			return;
		}

		CellRange[] blocks = CellRangeUtil.parseRanges(sheetModel,
				rangeText, appContext.getDocumentSettings().getReferenceStyle());

		if (blocks == null) {
			MessageBox.showMessage(dialog, "w10592");
			return;
		}

		// Mode 1 makes each column a list and mode 0 each row; 1 stays the default when no block
		// needs the question.
		int mode = 1;

		// A block spanning several rows and columns asks whether to read it by rows or by columns
		int blockCount = blocks.length;
		for (int index = 0; index < blockCount; index++) {
			int startCol = blocks[index].getStartColumn();
			int startRow = blocks[index].getStartRow();
			int width = blocks[index].getColumnCount();
			int height = blocks[index].getRowCount();
			// Asked at most once, for the first block with more than one row and more than one
			// column; a result of -1 cancels the import.
			if (startRow > -1 && height > 1 && startCol > -1 && width > 1) {
				RangeOptionDialog optionDialog = new RangeOptionDialog(dialog,
						true);
				mode = optionDialog.showDialog();
				if (mode == -1) {
					return;
				}
				break;
			}
		}

		errorReported = false;
		int initialSize = listModel.size();

		for (int index = 0; index < blockCount; index++) {
			int startCol = blocks[index].getStartColumn();
			int startRow = blocks[index].getStartRow();
			int endCol = blocks[index].getEndColumn();
			int endRow = blocks[index].getEndRow();
			importRange(startRow, endRow, startCol, endCol, mode);
		}

		hasInvalidCell = false;
		errorReported = false;

		// Only when something was added is the last new list selected and enabled for deletion.
		if (listModel.size() > initialSize) {
			int selectedIndex = items.size() + builtinCount;
			listView.requestFocus();
			listView.setSelectedIndex(selectedIndex);
			listView.ensureIndexIsVisible(selectedIndex);
			deleteButton.setEnabled(true);
			((OptionDialog) dialog).cancel.setText("关闭");

			if (appContext.isRecording()) {
				// Records whether rows were chosen (mode 0), together with the range text.
				SettingsLogger.recordImport(mode == 0, rangeText);
			}
		}
	}

	private void importRange(int startRow, int endRow, int startCol, int endCol,
			int mode) {
		// Clamps the block, e.g. rows 0 to 999 become rows 0 to 253.
		int toRow = Math.min(endRow, startRow + maxRowSpan - 1);
		int toCol = Math.min(endCol, startCol + maxColSpan - 1);
		hasInvalidCell = false;

		AuthorInfo sheet = sheetModel.getActiveSheet();
		new Vector();

		Object cell = null;

		// A single row or a single column yields one list whatever the mode; otherwise each column
		// (mode 1) or each row (mode 0) yields one.
		if (startRow == toRow) {
			Vector values = new Vector();
			for (int col = startCol; col <= toCol; col++) {
				cell = sheet.getCellValue(startRow, col);
				if (cell != null) {
					values = collectCellText(cell, sheet.getCellAttribute(startRow, col), values);
				}
			}

			addCombinedItem(values);
			saveSettings();
		} else {
			if (startCol == toCol) {
				Vector values = new Vector();
				for (int row = startRow; row <= toRow; row++) {
					cell = sheet.getCellValue(row, startCol);
					if (cell != null) {
						values = collectCellText(cell, sheet.getCellAttribute(row, startCol),
								values);
					}
				}
				addCombinedItem(values);
			} else if (mode == 1) {
				for (int col = startCol; col <= toCol; col++) {
					Vector values = new Vector();
					for (int row = startRow; row <= toRow; row++) {
						cell = sheet.getCellValue(row, col);
						if (cell != null) {
							values = collectCellText(cell, sheet.getCellAttribute(row, col),
									values);
						}
					}
					addCombinedItem(values);
				}
			} else if (mode == 0) {
				for (int row = startRow; row <= toRow; row++) {
					Vector values = new Vector();
					for (int col = startCol; col <= toCol; col++) {
						cell = sheet.getCellValue(row, col);
						if (cell != null) {
							values = collectCellText(cell, sheet.getCellAttribute(row, col),
									values);
						}
					}
					addCombinedItem(values);
				}
			}
			saveSettings();
		}

		// Shows the invalid-cell message once per import, unless addCombinedItem has already shown
		// it.
		if (hasInvalidCell && !errorReported) {
			errorReported = true;
			MessageBox.showMessage(dialog, "w10592");
		}
	}

	/**
	 * Appends to the given Vector and returns it. PageInfo text and strings are taken as they are,
	 * and numbers only when the attribute has hasValue set and dataType 9; other numbers and any
	 * other value set hasInvalidCell instead.
	 */
	private static Vector collectCellText(Object cell, CellAttribute attribute, Vector values) {
		if (cell instanceof PageInfo) {
			values.add(((PageInfo) cell).getText());
		} else if (cell instanceof Number) {
			if (attribute != null && attribute.hasValue
					&& attribute.dataType == 9) {
				values.add(cell.toString());
			} else {
				hasInvalidCell = true;
			}
		} else if (cell instanceof String) {
			values.add((String) cell);
		} else {
			hasInvalidCell = true;
		}
		return values;
	}

	/**
	 * A list needs at least two entries, so shorter rows or columns add nothing. Duplicates are
	 * checked case-insensitively against custom lists only, not against the built-ins.
	 */
	private void addCombinedItem(Vector values) {
		if (values.size() < 2) {
			return;
		}

		String combined = joinItems(values);
		int size = items.size();
		for (int index = 0; index < size; index++) {
			if (((String) items.elementAt(index)).equalsIgnoreCase(combined)) {
				return;
			}
		}

		items.add(combined);
		listModel.addElement(combined);
		if (hasInvalidCell && !errorReported) {
			errorReported = true;
			MessageBox.showMessage(dialog, "w10592");
		}
	}

	@Override
	public void clearReference() {
		super.clearReference();
		if (addButton != null) {
			addButton.removeActionListener(this);
		}
		if (deleteButton != null) {
			deleteButton.removeActionListener(this);
		}
		if (importButton != null) {
			importButton.removeActionListener(this);
		}
		if (deleteButton != null) {
			listView.removeListSelectionListener(this);
			listView.removeMouseListener(this);
		}
		if (itemEditor != null) {
			itemEditor.clearReference();
		}

		itemEditor = null;
		addButton = null;
		deleteButton = null;
		listView = null;
		listModel = null;
		rangeInput = null;
		importButton = null;
		items = null;
		appContext = null;
		dialog = null;
	}
}
