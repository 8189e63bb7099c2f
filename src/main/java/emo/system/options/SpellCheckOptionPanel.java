/*
 * Shows a spelling options page with nine check boxes and writes the changed ones back to the
 * editor's settings. The constructor loads the settings into the saved* fields, builds the boxes
 * from them, and then refreshState reselects each box from the same fields. saveSettings compares
 * each box with its saved value. For each difference it calls the matching setter and logs it when
 * the editor is recording. The changed flag shows whether any box other than suggest-corrections
 * was written.
 */
package emo.system.options;

import emo.ebeans.ECheckBox;
import emo.ebeans.EDialog;
import emo.ebeans.EPanel;
import emo.system.AppContext2;
import emo.doors.settings.DocumentSettings;

import macro.options.panel.log.PanelLogger;
import app.ui.CommonMetrics;
import ui.layout.DialogSizes;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SpellCheckOptionPanel extends EPanel implements OptionPage,
		ActionListener {

	protected int baseOffset;

	protected AppContext2 editor;

	protected OptionDialog dialog;

	/**
	 * Reset at the start of saveSettings and set when any of the first eight boxes differed. The
	 * suggest-corrections box never sets it.
	 */
	protected boolean changed;

	private ECheckBox ignoreNumbersBox;

	private ECheckBox ignoreInitialCapsBox;

	private ECheckBox ignoreMixedCaseBox;

	private ECheckBox markDuplicateBox;

	private ECheckBox compoundHintBox;

	private ECheckBox ignoreAllCapsBox;

	private ECheckBox ignoreUrlBox;

	private ECheckBox distinguishCaseBox;

	private ECheckBox suggestCorrectionsBox;

	/**
	 * Baselines read by loadSettings. They are not updated after saving, so a second saveSettings
	 * on the same panel compares against the originally loaded values again.
	 */
	private boolean savedIgnoreNumbers;
	private boolean savedIgnoreInitialCaps;
	private boolean savedIgnoreMixedCase;
	private boolean savedMarkDuplicates;
	private boolean savedCompoundHint;
	private boolean savedIgnoreAllCaps;
	private boolean savedIgnoreUrl;
	private boolean savedDistinguishCase;
	private boolean savedSuggestCorrections;

	public SpellCheckOptionPanel(AppContext2 h, EDialog aFrame) {
		editor = h;
		// Assigned before loadSettings, which reads settings through dialog.host rather than
		// through editor.
		dialog = (OptionDialog) aFrame;
		loadSettings();
		initComponents();
		refreshState();
		setSize(getSize());

	}

	/**
	 * Absolute layout with one ROW_SPACING_B step per box. For example, after the heading the
	 * eighth box sits 7×ROW_SPACING_B below the first.
	 */
	public void initComponents() {
		setLayout(null);
		int hOff = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER, vOff = CommonMetrics.TAB_GAP
				+ CommonMetrics.MIN_BORDER;
		String str = "在星河办公程序中更正拼写时";
		vOff += dialog.addLabel(str, this, hOff, vOff);

		// --- 忽略大写单词 ---
		hOff += DialogSizes.INDENT;
		str = "忽略全部大写的单词(U)";
		ignoreAllCapsBox = new ECheckBox(str, savedIgnoreAllCaps, 'U', dialog);
		ignoreAllCapsBox.added(this, hOff, vOff);
		vOff += CommonMetrics.ROW_SPACING_B;

		// --- 忽略数字 ---
		str = "忽略包含数字的单词(B)";
		ignoreNumbersBox = new ECheckBox(str, savedIgnoreNumbers, 'B', dialog);
		ignoreNumbersBox.added(this, hOff, vOff);
		vOff += CommonMetrics.ROW_SPACING_B;

		// --- 忽略首字母大写 ---
		str = "忽略首字母大写的单词(P)";
		ignoreInitialCapsBox = new ECheckBox(str, savedIgnoreInitialCaps, 'P',
				dialog);
		ignoreInitialCapsBox.added(this, hOff, vOff);
		vOff += CommonMetrics.ROW_SPACING_B;

		// --- 忽略大小写混合的单词 ---
		str = "忽略大小写混合的单词(M)";
		ignoreMixedCaseBox = new ECheckBox(str, savedIgnoreMixedCase, 'M',
				dialog);
		ignoreMixedCaseBox.added(this, hOff, vOff);
		vOff += CommonMetrics.ROW_SPACING_B;

		// --- 忽略 Internet 和文件地址 ---
		str = "忽略 Internet 和文件地址(F)";
		ignoreUrlBox = new ECheckBox(str, savedIgnoreUrl, 'F', dialog);
		ignoreUrlBox.added(this, hOff, vOff);
		vOff += CommonMetrics.ROW_SPACING_B;

		// --- 标记重复单词 ---
		str = "标记重复单词(R)";
		markDuplicateBox = new ECheckBox(str, savedMarkDuplicates, 'R', dialog);
		markDuplicateBox.added(this, hOff, vOff);
		vOff += CommonMetrics.ROW_SPACING_B;

		// --- 提醒复合词 ---
		str = "提醒复合词(T)";
		compoundHintBox = new ECheckBox(str, savedCompoundHint, 'T', dialog);
		compoundHintBox.added(this, hOff, vOff);
		vOff += CommonMetrics.ROW_SPACING_B;

		// --- 总提出更正建议 ---
		str = "总提出更正建议(L)";
		suggestCorrectionsBox = new ECheckBox(str, savedSuggestCorrections,
				'L', dialog);
		suggestCorrectionsBox.added(this, hOff, vOff);
		vOff += CommonMetrics.ROW_SPACING_B;

		// --- 区分大小写 ---
		str = "区分大小写(S)";
		distinguishCaseBox = new ECheckBox(str, savedDistinguishCase, 'S',
				dialog);
		distinguishCaseBox.added(this, hOff, vOff);
		vOff += CommonMetrics.ROW_SPACING_B;
		// Extra gap below the last box before any rows a subclass adds.
		vOff += CommonMetrics.LINE_OFFSET;
		vOff += getExtraHeight(vOff);
	}

	/**
	 * Subclass hook for extra rows below the boxes; the base page adds nothing.
	 */
	protected int getExtraHeight(int voff) {

		return 0;

	}

	/**
	 * Resets every box to its loaded value and discards clicks not yet saved. It needs
	 * initComponents to have run first, because the boxes must exist.
	 */
	public void refreshState() {
		suggestCorrectionsBox.setSelected(savedSuggestCorrections);
		distinguishCaseBox.setSelected(savedDistinguishCase);
		ignoreNumbersBox.setSelected(savedIgnoreNumbers);
		ignoreInitialCapsBox.setSelected(savedIgnoreInitialCaps);
		ignoreMixedCaseBox.setSelected(savedIgnoreMixedCase);
		markDuplicateBox.setSelected(savedMarkDuplicates);
		compoundHintBox.setSelected(savedCompoundHint);
		ignoreAllCapsBox.setSelected(savedIgnoreAllCaps);
		ignoreUrlBox.setSelected(savedIgnoreUrl);
	}

	/**
	 * 导入拼写检查的设置.
	 * 
	 */
	public void loadSettings() {
		// Reads through the dialog's host, while saveSettings writes through editor.getSettings().
		DocumentSettings settings = dialog.host.getSettings();
		// 导入忽略数字
		savedIgnoreNumbers = settings.isIgnoreNumbers();
		// 导入忽略首字母大写的单词
		savedIgnoreInitialCaps = settings.isIgnoreInitialCaps();
		// 导入忽略大小写混合的单词
		savedIgnoreMixedCase = settings.isIgnoreMixedCase();
		// 导入标记重复单词
		savedMarkDuplicates = settings.isMarkDuplicates();
		// 导入提醒复合词
		savedCompoundHint = settings.isCompoundHint();
		// 导入忽略全部大写的单词
		savedIgnoreAllCaps = settings.isIgnoreAllCaps();
		// 导入忽略 Internet 和文件地址
		savedIgnoreUrl = settings.isIgnoreUrl();
		// 导入区分大小写
		savedDistinguishCase = settings.isDistinguishCase();
		// 导入总提出更正建议
		savedSuggestCorrections = settings.isSuggestCorrections();
	}

	@Override
	public Dimension getSize() {
		return new Dimension(DialogSizes.PANEL_WIDTH, DialogSizes.PANEL_HEIGHT);
	}

	public void saveSettings() {

		boolean canRecordLog = editor.isRecording();

		// Cleared on each save, so it reflects only this call.
		changed = false;
		boolean selected = ignoreNumbersBox.isSelected();
		if (savedIgnoreNumbers != selected) {
			changed = true;
			editor.getSettings().setIgnoreNumbers(selected);
			if (canRecordLog) {
				// The page type is passed along with each of the first eight logged changes.
				PanelLogger.logIgnoreNumbers(selected, dialog.pageType);
			}
		}

		selected = ignoreInitialCapsBox.isSelected();
		if (savedIgnoreInitialCaps != selected) {
			changed = true;
			editor.getSettings().setIgnoreInitialCaps(selected);
			if (canRecordLog) {
				PanelLogger.logIgnoreInitialCaps(selected, dialog.pageType);
			}
		}

		selected = ignoreMixedCaseBox.isSelected();
		if (savedIgnoreMixedCase != selected) {
			changed = true;
			editor.getSettings().setIgnoreMixedCase(selected);
			if (canRecordLog) {
				PanelLogger.logIgnoreMixedCase(selected, dialog.pageType);
			}
		}

		selected = markDuplicateBox.isSelected();
		if (savedMarkDuplicates != selected) {
			changed = true;
			editor.getSettings().setMarkDuplicates(selected);
			if (canRecordLog) {
				PanelLogger.logMarkDuplicates(selected, dialog.pageType);
			}
		}

		selected = compoundHintBox.isSelected();
		if (savedCompoundHint != selected) {
			changed = true;
			editor.getSettings().setCompoundHint(selected);
			if (canRecordLog) {
				PanelLogger.logCompoundHint(selected, dialog.pageType);
			}
		}

		selected = ignoreAllCapsBox.isSelected();
		if (savedIgnoreAllCaps != selected) {
			changed = true;
			editor.getSettings().setIgnoreAllCaps(selected);
			if (canRecordLog) {
				PanelLogger.logIgnoreAllCaps(selected, dialog.pageType);
			}
		}

		selected = ignoreUrlBox.isSelected();
		if (savedIgnoreUrl != selected) {
			changed = true;
			editor.getSettings().setIgnoreUrl(selected);
			if (canRecordLog) {
				PanelLogger.logIgnoreUrl(selected, dialog.pageType);
			}
		}

		selected = distinguishCaseBox.isSelected();
		if (savedDistinguishCase != selected) {
			changed = true;
			editor.getSettings().setDistinguishCase(selected);
			if (canRecordLog) {
				PanelLogger.logDistinguishCase(selected, dialog.pageType);
			}
		}

		// Unlike the others, this change leaves changed untouched and is logged without the page
		// type.
		selected = suggestCorrectionsBox.isSelected();
		if (savedSuggestCorrections != selected) {
			editor.getSettings().setSuggestCorrections(selected);
			if (canRecordLog) {
				PanelLogger.logSuggestCorrections(selected);
			}
		}
	}

	/**
	 * Nothing on this page can block applying.
	 */
	public boolean canApply() {

		return true;

	}

	/**
	 * Empty: box changes take effect only when saveSettings reads them.
	 */
	public void actionPerformed(ActionEvent evt) {

	}

	@Override
	public void clearReference() {
		// After this the boxes, editor and dialog are null, so refreshState or saveSettings would
		// throw NullPointerException.
		super.clearReference();
		ignoreNumbersBox = null;
		ignoreInitialCapsBox = null;
		ignoreMixedCaseBox = null;
		markDuplicateBox = null;
		compoundHintBox = null;
		ignoreAllCapsBox = null;
		ignoreUrlBox = null;
		distinguishCaseBox = null;
		suggestCorrectionsBox = null;
		editor = null;
		dialog = null;

	}
}
