/*
 * Panel placed in an ExportWizardDialog that lists stored JDBC data sources sorted by name, lets
 * the user add, delete or reconfigure them, and returns the chosen source with credentials from an
 * embedded CredentialsPanel. The constructor loads the list from SourceStore and lays everything
 * out. Afterwards actionPerformed edits the list view, writes each change through saveSources, and
 * calls updateButtons, which enables OK, delete and configure only while the list is non-empty.
 * The list view acts as the working copy: copyListItems snapshots it, and setListData replaces it
 * after each change.
 */
package app.datasource.ui;

import emo.system.AppContext2;
import app.sheet.datasource.model.ExportException;
import app.sheet.datasource.model.JdbcSource;
import app.sheet.datasource.model.SourceLoader;
import app.sheet.datasource.model.SourceStore;
import app.sheet.edit.error.ErrorHandler;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EBorder;
import emo.ebeans.EButton;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.system.IconLoader;
import emo.system.MessageBox;

import app.ui.CommonMetrics;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

public class JdbcSourcePanel extends JPanel implements ActionListener {
	private static final long serialVersionUID = 1L;
	
	/** 导出向导对话框 */
	private ExportWizardDialog parentDialog;
	/** 已存储的JDBC数据源集合 */
	private Vector dataSources;
	/** 传给添加和配置数据源操作的列表 */
	private Vector sourceList;
	/** JDBC数据源列表控件 */
	private EList sourceListView;
	
	/**
	 * Used again in actionPerformed to reach the document, both for the confirm dialog's owner
	 * frame and for reloading SourceStore.
	 */
	private AppContext2 appContext;
	/** “添加”按钮 */
	private EButton addButton;
	/** “删除”按钮 */
	private EButton removeButton;
	/** “配置”按钮 */
	private EButton configButton;

	
	/** 允许用户输入登录数据库的用户凭证的面板 */
	private CredentialsPanel credentialsPanel;
	
	public JdbcSourcePanel(ExportWizardDialog parent, AppContext2 appContext, 
			int width, int height) {
		parentDialog = parent;
		this.appContext = appContext;
		
		layoutComponents(parent, appContext, width, height);
	}
	
	/**
	 * 布局界面中的组件
	 * 
	 * @param parent
	 *            所属对话框
	 * @param appContext
	 *            用于加载已存储数据源的上下文
	 * @param width
	 *            界面的宽度
	 * @param height
	 *            界面的高度
	 */
	private void layoutComponents(ExportWizardDialog parent, AppContext2 appContext, 
			int width, int height) {
		setLayout(null);
		
		int y = 0;
		
		// JDBC数据源列表的标签
		ELabel label = new ELabel("JDBC 数据源(U):", 'U');
		label.added(this, 0,  y);
		
		// 获取描述文字的高度
		ImageIcon bullet = IconLoader.getIcon(85);
		int descH = bullet.getIconHeight();
		int descW = bullet.getIconWidth();

		// 登录面板：需要用户名和密码
		credentialsPanel = new CredentialsPanel(parent, width,
				"输入登录数据库的用户名和密码，如不需要用户名和密码，请直接按确定。");
		
		// 计算JDBC数据源列表面板的可用高度
		int itemY = y + (CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING);
		int itemH = height - (CommonMetrics.HALF_BORDER + CommonMetrics.ITEM_SPACING);

		// JDBC数据源列表
		sourceListView = new EList(-1, -1);
		
		JScrollPane scrollPane = EBeanUtilities.getPane(sourceListView, 0);
		scrollPane.setBorder(EBorder.TEXT_BORDER);
		
		// 获取所有已注册的JDBC数据源
		try {
			// The same document is loaded twice: dataSources fills the view, while sourceList is
			// only passed on to JdbcSource.create and configure.
			dataSources = SourceStore.load(appContext.getApplication().getMainControl().getDocument());
			sourceList = SourceLoader.load(
					appContext.getApplication().getMainControl().getDocument());
			// sortByName reorders dataSources itself, so the field and the view share the sorted
			// order.
			sourceListView.setListData(sortByName(dataSources));
			if (dataSources.size() > 0)
				((EList)sourceListView).setSelectedIndex(0);
		} catch (ExportException ex) {
			// On failure dataSources stays null, and the checks below treat null like an empty
			// list.
			ErrorHandler.show(ex, null);
		}
		
		if (dataSources == null || dataSources.size() == 0) {
			//没有可选择的JDBC数据源时，禁用确定按钮
			parent.ok.setEnabled(false);
		}
		
		((EList)sourceListView).added(scrollPane, 0, 0, new ELabel("", 'u'), 0, parent);

		
		// The list height leaves room below for the help row (about 1.2*descH) and the credentials
		// panel, which is why that panel is built first. With itemH 280, descH 20, a panel 100
		// high and HALF_BORDER 5, the list gets 280 - 24 - 100 - 10 = 146. The width stops
		// LINE_OFFSET short of the button column.
		EBeanUtilities.added(scrollPane, this, 0,  itemY,
				width-CommonMetrics.TOOLBAR_BUTTON_SIZE-CommonMetrics.LINE_OFFSET, 
				(int)(itemH-1.2*descH-credentialsPanel.getHeight()-CommonMetrics.HALF_BORDER*2));
		sourceListView.setSize(
				width-CommonMetrics.TOOLBAR_BUTTON_SIZE-CommonMetrics.LINE_OFFSET, 
				(int)(itemH-1.2*descH-credentialsPanel.getHeight()-CommonMetrics.HALF_BORDER*2));

		int buttonY = y + CommonMetrics.HALF_BORDER;

		// “添加”按钮
		addButton = new EButton("添加(D)...", 'D');
		// The buttons form a column at the right edge, starting HALF_BORDER down and stepping
		// ICON_SIZE_SMALL + HALF_BORDER per button.
		addButton.setBounds(width-CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonY, 
				CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);
		add(addButton);
		addButton.addActionListener(this);
		
		buttonY += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
		// “删除”按钮
		removeButton = new EButton("删除(R)", 'R');
		removeButton.setBounds(width-CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonY,
				CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);
		add(removeButton);
		removeButton.addActionListener(this);

		buttonY += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER;
		// “配置”按钮
		configButton = new EButton("配置(C)...", 'C');
		configButton.setBounds(width-CommonMetrics.TOOLBAR_BUTTON_SIZE, buttonY,
				CommonMetrics.TOOLBAR_BUTTON_SIZE, CommonMetrics.ICON_SIZE_SMALL);
		add(configButton);
		configButton.addActionListener(this);

		// This applies the same rule as updateButtons, but judges it from dataSources rather than
		// the list model.
		if (dataSources == null || dataSources.size() == 0) {
			//没有可选择的JDBC数据源时，禁用删除、配置和确定按钮
			removeButton.setEnabled(false);
			configButton.setEnabled(false);
			parent.ok.setEnabled(false);
		}else{
			((EList)sourceListView).setSelectedIndex(0);
		}

		// helpY reads the scroll pane's height as placed above, so this must come after that
		// placement.
		int helpY = itemY + CommonMetrics.HALF_BORDER + scrollPane.getHeight();
		
		// 帮助信息面板
		EPanel helpPanel = new EPanel();
		ELabel bulletLabel = new ELabel(bullet);
		bulletLabel.setPreferredSize(new Dimension(descW, descH));
		bulletLabel.added(helpPanel, CommonMetrics.LINE_OFFSET, CommonMetrics.HALF_BORDER);
		int helpX = descW + CommonMetrics.LINE_OFFSET*2;
		DescriptionArea description = new DescriptionArea("JDBC 数据源存储了如何与指定数据提供者连接的信息。", helpPanel, helpX, 
				CommonMetrics.HALF_BORDER, width-helpX, descH);
		description.setOpaque(false);
		// descH + descH/5 uses integer division, so descH 22 gives 26. loginY below adds 1.2*descH
		// = 26.4 and truncates only after adding.
		int helpH = descH + descH / 5;
		helpPanel.setBounds(0, helpY, width, helpH);
		helpPanel.setBorder(EBorder.TEXT_BORDER);
		this.add(helpPanel);

		int loginY = (int)(helpY + CommonMetrics.HALF_BORDER + descH*1.2);

		// 登录面板：需要用户名和密码
		EBeanUtilities.added(credentialsPanel, this, 0, loginY,
				width, credentialsPanel.getHeight());
	}
	
	/**
	 * In-place bubble sort by toString, ignoring case; it reorders and returns the same Vector,
	 * and equal names keep their order. Pass i moves the largest remaining name to position i.
	 */
	private Vector sortByName(Vector list) {
		for (int i = list.size() - 1; i >= 0; i--) {
			for (int j = 0; j < i; j++) {
				if (list.get(j).toString().compareToIgnoreCase(list.get(j+1).toString()) > 0) {
					Object temp = list.get(j);
					list.setElementAt(list.get(j+1), j);
					list.setElementAt(temp, j+1);
				}
			}
		}
		return list;
	}
	
	/**
	 * 根据JDBC数据源列表是否为空决定确定、“删除”和“配置”按钮是否可用
	 */
	protected void updateButtons() {
		boolean isEnable = sourceListView.getModel().getSize() != 0;
		((ExportWizardDialog)parentDialog).ok.setEnabled(isEnable);
		removeButton.setEnabled(isEnable);
		configButton.setEnabled(isEnable);
	}
	
	/**
	 * 动作事件处理方法：“添加”、“删除”和“配置”按钮
	 */
	public void actionPerformed(ActionEvent evt) {
		Object source = evt.getSource();
		if (source == this.addButton) {
			// When create yields null, addItem returns every current item, and all of them are
			// saved back. The new name is checked against the sources listed now.
			Vector listed = copyListItems((EList)sourceListView);
			JdbcSource newSource = JdbcSource.create(
					parentDialog, sourceList, listed != null ? listed : new Vector());
			Vector newItems = addItem(
					(EList)sourceListView, newSource);
			this.saveSources(newItems, false);
			
			updateButtons();
		} else if (source == this.removeButton && !sourceListView.isSelectionEmpty()) {
			// Removal proceeds only when showConfirm returns 0.
			if (MessageBox.showConfirm(
					appContext.getApplication().getMainControl().getDocument().getOwnerFrame(),
					"w20084") == 0 ) {
				Vector removed = removeSelected((EList)sourceListView);
				// Only the removed entry is passed, with toBeDeleted true.
				saveSources(removed, true);
				
				updateButtons();
			}
		} else if (source == this.configButton && !sourceListView.isSelectionEmpty()) {
			// configure edits the list element itself, so oldSRc is cloned first to keep the
			// previous name for the rename check.
			JdbcSource src = (JdbcSource)sourceListView.getSelectedValue();
			JdbcSource oldSRc = (JdbcSource)src.clone();
			src.configure(parentDialog, sourceList, copyListItems((EList)sourceListView));
			// A canceled configuration saves nothing and leaves the view unchanged.
			if (!src.isCanceled()) {
				//保存配置后的数据源
				Vector oldItems = new Vector();
				oldItems.add(src);
				// The edited source is saved first. The old entry is deleted only when that save
				// succeeded and the name changed, so an unchanged name is never deleted.
				if (saveSources(oldItems, false) && !src.getName().equals(oldSRc.getName())) {
					//数据源名称被修改过，这时删除原来的数据源
					oldItems.clear();
					oldItems.add(oldSRc);
					saveSources(oldItems, true);
				}
				
				
				// 重新加载已存储的JDBC数据源
				try {
					// The view is rebuilt from the store rather than from the edited object. On a
					// load error the method returns before reselecting.
					sourceListView.setListData(sortByName(
							SourceStore.load(appContext.getApplication().getMainControl().getDocument())));
				} catch (ExportException ex) {
					ErrorHandler.show(ex, null);
					return;
				}
				sourceListView.repaint();
				sourceListView.requestFocus();

				// Reselects by name, since the list now holds what the reload returned; -1 leaves
				// the selection as setListData left it.
				int index = findItemIndex(src);
				if (index != -1) {
					sourceListView.setSelectedIndex(index);
				}
			}
		}
	}
	
	/**
	 * Scans from the end and returns the last index whose name equals the item's name, or -1 when
	 * nothing matches or the list is empty.
	 */
	private int findItemIndex(JdbcSource item) {
		ListModel model = sourceListView.getModel();
		if (model.getSize() == 0)
			return -1;
	
		int index = -1;
		for (int i = model.getSize() - 1; i >= 0; i--) {
			if (((JdbcSource)model.getElementAt(i)).getName().equals(item.getName())) {
				index = i;
				break;
			}
		}
		return index;
	}
	
	/**
	 * 从JDBC数据源列表移除选中的项，并返回只含被移除项的集合。
	 * 移除之后列表选中的项发生变化
	 * 
	 * @param list 数据源列表
	 * @return 只含被移除项的集合
	 */
	private Vector removeSelected(EList list) {
		// Only called while a selection exists, so the list is non-empty and copyListItems does
		// not return null here.
		Vector items = copyListItems(list);
		int size = items.size();
		
		int selected = list.getSelectedIndex();
		Object oldSelection = list.getSelectedValue();
		items.removeElementAt(selected);
		list.setListData(items);
		// Uses the size from before removal. Removing index 2 of 3 selects 1 (the new last item),
		// removing index 1 of 3 selects 1 (the item that moved up), and removing index 0 selects
		// 0.
		if (selected <= 0) {
			list.setSelectedIndex(0);
		} else if (selected < size-1) {
			list.setSelectedIndex(selected);
		} else {
			list.setSelectedIndex(selected-1);
		}
		
		Vector removed = new Vector();
		removed.add(oldSelection);
		return removed;
	}
	
	/**
	 * 增添一个项目
	 * 
	 * @param list 数据源列表
	 * @param item 待添加的项
	 * @return 添加了项时返回只含该项的集合，否则返回列表中的所有项
	 */
	private Vector addItem(EList list, Object item) {
		Vector items = copyListItems(list);
		if (items == null)
			items = new Vector();
		if (item != null) {
			items.addElement(item);

			items = sortByName(items);
			
			list.setListData(items);
			
			// indexOf finds the new item after sorting, so the selection follows it to its sorted
			// place.
			list.setSelectedIndex(items.indexOf(item));
			list.ensureIndexIsVisible(list.getSelectedIndex());
			
			// Only the added item is returned, so the caller saves just that one.
			items = new Vector();
			items.addElement(item);
		}
		
		return items;
	}
	
	/**
	 * 复制数据源列表中的所有选项
	 * 
	 * @param list 数据源列表
	 * @return 复制所得的集合，列表为空时返回null
	 */
	private Vector copyListItems(EList list) {
		Vector items = new Vector();
		
		ListModel model = list.getModel();
		if (model.getSize() != 0) {
			for (int i = 0; i < model.getSize(); i++) {
				items.addElement(model.getElementAt(i));
			}
		} else {
			// An empty list is marked by null, not by an empty Vector, and callers check for it.
			items = null;
		}
		return items;
	}
	
	/**
	 * 保存集合中的数据源信息
	 * 
	 * @param items 包含数据源信息的集合
	 * @param toBeDeleted 是否删除指定的数据源。如果为true，则items指定的数据源
	 * 			是要被删除的
	 * @return whether the save succeeded
	 */
	private boolean saveSources(Vector items, boolean toBeDeleted) {
		try {
			SourceStore.save(items, toBeDeleted);
		} catch (ExportException ex) {
			// Save errors are shown with the dialog as owner. The false result lets the rename
			// branch skip deleting the old entry.
			ErrorHandler.show(ex, parentDialog);
			return false;
		}
		return true;
	}

	/**
	 * 返回用户选中的JDBC数据源
	 * 
	 * @return 选中数据源的副本，带有输入的用户名和密码；没有选中项时返回null
	 */
	public JdbcSource getSelectedSource() {
		Object src = sourceListView.getSelectedValue();
		if (src == null)
			return null;

		// The typed user name and password are set on the clone, not on the list element, and are
		// read at the moment of this call.
		JdbcSource ds = (JdbcSource)((JdbcSource)src).clone();
		ds.setUserName(credentialsPanel.getUserName());
		ds.setPassword(credentialsPanel.getPassword());
		return ds;
	}
}
