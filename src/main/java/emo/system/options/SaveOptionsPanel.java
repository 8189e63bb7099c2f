/*
 * Builds and runs the save-options page of an options dialog. The constructor copies the current
 * document settings into snapshot fields, then lays out checkboxes, a spinner, a file-type combo
 * and a server-address field at absolute coordinates from those snapshots, and records the
 * resulting height. While the dialog is open, action, change and popup listeners keep dependent
 * controls in step, chiefly the close-prompt checkbox against the default-type combo and the
 * keep-format checkbox. canApply validates the interval spinner. saveSettings compares each
 * control with its snapshot and writes back only what changed, logging it to the macro recorder
 * when recording.
 */
package emo.system.options;

import emo.commonkit.DlgUtility;
import emo.commonkit.FileUtil;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextField;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.MessageBox;
import emo.doors.settings.DocumentSettings;

import app.ui.LayoutConstants;

import ui.layout.DialogSizes;

import core.macro.recorder.settings.SettingsLogger;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * 关于保存的选项页
 */
public class SaveOptionsPanel extends EPanel implements OptionPage, ActionListener, ChangeListener, javax.swing.event.PopupMenuListener {

	/**
	 * 对应文档对象
	 */
	protected AppContext2 document;

	/**
	 * 选项页对话框
	 */
	protected OptionDialog dialogHost;
	/**
	 * binary and empty are the texts of saveBinBox and saveDocxBox, and are also passed as message
	 * text to the MessageBox calls in actionPerformed and syncDefaultFormat.
	 */
	private String binary = "\u5173\u95ed\u6587\u4ef6\u65f6\u63d0\u793a\u4fdd\u5b58StarDesk \u6587\u4ef6(C)";// 关闭文件时提示保存文件(C)
	private String empty = "\u8bfb\u5165 Microsoft Office \u6587\u4ef6\u9ed8\u8ba4\u4fdd\u5b58\u4e3a\u539f\u683c\u5f0f(S)";// 读入 Microsoft Office
																												// 文件默认保存为原格式(S)

	private FontMetrics fontMetrics = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);// 字体工具

	/**
	 * 面板的高度
	 */
	protected int panelHeight;

	/**
	 * 提示保存文件属性
	 */
	private ECheckBox saveMarkBox;

	/**
	 * 保存宏运行文件
	 */
	private ECheckBox saveblocksBox;

	/**
	 * 自动进行文件压缩
	 */
	private ECheckBox autoGzipBox;

	/**
	 * 定时保存时间间隔；另存时自动改名
	 */
	private ECheckBox timingSaveBox, newSavedBox;

	/**
	 * 定时保存时间间隔
	 */
	private ESpinner saveTimeSpinner;

	/**
	 * 默认保存类型
	 */
	private EComboBox fileTypesCombo;

	/**
	 * 读入Microsoft Office文件默认保存为原格式
	 */
	private ECheckBox saveDocxBox;

	/**
	 * 关闭文档提示保存Bin文件
	 */
	private ECheckBox saveBinBox;

	/**
	 * 使用自定义云服务器地址
	 */
	private ECheckBox customIpCheckBox;

	/**
	 * 输入自定义云服务器IP地址文本框
	 */
	private ETextField customIpTextField;

	/**
	 * 提示保存文件属性
	 */
	private boolean saveMark;

	/**
	 * 保存宏运行文件
	 */
	private boolean saveblocks;

	/**
	 * 自动进行文件压缩
	 */
	private boolean autoGzip;

	/**
	 * 定时保存时间间隔
	 */
	private boolean saveTimingSave;

	/**
	 * 定时保存时间间隔
	 */
	private int saveTimeval;

	/**
	 * 另存时自动改名
	 */
	private boolean autoRename;

	/**
	 * 默认保存类型
	 */
	private int fileTypesSubtype;

	/**
	 * 读入Microsoft Office文件默认保存为原格式
	 */
	private boolean saveDocx;

	/**
	 * 关闭文档提示保存Bin文件
	 */
	private boolean saveBin;

	/**
	 * 标识是否已经修改fileTypesSubtype的值
	 */
	private boolean changeFileTypesSubtype = true;

	/**
	 * 使用自定义云服务器地址
	 */
	private boolean customIpEnable;

	/**
	 * office形式是否已经被隐藏掉了
	 */
	private boolean isShowOffice;

	/**
	 *构造函数
	 * 
	 * @param document
	 *            当前的文档对象
	 */
	public SaveOptionsPanel(AppContext2 document, EDialog dialog) {
		// 保存参数
		this.document = document;
		// The dialog must be an OptionDialog, or this cast throws ClassCastException; its
		// addSectionTitle and registerTextField are used throughout the layout.
		this.dialogHost = (OptionDialog) dialog;

		// 读取设置
		loadSettings();

		// 创建界面
		initComponents();

		// 设置状态
		refreshState();

		// 设置面板尺寸
		setSize(getSize());
	}

	/**
	 * 创建面板上的组件
	 */
	public void initComponents() {
		// With a null layout every component is placed by explicit coordinates, and the panel size
		// comes from getSize, so panelHeight must be set before the constructor calls setSize.
		setLayout(null);

		// 设置默认显示界面
		// 标识起始坐标点
		int startY = LayoutConstants.TAB_GAP + LayoutConstants.MIN_BORDER;
		// 标识起始横坐标点
		int startX = LayoutConstants.TAB_GAP + LayoutConstants.MIN_BORDER;

		// 设置cursorY坐标点
		int cursorY = startY;

		// 保存文件
		cursorY += dialogHost.addSectionTitle("\u4fdd\u5b58\u6587\u4ef6", this, startX, cursorY);

		// 添加保存选项设置，返回保存选项设置中最后组件的Y坐标值
		cursorY = addSaveOptions(startX + DialogSizes.INDENT, cursorY);

		// 保存Microsoft Office文件设置
		if(!isShowOffice) {
			// Section titles add their own height to cursorY through the returned value, so the
			// rows below shift down by exactly that amount.
			cursorY += dialogHost.addSectionTitle("\u4fdd\u5b58 Microsoft Office \u6587\u4ef6\u8bbe\u7f6e", this, startX, cursorY);
		}
			
		// 保存Microsoft Office文件
		saveDocxBox = new ECheckBox(empty, saveDocx, 'S', dialogHost);
		// When isShowOffice is true (officeMode > 0), the checkbox gets Integer.MAX_VALUE as its x
		// position instead of the indented column; it is still created, so saveSettings can read
		// it.
		saveDocxBox.added(this, isShowOffice ? Integer.MAX_VALUE : startX + DialogSizes.INDENT, cursorY);
		saveDocxBox.addActionListener(this);

		// 设置cursorY坐标点
		int nY = cursorY + (isShowOffice? 0: (LayoutConstants.ROW_SPACING_B));

		// 关闭文档提示保存Bin文件
		saveBinBox = new ECheckBox(binary, saveBin, 'C', dialogHost);
		// This sits on the same row as saveDocxBox when isShowOffice is true, because nY was not
		// advanced.
		saveBinBox.added(this, isShowOffice ? Integer.MAX_VALUE : startX + DialogSizes.INDENT, nY);

		// 隐藏Office选项时回退一行
		nY += (isShowOffice ? -LayoutConstants.ROW_SPACING_B : LayoutConstants.ROW_SPACING_B + LayoutConstants.TAB_GAP);

		// 使用自定义ip设置
		cursorY = nY + dialogHost.addSectionTitle("\u4e91\u670d\u52a1\u5668\u4fdd\u5b58\u9009\u9879", this, startX, nY);

		// 使用自定义云服务器地址
		customIpCheckBox = new ECheckBox("\u4f7f\u7528\u81ea\u5b9a\u4e49\u4e91\u670d\u52a1\u5668\u5730\u5740(M)", customIpEnable, 'M', dialogHost);
		customIpCheckBox.added(this, startX + DialogSizes.INDENT, cursorY);

		// 输入自定义云服务器IP地址文本框
		customIpTextField = new ETextField(document.getSettings().getCustomServerAddress(), DialogSizes.TEXT_FIELD_WIDTH);
		// The text field starts to the right of the checkbox. Its x is the indented column plus
		// one row spacing, the measured label width and a second indent.
		customIpTextField.added(this,
				startX + DialogSizes.INDENT + LayoutConstants.ROW_SPACING_B + fontMetrics.stringWidth("\u4f7f\u7528\u81ea\u5b9a\u4e49\u4e91\u670d\u52a1\u5668\u5730\u5740(D)") + DialogSizes.INDENT, cursorY);

		dialogHost.registerTextField(customIpTextField, this, DialogSizes.TEXT_FIELD_WIDTH);

		// 设置cursorY坐标点
		cursorY += LayoutConstants.ROW_SPACING_B + LayoutConstants.TAB_GAP;

		// 设置提示语句
		new ELabel("\u4f8b\u5982\uff1ahttp://www.cloudserver.com \u6216\u8005 http://IP \u5730\u5740:\u7aef\u53e3").added(this, startX + DialogSizes.INDENT, cursorY);
		// The field's initial enabled state follows the loaded flag; afterwards stateChanged keeps
		// it in step with the checkbox.
		customIpTextField.setEnabled(customIpEnable);

		// 设置panel的高度
		panelHeight = cursorY + LayoutConstants.ROW_SPACING_B + LayoutConstants.TAB_GAP;

		// 为自定义ip复选框添加事件
		customIpCheckBox.addChangeListener(this);
	}

	/**
	 * 添加保存选项设置，返回保存选项设置中最后组件的Y坐标值
	 * 
	 * @param startX
	 *            组件起始横坐标
	 * @param currentPointY
	 *            前次操作组件的Y坐标
	 * @return 保存选项设置中最后组件的Y坐标值
	 */
	protected int addSaveOptions(int startX, int currentPointY) {
		// 提示保存文件属性
		saveMarkBox = new ECheckBox("\u63d0\u793a\u4fdd\u5b58\u6587\u4ef6\u5c5e\u6027(T)", saveMark, 't', dialogHost);
		// Each following row is placed ROW_SPACING_B below the previous one, starting at the y
		// passed in.
		saveMarkBox.added(this, startX, currentPointY);

		int upY = currentPointY + LayoutConstants.ROW_SPACING_B;

		// 保存宏运行文件
		saveblocksBox = new ECheckBox("\u4fdd\u5b58\u5b8f\u8fd0\u884c\u6587\u4ef6(E)", saveblocks, 'e', dialogHost);
		saveblocksBox.added(this, startX, upY);

		upY += (LayoutConstants.ROW_SPACING_B);
		// 自动进行文件压缩
		autoGzipBox = new ECheckBox("\u81ea\u52a8\u8fdb\u884c\u6587\u4ef6\u538b\u7f29(A)", autoGzip, 'A', dialogHost);
		autoGzipBox.added(this, startX, upY);

		upY += (LayoutConstants.ROW_SPACING_B);

		// 定时保存
		timingSaveBox = new ECheckBox("\u5b9a\u65f6\u4fdd\u5b58\u65f6\u95f4\u95f4\u9694(I):", saveTimingSave, 'I', dialogHost);
		timingSaveBox.added(this, startX, upY);

		saveTimeSpinner = new ESpinner(saveTimeval, 1, DialogSizes.SPINNER_WIDTH);

		// The spinner is limited to 1 to 120, the same bounds canApply later checks through
		// checkSpinnerRange.
		saveTimeSpinner.setLimit(1.0, 120.0, true, false, saveTimeval);
		// The spinner sits after the measured width of the timed-save label, plus row spacing and
		// LINE_OFFSET. The minutes label follows at tmpX + SPINNER_WIDTH + LINE_OFFSET.
		int tmpX = startX + LayoutConstants.ROW_SPACING_B + fontMetrics.stringWidth("\u5b9a\u65f6\u4fdd\u5b58\u65f6\u95f4\u95f4\u9694(I):")
				+ LayoutConstants.LINE_OFFSET;
		saveTimeSpinner.added(this, tmpX, upY, null, 0, dialogHost);

		// The spinner starts disabled unless timed save was on. actionPerformed toggles it, and
		// saveSettings writes the interval only while it is enabled.
		saveTimeSpinner.setEnabled(saveTimingSave);

		ELabel loc = new ELabel("\u5206\u949f(U)", 'U');

		loc.added(this, tmpX + DialogSizes.SPINNER_WIDTH + LayoutConstants.LINE_OFFSET, upY);
		// Linking the label to the spinner lets its mnemonic move focus to the spinner.
		loc.setLabelFor(saveTimeSpinner);

		upY += (LayoutConstants.ROW_SPACING_B);
		// adjustY is a hook placed before the auto-rename row; the default returns upY unchanged.
		upY = adjustY(upY);

		// 另存时自动改名
		newSavedBox = new ECheckBox("\u53e6\u5b58\u65f6\u81ea\u52a8\u6539\u540d(L)", autoRename, 'L', dialogHost);
		newSavedBox.added(this, startX, upY);
		
		upY += (LayoutConstants.ROW_SPACING_B);
		
		String[] tmp;
		// The list has five entries when FileUtil.isUofEnabled() is true and three otherwise. The
		// selected index is stored as the default save type, so indices 0 to 2 mean the same
		// formats in both cases.
		if(FileUtil.isUofEnabled())
			tmp = new String[] { "StarDesk \u6587\u4ef6(*.eio)",
					"Microsoft Office 2007/2010 \u6587\u4ef6(*.docx;*.xlsx;*.pptx)",
					"Microsoft Office \u6587\u4ef6(*.doc;*.xls;*.ppt)",
					"\u4e2d\u6587\u529e\u516c\u8f6f\u4ef6\u683c\u5f0f(*.uof)",
					"\u4e2d\u6587\u8f6f\u4ef6\u6807\u51c6\u683c\u5f0f 2.0 (*.uot; *.uos; *.uop)",};
		else 
			tmp = new String[] { "StarDesk \u6587\u4ef6(*.eio)",
					"Microsoft Office 2007/2010 \u6587\u4ef6(*.docx;*.xlsx;*.pptx)",
					"Microsoft Office \u6587\u4ef6(*.doc;*.xls;*.ppt)",};

		int s;
		// s is the widest item text plus twice ROW_SPACING_C. The width is then capped at what
		// remains of PANEL_WIDTH after three indents, ROW_SPACING_C and the combo's label width.
		if(tmp.length == 5)
		 s = LayoutConstants.ROW_SPACING_C * 2
				+ Math.max(fontMetrics.stringWidth(tmp[0]), Math.max(fontMetrics.stringWidth(tmp[1]),
						Math.max(fontMetrics.stringWidth(tmp[2]), Math.max(fontMetrics.stringWidth(tmp[3]), fontMetrics.stringWidth(tmp[4])))));
		else
			s = LayoutConstants.ROW_SPACING_C * 2
			+ Math.max(fontMetrics.stringWidth(tmp[0]), Math.max(fontMetrics.stringWidth(tmp[1]), fontMetrics.stringWidth(tmp[2])));
		int width = Math.min(s
				, DialogSizes.PANEL_WIDTH - DialogSizes.INDENT * 3 - LayoutConstants.ROW_SPACING_C - fontMetrics.stringWidth("\u9ed8\u8ba4\u4fdd\u5b58\u7c7b\u578b(D):"));
		fileTypesCombo = new EComboBox(tmp, width);

		// The combo and its label are positioned at Integer.MAX_VALUE when office controls are
		// hidden, like saveDocxBox and saveBinBox.
		fileTypesCombo.added(this, isShowOffice ? Integer.MAX_VALUE : startX, upY, new ELabel("\u9ed8\u8ba4\u4fdd\u5b58\u7c7b\u578b(D):", 'D'),
				fontMetrics.stringWidth("\u9ed8\u8ba4\u4fdd\u5b58\u7c7b\u578b(D):") + LayoutConstants.LINE_OFFSET, dialogHost);

		upY += (LayoutConstants.ROW_SPACING_B + LayoutConstants.TAB_GAP);

		// 默认保存类型
		fileTypesCombo.setSelectedIndex(fileTypesSubtype);

		// Listeners are attached only after setSelectedIndex, so the initial selection does not
		// reach actionPerformed and shows no message.
		timingSaveBox.addActionListener(this);
		fileTypesCombo.addActionListener(this);
		fileTypesCombo.addPopupMenuListener(this);

		return upY;
	}

	/**
	 * 调整另存时自动改名选项的纵坐标，默认不作调整
	 * @param upY
	 *            当前纵坐标
	 * @return 调整后的纵坐标
	 */
	public int adjustY(int upY){
		// Subclasses can override this to shift the auto-rename row and everything below it.
		return upY;
	}

	/**
	 * 读取设置
	 */
	public void loadSettings() {
		// 获取DocumentSettings类
		DocumentSettings settings = document.getSettings();

		// 获取多个序列属性
		saveMark = settings.isPromptFileProperties();
		saveblocks = settings.isSaveMacroFile();
		autoGzip = settings.isAutoCompress();
		// The timed-save flag and interval are read per application type, and saveSettings writes
		// them back for the same type.
		saveTimingSave = settings.isTimedSave(document.getApplicationType());
		saveTimeval = settings.getTimedSaveInterval(document.getApplicationType());
		autoRename = settings.isAutoRenameOnSaveAs();
		fileTypesSubtype = settings.getDefaultSaveType();
		saveDocx = settings.isKeepOriginalFormat();
		saveBin = settings.isPromptOnClose();
		customIpEnable = document.getSettings().isCustomServerEnabled();
		// isShowOffice is true when officeMode > 0; in that case the office-related controls are
		// placed at Integer.MAX_VALUE.
		isShowOffice = document.officeMode > 0;
	}

	/**
	 * 获取组件大小对象
	 * 
	 * @return 组件大小
	 */
	@Override
	public Dimension getSize() {
		// panelHeight is 0 until initComponents has run, so calling this earlier yields a
		// zero-height size.
		return new Dimension(DialogSizes.PANEL_WIDTH, panelHeight);
	}

	/**
	 * 同步默认保存类型
	 */
	protected void syncDefaultFormat() {
		// This runs only after actionPerformed deferred a combo change (popup cancelled or still
		// browsing) by clearing changeFileTypesSubtype. The flag is reset first, so a second call
		// does nothing.
		if (!changeFileTypesSubtype) {
			changeFileTypesSubtype = true;

			int type = fileTypesCombo.getSelectedIndex();

			if (type < 0)
				return;
			// Index 0 maps to type 1 and every other index to type 0. For type 1, saveBinBox is
			// enabled only if saveDocxBox is checked and is forced on. For type 0, it is enabled
			// and the w10973 message is shown.
			type = type == 0 ? 1 : 0;

			saveBinBox.setEnabled(type == 0);
			if (type != 0) {
				saveBinBox.setEnabled(saveDocxBox.isSelected());
				saveBinBox.setSelected(true);
			} else {
				MessageBox.showMessage(dialogHost, "w10973", binary, "");
			}
		}
	}

	/**
	 * 保存设置
	 */
	public void saveSettings() {
		DocumentSettings settings = document.getSettings();
		boolean temp;

		// Each block compares the snapshot taken by loadSettings with the control's current state,
		// so unchanged options are neither written nor recorded.
		if (saveMark != (temp = saveMarkBox.isSelected())) {
			settings.setPromptFileProperties(document, temp);
			if (document.isRecording())
				SettingsLogger.recordPromptFileProperties(temp);

		}

		if (saveblocks != (temp = saveblocksBox.isSelected())) {
			settings.setSaveMacroFile(temp);
			if (document.isRecording())
				SettingsLogger.recordSaveMacroFile(temp);
		}

		if (autoGzip != (temp = autoGzipBox.isSelected())) {
			settings.setAutoCompress(temp);
			if (document.isRecording())
				SettingsLogger.recordAutoCompress(temp);
		}


		if (saveBin != (temp = saveBinBox.isSelected())) {
			settings.setPromptOnClose(temp);
			if (document.isRecording())
				SettingsLogger.recordPromptOnClose(temp);
		}

		if (saveDocx != (temp = saveDocxBox.isSelected())) {
			settings.setKeepOriginalFormat(temp);
			if (document.isRecording())
				SettingsLogger.recordKeepOriginalFormat(temp);
		}

		int type = fileTypesCombo.getSelectedIndex();

		if (fileTypesSubtype != type) {
			settings.setDefaultSaveType(type);
			if (document.isRecording())
				SettingsLogger.recordDefaultSaveType(type);

		}

		if (saveTimingSave != (temp = timingSaveBox.isSelected())) {
			settings.setTimedSave(document.getApplicationType(), temp);
			document.isRecording();
		}

		// A disabled spinner's value is ignored, so turning timed save off keeps the stored
		// interval.
		if (saveTimeSpinner.isEnabled()) {
			int intv = (int) saveTimeSpinner.getValue();
			if (saveTimeval != intv) {
				settings.setTimedSaveInterval(document.getApplicationType(), intv);
				document.isRecording();
			}
		}

		if (autoRename != (temp = newSavedBox.isSelected())) {
			settings.setAutoRenameOnSaveAs(temp);
		}

		if(customIpCheckBox != null){
			boolean currentCustomIpEnable = document.getSettings().isCustomServerEnabled();
			// The enabled flag is written unconditionally. The address is written when that flag
			// changed or the box is checked; for example, unchecking a previously checked box also
			// stores the current trimmed text.
			document.getSettings().setCustomServerEnabled(document, customIpCheckBox.isSelected());
			// 设置自定义ip地址
			if((customIpCheckBox.isSelected() != currentCustomIpEnable) || customIpCheckBox.isSelected() ){
				document.getSettings().setCustomServerAddress(document, customIpTextField.getText().trim());
			}
			
		}

	}// end saveSettings

	/**
	 * 应用前校验配置
	 * 
	 * @return 是否可以应用
	 */
	public boolean canApply() {
		boolean canApply = true;
		// Only an enabled spinner is validated, so a disabled spinner holding an out-of-range
		// value still lets the page apply.
		if (saveTimeSpinner.isEnabled()) {
			canApply = checkSpinnerRange(saveTimeSpinner, 1, 120, false);
			if (!canApply)
				return canApply;
		}
		return canApply;
	}

	/**
	 * spinner是否值否越界，如果值越界将显示误差信息
	 * 
	 * @param spinner
	 *            被检测的数值旋转框
	 * @param min
	 *            最小值
	 * @param max
	 *            最大值
	 * @param canBeNull
	 *            是否可以为空
	 * @return 如果越界返回false;否则返回true
	 */
	private boolean checkSpinnerRange(ESpinner spinner, int min, int max, boolean canBeNull) {
		boolean ok = true;
		String str = spinner.getEditor().getText().trim();
		float value = (float) spinner.getValue(true);

		// 只有在输入空串时，并且canBeNull = true,数字显示为空串，说明无效的数字被忽略了
		if (str.indexOf('.') > -1 || (String.valueOf(value).trim().equals("NaN") && (str.length() > 0 || !canBeNull))) {
			ok = false;
			spinner.getEditor().selectAll();
			MessageBox.showWarning("w10085");
			spinner.requestFocus();
		} else if (value > max || value < min) {
			ok = false;
			spinner.getEditor().selectAll();
			MessageBox.showWarningWithParam("w10327", DlgUtility.formatRange(min, max), "");
			spinner.requestFocus();
		}
		return ok;
	}

	/**
	 * 执行事件的响应
	 * 
	 * @param evt
	 *            事件对象
	 */
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == timingSaveBox) {

			// 根据保存时间间隔选项修改相关组件
			saveTimeSpinner.setEnabled(timingSaveBox.isSelected());
		} else if (source == saveDocxBox) {
			// When the default type is index 0, unchecking this box forces saveBinBox on and
			// disables it, and checking it enables saveBinBox again. The prompt is shown only when
			// the box becomes checked.
			boolean open = saveDocxBox.isSelected();

			if (open) { // 选中时弹出提示
				MessageBox.showPrompt(dialogHost, "w10997", empty, binary, true);
			}

			int type = fileTypesCombo.getSelectedIndex();
			if (type == 0) { // 默认保存类型为eio时联动关闭文档提示选项
				if (!open) {
					saveBinBox.setSelected(!open);
				}
				saveBinBox.setEnabled(open);
			}
		} else if (source == fileTypesCombo) {
			// 下拉框被取消或仍在浏览选项时不处理
			if (popupIsCancle || fileTypesCombo.isPopupVisible() && evt.getModifiers() == 0) {
				changeFileTypesSubtype = false;
				popupIsCancle = false;
				return;
			}
			changeFileTypesSubtype = true;
			int type = fileTypesCombo.getSelectedIndex();
			if (type < 0)
				return;

			// This repeats the syncDefaultFormat mapping: index 0 forces the close prompt on,
			// enabled only while keep-format is checked; any other index enables it and shows
			// w10973.
			type = type == 0 ? 1 : 0;
			saveBinBox.setEnabled(type == 0);
			if (type != 0) {
				saveBinBox.setEnabled(saveDocxBox.isSelected());
				saveBinBox.setSelected(true);
			} else {
				MessageBox.showMessage(dialogHost, "w10973", binary, "");
			}
		}
	}

	/**
	 * 下拉框将要打开的时候触发
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

	}

	/**
	 * 下拉框将要关闭的时候触发
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {

	}

	/**
	 * Set only by popupMenuCanceled and cleared by the next combo action, so a cancel suppresses
	 * exactly that following action event.
	 */
	private boolean popupIsCancle;

	/**
	 * 下拉框强制关闭的时候触发
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
		popupIsCancle = true;
	}

	/** ChangeListener的实现方法 当自定义ip复选框选中/取消选中状态发生变化时，触发此事件 */
	public void stateChanged(ChangeEvent ce) {
		if (ce.getSource() == customIpCheckBox) {
			customIpTextField.setEnabled(customIpCheckBox.isSelected());
		}
	}

	/**
	 * 表面状态刷新的方法
	 */
	public void refreshState() {

	}

	/**
	 * 清理面板上的组件
	 */
	@Override
	public void clearReference() {
		// Listeners are removed before the fields are nulled, because the removal calls need the
		// component references.
		super.clearReference();
		if (timingSaveBox != null)
			timingSaveBox.removeActionListener(this);
		if (customIpCheckBox != null) {
			customIpCheckBox.removeChangeListener(this);
		}

		saveMarkBox = null;
		saveblocksBox = null;
		autoGzipBox = null;
		timingSaveBox = null;
		saveTimeSpinner = null;
		newSavedBox = null;
		if (fileTypesCombo != null) {
			fileTypesCombo.removePopupMenuListener(this);
			fileTypesCombo = null;
		}
		saveDocxBox = null;
		saveBinBox = null;

		customIpCheckBox = null;
		customIpTextField = null;
		document = null;
		dialogHost = null;
	}
}// end class SaveOptionsPanel
