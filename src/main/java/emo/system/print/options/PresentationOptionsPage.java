/*
 * Builds the presentation options page, covering the editing, clipboard, slide show, print, save
 * and compatibility groups, and moves the values between the dialog and the stored settings.
 * loadSettings copies the document settings and the print settings from a fresh PrintController
 * into fields. initComponents and refreshState show those fields, and saveSettings compares the
 * controls against them, writing back most options only when they changed and logging them through
 * SettingsLogger while a macro is being recorded. loadSettings must run before initComponents,
 * because the check boxes take their starting state from those fields. The two static frame fields
 * are shared by every instance of this page.
 */
package emo.system.print.options;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontManager;
import emo.commonkit.font.FontUtility;
import emo.doors.settings.DocumentSettings;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.UIConstants;
import emo.file.print.PrintController;
import emo.system.AppContext2;
import emo.system.MessageBox;
import emo.system.options.OptionsConstants;
import emo.system.options.FileOptionsPanel;

import app.slideshow.dialog.FontReplaceDialog;
import core.macro.recorder.settings.SettingsLogger;

import app.ui.CommonMetrics;
import ui.layout.DialogSizes;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;

public class PresentationOptionsPage extends FileOptionsPanel implements EButtonGroupListener {

	/**
	 * Loaded values that act both as the starting state of the controls and as the baseline
	 * saveSettings compares against to find changes.
	 */
	private boolean replaceOnInput, dragDropEditing, insertKeyPaste,
			saveAsDelimitedText;

	private boolean rightClickMenu, popupMenuButton, blackAtSlideEnd;

	private boolean recentPrintSettings;

	/**
	 * Combo indices kept as bytes, the same type the print settings store them in.
	 */
	private byte printContentIndex, colorModeIndex;

	private boolean scaleToPaper, slideFrame, printHiddenSlides;

	/**
	 * Static, so it outlives this page. saveSettings sets it once the frame box has been clicked
	 * on a page, and from then on actionPerformed keeps the user's frame choice whenever the print
	 * content changes.
	 */
	private static boolean frameOverrideSet;

	/**
	 * The last state the user clicked on the frame box; static, so it is shared by all instances.
	 */
	private static boolean frameOverrideValue;

	/**
	 * Set only when the frame box is clicked on this instance.
	 */
	private boolean frameOverridden;

	private boolean printHiddenText;

	/**
	 * Either 0 or 1, derived from hiddenTextFlag, and compared with the hidden text combo index in
	 * saveSettings.
	 */
	private int hiddenTextMode;

	private boolean hiddenTextFlag;

	private int pasteLinkShading;

	private boolean showRuler, showStatusBar, showTaskPane,
			showLayoutTaskPane;

	private ECheckBox layoutTaskPaneCheck;

	private ECheckBox taskPaneCheck, statusBarCheck, rulerCheck,
			replaceCheck, dragDropCheck, insertPasteCheck;

	private EButton fontReplaceButton;

	private ECheckBox saveDelimitedCheck, rightClickCheck, popupCheck,
			blackEndCheck;

	private ERadioButton recentSettingsRadio, customSettingsRadio;

	private EButtonGroup printModeGroup;

	private EComboBox printContentCombo, colorModeCombo;

	private ECheckBox scaleCheck, frameCheck, hiddenSlidesCheck, hiddenTextCheck;

	private EComboBox hiddenTextCombo, pasteLinkCombo;

	public PresentationOptionsPage(AppContext2 t,EDialog editor) {
		super(t, editor);
	}

	@Override
	public void initComponents() {
		int y, h, l, l1, dy;
		// The group titles and the check boxes start from the same inset, and the check boxes are
		// moved right by INDENT.
		y = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER;
		l = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER;

		l1 = l + DialogSizes.INDENT;
		FontMetrics fm = (EFontMetrics) FontUtility
				.getFontMetrics(UIConstants.FONT);

		h = dialog
				.addGroupTitle("编辑选项", this, l, y);
		// addGroupTitle returns the height of the title, so adding it to y stacks each section
		// under the one before.
		y += h;

		replaceCheck = new ECheckBox("键入内容替换所选文字(T)",
				replaceOnInput, 'T', dialog);
		replaceCheck.added(this, l1, y);
		dy = y + CommonMetrics.ROW_SPACING_B;

		dragDropCheck = new ECheckBox("允许拖放式文本编辑(D)", dragDropEditing,
				'D', dialog);
		dragDropCheck.added(this, l1, dy);

		y = dy + CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;
		h = dialog
				.addGroupTitle("剪切、复制和粘贴", this, l, y);
		y += h;

		insertPasteCheck = new ECheckBox("用 Insert 键粘贴(U)",
				insertKeyPaste, 'U', dialog);
		insertPasteCheck.added(this, l1, y);
		y += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;

		h = dialog
				.addGroupTitle("图形对象选项", this, l, y);
		y += h;
		// Each layout helper takes the current y and returns the y below what it placed, which
		// keeps the sections in call order.
		y = layoutImageOptions(l1, y);

		h = dialog.addGroupTitle("显示", this, l, y);
		y += h;

		y = layoutRecentOptions(l1, y);

		h = dialog.addGroupTitle("幻灯片放映", this, l, y);
		y += h;

		rightClickCheck = new ECheckBox("鼠标右键单击时显示菜单(E)",
				rightClickMenu, 'E', dialog);
		rightClickCheck.added(this, l1, y);
		y += CommonMetrics.ROW_SPACING_B;

		popupCheck = new ECheckBox("弹出式菜单按钮(M)", popupMenuButton, 'M',
				dialog);
		popupCheck.added(this, l1, y);
		y += CommonMetrics.ROW_SPACING_B;

		blackEndCheck = new ECheckBox("以黑幻灯片结束(B)", blackAtSlideEnd, 'B',
				dialog);
		blackEndCheck.added(this, l1, y);
		y += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;

		h = dialog
				.addGroupTitle("打印", this, l, y);
		y += h;

		y = layoutDuplexOptions(l1, y);

		h = dialog
				.addGroupTitle("保存", this, l, y);
		y += h;

		y = layoutBackupOption(l1, y);

		h = dialog
				.addGroupTitle("共享该文档时保留保真度",
						this, l, y);
		y += h;

		saveDelimitedCheck = new ECheckBox(
				"将窗体数据保存为带分隔符的文本文件(V)", saveAsDelimitedText, 'V',
				dialog);
		saveDelimitedCheck.added(this, l1, y);
		y += CommonMetrics.ROW_SPACING_B + CommonMetrics.LINE_OFFSET;

		h = dialog
				.addGroupTitle("集成文件选项", this, l, y);
		y += h;

		y = layoutFileOptions(l1, y);

		h = dialog.addGroupTitle("常规", this, l, y);
		y += h;

		y = layoutOpenOptions(l1, y);

		h = dialog.addGroupTitle("安全选项", this, l, y);
		y += h;

		y = layoutPasswordOptions(l1, y);

		h = dialog.addGroupTitle("兼容性选项", this, l, y);
		y += h;

		// The button is the wider of the toolbar button size and the label text plus one
		// LINE_OFFSET margin on each side.
		int w = Math.max(CommonMetrics.TOOLBAR_BUTTON_SIZE,
				2 * CommonMetrics.LINE_OFFSET
						+ fm.stringWidth("字体替换(F)..."));

		fontReplaceButton = new EButton("字体替换(F)...", 'F');
		fontReplaceButton.added(this, l1, y, w, dialog);
		fontReplaceButton.addActionListener(this);
		y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.TAB_GAP;
		// The final y is the content height, and it is added to panelHeight.
		panelHeight += y;
	}

	@Override
	protected int layoutDuplexOptions(int x, int y) {
		FontMetrics fm = (EFontMetrics) FontUtility
				.getFontMetrics(UIConstants.FONT);

		// The recent radio button starts selected, and refreshState then selects the stored
		// choice.
		recentSettingsRadio = new ERadioButton("使用最近用过的打印设置(R)", true,
				'R');
		recentSettingsRadio.added(this, x, y);
		y += CommonMetrics.ROW_SPACING_A;

		customSettingsRadio = new ERadioButton("使用下列打印设置(P):", false, 'P');
		customSettingsRadio.added(this, x, y);

		// The group reports changes to selected() with this page as its listener, with index 0 for
		// recent and index 1 for custom.
		printModeGroup = new EButtonGroup(new ERadioButton[] {
				recentSettingsRadio, customSettingsRadio }, dialog, this);

		// A shared label width for both combos, so that their boxes line up.
		int labelWidth = Math.max(fm.stringWidth("打印内容(W):"),
				fm.stringWidth("颜色/灰度(G):"))
				+ CommonMetrics.LINE_OFFSET;
		int xInMode = DialogSizes.INDENT + CommonMetrics.ROW_SPACING_A
				+ CommonMetrics.LINE_OFFSET;
		y += CommonMetrics.ROW_SPACING_A;
		// Wide enough for the longest handout entry plus ROW_SPACING_C padding on each side, and
		// never narrower than MIN_COMBO_WIDTH.
		int w = Math.max(fm.stringWidth("讲义(每页 2 张幻灯片)"),
				Math.max(fm.stringWidth("讲义(每页 3 张幻灯片)"),
						fm.stringWidth("讲义(每页 6 张幻灯片)")))
				+ 2 * CommonMetrics.ROW_SPACING_C;

		w = Math.max(w, DialogSizes.MIN_COMBO_WIDTH);

		printContentCombo = new EComboBox(OptionsConstants.PRINT_CONTENT_ITEMS, w);
		printContentCombo.added(this, xInMode, y, new ELabel("打印内容(W):",
				'W'), labelWidth, dialog);
		// Only this combo, the frame box and the hidden text box get this page as an action
		// listener, and actionPerformed reacts to each of them.
		printContentCombo.addActionListener(this);
		y += CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;

		colorModeCombo = new EComboBox(OptionsConstants.COLOR_MODE_ITEMS, w);
		colorModeCombo.added(this, xInMode, y, new ELabel("颜色/灰度(G):",
				'G'), labelWidth, dialog);
		y += CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;

		scaleCheck = new ECheckBox("根据纸张调整大小(F)", scaleToPaper, 'F', dialog);
		scaleCheck.added(this, xInMode, y);
		y += CommonMetrics.ROW_SPACING_B;

		frameCheck = new ECheckBox("幻灯片加框(M)", slideFrame, 'M', dialog);
		frameCheck.added(this, xInMode, y);
		frameCheck.addActionListener(this);
		y += CommonMetrics.ROW_SPACING_B;

		hiddenSlidesCheck = new ECheckBox("打印隐藏幻灯片(H)", printHiddenSlides,
				'H', dialog);
		hiddenSlidesCheck.added(this, xInMode, y);
		y += CommonMetrics.ROW_SPACING_B + CommonMetrics.TAB_GAP;

		w = Math.max(
				fm.stringWidth("不打印隐藏文字"),
				Math.max(fm.stringWidth("打印隐藏文字"),
						fm.stringWidth("套打隐藏文字")))
				+ 2 * CommonMetrics.ROW_SPACING_C;

		hiddenTextCheck = new ECheckBox("打印隐藏文字(I)：", printHiddenText, 'I',
				dialog);
		hiddenTextCheck.added(this, xInMode, y);

		// the combo sits on the same row, right of the check box text
		int l1 = fm.stringWidth("打印隐藏文字(I)：") + 4 * DialogSizes.INDENT;
		hiddenTextCombo = new EComboBox(OptionsConstants.HIDDEN_TEXT_ITEMS, w);
		hiddenTextCombo.added(this, l1, y);
		hiddenTextCheck.addActionListener(this);
		y += CommonMetrics.ROW_SPACING_B;
		// The superclass places the rest of the print options at the indented xInMode and returns
		// the final y.
		return super.layoutDuplexOptions(xInMode, y);
	}

	/**
	 * Switching to recent settings resets both combos to their first entry and clears the three
	 * check boxes before everything is disabled. Switching to custom only enables the controls and
	 * keeps their values.
	 */
	public void selected(EButtonGroup group, int selected) {
		boolean custom = selected == 1;
		if (!custom) {
			printContentCombo.setSelectedIndex(0);
			colorModeCombo.setSelectedIndex(0);
			scaleCheck.setSelected(custom);
			frameCheck.setSelected(custom);
			hiddenSlidesCheck.setSelected(custom);
		}
		printContentCombo.setEnabled(custom);
		colorModeCombo.setEnabled(custom);
		scaleCheck.setEnabled(custom);
		frameCheck.setEnabled(custom);
		hiddenSlidesCheck.setEnabled(custom);
	}

	@Override
	protected int layoutExtra(int l1, int y) {
		int l, tw, t1, t2;

		rulerCheck = new ECheckBox("显示标尺(R)", showRuler, 'R', dialog);
		rulerCheck.added(this, l1, y);
		y += CommonMetrics.ROW_SPACING_B;

		statusBarCheck = new ECheckBox("显示状态栏(U)", showStatusBar, 'u', dialog);
		statusBarCheck.added(this, l1, y);
		y += CommonMetrics.ROW_SPACING_B;

		taskPaneCheck = new ECheckBox("显示任务面板(N)", showTaskPane, 'N', dialog);
		taskPaneCheck.added(this, l1, y);
		y += CommonMetrics.ROW_SPACING_B;

		layoutTaskPaneCheck = new ECheckBox("插入幻灯片时，显示幻灯片版式任务面板(S)",
				showLayoutTaskPane, 'S', dialog);
		layoutTaskPaneCheck.added(this, l1, y);
		y += CommonMetrics.ROW_SPACING_C;

		String[] pasteOptions = new String[] {

		"不显示", "始终显示", "选取时显示" };

		// fontMetrics is inherited. The combo width is the widest of the three entries plus
		// ROW_SPACING_C on each side.
		t1 = fontMetrics.stringWidth(pasteOptions[0]);
		t2 = fontMetrics.stringWidth(pasteOptions[1]);
		l = fontMetrics.stringWidth(pasteOptions[2]);

		tw = Math.max(t1, Math.max(t2, l)) + CommonMetrics.ROW_SPACING_C
				* 2;
		l = fontMetrics.stringWidth("粘贴链接底纹(H):")
				+ CommonMetrics.LINE_OFFSET;

		pasteLinkCombo = new EComboBox(pasteOptions, tw);
		// the combo is created in any case but only shown for this version type
		if (context.getVersionType() == -1) {

			pasteLinkCombo.added(this, l1, y, new ELabel("粘贴链接底纹(H):",
					'3'), l, dialog);
			// y moves down only when the row is shown, so a hidden combo leaves no gap.
			// saveSettings still reads its index, and once refreshState has given it the loaded
			// value an unshown combo reports no change.
			y += CommonMetrics.ROW_SPACING_B + CommonMetrics.MIN_BORDER;
		}
		return y;
	}

	@Override
	public void loadSettings() {
		// The superclass loads its own fields first.
		super.loadSettings();
		DocumentSettings settings = context.getSettings();

		// printPreview is the settings object that saveSettings edits and passes back to
		// printSettings.applySettings.
		printSettings = new PrintController(context, dialog.appType);
		printPreview = printSettings.getSettings(dialog.appType);
		replaceOnInput = settings.isReplaceOnInput();
		dragDropEditing = settings.isDragDropEditing();

		insertKeyPaste = settings.isInsertKeyPaste();

		saveAsDelimitedText = settings.isSaveAsDelimitedText();

		rightClickMenu = settings.isRightClickMenu();

		blackAtSlideEnd = settings.isBlackAtSlideEnd();

		popupMenuButton = settings.isPopupMenuButton();

		recentPrintSettings = printPreview.isUseRecentSettings();

		printContentIndex = printPreview.getPrintContentIndex();

		colorModeIndex = printPreview.getColorModeIndex();

		scaleToPaper = printPreview.isScaleToPaper();

		slideFrame = printPreview.isSlideFrame();

		printHiddenSlides = printPreview.isPrintHiddenSlides();

		printHiddenText = settings.isPrintHiddenText();

		hiddenTextFlag = settings.isHiddenTextFlag();
		// A true flag maps to index 1 and a false flag to index 0 in the hidden text combo.
		hiddenTextMode = hiddenTextFlag ? 1 : 0;

		pasteLinkShading = settings.getPasteLinkShading();

		showLayoutTaskPane = settings.isShowLayoutTaskPane();

		showRuler = settings.isShowRuler(dialog.appType);
		showStatusBar = settings.isShowStatusBar();
		showTaskPane = settings.isShowTaskPane();
	}

	@Override
	public boolean canApply() {

		return super.canApply();
	}

	@Override
	public void saveSettings() {

		super.saveSettings();
		boolean tf = replaceCheck.isSelected();
		// The recording state is read once, and every change below is logged only when it is true.
		boolean at = context.isRecording();
		DocumentSettings settings = context.getSettings();

		// Each option follows the same pattern: compare the control with its loaded value, write
		// it only on a change, and log it while recording.
		if (replaceOnInput != tf) {
			settings.setReplaceOnInput(tf);
			if (at) {
				SettingsLogger.recordReplaceOnInput(tf);
			}
		}

		tf = dragDropCheck.isSelected();
		if (dragDropEditing != tf) {

			settings.setDragDropEditing(tf);
			if (at) {
				SettingsLogger.recordDragDropEditing(tf);
			}
		}

		tf = insertPasteCheck.isSelected();
		if (insertKeyPaste != tf) {
			settings.setInsertKeyPaste(tf);
			if (at) {
				SettingsLogger.recordInsertKeyPaste(tf);
			}
		}

		tf = saveDelimitedCheck.isSelected();
		if (saveAsDelimitedText != tf) {
			settings.setSaveAsDelimitedText(tf);
			context.isRecording();
		}

		tf = popupCheck.isSelected();
		if (popupMenuButton != tf) {

			settings.setPopupMenuButton(tf);
			if (at) {
				SettingsLogger.recordPopupMenuButton(tf);
			}
		}

		tf = blackEndCheck.isSelected();
		if (blackAtSlideEnd != tf) {

			settings.setBlackAtSlideEnd(tf);
			if (at) {
				SettingsLogger.recordBlackAtSlideEnd(tf);
			}
		}

		tf = rightClickCheck.isSelected();
		if (rightClickMenu != tf) {

			settings.setRightClickMenu(tf);
			if (at) {
				SettingsLogger.recordRightClickMenu(tf);
			}
		}

		// Index 0 is the recent radio button, so tf is true when recent settings are used. The two
		// mutually exclusive flags are always written as opposites.
		tf = printModeGroup.getSelectIndex() == 0;
		if (recentPrintSettings != tf) {
			printPreview.setUseRecentSettings(tf);
			printPreview.setUseCustomSettings(!tf);
		}

		// In custom mode every print value is written, including the combo text and its index,
		// whether it changed or not.
		if (!tf) {

			byte i = (byte) printContentCombo.getSelectedIndex();

			String str = printContentCombo.getSelectedItem().toString();

			printPreview.setPrintContent(str);

			printPreview.setPrintContentIndex(i);

			i = (byte) colorModeCombo.getSelectedIndex();

			printPreview.setColorMode(colorModeCombo.getSelectedItem().toString());

			printPreview.setColorModeIndex(i);

			tf = scaleCheck.isSelected();

			printPreview.setScaleToPaper(tf);

			tf = frameCheck.isSelected();

			// once the user toggled the frame option it is kept for later content changes
			frameOverrideSet = frameOverrideSet || frameOverridden;

			printPreview.setSlideFrame(tf);

			tf = hiddenSlidesCheck.isSelected();

			printPreview.setPrintHiddenSlides(tf);
		}

		// Called on every save, with or without changes to the print settings.
		printSettings.applySettings(dialog.appType, printPreview);

		tf = hiddenTextCheck.isSelected();
		if (printHiddenText != tf) {

			printPreview.setPrintHiddenText(context, tf);
			if (at) {
				SettingsLogger.recordPrintHiddenText(tf);
			}
		}

		int i = hiddenTextCombo.getSelectedIndex();
		// Combo indices 1 and 2 both map to true. With a stored true flag the mode is 1, so
		// picking index 2 differs from 1 and writes true again, while picking index 0 writes
		// false.
		tf = (i != 0);
		if (hiddenTextMode != i) {

			printPreview.setHiddenTextMode(context, tf);
			if (at) {
				SettingsLogger.recordHiddenTextMode(tf);
			}
		}

		i = pasteLinkCombo.getSelectedIndex();
		if (pasteLinkShading != i) {

			settings.setPasteLinkShading(i);
			if (at) {
				SettingsLogger.recordPasteLinkShading(i);
			}
		}

		tf = statusBarCheck.isSelected();
		if (showStatusBar != tf) {

			settings.setShowStatusBar(context, tf, dialog.appType);
			if (at) {
				SettingsLogger.recordShowStatusBar(tf, dialog.appType);
			}
		}

		tf = taskPaneCheck.isSelected();
		if (showTaskPane != tf) {

			settings.setShowTaskPane(tf);
			if (at) {
				SettingsLogger.recordShowTaskPane(tf);
			}
		}

		tf = rulerCheck.isSelected();
		if (showRuler != tf) {

			settings.setShowRuler(context, tf, dialog.appType);
			if (at) {
				SettingsLogger.recordShowRuler(tf, dialog.appType);
			}
		}

		tf = layoutTaskPaneCheck.isSelected();
		if (showLayoutTaskPane != tf) {

			settings.setShowLayoutTaskPane(context, tf);
			if (at) {
				SettingsLogger.recordShowLayoutTaskPane(tf);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The superclass sees each event first, and the source then picks the branch.
		super.actionPerformed(e);
		Object src = e.getSource();
		if (src == fontReplaceButton) {
			if (FontManager.canReplaceFonts(dialog.mainControl)) {
				new FontReplaceDialog(dialog, true,
						FontManager.getReplacedFonts(dialog.mainControl),
						dialog.mainControl, dialog.frame);
			} else {
				// Shown instead of the dialog when FontManager reports that fonts cannot be
				// replaced.
				MessageBox.showMessage(dialog, "w11004");
			}
		} else if (src == printContentCombo) {
			int i = printContentCombo.getSelectedIndex();
			// Content index 5 disables the frame box.
			boolean b = i == 5;
			frameCheck.setEnabled(!b);
			// keep the user's own frame choice, else use the default for the content
			if (frameOverrideSet || frameOverridden) {
				frameCheck.setSelected(!b && frameOverrideValue);
			} else {
				// With no override, index 1, 2 or 3 checks the frame box and any other index
				// clears it. Index 5 therefore ends up disabled and unchecked, and with an
				// override set it is also forced off.
				frameCheck.setSelected(i == 1 || i == 2 || i == 3);
			}
		} else if (src == frameCheck) {
			// Stored in the static field, so a later page starts from this choice once
			// saveSettings has set frameOverrideSet.
			frameOverrideValue = frameCheck.isSelected();
			frameOverridden = true;
		} else if (src == hiddenTextCheck) {
			hiddenTextCombo.setEnabled(hiddenTextCheck.isSelected());
			// Focus goes back to the check box after the combo is enabled or disabled.
			hiddenTextCheck.requestFocus();
		}
	}

	@Override
	public void refreshState() {
		super.refreshState();

		// The radio selection follows the loaded mode, and the custom controls are enabled only
		// when recent settings are off.
		printModeGroup.setSelectIndex(recentPrintSettings ? 0 : 1);
		boolean b = !recentPrintSettings;

		colorModeCombo.setEnabled(b);
		scaleCheck.setEnabled(b);

		// The content index is set before the frame box is enabled, because that step reads the
		// combo's current index.
		printContentCombo.setSelectedIndex(printContentIndex);
		frameCheck.setEnabled(b && printContentCombo.getSelectedIndex() != 5);
		printContentCombo.setEnabled(b);
		hiddenSlidesCheck.setEnabled(b);
		colorModeCombo.setSelectedIndex(colorModeIndex);

		pasteLinkCombo.setSelectedIndex(pasteLinkShading);

		// The status bar box is disabled in view-only mode.
		statusBarCheck.setEnabled(!context.isViewOnly());

		// The hidden text combo is usable only while its check box is selected.
		hiddenTextCombo.setEnabled(hiddenTextCheck.isSelected());
		hiddenTextCombo.setSelectedIndex(hiddenTextMode);
	}

	@Override
	public void clearReference() {
		super.clearReference();
		replaceCheck = null;
		dragDropCheck = null;
		insertPasteCheck = null;
		// The null checks let this run even when the controls were never built.
		if (fontReplaceButton != null) {
			fontReplaceButton.removeActionListener(dialog);
		}
		fontReplaceButton = null;
		saveDelimitedCheck = null;
		rightClickCheck = null;
		popupCheck = null;
		blackEndCheck = null;
		recentSettingsRadio = null;
		customSettingsRadio = null;
		if (printModeGroup != null) {
			printModeGroup.removeEButtonGroupListener(this);
		}
		printModeGroup = null;
		printContentCombo = null;
		colorModeCombo = null;
		scaleCheck = null;
		frameCheck = null;
		hiddenSlidesCheck = null;
		if (hiddenTextCheck != null) {
			hiddenTextCheck.removeActionListener(this);
		}
		hiddenTextCombo = null;
		hiddenTextCheck = null;
		statusBarCheck = null;
		rulerCheck = null;
		layoutTaskPaneCheck = null;
		taskPaneCheck = null;
	}
}
