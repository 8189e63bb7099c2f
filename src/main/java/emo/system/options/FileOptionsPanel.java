/*
 * Builds and runs one page of the options dialog, covering image, display, save, file-location,
 * general and security settings. The constructor reads the current values from the context's
 * DocumentSettings into plain fields. It then lays out the controls from top to bottom, with each
 * layout method returning the next free y, and pushes the loaded values into the controls. Before
 * the dialog applies, canApply validates input and runs the password checks, which may prompt for
 * old and repeated passwords. saveSettings then writes back only the values that differ from the
 * loaded snapshot, logging some of them when auditing is on. Listener methods keep the recent-file
 * checkbox and spinner in step, and make untouched stored-password fields behave as one locked
 * block.
 */
package emo.system.options;

import emo.commonkit.DlgUtility;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.doors.settings.DocumentSettings;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.EPassword;
import emo.ebeans.ESpinner;
import emo.ebeans.UIConstants;
import emo.file.print.PrintPreview;
import emo.file.print.PrintController;
import emo.system.MessageBox;
import emo.system.PlatformHelper;
import emo.system.AppContext2;
import emo.system.options.AdvancedOptionsDialog;
import emo.system.options.HistorySettingsDialog;
import emo.system.options.OptionsConstants;
import emo.system.options.PasswordPromptDialog;

import app.io.dialog.open.CertFileFilter;
import app.file.chooser.common.EioConstants;

import ui.layout.DialogSizes;

import app.ui.CommonMetrics;
import app.layout.sizes.ScreenConstants;
import app.certificate.SignDialog;
import app.security.dialog.DocumentControlDialog;

import app.ui.renderer.FileTypeRenderer;
import app.io.dialog.save.FileChooserDialog;
import core.macro.recorder.settings.SettingsLogger;
import app.editor.model.event.ComponentEvent;
import app.editor.model.event.ComponentEventListener;
import app.document.model.core.DocumentCore;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * "文件选项"选项卡(图形对象、显示、保存、集成文件、常规、安全)
 */
public class FileOptionsPanel extends EPanel implements OptionPage, 
		ActionListener, MouseListener, KeyListener, MouseMotionListener,
		ComponentEventListener, ChangeListener {

	/**
	 * 存储集成文件所对应的路径
	 */
	public String[] filePaths = 
		new String[UIConstants.OS == 0 ? 
				OptionsConstants.WIN_FILE_TYPES.length : 
				OptionsConstants.FILE_TYPES.length];

	/**
	 * 选项面板的高度
	 */
	protected int panelHeight;

	/**
	 * 应用上下文对象
	 */
	protected AppContext2 context;

	/**
	 * 选项对话框
	 */
	protected OptionDialog dialog;

	/**
	 * 字符串宽度度量
	 */
	protected FontMetrics metrics;

	/**
	 * 打印设置控制器
	 */
	protected PrintController printSettings;

    /**
     * 打印预览控制器
     */
    protected PrintPreview printPreview;

	/**
	 * 保存选项:创建数据备份
	 */
	private boolean alwaysBackup;

	/**
	 * 常规选项:在导航面板中通过单击打开文档
	 */
	private boolean openOnNavigate;

	/**
	 * 常规选项:系统右键新建类型
	 */
	private int newTypeIndex;

	/**
	 * 常规选项：文档发送格式的类型的索引;
	 */
	private int sendTypeIndex;

	/**
	 * 常规选项：仅发送当前文档标志
	 */
	private boolean sendCurrentOnly;

	/**
	 * 集成文件选项:记录文件修改文件类型时的文件索引
	 */
	private int selectedFileIndex;

	/**
	 * 常规选项:撤消次数
	 */
	private int undoLimit;

	/**
	 * 常规选项:是否记录历史记录
	 */
	private boolean historyEnabled;

	/**
	 * 常规选项:历史记录保留设置的值
	 */
	private int keepHistoryValue;

	/**
	 * 常规选项:是否清空历史记录
	 */
	private boolean clearHistoryFlag;

	/**
	 * 常规选项:是否清空最近打开文档名单
	 */
	private boolean clearRecentFlag;

	/**
	 * 常规选项:是否修改历史记录保留设置
	 */
	private boolean keepHistoryFlag;

	/**
	 * 常规选项:清空历史记录按钮的值
	 */
	private int clearHistoryValue;

	/**
	 * 常规选项:清空最近打开文档名单按钮的值
	 */
	private int clearRecentValue;

	/**
	 * 常规选项:接管 xls 文件的打开
	 */
	private boolean officeOpenXls;

	/**
	 * 常规选项:接管 doc 文件的打开
	 */
	private boolean officeOpenDoc;

	/**
	 * 常规选项:接管 ppt 文件的打开
	 */
	private boolean officeOpenPpt;

	/**
	 * 常规选项:接管 rtf 文件的打开
	 */
	private boolean officeOpenRtf;

	/**
	 * 数组用于接收或存储从文档中获得的不同权限的口令
	 */
	private String[] passwords;

	/**
	 * 安全选项:安全控制标志
	 */
	private boolean secureFlag;

	/**
	 * 安全选项:表单保护标志
	 */
	private boolean formProtected;

	/**
	 * 安全选项:建议只读方式打开文件标志
	 */
	private boolean readOnlyAdvised;

	/**
	 * 安全选项:数字签名标志;
	 */
	private boolean digitalSignFlag;

	/**
	 * 安全选项:页范围
	 */
	private int[] pageRange;

	/**
	 * 安全选项:密码解锁掩码
	 * <p>
	 * 最低四位分别对应四个密码框(打开、修改、内容主控、表单保护)
	 */
	private int passwordUnlockMask;

	/**
	 * 安全选项:口令验证错误次数
	 */
	private int passwordRetryCount = 1;

	/**
	 * 图形对象选项:大图片清晰显示标志
	 */
	private boolean largeImageSharp;

	/**
	 * 图形对象选项:图像平滑处理标志
	 */
	private boolean imageSmoothing;

	/**
	 * 图形对象选项:最大多媒体文件大小
	 */
	private int maxMediaSize;

	/**
	 * 选项:正面打印标志
	 */
	private boolean printFrontSide;

	/**
	 * 选项:反面打印标志
	 */
	private boolean printBackSide;

	/**
	 * 显示选项:是否响应最近文件列表复选框的动作事件
	 */
	private boolean ignoreRecentEvents = true;

	/**
	 * 显示选项:最近使用文件数目框中是否正在键入
	 */
	private boolean recentTyping;

	/**
	 * 显示选项:记录"显示此数目的最近使用文档列表"中的数目
	 */
	private int recentCount;

	/**
	 * 显示选项:"显示此数目的最近使用文档列表"的原始值
	 */
	private int savedRecentLimit;

	/**
	 * 显示选项:显示最近打开的文档列表标志
	 */
	private boolean recentListFlag;

	/**
	 * 显示选项:预览字体标志
	 */
	private boolean previewFontFlag;

	/**
	 * 显示选项:所有软件通用的选项：菜单字体
	 */
	private String menuFont;

	/**
	 * 显示选项:所有软件通用的选项：字号大小
	 */
	private int fontSize;

	/**
	 * 显示选项:所有软件通用的选项：度量单位
	 */
	private int unitIndex;

	/**
	 * 常规选项:在导航面板中通过单击打开文档复选框
	 */
	private ECheckBox openOnNavBox;

	/**
	 * 保存选项:创建数据备份复选框
	 */
	private ECheckBox backupBox;

	/**
	 * 常规选项:系统右键新建列表框
	 */
	private EComboBox newTypeCombo;

	/**
	 * 常规选项:默认发送类型组合框;
	 */
	EComboBox sendTypeCombo;

	/**
	 * 常规选项:仅发送当前文档复选框
	 */
	private ECheckBox currentOnlyBox;

	/**
	 * 集成文件选项:文件类型列表
	 */
	private EList fileTypeList;

	/**
	 * 集成文件选项:文件类型列表model
	 */
	private DefaultListModel fileTypeModel;

	/**
	 * 集成文件选项:修改路径按钮
	 */
	private EButton modifyPathButton;

	/**
	 * 常规选项:撤消次数旋转框
	 */
	private ESpinner undoSpinner;

	/**
	 * 常规选项:历史记录复选框
	 */
	private ECheckBox historyBox;

	/**
	 * 常规选项:历史记录设置按钮
	 */
	private EButton historySettingsButton;

	/**
	 * 常规选项:接管 xls 文件打开的复选框
	 */
	private ECheckBox officeXlsBox;

	/**
	 * 常规选项:接管 doc 文件打开的复选框
	 */
	private ECheckBox officeDocBox;

	/**
	 * 常规选项:接管 ppt 文件打开的复选框
	 */
	private ECheckBox officePptBox;

	/**
	 * 常规选项:接管 rtf 文件打开的复选框
	 */
	private ECheckBox officeRtfBox;

	/**
	 * 安全选项:建议只读方式打开文件
	 */
	private ECheckBox readOnlyBox;

	/**
	 * 安全选项:高级按钮
	 */
	private EButton advancedButton;

	/**
	 * 安全选项：数字签名
	 */
	private EButton digitalSignButton;

	/**
	 * 安全选项:安全控制
	 */
	private EButton securityButton;

	/**
	 * 安全选项:口令框
	 */
	private EPassword[] passwordFields;

	/**
	 * 安全选项:数字签名复选框
	 */
	private ECheckBox signedBox;

	/**
	 * 图形对象选项:大图片清晰显示复选框
	 */
	private ECheckBox largeImageBox;

	/**
	 * 图形对象选项:图像平滑处理复选框
	 */
	private ECheckBox smoothingBox;

	/**
	 * 图形对象选项:最大媒体文件大小
	 */
	private ESpinner maxSizeSpinner;

	/**
	 * 图形对象选项:最大媒体文件大小的单位|千字节
	 */
	private ELabel kbLabel;

	/**
	 * 选项:双面打印
	 */
	private ELabel duplexLabel;

	/**
	 * 选项:双面打印 正面单选按钮
	 */
	private ECheckBox frontSideBox;

	/**
	 * 选项:双面打印 反面单选按钮
	 */
	private ECheckBox backSideBox;

	/**
	 * 显示选项:显示最近打开的文档列表复选框
	 */
	private ECheckBox recentListBox;

	/**
	 * 显示选项:显示最近打开的文档列表数量旋转框
	 */
	private ESpinner recentCountSpinner;

	/**
	 * 显示选项:预览字体复选框
	 */
	private ECheckBox previewFontBox;

	/**
	 * 显示选项:所有软件通用的选项：菜单字体
	 */
	private EComboBox menuFontCombo;

	/**
	 * 显示选项:所有软件通用的选项：字号大小
	 */
	private EComboBox fontSizeCombo;

	/**
	 * 显示选项:所有软件通用的选项：度量单位
	 */
	private EComboBox unitCombo;

	/**
	 * 构造方法
	 * 
	 * @param context   应用上下文对象
	 * @param parent    父窗口
	 */
	public FileOptionsPanel(AppContext2 context, EDialog parent) {
		// dialog is set first because loadSettings reads its pageType and settings; the cast
		// requires the parent to be an OptionDialog.
		dialog = (OptionDialog) parent;
		this.context = context;
		// Order matters: loadSettings fills the snapshot fields that initComponents uses as
		// initial control values, and refreshState needs every control to exist already.
		loadSettings();
		initComponents();
		refreshState();
		// getSize reports the fixed panel width and the panelHeight that initComponents
		// accumulated, so this call sizes the component to its laid-out content.
		setSize(getSize());
	}

	/**
	 * 读取各个部件的初始值
	 */
	public void loadSettings() {
		// Each value read here doubles as the baseline that saveSettings compares with the
		// control's state to decide whether anything must be written.
		DocumentSettings set = context.getSettings();
		// The layout methods measure label and item widths with these metrics, so they must be set
		// before initComponents runs.
		metrics = (EFontMetrics) FontUtility.getFontMetrics(
				 UIConstants.FONT);

		printFrontSide= set.isPrintFrontSide();
		printBackSide= set.isPrintBackSide();

		//保存选项:创建数据备份
		alwaysBackup = set.isAlwaysBackup();
		// 常规选项:在导航面板中通过单击打开文档
		openOnNavigate = set.isOpenOnNavigate();

		// 常规选项:系统右键新建类型
		newTypeIndex = set.getNewTypeIndex();
		// 常规选项:文档发送 的类型
		sendTypeIndex = set.getSendType();
		// 常规选项:仅发送当前文档标志
		sendCurrentOnly = set.isSendCurrentOnly();
		// 常规选项:撤消次数
		undoLimit = set.getUndoLimit(dialog.pageType);
		// The list model is created here rather than in the layout code because the loop below
		// fills it before the list component exists.
		fileTypeModel = new DefaultListModel();
		historyEnabled = set.isHistoryEnabled(context.getHistoryKey());
		previewFontFlag = context.getSettings().isPreviewFont();
		// With appType -1 the three office flags are read separately under indices 0, 1 and 2. Any
		// other appType reads one flag under that appType as index and stores it in officeOpenXls,
		// whatever the format.
		if (AppContext2.appType == -1) {
			officeOpenXls = set.isOfficeOpen(context, 0);
			officeOpenDoc = set.isOfficeOpen(context, 1);
			officeOpenPpt = set.isOfficeOpen(context, 2);
		}
		else {
			officeOpenXls = set.isOfficeOpen(context, AppContext2.appType);
		}
		officeOpenRtf = set.isRtfOpen(context);
		//集成文件选项:获得文件类型列表显示的内容
		int len = UIConstants.OS == 0 ? 
				OptionsConstants.WIN_FILE_TYPES.length : 
				OptionsConstants.FILE_TYPES.length;
		// Both loops use the same length, chosen by UIConstants.OS, so filePaths and the model
		// rows stay index-aligned: row i shows type label i followed by path i.
		for (int i = 0; i < len; i++) {
			filePaths[i] = set.getFilePath(i);
		}
		for (int i = 0; i < len; i++) {
			if (UIConstants.OS == 0) {
				fileTypeModel.addElement(OptionsConstants.WIN_FILE_TYPES[i].concat(filePaths[i]));
			} else {
				fileTypeModel.addElement(OptionsConstants.FILE_TYPES[i].concat(filePaths[i]));
			}
		}

		// Slots are 0 open, 1 modify, 2 content master and 3 form protection. A null slot means no
		// password. For a modify or content password, a non-null but empty result becomes the
		// sixteen-space placeholder, which later code detects by reference and treats as an
		// existing password to verify through the settings rather than compare as text.
		passwords = new String[4];
		// 安全选项:建议只读方式打开文件标志
		readOnlyAdvised = set.isReadOnlyAdvised(context, dialog.settings);
		//安全选项:数字签名标志
		digitalSignFlag = set.isDigitalSign(context, dialog.settings);
		//安全选项:安全控制标志
		secureFlag = set.isSecured(context, dialog.settings);
		//安全选项:表单保护标志
		formProtected = set.isFormProtected(context, dialog.settings);
		passwords[0] = set.getOpenPassword(context, dialog.settings);
		// 安全选项:获得各口令框中的显示内容
		String str = set.getOpenPassword(context, dialog.settings);
		if (str != null) {
			passwords[0] = str;
		}
		str = set.getModifyPassword(context, dialog.settings);
		if (str != null) {
			// The placeholder is stored instead of text, so layout, listeners and checks treat
			// field 1 as locked until the user edits it.
			passwords[1] = (str.length() != 0) ? str : "                ";
		}
		str = set.getContentPassword(context, dialog.settings);
		if (str != null) {
			passwords[2] = (str.length() != 0) ? str : "                ";
		}
		// The form password is read only when form protection is on. Unlike slots 1 and 2, a null
		// result here also becomes the placeholder.
		if (formProtected) {
			str = set.getFormPassword(context, dialog.settings);
			passwords[3] = (str != null) ? str : "                ";
		}
		// 图形对象选项:大图片清晰显示
		largeImageSharp = set.isLargeImageSharp();
		// 图形对象选项图像平滑处理选项标志
		imageSmoothing = set.isImageSmoothing();
		// 显示选项:显示最近打开的文档列表
		recentListFlag = set.isRecentListShown();
		// savedRecentLimit keeps the stored count exactly; refreshState shows it only when it lies
		// in 1..50 and the list is enabled.
		savedRecentLimit = set.getRecentCount();
		// 显示选项:所有软件通用的选项：字体
		menuFont = set.getMenuFont();
		// 显示选项:所有软件通用的选项：字号
		fontSize = set.getMenuFontSize() / set.getFontSizeScale();
		// 显示选项:所有软件通用的选项：度量单位
		unitIndex = set.getUnitIndex();
		// 图形对象选项:最大多媒体文件大小
		maxMediaSize = set.getMaxMediaSize();
	}

	/**
	 * 根据读取的设置刷新各部件的状态
	 */
	public void refreshState() {
		// maxSizeSpinner is created by every layout, even when it is not added to the panel, so
		// this call works for all product types.
		maxSizeSpinner.setValue(maxMediaSize);
		backupBox.setSelected(alwaysBackup);
		// A single-application appType shows the new-type choice but locks it; only appType -1
		// lets the user change it.
		if (newTypeCombo != null) {
			newTypeCombo.setSelectedIndex(newTypeIndex);
			if (AppContext2.appType != -1) {
				newTypeCombo.setEnabled(false);
			}
		}
		sendTypeCombo.setSelectedIndex(sendTypeIndex);
		if (AppContext2.appType != -1) {
			currentOnlyBox.setEnabled(false);
		}
		// The history settings button follows the stored history flag. actionPerformed keeps it in
		// step with historyBox, and saveSettings applies the pending history dialog results only
		// while it is enabled.
		historySettingsButton.setEnabled(historyEnabled);
		if (dialog.pageType != -1) {
			// The content-password field is usable when a content password exists or no security
			// control is set, and the settings also allow it. passwordFields[2] exists whenever
			// pageType is not -1, even if it was not added to the panel.
			passwordFields[2].setEnabled((passwords[2] != null || !secureFlag)
					&& context.getSettings().canSetContentPassword(context, dialog.settings));
			if (passwordFields[3] != null) {
				// Field 3 and the signature checkbox are enabled only on pageType 3. Field 3 also
				// needs the settings' permission and the digital-sign flag.
				signedBox.setEnabled(dialog.pageType == 3);
				passwordFields[3].setEnabled(dialog.pageType == 3
						&& context.getSettings().canSetFormPassword(context, dialog.settings)
						&& digitalSignFlag);
			}
		}
		recentListBox.setSelected(recentListFlag);
		// Example: a stored count of 12 with the list shown puts 12 in the spinner and in
		// recentCount. A stored 0 or 60, or a hidden list, leaves the editor empty and recentCount
		// at 0.
		if (recentListBox.isSelected() && savedRecentLimit > 0 && savedRecentLimit <= 50) {
			recentCountSpinner.setValue(savedRecentLimit);
			recentCount = savedRecentLimit;
		} else {
			recentCountSpinner.getEditor().setText("");
			recentCount = 0;
		}
		previewFontBox.setSelected(previewFontFlag);
		// The font combos exist only when docMode is '\0', the same condition under which
		// layoutRecentOptions creates them.
		if (context.docMode == '\0') {
			menuFontCombo.setSelectedItem(menuFont);
			// menuFont is replaced by the combo's actual selection, so canApply and saveSettings
			// compare against what the user saw rather than the raw stored name.
			menuFont = menuFontCombo.getSelectedItem().toString();
			fontSizeCombo.setSelectedItem(String.valueOf(fontSize));
		}
		unitCombo.setSelectedIndex(unitIndex);
	}

	/**
	 * 初始化各个部件
	 */
	public void initComponents() {
		// Section headings sit at x and their controls at x1, one indent further in.
		// dialog.addLabel returns the height it used, and each layout method returns the y below
		// its last control.
		int x = CommonMetrics.GAP + CommonMetrics.SMALL_GAP;
		int y = CommonMetrics.GAP + CommonMetrics.SMALL_GAP;
		int x1 = x + DialogSizes.INDENT;

		y += dialog.addLabel("图形对象选项", this, x, y);
		y = layoutImageOptions(x1, y);

		y += dialog.addLabel("显示", this, x, y);
		y = layoutRecentOptions(x1, y);

		y += dialog.addLabel("保存", this, x, y);
		y = layoutBackupOption(x1, y);

		y += dialog.addLabel("集成文件选项", this, x, y);
		y = layoutFileOptions(x1, y);

		y += dialog.addLabel("常规", this, x, y);
		y = layoutOpenOptions(x1, y);

		// The security section exists only when pageType is not -1; checkPasswords and
		// saveSettings test the same condition before touching passwordFields.
		if (dialog.pageType != -1) {
			y += dialog.addLabel("安全选项", this, x, y);
			y = layoutPasswordOptions(x1, y);
		}
		// panelHeight is added to rather than assigned, so this layout is meant to run once per
		// panel; getSize reads the result.
		panelHeight += y + CommonMetrics.GAP;
	}

	/**
	 * 保存选项
	 */
	protected int layoutBackupOption(int x, int y) {
		backupBox = new ECheckBox("总是创建备份文件(R)", alwaysBackup, 'R', dialog);
		backupBox.added(this, x, y);
		// Returns the y for the next section: one checkbox row plus a gap.
		return y + CommonMetrics.CHECKBOX_HEIGHT + CommonMetrics.GAP;
	}

	/**
	 * 集成文件选项
	 */
	protected int layoutFileOptions(int x, int y) {
		// The checkbox is always created because saveSettings reads it unconditionally. It is
		// added to the panel, and given vertical space, only when appType is negative.
		openOnNavBox = new ECheckBox("在导航面板中通过单击打开文档(L)", openOnNavigate, 'L', dialog);
		if (AppContext2.appType < 0) {
			openOnNavBox.added(this, x, y);
			y+=CommonMetrics.CHECKBOX_HEIGHT + CommonMetrics.SMALL_GAP;
		}

		//系统右键新建类型
		int w = Math.max(
					metrics.stringWidth("无"),
					metrics.stringWidth("电子表格")); 
		w = Math.max(w, 
				metrics.stringWidth("文字处理"));
		w = Math.max(w, 
				metrics.stringWidth("简报制作"));
		// The combo width is the widest measured text plus twice the inset and one combo height,
		// so the longest entry fits.
		w = CommonMetrics.INSET * 2 + CommonMetrics.COMBO_HEIGHT + w;
		String[] sysNewType = new String[] {"集成文件", "电子表格", "文字处理", "简报制作"};
		newTypeCombo = new EComboBox(sysNewType, w);
		newTypeCombo.added(
			this,
			x,
			y,
			new ELabel("系统右键新建类型(W):", 'W'),
			metrics.stringWidth("系统右键新建类型(W):") + DialogSizes.INDENT,
			dialog);
		y = y + CommonMetrics.COMBO_HEIGHT + CommonMetrics.SMALL_GAP * 2;

		//默认发送类型
		String pdfItem = "Adobe PDF 格式(*.pdf)(P)";
        String cheap5 = "版式信息方式(T)";
        String office =
            (AppContext2.appType != -1) ? "Microsoft Office 格式(A)" : "全部 Microsoft Office 格式(*.doc;*.xls;*.ppt)(A)";
        // Each substring drops the last three characters, the mnemonic suffix; for example
        // 版式信息方式(T) becomes 版式信息方式.
        pdfItem = pdfItem.substring(0, pdfItem.length() - 3);
        cheap5 = cheap5.substring(0, cheap5.length() - 3);
        office = office.substring(0, office.length() - 3);

        String eio = "星海办公 格式(*.eio)(E)";
        String officeOther =
            AppContext2.appType != -1 ? "星海办公 格式和 Microsoft Office 格式(I)"
                : "星海办公 格式和全部 Microsoft Office 格式(I)";

        eio = eio.substring(0, eio.length() - 3);
        officeOther = officeOther.substring(0, officeOther.length() - 3);
		// Item order fixes the stored send type: index 0 eio, 1 office, 2 both formats, 3 pdf, 4
		// the layout-info item, 5 user's choice. sendTypeIndex is both compared and saved by this
		// index, and isFormatChangeAllowed singles out index 4.
		String[] sendType = new String[] {eio,office,officeOther,pdfItem,cheap5,"按照用户选择类型"};
		// Only the first five items are measured; the sixth entry does not widen the combo.
		w = CommonMetrics.COMBO_HEIGHT * 2 + 
		Math.max(
				metrics.stringWidth(sendType[0]),
				Math.max(metrics.stringWidth(sendType[1]),
						Math.max(metrics.stringWidth(sendType[2]),
								Math.max(metrics.stringWidth(sendType[3]),
								metrics.stringWidth(sendType[4])))));
		sendTypeCombo = new EComboBox(sendType, w - CommonMetrics.GAP*2);
		sendTypeCombo.added(
				this,x,y,
				new ELabel("默认发送类型(Y):", 'y'),
				metrics.stringWidth("默认发送类型(Y):") + CommonMetrics.GAP,
				dialog);
		y = y + CommonMetrics.COMBO_HEIGHT + CommonMetrics.SMALL_GAP;

		//仅发送当前文档
		currentOnlyBox =
			new ECheckBox("仅发送当前文档(O)", sendCurrentOnly, 'O', dialog);
		currentOnlyBox.added(this, x, y);
		y = y + CommonMetrics.CHECKBOX_HEIGHT;

		// The list takes two thirds of the width to the right of x, and the integer division runs
		// first. With a 400 pixel panel and x of 20, (380 / 3) * 2 gives 252.
		int lw = (DialogSizes.PANEL_WIDTH - x) / 3 * 2;

		ELabel nonLabel = new ELabel("修改位置");
		nonLabel.added(this, x + lw / 2, y);

		// The list height is five label rows minus three small gaps; the modify button below is
		// centred on half of it.
		int listHeight = CommonMetrics.LABEL_HEIGHT * 5 - CommonMetrics.SMALL_GAP*3;
		fileTypeList =
			new EList(fileTypeModel, lw, listHeight, false);
		fileTypeList.setSelectionBackground(UIConstants.C2019_BUTTON_D_PRESSED);
		fileTypeList.setCellRenderer(new FileTypeRenderer());
		fileTypeList.disableDoubleClick();		
		fileTypeList.added(
			this,
			x,
			y,
			new ELabel("文件类型(F)", 'f'),
			-1,
			dialog);

		dialog.getListHeight(fileTypeList, this, x, y,lw, listHeight);
		modifyPathButton = new EButton("修改(M)...", 'M');
		// The modify button sits to the right of the list, about halfway down its height, and
		// shares the list's action handling through actionPerformed.
		modifyPathButton.added(this, x + DialogSizes.INDENT+ lw + CommonMetrics.BUTTON_GAP, y + listHeight / 2 + CommonMetrics.SMALL_GAP,dialog);
		fileTypeList.addMouseListener(this);
		modifyPathButton.addActionListener(this);

		// Row 0 is preselected so chooseFileLocation has a row to use when the button is pressed
		// before any click in the list.
		fileTypeList.setSelectedIndex(0);
		y = y + listHeight + CommonMetrics.LABEL_HEIGHT + CommonMetrics.GAP + CommonMetrics.SMALL_GAP;
		return y;
	}

	/**
	 * 常规选项:撤消次数、历史记录
	 * 打开选项:其它格式的打开方式
	 */
	protected int layoutOpenOptions(int x, int y) {
		// 撤消次数
		if (dialog.pageType != -1) {
			// The undo spinner exists only when pageType is not -1; saveSettings and canApply
			// check the same condition before reading it.
			int w1 = metrics.stringWidth("可撤消次数(U):") + CommonMetrics.LABEL_PAD;

			undoSpinner = new ESpinner(undoLimit, 1, DialogSizes.UNDO_SPINNER_WIDTH);
			// The stated bounds are 5 and 128; canApply separately asks for confirmation of any
			// change through confirmUndoChange.
			undoSpinner.setLimit(5D, 128D, true, false, 16D);
			undoSpinner.enableCheck();
			undoSpinner.added(this, x, y, new ELabel("可撤消次数(U):", 'U'), w1, dialog);
			y = y + CommonMetrics.SPINNER_HEIGHT + CommonMetrics.SMALL_GAP*2;
		}
		historyBox = new ECheckBox("历史记录(H):", historyEnabled, 'H', dialog);
		historyBox.addActionListener(this);
		historyBox.added(this, x, y);

		// The button is placed right of the history checkbox text. Its enabled state decides
		// whether saveSettings writes the history dialog results.
		historySettingsButton = new EButton("设置(G)...", 'G');
		historySettingsButton.addActionListener(this);
		historySettingsButton.added(this,
				x + CommonMetrics.INSET + CommonMetrics.CHECKBOX_HEIGHT + 
				CommonMetrics.SMALL_GAP + metrics.stringWidth("历史记录(H):"),
				y,
				dialog);

		y = y + CommonMetrics.BUTTON_HEIGHT;
		new ELabel("打开选项").added(this, x, y);
		y = y + CommonMetrics.LABEL_HEIGHT;
		boolean showRtf = false;
		// appType 0, 1 and 2 each get a single takeover checkbox, always held in officeXlsBox with
		// the officeOpenXls value. Any other appType, including -1, gets three boxes for xls, ppt
		// and doc.
		if (AppContext2.appType == 0) {
			officeXlsBox =
				new ECheckBox("用星海数表打开 xls 和 xlsx 文件(N)", officeOpenXls, 'N', dialog);
		} else if (AppContext2.appType == 1) {
			showRtf = true;
			officeXlsBox =
				new ECheckBox("用星海写作打开 doc 和 docx 文件(N)", officeOpenXls, 'N', dialog);
		} else if (AppContext2.appType == 2) {
			officeXlsBox =
				new ECheckBox("用星海演示打开 ppt 和 pptx 文件(N)", officeOpenXls, 'N', dialog);
		} else {
			showRtf = true;
			officeXlsBox =
				new ECheckBox("用星海办公 打开 xls 和 xlsx 文件(X)", officeOpenXls, 'X', dialog);

			officePptBox =
				new ECheckBox("用星海办公 打开 ppt 和 pptx 文件(P)", officeOpenPpt, 'P', dialog);
			officeDocBox =
				new ECheckBox("用星海办公 打开 doc 和 docx 文件(N)", officeOpenDoc, 'N', dialog);
		}

		officeXlsBox.added(this, x + DialogSizes.INDENT, y);
		officeXlsBox.addActionListener(this);
		// officeDocBox is non-null only in the three-box case, where officePptBox was created too,
		// so both can be used here.
		if (officeDocBox != null) {
			y = y + CommonMetrics.CHECKBOX_HEIGHT;
			officePptBox.added(this, x + DialogSizes.INDENT, y);
			y = y + CommonMetrics.CHECKBOX_HEIGHT;
			officeDocBox.added(this, x + DialogSizes.INDENT, y);
			officeDocBox.addActionListener(this);
			officePptBox.addActionListener(this);
		}
		// The rtf box is shown for appType 1 and for the three-box case. Elsewhere officeRtfBox
		// stays null, and saveSettings then passes false for rtf.
		if (showRtf) {
			y = y + CommonMetrics.CHECKBOX_HEIGHT;
			if (AppContext2.appType == 1) {
				officeRtfBox =
					new ECheckBox("用星海写作打开 rtf 文件(Z)", officeOpenRtf, 'L', dialog);
			} else {
				officeRtfBox =
					new ECheckBox("用星海办公 打开 rtf 文件(Z)", officeOpenRtf, 'L', dialog);
			}

			officeRtfBox.added(this, x + DialogSizes.INDENT, y);
			officeRtfBox.addActionListener(this);
		}
		return y + CommonMetrics.LABEL_HEIGHT + CommonMetrics.GAP;
	}

	/**
	 * 安全选项
	 */
	protected int layoutPasswordOptions(int x, int y) {
		// w1 is the widest of the three password labels plus two insets, so all password boxes
		// start at the same x.
		int w1 = 2 * CommonMetrics.INSET + 
		Math.max(
				metrics.stringWidth("内容主控密码(C):"),
				Math.max(
					metrics.stringWidth("文件打开密码(O):"),
					metrics.stringWidth("文件修改密码(M):")));
		// 密码区
		passwordFields = new EPassword[4];
		passwordFields[0] = new EPassword(DialogSizes.PASSWORD_WIDTH);
		passwordFields[0].setLimit(DialogSizes.PASSWORD_MAX_LENGTH);
		passwordFields[0].added(this, x, y, new ELabel("文件打开密码(O):", 'O'), w1, dialog);
		passwordFields[0].setText(passwords[0]);
		// Bit 0 is set at once because the open-password field holds the stored text directly
		// rather than the placeholder. Bits 1 to 3 are set later by contentChanged.
		this.passwordUnlockMask |= 1 << 0;
		dialog.getPasswordHeight(passwordFields[0], this, DialogSizes.PASSWORD_WIDTH);

		// 高级按钮
		advancedButton = new EButton("高级(A)...", 'A');
		// The advanced button is placed to the right of the open-password box, on the same row.
		advancedButton.added(
			this,
			DialogSizes.PASSWORD_WIDTH + CommonMetrics.INSET + CommonMetrics.SMALL_GAP + DialogSizes.INDENT * 2 + w1,
			y,
			dialog);
		advancedButton.addActionListener(this);
		y = y + CommonMetrics.PASSWORD_HEIGHT + CommonMetrics.SMALL_GAP*3;
		passwordFields[1] = new EPassword(DialogSizes.PASSWORD_WIDTH);
		passwordFields[1].setLimit(DialogSizes.PASSWORD_MAX_LENGTH);
		passwordFields[1].added(this, x, y, new ELabel("文件修改密码(M):", 'M'), w1, dialog);
		dialog.getPasswordHeight(passwordFields[1], this, DialogSizes.PASSWORD_WIDTH);
		passwordFields[1].setText(passwords[1]);
		y = y + CommonMetrics.PASSWORD_HEIGHT + CommonMetrics.SMALL_GAP;

		// 建议只读方式打开文件
		readOnlyBox =
			new ECheckBox("建议以只读方式打开文件(E)", readOnlyAdvised, 'E', dialog);
		readOnlyBox.added(this, x, y);
		y = y + CommonMetrics.CHECKBOX_HEIGHT + CommonMetrics.SMALL_GAP;

		// 第三个口令框
		passwordFields[2] = new EPassword(DialogSizes.PASSWORD_WIDTH);
		passwordFields[2].setLimit(DialogSizes.PASSWORD_MAX_LENGTH);
		passwordFields[2].setText(passwords[2]);
		if(context.docMode == '\0')
		{
    		// 内容主控权限
    		passwordFields[2].added(
    				this,
    				x,
    				y,
    				new ELabel("内容主控密码(C):", 'C'),
    				w1,
    				dialog);
    		dialog.getPasswordHeight(passwordFields[2], this, DialogSizes.PASSWORD_WIDTH);

    		y = y + CommonMetrics.PASSWORD_HEIGHT + CommonMetrics.SMALL_GAP;
		}

		// Select-all and unlock-tracking listeners go on field 2 whenever a content password
		// exists, but on fields 1 and 3 only while they hold the placeholder. The reference
		// comparison matches because every placeholder comes from the same string literal.
		if (passwords[2] != null) {
			passwordFields[2].addMouseListener(this);
			passwordFields[2].addMouseMotionListener(this);
			passwordFields[2].addKeyListener(this);
			passwordFields[2].getTextDocument().addEditListener(this);
		}
		if (passwords[1] == "                ") {
			passwordFields[1].addMouseListener(this);
			passwordFields[1].addMouseMotionListener(this);
			passwordFields[1].addKeyListener(this);
			passwordFields[1].getTextDocument().addEditListener(this);
		}
		if (passwords[3] == "                " 
			&& passwordFields[3] != null) {
			passwordFields[3].addMouseListener(this);
			passwordFields[3].addMouseMotionListener(this);
			passwordFields[3].addKeyListener(this);
			passwordFields[3].getTextDocument().addEditListener(this);
		}

		// 数字签名
		w1 = (CommonMetrics.INSET * 2) + 
			Math.max(
				metrics.stringWidth("数字签名(D)..."),
				metrics.stringWidth("安全控制(N)..."));

		// The digital signature and security buttons share the width w1, taken from the wider of
		// their two captions.
		digitalSignButton = new EButton("数字签名(D)...", 'D');
		digitalSignButton.added(this, x, y, w1, dialog);
		digitalSignButton.addActionListener(this);
		y = y + CommonMetrics.BUTTON_HEIGHT + CommonMetrics.SMALL_GAP*2;
		if(context.docMode == '\0')
		{
    		securityButton = new EButton("安全控制(N)...", 'N');
    		// The security button is created whenever docMode is '\0', but it is added and wired
    		// only when getProductType returns -1.
    		if (context.getProductType() == -1) {
    			securityButton.added(this, x, y, w1,dialog);
    			securityButton.addActionListener(this);
    			y = y + CommonMetrics.BUTTON_HEIGHT + CommonMetrics.GAP;
    		}
		}

		return y;
	}

	/**
	 * 扩展选项的布局位置,默认不增加内容
	 */
	protected int layoutExtra(int x, int y) {
		// This hook is called by layoutRecentOptions between the unit combo and the preview
		// checkbox; an override can add controls there and must return the y below them.
		return y;
	}

	/**
	 * 图形对象选项
	 */
	protected int layoutImageOptions(int x, int y) {
		// 大图片清晰显示标志
		largeImageBox = new ECheckBox("大图片清晰显示(U)", largeImageSharp, 'U', dialog);
		largeImageBox.added(this, x, y);
		y = y + CommonMetrics.CHECKBOX_HEIGHT;

		smoothingBox = new ECheckBox("图像平滑处理(H)", imageSmoothing, 'H', dialog);
		smoothingBox.added(this, x, y);
		y = y + CommonMetrics.CHECKBOX_HEIGHT;

        // 最大媒体文件大小
		int labelLength = metrics.stringWidth("批量插入对象的排列方向(O):");
        // The spinner is created with 100 and bounded to 0..50000 for every product, because
        // refreshState, canApply and saveSettings use it even when it is not shown.
        maxSizeSpinner = new ESpinner(100, 1, DialogSizes.SPINNER_WIDTH);
        maxSizeSpinner.setLimit(0.0, 50000.0, true, false, 100.0);
        kbLabel = new ELabel("千字节");

		// Only product types other than 0 show the spinner and its unit label, and only they
		// reserve the row's height.
		if (context.getProductType() != 0) {
            maxSizeSpinner.added(
                this,
                x,
                y,
                new ELabel("保存多媒体文件最大为(K):", 'K'),
                labelLength,
                dialog);
            // The unit label's x comes from the label length plus six indents, not from x.
            kbLabel.added(this, labelLength + DialogSizes.INDENT*6, y);
            y += CommonMetrics.CHECKBOX_HEIGHT + CommonMetrics.GAP - CommonMetrics.SMALL_GAP;
		}

		return y;
	}

	/**
	 * 双面打印选项
	 */
	protected int layoutDuplexOptions(int x, int y) {
		duplexLabel = new ELabel("双面打印选项");
		duplexLabel.added(this, x, y);
		y = y + CommonMetrics.LABEL_HEIGHT + CommonMetrics.SMALL_GAP;

		frontSideBox = new ECheckBox("纸张正面(S)", printFrontSide, 'S', dialog);
		frontSideBox.added(this, x + DialogSizes.INDENT, y);
		y = y + CommonMetrics.CHECKBOX_HEIGHT + CommonMetrics.SMALL_GAP;

		backSideBox = new ECheckBox("纸张背面(A)", printBackSide, 'A', dialog);
		backSideBox.added(this, x + DialogSizes.INDENT, y);
		y = y + CommonMetrics.LABEL_HEIGHT + CommonMetrics.INSET;

		// The ButtonGroup makes the two checkboxes mutually exclusive, so selecting one side
		// clears the other.
		ButtonGroup group = new ButtonGroup();
		group.add(frontSideBox);
		group.add(backSideBox);
		return y;
	}

	/**
	 * 显示选项
	 */
	protected int layoutRecentOptions(int x, int y) {
		// 显示此数目的最近使用文档列表
		recentListBox = new ECheckBox("显示此数目的最近使用文件列表(F):", true, 'F', dialog);
		// The box starts checked; refreshState later sets it from recentListFlag.
		recentListBox.added(this, x, y);
		recentListBox.addActionListener(this);
		recentCountSpinner = new ESpinner(4, 1, DialogSizes.SPINNER_WIDTH - DialogSizes.INDENT);
		recentCountSpinner.setMaximumValue(50.0);
		// A minimum of -1 lets the spinner step below 1. stateChanged turns a non-positive value
		// into an empty editor and an unchecked box, or back to 1 when the step was upward.
		recentCountSpinner.setMinimumValue(-1.0);
		// No label is passed. The spinner is placed just after the checkbox's measured text, so
		// that text acts as its label.
		recentCountSpinner.added(this,
			CommonMetrics.CHECKBOX_HEIGHT + CommonMetrics.INSET + x + 
			metrics.stringWidth("显示此数目的最近使用文件列表(F):") + CommonMetrics.INSET, y,null,0,dialog);
		// The change listener drives stateChanged, and the editor's key listener lets the key
		// handlers tell typing apart from arrow stepping.
		recentCountSpinner.addChangeListener(this);
		recentCountSpinner.getEditor().addKeyListener(this);

		// 度量单位
		y = y + CommonMetrics.CHECKBOX_HEIGHT + CommonMetrics.SMALL_GAP;
		int w1 = metrics.stringWidth("度量单位(M):") + DialogSizes.INDENT*1;

		unitCombo = new EComboBox(DlgUtility.UNIT_NAMES,
				 DialogSizes.UNIT_COMBO_WIDTH - DialogSizes.INDENT * 2);
		unitCombo.added(
			this,
			x,
			y,
			new ELabel("度量单位(M):", 'M'),
			w1,
			dialog);

		y = layoutExtra(x, y + CommonMetrics.CHECKBOX_HEIGHT + CommonMetrics.GAP - CommonMetrics.SMALL_GAP);

		// 在字体列表中预览字体

		previewFontBox = new ECheckBox("在字体列表中预览字体(V)", true, 'V', dialog);
		previewFontBox.added(this, x, y);
		y = y + CommonMetrics.CHECKBOX_HEIGHT + CommonMetrics.SMALL_GAP;
		if (context.docMode == '\0') {
			Vector fonts = context.getSettings().getMenuFontNames();
			menuFontCombo = new EComboBox(fonts, DialogSizes.FONT_COMBO_WIDTH);
			menuFontCombo.setMaximumRowCount(6);
			// Unlike the other label widths here, w1 includes x.
			w1 = x + metrics.stringWidth("菜单字体(T):") - CommonMetrics.SMALL_GAP;
			menuFontCombo.added(this, x, y, new ELabel("菜单字体(T):", 't'), w1, dialog);
			y += CommonMetrics.CHECKBOX_HEIGHT + CommonMetrics.GAP - CommonMetrics.SMALL_GAP;

			fontSizeCombo = new EComboBox(OptionsConstants.FONT_SIZE_NAMES,  DialogSizes.FONT_SIZE_COMBO_WIDTH);
			fontSizeCombo.setMaximumRowCount(6);
			fontSizeCombo.added(this, x, y, new ELabel("字号(Z):", 'z'), w1, dialog);
			y += CommonMetrics.CHECKBOX_HEIGHT + CommonMetrics.GAP;
		}

		return y;
	}

	/**
	 * 获得选项面板的尺寸
	 * 
	 * @return 选项面板的尺寸
	 */
	@Override
	public Dimension getSize() {
		// The width is fixed; the height is the panelHeight set by initComponents, which is zero
		// before layout.
		return new Dimension(DialogSizes.PANEL_WIDTH, panelHeight);
	}

	/**
	 * 保存选项框中的设置
	 */
	public void saveSettings() {
		// Each block writes one setting only when the control differs from the value loaded by
		// loadSettings. When audit is enabled, some blocks also log the new value through
		// SettingsLogger.
		DocumentSettings set = context.getSettings();
		boolean audit = context.isAuditEnabled();
		// 保存选项:创建数据备份
		boolean b = backupBox.isSelected();
		if (alwaysBackup != b) {
			set.setAlwaysBackup(b);
			if (audit) {
				SettingsLogger.logBackup(b);
			}
		}

		// 常规选项:在导航面板中通过单击打开文档
		b = openOnNavBox.isSelected();
		if (openOnNavigate != b) {
			set.setOpenOnNavigate(context, b);
			if (audit) {
				SettingsLogger.logOpenOnNavigate(b);
			}
		}

		// 常规选项:系统右键新建类型
		int i = 0;

		// newTypeCombo is null-checked, but most other controls here are read without a check, so
		// saveSettings must run before clearReference.
		if (newTypeCombo != null) {
			i = newTypeCombo.getSelectedIndex();
			if (newTypeIndex != i) {
				set.setNewTypeIndex(i);
			}
		}

		// 常规选项:仅发送当前文档
		b = currentOnlyBox.isSelected();
		if (sendCurrentOnly != b) {
			set.setSendCurrentOnly(b);
		}

		i = sendTypeCombo.getSelectedIndex();
		if (sendTypeIndex != i) {
			set.setSendType(i);
			if (audit) {
				SettingsLogger.logSendType(i);
			}
		}


		if (dialog.pageType != -1) {
			i = (int) undoSpinner.getValue();
			if (undoLimit != i) {
				set.setUndoLimit(context, i, dialog.pageType);
				if (audit) {
					SettingsLogger.logUndoLimit(i, dialog.pageType);
				}
			}
		}
		b = historyBox.isSelected();
		if (historyEnabled != b) {
			set.setHistoryEnabled(context.getHistoryKey(), b);
		}

		// Results gathered from HistorySettingsDialog are written only while the settings button
		// is enabled, that is while history is checked. Each result is also gated by its own flag,
		// set when that dialog closed with OK.
		if (historySettingsButton.isEnabled()) {
			if (clearHistoryFlag) {
				set.setClearHistory(clearHistoryValue);
			}
			if (clearRecentFlag) {
				set.setClearRecent(clearRecentValue);
			}
			if (keepHistoryFlag) {
				set.setKeepHistory(context.getHistoryKey(), keepHistoryValue);
			}
		}

		// File takeover is written only when UIConstants.OS is 0. Each setOfficeOpen call gets
		// whether the flag changed (old XOR new), the new value and an index, then the same pair
		// for rtf. For example, an xls box that stays checked with a newly checked rtf box passes
		// false, true, 0, true, true.
		if (UIConstants.OS == 0) {
			boolean bXls = officeXlsBox.isSelected();
			boolean bRtf = false;
			if (officeRtfBox != null) {
				bRtf = officeRtfBox.isSelected();
			} 
			if (AppContext2.appType == -1) {
				set.setOfficeOpen(context,
					officeOpenXls ^ bXls,
					bXls,
					0,
					officeOpenRtf ^ bRtf,
					bRtf);
				// bXls is reused for the doc and ppt boxes, under indices 1 and 2; the rtf pair is
				// repeated with each call.
				bXls = officeDocBox.isSelected();
				set.setOfficeOpen(context,
					officeOpenDoc ^ bXls,
					bXls,
					1,
					officeOpenRtf ^ bRtf,
					bRtf);
				bXls = officePptBox.isSelected();
				set.setOfficeOpen(context,
					officeOpenPpt ^ bXls,
					bXls,
					2,
					officeOpenRtf ^ bRtf,
					bRtf);
			} else {
				set.setOfficeOpen(context,
					officeOpenXls ^ bXls,
					bXls,
					AppContext2.appType,
					officeOpenRtf ^ bRtf,
					bRtf);
			}
		}

		if (dialog.pageType != -1) {
			b = readOnlyBox.isSelected();
			// XOR here means "differs from the loaded value", so the setting is written only on an
			// actual toggle.
			if (b ^ readOnlyAdvised) {
				set.setReadOnlyAdvised(context, dialog.settings, b);
			}
			if (signedBox != null) {
				boolean digitalFlag = signedBox.isSelected();
				if (digitalFlag ^ digitalSignFlag) {
					set.setDigitalSign(
						context,
						dialog.settings,
						digitalFlag);
				}
			}

			// 安全选项:获得各口令框中的输入内容
			String str = set.getOpenPassword(context, dialog.settings);
			if (str != passwords[0]) {
				if (passwords[0] == null || !passwords[0].equals(str))
					if (str == null || !str.equals(passwords[0])) {
						set.setOpenPassword(context,
							dialog.settings,
							passwords[0] == null ? "" : passwords[0]);
					}
			}
			str = set.getModifyPassword(context, dialog.settings);
			if (str != passwords[1]) {
				// A slot that still holds the placeholder is skipped, so an unedited existing
				// modify password stays as stored. Each written change also calls
				// markSecurityChanged.
				if (passwords[1] != "                ")
					if (passwords[1] == null || !passwords[1].equals(str))
						if (str == null || !str.equals(passwords[1])) {
							set.setModifyPassword(
								context,
								dialog.settings,
								passwords[1] == null ? "" : passwords[1]);
							set.markSecurityChanged(context);
						}
			}
			str = set.getContentPassword(context, dialog.settings);
			if (str != passwords[2]) {
				if (passwords[2] != "                ")
					if (passwords[2] == null || !passwords[2].equals(str))
						if (str == null || !str.equals(passwords[2])) {
							set.setContentPassword(
								context,
								dialog.settings,
								passwords[2] == null ? "" : passwords[2]);
							set.markSecurityChanged(context);
						}
			}
			str = set.getFormPassword(context, dialog.settings);
			if (str != passwords[3]) {
				if (passwords[3] != "                ")
					if (passwords[3] == null || !passwords[3].equals(str))
						if (str == null || !str.equals(passwords[3])) {
							// Unlike the other slots, the form password is passed as it is, null
							// included.
							set.setFormPassword(context, dialog.settings, passwords[3]);
							set.markSecurityChanged(context);
						}
			}
			// pageRange[0] is the start page and pageRange[1] the end page; a one-element array
			// sets only the start.
			if (pageRange != null) {
				if (pageRange.length > 0) {
					// 记录页范围的起始页号
					set.setRangeStart(context, dialog.settings, pageRange[0]);
					set.markSecurityChanged(context);
				}
				if (pageRange.length > 1) {
					// 记录页范围的截止页号
					set.setRangeEnd(context, dialog.settings, pageRange[1]);
					set.markSecurityChanged(context);
				}
			}
		}

		// 大图片显示选项
		b = largeImageBox.isSelected();
		if (largeImageSharp != b) {
			set.setLargeImageSharp(b);
		}

		// 图像平滑处理选项
		b = smoothingBox.isSelected();
		if (imageSmoothing != b) {
			set.setImageSmoothing(b);
		}
		i = (int) maxSizeSpinner.getValue();
		if (maxMediaSize != i) {
			set.setMaxMediaSize(i);
			if (audit) {
				SettingsLogger.logMaxMediaSize(i);
			}
		}

		// 设置面板
		if (dialog.pageType != -1 && printPreview != null) {
			printPreview.setModified(true);
			printPreview.refresh(context,b);

			if (frontSideBox != null) {
				b = frontSideBox.isSelected();
				if (printFrontSide != b) {
					set.setPrintFrontSide(b);
					if (audit) {
						SettingsLogger.logPrintFrontSide(b);
					}
				}
				b = backSideBox.isSelected();
				if (printBackSide != b) {
					set.setPrintBackSide(b);
					if (audit) {
						SettingsLogger.logPrintBackSide(b);
					}
				}
			}
		}

		// 显示选项:显示此数目的最近使用文档列表
		i = (int) recentCountSpinner.getValue();
		if (savedRecentLimit != i) {
			set.setRecentCount(i);
			if (audit) {
				SettingsLogger.logRecentCount(i);
			}
		}
		b = recentListBox.isSelected();
		if (recentListFlag != b) {
			set.setRecentListShown(b);
		}

		// 显示选项:预览字体
		b = previewFontBox.isSelected();
		if (previewFontFlag != b) {
			set.setPreviewFont(b);

			if (audit) {
				SettingsLogger.logPreviewFont(b);
			}
		}

		String fontName = "";
		// 所有软件通用的选项：字体
		if (menuFontCombo != null && menuFontCombo.getSelectedIndex() > -1) {
			fontName = menuFontCombo.getSelectedItem().toString();
			if (!menuFont.equals(fontName)) {
				set.setMenuFont(fontName);
				if (audit) {
					SettingsLogger.logMenuFont(fontName);
				}
			}
		}
		// 所有软件通用的选项：字号
		if (fontSizeCombo != null && fontSizeCombo.getSelectedIndex() > -1) {
			// The index maps to a size through FONT_SIZE_VALUES, which is used in parallel with
			// FONT_SIZE_NAMES shown in the combo.
			i = OptionsConstants.FONT_SIZE_VALUES[fontSizeCombo.getSelectedIndex()];
			if (fontSize != i) {
				set.setMenuFontSize(i);
				if (audit) {
					SettingsLogger.logFontSize(i);
				}
			}
		}

		// 所有软件通用的选项：度量单位
		i = unitCombo.getSelectedIndex();
		// An index of -1 (no selection) is never written.
		if (i > -1 && unitIndex != i) {
			set.setUnitIndex(context, dialog.pageType, i);
			if (audit) {
				SettingsLogger.logUnit(dialog.pageType, i);
			}
		}
	}

	/**
	 * 检查打开文档密码
	 * 
	 * @return	boolean
	 */
	private boolean checkOpenPassword() {
		// 密码框不可用时跳过
		if (passwordFields[0].isEnabled() == false) {
			return true;
		}

		// 检查用户在文件打开密码区的输入
		char[] chs = passwordFields[0].getPassword();
		// An empty field is treated as null, meaning no password. Slot and field text are then
		// compared, with null equal only to null.
		String str = (chs.length > 0) ? new String(chs) : null;
		if ((str != null && str.equals(passwords[0]) == false)
			|| (passwords[0] != null && passwords[0].equals(str) == false)) {
			// Only a new non-empty password needs the repeat prompt; clearing the password is
			// accepted directly. The slot is updated only after confirmation, so a cancelled
			// prompt leaves the old value for saveSettings.
			if (str != null && confirmNewPassword(0) == false) {
				return false;
			}
			passwords[0] = str;
		}
		return true;
	}

	/**
	 * 检查修改密码
	 * 
	 * @return	boolean
	 */
	private boolean checkModifyPassword() {
		// 密码框不可用时跳过
		if (passwordFields[1].isEnabled() == false) {
			return true;
		}

		// 检查用户在修改密码区的输入
		char[] chs = passwordFields[1].getPassword();
		String str = (chs.length > 0) ? new String(chs) : null;

		// The field counts as changed when its text differs from the slot, or when the slot holds
		// the placeholder and the user has edited the field (bit 1), so even text equal to the
		// placeholder is examined.
		if ((str != null && str.equals(passwords[1]) == false)
				|| (passwords[1] != null 
					&& (passwords[1].equals(str) == false 
						|| (passwords[1] == "                " && 
								(passwordUnlockMask & 1 << 1) != 0)))) {
			// With the placeholder present, text that verifies as the existing password simply
			// becomes the slot value, with no prompt. Otherwise the old password must be confirmed
			// before a new one is accepted.
			if (passwords[1] == "                ") {
				// 验证已存在的修改密码
				if (str != null 
				&& context.getSettings().verifyModifyPassword(context, str)) 
					{
					passwords[1] = str;
					return true;
				} 
				if (confirmOldPassword(1) == false) {
					return false;
				}
			}
			if (str != null && confirmNewPassword(1) == false) {
				return false;
			}
			passwords[1] = str;
		}
		return true;

	}

	/**
	 * 检查内容主控密码
	 * 
	 * @return	boolean
	 */
	private boolean checkContentPassword() {
		// 密码框不可用时跳过
		if (passwordFields[2].isEnabled() == false) {
			return true;
		}

		// 检查用户在内容主控密码区的输入
		char[] chs = passwordFields[2].getPassword();
		String str = (chs.length > 0) ? new String(chs) : null;
		// The same change test as for the modify password is used, with unlock bit 2 instead of
		// bit 1.
		if ((str != null 
				&& str.equals(passwords[2]) == false)
				|| (passwords[2] != null && 
						(passwords[2].equals(str) == false 
						|| (passwords[2] == "                " && 
								(passwordUnlockMask & 1 << 2) != 0)))) {
			// 验证已存在的内容主控密码
			if (passwords[2] == "                " && str != null
					&& context.getSettings().verifyContentPassword(context, str)) {
				passwords[2] = str;
				return true;
			}
			// When the field is cleared and security control is on, the user is asked first.
			// Declining restores the placeholder, clears bit 2 and refocuses the field, so it
			// locks again.
			if (str == null) {
				// 清除内容主控密码前，文档已有安全控制时需用户确认
				if (secureFlag && MessageBox.showConfirm("c51043") != 0) {
					// 用户不确认删除，还原为原来的密码
					passwordFields[2].setText(passwords[2]);
					passwordUnlockMask &= ~(1 << 2);
					passwordFields[2].requestFocus();
					passwordFields[2].selectAll();
					return false;
				}
				// Removing an existing placeholder password also requires the old password. On
				// success the field is emptied and disabled; on failure it is restored, unless
				// confirmOldPassword already disabled it after repeated errors.
				if (passwords[2] == "                ") {
					if (confirmOldPassword(2)) {
						passwordFields[2].setText("");
						passwordFields[2].setEnabled(false);
					} else {
						if (passwordFields[2].isEnabled()) {
							passwordFields[2].setText(passwords[2]);
							passwordUnlockMask &= ~(1 << 2);
							passwordFields[2].requestFocus();
							passwordFields[2].selectAll();
						}
						return false;
					}
				}
				passwords[2] = str;
				return true;
			}
			// Replacing an existing content password needs the old password first and then a
			// matching repeat of the new one.
			if (passwords[2] == "                " && 
				confirmOldPassword(2) == false) {
				if (passwordFields[2].isEnabled()) {
					passwordFields[2].requestFocus();
					passwordFields[2].selectAll();
				}
				return false;
			}
			if (str != null && confirmNewPassword(2) == false) {
				return false;
			}
			passwords[2] = str;
		}

		return true;
	}

	/**
	 * 确认旧密码
	 * 
	 * @param type	密码类型
	 * @return	boolean
	 */
	private boolean confirmOldPassword(int type) {
		// The entry is compared with the slot text when the slot holds a real password; otherwise
		// the settings verify the entry for the given type.
		String password = passwords[type];
		String title = null;
		switch (type) {
			case 1 : // 文件修改密码
				title = "请输入文件修改旧密码(O):";
				break;
			case 2 : // 内容主控密码
				title = "请输入内容主控旧密码(O):";
				break;
			case 3 : // 表单保护密码
				title = "请输入表单保护旧密码(O):";
				break;
		}

		// passwordRetryCount starts at 1 and is reset to 1 only on success, so it carries across
		// calls. Trace from 1: a wrong entry raises it to 2 and shows an error, a second raises it
		// to 3, and a third finds it at 3 and leaves the loop. Cancelling returns false at once
		// without counting.
		while (true) {
			PasswordPromptDialog p = 
					new PasswordPromptDialog(
							dialog, 
							true, 
							"密码验证",
							title,
							"警告！输入三次错误后，将自动结束当前操作。",
							'O');
			String input = p.getInput();
			if (input == null) {
				return false;
			}
			if (password != "                ") {
				if (password.equals(input)) {
					passwordRetryCount = 1;
					return true;
				}
			} else if (verifyOldPassword(context, input, type)) {
				passwordRetryCount = 1;
				return true;
			}
			if (passwordRetryCount >= 3) {
				break;
			}
			passwordRetryCount++;
			
			MessageBox.showMessage(dialog,  "e10053");
		}

		// After the last failure the field is cleared and disabled; callers see this through
		// isEnabled.
		passwordFields[type].setText("");
		passwordFields[type].setEnabled(false);
		MessageBox.showMessage(dialog,  "w11044");
		return false;
	}

	/**
	 * 验证密码
	 * 
	 * @param context   AppContext2对象
	 * @param entry	验证的密码
	 * @param type	密码类型
	 * @return	boolean
	 */
	private boolean verifyOldPassword(AppContext2 context, String entry, int type) {
		// Type 0 has no case and falls through to false. In this class confirmOldPassword is only
		// called with 1 or 2.
		switch (type) {
			case 1 : // 文件修改密码
				return context.getSettings().verifyModifyPassword(context, entry);
			case 2 : // 内容主控密码
				return context.getSettings().verifyContentPassword(context, entry);
			case 3 : // 表单保护密码
				return context.getSettings().verifyFormPassword(context, entry);
		}

		return false;
	}

	/**
	 * 确认新密码
	 * 
	 * @param type	密码类型
	 * @return	boolean
	 */
	private boolean confirmNewPassword(int type) {
		String title = null;

		switch (type) {
			case 0 : // 文件打开密码
				title = "请再次输入文件打开密码(R):";
				break;
			case 1 : // 文件修改密码
				title = "请再次输入文件修改密码(R):";
				break;
			case 2 : // 内容主控密码
				title = "请再次输入内容主控密码(R):";
				break;
			case 3 : // 表单保护密码
				title = "请再次输入表单保护密码(R):";
				break;
		}
		// The field is read again instead of taking the caller's text, using the same
		// empty-means-null rule, and the repeat prompt must match it exactly.
		char[] password = passwordFields[type].getPassword();
		String input = (password.length > 0) ? new String(password) : null;


		PasswordPromptDialog dlg = 
			new PasswordPromptDialog(
					dialog, 
					true, 
					"确认密码",
					title,
					"警告！密码若被遗忘或丢失，将无法恢复。建议将密码清单保存到安全位置。",
					'R');
		String string = dlg.getInput();
		// Cancelling the repeat prompt returns focus to the field with its text selected, so the
		// user can retype or clear it.
		if (string == null) {
			passwordFields[type].requestFocus();
			passwordFields[type].selectAll();
			return false;
		} 

		if (string.equals(input) == false) {
			MessageBox.showMessage(dialog, "w10158");
			passwordFields[type].requestFocus();
			passwordFields[type].selectAll();
			return false;
		}

		return true;
	}

	/**
	 * 选中密码区中尚未被修改的已存密码的内容。
	 * 
	 * @see AWTEvent
	 */
	private void selectPasswordText(AWTEvent e) {
		// While a field holds the placeholder and its unlock bit is clear, each click, drag or key
		// selects the whole text. The first character typed then replaces the placeholder instead
		// of being inserted into it.
		Object source = e.getSource();
		if (passwords[1] == "                "
			&& source == passwordFields[1]
			&& (passwordUnlockMask & 1 << 1) == 0) {
			passwordFields[1].selectAll();
		} else if (
			passwords[2] == "                "
				&& source == passwordFields[2]
				&& (passwordUnlockMask & 1 << 2) == 0) {
			passwordFields[2].selectAll();
		} else if (
			passwords[3] == "                "
				&& source == passwordFields[3]
				&& (passwordUnlockMask & 1 << 3) == 0) {
			passwordFields[3].selectAll();
		}
	}

	/**
	 * 改变文件保存位置
	 * 
	 * @return	boolean
	 */
	protected boolean chooseFileLocation() {
		// The selected row is the index into filePaths and the list model; with no selection the
		// index would be -1, so a row must be selected first.
		selectedFileIndex = fileTypeList.getSelectedIndex();
		String fileName = filePaths[selectedFileIndex];
		FileChooserDialog f = 
			new FileChooserDialog(
					context, 
					dialog, fileName, 
					true);

		f.addFilter(new CertFileFilter("    ", "All EIO files"));
		f.setCurrentPath(fileName);
		f.enterLocationMode();
		f.prepareControls();
		f.setCaption("修改位置");
		// On UIConstants.OS 1 the chooser's extra component is placed in its main panel below a
		// fixed offset.
		if (UIConstants.OS == 1) {
			f.extraComponent.added(f.mainPanel,
					ScreenConstants.LEFT_MARGIN,
					UIConstants.DPIAdjust(48) + CommonMetrics.BUTTON_GAP + EioConstants.EXTRA_OFFSET);
		}
		f.show();
		// The chooser is released right after its selection is read; a null file means nothing was
		// chosen.
		File file = f.getSelectedFile();
		f.release();
		if (file != null) {
			// Concatenating with an empty string gives the File's path text. The new path is
			// written to the settings at once, not in saveSettings, which is why callers relabel
			// the dialog's cancel button when this returns true.
			fileName = "" + file;
            filePaths[selectedFileIndex] = fileName;
			if (UIConstants.OS == 0) {
				fileTypeModel.setElementAt(
						OptionsConstants.WIN_FILE_TYPES[selectedFileIndex].concat(fileName), 
						selectedFileIndex);
			} else {
				fileTypeModel.setElementAt(
						OptionsConstants.FILE_TYPES[selectedFileIndex].concat( fileName),
						selectedFileIndex);
			}

			fileName = filePaths[selectedFileIndex];
			DocumentSettings doc = context.getSettings();
			doc.setFilePath(fileName, selectedFileIndex);
			if (context.isAuditEnabled()) {
				SettingsLogger.logFilePath(fileName, selectedFileIndex);
			}
			return true;

		}
		return false;
	}

	/**
	 * 在新线程中执行 FocusRequester
	 */
	protected void runBackgroundTask() {
		// Starts a new thread running FocusRequester for this panel; canApply uses it after a
		// send-type change is refused.
		new Thread(new FocusRequester(this)).start();
	}

	/**
	 * 是否可以修改发送类型
	 * 
	 * @return	boolean
	 */
	protected boolean isFormatChangeAllowed() {
		// Only a change to index 4, the layout-info send type, needs confirmation. Any other
		// selection, or an unchanged one, passes, and a confirm result of 0 accepts.
		int i = sendTypeCombo.getSelectedIndex();
		if (sendTypeIndex != i) {
			if (i == 4) {
				if (MessageBox.showConfirm("w51073")
					== 0) {
				} else 
				{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 判断能否成功应用设置
	 *
	 * @return 设置可以应用时为 true
	 */
	public boolean canApply() {
		// The checks run in a fixed order and stop at the first failure: send type, undo limit,
		// passwords, media size and recent-file count. Last comes a notice when the menu font or
		// size changed. The password checks may update the passwords array even when a later check
		// fails.
		if (!isFormatChangeAllowed()) {
			runBackgroundTask();
			return false;
		}

		// 判断撤消级数
		if (dialog.pageType != -1) {
			if (isUndoChanged() && confirmUndoChange() == false)
				return false;
		}
		if (checkPasswords() == false) {
			return false;
		}
		if (checkSpinnerRange(maxSizeSpinner, 0, 50000, false) == false) {

			return false;
		}
		if (recentListBox.isSelected()) {
			// The recent count is validated only while the list is shown, and an empty editor is
			// allowed here.
			if (checkSpinnerRange(recentCountSpinner, 1, 50, true) == false) {
				return false;
			}
		}

		// id marks a font or size change. Either change only adds the menu-font wording to one
		// formatted notice, and the method still returns true.
		int id = 0;
		String warningInfo = "";
		// 所有软件通用的选项：字体
		if (menuFontCombo != null && menuFontCombo.getSelectedIndex() > -1) {
			String fontName = menuFontCombo.getSelectedItem().toString();
			if (!menuFont.equals(fontName)) {
				id = 1;
			}
		}
		// 所有软件通用的选项：字号
		if (fontSizeCombo != null && fontSizeCombo.getSelectedIndex() > -1) {
			int fontSize1 = OptionsConstants.FONT_SIZE_VALUES[fontSizeCombo.getSelectedIndex()];

			if (fontSize != fontSize1)
				{
				id = 1;
			}
		}

		if (id != 0) {
			if (warningInfo.length() > 0) {
				warningInfo = warningInfo.concat(",");
			}
			warningInfo = warningInfo.concat("菜单字体");
			MessageBox.showFormattedMessage(
					dialog, 
					"w10486", 
					warningInfo, 
					"");
		}

		return true;
	}

	/**
	 * 检查旋转框的取值范围
	 * 
	 * @param spinner       ESpinner对象
	 * @param lowerLimit    最低限制
	 * @param upperLimit    最高限制
	 * @param allowEmpty    是否允许为空
	 * @return	boolean
	 */
	private boolean checkSpinnerRange(ESpinner spinner, int lowerLimit, int upperLimit, boolean allowEmpty) {
		// Text containing a decimal point is rejected outright. getValue(true) gives NaN for text
		// that is not a number, and NaN fails unless the text is empty and allowEmpty is set.
		// Because NaN compares false both ways, an allowed empty value also passes the range test
		// below.
		String s = spinner.getEditor().getText().trim();
		float f = (float) spinner.getValue(true);
		if (s.indexOf('.') > -1 
			|| (String.valueOf(f).trim().equals("NaN") && (s.length() > 0 || allowEmpty == false))) {
			spinner.getEditor().selectAll();
			MessageBox.showMessage( dialog,  "w10085");
			spinner.requestFocus();
			return false;
		}
		// Example with bounds 1 and 50: a value of 0 or 51 selects the text, shows the range
		// message with those bounds and refocuses the spinner.
		if (f > upperLimit || f < lowerLimit) {
			spinner.getEditor().selectAll();
			MessageBox.showFormattedMessage( dialog,  "w10327",
				DlgUtility.rangeText(lowerLimit, upperLimit), "");
			
			spinner.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * 检查密码设置
	 * 
	 * @return	boolean
	 */
	public boolean checkPasswords() {
		// 普通文档不需要再做口令的检查
		if (dialog.pageType == -1) {
			return true;
		}

		// Because the tests short-circuit, the modify check runs only if the open check passes,
		// and the content check only if both do.
		if (checkOpenPassword() == false || checkModifyPassword() == false || checkContentPassword() == false) {

			return false;
		}
		return true;
	}

	/**
	 * 是否修改
	 * 
	 * @return	boolean
	 */
	protected boolean isUndoChanged() {
		// 普通文档不需要再判断撤消级数
		if (dialog.pageType == -1) {
			// canApply calls this only when pageType is not -1, so the true returned for -1 is not
			// reached from there.
			return true;
		}
		return undoLimit != (int) undoSpinner.getValue();
	}

	/**
	 * 确认修改
	 * 
	 * @return	boolean
	 */
	protected boolean confirmUndoChange() {

		// A result of 2 from the message box counts as refusal and moves focus back to the undo
		// spinner.
		if (MessageBox.showMessage(dialog, "w20342")
			 == 2) {
			undoSpinner.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * 自动响应所发生过的动作
	 * 
	 * @param e	ActionEvent
	 */
    public void actionPerformed(ActionEvent e) {
        Object src = e.getSource();
        if (src == modifyPathButton) {
			// A chosen path is already saved, so the dialog's cancel button becomes a close
			// button.
			if (chooseFileLocation()) {
				((OptionDialog) dialog).cancel.setText("关闭");
			}
		} else if (src == historyBox) {
			historySettingsButton.setEnabled(historyBox.isSelected());
		} else if (src == historySettingsButton) {
			//打开历史记录设置对话框
			HistorySettingsDialog dlg = new HistorySettingsDialog(context, dialog);

			if (dlg.isOK()) {
				clearHistoryFlag = dlg.isClearHistory();
				clearRecentFlag = dlg.isClearRecent();
				keepHistoryFlag = dlg.isKeepHistory();

				if (clearHistoryFlag) {
					clearHistoryValue = dlg.getClearHistoryValue();
				}
				if (clearRecentFlag) {
					clearRecentValue = dlg.getClearRecentValue();
				}

				if (keepHistoryFlag) {
					keepHistoryValue = dlg.getKeepHistoryValue();
				}
			}
		} else if (
			src == officeXlsBox
				|| src == officeRtfBox
				|| src == officeDocBox
				|| src == officePptBox) {
			// 平台不支持接管文件打开时，提示并还原勾选状态
			if (UIConstants.OS == 1 && (!PlatformHelper.isFileTakeoverSupported())) {
				MessageBox.showMessage(dialog, "w11440");
				if (officeXlsBox == src) {
					officeXlsBox.setSelected(officeOpenXls);
				} else if (officeDocBox == src) {
					officeDocBox.setSelected(officeOpenDoc);
				} else if (officePptBox == src) {
					officePptBox.setSelected(officeOpenPpt);
				} else if (officeRtfBox == src) {
					officeRtfBox.setSelected(officeOpenRtf);
				}
			}
		} else if (src == signedBox && passwordFields[3] != null) {
			passwordFields[3].setEnabled(signedBox.isSelected());
		} else if (src == digitalSignButton) {
			new SignDialog(dialog, true, context).show();
		} else if (context.docMode == '\0'
			&& src == securityButton) {
			new DocumentControlDialog(dialog, context).setVisible(true);
		} else if (src == advancedButton) {
			new AdvancedOptionsDialog(dialog, context).setVisible(true);
		} else if (src == recentListBox && ignoreRecentEvents) {
			if (recentListBox.isSelected()) {
				if (recentCount == 0) {
					recentCount = 9;
				}
				recentCountSpinner.setValue(recentCount);
				recentCountSpinner.getEditor().selectAll();
				recentCountSpinner.requestFocus();
			} else {
				recentCountSpinner.getEditor().setText("");
			}
		}
	}

    public void mouseClicked(MouseEvent e) {
	}

	/**
	 * 响应发生的鼠标事件
	 * 
	 * @param e	MouseEvent对象
	 */
    public void mousePressed(MouseEvent e) {
        Object src = e.getSource();
        // A double click on the file list works like the modify button; focus then moves to that
        // button.
        if (src == fileTypeList) {
            if (e.getClickCount() == 2) {
                if (chooseFileLocation()) {
                    ((OptionDialog) dialog).cancel.setText("关闭");
                }
                modifyPathButton.setDialog(dialog);
                modifyPathButton.requestFocus();
            }
        } else if (src instanceof EPassword) {
			selectPasswordText(e);
		}
	}

	/**
	 * 响应发生的鼠标释放事件
	 * 
	 * @param e	MouseEvent对象
	 */
	public void mouseReleased(MouseEvent e) {
		if (e.getSource() instanceof EPassword) {
			selectPasswordText(e);
		}
	}

	/**
	 * 响应发生的鼠标进入事件
	 * 
	 * @param e	MouseEvent对象
	 */
	public void mouseEntered(MouseEvent e) {
	}

	/**
	 * 响应发生的鼠标退出事件
	 * 
	 * @param e	MouseEvent对象
	 */
	public void mouseExited(MouseEvent e) {
	}

    public void editStarted(ComponentEvent e) {
	}

	/**
	 * 密码框内容被修改时，记录对应的解锁位
	 * 
	 * @param e	ComponentEvent对象
	 */
    public void contentChanged(ComponentEvent e) {
        // Any edit of a placeholder field sets its unlock bit. From then on, select-all and key
        // blocking stop for that field, and the checks treat it as changed.
        DocumentCore c = e.getDocument();
        if (c == passwordFields[1].getTextDocument() && passwords[1] == "                ") {
			passwordUnlockMask |= 1 << 1;
		} else if (c == passwordFields[2].getTextDocument() && passwords[2] == "                ") {
			passwordUnlockMask |= 1 << 2;
		} else if (
			passwordFields[3] != null && c == passwordFields[3].getTextDocument()
				&& passwords[3] == "                ") {
			passwordUnlockMask |= 1 << 3;
		}
	}

	public void editFormatted(ComponentEvent e) {
	}

	public void editCleared(ComponentEvent e) {
	}

	/**
	 * 自动响应拖动的鼠标事件
	 * 
	 * @param e	MouseEvent对象
	 */
	public void mouseDragged(MouseEvent e) {
		selectPasswordText(e);
	}

	/**
	 * 自动响应移动的鼠标事件
	 * 
	 * @param e	MouseEvent对象
	 */
	public void mouseMoved(MouseEvent e) {
	}

	/**
	 * 响应键盘按键释放
	 * 
	 * @param e	KeyEvent对象
	 */
	public void keyReleased(KeyEvent e) {
        Object src = e.getSource();
		// Releasing a key in the spinner editor ends the typing phase and ticks the checkbox
		// exactly when the editor has text. ignoreRecentEvents is cleared around the call so
		// actionPerformed does not react.
		if (src == recentCountSpinner.getEditor()) {
			String s = recentCountSpinner.getEditor().getText().trim();
			recentTyping = false;
			ignoreRecentEvents = false;
			recentListBox.setSelected(s.length() > 0);
			ignoreRecentEvents = true;
		} 
		else if (src instanceof EPassword) {
			selectPasswordText(e);
		}
	}

	/**
	 * 响应键盘的键入事件
	 * 
	 * @param e	KeyEvent对象
	 */
	public void keyTyped(KeyEvent e) {
        Object src = e.getSource();
		if (src == recentCountSpinner.getEditor()) {
            char c = e.getKeyChar();
            // Any character other than the four listed values marks typing, so stateChanged
            // records the count as typed instead of clamping or toggling it.
            if (c != 40 && c != 38 && c != 10 && c != 18) {
				recentTyping = true;
			}
		}
	}

	/**
	 * 响应键盘的键按下事件
	 * 
	 * @param e	KeyEvent对象
	 */
    public void keyPressed(KeyEvent e) {
        Object src = e.getSource();
        if (src == recentCountSpinner.getEditor()) {
            int i = e.getKeyCode();
            // The Down, Up, Enter and Alt key codes are excluded, so stepping through the spinner
            // with the arrows is not treated as typing.
            if (i != 40 && i != 38 && i != 10 && i != 18) {
				recentTyping = true;
			}
		} else {
			if (src == passwordFields[1]) {
				if ((passwordUnlockMask & 1 << 1) == 0) {
					int i = e.getKeyCode();
					// Left, Right, Home and End are consumed while the field is locked, so the
					// caret cannot move inside the selected placeholder.
					if (i == 37 || i == 39 || i == 36 || i == 35) {
						e.consume();
					}
				}
			} else if (src == passwordFields[2]) {
				if ((passwordUnlockMask & 1 << 2) == 0) {
					int i = e.getKeyCode();
					if (i == 37 || i == 39 || i == 36 || i == 35) {
						e.consume();
					}
				}
			} else if (src == passwordFields[3]) {
				if ((passwordUnlockMask & 1 << 3) == 0) {
					int i = e.getKeyCode();
					if (i == 37 || i == 39 || i == 36 || i == 35) {
						e.consume();
					}
				}
			}
			// After the key check, the placeholder is reselected so the next keystroke still
			// replaces it whole.
			selectPasswordText(e);
		}
	}

	/**
	 * 自动响应开关按钮状态改变事件
	 * 
	 * @param e	ChangeEvent对象
	 */
    public void stateChanged(ChangeEvent e) {
        if (e.getSource() == recentCountSpinner) {
            // While typing, the value is only recorded. Otherwise a positive value checks the box
            // and is capped at 50, so 60 becomes 50. A value of 0 or less reached by stepping up
            // becomes 1 with the box checked; reached by stepping down, it empties the editor and
            // unchecks the box.
            int count = (int) recentCountSpinner.getValue(true);
            if (recentTyping) {
				recentCount = count;
			} else {
				boolean up = recentCountSpinner.isUp();
				if (count > 0) {
					if (recentListBox.isSelected() == false) {
						recentListBox.setSelected(true);
						ignoreRecentEvents = true;
					}
					if (count > 50) {
						recentCountSpinner.setValue((double)50);
						recentCount = 50;
					} else {
						recentCount = count;
					}
				} else {
					if (up) {
						ignoreRecentEvents = false;
						recentListBox.setSelected(true);
						ignoreRecentEvents = true;
						recentCountSpinner.setValue((double)1);
						recentCount = 1;
					} else {
						if (recentListBox.isSelected()
							&& recentCount == 0) {
							ignoreRecentEvents = true;
						}
						recentCountSpinner.getEditor().setText("");
						recentListBox.setSelected(false);
						recentCount = 0;
					}
				}
			}
		}
	}

	/**
	 * 获得页面范围
	 * 
	 * @return	int[]
	 */
	public int[] getPageRange() {
		return pageRange;
	}

	/**
	 * 设置页面范围
	 * 
	 * @param range	int[]
	 */
	public void setPageRange(int[] range) {
		// The array is kept as passed, not copied; saveSettings reads its first two entries.
		if (pageRange != null)
			pageRange = null;
		pageRange = range;

	}

	@Override
	public void clearReference() {
		// Detaches this panel as a listener and drops references to controls and data. After this
		// runs, saveSettings, canApply and the listener methods can no longer be used.
		super.clearReference();
		this.printPreview = null;
		printSettings = null;

		if (fileTypeList != null) {
			fileTypeList.removeMouseListener(this);
		}

		if (modifyPathButton != null) {
			modifyPathButton.removeActionListener(this);
		}
		backupBox = null;
		newTypeCombo = null;
		openOnNavBox = null;
		sendTypeCombo = null;
		fileTypeList = null;
		fileTypeModel = null;
		modifyPathButton = null;
		filePaths = null;
		undoSpinner = null;
		if (historyBox != null) {
			historyBox.removeActionListener(this);
			historyBox = null;
		}

		if (historySettingsButton != null) {
			historySettingsButton.removeActionListener(this);
			historySettingsButton = null;
		}
		officeXlsBox = null;
		officeRtfBox = null;
		// passwordFields exists only when the security section was laid out. Fields 1 and 2 are
		// detached from their edit, key, mouse and motion listeners.
		if (passwordFields != null) {

			if (passwordFields[1].getTextDocument() != null) {
				passwordFields[1].getTextDocument().removeEditListener(this);
			}
			passwordFields[1].removeKeyListener(this);
			passwordFields[1].removeMouseListener(this);
			passwordFields[1].removeMouseMotionListener(this);

			if (passwordFields[1].getTextDocument() != null) {
				passwordFields[2].getTextDocument().removeEditListener(this);
			}
			passwordFields[2].removeKeyListener(this);
			passwordFields[2].removeMouseListener(this);
			passwordFields[2].removeMouseMotionListener(this);
		}
		passwords = null;
		passwordFields = null;
		pageRange = null;
		advancedButton = null;
		dialog = null;
		readOnlyBox = null;
		largeImageBox = null;
		smoothingBox = null;
		if (maxSizeSpinner != null) {
			maxSizeSpinner.removeChangeListener(this);
			maxSizeSpinner = null;
		}
		kbLabel = null;
		frontSideBox = null;
		backSideBox = null;
		previewFontBox = null;
		if (recentListBox != null) {
			recentListBox.removeActionListener(this);
		}

		if (recentCountSpinner!= null && recentCountSpinner.getEditor()!= null)
		{
			recentCountSpinner.getEditor().removeKeyListener(this);
			recentCountSpinner.removeChangeListener(this);
		}
		recentListBox = null;
		recentCountSpinner = null;
		menuFontCombo = null;
		fontSizeCombo = null;
		unitCombo = null;
	}

}
