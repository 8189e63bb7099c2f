/*
 * Builds the options dialog, with a column of toggle tabs on the left and a scrolling content
 * panel on the right. The set of tabs depends on the page type (0, 1, 2 or any other) and on
 * whether host.edition allows a language tab. The dialog listens to the tab group: selected()
 * first asks the visible page whether it canApply, then creates the chosen tab's page if needed
 * and swaps it into the content panel. The last chosen tab for each page type is kept in static
 * fields, so reopening the dialog restores it, and currentPage maps that stored index back to a
 * page object. OK saves every page that was built, applies workspace options, fires the callback
 * and closes the dialog. Custom key handling moves focus between fields and scrolls the content so
 * the focused field stays visible.
 */
package emo.system.options;

import static app.ui.CommonMetrics.HAIRLINE;
import static app.ui.CommonMetrics.HALF_BORDER;
import static app.ui.CommonMetrics.ICON_SIZE_SMALL;
import static app.ui.CommonMetrics.TAB_GAP;
import static app.ui.CommonMetrics.THIN_BORDER;
import static app.ui.CommonMetrics.TOOLBAR_BUTTON_SIZE;

import emo.doors.Document2;
import emo.ebeans.ColorBox;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.EPassword;
import emo.ebeans.ESpinner;
import emo.ebeans.ETextArea;
import emo.ebeans.ETextField;
import emo.ebeans.EToggleButton;
import emo.ebeans.Fireable;
import emo.ebeans.Groupable;
import emo.system.AppContext2;
import emo.system.AppControl;
import emo.system.print.options.PresentationOptionsPage;
import emo.system.print.options.PrintDefaultsPage;
import emo.system.calcoptions.CalcOptionsPanel;
import emo.system.calcoptions.CustomListPanel;
import emo.system.calcoptions.SheetOptionsPanel;
import emo.system.calcoptions.ViewOptionsPanel;
import emo.system.calcoptions.WorkbookDefaultsPanel;
import emo.system.editoptions.EditOptionsPanel;
import emo.system.editoptions.PrintOptionsPanel;

import app.core.main.control.MainControl;
import app.document.model.core.DocumentCore;

import ui.layout.DialogSizes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * 选项对话框
 */
public class OptionDialog extends EDialog implements ActionListener, EButtonGroupListener, FocusListener {
	
	//对话框初始化状态
	private static int initState;
	
	/**
	 * The active document from the document manager; it may be null, and then activeBook is null
	 * as well.
	 */
	public Document2 settings;

	/**
	 * Application context handed to every page constructor and used to apply workspace options on
	 * OK.
	 */
	public AppContext2 host;
	
	//记住当前选择的页面索引
	private static int selectedGeneralPage = -1;
	/**
	 * Each page type keeps its own remembered tab index: general for type 0, display for 1, format
	 * for 2, other for everything else. A reopened dialog therefore shows the tab last chosen for
	 * its type, and -1 means nothing has been chosen yet, in which case buildUi falls back to tab
	 * 0.
	 */
	private static int selectedDisplayPage = -1;
	private static int selectedFormatPage = -1;
	private static int selectedOtherPage = -1;
	
	//当前是否有自定义序列
	boolean hasCustomData;
	
	boolean optionEnabled;
	
	//页面类型
	public int pageType;
	
	//回调接口
	public MainControl callback;
	
	//Document type of the pages (as pageType)
	public int appType, appIndex;
	
	//The current document if it is a workbook, else null
	public Document2 activeBook;
	
	//The current text document, or null
	public DocumentCore document;
	
	//Main window
	public Frame frame, mainFrame;
	
	//The program's main control
	public AppControl mainControl;
	
	//按钮组
	private OptionButtonGroup buttonGroup;
	
	//常规按钮
	private EToggleButton generalButton;

	//公式按钮
	private EToggleButton formulaButton;
	
	//校对按钮
	private EToggleButton proofreadButton;
	
	//保存按钮
	private EToggleButton saveButton;
	
	//语言按钮
	private EToggleButton languageButton;
	
	//自定义列表按钮
	private EToggleButton customListButton2;
	
	//高级按钮
	private EToggleButton advancedButton;
	
	//显示按钮
	private EToggleButton displayButton;
	
	//版式按钮
	private EToggleButton layoutButton;
	
	//内容面板
	private EPanel contentPanel;
	
	//滚动面板
	private JScrollPane scrollPane;
	
	//常用页面
	private InterfaceOptionsPanel commonPage;
	
	//公式页面
	private CalcOptionsPanel formulaPage;

	//校对页面
	private SpellCheckOptionPanel proofreadPage;
	
	//保存页面
	private SaveOptionsPanel savePage;
	
	//语言页面
	private LanguageOptionPanel languagePage;
	
	//自定义列表页面
	private CustomListPanel customListPage;
	
	//高级页面
	private FileOptionsPanel advancedPage;
	
	//显示页面
	private PrintOptionsPanel displayPage;
	
	//版式页面
	private PunctuationPanel layoutPage;
	
	/**
	 * 构造函数
	 * @param app 应用栈
	 * @param frame 主窗口
	 * @param isModal 是否模态
	 * @param type 页面类型
	 * @param callback 回调
	 * @param selectedIndex 默认选择的页面索引
	 */
	public OptionDialog(AppContext2 app, Frame frame, boolean isModal, int type, MainControl callback, int selectedIndex) {
		super(frame, isModal);
		// initialize builds the tabs and the content and ends by showing the dialog.
		initialize(app, type, callback, selectedIndex);
	}
	
	/**
	 * 构造函数
	 * @param app 应用栈
	 * @param dialog 父对话框
	 * @param isModal 是否模态
	 * @param type 页面类型
	 * @param callback 回调
	 * @param selectedIndex 默认选择的页面索引
	 */
	public OptionDialog(AppContext2 app, EDialog dialog, boolean isModal, int type, MainControl callback, int selectedIndex) {
		super(dialog, isModal);
		initialize(app, type, callback, selectedIndex);
	}

	/**
	 * Opened from another dialog (e.g. the "选项" button of paragraph typography): the page type is the program's type AppContext2.appType,
	 * in integrated office the current document's type (as "工具 > 选项").
	 * @param frame the main window
	 */
	public OptionDialog(AppContext2 app, EDialog dialog, boolean isModal, Frame frame, MainControl callback, int selectedIndex) {
		// The page type falls back in order: AppContext2.appType when it is 0 or more, else the
		// current document kind, else 3 when that kind is negative. For example, appType -1 with
		// getDocKind() returning 1 gives type 1.
		this(app, dialog, isModal, AppContext2.appType >= 0 ? AppContext2.appType : app.getDocKind() < 0 ? 3 : app.getDocKind(),
				callback, selectedIndex);
	}
	
	/*
	 * 初始化
	 * @param app
	 * @param type
	 */
	private void initialize(AppContext2 app, int type, MainControl callback, int defaultSelected) {
		this.host = app;
		// Records whether custom list data exists at the moment the dialog opens.
		this.hasCustomData = app.getCustomData().data != null;
		this.optionEnabled = app.getOptions().isEnabled(662);
		this.settings = app.getDocumentManager().getActiveDocument();
		// activeBook is set only when the active document carries a workbook; for any other
		// document it stays null.
		this.activeBook = settings != null && settings.getWorkbook() != null ? settings : null;
		this.document = app.getDocument();
		this.frame = this.mainFrame = app.getMainFrame();
		this.mainControl = app.getMainControl();
		// appType and appIndex both start out equal to the page type.
		this.appType = this.appIndex = type;
		setTitle("选项");  
		// pageType must be set before setSelectedIndex below, because that method chooses which
		// static index to write by pageType.
		this.pageType = type;
		this.callback = callback;
		// A caller-supplied index of 0 or more overrides the remembered tab; -1 keeps whatever was
		// stored the last time this page type was shown.
		if (defaultSelected > -1) {
			setSelectedIndex(defaultSelected);
		}
		
		// buildUi reads the selected index back, so it has to run after the override above.
		buildUi();
	}
	
	/*
	 * 构建用户界面
	 */
	private void buildUi() {
		//左侧标签面板
		EPanel tabLeftPanel = new EPanel();
		// The tab column is transparent and spans TAB_WIDTH by the full dialog height.
		tabLeftPanel.setOpaque(false);
		tabLeftPanel.setBounds(0, 0, DialogSizes.TAB_WIDTH, DialogSizes.DIALOG_HEIGHT);
		// addTabButtons creates buttonGroup, which the selection step later in this method depends
		// on.
		addTabButtons(tabLeftPanel);
		tabLeftPanel.added(panel, 0, 0);
		
		EPanel tabRightPanel = new EPanel();
		
		contentPanel = new EPanel();
		// The content panel starts TAB_GAP to the right of the tab column; showPage later resizes
		// it to each page through setPreferredSize.
		contentPanel.setBounds(TAB_GAP + DialogSizes.TAB_WIDTH, 0, DialogSizes.CONTENT_WIDTH, DialogSizes.DIALOG_HEIGHT);

		scrollPane = EBeanUtilities.getPane(contentPanel, 20);
		Color bg = Color.white;
		scrollPane.getViewport().setBackground(bg);
		scrollPane.setSize(DialogSizes.CONTENT_WIDTH, DialogSizes.DIALOG_HEIGHT);
		// Each scroll-bar unit step moves the view 10 pixels.
		scrollPane.getVerticalScrollBar().setUnitIncrement(10);
		EBeanUtilities.added(scrollPane, tabRightPanel, 0, 0, DialogSizes.CONTENT_WIDTH, DialogSizes.DIALOG_HEIGHT);
		scrollPane.setActionMap(null);
		
		tabRightPanel.setBounds(TAB_GAP + DialogSizes.TAB_WIDTH, 0, DialogSizes.CONTENT_WIDTH, DialogSizes.DIALOG_HEIGHT);
		panel.add(tabRightPanel);
		tabRightPanel.added(panel, TAB_GAP + DialogSizes.TAB_WIDTH, 0);
		
		// Tab 0 is used when no index is remembered; either way selected() builds and displays
		// that tab's page before the OK and Cancel buttons are added.
		int selected = getSelectedIndex();
		if (selected == -1) {
			buttonGroup.setSelectIndex(0);
			selected(buttonGroup, 0);
		} else {
			buttonGroup.setSelectIndex(selected);
			selected(buttonGroup, selected);
		}
		
		// OK is placed at DIALOG_WIDTH - 2*TOOLBAR_BUTTON_SIZE - THIN_BORDER and Cancel at
		// DIALOG_WIDTH - TOOLBAR_BUTTON_SIZE, so with buttons one TOOLBAR_BUTTON_SIZE wide they
		// sit right-aligned below the content with a THIN_BORDER gap between them.
		ok = new EButton("确定", panel, DialogSizes.DIALOG_WIDTH - TOOLBAR_BUTTON_SIZE * 2 - THIN_BORDER, DialogSizes.DIALOG_HEIGHT + TAB_GAP, this);
		ok.addActionListener(this);
		cancel = new EButton("取消", panel,
				DialogSizes.DIALOG_WIDTH - TOOLBAR_BUTTON_SIZE * 2 - THIN_BORDER + THIN_BORDER + TOOLBAR_BUTTON_SIZE, ok.getY(), this);
		int pw = DialogSizes.DIALOG_WIDTH;
		// The dialog height reaches just past the button row: the buttons' y plus ICON_SIZE_SMALL
		// plus 3.
		int ph = ok.getY() + ICON_SIZE_SMALL + 0 + 3;
		// init receives the stored initState and its result is written back to the static field,
		// which carries it into the next OptionDialog.
		initState = init(initState, pw, ph); 
		show();
	}
	
	/*
	 * 构建标签按钮
	 */
	private void addTabButtons(EPanel panel) {
		// Each case fixes the tab order for one page type, and the size passed to the group (7, 6
		// or 4) is that type's largest tab count. When host.edition is not '\0' the language tab
		// is left out and every later tab moves up one index; tabIndex undoes this shift when
		// mapping indices back to pages.
		switch (pageType) {
		case 0: {
			buttonGroup = new OptionButtonGroup(this, 7, this, ok, this);
			buttonGroup.setMode(3);
			
			generalButton = createTabButton(buttonGroup, panel, "常规", 0);
			formulaButton = createTabButton(buttonGroup, panel, "公式", 1);
			proofreadButton = createTabButton(buttonGroup, panel, "校对", 2);
			saveButton = createTabButton(buttonGroup, panel, "保存", 3);
			// For example, type 0 without a language tab gives custom list index 4 and advanced
			// index 5, instead of 5 and 6.
			if (host.edition == '\0') {
				languageButton = createTabButton(buttonGroup, panel, "语言", 4);
				customListButton2 = createTabButton(buttonGroup, panel, "自定义列表", 5);
				advancedButton = createTabButton(buttonGroup, panel, "高级", 6);
			} else {
				customListButton2 = createTabButton(buttonGroup, panel, "自定义列表", 4);
				advancedButton = createTabButton(buttonGroup, panel, "高级", 5);
			}
			break;
		}
		case 1: {
			buttonGroup = new OptionButtonGroup(this, 7, this, ok, this);
			buttonGroup.setMode(3);
			
			generalButton = createTabButton(buttonGroup, panel, "常规", 0);
			displayButton = createTabButton(buttonGroup, panel, "显示", 1);
			proofreadButton = createTabButton(buttonGroup, panel, "校对", 2);
			saveButton = createTabButton(buttonGroup, panel, "保存", 3);
			// The layout tab exists only for types 1 and 2, which are the only types for which
			// selected() creates a layoutPage.
			layoutButton = createTabButton(buttonGroup, panel, "版式", 4);
			if (host.edition == '\0') {
				languageButton = createTabButton(buttonGroup, panel, "语言", 5);
				advancedButton = createTabButton(buttonGroup, panel, "高级", 6);
			} else {
				advancedButton = createTabButton(buttonGroup, panel, "高级", 5);
			}
			break;
		}
		case 2: {
			buttonGroup = new OptionButtonGroup(this, 6, this, ok, this);
			buttonGroup.setMode(3);
			
			generalButton = createTabButton(buttonGroup, panel, "常规", 0);
			proofreadButton = createTabButton(buttonGroup, panel, "校对", 1);
			saveButton = createTabButton(buttonGroup, panel, "保存", 2);
			layoutButton = createTabButton(buttonGroup, panel, "版式", 3);
			if (host.edition == '\0') {
				languageButton = createTabButton(buttonGroup, panel, "语言", 4);
				advancedButton = createTabButton(buttonGroup, panel, "高级", 5);
			} else {
				advancedButton = createTabButton(buttonGroup, panel, "高级", 4);
			}
			break;
		}
		case 3: {
			buttonGroup = new OptionButtonGroup(this, 4, this, ok, this);
			buttonGroup.setMode(3);
			
			generalButton = createTabButton(buttonGroup, panel, "常规", 0);
			saveButton = createTabButton(buttonGroup, panel, "保存", 1);
			if (host.edition == '\0') {
				languageButton = createTabButton(buttonGroup, panel, "语言", 2);
				advancedButton = createTabButton(buttonGroup, panel, "高级", 3);
			} else {
				advancedButton = createTabButton(buttonGroup, panel, "高级", 2);
			}
			break;
		}	
		default: {
			buttonGroup = new OptionButtonGroup(this, 4, this, ok, this);
			buttonGroup.setMode(3);
			
			generalButton = createTabButton(buttonGroup, panel, "常规", 0);
			saveButton = createTabButton(buttonGroup, panel, "保存", 1);
			if (host.edition == '\0') {
				languageButton = createTabButton(buttonGroup, panel, "语言", 2);
				advancedButton = createTabButton(buttonGroup, panel, "高级", 3);
			} else {
				advancedButton = createTabButton(buttonGroup, panel, "高级", 2);
			}
			break;
		}
		}
		
		buttonGroup.addEButtonGroupListener(this);
	}

	/*
	 * 创建单个标签按钮
	 * @param panel 标签容纳器
	 * @param str 文字
	 * @param index 第几个标签
	 */
	private EToggleButton createTabButton(EButtonGroup buttonGroup, EPanel panel, String str, int index) {
		// Each tab gets its own UI instance, and only the first tab (index 0) is created with the
		// first-tab flag.
		EToggleButton button = new OptionToggleButton(this, str, null, false);
		int preferHeight = DialogSizes.ROW_HEIGHT;
		button.setPreferredSize(new Dimension(DialogSizes.TAB_WIDTH - 2, preferHeight));
		OptionToggleButtonUI ui = new OptionToggleButtonUI(this, this, index == 0);
		button.setUI(ui);
		buttonGroup.add(button);
		// A null layout lets each button be placed at absolute coordinates below.
		panel.setLayout(null);
		// Tabs stack vertically with HALF_BORDER between them: tab i sits at y =
		// i*(ROW_HEIGHT+HALF_BORDER)+1, so tab 2 is at 2*ROW_HEIGHT + 2*HALF_BORDER + 1, with a
		// 1-pixel inset at left and top.
		EBeanUtilities.added(button, panel, 1, index * (preferHeight + HALF_BORDER) + 1, DialogSizes.TAB_WIDTH - 2, preferHeight);
		return button;
	}
	
	/**
	 * 获取指定按钮的索引
	 * @param button 要查检的按钮
	 * @return 找到的索引，-1表示失败
	 */
	private int indexOfButton(JToggleButton button) {
		// Compares by identity across the group's buttons in the order they were added, so the
		// result matches the index given to createTabButton.
		for (int i = 0; i < buttonGroup.buttons.length; i++) {
			if (buttonGroup.buttons[i] == button) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 获取当前的显示页面
	 * @return 找到的页面
	 */
	private OptionPage currentPage() {
		// Maps the current type's remembered tab index to its page object; the result is null when
		// the index is -1 or that page was never built. The second argument to tabIndex is the
		// position of the language tab for that type.
		OptionPage page = null;
		switch (pageType) {
		case 0: {
			// Type 0 has language at 4; for example, with no language tab a stored 5 (advanced)
			// becomes 6 and yields advancedPage.
			switch (tabIndex(selectedGeneralPage, 4)) {
			case 0:
				page = commonPage;
				break;
			case 1:
				page = formulaPage;
				break;
			case 2:
				page = proofreadPage;
				break;
			case 3:
				page = savePage;
				break;
			case 4:
				page = languagePage;
				break;
			case 5:
				page = customListPage;
				break;
			case 6:
				page = advancedPage;
				break;
			default:
				break;
			}
			
			break;
		}
		case 1: {
			switch (tabIndex(selectedDisplayPage, 5)) {
			case 0:
				page = commonPage;
				break;
			case 1:
				page = displayPage;
				break;
			case 2:
				page = proofreadPage;
				break;
			case 3:
				page = savePage;
				break;
			case 4:
				page = layoutPage;
				break;
			case 5:
				page = languagePage;
				break;
			case 6:
				page = advancedPage;
				break;
			default:
				break;
			}
			
			break;
		}
		case 2: {
			switch (tabIndex(selectedFormatPage, 4)) {
			case 0:
				page = commonPage;
				break;
			case 1:
				page = proofreadPage;
				break;
			case 2:
				page = savePage;
				break;
			case 3:
				page = layoutPage;
				break;
			case 4:
				page = languagePage;
				break;
			case 5:
				page = advancedPage;
				break;
			default:
				break;
			}
			
			break;
		}
		case 3: {
			// Types 3 and above share selectedOtherPage and have the language tab at 2.
			switch (tabIndex(selectedOtherPage, 2)) {
			case 0:
				page = commonPage;
				break;
			case 1:
				page = savePage;
				break;
			case 2:
				page = languagePage;
				break;
			case 3:
				page = advancedPage;
				break;
			default:
				break;
			}
			
			break;
		}
		default: {
			switch (tabIndex(selectedOtherPage, 2)) {
			case 0:
				page = commonPage;
				break;
			case 1:
				page = savePage;
				break;
			case 2:
				page = languagePage;
				break;
			case 3:
				page = advancedPage;
				break;
			default:
				break;
			}
			
			break;
		}
		}
		
		return page;
	}
	
	/*
	 * Without a language page, tab indices from the language page position language on are one more, matching the pages when it exists
	 */
	private int tabIndex(int index, int language) {
		// Example: for type 1 without a language tab, advanced is stored as 5; since 5 >= 5 it
		// becomes 6, the case for advancedPage. Indices below the language position pass through
		// unchanged, and so do all indices when the language button exists.
		return languageButton == null && index >= language ? index + 1 : index;
	}
	
	/*
	 * 确定按钮事件
	 */
	public void actionPerformed(ActionEvent evt) {
		// Only the OK button is handled here.
		if (evt.getSource() == ok) {
			OptionPage page = currentPage();
			// A page that refuses canApply keeps the dialog open, and nothing is saved.
			if (page != null && !page.canApply()) return;
			// Settings are saved before the callback is fired and before the dialog closes.
			applyPages();
			if (callback != null) {
				callback.fireCommand(false, 37, 0);
			}
			close();
		}
	}
	
	/*
	 * 所有的对象重新保存设置
	 */
	protected void applyPages() {
		// Pages are built lazily, so only the ones the user opened are non-null, and a page with
		// no components is skipped too. Pages are saved in this fixed order, whichever tab is
		// visible.
		if (commonPage != null && commonPage.getComponentCount() != 0) {
			commonPage.saveSettings();
		}
		if (formulaPage != null && formulaPage.getComponentCount() != 0) {
			formulaPage.saveSettings();
		}
		if (proofreadPage != null && proofreadPage.getComponentCount() != 0) {
			proofreadPage.saveSettings();
		}
		if (savePage != null && savePage.getComponentCount() != 0) {
			savePage.saveSettings();
		}
		if (languagePage != null && languagePage.getComponentCount() != 0) {
			languagePage.saveSettings();
		}
		if (customListPage != null && customListPage.getComponentCount() != 0) {
			customListPage.saveSettings();
		}
		if (advancedPage != null && advancedPage.getComponentCount() != 0) {
			advancedPage.saveSettings();
		}
		if (displayPage != null && displayPage.getComponentCount() != 0) {
			displayPage.saveSettings();
		}
		if (layoutPage != null && layoutPage.getComponentCount() != 0) {
			layoutPage.saveSettings();
		}

		// Workspace options are applied once, after every page has saved.
		host.getWorkspace().applyOptions();
	}
	
	/*
	 * 选择事件
	 */
	public void selected(EButtonGroup group, int index) {
		//判断前一个页面是否允许切换
		OptionPage page = currentPage();
		// currentPage() still returns the page of the previously stored tab, because the stored
		// index changes only further down. If that page refuses canApply, the click is undone: the
		// new button is deselected and the button at the stored index is reselected.
		if (page != null && !page.canApply()) {
			((OptionToggleButton)group.buttons[index]).setSelected(false);
			((OptionToggleButton)group.buttons[getSelectedIndex()]).setSelected(true);
			return;
		} 

		// Both scroll bars are hidden first; only the general and advanced branches, and the
		// negative-index path, set a vertical policy again, so other pages show without a vertical
		// bar.
		scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// A negative index shows the general page and stores 0, as if tab 0 had been chosen.
		if (index < 0) {
			contentPanel.removeAll();
			// Type 0 uses the workbook defaults panel as its general page; every other type uses
			// InterfaceOptionsPanel.
			if (commonPage == null) {
				switch (pageType) {
				case 0:
					commonPage = new WorkbookDefaultsPanel(host, this);
					break;
				case 1:
				case 2:
					commonPage = new InterfaceOptionsPanel(host, this);
					break;
				default:
					commonPage = new InterfaceOptionsPanel(host, this);
					break;
				}
			}
			showPage(commonPage);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			setSelectedIndex(0);
			scrollPane.revalidate();
			return;
		}
		OptionToggleButton btn = (OptionToggleButton)group.buttons[index];
		// This branch also requires the general button to be selected; when it is not, no branch
		// matches and the content is left as it was.
		if (btn == generalButton && generalButton.isSelected()) {
			contentPanel.removeAll();
			setSelectedIndex(indexOfButton(btn));
			if (commonPage == null) {
				switch (pageType) {
				case 0:
					commonPage = new WorkbookDefaultsPanel(host, this);
					break;
				case 1:
				case 2:
					commonPage = new InterfaceOptionsPanel(host, this);
					break;
				default:
					commonPage = new InterfaceOptionsPanel(host, this);
					break;
				}
			}
			showPage(commonPage);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.revalidate();
		} else if (btn == formulaButton) {
			contentPanel.removeAll();
			setSelectedIndex(indexOfButton(btn));
			// Each page is created on its first selection and reused afterwards, so its edits
			// survive tab switches until OK saves them.
			if (formulaPage == null) {
				formulaPage = new CalcOptionsPanel(host, this);
			} 
			showPage(formulaPage);
		} else if (btn == proofreadButton) {
			contentPanel.removeAll();
			setSelectedIndex(indexOfButton(btn));
			if (proofreadPage == null) {
				switch (pageType) {
				case 0:
				case 2:
					proofreadPage = new SpellCheckOptionPanel(host, this);
					break;
				case 1:
					proofreadPage = new SpellCheckOptionPanel(host, this);
					break;
				default:
					proofreadPage = new SpellCheckOptionPanel(host, this);
					break;
				}
			} 
			showPage(proofreadPage);
		} else if (btn == saveButton) {
			contentPanel.removeAll();
			setSelectedIndex(indexOfButton(btn));
			if (savePage == null) {
				switch (pageType) {
				case 0:
				case 2:
					savePage = new SaveOptionsPanel(host, this);
					break;
				case 1:
					savePage = new SaveOptionsPanel(host, this);
					break;
				default:
					savePage = new SaveOptionsPanel(host, this);
					break;
				}
			} 
			showPage(savePage);
		} else if (btn == languageButton) {
			contentPanel.removeAll();
			setSelectedIndex(indexOfButton(btn));
			if (languagePage == null) {
				switch (pageType) {
				case 0:
					// For type 0, the language slot holds the view options panel instead of the
					// language panel.
					languagePage = new ViewOptionsPanel(host, this);
					break;
				case 1:
				case 2:
					languagePage = new LanguageOptionPanel(host, this);
					break;
				default:
					languagePage = new LanguageOptionPanel(host, this);
					break;
				}
			} 
			showPage(languagePage);
			// The language page always opens scrolled to the top.
			scrollPane.getVerticalScrollBar().setValue(0);
			scrollPane.revalidate();
		} else if (btn == customListButton2) {
			contentPanel.removeAll();
			setSelectedIndex(indexOfButton(btn));
			if (customListPage == null) {
				customListPage = new CustomListPanel(host, this);
			} 
			showPage(customListPage);
		} else if (btn == advancedButton) {
			contentPanel.removeAll();
			setSelectedIndex(indexOfButton(btn));
			if (advancedPage == null) {
				switch (pageType) {
				case 0:
					// The advanced page class depends on the page type: sheet options for 0, edit
					// options for 1, presentation options for 2, and file options for any other
					// type.
					advancedPage = new SheetOptionsPanel(host, this);
					break;
				case 1:
					advancedPage = new EditOptionsPanel(host, this);
					break;
				case 2:
					advancedPage = new PresentationOptionsPage(host, this);
					break;
				default:
					advancedPage = new FileOptionsPanel(host, this);
					break;
				}
			} 
			showPage(advancedPage);
			// The advanced page always shows a vertical scroll bar.
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.revalidate();
		} else if (btn == displayButton) {
			contentPanel.removeAll();
			setSelectedIndex(indexOfButton(btn));
			if (displayPage == null) {
				displayPage = new PrintOptionsPanel(host, this);
			} 
			showPage(displayPage);
		} else if (btn == layoutButton) {
			contentPanel.removeAll();
			setSelectedIndex(indexOfButton(btn));
			
			if (layoutPage == null) {
				switch (pageType) {
				case 2:
					layoutPage = new PrintDefaultsPage(host, this);
					break;
				case 1:
					layoutPage = new PunctuationPanel(host, this);
					break;
				default:
					break;
				}
			}
			
			showPage(layoutPage);
		}
	}
	
	/**
	 * 展示某个页面
	 * @param page 要展示的页面
	 */
	private void showPage(EPanel page) {
		// Setting the content panel's preferred size to the page's size lets the scroll pane
		// scroll over the whole page; the page is then placed at the top-left corner.
		contentPanel.setPreferredSize(page.size());
		page.added(contentPanel, 0, 0);
		// The dialog is revalidated and repainted so the swapped page is laid out and drawn.
		revalidate();
		repaint();
	}
	
	/**
	 * 获取高级选项保存的一些范围值
	 */
	public int[] getAdvancedValues() {
		// Returns null until the advanced tab has been opened at least once, because that is when
		// the page is created.
		if (advancedPage != null)
			return advancedPage.getPageRange();
		return null;
	}
	
	/**
	 * 给高级选项面板设置一些值
	 */
	public void setAdvancedValues(int[] values) {
		// Does nothing while the advanced page does not exist yet.
		if (advancedPage != null) {
			advancedPage.setPageRange(values);
		}
	}

	/*
	 * 获取选择的页面索引
	 */
	private int getSelectedIndex() {
		// Any type other than 0, 1 or 2, including negative ones, reads selectedOtherPage.
		int selected = -1;
		
		switch (pageType) {
		case 0: {
			selected = selectedGeneralPage;
			break;
		}
		case 1: {
			selected = selectedDisplayPage;
			break;
		}
		case 2:{
			selected = selectedFormatPage;
			break;
		}
		default:
			selected = selectedOtherPage;
			break;
		}
		return selected;
	}
	
	/*
	 * 设置默认选中的页面索引
	 * @param selected
	 */
	private void setSelectedIndex(int selected) {
		// The counterpart of getSelectedIndex: it writes the static field that belongs to the
		// current pageType.
		switch (pageType) {
		case 0: {
			selectedGeneralPage = selected;
			break;
		}
		case 1: {
			selectedDisplayPage = selected;
			break;
		}
		case 2: {
			selectedFormatPage = selected;
			break;
		}
		default:
			selectedOtherPage = selected;
			break;
		}
	}
	
	/**
	 * 添加标签
	 * @param lab label
	 */
	public int addLabel(String lab, EPanel panel, int x, int y) {
		// Each label spans the content width minus LABEL_INSET on both sides, with HAIRLINE
		// padding and the page colors.
		ELabel label = new ELabel(lab);
		label.setBorder(BorderFactory.createEmptyBorder(HAIRLINE, HAIRLINE, HAIRLINE, HAIRLINE));
		label.setOpaque(true);
		label.setPreferredSize(new Dimension(DialogSizes.CONTENT_WIDTH - DialogSizes.LABEL_INSET * 2, DialogSizes.ROW_HEIGHT));
		label.setBackground(OptionPage.PANEL_BACKGROUND);
		label.setForeground(OptionPage.TEXT_COLOR);
		label.added(panel, x, y);
		// Returns the vertical space used, the label height plus TAB_GAP, so callers can add it to
		// their running y position.
		return label.getHeight() + TAB_GAP;
	}
	
	/**
	 * Group, section and plain titles are all drawn through addLabel and look the same.
	 */
	public int addGroupTitle(String lab, EPanel panel, int x, int y) {
		return addLabel(lab, panel, x, y);
	}
	
	public int addTitle(String lab, EPanel panel, int x, int y) {
		return addLabel(lab, panel, x, y);
	}
	
	public int addSectionTitle(String lab, EPanel panel, int x, int y) {
		return addLabel(lab, panel, x, y);
	}
	
	/**
	 * Places the component at (x, y) of the container, size w x h
	 */
	public void placeComponent(Component comp, Container parent, int x, int y, int w, int h) {
		// Gives pages a way to place components at absolute bounds through the dialog.
		EBeanUtilities.added(comp, parent, x, y, w, h);
	}
	
	/**
	 * Text field height (as getTextFieldHeight)
	 */
	public int registerTextField(ETextField t, Container p, int w) {
		// Returns the same fixed height as getTextFieldHeight, whatever the width.
		return getTextFieldHeight(t, p, w);
	}
	
	/**
	 * 文本框高度
	 */
	public int getTextFieldHeight(ETextField t, Container p, int h) {
		// Every text field and password field reports FIELD_HEIGHT plus HALF_BORDER, whatever
		// arguments are passed.
		return DialogSizes.FIELD_HEIGHT + HALF_BORDER;
	}
	
	/**
	 * 密码框高度
	 */
	public int getPasswordHeight(EPassword p, Container color, int h) {
		return DialogSizes.FIELD_HEIGHT + HALF_BORDER;
	}
	
	/**
	 * 多行文本框高度
	 */
	public int getTextAreaHeight(ETextArea p, Container color, int baseYPos, int x, int y, int h) {
		// Text area, list and color box heights are the caller's h plus HALF_BORDER; the other
		// arguments do not affect the result.
		return h + HALF_BORDER;
	}
	
	/**
	 * 列表高度
	 */
	public int getListHeight(EList list, Container container, int baseYPos, int x, int y, int h) {
		return h + HALF_BORDER;
	}
	
	/**
	 * 颜色框高度
	 */
	public int getColorBoxHeight(ColorBox box, Container container, int baseYPos, int x, int y, int h) {
		return h + HALF_BORDER;
	}
	
	@Override
	protected boolean checkKey(KeyEvent evt) {
		// Only the low four modifier bits are kept and shifted above the key code, so one switch
		// value encodes the key together with its modifiers. For example, Shift+Tab is 9 | (1 <<
		// 8) = 265, while Ctrl+Down does not match VK_DOWN and goes to the default case.
		int modifiers = evt.getModifiers() & 0xf;
		if (evt.getID() == KeyEvent.KEY_PRESSED) {
			switch (evt.getKeyCode() | (modifiers << 8)) {
			// Odd directions (arrow keys) ask moveFocus to move within a button group; even
			// directions cycle through components, with Tab giving 0 for forward and Shift+Tab -2
			// for backward.
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_RIGHT:
				return moveFocus(this, 1);
			case KeyEvent.VK_UP:
			case KeyEvent.VK_LEFT:
				return moveFocus(this, -1);
			case KeyEvent.VK_TAB:
			case KeyEvent.VK_TAB | (KeyEvent.SHIFT_MASK << 8): {
				return moveFocus(this, modifiers == 0 ? 0 : -2);
			}
			default:
				return super.checkKey(evt);
			}
		} 
		// Key releases and typed events are not handled here.
		return false;
	}

	/**
	 * 移动焦点
	 * @param c 组件
	 * @param dir 方向，负数表示移到前一个，其余表示移到后一个；奇数时在按钮组内移动
	 * @return true表示处理成功, false表示未处理
	 */
	protected boolean moveFocus(Window c, int dir) {
		if (c == null) {
			return false;
		}
		Component focus = c.getFocusOwner();
		if (focus == null) {
			return false;
		}
		// Only Fireable focus owners are moved here; any other owner falls through and is reported
		// as unhandled.
		if (focus instanceof Fireable) {
			// An odd direction on a grouped component passes the key to its group; for the tab
			// group that is OptionButtonGroup.checkKey, which also switches the page.
			if ((focus instanceof Groupable) && (dir & 1) != 0) {
				EButtonGroup group = ((Groupable)focus).getButtonGroup();
				if (group != null) {
					group.checkKey(dir);
					return true;
				}
			} 
			else {
				// Ungrouped components, or any even direction, move to the previous (dir < 0) or
				// next component in their focus cycle.
				moveFocusInCycle(c, focus, dir < 0 ? 0 : 1);
				return true;
			}
		}
		// A Groupable owner that has no group also reaches this point, and the key is reported as
		// unhandled.
		if (focus instanceof EComboBox) { //需要让下拉框弹层显示在当前界面
			scrollToComponent(focus);
		}
		return false;
	}
	
	/**
	 * 切换到焦点根中的前一个或后一个组件
	 * @param rootComp 根
	 * @param comp 当前组件
	 * @param direction 方向，0:前一个 1:后一个
	 */
	private void moveFocusInCycle(Container rootComp, Component comp, int direction) {
		// Only the nearest focus cycle root above the component is used; once it is found, the
		// method returns whether or not focus moved.
		Container con = comp.getParent();
		//向上逐级查找，看是否存在焦点根
		while (con != null) {
			if (con.isFocusCycleRoot()) { //找到焦点根
				FocusTraversalPolicy ftp = con.getFocusTraversalPolicy();
				Component next = comp;
				while (ftp != null) {
					// Steps one component at a time through the traversal policy; a candidate
					// outside rootComp is skipped and the walk continues from it.
					next = (direction > 0 ? ftp.getComponentAfter(con, next) : ftp.getComponentBefore(con, next));
					// Stops without moving when the policy runs out, wraps back to the starting
					// component, or offers a disabled or hidden component.
					if (next == null || next == comp ||
							!next.isEnabled() || !next.isVisible()) { //没有可切换的有效组件
						return;
					}
					if (rootComp == null) { //没有指定根，则取焦点根所在的窗口
						rootComp = con;
						while (rootComp != null && !(rootComp instanceof Window)) {
							rootComp = rootComp.getParent();
						}
						if (rootComp == null) {
							//并未找到最外层的Window，查找失败
							return;
						}
					}
					// A candidate is accepted only if rootComp is one of its ancestors.
					Container parent = next.getParent();
					while (parent != null) {
						if (parent == rootComp) {
							//所在的路径是可以到达的，切换到该组件
							next.requestFocusInWindow();
							return;
						}
						parent = parent.getParent();
					}
					//不在根内，继续查找下一个
				}
				return;
			}
			con = con.getParent();
		}
	}

	@Override
	public void addFocusListener(Component comp) {
		// Besides the base registration, the dialog listens itself so focusGained can scroll to
		// the focused field.
		super.addFocusListener(comp);
		comp.addFocusListener(this);
	}

	@Override
	public void focusGained(FocusEvent e) {
		// Scrolling on focus applies only while the current page is a FileOptionsPanel; the
		// advanced page always is one, since its field has that type.
		if (currentPage() instanceof FileOptionsPanel) {
			scrollToComponent(e.getComponent());
		}
	}

	/**
	 * 当前页面滚动到最佳的显示位置
	 * @param comp 要显示的组件
	 */
	private void scrollToComponent(Component comp) {
		//排除按钮
		if (comp == ok || comp == cancel ||
				comp instanceof OptionToggleButton) {
			// The tabs, OK and Cancel are outside the scrolled content panel, so focusing them
			// never moves the view.
			return;
		}
		JViewport jv = scrollPane.getViewport();
		// Bounds are in the parent's coordinates. A spinner's text field uses the spinner's
		// bounds, and a list's bounds are converted into contentPanel coordinates so they can be
		// compared with the view rectangle.
		Rectangle r = comp.getBounds();
		if (comp instanceof ETextField && comp.getParent() instanceof ESpinner) {
			r = comp.getParent().getBounds();
		} else if (comp instanceof EList) {
			r = SwingUtilities.convertRectangle(comp.getParent(), r, contentPanel);
		}
		//判断要显示位置是否已完整显示
		Rectangle r2 = jv.getViewRect();
		int offset = 0;
		if (!r2.contains(r)) { //展示位置的当前视窗没有完整显示
			if (r.y + r.height > r2.y + r2.height) { //超出的下边，则向上滚动
				// Scrolls so the component ends one component height plus TAB_GAP above the bottom
				// edge; for example, view y 0 and height 300 with a field at y 280 and height 30
				// give offset 310 - 300 + 30 + TAB_GAP = 40 + TAB_GAP.
				offset = r.y + r.height - (r2.y + r2.height) + r.height + TAB_GAP;
				jv.setViewPosition(new Point(r2.x, r2.y + offset));
			} else if (r.y < r2.y) { //上超出，则向下滚动
				// The mirror case: view y 200 with a field at y 150 and height 30 gives offset 50
				// + 30 + TAB_GAP, which moves the view to 120 - TAB_GAP and leaves the field a
				// component height plus gap below the top.
				offset = r2.y - r.y + (r.height + TAB_GAP);
				jv.setViewPosition(new Point(r2.x, r2.y - offset));
			}
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		//ignore
	}
}
