/*
 * Adds the new-workbook defaults to the interface options page: western and Chinese default fonts,
 * default font size and sheet count. loadSettings reads the stored values, offsetY builds the
 * widgets, and refreshState puts the values into them and reads the font names back. canApply
 * validates the sheet count, and saveSettings writes each changed value and logs it while
 * recording. When a font or the size changed, it also shows a message naming what changed and
 * refreshes the host.
 */
package emo.system.calcoptions;

import emo.commonkit.DlgUtility;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.doors.settings.DocumentSettings;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ESpinner;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;
import emo.system.dialogs.FontSizeTable;
import emo.system.options.InterfaceOptionsPanel;

import app.ui.CommonMetrics;
import ui.layout.DialogSizes;

import core.macro.recorder.settings.SettingsLogger;

import java.awt.FontMetrics;

public class WorkbookDefaultsPanel extends InterfaceOptionsPanel{
	private EComboBox chineseFontBox;
	private EComboBox westernFontBox;
	
	private ESpinner sheetCountSpinner;
	private EComboBox sizeBox;
	
	private String chineseFontName;
	private String westernFontName;
	private int defaultSize;
	private int sheetCount;

	public WorkbookDefaultsPanel(AppContext2 workbook, EDialog dialog2) {
		super(workbook, dialog2);
	}

	@Override
	public void loadSettings() {
		super.loadSettings();
		DocumentSettings settings = host.getDocumentSettings();
		westernFontName = settings.getWesternFont();
		// Stored size is divided by the size unit so it matches the point entries in the size
		// combo; for example, 240 with a unit of 20 gives 12.
		defaultSize = settings.getDefaultFontSize()
				/ settings.getFontSizeUnit();
		chineseFontName = settings.getChineseFont();
		sheetCount = settings.getSheetCount();
	}

	/**
	 * Reads the font names back after selecting them, so a stored font missing from the list is
	 * replaced by whatever the combo shows. saveSettings then compares against what was displayed.
	 */
	@Override
	public void refreshState() {
		super.refreshState();
		westernFontBox.setSelectedItem(westernFontName);
		westernFontName = westernFontBox.getSelectedItem().toString();
		sizeBox.setSelectedItem(String.valueOf(defaultSize));
		chineseFontBox.setSelectedItem(chineseFontName);
		chineseFontName = chineseFontBox.getSelectedItem().toString();
		sheetCountSpinner.setValue(sheetCount);
	}

	/**
	 * Lays out the four rows from y and returns the y below them; all share one label width so the
	 * controls line up.
	 */
	@Override
	public int offsetY(int y) {
		int left = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER;
		int w;
		int labelX = left + DialogSizes.INDENT;
		FontMetrics fm = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
		// Label width is the widest of the four captions, shifted by the indented label x.
		w = Math.max(
				fm.stringWidth("字号(Z):"),
				Math.max(fm.stringWidth("包含的工作表数(S)"),
						Math.max(fm.stringWidth("用户标准西文字体(A):"),
								fm.stringWidth("用户标准中文字体(N):")))) + labelX
				- CommonMetrics.MIN_BORDER;

		y += dialog.addLabel("新建工作簿时", this, left, y);

		String[] fontNames = core.graphics.fonts.FontCatalog.getFontNames();

		westernFontBox = new EComboBox(fontNames, DialogSizes.FONT_COMBO_WIDTH
				- DialogSizes.INDENT * 2);
		westernFontBox.setMaximumRowCount(6);
		westernFontBox.added(this, labelX, y, new ELabel("用户标准西文字体(A):", 'a'),
				w, dialog);

		y += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER * 2;

		chineseFontBox = new EComboBox(fontNames, DialogSizes.FONT_COMBO_WIDTH
				- DialogSizes.INDENT * 2);
		chineseFontBox.setMaximumRowCount(6);
		chineseFontBox.added(this, labelX, y, new ELabel("用户标准中文字体(N):", 'N'),
				w, dialog);

		y += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER * 2;

		sizeBox = new EComboBox(FontSizeTable.SIZE_NAMES, DialogSizes.SIZE_COMBO_WIDTH
				+ CommonMetrics.MIN_BORDER);
		sizeBox.setMaximumRowCount(6);
		sizeBox.added(this, labelX, y, new ELabel("字号(Z):", 'Z'), w, dialog);
		sizeBox.putClientProperty("help.count", "2");
		y += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER * 2;
		// Starts at 3 with limits 1 to 255; refreshState then overwrites it with the stored count.
		sheetCountSpinner = new ESpinner(3, 1, DialogSizes.SPINNER_WIDTH
				- DialogSizes.INDENT + CommonMetrics.MIN_BORDER);
		sheetCountSpinner.setLimit(1.0, 255.0, true, false, 1.0);
		sheetCountSpinner.added(this, labelX, y, new ELabel("包含的工作表数(S)", 's'), w, dialog);
		y += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
		return y;
	}
	
	/**
	 * Sheet count is written and logged on its own. Font and size changes also build a
	 * comma-joined list of changed item names for the message.
	 */
	@Override
	public void saveSettings() {
		super.saveSettings();
		String str = "";
		DocumentSettings ds = host.getDocumentSettings();
		boolean at = host.isRecording();
		int sheets = (int) sheetCountSpinner.getValue();
		if (sheetCount != sheets) {
			ds.setSheetCount(sheets);
			if (at) {
				SettingsLogger.recordSheetCount(sheets);
			}
		}
		str = "";
		// size1 is 0 when nothing changed, 1 after a font change and 2 when only the size changed.
		// For example, a size change alone gives 2 and only the size name is listed, while a
		// western font plus size change gives 1 and only the western name is listed.
		int size1 = 0;
		if (westernFontBox.getSelectedIndex() > -1) {
			String name = westernFontBox.getSelectedItem().toString();
			if (!westernFontName.equals(name)) {
				size1 = 1;
				ds.setWesternFont(name);
				if (at) {
					SettingsLogger.recordWesternFont(name);
				}
			}
		}
		if (sizeBox.getSelectedIndex() > -1) {
			int pt = FontSizeTable.SIZE_VALUES[sizeBox.getSelectedIndex()];
			if (defaultSize != pt) {
				if (size1 == 0) {
					size1 = 2;
				}
				ds.setDefaultFontSize(pt);
				if (at) {
					SettingsLogger.recordDefaultFontSize(pt);
				}
			}
		}

		if (size1 == 1) {
			if (str.length() > 0) {
				str = str.concat(",");
			}
			str = str.concat("用户标准西文字体");
		}

		// A Chinese font change also sets size1 to 1, so the size name below is then omitted even
		// when the size changed.
		if (chineseFontBox.getSelectedIndex() > -1) {
			String name = chineseFontBox.getSelectedItem().toString();
			if (!chineseFontName.equals(name)) {
				size1 = 1;
				ds.setChineseFont(name);
				if (at) {
					SettingsLogger.recordChineseFont(name);
				}
				if (str.length() > 0) {
					str = str.concat(",");
				}
				str = str.concat("用户标准中文字体");
			}
		}

		if (size1 == 2) {
			if (str.length() > 0) {
				str = str.concat(",");
			}
			str = str.concat("用户标准字型大小");
		}

		// The message and the full refresh happen only when some font or size name was listed; a
		// sheet-count change alone triggers neither.
		if (str.length() > 0) {
			MessageBox.showMessageWithArgs(dialog, "w10486", str, "");
			host.refreshAll();
		}
	}
	/**
	 * Rejects the page when the sheet count is not a whole number from 1 to 255.
	 */
	@Override
	public boolean canApply() {
		super.canApply();
		if(!validateSpinner(sheetCountSpinner, 1, 255, false)) {
			return false;
		}
		return true;
	}
	/**
	 * Shows a message, selects the editor text and refocuses the spinner on the first failure.
	 */
	@Override
	protected boolean validateSpinner(ESpinner spinner, int min, int max, boolean handleNagative) {
		String s = spinner.getEditor().getText().trim();
		float value = (float) spinner.getValue(true);
		// Any decimal point fails even when the value is whole, such as 3.0. A non-numeric value
		// fails when handleNagative is false, or when handleNagative is true and text was typed.
		if (s.indexOf('.') > -1
				|| (String.valueOf(value).trim().equals("NaN") && (s.length() > 0 || !handleNagative))) {
			spinner.getEditor().selectAll();
			MessageBox.showMessageFor(dialog, "w10085"); // 输入了非法字符
			spinner.requestFocus();
			return false;
		}

		// For example, 300 with a range of 1 to 255 shows the range message built from min and
		// max.
		if (value > max || value < min) {
			spinner.getEditor().selectAll();
			MessageBox.showMessageWithArgs(dialog, "w10327", DlgUtility.formatRange(min, max), "");
			spinner.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void clearReference() {
		super.clearReference();
		dialog = null;
		chineseFontBox = null;
		westernFontBox = null;
		sizeBox = null;
		sheetCountSpinner = null;
	}
}
