/*
 * Task-pane panel that edits a spreadsheet pivot table by dragging fields between a list of all
 * source fields and four area lists (page, column, row and data fields), arranged in one of five
 * layouts picked from a tool menu. The constructor gets the table and sheet view from
 * PivotController, builds list models from the table's PivotDef, wraps them in PivotFieldList
 * views with drag-and-drop handlers, then builds the menu and components. setDocument and
 * reloadModels rebuild the models whenever the table or definition changes. valueChanged turns
 * checkbox clicks in the field list into field moves, applied at once to the table or, when layout
 * updates are deferred, only to the definition until performUpdate. Layout mode and both split
 * ratios are static, so every panel instance shares them.
 */
package pivot.panel;

import emo.commonkit.TextUtil;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.ECheckBox;
import emo.ebeans.ELabel;
import emo.ebeans.EMenuItem;
import emo.ebeans.EPanel;
import emo.ebeans.ETextArea;
import emo.ebeans.SplitBar;
import emo.ebeans.UIConstants;
import emo.ebeans.data.MenuData;
import emo.ebeans.taskpane.ETPMenu;
import emo.ebeans.taskpane.ITaskPanel;
import emo.ss.dialog.pivot.PivotHelper;
import emo.system.AppContext2;
import emo.system.DragDataHandler;
import emo.system.IconLoader;
import emo.system.MessageBox;

import app.core.model.AuthorInfo;
import app.model.table.PivotTable;
import app.spreadsheet.pivot.cache.PivotFieldSet;
import app.spreadsheet.pivot.cache.calc.PivotCalcInfo;
import app.spreadsheet.pivot.cache.field.PivotFieldRef;
import app.spreadsheet.pivot.cache.field.PivotItemInfo;
import app.spreadsheet.pivot.cache.field.PivotPageInfo;
import app.spreadsheet.pivot.def.PivotDef;
import app.spreadsheet.pivot.def.PivotFieldDef;
import app.spreadsheet.pivot.edit.PivotEditHelper;
import app.spreadsheet.pivot.edit.PivotEditState;
import app.spreadsheet.pivot.edit.PivotSheetEditor;
import app.spreadsheet.pivot.item.PivotListItem;
import app.spreadsheet.pivot.list.PivotCellRenderer;
import app.spreadsheet.pivot.list.PivotFieldList;
import app.spreadsheet.pivot.list.PivotSplitBar;
import app.sheet.view.SheetView;
import app.model.StyleIndexMap;

import app.ui.CommonMetrics;
import ui.dialog.DialogMargin;
import app.ui.layout.ToolbarLayout;

import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Serves as the ActionListener for the tool menu, both split bars and the update button, and as
 * the ListSelectionListener for all five lists; actionPerformed and valueChanged tell the sources
 * apart by comparing them with the stored fields.
 */
public class PivotFieldPanel extends EPanel implements ITaskPanel, ActionListener, ListSelectionListener 
{
	private static final long serialVersionUID = 1454564656l;
	
	/**
	 * Button that runs performUpdate; buildUI enables it from deferredLayout, and setPanelEnabled
	 * enables it only when a table is present and the defer checkbox is checked.
	 */
	EditorModel updateButton;
	/**
	 * Checkbox for deferred layout; buildUI attaches a DeferLayoutListener to it, and setDocument
	 * unchecks it whenever a different pivot table arrives.
	 */
	ECheckBox deferLayoutBox;	
	
	/**
	 * Drop handler and drag adapter for rowFieldList, which holds the field set's column fields
	 * and sits under columnLabel.
	 */
	private PivotDropHandler rowFieldDropHandler;
	private DragDataHandler rowFieldDragAdapter;
	private ELabel columnLabel;
	private PivotFieldList rowFieldList;
	private DefaultListModel rowFieldModel;
	private JScrollPane rowFieldScroll;
	/**
	 * Drop handler and drag adapter for valueFieldList, which holds the data fields and sits under
	 * valueLabel.
	 */
	private PivotDropHandler valueFieldDropHandler;
	private DragDataHandler valueFieldDragAdapter;
	private ELabel valueLabel;
	private PivotFieldList valueFieldList;
	private DefaultListModel valueFieldModel;
	private JScrollPane valueFieldScroll;
	/**
	 * Second hint text, above the area lists; layoutStacked places it below the row split bar, and
	 * computeFilterHeight places it in the other layouts.
	 */
	private ETextArea dragHintArea;
	/**
	 * Drag adapter for the all-fields list; its handler is pivotHelper rather than a
	 * PivotDropHandler.
	 */
	private DragDataHandler fieldListDragAdapter;
	private PivotFieldList fieldList;
	/**
	 * Set by updateLayoutSelection: true when the chosen layout differs from the previous one, and
	 * actionPerformed re-lays out only when it is true.
	 */
	private boolean relayoutPending = true;
	
	/** 推迟拖动更新拖动区域 */
	boolean deferredLayout;
	/**
	 * Current layout: 0 stacked, 1 side by side, 2 field list only, 3 areas as 2x2, 4 areas as
	 * 1x4. It is static, so a new panel opens in the mode the last one left.
	 */
	private static short layoutMode = 0;
	private ETPMenu toolMenu;
	private AppContext2 appContext;
	private EMenuItem layoutItemStacked;
	private EMenuItem layoutItemSideBySide;
	private EMenuItem layoutItemFieldsOnly;
	private EMenuItem layoutItem2x2;
	private EMenuItem layoutItem1x4;
	private EMenuItem sortItemAscending;
	private EMenuItem sortItemByDataSource;
	/**
	 * The seven check items in menu order; buildUI passes them to MenuData to fill toolMenu.
	 */
	private Vector menuItems;
	/**
	 * Model of every field in the field set, in name order when the definition sorts ascending and
	 * in source order otherwise.
	 */
	private DefaultListModel fieldModel;
	/**
	 * Drop handler and drag adapter for columnFieldList, which holds the page fields and sits
	 * under filterLabel.
	 */
	private PivotDropHandler columnFieldDropHandler;
	private DragDataHandler columnFieldDragAdapter;
	private ELabel filterLabel;
	private PivotFieldList columnFieldList;
	private DefaultListModel columnFieldModel;
	private JScrollPane columnFieldScroll;
	/**
	 * Table being edited; null disables the panel. It is cast to PivotSheetEditor wherever the
	 * model, updater or sort callback is needed.
	 */
	PivotTable pivotTable;
	private PivotHelper pivotHelper;
	/**
	 * Definition the lists display; in deferred mode field moves edit only this object until
	 * performUpdate applies it.
	 */
	private PivotDef pivotDef;
	/**
	 * Drop handler and drag adapter for colFieldList, which holds the field set's row fields and
	 * sits under rowLabel.
	 */
	private PivotDropHandler colFieldDropHandler;
	private DragDataHandler colFieldDragAdapter;
	private ELabel rowLabel;
	private PivotFieldList colFieldList;
	private DefaultListModel colFieldModel;
	private JScrollPane colFieldScroll;
	private JScrollPane fieldListScroll;
	SheetView sheetView;
	/**
	 * Top hint text over the field list, sized and placed by computeHintHeight.
	 */
	private ETextArea hintArea;
	private PivotController controller;
	/**
	 * Horizontal bar below the field list, visible only in stacked mode; its events change
	 * rowSplitRatio.
	 */
	private SplitBar splitBarRow;
	/**
	 * Vertical bar right of the field list, visible only in side-by-side mode; its events change
	 * valueSplitRatio.
	 */
	private SplitBar splitBarValue;
	/**
	 * Share of computeAvailableHeight given to the field list in stacked mode; actionPerformed
	 * keeps it within 0 to 0.7.
	 */
	private static float rowSplitRatio = 0.4F;
	/**
	 * Share of the inner width given to the field list in side-by-side mode; actionPerformed keeps
	 * it within 0.37 to 0.65.
	 */
	private static float valueSplitRatio = 0.5F;
	
	
	/**
	 * 构造函数。
	 * @param appContext 应用程序的上下文
	 */
	public PivotFieldPanel(AppContext2 appContext) 
	{
		// Order matters here: the controller supplies table and view before initModels, the models
		// must exist before initLists wraps them, and the menu items must exist before buildUI
		// adds them to toolMenu and setPanelEnabled touches the sort items.
		this.appContext = appContext;
		controller = PivotController.getInstance(appContext);
		controller.setPanel(this);
		sheetView = controller.getSheetView();
		pivotTable = controller.getPivotTable();
		initModels();
		initLists();
		initMenuItems();
		buildUI();
		// Resets the shared PivotEditState flag once the panel is fully built.
		PivotEditState.changed = false;
	}

	/**
	 * 返回推迟布局更新复选框是否选中。
	 */
	public boolean isDeferLayoutSelected() 
	{
		return deferLayoutBox.isSelected();
	}

	/**
	 * 菜单选项的事件接收函数。
	 */
	public void actionPerformed(ActionEvent event) 
	{
		// Layout items are matched by identity and sort items by their order number; the split
		// bars pass a pixel offset in the event ID.
		Object object = event.getSource();

		// Any source other than the five layout items lands here: a sort item, the update button
		// or one of the split bars.
		if ((object != layoutItemStacked) && (object != layoutItemSideBySide)
				&& (object != layoutItemFieldsOnly)
				&& (object != layoutItem2x2) && (object != layoutItem1x4)) {
			if (object == sortItemAscending || object == sortItemByDataSource)
			{
				// Order 5 is ascending by name and 6 is data-source order. The opposite item is
				// cleared by syncSortSelection inside reloadModels, which runs only when the flag
				// really changes.
				int order = ((EMenuItem) object).order;
				if (order == 5)
					sortItemAscending.setSelected(true);
				else if (order == 6)
					sortItemByDataSource.setSelected(true);
				// Models are rebuilt and the editor notified only on a real change, so clicking
				// the sort that is already active just keeps its check mark.
				if(pivotDef.isSortAscending() != (order == 5))
				{
					pivotDef.setSortAscending(order == 5);
					reloadModels(pivotDef);
					if (pivotTable != null) {
						((PivotSheetEditor) pivotTable).onSortChanged(pivotDef);
					}
				}
			} 
			else if (object == updateButton) 
			{
				performUpdate();
			}
			else if (object == splitBarRow) 
			{
				// The event ID carries the drag offset in pixels; IDs above 1000 are ignored.
				int hhhh = event.getID();
				if(hhhh > 1000)
					return;

				// New ratio is the field list height plus the offset, divided by the available
				// height, e.g. (160 + 40) / 400 = 0.5. Results below 0 become 0 and results above
				// 0.7 become 0.7.
				float newRow = (float) (fieldListScroll.getHeight() + hhhh) / computeAvailableHeight();
				if (newRow < 0.0F)
					rowSplitRatio = 0.0F;
				else if (newRow > 0.7F)
					rowSplitRatio = 0.7F;
				else
					rowSplitRatio = newRow;
				
				// validate and doLayout re-run the layout with the new static ratio before the
				// repaint.
				validate();
				doLayout();
				repaint();
			}
			else if(object == splitBarValue)
			{
				int hhhh = event.getID();
				if(hhhh > 1000)
					return;
				
				// Field list width plus the offset and one margin, over the inner width, e.g. with
				// INSET 6 on a 300-pixel panel: (140 + 10 + 6) / 288 ≈ 0.54.
				float newColumn = (float)(fieldListScroll.getWidth() + hhhh + DialogMargin.INSET)
							/ (getWidth() - (DialogMargin.INSET * 2));	//DialogMargin.INSET * 2 表示左右各留了点空
				// Panels narrower than 200 pixels keep the old ratio.
				if(getWidth() < 200)
					return;
				
				if (newColumn < 0.37F)
					valueSplitRatio = 0.37F;
				else if (newColumn > 0.65F)
					valueSplitRatio = 0.65F;
				else
					valueSplitRatio = newColumn;

				validate();
				doLayout();
				repaint();
			}
		} 
		else 
		{
			// Each layout item carries its mode in order. The mode is stored before relayout
			// because doLayout switches on the static layoutMode.
			int newMode = ((EMenuItem) object).order;
			updateLayoutSelection(layoutMode, newMode);
			layoutMode = (short) newMode;
			// relayoutPending is false when the same mode was picked again, which skips the
			// visibility update and the relayout.
			if (relayoutPending) {
				updateVisibility();

				this.revalidate();
				doLayout();
				repaint();
			}
		}
	}
	
	/**
	 * 处理ITaskPanel通知的函数。
	 */
	public Object checkInfo(int type, Object value) 
	{
		// Only notification type 16395 is handled, by passing its value to setDocument; the method
		// always returns null.
		if (type == 16395) {
			this.setDocument(value);
		}
		return null;
	}
	
	/**
	 * 激活函数。
	 */
	public void onActivated() {}

	/**
	 * 摆放此组件中的组件。
	 */
	public void doLayout()
	{
		// Dispatches on the static layoutMode; a value outside 0 to 4 leaves all bounds as they
		// are.
		switch(layoutMode)
		{
			case 0:
				layoutStacked();
				break;
				
			case 1:
				layoutSideBySide();
				break;
				
			case 2:
				layoutFieldsOnly();
				break;
				
			case 3:
				layout2x2();
				break;
				
			case 4:
				layout1x4();
				break;
		}
	}
	
	/**
	 * 根据工作表中的数据透视表显示或隐藏列表。
	 */
	private void updateScrollVisibility()
	{
		// For each author info, a pivot table is looked up at that info's row and column. A hit
		// shows all five scroll panes and stops the loop, and a miss hides them. Net effect: shown
		// if any info has a table there, hidden if none has, unchanged with no infos or no
		// pivotTable.
		if(pivotTable != null)
		{
			AuthorInfo infos[] = pivotTable.getWorkbook().getModel().getInfos();
			for(int i = 0; i < infos.length; ++i)
			{
				int row = infos[i].getRowIndex();
				int col = infos[i].getColumnIndex();
				if(PivotEditHelper.findPivotTable(infos[i], row, col) == null)
				{
					fieldListScroll.setVisible(false);
					columnFieldScroll.setVisible(false);
					colFieldScroll.setVisible(false);
					rowFieldScroll.setVisible(false);
					valueFieldScroll.setVisible(false);
				}
				else
				{
					fieldListScroll.setVisible(true);
					columnFieldScroll.setVisible(true);
					colFieldScroll.setVisible(true);
					rowFieldScroll.setVisible(true);
					valueFieldScroll.setVisible(true);
					break;
				}
			}
		}
	}
	
	/**
	 * 摆放左上角有请拖动字段提示的组件。
	 */
	
	private void layoutStacked() {
		// Stacked layout: hint and tool menu on top, field list at rowSplitRatio of the available
		// height, split bar and drag hint under it, then the four area lists in a 2x2 grid.
		int w = 0;
		int h = 0;
		int x = 0;

		final FontMetrics fontMetrics = FontUtility.getFontMetrics(UIConstants.FONT);
		// The variable height holds the horizontal margin INSET here, and width holds the inner
		// width with both margins removed.
		int width = this.getWidth() - DialogMargin.INSET * 2;
		int height = DialogMargin.INSET;
		int positionY = CommonMetrics.HALF_BORDER;

		int requiredHeight = computeHintHeight(fontMetrics, width, height,	positionY);
		w = width;
		// Example: an available height of 400 and a ratio of 0.4 give a field list 160 pixels
		// high.
		h = (int) (computeAvailableHeight() * rowSplitRatio);
		
		//布局工具菜单
		int xl = width - ToolbarLayout.TOOLBAR_WIDTH_BI + height;
		// Tool menu is right-aligned at width - TOOLBAR_WIDTH_BI + INSET, on the same row as the
		// hint.
		EBeanUtilities.setBounds(toolMenu, this, xl, positionY,
				ToolbarLayout.TOOLBAR_WIDTH_BI, CommonMetrics.ICON_SIZE_SMALL);

		//布局左上角字段列表
		fieldListScroll.setBounds(height, requiredHeight, w, h);
		// Read from the bounds just set, so the rows below start directly under the field list.
		int positionYTemp = requiredHeight + fieldListScroll.getHeight();
				
		// k is the drag hint height: one ITEM_SPACING, grown when the text is wider than w - INSET
		// - 3. The integer quotient adds one ITEM_SPACING - HALF_BORDER step per whole multiple,
		// e.g. text 230 wide over 100 pixels adds 2 steps.
		int hlen = fontMetrics.stringWidth("在以下区域间拖动字段:");
		int k = CommonMetrics.ITEM_SPACING;
		int posHeight = CommonMetrics.ITEM_SPACING;
		if (w - height - 3 < hlen) 
		{
			k = posHeight + hlen
			/ (w - height - 3)
			* (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER)
			+ CommonMetrics.HALF_BORDER;
		}		
		
		// The five-pixel split bar sits HALF_BORDER + 2 pixels above the top of the drag hint.
		EBeanUtilities.setBounds(splitBarRow, this, height,
				positionYTemp + CommonMetrics.ITEM_SPACING
							- CommonMetrics.HALF_BORDER - 2, w, 5);

		EBeanUtilities.setBounds(dragHintArea, this, height, positionYTemp + CommonMetrics.ITEM_SPACING,
				w - height, k);
		positionYTemp += CommonMetrics.ITEM_SPACING + k;
		
		
		// 布局标签列表
		int spaceUnit = (computeAvailableHeight() - positionYTemp - 2
								* CommonMetrics.ITEM_SPACING) / 2;
		x = (width / 2 - height);

		updateCellWidths(x);		
		// Passing INSET as width2, which is non-zero, selects the two-column grid in
		// layoutComponents.
		layoutComponents(width, height, positionYTemp, spaceUnit, x);
		// Runs after the bounds are set, so in this mode the lists are hidden when no author
		// position has a pivot table.
		updateScrollVisibility();
	}

	/**
	 * 摆放并排的组件。
	 */
	private void layoutSideBySide() 
	{
		// Side by side: the field list takes valueSplitRatio of the inner width on the left, the
		// split bar follows it, and the area lists stack in one column on the right.
		int w = 0, h = 0, x = 0, y = 0;
		final EFontMetrics fontMetrics = FontUtility.getFontMetrics(UIConstants.FONT);
		int width = this.getWidth() - (DialogMargin.INSET * 2);
		int width2 = width;
		int height = this.getHeight() - (CommonMetrics.HALF_BORDER * 2);
		int height2 = DialogMargin.INSET;
		int positionY = CommonMetrics.HALF_BORDER;
		// Example: an inner width of 288 and a ratio of 0.5 give a 144-pixel left part.
		width = (int) (width * valueSplitRatio);

		// 布局工具菜单，字段列表，分割条
		int requiredHeight = computeHintHeight(fontMetrics, width, height2, positionY);

		height -= requiredHeight;

		EBeanUtilities.setBounds(toolMenu, this, width - ToolbarLayout.TOOLBAR_WIDTH_BI, positionY,
				ToolbarLayout.TOOLBAR_WIDTH_BI, CommonMetrics.ICON_SIZE_SMALL);		
		
		// The field list is never shorter than ICON_SIZE_SMALL.
		EBeanUtilities.setBounds(fieldListScroll, this, height2,
				requiredHeight, width - height2,
				height < CommonMetrics.ICON_SIZE_SMALL ? CommonMetrics.ICON_SIZE_SMALL : height);
		
		// The bar spans the whole height, hint included, 3 pixels right of the field list.
		EBeanUtilities.setBounds(splitBarValue, this, height2
						+ fieldListScroll.getWidth() + 3, positionY,
						5, height + requiredHeight);

		//布局标签列表
		y = computeFilterHeight(true, fontMetrics, width - 3, height2,
				positionY);

		// The four list heights share what remains after four label rows, top and bottom padding
		// and one icon row for the bottom controls.
		h = (height - (CommonMetrics.ITEM_SPACING * 4 + positionY * 2 + CommonMetrics.ICON_SIZE_SMALL)) / 4;
		// w is the right column's width: everything right of the split, minus HALF_BORDER.
		w = width2 - width - CommonMetrics.HALF_BORDER;
		x = 0;
		updateCellWidths(w);		
		// width2 of 0 with a positive width puts the single column at width + 2 * INSET.
		layoutComponents(width, x, y, h, w);
	}
	
	/**
	 * 仅摆放字段列表。
	 */
	private void layoutFieldsOnly() {
		// Only the hint, tool menu and field list are placed here; updateVisibility hides the rest
		// in mode 2.
		final EFontMetrics fontMetrics = FontUtility
				.getFontMetrics(UIConstants.FONT);
		int width = this.getWidth() - (DialogMargin.INSET * 2);
		int height = this.getHeight() - (CommonMetrics.HALF_BORDER * 2);
		int height2 = DialogMargin.INSET;
		int positionY = CommonMetrics.HALF_BORDER;
		int requiredHeight = computeHintHeight(fontMetrics, width,
				height2, positionY);

		height -= requiredHeight;
		// Clamped so a very short panel still gives the list one icon row.
		if (height < CommonMetrics.ICON_SIZE_SMALL)
			height = CommonMetrics.ICON_SIZE_SMALL;

		EBeanUtilities.setBounds(toolMenu, this, width - ToolbarLayout.TOOLBAR_WIDTH_BI, positionY,
				ToolbarLayout.TOOLBAR_WIDTH_BI, CommonMetrics.ICON_SIZE_SMALL);
		EBeanUtilities.setBounds(fieldListScroll, this, height2,
				requiredHeight, width - height2, height);
	}

	
	/**
	 * 布局2x2
	 */
	
	private void layout2x2() 
	{
		// The 2x2 mode has no field list: the drag hint sits at the top left beside the tool menu,
		// and the four areas fill a grid below it.
		final EFontMetrics fontMetrics = FontUtility.getFontMetrics(UIConstants.FONT);
		int width = this.getWidth() - (DialogMargin.INSET * 2);
		int height = DialogMargin.INSET;
		int positionY = CommonMetrics.HALF_BORDER;
		int requiredHeight = computeFilterHeight(false, fontMetrics, width, height, positionY);

		EBeanUtilities.setBounds(toolMenu, this, width - ToolbarLayout.TOOLBAR_WIDTH_BI, positionY,
				ToolbarLayout.TOOLBAR_WIDTH_BI, CommonMetrics.ICON_SIZE_SMALL);
		
		int spaceUnit = (computeAvailableHeight() - requiredHeight - 2
								* CommonMetrics.ITEM_SPACING) / 2;
		// height is reused as the column width: half the inner width minus INSET.
		height = width / 2 - height;

		updateCellWidths(height);		
		// INSET as width2 selects the grid path of layoutComponents.
		layoutComponents(width, DialogMargin.INSET, requiredHeight, spaceUnit, height);
	}
	
	/**
	 * 布局1x4
	 */
	private void layout1x4() {
		// The 1x4 mode stacks the four areas in one column across the inner width, below the drag
		// hint.
		final EFontMetrics fontMetrics = FontUtility
				.getFontMetrics(UIConstants.FONT);
		int width = this.getWidth() - (DialogMargin.INSET * 2);
		int height = this.getHeight() - (CommonMetrics.HALF_BORDER * 2);
		int height2 = DialogMargin.INSET;
		int positionY = CommonMetrics.HALF_BORDER;
		int requiredHeight = computeFilterHeight(false, fontMetrics, width,
				height2, positionY);
		height -= requiredHeight;

		EBeanUtilities.setBounds(toolMenu, this, width - ToolbarLayout.TOOLBAR_WIDTH_BI, positionY,
				ToolbarLayout.TOOLBAR_WIDTH_BI, CommonMetrics.ICON_SIZE_SMALL);
		// Per-list height as in side-by-side mode: a quarter of what remains after four labels,
		// the padding and the bottom row.
		int spaceunit = (height - (CommonMetrics.ITEM_SPACING * 4 + positionY * 2 + CommonMetrics.ICON_SIZE_SMALL)) / 4;
		int positionX = width - height2;
		
		updateCellWidths(positionX);		
		// The negated width makes layoutComponents put the single column at INSET; it also takes
		// the absolute value when it caps the checkbox width.
		layoutComponents(-width, 0, requiredHeight, spaceunit, positionX);
	}
	
	/**
	 * 返回此类中领导组件。
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * 根据字段创建新的PivotListItem
	 */
	private PivotListItem createFieldItem(PivotFieldDef src, PivotDef def) {
		// Builds an item for a PivotFieldDef. The item is checked when the definition's page, row,
		// column or data vector contains the field, and only data membership also flags it as in
		// data.
		PivotListItem listItem = new PivotListItem(src.getName(), src.getIndex(), src
				.isGrouped(), src.isNumeric());

		Vector vector = def.getPageFields();
		Vector vector2 = def.getRowFields();
		Vector vector3 = def.getColumnFields();
		Vector vector4 = def.getDataFields();

		if (vector.contains(src))
			listItem.setChecked(true);
		else if (vector2.contains(src))
			listItem.setChecked(true);
		else if (vector3.contains(src))
			listItem.setChecked(true);
		else if (vector4.contains(src)) {
			listItem.setChecked(true);
			listItem.setInData(true);
		}
		return listItem;
	}

	/**
	 * 创建新的字段条目
	 */
	private PivotListItem createRecordItem(PivotItemInfo src) {
		// Axis codes 1, 2 and 3 (page, row and column, as valueChanged reads them) mark the item
		// checked. A data field on no axis is checked and also flagged as in data.
		PivotListItem listItem = new PivotListItem(src.getName(), src.getIndex(),
				src.isGrouped(), src.isNumeric());

		if (src.getAxis() == 1 || src.getAxis() == 2 || src.getAxis() == 3)
			listItem.setChecked(true);
		else if (src.isDataField()) {
			listItem.setChecked(true);
			listItem.setInData(true);
		}
		return listItem;
	}

	/**
	 * 该组件的最小高度。
	 */
	public int getMinHeight(int preference) {
		// Fixed minimum of 440 pixels, whatever preference is passed.
		return 440;
	}

	/**
	 * 返回参数的父容器。
	 */
	public Container getParentContainer(PivotFieldList list) {
		return list.getParent();
	}

	/**
	 * 返回此类中的视图。
	 */
	public SheetView getSheetView() {
		return sheetView;
	}

	/**
	 * 面板被添加时调用。
	 */
	public void hasBeenAdded() {
		// Tells PivotEditHelper the panel is showing for this table; willBeRemoved reverses it.
		PivotEditHelper.setPanelShown(appContext, pivotTable, true);
	}

	/**
	 * 建立此类中的字段模型。
	 */
	private void initModels() 
	{
		// When the controller had no table, the one under the view's active cell is used. With
		// neither, all models stay null and initLists creates no lists.
		if (pivotTable == null && sheetView != null) 
		{
			pivotTable = PivotEditHelper.findPivotTable(this.sheetView.getActiveSheet(),
					this.sheetView.getActiveRow(), this.sheetView.getActiveColumn());
		}
		
		if (pivotTable != null) 
		{
			// pivotDef comes from the editor's model, and every model below is filled from its
			// field set.
			pivotDef = ((PivotSheetEditor) pivotTable).getModel().getDefinition();
			PivotFieldSet fieldSet = pivotDef.getFieldSet();
			fieldModel = new DefaultListModel();
			Vector keys = fieldSet.getFields();
			
			if(pivotDef.isSortAscending())
			{
				// sortRecordIndices returns positions in name order, so the vector itself is not
				// reordered.
				int[] order = sortRecordIndices(keys);
				int size = keys.size();
				for(int i = 0; i < size; i++)
					fieldModel.addElement(createRecordItem((PivotItemInfo) keys.get(order[i])));
			}
			else
			{
				int size = keys.size();
				for(int i = 0; i < size; i++)
					fieldModel.addElement(createRecordItem((PivotItemInfo) keys.get(i)));
			}
			// columnFieldModel is filled from the page fields.
			columnFieldModel = new DefaultListModel();
			Vector columnFields = fieldSet.getPageFields();
			for(Iterator iterator = columnFields.iterator(); iterator.hasNext();)
			{
				PivotFieldRef field = (PivotFieldRef)iterator.next();
				columnFieldModel.addElement(new PivotListItem(field.getName(), false, false, field.getIndex()));
			}
			
			colFieldModel = new DefaultListModel();
			Vector colFields = fieldSet.getRowFields();
			PivotItemInfo item;
			int id;
			// The loop adds each item in its update clause, after the body has read the next
			// entry. An index of -2 gets a fixed label instead of the item's name.
			for(Iterator iterator = colFields.iterator(); iterator.hasNext(); colFieldModel.addElement(new PivotListItem(id != -2 ? item.getName() : "\u6570\u636E", false, false, id)))
			{
				item = (PivotItemInfo)iterator.next();
				id = item.getIndex();
			}

			// rowFieldModel is filled from the column fields, with the same -2 label rule.
			rowFieldModel = new DefaultListModel();
			Vector rowFields = fieldSet.getColumnFields();
			PivotItemInfo item0;
			int id0;
			for(Iterator iterator = rowFields.iterator(); iterator.hasNext(); rowFieldModel.addElement(new PivotListItem(id0 != -2 ? item0.getName() : "\u6570\u636E", false, false, id0)))
			{
				item0 = (PivotItemInfo)iterator.next();
				id0 = item0.getIndex();
			}

			// valueFieldModel lists the data fields by name and index.
			valueFieldModel = new DefaultListModel();
			Vector pages = fieldSet.getDataFields();
			int size0 = pages.size();
			for (int i = 0; i < size0; i++) {
				String flag = ((PivotPageInfo) pages.get(i)).getName();
				valueFieldModel.addElement(new PivotListItem(flag, false,
						false, ((PivotPageInfo) pages.get(i)).getIndex()));
			}
		}
	}

	/**
	 * 建立与弹出菜单对应的项目。
	 */
	private void initMenuItems() 
	{
		// Exactly one layout flag is set from the static layoutMode, so the check mark matches the
		// mode a previous panel left.
		boolean defaultLayout = false;
		boolean sideBySide = false;
		boolean fieldsOnly = false;
		boolean grid2x2 = false;
		boolean grid1x4 = false;
		// Without a definition, the sort starts in data-source order.
		boolean ascending = pivotDef != null ? pivotDef.isSortAscending() : false;
		switch (layoutMode) 
		{
			case 0:
				defaultLayout = true;
				break;
	
			case 1:
				sideBySide = true;
				break;
	
			case 2:
				fieldsOnly = true;
				break;
	
			case 3:
				grid2x2 = true;
				break;
	
			case 4:
				grid1x4 = true;
				break;
		}
		
		ImageIcon[] icons;
		// With icons shown there are five layout icons; otherwise an array of five nulls keeps the
		// same indexing valid.
		if (appContext.showIcons) {
			icons = new ImageIcon[] { IconLoader.getIcon(6222), IconLoader.getIcon(6223),
					IconLoader.getIcon(6224), IconLoader.getIcon(6225), IconLoader.getIcon(6226) };
		} else {
			icons = new ImageIcon[5];
		}

		String titles[] = { "字段节和区域节层叠", "字段节和区域节并排", "仅字段节", "仅 2 x 2 区域节", "仅 1 x 4 区域节", "升序",
				"按数据源排序" };
		menuItems = new Vector();

		// Each item's order field identifies it: 0 to 4 are the modes doLayout switches on, and 5
		// and 6 are the sort choices read in actionPerformed.
		layoutItemStacked = EMenuItem.createCheck(titles[0], icons[0], '\0', defaultLayout);
		layoutItemStacked.addActionListener(this);
		layoutItemStacked.setEnabled(true);
		layoutItemStacked.order = 0;
		menuItems.add(layoutItemStacked);

		layoutItemSideBySide = EMenuItem.createCheck(titles[1], icons[1],
				'\0', sideBySide);
		layoutItemSideBySide.addActionListener(this);
		layoutItemSideBySide.setEnabled(true);
		layoutItemSideBySide.order = 1;
		menuItems.add(layoutItemSideBySide);

		layoutItemFieldsOnly = EMenuItem.createCheck(titles[2], icons[2],
				'\0', fieldsOnly);
		layoutItemFieldsOnly.addActionListener(this);
		layoutItemFieldsOnly.setEnabled(true);
		layoutItemFieldsOnly.order = 2;
		menuItems.add(layoutItemFieldsOnly);

		layoutItem2x2 = EMenuItem.createCheck(titles[3], icons[3], '\0',
				grid2x2);
		layoutItem2x2.addActionListener(this);
		layoutItem2x2.setEnabled(true);
		layoutItem2x2.order = 3;
		menuItems.add(layoutItem2x2);

		layoutItem1x4 = EMenuItem.createCheck(titles[4], icons[4], '\0', grid1x4);
		layoutItem1x4.addActionListener(this);
		layoutItem1x4.setEnabled(true);
		layoutItem1x4.order = 4;
		menuItems.add(layoutItem1x4);

		// Sort items have no icon and start in opposite states taken from the definition's sort
		// flag.
		sortItemAscending = EMenuItem.createCheck(titles[5], null, '\0', ascending);
		sortItemAscending.addActionListener(this);
		sortItemAscending.setEnabled(true);
		sortItemAscending.order = 5;
		menuItems.add(sortItemAscending);

		sortItemByDataSource = EMenuItem.createCheck(titles[6], null, '\0', !ascending);
		sortItemByDataSource.addActionListener(this);
		sortItemByDataSource.setEnabled(true);
		sortItemByDataSource.order = 6;
		menuItems.add(sortItemByDataSource);
	}

	/**
	 * 建立此类中列表。
	 */
	private void initLists() 
	{
		// Each list is created once, and only when its model exists and a table is present. A list
		// that already exists only loses this panel as a selection listener.
		if (fieldList == null && fieldModel != null && pivotTable != null) 
		{
			// The second argument is a list kind: 0 for all fields, 1 page, 2 row, 3 column, 4
			// data, the same numbers valueChanged uses as axis codes.
			fieldList = new PivotFieldList(fieldModel, 0, pivotTable, pivotDef);
			fieldList.setCellRenderer(new PivotCellRenderer(0, this.appContext));
			// Only the field list uses a DPI-adjusted row height of 18; the area lists use
			// ICON_SIZE_SMALL.
			fieldList.setFixedCellHeight(UIConstants.DPIAdjust(18));
			fieldList.disableDoubleClick();
			fieldList.setOpaque(false);
			// Mode 0 is single selection in Swing's ListSelectionModel.
			fieldList.setSelectionMode(0);
			fieldList.addListSelectionListener(this);
			fieldList.setAcceptDrop(true);
			// The field list's drag adapter uses a PivotHelper; each area list gets a
			// PivotDropHandler bound to the same view, table and definition.
			pivotHelper = new PivotHelper(fieldList, sheetView, pivotTable, pivotDef);
			fieldListDragAdapter = new DragDataHandler(fieldList,
					pivotHelper);
		} 
		else if (fieldList != null) 
		{
			fieldList.removeListSelectionListener(this);
		}

		if (columnFieldList == null && columnFieldModel != null
				&& pivotTable != null) {
			columnFieldList = new PivotFieldList(columnFieldModel, 1, pivotTable, pivotDef);
			columnFieldList.setCellRenderer(new PivotCellRenderer(1, appContext));
			columnFieldList.setFixedCellHeight(CommonMetrics.ICON_SIZE_SMALL);
			columnFieldList.setOpaque(false);
			columnFieldList.disableDoubleClick();
			columnFieldList.setSelectionMode(0);
			columnFieldList.addListSelectionListener(this);
			columnFieldList.setAcceptDrop(true);
			columnFieldDropHandler = new PivotDropHandler(columnFieldList, sheetView, pivotTable, pivotDef);
			columnFieldDragAdapter = new DragDataHandler(columnFieldList, columnFieldDropHandler);
		} 
		else if (columnFieldList != null) 
		{
			columnFieldList.removeListSelectionListener(this);
		}

		if (rowFieldList == null && rowFieldModel != null && pivotTable != null) 
		{
			rowFieldList = new PivotFieldList(rowFieldModel, 3, pivotTable, pivotDef);
			rowFieldList.setCellRenderer(new PivotCellRenderer(3, appContext));
			rowFieldList.setFixedCellHeight(CommonMetrics.ICON_SIZE_SMALL);
			rowFieldList.setOpaque(false);
			rowFieldList.setSelectionMode(0);
			rowFieldList.addListSelectionListener(this);
			rowFieldList.disableDoubleClick();
			rowFieldList.setAcceptDrop(true);
			rowFieldDropHandler = new PivotDropHandler(rowFieldList, sheetView, pivotTable, pivotDef);
			rowFieldDragAdapter = new DragDataHandler(rowFieldList, rowFieldDropHandler);
		} 
		else if (rowFieldList != null) 
		{
			rowFieldList.removeListSelectionListener(this);
		}

		if (colFieldList == null && colFieldModel != null && pivotTable != null)
		{
			colFieldList = new PivotFieldList(colFieldModel, 2, pivotTable, pivotDef);
			colFieldList.setCellRenderer(new PivotCellRenderer(2, appContext));
			colFieldList.setFixedCellHeight(CommonMetrics.ICON_SIZE_SMALL);
			colFieldList.setOpaque(false);
			colFieldList.setSelectionMode(0);
			colFieldList.addListSelectionListener(this);
			colFieldList.disableDoubleClick();
			colFieldList.setAcceptDrop(true);
			colFieldDropHandler = new PivotDropHandler(colFieldList, sheetView,	pivotTable, pivotDef);
			colFieldDragAdapter = new DragDataHandler(colFieldList, colFieldDropHandler);
		} 
		else if (colFieldList != null) 
		{
			colFieldList.removeListSelectionListener(this);
		}

		if (valueFieldList == null && valueFieldModel != null && pivotTable != null) 
		{
			valueFieldList = new PivotFieldList(valueFieldModel, 4, pivotTable, pivotDef);
			valueFieldList.setCellRenderer(new PivotCellRenderer(4, appContext));
			valueFieldList.setFixedCellHeight(CommonMetrics.ICON_SIZE_SMALL);
			valueFieldList.setOpaque(false);
			valueFieldList.setSelectionMode(0);
			valueFieldList.addListSelectionListener(this);
			valueFieldList.disableDoubleClick();
			valueFieldList.setAcceptDrop(true);
			valueFieldDropHandler = new PivotDropHandler(valueFieldList, sheetView, pivotTable, pivotDef);
			valueFieldDragAdapter = new DragDataHandler(valueFieldList, valueFieldDropHandler);
		} 
		else if (valueFieldList != null) 
		{
			valueFieldList.removeListSelectionListener(this);
		}
	}

	/**
	 * 建立并摆放组件。
	 */
	private void buildUI() 
	{
		// Removes all children and adds them back, creating each component only on first use, so a
		// later call reuses the existing ones.
		removeAll();
		revalidate();
		
		if (hintArea == null)
			hintArea = new ETextArea("选择要添加到报表的字段:", -1, -1, false);
		hintArea.setEditable(false);
		hintArea.setFocusable(false);
		hintArea.setOpaque(false);
		add(hintArea);

		if (toolMenu == null) {
			ImageIcon icon = IconLoader.getIcon(6232);
			int flag = 2621440;
			if (this.appContext.showIcons)
			{
				// The 0x40000000 bit is added to the menu flags only when icons are shown; the
				// update button gets the same bit below.
				flag |= 0x40000000;
			}
			toolMenu = new ETPMenu(icon, 0, 1048624, flag);
		}
		toolMenu.setToolTipText("工具");
		add(toolMenu);
		toolMenu.setActionListener(this);
		MenuData.addComponents(toolMenu, MenuData.getComponents(menuItems, null, -1, 0));

		if (fieldListScroll == null) {
			// A missing list still gets a disabled, empty scroll pane, so the layout and
			// visibility methods have a pane to work with.
			if (fieldList != null)
				fieldListScroll = EBeanUtilities.getPane(fieldList, 20);
			else {
				fieldListScroll = EBeanUtilities.getPane(null, 20);
				fieldListScroll.setEnabled(false);
			}
		}
		add(fieldListScroll);

		if (dragHintArea == null)
			dragHintArea = new ETextArea("在以下区域间拖动字段:", -1, -1, false);
		dragHintArea.setEditable(false);
		dragHintArea.setFocusable(false);
		dragHintArea.setOpaque(false);
		add(dragHintArea);

		// Label icons in the order filter, column, row, value.
		ImageIcon labelIcons[] = {
				IconLoader.getIcon(6227),
				IconLoader.getIcon(6228),
				IconLoader.getIcon(6229),
				IconLoader.getIcon(6230) };

		if (filterLabel == null)
			filterLabel = new ELabel("报表筛选");
		// Horizontal text position 4 is SwingConstants.RIGHT, which puts the text right of the
		// icon.
		filterLabel.setHorizontalTextPosition(4);
		filterLabel.setIcon(labelIcons[0]);
		add(filterLabel);

		if (columnFieldScroll == null) {
			if (columnFieldList != null)
				columnFieldScroll = EBeanUtilities.getPane(columnFieldList, 20);
			else {
				columnFieldScroll = EBeanUtilities.getPane(null, 20);
				columnFieldScroll.setEnabled(false);
			}
		}
		add(columnFieldScroll);

		if (columnLabel == null)
			columnLabel = new ELabel("列标签");
		columnLabel.setHorizontalTextPosition(4);
		columnLabel.setIcon(labelIcons[1]);
		add(columnLabel);

		if (rowFieldScroll == null) {
			if (rowFieldList != null)
				rowFieldScroll = EBeanUtilities.getPane(rowFieldList, 20);
			else {
				rowFieldScroll = EBeanUtilities.getPane(null, 20);
				rowFieldScroll.setEnabled(false);
			}
		}
		add(rowFieldScroll);

		if (rowLabel == null)
			rowLabel = new ELabel("行标签");
		rowLabel.setHorizontalTextPosition(4);
		rowLabel.setIcon(labelIcons[2]);
		add(rowLabel);

		if (colFieldScroll == null) {
			if (colFieldList != null)
				colFieldScroll = EBeanUtilities.getPane(colFieldList, 20);
			else {
				colFieldScroll = EBeanUtilities.getPane(null, 20);
				colFieldScroll.setEnabled(false);
			}
		}
		add(colFieldScroll);

		if (valueLabel == null)
			valueLabel = new ELabel("数值");
		valueLabel.setHorizontalTextPosition(4);
		valueLabel.setIcon(labelIcons[3]);
		add(valueLabel);

		if (valueFieldScroll == null) {
			if (valueFieldList != null)
				valueFieldScroll = EBeanUtilities.getPane(valueFieldList, 20);
			else {
				valueFieldScroll = EBeanUtilities.getPane(null, 20);
				valueFieldScroll.setEnabled(false);
			}
		}
		add(valueFieldScroll);

		if (updateButton == null) 
		{
			int f = 288;
			if(appContext.showIcons)
				f |= 0x40000000;
			updateButton = new EditorModel("更新", null, 32768, f);
		}
		// The update button's enabled state follows deferredLayout, and the lists receive its
		// inverse.
		updateButton.setEnabled(deferredLayout);
		add(updateButton);
		updateButton.addActionListener(this);
		setListsDeferred(!deferredLayout);

		if (deferLayoutBox == null)
			deferLayoutBox = new ECheckBox("推迟布局更新", deferredLayout, '\0');
		add(deferLayoutBox);
		// Each buildUI call attaches one more DeferLayoutListener to the checkbox.
		deferLayoutBox.addItemListener(new DeferLayoutListener(this));
		if (splitBarRow == null)
			splitBarRow = new PivotSplitBar(1, appContext);
		add(splitBarRow);
		splitBarRow.addActionListener(this);

		if (splitBarValue == null)
			splitBarValue = new PivotSplitBar(2, appContext);
		add(splitBarValue);
		splitBarValue.addActionListener(this);

		// Runs last because it touches the split bars created just above; the panel starts
		// disabled when no table was found.
		updateVisibility();
		setPanelEnabled(pivotTable != null);
	}

	/**
	 * 返回是否推迟布局更新。
	 */	
	public boolean isDeferredLayout() {
		return this.deferredLayout;
	}

	/**
	 * 计算提示文本高度，并且如有必要就重设大小。
	 */
	private int computeFilterHeight(boolean b, FontMetrics fontMetrics,
			int width, int positionX, int positionY) {
		// Sizes and places dragHintArea and returns the height of the top band: the larger of the
		// hint height k and 2 * positionY + ICON_SIZE_SMALL. With b true it measures against the
		// whole given width; with b false it leaves room for the tool menu on the right.
		int hlen = fontMetrics.stringWidth("在以下区域间拖动字段:");
		int k = CommonMetrics.ITEM_SPACING;
		int posHeight = CommonMetrics.ITEM_SPACING;
		if (b) {
			// Integer division counts whole multiples of the available width, e.g. text 230 wide
			// in 100 pixels gives 2 extra steps of ITEM_SPACING - HALF_BORDER.
			if (width - positionX - 3 < hlen) {
				// 计算提示文本区域的高度
				k = posHeight
						+ hlen
						/ (width - positionX - 3)
						* (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER)
						+ CommonMetrics.HALF_BORDER;
			}
		} else {
			if (width - positionX - 3
					- ToolbarLayout.TOOLBAR_WIDTH_BI < hlen) {
				// 计算提示文本区域的高度
				k = posHeight
						+ hlen
						/ (width - positionX - 3 - ToolbarLayout.TOOLBAR_WIDTH_BI)
						* (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER)
						+ CommonMetrics.HALF_BORDER;
			}
		}

		// 计算位置顶部提示文本框的区域高度
		int h = k;
		h = positionY * 2 + CommonMetrics.ICON_SIZE_SMALL;
		if (h < k)
			h = k;

		// With b, the hint starts at width + 2 * positionX, right of the side-by-side split, and
		// spans width - positionX. Without b, it starts at positionX and stops before the tool
		// menu.
		EBeanUtilities.setBounds(dragHintArea, this, (b ? width
				+ positionX * 2 : positionX), positionY, b ? width - positionX
				: width - positionX - ToolbarLayout.TOOLBAR_WIDTH_BI, k);

		return h;
	}

	/**
	 * 把面板中的组件摆放到设置的位置上。
	 */
	private void layoutComponents(int width, int width2, int positionY0,
			int height, int width1) {
		// Places the four labels, the four area panes, the defer checkbox and the update button.
		// width2 == 0 means one column: x = INSET when width < 0, else width + 2 * INSET, with
		// each label followed downward by its list through positionY0. Any other width2 gives a
		// 2x2 grid with its left column at width2 and rows tracked in y. height is each list's
		// height and width1 each list's width.
		int addedWidth;
		int positionX;

		int y = positionY0;
		// Label width is text plus icon plus gap, capped at width1, so a narrow column clips the
		// label.
		int filterLabelWidth = TextUtil.stringWidth(filterLabel.getText()) + filterLabel.getIcon().getIconWidth()
				+ filterLabel.getIconTextGap();
		
		// x of the left or only column; the same expression is repeated for the components below.
		positionX = (width2 == 0) ? (width < 0 ? DialogMargin.INSET : width + DialogMargin.INSET * 2) : width2;
		y = (width2 == 0) ? positionY0 : y;
		
		addedWidth = filterLabelWidth < width1 ? filterLabelWidth : width1;
		EBeanUtilities.setBounds(filterLabel, this, positionX, y, addedWidth,
				CommonMetrics.ITEM_SPACING);

		positionY0 = y + CommonMetrics.ITEM_SPACING;
		positionX = (width2 == 0) ? (width < 0 ? DialogMargin.INSET : width + DialogMargin.INSET * 2) : width2;
		// List heights under HALF_BORDER are raised to HALF_BORDER, so negative leftover space on
		// a tiny panel still yields a positive size.
		EBeanUtilities.setBounds(columnFieldScroll, this, positionX, (width2 == 0) ? positionY0 : y + CommonMetrics.ITEM_SPACING, width1, height < CommonMetrics.HALF_BORDER ? CommonMetrics.HALF_BORDER : height);
		
		positionY0 = positionY0 + columnFieldScroll.getHeight();
		int addedWidth2 = TextUtil.stringWidth(columnLabel.getText()) + columnLabel.getIcon().getIconWidth()
				+ columnLabel.getIconTextGap();
		
		// The right grid column starts at width / 2 + 2 * width2, e.g. 288 / 2 + 12 = 156 for
		// width 288 and INSET 6.
		positionX = (width2 == 0) ? (width < 0 ? DialogMargin.INSET : width + DialogMargin.INSET * 2) : width / 2 + width2 * 2;
		addedWidth = addedWidth2 < width1 ? addedWidth2 : width1;
		// In the grid, the column label shares the filter label's row, and its list,
		// rowFieldScroll, sits one ITEM_SPACING lower.
		EBeanUtilities.setBounds(columnLabel, this, positionX, (width2 == 0) ? positionY0 : y, addedWidth, CommonMetrics.ITEM_SPACING);
		
		positionY0 = positionY0 + CommonMetrics.ITEM_SPACING;
		y = y + CommonMetrics.ITEM_SPACING;
		positionX = (width2 == 0) ? (width < 0 ? DialogMargin.INSET : width + DialogMargin.INSET * 2) : width / 2 + width2 * 2;
		EBeanUtilities.setBounds(rowFieldScroll, this, positionX, (width2 == 0) ? positionY0 : y, width1, height < CommonMetrics.HALF_BORDER ? CommonMetrics.HALF_BORDER : height);
		positionY0 = positionY0 + rowFieldScroll.getHeight();
		// y now points below the top grid row; rowLabel and valueLabel start the second row here.
		y = y + rowFieldScroll.getHeight();
		
		int addedWidth3 = TextUtil.stringWidth(rowLabel.getText()) + rowLabel.getIcon().getIconWidth()
				+ rowLabel.getIconTextGap();
		positionX = (width2 == 0) ? (width < 0 ? DialogMargin.INSET : width + DialogMargin.INSET * 2) : width2;
		addedWidth = addedWidth3 < width1 ? addedWidth3 : width1;
		
		EBeanUtilities.setBounds(rowLabel, this, positionX, (width2 == 0) ? positionY0 : y, addedWidth, CommonMetrics.ITEM_SPACING);
		positionY0 = positionY0 + CommonMetrics.ITEM_SPACING;
		
		positionX = (width2 == 0) ? (width < 0 ? DialogMargin.INSET : width + DialogMargin.INSET * 2) : width2;
		EBeanUtilities.setBounds(colFieldScroll, this, positionX, (width2 == 0) ? positionY0 : (y + CommonMetrics.ITEM_SPACING), width1, height < CommonMetrics.HALF_BORDER ? CommonMetrics.HALF_BORDER : height);
		
		positionY0 = positionY0 + colFieldScroll.getHeight();
		int addedWidth4 = TextUtil.stringWidth(valueLabel.getText()) + valueLabel.getIcon().getIconWidth()
				+ valueLabel.getIconTextGap();
		
		positionX = (width2 == 0) ? (width < 0 ? DialogMargin.INSET : width + DialogMargin.INSET * 2) : width / 2 + width2 * 2;
		addedWidth = addedWidth4 < width1 ? addedWidth4 : width1;
		EBeanUtilities.setBounds(valueLabel, this, positionX, (width2 == 0) ? positionY0 : y, addedWidth, CommonMetrics.ITEM_SPACING);
		positionY0 = positionY0 + CommonMetrics.ITEM_SPACING;
		y = y + CommonMetrics.ITEM_SPACING;
		
		positionX = (width2 == 0) ? (width < 0 ? DialogMargin.INSET : width + DialogMargin.INSET * 2) : width / 2 + width2 * 2;
		EBeanUtilities.setBounds(valueFieldScroll, this, positionX, (width2 == 0) ? positionY0 : y, width1, height < CommonMetrics.HALF_BORDER ? CommonMetrics.HALF_BORDER : height);
		
		positionY0 = positionY0 + valueFieldScroll.getHeight() + DialogMargin.INSET * 2;
		y = y + valueFieldScroll.getHeight() + width2 * 2;
		int m_width = deferLayoutBox.getIcon().getIconWidth()+ TextUtil.stringWidth(deferLayoutBox.getText())
						+ deferLayoutBox.getIconTextGap() + CommonMetrics.ITEM_SPACING;
		// Checkbox and update button share the bottom row, ICON_SIZE_SMALL + HALF_BORDER above the
		// panel's bottom edge.
		int h = getHeight() - CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.HALF_BORDER;
		int w = (CommonMetrics.TOOLBAR_BUTTON_SIZE * 2) / 3;
		// Checkbox width is its icon, text, gap and one ITEM_SPACING, capped to leave room for the
		// update button's two-thirds toolbar width. Side-by-side mode caps it by the list width;
		// the other modes use |width|, since 1x4 passes a negative width.
		w = (layoutMode == 1) ? (m_width < width1 - w ? m_width : width1 - w) : (m_width < Math.abs(width) - w ? m_width : Math.abs(width) - w);
		EBeanUtilities.setBounds(deferLayoutBox, this, (width2 == 0) ? (width < 0 ? DialogMargin.INSET : width + DialogMargin.INSET * 2) : width2, h, w, CommonMetrics.ROW_SPACING_B);
		
		// The update button is right-aligned one INSET from the edge and is two thirds of
		// TOOLBAR_BUTTON_SIZE wide.
		EBeanUtilities.setBounds(updateButton, this, getWidth() - ((CommonMetrics.TOOLBAR_BUTTON_SIZE * 2) / 3) - DialogMargin.INSET, h, (CommonMetrics.TOOLBAR_BUTTON_SIZE * 2) / 3, CommonMetrics.ICON_SIZE_SMALL);
	}	

	
	/**
	 * 计算提示文本高度，并且如有必要就重设大小。
	 */
	private int computeHintHeight(FontMetrics fontMetrics, int width, int positionX, int positionY) 
	{
		// Same rule as computeFilterHeight, but for hintArea and always leaving room for the tool
		// menu. Here the step count is rounded up with Math.ceil, e.g. text 150 wide over 100
		// pixels gives 2 steps.
		int hlen = fontMetrics.stringWidth("选择要添加到报表的字段:");
		int k = CommonMetrics.ITEM_SPACING;
		int posHeight = CommonMetrics.ITEM_SPACING;
		// 计算提示文本区域的高度
		if (width - positionX - 3 - ToolbarLayout.TOOLBAR_WIDTH_BI < hlen) {
			k = (int) (posHeight + Math.ceil((double) hlen
					/ (width - positionX - 3 - ToolbarLayout.TOOLBAR_WIDTH_BI))
					* (CommonMetrics.ITEM_SPACING - CommonMetrics.HALF_BORDER))
					+ CommonMetrics.HALF_BORDER;
		}
		// 计算位置顶部提示文本框的区域高度
		int h = k;
		// The returned band is at least one icon row plus positionY of padding above and below.
		h = positionY * 2 + CommonMetrics.ICON_SIZE_SMALL;
		if (h < k)
			h = k;
		EBeanUtilities.setBounds(hintArea, this, positionX, positionY, width
				- positionX - ToolbarLayout.TOOLBAR_WIDTH_BI - 3, k);
		return h;
	}

	/**
	 * 设置数据透视表和工作表视图。
	 */
	final void setDocument(Object value) 
	{
		// 没有数据透视表时禁用面板
		if (value == null && pivotTable != null) 
		{
			// A null value clears state only while a table was shown; reloadModels(null) then
			// gives every list an empty model.
			setPanelEnabled(false);
			pivotTable = null;
			sheetView = null;
			pivotDef = null;
			reloadModels(null);
		}
		// 传入数据透视表和视图
		else if ((value != null) && (value instanceof Object[])) 
		{
			// An Object[] carries the table at index 0 and the sheet view at index 1; switching to
			// a different table first unchecks deferred layout.
			Object[] argument = (Object[]) value;
			if (pivotTable != ((PivotTable) argument[0])) 
				deferLayoutBox.setSelected(false);
			pivotTable = (PivotTable) argument[0];
			sheetView = (SheetView) argument[1];
			// Context goes to the lists and handlers before the models are rebuilt, so later drags
			// act on the new definition.
			pivotDef = ((PivotSheetEditor) pivotTable).getModel().getDefinition();
			refreshLists();
			reloadModels(pivotDef);
		} 
		// 仅更新数据透视表定义
		else if (value != null && (value instanceof PivotDef)) 
		{
			// A PivotDef alone replaces the definition but keeps the table and view; valueChanged
			// takes this path after each move.
			pivotDef = (PivotDef) value;
			refreshLists();
			reloadModels(pivotDef);
		}
	}
	
	/**
	 * 按名称排序，返回排序后的下标。
	 */
	private int[] sortFieldIndices(PivotFieldDef indices[])
	{
		// Sorts an index array rather than the fields, using TextUtil.compare with its flag set to
		// true and adjacent swaps. size - 1 full passes order it, e.g. names C, A, B yield indices
		// 1, 2, 0.
		int size = indices.length;
		int keys[] = new int[size];
		for(int i = 0; i < size; i++)
			keys[i] = i;

		for(int i = 0; i < size - 1; i++)
		{
			
			for(int j = 1; j < size; j++)
			{
				
				int result = TextUtil.compare(indices[keys[j]].getName(), indices[keys[j - 1]].getName(), true);
				if(result < 0)
				{
					int temp = keys[j];
					keys[j] = keys[j - 1];
					keys[j - 1] = temp;
				}
			}

		}

		return keys;
	}
	
	/**
	 * 按名称排序，返回排序后的下标。
	 */
	private int[] sortRecordIndices(Vector record) 
	{
		// Same adjacent-swap sort over PivotItemInfo names. It swaps only on a negative
		// comparison, so equal names keep their source order.
		int size = record.size();
		int keys[] = new int[size];
		for (int i = 0; i < size; i++)
			keys[i] = i;

		for (int i = 0; i < size - 1; i++) 
		{

			for (int j = 1; j < size; j++) 
			{

				int result = TextUtil.compare(
						((PivotItemInfo) record.get(keys[j])).getName(),
						((PivotItemInfo) record.get(keys[j - 1])).getName(), true);
				if (result < 0) 
				{
					int temp = keys[j];
					keys[j] = keys[j - 1];
					keys[j - 1] = temp;
				}
			}
		}
		return keys;
	}

	/**
	 * 启用或禁用面板中的组件。
	 */
	private void setPanelEnabled(boolean b) 
	{
		// Enables or disables every hint, label and area pane plus the sort items. The checkbox is
		// reset to deferredLayout, and the update button is enabled only when b is true and that
		// box is checked.
		hintArea.setEnabled(b);
		fieldListScroll.setEnabled(b);
		deferLayoutBox.setSelected(deferredLayout);
		updateButton.setEnabled(b ? deferLayoutBox.isSelected() : b);
		dragHintArea.setEnabled(b);
		filterLabel.setEnabled(b);
		columnFieldScroll.setEnabled(b);
		colFieldScroll.setEnabled(b);
		columnLabel.setEnabled(b);
		rowFieldScroll.setEnabled(b);
		rowLabel.setEnabled(b);
		valueLabel.setEnabled(b);
		valueFieldScroll.setEnabled(b);
		sortItemAscending.setEnabled(b);
		sortItemByDataSource.setEnabled(b);
	}

	/**
	 * 设置不同类型布局的可见性。
	 */
	private void updateVisibility() 
	{
		// Hint and field list show in modes 0 to 2. The area components, checkbox and update
		// button show in every mode except 2. The row split bar belongs to mode 0 and the value
		// split bar to mode 1.
		hintArea.setVisible(layoutMode == 0 || layoutMode == 1
							|| layoutMode == 2);
		fieldListScroll.setVisible(layoutMode == 0 || layoutMode == 1
							|| layoutMode == 2);
		deferLayoutBox.setVisible(layoutMode != 2);
		updateButton.setVisible(layoutMode != 2);
		dragHintArea.setVisible(layoutMode != 2);
		filterLabel.setVisible(layoutMode != 2);
		columnFieldScroll.setVisible(layoutMode != 2);
		rowLabel.setVisible(layoutMode != 2);
		colFieldScroll.setVisible(layoutMode != 2);
		columnLabel.setVisible(layoutMode != 2);
		rowFieldScroll.setVisible(layoutMode != 2);
		valueLabel.setVisible(layoutMode != 2);
		valueFieldScroll.setVisible(layoutMode != 2);
		splitBarRow.setVisible(layoutMode == 0);
		splitBarValue.setVisible(layoutMode == 1);
	}

	/**
	 * 重新设置各列表的固定单元宽度。
	 */
	private void updateCellWidths(int width) {
		// Each area list's fixed cell width follows its pane's viewport width, so items fill the
		// pane; width is used only for a list that has no pane.
		if (columnFieldScroll != null && columnFieldList != null)
			columnFieldList.setFixedCellWidth(columnFieldScroll
					.getViewportBorderBounds().width);
		else if (columnFieldList != null)
			columnFieldList.setFixedCellWidth(width);
		if (rowFieldScroll != null && rowFieldList != null)
			rowFieldList.setFixedCellWidth(rowFieldScroll
					.getViewportBorderBounds().width);
		else if (rowFieldList != null)
			rowFieldList.setFixedCellWidth(width);
		if (colFieldScroll != null && colFieldList != null)
			colFieldList.setFixedCellWidth(colFieldScroll
					.getViewportBorderBounds().width);
		else if (colFieldList != null)
			colFieldList.setFixedCellWidth(width);
		if (valueFieldScroll != null && valueFieldList != null)
			valueFieldList.setFixedCellWidth(valueFieldScroll
					.getViewportBorderBounds().width);
		else if (valueFieldList != null)
			valueFieldList.setFixedCellWidth(width);
	}

	/**
	 * 设置应用推迟布局到列表中。
	 */
	final void setListsDeferred(boolean b) {
		// Takes effect only when all five lists exist; otherwise nothing changes.
		if (fieldList != null && columnFieldList != null
				&& colFieldList != null && rowFieldList != null
				&& valueFieldList != null) {
			fieldList.setDeferred(b);
			columnFieldList.setDeferred(b);
			colFieldList.setDeferred(b);
			rowFieldList.setDeferred(b);
			valueFieldList.setDeferred(b);
		}
	}

	/**
	 * 更新布局菜单项的选中状态。
	 */
	private void updateLayoutSelection(int oldLayout, int newLayout) {
		
		// Unchecks the old mode's item and records in relayoutPending whether the mode changed.
		// The new item is checked either way, so picking the current mode again keeps its mark.
		if (oldLayout != newLayout) {
			switch (oldLayout) {
			case 0:
				layoutItemStacked.setSelected(false);
				break;
			case 1:
				layoutItemSideBySide.setSelected(false);
				break;
			case 2:
				layoutItemFieldsOnly.setSelected(false);
				break;
			case 3:
				layoutItem2x2.setSelected(false);
				break;
			case 4:
				layoutItem1x4.setSelected(false);
				break;
			}
			relayoutPending = true;
		} else {
			relayoutPending = false;
		}

		switch (newLayout) {	
		case 0:
			layoutItemStacked.setSelected(true);
			break;
		case 1:
			layoutItemSideBySide.setSelected(true);
			break;
		case 2:
			layoutItemFieldsOnly.setSelected(true);
			break;
		case 3:
			layoutItem2x2.setSelected(true);
			break;
		case 4:
			layoutItem1x4.setSelected(true);
			break;
		}
	}
	
	/**
	 * 根据数据透视表定义更新排序菜单项的选中状态。
	 */
	private void syncSortSelection() {
		// Leaves exactly one sort item checked, matching pivotDef, which must not be null here.
		int byItem = 0;

		if (pivotDef.isSortAscending()) {
			byItem = 1;
		}

		switch (byItem) {
		case 0:
			sortItemAscending.setSelected(false);
			sortItemByDataSource.setSelected(true);
			break;
		case 1:
			sortItemAscending.setSelected(true);
			sortItemByDataSource.setSelected(false);
			break;
		}
	}

	/**
	 * 根据PivotDef在数据透视表中的定义重载字段列表中的模型。
	 */
	public void reloadModels(PivotDef value) 
	{
		// Always builds five fresh models; with a null value they stay empty, which clears every
		// list.
		fieldModel = new DefaultListModel();
		columnFieldModel = new DefaultListModel();
		colFieldModel = new DefaultListModel();
		rowFieldModel = new DefaultListModel();
		valueFieldModel = new DefaultListModel();
		if (value != null) 
		{
			syncSortSelection();
			PivotFieldSet indices = value.getFieldSet();
			Vector vector = indices.getFields();
			
			// The sort order is read from the pivotDef field, so callers set it first, as
			// setDocument and actionPerformed do.
			if(pivotDef.isSortAscending())
			{
				int[] order = sortRecordIndices(vector);
				int size = vector.size();
				for(int i = 0; i < size; i++)
					fieldModel.addElement(createRecordItem((PivotItemInfo) vector.get(order[i])));
			}
			else
			{
				int size = vector.size();		
				for (int i = 0; i < size; i++)
					fieldModel.addElement(createRecordItem((PivotItemInfo) vector.get(i)));
			}
			
			Vector vector2 = indices.getPageFields();
			for (int k = 0; k < vector2.size(); k++) {
				PivotFieldRef field3 = (PivotFieldRef) vector2.get(k);
				// Null entries in the area vectors are skipped.
				if (field3 != null)
					columnFieldModel.addElement(new PivotListItem(field3
							.getName(), false, false, field3.getIndex()));
			}
			Vector vector3 = indices.getRowFields();

			for (int k = 0; k < vector3.size(); k++) {
				PivotItemInfo field4 = (PivotItemInfo) vector3.get(k);
				if (field4 != null) {
					// Index -2 again shows the fixed label instead of a name.
					colFieldModel.addElement(new PivotListItem(field4
							.getIndex() == -2 ? "数据" : field4.getName(), false, false,
							field4.getIndex()));
				}
			}
			Vector vector4 = indices.getColumnFields();
			for (int k = 0; k < vector4.size(); k++) {
				PivotItemInfo field4 = (PivotItemInfo) vector4.get(k);
				if (field4 != null) {
					rowFieldModel.addElement(new PivotListItem(field4.getIndex() == -2 ? "数据"
							: field4.getName(), false, false, field4.getIndex()));
				}
			}
			Vector vector5 = indices.getDataFields();
			int size = vector5.size();
			for (int i = 0; i < size; i++) {
				String pageField = ((PivotPageInfo) vector5.get(i)).getName();
				valueFieldModel.addElement(new PivotListItem(pageField, false,
						false, ((PivotPageInfo) vector5.get(i)).getIndex()));
			}

			// Only a non-null definition re-enables the panel; the null path leaves it disabled as
			// setDocument set it.
			setPanelEnabled(true);
		}
		if (fieldList != null || columnFieldList != null
				|| colFieldList != null || rowFieldList != null
				|| valueFieldList != null) {
			// Each list keeps its selected index across the model swap. The field list's listener
			// is detached meanwhile, so setModel and setSelectedIndex do not reach valueChanged
			// and start another move.
			int selectedIndex = fieldList.getSelectedIndex();
			fieldList.removeListSelectionListener(this);
			fieldList.setModel(fieldModel);
			fieldList.setSelectedIndex(selectedIndex);
			fieldList.addListSelectionListener(this);

			int selectedIndex5 = columnFieldList.getSelectedIndex();
			columnFieldList.setModel(columnFieldModel);
			columnFieldList.setSelectedIndex(selectedIndex5);

			int selectedIndex6 = colFieldList.getSelectedIndex();
			colFieldList.setModel(colFieldModel);
			colFieldList.setSelectedIndex(selectedIndex6);

			int selectedIndex7 = rowFieldList.getSelectedIndex();
			rowFieldList.setModel(rowFieldModel);
			rowFieldList.setSelectedIndex(selectedIndex7);

			int selectedIndex8 = valueFieldList.getSelectedIndex();
			valueFieldList.setModel(valueFieldModel);
			valueFieldList.setSelectedIndex(selectedIndex8);
		} else if (value != null) {
			// When no list exists yet, the lists are created now, put into the empty panes buildUI
			// made, and given their deferred flag.
			initLists();
			fieldListScroll.setViewportView(fieldList);
			columnFieldScroll.setViewportView(columnFieldList);
			colFieldScroll.setViewportView(colFieldList);
			rowFieldScroll.setViewportView(rowFieldList);
			valueFieldScroll.setViewportView(valueFieldList);
			setListsDeferred(!deferredLayout);
		}
	}

	/**
	 * 计算可用于摆放列表的高度。
	 */
	private int computeAvailableHeight() {
		// Panel height less HALF_BORDER at top and bottom and one icon row for the bottom
		// controls, e.g. 500 - 2 * 3 - 16 = 478 if those constants are 3 and 16.
		return getHeight() - (CommonMetrics.HALF_BORDER * 2)
				- CommonMetrics.ICON_SIZE_SMALL;
	}

	/**
	 * 将PivotDef引用给列表中的布局。
	 */
	private void refreshLists() {
		// Pushes the current view, table and definition into every existing list and handler, so
		// drags and drops after a document change act on the new table.
		if (fieldList != null)
			fieldList.setContext(sheetView, pivotTable, pivotDef);
		if (columnFieldList != null)
			columnFieldList.setContext(sheetView, pivotTable, pivotDef);
		if (colFieldList != null)
			colFieldList.setContext(sheetView, pivotTable, pivotDef);
		if (rowFieldList != null)
			rowFieldList.setContext(sheetView, pivotTable, pivotDef);
		if (valueFieldList != null)
			valueFieldList.setContext(sheetView, pivotTable, pivotDef);

		if (pivotHelper != null)
			pivotHelper.setContext(sheetView, pivotTable, pivotDef);
		if (columnFieldDropHandler != null)
			columnFieldDropHandler.setContext(sheetView, pivotTable, pivotDef);
		if (colFieldDropHandler != null)
			colFieldDropHandler.setContext(sheetView, pivotTable, pivotDef);
		if (rowFieldDropHandler != null)
			rowFieldDropHandler.setContext(sheetView, pivotTable, pivotDef);
		if (valueFieldDropHandler != null)
			valueFieldDropHandler.setContext(sheetView, pivotTable, pivotDef);
	}

	/**
	 * 更新数据透视表。
	 */
	private void performUpdate() 
	{
		// Applies the definition: nothing happens without a table, and a read-only source shows a
		// warning and stops. Otherwise the definition is applied to the active sheet and the
		// updater refreshes the view.
		if (pivotTable == null) {
			return;
		}
		
		PivotFieldSet fieldset = this.pivotTable.getFieldSet();
		
		if((fieldset != null) && (fieldset.getSource() != null) && (fieldset.getSource().isReadOnly()))
		{
			MessageBox.showMessage("w12008");
			return;
		}
		
		((PivotSheetEditor) pivotTable).applyDefinition(pivotDef, sheetView.getActiveSheet(), -1);
		((PivotSheetEditor) pivotTable).getUpdater().update(sheetView);
	}

	/**
	 * 字段列表值改变时的处理程序。
	 */
	public void valueChanged(ListSelectionEvent event) 
	{

		// A selection in an area list only tells the field list whether that list now has no
		// selection.
		Object source = event.getSource();
		if (source != fieldList) 
		{
			PivotFieldList list = (PivotFieldList) source;
			int selectedIndex = list.getSelectedIndex();

			fieldList.setOtherSelectionEmpty(selectedIndex == -1);
		} 
		else 
		{
			int firstIndex = event.getFirstIndex();

			// Ignores events without a valid first index and events on an empty model.
			if (firstIndex == -1
					|| firstIndex >= fieldList.getModel().getSize()
					|| fieldList.getModel().getSize() < 1)
				return;

			PivotListItem ni = (PivotListItem) fieldList.getModel()
					.getElementAt(firstIndex);
			int fieldIndex = ni.getIndex();
			// A move happens only when the click hit the item's checkbox. Checked items are placed
			// with target code 4 or 2, and unchecked items are moved out of their current area
			// with target code 0.
			boolean isFieldItem = ni.isChecked();
			PivotFieldSet set = pivotDef.getFieldSet();

			if (isFieldItem && fieldList.isCheckBoxHit()) 
			{
				if (fieldList.isImmediate()) 
				{
					PivotItemInfo field = set.getField(fieldIndex);
					PivotCalcInfo calc = field.getCalcInfo();
					// A calculated field whose base depth differs from its own depth cannot take
					// the number-field path below; a numeric field still goes to code 4.
					boolean is2DimCalc = (calc != null && calc.isCalculated()) && calc.getBase().getDepth() != calc.getDepth();
					if (pivotTable == null)
						return;
					// Numbers go to code 4, the data fields; others go to code 2, the row fields,
					// as axis 2 pairs with set.getRowFields below.
					if ((field.isNumeric())
							|| ((!is2DimCalc) && (field.isNumberField() && !field.containsText()))) 
					{
						pivotTable.moveField(0, fieldIndex, 4,-1);
					} 
					else 
					{
						pivotTable.moveField(0, fieldIndex, 2, -1);
					}
					
					((PivotSheetEditor) pivotTable).getUpdater().update(sheetView);
				} 
				else 
				{
					// Deferred branch: only pivotDef changes, and the table waits for
					// performUpdate.
					PivotItemInfo field = set.getField(fieldIndex);
					if (field.isNumeric() || (field.isNumberField() && !field.containsText())) {
						pivotDef.moveField(0, fieldIndex, 4, -1);
					} else {
						pivotDef.moveField(0, fieldIndex, 2, -1);
					}
				}
			} 
			else if (!isFieldItem && fieldList.isCheckBoxHit()) 
			{
				// 设置数据透视字段的轴和位置，根据所选的字段和记录钮。
				int axType = 0;
				int axPosition = -1;
				PivotItemInfo field = set.getField(fieldIndex);
				// The field's position in its current area is looked up: rows and columns by
				// indexOf, pages by the last page reference that points to this field.
				if (field.getAxis() == 2) 
				{
					axType = 2;
					axPosition = set.getRowFields().indexOf(field);
				} 
				else if (field.getAxis() == 3) 
				{
					axType = 3;
					axPosition = set.getColumnFields().indexOf(field);
				} 
				else if (field.getAxis() == 1) 
				{
					axType = 1;
					axPosition = -1;
					Vector rowFields = set.getPageFields();
					for (int j = rowFields.size() - 1; j >= 0; j--) 
					{
						if (((PivotFieldRef) rowFields.get(j)).getField() == field) 
						{
							axPosition = j;
							break;
						}
					}
				} 
				else 
				{
					// A data field may appear several times, so every matching data position goes
					// into a StyleIndexMap and all are moved together; this path returns early.
					if (field.isDataField()) 
					{
						axType = 4;
						Vector pages = set.getDataFields();
						int position = pages.size();
						StyleIndexMap dimIndex = new StyleIndexMap();
						for (int j = 0; j < position; j++) {
							if (((PivotPageInfo) pages.get(j)).getField() == field) {
								dimIndex.add(j);
							}
						}

						if (fieldList.isImmediate()) {
							if (pivotTable == null)
								return;
							pivotTable.moveFields(axType, dimIndex, 0,fieldIndex);
							
							((PivotSheetEditor) pivotTable).getUpdater().update(sheetView);
						} else {
							pivotDef.moveFields(axType, dimIndex, 0, fieldIndex);
							// The deferred data branch refreshes the lists itself, because the
							// return skips the shared setDocument below.
							setDocument(pivotDef);
						}
						return;
					}
				}
				if (fieldList.isImmediate()) {
					pivotTable.moveField(axType, axPosition, 0, fieldIndex);
					((PivotSheetEditor) pivotTable).getUpdater().update(sheetView);
				} else {
					pivotDef.moveField(axType, axPosition, 0, fieldIndex);
				}
			}

			if (!fieldList.isImmediate()) {
				fieldList.isCheckBoxHit();
			}

			// Rebuilds the lists from pivotDef so check marks and areas show the move.
			setDocument(pivotDef);
		}

		// Focus returns to the sheet after every selection event that reaches this point.
		if (sheetView != null) {
			sheetView.requestFocus();
		}
	}

	/**
	 * 当该类移除时调用。
	 */
	public void willBeRemoved() {
		// Tears down in order: the shown flag first, then drag adapters and handler contexts, then
		// models and lists, and last the component tree. Each reference is nulled after release.
		PivotEditHelper.setPanelShown(appContext, pivotTable, false);

		if (fieldListDragAdapter != null) {
			fieldListDragAdapter.dispose();
			fieldListDragAdapter = null;
		}
		if (pivotHelper != null) {
			pivotHelper.setContext(null, null, null);
			pivotHelper = null;
		}
		if (columnFieldDragAdapter != null) {
			columnFieldDragAdapter.dispose();
			columnFieldDragAdapter = null;
		}
		if (columnFieldDropHandler != null) {
			columnFieldDropHandler.setContext(null, null, null);
			columnFieldDropHandler = null;
		}
		if (colFieldDragAdapter != null) {
			colFieldDragAdapter.dispose();
			colFieldDragAdapter = null;
		}
		if (colFieldDropHandler != null) {
			colFieldDropHandler.setContext(null, null, null);
			colFieldDropHandler = null;
		}
		if (rowFieldDragAdapter != null) {
			rowFieldDragAdapter.dispose();
			rowFieldDragAdapter = null;
		}
		if (rowFieldDropHandler != null) {
			rowFieldDropHandler.setContext(null, null, null);
			rowFieldDropHandler = null;
		}
		if (valueFieldDragAdapter != null) {
			valueFieldDragAdapter.dispose();
			valueFieldDragAdapter = null;
		}
		if (valueFieldDropHandler != null) {
			valueFieldDropHandler.setContext(null, null, null);
			valueFieldDropHandler = null;
		}

		if (columnFieldModel != null) {
			columnFieldModel.removeAllElements();
			columnFieldModel = null;
		}
		if (columnFieldList != null) {
			columnFieldList.dispose();
			columnFieldList = null;
		}
		if (colFieldModel != null) {
			colFieldModel.removeAllElements();
			colFieldModel = null;
		}
		if (colFieldList != null) {
			colFieldList.dispose();
			colFieldList = null;
		}
		if (rowFieldModel != null) {
			rowFieldModel.removeAllElements();
			rowFieldModel = null;
		}
		if (rowFieldList != null) {
			rowFieldList.dispose();
			rowFieldList = null;
		}
		if (valueFieldModel != null) {
			valueFieldModel.removeAllElements();
			valueFieldModel = null;
		}
		if (valueFieldList != null) {
			valueFieldList.dispose();
			valueFieldList = null;
		}
		if (fieldModel != null) {
			fieldModel.removeAllElements();
			fieldModel = null;
		}
		if (fieldList != null) {
			fieldList.dispose();
			fieldList = null;
		}

		EBeanUtilities.clearComponent(this);
	}
}
