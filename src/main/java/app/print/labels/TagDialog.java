/*
 * Shows a dialog with a single tab holding a LabelPrintPanel, which receives the app context, this
 * dialog twice, the product vector and the main control. The constructor sets the title, builds
 * the tab pane at the computed width and height, runs init with the shared dialog state, and then
 * shows itself. extraAction later tells the panel to release its listeners and drops the
 * reference.
 */
package app.print.labels;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EDialog;
import emo.ebeans.ETabbedPane;
import emo.system.AppContext;

import app.ui.CommonMetrics;
import ui.layout.DialogMetrics;

import app.core.main.control.MainControl;
import app.resources.print.tables.RotationTables;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 标签对话框类
 * 
 */
public class TagDialog extends EDialog implements ChangeListener {
	private static final long serialVersionUID = 1L;
	private final int width = DialogMetrics.DEFAULT_WIDTH + 0;
	/**
	 * 默认宽度
	 */
	protected final static int defaultWidth = 4 * CommonMetrics.TOOLBAR_BUTTON_SIZE + 3 * CommonMetrics.HALF_BORDER - CommonMetrics.MIN_BORDER;
	/**
	 * 默认高度
	 */
	protected final static int defaultHeight = 2 * CommonMetrics.ITEM_SPACING + 4 * CommonMetrics.HALF_BORDER + defaultWidth + DialogMetrics.PANEL_H_PADDING + CommonMetrics.TAB_GAP + DialogMetrics.PANEL_V_PADDING;
	/**
	 * The height adds one HALF_BORDER to defaultHeight, while the width is the plain default
	 * dialog width.
	 */
	private final int height = defaultHeight + CommonMetrics.HALF_BORDER;
	
	/**
	 * 对话框状态
	 */
	private static int dialogState = 0;
	/**
	 * 应用程序对象
	 */
	private AppContext app;
	/**
	 * "选项"面板
	 */
	private ETabbedPane tabs;
	/**
	 * 标签打印面板
	 */
	private LabelPrintPanel tagPanel;
	/**
	 * 存放产品的向量
	 */
	private Vector products;
	/**
	 * 主控对象
	 */
	private MainControl callback;

	/**
	 * 构造函数
	 * 
	 * @param app 应用程序对象
	 * @param parent 父窗口
	 * @param modal 是否为模式对话框
	 * @param products 存放产品的向量
	 * @param callback 主控对象
	 */
	public TagDialog(AppContext app, Frame parent, boolean modal, Vector products, MainControl callback) {
		super(parent, modal);
		this.app = app;
		
		setTitle("标签");
		//获取产品向量
		this.products = products;
		//获取传递对象
		this.callback = callback;
		// The tabs are built before init and show, so the panel is already in place when the
		// dialog first appears.
		buildTabs();
		// dialogState is static, so the value init returns is shared by every instance and handed
		// to the next one.
		dialogState = init(dialogState, width, height);
		show();
	}

	/**
	 * 建立选项面板
	 */
	private void buildTabs() {
		//创建选项卡
		tabs = new ETabbedPane();
		//创建标签面板
		tagPanel = new LabelPrintPanel(app, this, this, products, callback);
		//加入标签页
		tabs.addTab("标签", tagPanel);

		// The listener is this dialog, whose stateChanged is empty, so switching tabs triggers
		// nothing here.
		tabs.addChangeListener(this);
		EBeanUtilities.added(tabs, panel, 0, 0, width, height);
	}

	/**
	 * 关闭对话框
	 */
	public void closeDialog() {
		close();
	}

	@Override
	protected String getPrefix(Object holder) {
		// Returns the first type name whatever holder is passed in.
		return RotationTables.TYPE_NAMES[0];
	}

	public void stateChanged(ChangeEvent e) {
	}

	@Override
	protected void extraAction() {
		// Lets the panel detach its listeners before its reference is dropped.
		tagPanel.releaseListeners();
		tagPanel = null;
	}

}
