/*
 * Builds an options page for the document language and for cursor movement in complex scripts, and
 * writes changed choices back to the editor's settings. The constructor runs loadSettings,
 * initComponents and refreshState in that order. The loaded defaultLanguage and cursorMode seed
 * the initial selections, and refreshState needs the widgets to exist already. When the language
 * combo changes, itemStateChanged enables or disables the cursor radio buttons depending on
 * whether Arabic or Uyghur is chosen. saveSettings compares each widget with its loaded value and
 * writes and logs only the ones that differ.
 */
package emo.system.options;

import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EButtonGroup;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ERadioButton;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;

import macro.options.panel.log.PanelLogger;
import app.ui.CommonMetrics;
import ui.layout.DialogSizes;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class LanguageOptionPanel extends EPanel implements OptionPage,
		ItemListener {
	protected AppContext2 editor;
	protected OptionDialog dialog;
	/**
	 * Combo index from the previous item event, so a change from Arabic to Uyghur or back leaves
	 * the cursor controls as they are.
	 */
	private int previousIndex;
	protected boolean languageSelectable;
	/**
	 * Combo index as loaded: the default document language in the selectable branch, the digit
	 * language otherwise. saveSettings writes only when the selection differs from it.
	 */
	private int defaultLanguage;
	/**
	 * 0 preselects the logical button and 1 the visual one; saveSettings compares the radio
	 * group's index against it.
	 */
	private int cursorMode;
	private boolean hyphenate;
	private boolean longCharMode;

	protected EComboBox languageBox;
	protected ERadioButton logicalButton;
	protected ERadioButton visualButton;
	private EButtonGroup cursorGroup;
	protected ECheckBox hyphenBox;
	protected ECheckBox longCharBox;
	private int state;

	public LanguageOptionPanel(AppContext2 editorKit, EDialog aFrame) {
		this.editor = editorKit;
		dialog = (OptionDialog) aFrame;
		// Must run before initComponents, which reads the loaded values to set the initial
		// selections.
		loadSettings();
		initComponents();
		refreshState();
		setSize(getSize());
	}

	/**
	 * Uses absolute positioning: vOff grows by each row's height, so moving a row shifts every row
	 * below it.
	 */
	public void initComponents() {
		setLayout(null);
		String[] languages;
		int hOff = CommonMetrics.TAB_GAP + CommonMetrics.MIN_BORDER, vOff = CommonMetrics.TAB_GAP
				+ CommonMetrics.MIN_BORDER;
		// Column step for the radio buttons. For example, if PANEL_WIDTH minus INDENT were 400,
		// offH is 80, so the logical button sits at x=80 and the visual one at x=160.
		int offH = (DialogSizes.PANEL_WIDTH - DialogSizes.INDENT) / 5;
		FontMetrics fm = (EFontMetrics) FontUtility
				.getFontMetrics(UIConstants.FONT);

		if (languageSelectable) {
			String str = "选择文档语言";
			// addLabel returns the height it used, which pushes the next row down.
			vOff += dialog.addLabel(str, this, hOff, vOff);
			// Order matters: itemStateChanged treats index 1 as Arabic and index 15 as Uyghur, so
			// inserting or reordering entries breaks those checks.
			languages = new String[] { "中文(简体)", "阿拉伯语", "俄语", "法语", "哈萨克语",
					"朝鲜语", "柯尔克孜族语", "豪撒语", "老挝语", "蒙古语", "缅甸语", "日语", "斯瓦希里语",
					"泰语", "土耳其语", "维吾尔语", "西班牙语", "藏语", "印度尼西亚语", "英语", "越南语",
					"中文(繁体)", };
			languageBox = new EComboBox(languages, DialogSizes.COMBO_WIDTH);
			// The selection is set before the listener is attached, so the initial value does not
			// trigger itemStateChanged.
			languageBox.setSelectedIndex(defaultLanguage);
			languageBox.added(this, DialogSizes.INDENT * 2, vOff,
					new ELabel("默认文档语言(D):", 'D'), fm
							.stringWidth("默认文档语言(D):")
							+ CommonMetrics.TAB_GAP, dialog);
			languageBox.addItemListener(this);
			vOff += CommonMetrics.ROW_SPACING_C + CommonMetrics.TAB_GAP;
		} else {
			// Only two digit-language entries, so the loaded defaultLanguage must be 0 or 1 on
			// this path.
			languages = new String[] { "阿拉伯语", "印地语", };
		}

		String str = "复杂文种的光标控制";
		vOff += dialog.addLabel(str, this, hOff, vOff);
		new ELabel("移动").added(this, DialogSizes.INDENT * 2, vOff);
		str = "逻辑(G)";
		logicalButton = new ERadioButton(str, cursorMode == 0, 'G');
		logicalButton.added(this, offH, vOff);
		str = "直观(V)";
		visualButton = new ERadioButton(str, cursorMode == 1, 'V');
		visualButton.added(this, offH * 2, vOff);
		cursorGroup = new EButtonGroup(new ERadioButton[] { logicalButton,
				visualButton }, dialog, null);
		vOff += CommonMetrics.ROW_SPACING_A;
		if (!languageSelectable) {
			str = "选择文档语言";
			vOff += dialog.addLabel(str, this, hOff, vOff);
			str = "按音节断行(Y)";
			hyphenBox = new ECheckBox(str, hyphenate, 'Y');
			hyphenBox.added(this, DialogSizes.INDENT, vOff);
			vOff += CommonMetrics.ROW_SPACING_B;
			str = "拉长字符模式(M)";
			longCharBox = new ECheckBox(str, longCharMode, 'M');
			longCharBox.added(this, DialogSizes.INDENT, vOff);
			vOff += CommonMetrics.ROW_SPACING_B;
			languageBox = new EComboBox(languages, DialogSizes.COMBO_WIDTH);
			languageBox.added(this, DialogSizes.INDENT + CommonMetrics.MIN_BORDER,
					vOff, new ELabel("数字(N):", 'N'), fm
							.stringWidth("数字(N):")
							+ CommonMetrics.TAB_GAP, dialog);
			languageBox.setSelectedIndex(defaultLanguage);
			languageBox.addItemListener(this);
		}
		vOff += CommonMetrics.TAB_GAP;
		// Lets subclasses append rows starting at the current vertical offset.
		vOff += getExtraHeight(vOff);
	}

	/**
	 * Subclass hook that adds components at voff and returns the height they take; the base page
	 * adds nothing.
	 */
	protected int getExtraHeight(int voff) {

		return 0;

	}
	
	/**
	 * newState drives the two cursor buttons; itemStateChanged passes true only for Arabic or
	 * Uyghur. The combo and the check boxes follow the state field instead.
	 */
	protected void updateEnabled(boolean newState) {
		if (languageSelectable) {
			logicalButton.setEnabled(newState);
			visualButton.setEnabled(newState);
		} else {
			languageBox.setEnabled(state != 0);
		}
		if (hyphenBox != null) {
			hyphenBox.setEnabled(state != -1);
		}
		if (longCharBox != null) {
			longCharBox.setEnabled(state != -1);
		}
	}

	/**
	 * Copies current settings into the fields that seed the widgets and act as the baseline in
	 * saveSettings. previousIndex starts equal to the loaded language, so the first combo event
	 * compares against it.
	 */
	public void loadSettings() {
		languageSelectable = true;
		if (languageSelectable) {
			defaultLanguage = previousIndex = editor.getSettings()
					.getDefaultLanguage();
		} else {
			defaultLanguage = editor.getSettings().getDigitLanguage();
			hyphenate = editor.getSettings().isHyphenate(editor);
			longCharMode = editor.getSettings().isLongCharMode(editor);
		}
		cursorMode = editor.getSettings().getCursorMode();
	}

	@Override
	public Dimension getSize() {
		return new Dimension(DialogSizes.PANEL_WIDTH, DialogSizes.PANEL_HEIGHT);
	}

	public void saveSettings() {

		// Read once, so every log call in this save follows the same recording state.
		boolean canRecordLog = editor.isRecording();

		// --- 保存光标移动方式 ---
		int newMode = cursorGroup.getSelectIndex();
		if (newMode != cursorMode) {
			editor.getSettings().setCursorMode(editor, newMode);
			// --- 记录日志 ---
			if (canRecordLog) {
				PanelLogger.logCursorMode(newMode);
			}
		}

		// --- 保存语言 ---
		int language = languageBox.getSelectedIndex();
		// The combo index is stored as the digit language or as the default document language,
		// depending on which layout was built.
		if (!languageSelectable) {

			// --- 保存按音节断行 ---
			boolean selected = hyphenBox.isSelected();
			if (selected != hyphenate) {
				editor.getSettings().setHyphenate(editor, selected);
				// --- 记录日志 ---
				if (canRecordLog) {
					PanelLogger.logHyphenate(selected);
				}

			}

			// --- 保存拉长字符模式 ---
			selected = longCharBox.isSelected();
			if (selected != longCharMode) {
				editor.getSettings().setLongCharMode(editor, selected);
				// --- 记录日志 ---
				if (canRecordLog) {
					PanelLogger.logLongCharMode(selected);
				}
			}

			if (language != defaultLanguage) {
				editor.getSettings().setDigitLanguage(language);
				// --- 记录日志 ---
				if (canRecordLog) {
					PanelLogger.logDigitLanguage(language);
				}
			}
		} else {
			if (language != defaultLanguage) {
				editor.getSettings().setDefaultLanguage(editor, language);
				// --- 记录日志 ---
				if (canRecordLog) {
					PanelLogger.logDefaultLanguage(language);
				}
			}
		}
	}

	/**
	 * Switching between Arabic (1) and Uyghur (15) changes nothing. Otherwise, a non-Arabic,
	 * non-Uyghur choice selects the logical button and disables both buttons. For example, 1→0
	 * forces logical and disables them, while 0→15 enables them. previousIndex is updated in every
	 * case.
	 */
	public void itemStateChanged(ItemEvent e) {
		int selected = languageBox.getSelectedIndex();
		boolean flag = false;
		int arabic = 1, uyghur = 15;
		if ((selected == arabic || selected == uyghur)
				&& ((previousIndex == arabic) || (previousIndex == uyghur))) {
		} else {
			if (!(flag = (selected == arabic || selected == uyghur))) {
				cursorGroup.setSelectIndex(0);
			}
			// The subclass hook sees the new flag before the widgets' enablement changes.
			onEnableChanged(flag);
			updateEnabled(flag);
		}
		previousIndex = selected;
		// Relayout and repaint so the enablement changes show at once.
		revalidate();
		repaint();
	}

	protected void onEnableChanged(boolean flag) {

	}

	/**
	 * No validation on this page blocks applying.
	 */
	public boolean canApply() {

		return true;

	}

	/**
	 * Enables the cursor buttons, then updateEnabled(defaultLanguage != 0) disables them only when
	 * the loaded language is index 0; any other index leaves them enabled.
	 */
	public void refreshState() {
		if (languageSelectable) {
			logicalButton.setEnabled(true);
			visualButton.setEnabled(true);
		} else {
			languageBox.setEnabled(state != 0);
		}
		if (hyphenBox != null) {
			hyphenBox.setEnabled(dialog.pageType != -1);
		}
		if (longCharBox != null) {
			longCharBox.setEnabled(dialog.pageType != -1);
		}
		updateEnabled(defaultLanguage != 0);
	}

	@Override
	public void clearReference() {
		// The listener is removed before the combo is dropped, so it cannot call back into the
		// cleared panel. After this, every widget field is null and the panel must not be used
		// again.
		super.clearReference();
		if (languageBox != null) {
			languageBox.removeItemListener(this);
		}
		languageBox = null;
		logicalButton = null;
		visualButton = null;
		cursorGroup = null;
		hyphenBox = null;
		longCharBox = null;
		editor = null;
		dialog = null;
	}
}
