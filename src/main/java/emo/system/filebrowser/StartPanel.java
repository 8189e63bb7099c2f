/*
 * Start page: a background panel holds a title image, five command buttons in a centred column, a
 * hint image and the portal links panel below them. Pressing a button either shows the open dialog
 * or starts a new document of one type. When the built-in browser is supported this goes through
 * the host's browser mode; otherwise the document is created directly. The static pendingOpen flag
 * records that an integrated document was started through the browser, and every button press
 * clears it first. release() detaches this listener from each button and drops the widget
 * references.
 */
package emo.system.filebrowser;

import emo.ebeans.ELabel;
import emo.ebeans.EPanel;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.IconLoader;
import emo.system.backstage.TabToggleButton;
import emo.system.browser.YozoBrowserFactory;

import java.awt.event.ActionListener;

public class StartPanel extends EPanel implements ActionListener {

	private AppContext2 app;
	private EPanel sidePanel;
	private PortalLinksPanel recentPanel;
	private EPanel contentPanel;
	
	private ELabel titleLabel;
	private ELabel hintLabel;
	private TabToggleButton openButton;	
	private TabToggleButton integrateButton;
	private TabToggleButton briefButton;
	private TabToggleButton textButton;
	private TabToggleButton sheetButton;
	private javax.swing.ImageIcon icon;
	private RecentDocPanel host;
	/** 通过浏览器新建集成文档时置为 true, 其他按钮点击时复位为 false */
	public static boolean pendingOpen = false;
	
	public StartPanel(AppContext2 app, RecentDocPanel host) {
		this.app = app;
		this.host = host;
		// Enables mouse and motion event delivery to this component even when no listeners are
		// registered for them.
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK | java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK);
		initialize();
	}

	private void initialize() {
		icon = IconLoader.getIcon(8269);
		
		contentPanel = new EPanel();
        contentPanel = new BackgroundPanel(this, icon.getImage());
		// Every widget below is added to the background panel, not to the start panel itself,
		// which only holds contentPanel.
		add(contentPanel);
		
		if (titleLabel == null)
			titleLabel = new ELabel(IconLoader.getIcon(8274));

		contentPanel.add(titleLabel);

		recentPanel = new PortalLinksPanel(app, host);
		contentPanel.add(recentPanel);
		
		
		if (hintLabel == null)
			hintLabel = new ELabel(IconLoader.getIcon(8271));
		
		if (openButton == null) {
			openButton = new TabToggleButton("\u6253\u5f00", IconLoader.getIcon(8275), false, 4, app);
			openButton.addActionListener(this);
		}
		if (integrateButton == null) {
			integrateButton = new TabToggleButton("\u96c6\u6210\u6587\u6863", IconLoader.getIcon(8276), false, 4, app);
			integrateButton.addActionListener(this);
		}
		if (briefButton == null) {
			briefButton = new TabToggleButton("\u7b80\u62a5\u5236\u4f5c", IconLoader.getIcon(8277), false, 4, app);
			briefButton.addActionListener(this);
		}
		if (textButton == null) {
			textButton = new TabToggleButton("\u6587\u5b57\u5904\u7406", IconLoader.getIcon(8278), false, 4, app);
			textButton.addActionListener(this);
		}
		if (sheetButton == null) {
			sheetButton = new TabToggleButton("\u7535\u5b50\u8868\u683c", IconLoader.getIcon(8279), false, 4, app);
			sheetButton.addActionListener(this);
		}
		// The add order does not decide placement; every position is set in doLayout.
		contentPanel.add(openButton);
		contentPanel.add(integrateButton);
		contentPanel.add(textButton);
		contentPanel.add(briefButton);
		contentPanel.add(sheetButton);
		contentPanel.add(hintLabel);
	}

	/* 布局 */
	public void doLayout() {
		super.doLayout();
		int width = getWidth();
		// The height comes from the host, not this panel, so the content fills the host's height.
		int height = host.getHeight();
		contentPanel.setBounds(0, 0, width, height);
		// Rows are stacked from the top: the title, then the buttons in the order open, text,
		// sheet, brief, integrate. Each button is centred horizontally and separated by buttonGap;
		// a width of 800 and a buttonWidth of 200 put every button at x 300.
		int top = Theme.topInset + Theme.titleGap;
		titleLabel.setBounds(UIConstants.DPIAdjust(20), top, Theme.titleWidth, Theme.titleHeight);
		
		top += Theme.titleHeight + Theme.titleBottomGap;
		openButton.setBounds((width - Theme.buttonWidth) / 2, top, Theme.buttonWidth, Theme.buttonHeight);
		top += Theme.buttonHeight + Theme.buttonGap;
		textButton.setBounds((width - Theme.buttonWidth) / 2, top, Theme.buttonWidth, Theme.buttonHeight);
		top += Theme.buttonHeight + Theme.buttonGap;
		sheetButton.setBounds((width - Theme.buttonWidth) / 2, top, Theme.buttonWidth, Theme.buttonHeight);
		top += Theme.buttonHeight + Theme.buttonGap;
		briefButton.setBounds((width - Theme.buttonWidth) / 2, top, Theme.buttonWidth, Theme.buttonHeight);
		top += Theme.buttonHeight + Theme.buttonGap;
		integrateButton.setBounds((width - Theme.buttonWidth) / 2, top, Theme.buttonWidth, Theme.buttonHeight);
		top += Theme.buttonHeight + Theme.buttonGap + Theme.hintGap;
		// The hint spans the full width after an extra hintGap, and the links panel gets height -
		// top, the rest of the host height below the hint.
		hintLabel.setBounds(0, top, width, Theme.hintHeight);
		top += Theme.hintHeight + Theme.hintGap;
		recentPanel.setBounds(0, top, width, height - top);
		// updateUI() reinstalls the links panel's look-and-feel delegate on every layout pass.
		recentPanel.updateUI();
	}

	/*
	 * @see
	 * java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(java.awt.event.ActionEvent e) {
		// Cleared before anything else, so only an integrated-document start through the browser
		// leaves it set.
		pendingOpen = false;
		Object source = e.getSource();
		if (source == openButton) {
			// After the dialog, the open button still runs the type checks below, but none of them
			// match it.
			app.fileCommands.showOpenDialog();
		}
		int category = 0;
		boolean useYozoBrowser = YozoBrowserFactory.isSupportYozoBrowser();
		// Each new-document button records its type in app.newDocType (-1 integrated, 1 text, 2
		// brief, 0 sheet). It then either switches the host to mode 1 with that type or creates
		// the document directly, where the integrated kind is created as type 50.
		if (source == integrateButton) {
			app.newDocType = -1;
			if (useYozoBrowser) { // 使用内置浏览器新建集成文档
				host.switchMode(1, -1);
				pendingOpen = true;
			} else {
				int category0 = -1;
				app.createDocument(50/* 集成文档类型 */, null);
			}
		} else if (source == textButton) {
			app.newDocType = 1;
			if (useYozoBrowser) {
				host.switchMode(1, 1);
			} else {
				app.createDocument(1/* 文字类型 */, null);
			}
		} else if (source == briefButton) {
			app.newDocType = 2;
			if (useYozoBrowser) {
				host.switchMode(1, 2);
			} else {
				app.createDocument(2/* 简报 */, null);
			}
		} else if (source == sheetButton) {
			app.newDocType = 0;
			if (useYozoBrowser) 
				host.switchMode(1, 0);
			else app.createDocument(0/* 电子表格类型 */, null);
		}		
	}
	
	/**
	 * 释放资源
	 */
	public	void release() {
		// Each button is nulled after its listener is removed, so a second call skips it;
		// contentPanel and recentPanel are left in place.
		if (openButton != null) {
			openButton.removeActionListener(this);
			openButton = null;
		}
		if (integrateButton != null) {
			integrateButton.removeActionListener(this);
			integrateButton = null;
		}
		if (briefButton != null) {
			briefButton.removeActionListener(this);
			briefButton = null;
		}
		if (textButton != null) {
			textButton.removeActionListener(this);
			textButton = null;
		}
		if (sheetButton != null) {
			sheetButton.removeActionListener(this);
			sheetButton = null;
		}
		titleLabel = null;
		hintLabel = null;
	}
}
