/*
 * Lets the user pick one TagRecord from a shared product vector that is split by position into
 * three groups: 0 to 5, 6 to 23, and 24 onward. The holder vector carries in and out both that
 * product vector (slot 0) and the chosen absolute index (slot 1). The type combo picks a group,
 * buildItemList fills the list for it, and each handler turns the combo index plus the list row
 * back into an absolute index by adding 0, 6 or 24. Entries from 24 on can be deleted, and on OK
 * they are written to the saved tags in the preferences before the dialog closes.
 */
package app.print.labels;

import emo.commonkit.DlgUtility;
import emo.ebeans.EButton;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.EPanel;
import emo.ebeans.ESpinner;
import emo.ebeans.UIConstants;
import emo.system.MessageBox;
import emo.system.AppContext;

import app.ui.CommonMetrics;
import ui.layout.DialogMetrics;

import app.data.labels.TagRecord;
import app.resources.print.tables.RotationTables;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class TagSelectDialog extends EDialog implements ActionListener, MouseListener, ListSelectionListener, ItemListener {
	private static final long serialVersionUID = 1L;

	/**
	 * The field is static, so the value init returns is shared by all instances and handed to the
	 * next one.
	 */
	private static int dialogState = 0;
	/**
	 * 传递数据的向量
	 */
	private Vector holder,
	/**
	 * 存放列表项目的向量
	 */
	listItems, 
	/**
	 * 存放类型选项的向量
	 */
	typeItems,
	/**
	 * 存放产品选项的向量
	 */
	products;
	/**
	 * 应用程序对象
	 */
	private AppContext app;
	/**
	 * 当前使用的计量单位
	 */
	private int unit;
	/**
	 * 是否使用公制作为计量单位
	 */
	private boolean metric;
	/**
	 * "产品类型"下拉列表
	 */
	private EComboBox typeCombo;
	/**
	 * "产品列表"组件
	 */
	private EList productList;
	private ELabel  
		/**
		 * "类型："静态标签组件
		 */
		typeLabel,
		/**
		 * 高度静态标签组件
		 */
		heightLabel,
		/**
		 * 宽度静态标签组件
		 */
		widthLabel,
		/**
		 * 规格静态标签组件
		 */
		sizeLabel;
	private EButton
		/**
		 * "新建"按钮
		 */
		newButton,
		/**
		 * "详细资料"按钮
		 */
		detailButton,
		/**
		 * "删除"按钮
		 */
		deleteButton;

	/**
	 * 构造函数
	 * 
	 * @param app 应用程序对象
	 * @param parent 父对话框
	 * @param modal 是否为模式对话框
	 * @param holder 传递数据的向量
	 */
	public TagSelectDialog(AppContext app, EDialog parent, boolean modal, Vector holder) {
		super(parent, modal);
		setTitle("标签选项");
		this.holder = holder;
		this.app = app;
		
		// Settings must load first, because buildUi reads products and showItemInfo reads unit and
		// metric.
		loadSettings();
		buildUi();

		dialogState = init(dialogState, DialogMetrics.WIDTH, DialogMetrics.HEIGHT);
		show();
	}
	
	/**
	 * 初始化界面参数
	 */
	private void loadSettings() {
		//获取当前计量单位
		unit = app.getPreferences().getMeasureUnit();
		//获取是否公制
		metric = app.getPreferences().isMetric();
		//获取目前的产品
		products = (Vector)holder.get(0);
	}

	/**
	 * 构建界面
	 */
	private void buildUi() {
		int x = 0;
		int y = 0;
		
		//定义产品类型列表
		typeItems = new Vector();
		typeItems.add(0, RotationTables.GROUP_LABELS[0]);
		typeItems.add(1, RotationTables.GROUP_LABELS[1]);
		// The third group is offered only when entries exist beyond index 23, that is, when there
		// are 25 or more products.
		if (products.size() > 24) {
			typeItems.add(2, RotationTables.GROUP_LABELS[2]);
		}
		//显示类型组件
		int labelW = DialogMetrics.LABEL_WIDTH;
		typeCombo = new EComboBox(typeItems, DialogMetrics.WIDTH - labelW);
		typeCombo.added(panel, x, y, new ELabel("标签产品(P):", 'P'), labelW, this);
		typeCombo.addItemListener(this);

		//显示产品列表组件
		y += CommonMetrics.ITEM_SPACING;
		// The list starts with group 0, matching the combo's initial selection.
		productList = new EList(buildItemList(0), DialogMetrics.LIST_WIDTH, DialogMetrics.LIST_HEIGHT, true);
		productList.added(panel, x, y, new ELabel("产品编号(B):", 'B'), -1, this);
		productList.addListSelectionListener(this);
		
		//显示信息面板组件
		x += DialogMetrics.LIST_WIDTH + CommonMetrics.LINE_OFFSET;
		y += CommonMetrics.ITEM_SPACING - CommonMetrics.LINE_OFFSET;
		EPanel infoPanel = new EPanel("标签信息", DialogMetrics.INFO_PANEL_WIDTH, DialogMetrics.LIST_HEIGHT + CommonMetrics.LINE_OFFSET + 2);
		infoPanel.added(panel, x, y);
		
		// The info labels use coordinates local to infoPanel, scaled for DPI, and are stacked one
		// item spacing plus 2 apart.
		x = UIConstants.DPIAdjust(10);
		y = UIConstants.DPIAdjust(18);
		//显示类型标签组件
		typeLabel = new ELabel();
		ELabel.add(infoPanel, typeLabel, x, y, DialogMetrics.INFO_PANEL_WIDTH - x - 2, CommonMetrics.ITEM_SPACING);
		//显示高度标签组件
		y += CommonMetrics.ITEM_SPACING + 2;
		heightLabel = new ELabel();
		ELabel.add(infoPanel, heightLabel, x, y, DialogMetrics.INFO_PANEL_WIDTH - x - 2, CommonMetrics.ITEM_SPACING);
		//显示宽度标签组件
		y += CommonMetrics.ITEM_SPACING + 2;
		widthLabel = new ELabel();
		ELabel.add(infoPanel, widthLabel, x, y, DialogMetrics.INFO_PANEL_WIDTH - x - 2, CommonMetrics.ITEM_SPACING);
		//显示规格标签组件
		y += CommonMetrics.ITEM_SPACING + 2;
		sizeLabel = new ELabel();
		ELabel.add(infoPanel, sizeLabel, x, y, DialogMetrics.INFO_PANEL_WIDTH - x - 2, CommonMetrics.ITEM_SPACING);

		//显示“新建”按钮
		x = 0;
		// The button row sits below the list: two item spacings, the list height and two line
		// offsets down.
		y = 2 * CommonMetrics.ITEM_SPACING + DialogMetrics.LIST_HEIGHT + 2 * CommonMetrics.LINE_OFFSET;
		newButton = new EButton("新建标签(N)...", 'N', panel, x, y, DialogMetrics.BUTTON_WIDTH + 0 + 0, this);
		newButton.addActionListener(this);
		//显示“详细资料”按钮组件
		x += DialogMetrics.BUTTON_WIDTH + 0 + 0 + CommonMetrics.LINE_OFFSET;
		detailButton = new EButton("详细资料(D)...", 'D', panel, x, y, DialogMetrics.BUTTON_WIDTH, this);
		detailButton.addActionListener(this);
		//显示“删除”按钮组件
		x += DialogMetrics.BUTTON_WIDTH + CommonMetrics.LINE_OFFSET;
		deleteButton = new EButton(" 删除(E)", 'E', panel, x, y, DialogMetrics.BUTTON_WIDTH, this);
		deleteButton.addActionListener(this);
		
		//显示“确定”按钮
		x = DialogMetrics.WIDTH - 2 * CommonMetrics.SMALL_ICON_W - CommonMetrics.LINE_OFFSET;
		y = DialogMetrics.HEIGHT - CommonMetrics.TOOLBAR_BUTTON_SIZE;
		ok = new EButton("确定");
		ok.added(panel, x, y, this);
		ok.addActionListener(this);
		//显示“取消”按钮
		x += CommonMetrics.SMALL_ICON_W + CommonMetrics.HALF_BORDER;
		cancel = new EButton("取消");
		cancel.added(panel, x, y, this);

		//更新用户选择的信息
		int order = ((Integer)holder.get(1)).intValue();
		// The combo is set before the list because a combo change makes itemStateChanged rebuild
		// the list and select row 0, and the list selection that follows overrides that. For
		// example, order 10 selects group 1 and list row 4.
		if (order <= 5) {//默认标签
			//设置标签产品类型
			typeCombo.setSelectedIndex(0);
			//设置标签产品项目
			productList.setSelectedIndex(((Integer)holder.get(1)).intValue());
			//禁止“删除”按钮
			deleteButton.setEnabled(false);
		} else if (order > 5 && order <= 23) {//用户自定义标签
			//设置标签产品类型
			typeCombo.setSelectedIndex(1);
			//设置标签产品项目
			productList.setSelectedIndex(((Integer)holder.get(1)).intValue() - 6);
			productList.ensureIndexIsVisible(((Integer)holder.get(1)).intValue() - 6);
			//禁止“删除”按钮（只有最近使用的标签可删除）
			deleteButton.setEnabled(false);
		} else {//最近使用的标签
			//设置标签产品类型
			typeCombo.setSelectedIndex(2);
			//设置标签产品项目
			productList.setSelectedIndex(((Integer)holder.get(1)).intValue() - 24);
			//使能“删除”按钮
			deleteButton.setEnabled(true);
		}
		//显示产品信息
		showItemInfo(order);

		// A mouse press on the info panel opens the details of the current item; see mousePressed.
		infoPanel.addMouseListener(this);
	}

	/**
	 * 构建项目列表
	 * 
	 * @param typeIndex 产品类型
	 * @return Vector 存放项目字符串的向量
	 */
	private Vector buildItemList(int typeIndex) {
		// Group 0 covers positions 0 to 5, group 1 covers 6 to 23, and any other group index
		// covers 24 to the end. Each row is the record's name plus its type, with type 2 shown as
		// the user-defined text and other types looked up in TYPE_NAMES. The built vector is also
		// kept in listItems.
		int start, finish;
		
		//确定要建立项目列表的范围
		if (typeIndex == 0) {
			start = 0;
			finish = 6;
		} else if (typeIndex == 1) {
			start = 6;
			finish = 24;
		} else {
			start = 24;
			finish = products.size();
		}
		//创建列表向量
		listItems = new Vector();
		//构建项目列表
		for (int i = 0, len = finish - start; i < len; i++) {
			//为列表项加入标签名称和类型
			listItems.add(i, ((TagRecord)products.get(start)).name + " - " + (((TagRecord)products.get(start)).type == 2 ? "用户自定义" : RotationTables.TYPE_NAMES[((TagRecord)products.get(start)).type]));
			// start advances in step with i, so row i shows the record at position start plus i.
			start++;
		}
		return listItems;
	}

	/**
	 * 显示产品列表中当前项目的信息
	 * 
	 * @param index 产品项目索引
	 */
	public void showItemInfo(int index) {
		// An index of -1 or one past the end falls back to product 0, so the labels always show
		// some record.
		float number;

		//项目索引为-1（没有选中项目）或越界时，显示第一个产品的信息
		if ((index == -1) || (index > products.size() - 1)) {
			index = 0;
		}
		//显示产品类型
		typeLabel.setText("类型:  " + (((TagRecord)products.get(index)).type == 2 ? "用户自定义" : RotationTables.TYPE_NAMES[((TagRecord)products.get(index)).type]));
		//显示产品高度
		String unitStr = " " + (metric ? DlgUtility.getMetricUnitName() : DlgUtility.getUnitName(unit));
		// Converts the stored height to metric or to the current unit and rounds it to two
		// decimals: 12.344 becomes round(1234.4) = 1234, which is 12.34.
		number = Math.round((metric ? DlgUtility.toMetricValue(((TagRecord)products.get(index)).height) : DlgUtility.toUnitValue(((TagRecord)products.get(index)).height, unit)) * 100.0) / 100.0f;
		heightLabel.setText("高度:  " + ESpinner.toString(2, number) + unitStr);
		//显示产品宽度
		number = Math.round((metric ? DlgUtility.toMetricValue(((TagRecord)products.get(index)).width) : DlgUtility.toUnitValue(((TagRecord)products.get(index)).width, unit)) * 100.0) / 100.0f;
		widthLabel.setText("宽度:  " + ESpinner.toString(2, number) + unitStr);
		//显示产品规格
		sizeLabel.setText("尺寸:  " + RotationTables.SIZE_NAMES[((TagRecord)products.get(index)).sizeIndex]);
	}

	/**
	 * 加入新建项目到项目列表中
	 * 
	 * @param tr 标签记录
	 */
	public void addProduct(TagRecord tr) {
		//如果项目列表中没有最新使用项目
		if (typeCombo.getModel().getSize() == 2) {
			//添加最新使用项目
			typeCombo.addItem(RotationTables.GROUP_LABELS[2]);
		}
		//设置当前产品类型
		typeCombo.setSelectedIndex(2);
		//加入新建的产品项目
		products.add(tr);
		//重新建立项目清单
		productList.setListData(buildItemList(typeCombo.getSelectedIndex()));
		// The new record goes to the end of products, so it lands in the third group; the combo
		// entry for that group is added first if only two exist, and the new last row is selected
		// afterwards.
		productList.repaint();
		//设置新加入的项目被选中
		productList.setSelectedIndex(productList.getModel().getSize() - 1);
	}

	/**
	 * On a group change the list is rebuilt for the new group and row 0 is selected; when that
	 * changes the selection, valueChanged refreshes the info labels and the buttons.
	 */
	public void itemStateChanged(ItemEvent ie) {
		//如果选择的是“产品类型组合框”
		if (ie.getSource() == typeCombo) {
			//重新建立项目清单
			productList.setListData(buildItemList(typeCombo.getSelectedIndex()));
			productList.repaint();
			//设置选中项目索引为0
			productList.setSelectedIndex(0);
		}
	}

	/**
	 * Each branch maps the combo group and list row to an absolute index; for example, group 2,
	 * row 1 means products[25].
	 */
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		int index = 0;

		//选择“新建”按钮
		if (obj == newButton) {
			//打开“产品资料编辑”对话框
			TagItemDialog tag = new TagItemDialog(app, this, true, products,
					typeCombo.getSelectedIndex() == 1 ? productList.getSelectedIndex() + 6 :
					typeCombo.getSelectedIndex() == 2 ? productList.getSelectedIndex() + 24 :
						productList.getSelectedIndex(), true);
			// The new-item dialog is opened with the flag set to true; if it was confirmed, the
			// last row of the current list is selected and scrolled into view.
			productList.requestFocus();
			//如果点击“确定”按钮，则
			if (tag.isConfirmed()) {
				//设置列表最后一项被选中
				productList.setSelectedIndex(productList.getModel().getSize() - 1);
				productList.ensureIndexIsVisible(productList.getModel().getSize() - 1);
			}
			productList.repaint();
		} else if (obj == detailButton) {//选择“详细资料”按钮
			//打开“产品资料编辑”对话框
			new TagItemDialog(app, this, true, products,
				typeCombo.getSelectedIndex() == 1 ? productList.getSelectedIndex() + 6 :
				typeCombo.getSelectedIndex() == 2 ? productList.getSelectedIndex() + 24 :
					productList.getSelectedIndex(), false);
			//如果当前选择的是“最近使用项目”，则
			if (typeCombo.getSelectedIndex() == 2) {
				//记录当前选中项目
				index = productList.getSelectedIndex();
				//重新建立项目清单
				productList.setListData(buildItemList(2));
				// After the detail dialog closes, only the third group's list is rebuilt; it keeps
				// the previous row, or falls back to the last row when none was selected.
				productList.repaint();
				//没有选中项目时选中最后一项
				if (index == -1) {
					index = productList.getModel().getSize() - 1;
				}
				//设置索引为index的项目被选中
				productList.setSelectedIndex(index);
			}
		} else if (obj == deleteButton) { //选择“删除”按钮
			//根据产品类型确定索引
			index = typeCombo.getSelectedIndex() == 2 ? productList.getSelectedIndex() + 24 :
					typeCombo.getSelectedIndex() == 1 ? productList.getSelectedIndex() + 6 :
						productList.getSelectedIndex();
			//询问是否要删除产品
			int choice = MessageBox.showConfirm(this, "w50047", ((TagRecord)products.get(index)).name, "");
			//如果选择“是”，则删除所选产品
			if (choice == 0) {
				// The saved preference entry at the same index is removed only when its name
				// matches the record being deleted.
				TagRecord tr   = app.getPreferences().getSavedTag(index);
				if (tr != null && tr.name.equals(((TagRecord)products.get(index)).name)) {
					//清空已保存标签中的当前项目内容
					app.getPreferences().removeSavedTag(index);
				}
				// Removing shifts later entries down by one, and an index now past the end is
				// clamped to the new last position.
				products.remove(index);
				//重新选定产品项目
				if (products.size() <= index) {
					index = products.size() - 1;
				}
				//如果仍有"最近使用项目"，则
				if (products.size() > 24) {
					//重新建立项目清单
					productList.setListData(buildItemList(2));
					// While entries past 23 remain, the third group stays shown, and the holder
					// receives the updated vector and the clamped index.
					productList.repaint();
					holder.set(0, products);
					holder.set(1, index);
				} else {
					//重新建立项目清单
					productList.setListData(buildItemList(0));
					// Otherwise the list falls back to group 0, the combo is moved to group 0
					// before its third entry is removed, and the holder index resets to 0.
					productList.repaint();
					//重新设置产品类型组件
					typeCombo.setSelectedIndex(0);
					typeCombo.removeItemAt(2);
					holder.set(0, products);
					holder.set(1, 0);
				}
				//设置某一项被选中
				index = index >= 24 ? index - 24 :
						index >= 6 ? index - 6 : index;
				// Turns the absolute index into a row of the shown list and steps back one row,
				// clamping to the list end and to 0. Deleting 26 of 28 entries leaves 27, index 26
				// maps to row 2 of three, and row 1 is selected. Deleting 24 of 25 clamps the
				// index to 23, which maps to row 17; that is beyond group 0's six rows, so row 5
				// is selected.
				if (index > productList.getModel().getSize()) {
					index = productList.getModel().getSize() - 1;
				} else {
					index = index - 1;
				}
				if (index < 0) {
					index = 0;
				}
				productList.setSelectedIndex(index);
			}
		} else if (obj == ok) { //选择“确定”按钮，则
			//将产品信息保存于应用程序记录
			saveProducts(products);
			// OK first rewrites the saved tags, then writes back the vector and the absolute index
			// of the selected row before closing.
			holder.set(0, products);
			//根据产品类型设置产生索引
			holder.set(1, typeCombo.getSelectedIndex() == 2 ?
					productList.getSelectedIndex() + 24 :
					typeCombo.getSelectedIndex() == 1 ? productList.getSelectedIndex() + 6 : productList.getSelectedIndex());
			//关闭对话框
			close();
		}
	}
	
	/**
	 * 保存最近使用标签
	 * 
	 * @param products 存放最新使用标签的向量
	 */
	private void saveProducts(Vector products) {
		// Saved tag positions from 24 up are removed, walking down from count minus 1 (27 saved
		// tags removes 26, 25 and 24). Then every product from index 24 on is appended. Positions
		// below 24 are left untouched.
		int count = app.getPreferences().getSavedTagCount();
		
		//移去当前已保存的标签
		if (count > 24) {
			for (int i = count - 1; i > 23; i--) {
				app.getPreferences().removeSavedTag(i);
			}
		}
		//保存索引24以后的标签
		if (products.size() > 24) {
			for (int i = 24; i < products.size(); i++) {
				app.getPreferences().addSavedTag((TagRecord)products.get(i));
			}
		}
	}

	/**
	 * Runs on each list selection change. An empty selection gives row -1, which becomes -1, 5 or
	 * 23 depending on the group. Delete is enabled only for the third group when it has rows, and
	 * detail and new are enabled only when the list has rows.
	 */
	public void valueChanged(ListSelectionEvent lse) {
		//获取项目索引
		int index = typeCombo.getSelectedIndex() == 2 ? productList.getSelectedIndex() + 24 :
			typeCombo.getSelectedIndex() == 1 ? productList.getSelectedIndex() + 6 : productList.getSelectedIndex();
		//显示所选项目的信息
		showItemInfo(index);
		//只有“最近使用项目”可删除；列表为空时禁止按钮
		deleteButton.setEnabled(typeCombo.getSelectedIndex() == 2 && productList.getModel().getSize() > 0);
		detailButton.setEnabled(productList.getModel().getSize() > 0);
		newButton.setEnabled(productList.getModel().getSize() > 0);
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		int index = 0;

		// Button 1 is the primary mouse button, and it repeats the detail-button path: it reopens
		// the item dialog and rebuilds the third group's list.
		if (e.getButton() == 1) { //鼠标左键按下，则
			//打开“产品资料详细资料”对话框
			new TagItemDialog(app, this, true, products,
					typeCombo.getSelectedIndex() == 2 ? productList.getSelectedIndex() + 24 :
						typeCombo.getSelectedIndex() == 1 ? productList.getSelectedIndex() + 6 : productList.getSelectedIndex(), false);
			//如果当前选择的是“最近使用项目”，则
			if (typeCombo.getSelectedIndex() == 2) {
				//记录当前选中项目
				index = productList.getSelectedIndex();
				//重新建立项目清单
				productList.setListData(buildItemList(2));
				productList.repaint();
				//没有选中项目时选中最后一项
				if (index == -1) {
					index = productList.getModel().getSize() - 1;
				}
				//设置索引为index的项目被选中
				productList.setSelectedIndex(index);
			}
		}
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}
	
	public void mouseExited(MouseEvent e) {
	}

	@Override
	protected void extraAction() {
		// Detaches this dialog from the combo and list and drops the references to the components
		// it built.
		typeCombo.removeItemListener(this);
		productList.removeListSelectionListener(this);
		productList.removeMouseListener(this);
		
		typeCombo      = null;
		productList    = null;
		typeLabel      = null;
		heightLabel    = null;
		widthLabel     = null;
		sizeLabel      = null;
		newButton      = null;
		detailButton   = null;
		deleteButton   = null;
	}

}
