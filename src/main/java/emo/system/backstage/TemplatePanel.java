/*
 * A new-document panel that shows a web template page in a browser held in a static field. The
 * page sits below a colored header holding the title buttons and a template button. The
 * constructor may start BrowserInitTask on a background thread. Each time the panel is shown,
 * buildUi adds the parts. loadTemplatePage then waits briefly for that browser, creates one on the
 * app frame if it is still missing, embeds it, and loads a URL whose templateType comes from the
 * document type, the application type and TemplateManager's selected category.
 */
package emo.system.backstage;

import emo.ebeans.EButton;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.BasePanel2;
import emo.system.IconLoader;
import emo.system.ResourceUtil;
import emo.system.browser.YozoBrowser;
import emo.system.browser.YozoBrowserFactory;
import emo.system.browser.YozoBrowserLoadException;
import emo.system.browser.YozoScriptObject;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.BoxLayout;
import javax.swing.border.LineBorder;

/**
 * 新建对话框窗口选择面板类
 */
public class TemplatePanel extends BasePanel2 {

	/**
	 * 基础地址
	 */
	public static String baseUrl = ResourceUtil.getString(11);
	/**
	 * 模板地址
	 */
	public static String newTemplateUrl = baseUrl + "/office/new?templateType=";

	public boolean loaded;

	private EPanel browserPanel;

	private EPanel toolbarPanel ;

	private EPanel topPanel;

	private EButton templateButton;

	AppContext2 app;

	/**
	 * Static, so every panel shares one browser. It is null until BrowserInitTask or
	 * loadTemplatePage sets it.
	 */
	public static YozoBrowser browser;

	public static YozoScriptObject scriptObject;

	/**
	 * Accent color of the selected category: -1 is Theme.ACCENT_COLOR, else an index into Theme.ACCENT_SET.
	 */
	public int accentIndex = -1;

	public TemplatePanel(AppContext2 host) {
		super(host, null);

		this.app = host;

		// The header height is the icon size plus 24 scaled pixels.
		headerHeight = FileListTheme.ICON_SIZE + UIConstants.DPIAdjust(24);

		createTitleButtons(6672, 6674,
				6675, 6673, UIConstants.DPIAdjust(20));

		initPanel(false, false);

		dialogWidth = FileListTheme.DIALOG_WIDTH;
		listWidth = FileListTheme.LIST_WIDTH;
		
		// The browser is preloaded in the background only on systems above XP, and only while none
		// exists yet.
		if(YozoScriptObject.isOsVersionAboveXP() && browser==null){
			loadBrowser();
		}
	}

	public void loadBrowser(){
		// The thread is not joined; loadTemplatePage polls the static browser field instead.
		new Thread(new BrowserInitTask(this)).start(); 
	}

	public void buildUi() {

		// An appType from 0 to 2 picks a per-type border and header color; any other value uses
		// the fallback color.
		setBorder(new LineBorder(AppContext2.appType >= 0
				&& AppContext2.appType <= 2 ? FileListTheme.TEAL_SET[AppContext2.appType] : FileListTheme.COLOR_TEAL));

		// 布局上部面板
		if (topPanel == null) {
			topPanel = new EPanel();
			topPanel.setOpaque(true);
			topPanel
					.setBackground(AppContext2.appType >= 0
							&& AppContext2.appType <= 2 ? FileListTheme.PURPLE_SET[AppContext2.appType]
							: FileListTheme.COLOR_PURPLE);
		}

		// The parts are created once but re-added on every show; AWT first removes a component
		// from its current parent, so this does not duplicate them.
		this.add(topPanel);

		//工具栏
		if (toolbarPanel == null) {
			toolbarPanel = new EPanel();
			toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.X_AXIS));
			toolbarPanel.setOpaque(false);
		}
		topPanel.add(toolbarPanel);

		toolbarPanel.add(firstTitleButton);
		toolbarPanel.add(this.secondTitleButton);
		toolbarPanel.add(thirdTitleButton);
		toolbarPanel.add(fourthTitleButton);

		//网页面板
		if (browserPanel == null) {
			browserPanel = new EPanel();
			browserPanel.setOpaque(true);
			browserPanel.setBackground(Color.white);
		}
		this.add(browserPanel);
		
		//模板按钮
		if (templateButton == null) {
			templateButton = new EButton("");
			templateButton.setForeground(Color.WHITE);
			int sign;
			String text;
			// Every case uses the same icon; only the label depends on appType.
			switch (AppContext2.appType) {
			case 0:
				sign = 8222;
				text = "星云表格";
				break;
			case 1:
				sign = 8222;
				text = "星云文字";
				break;
			case 2:
				sign = 8222;
				text = "星云简报";
				break;
			default:
				sign = 8222;
				text = "更多模板";
			}
			templateButton.setIcon(IconLoader.getIcon(sign));
			templateButton.setText(text);
			templateButton.setUI(new TemplateButtonUI());
			templateButton.addActionListener(this);

		}
		topPanel.add(templateButton);

		// Runs on every show, so the page is reloaded each time the panel appears.
		loadTemplatePage();

	}

	@Override
	public void doLayout() {
		super.doLayout();
		int w = getWidth();
		int h = getHeight();
		// Reads templateButton's icon, so buildUi must have run before layout. The header height
		// is the icon size plus that icon's height.
		topPanel.setBounds(1, 1, w , FileListTheme.ICON_SIZE + templateButton.getIcon().getIconHeight());
		int buttonW = firstTitleButton != null ? firstTitleButton.getPreferredSize().width : 0;
		// The toolbar sits at the right edge, 15 scaled pixels down. Its width is the first title
		// button's preferred width plus 75 scaled pixels.
		toolbarPanel.setBounds(w - buttonW - UIConstants.DPIAdjust(75), UIConstants.DPIAdjust(15), 
				buttonW + UIConstants.DPIAdjust(75), UIConstants.DPIAdjust(20));

		templateButton.setBounds(UIConstants.DPIAdjust(20), UIConstants.DPIAdjust(10), 
				UIConstants.DPIAdjust(100), templateButton.getIcon().getIconHeight());
		// The page area fills the space below the header, inset 1 pixel on each side for the line
		// border.
		browserPanel.setBounds(1, topPanel.getHeight(), w - 2, h - topPanel.getHeight() - 1 );

	}

	/**
	 * 加载模板对话框右面的网页。
	 */
	public void loadTemplatePage() {
		// 加载网页地址
		if (browserPanel == null) {
			browserPanel = new EPanel();
		}
		browserPanel.setLayout(new BorderLayout());
		// A browser is embedded only when OS is 0 and the system is above XP; otherwise the page
		// area stays empty.
		if (browserPanel != null && UIConstants.OS == 0 
				&& YozoScriptObject.isOsVersionAboveXP()) {
			int len = 10;
			// Waits through up to ten 100 ms sleeps, about one second, for BrowserInitTask. Once
			// browser is set, the remaining iterations pass without sleeping.
			for (int i = 0; i < len; i++) {
				if (browser == null) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {

					}
				}
			}
			// If the background thread has not finished by then, a browser is created here on the
			// app frame. If that also yields null, nothing is embedded.
			if (browser == null) {
				browser = YozoBrowserFactory.getYozoBrowser(app.getFrame());
				YozoScriptObject yozoScriptObject  = new YozoScriptObject(browser, app);
				if (browser == null)
					return;
				browser.registerYozoSrcipt("javaFunction", yozoScriptObject);
			}
			browserPanel.add((Component) browser.getComponent());
			// templateType starts from the document type; values above 2 become -1.
			int temType = app.docType;
			if(temType > 2){
				temType = -1;
			}
			int themeType = AppContext2.appType;
			if(themeType == 3){
				themeType = -1;
			}
			// With no fixed app theme (themeType -1), a chosen category 1, 2 or 3 maps to type 1,
			// 0 or 2, and category 0 or 4 gives -1. A fixed theme replaces the document type.
			// Example: appType 3 with category 2 chosen gives templateType=0. An unchosen category
			// 1 to 3 keeps the document type.
			if(TemplateManager.selectedCategory > 0 && TemplateManager.selectedCategory < 4 && themeType<0){
				if(TemplateManager.categoryChosen){
					switch(TemplateManager.selectedCategory){
					case 1:
						temType = 1;
						break;
					case 2:
						temType = 0;
						break;
					case 3:
						temType = 2;
						break;
					}
				}
			}else if (themeType < 0 && (TemplateManager.selectedCategory==0 || TemplateManager.selectedCategory == 4)){
				temType = -1;
			} else if (themeType > -1){
				temType = themeType;
			}
			// If the page fails to load, the browser component is swapped for an error image
			// label.
			try {
				browser.loadURL(baseUrl + "/office/new?templateType=" + temType);
			} catch (YozoBrowserLoadException e) {
				browserPanel.remove((Component) browser.getComponent());
				ELabel l = new ELabel(IconLoader.getIcon(8229));
				browserPanel.add(l,BorderLayout.CENTER);
			}
		}

	}

	/**
	 * Panel on the page holding the templates (web page or template gallery).
	 */
	protected EPanel getPagePanel() {
		return browserPanel;
	}

	/**
	 * Finds templates by the search box text: the web template page searches in the page, the template gallery (TemplateManager) by name.
	 */
	public void search() {
	}

	@Override
	protected void onInit() {

	}

	@Override
	protected void onShow() {
		this.buildUi();
	}

	@Override
	protected void onHide() {

	}

	@Override
	protected void onClose() {

	}

	@Override
	protected void onAction(int action) {

		// Action 0 is passed to the app's performAction. Any other value up to 1, negatives
		// included, deactivates the panel; larger values are ignored.
		if (action <= 1) {
			if (action == 0) {
				app.performAction(null, false);
			} else {
				setActive(false);
			}
		}

	}

	@Override
	public void actionPerformed(ActionEvent e) {

		Object cmp = e.getSource();
		// The template button deactivates the panel; every other source is handled by the base
		// class.
		if (cmp == templateButton) {
			setActive(false);
		} else {
			super.actionPerformed(e);
		}

	}

}
