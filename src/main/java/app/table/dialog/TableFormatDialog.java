/*
 * Edits the table, row, column and cell attributes of the current table selection in a four-tab
 * dialog, then writes the changes into a TableAttributes object and fires it through MainControl.
 * The constructor reads the attributes from element 0 of the given Vector, and loadAttributes and
 * loadFields copy them into fields, converting lengths to the display unit. showTab builds and
 * fills each tab's controls only on its first visit. Tab switches and OK go through validateTab,
 * and saveAll then compares each built tab's controls with the loaded values, setting a value and
 * its Changed flag only where they differ and converting back with TableUnits.toStorageUnit. The
 * column and cell tabs share one unit index, colUnitIndex, and one pair of previous/next buttons
 * that moves between the row and column panels, while static fields keep the last tab and the
 * navigated rows across dialog instances.
 */
package app.table.dialog;

import emo.commonkit.DlgUtility;
import emo.commonkit.MathUtil;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EButtonGroup;
import emo.ebeans.EButtonGroupListener;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.ERadioButton;
import emo.ebeans.ESpinner;
import emo.ebeans.ETabbedPane;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.IconLoader;

import emo.doors.CellRange;
import app.edit.range.CellRangeInfo;
import app.editor.toolbar.DocSession;
import app.core.main.control.MainControl;
import app.document.model.core.DocumentCore;
import engine.text.element.table.CellStyle;
import engine.model.table.cell.TableCellModel;
import engine.model.table.cell.TableModelCell;
import app.view.selection.SelectionState;
import app.property.table.TableAttributes;
import core.locate.util.TableLocator;
import engine.table.util.TableUnits;
import app.resource.dialog.table.PositionOptions;
import app.ribbon.format.cell.CellAttributeReader;
import app.text.layout.AreaUtil;
import app.ribbon.layout.DocSettings;
import app.ribbon.shape.ShapeSelection;
import app.widget.align.AlignButton;
import app.widget.align.AlignUi;
import app.widget.border.BorderAttributes;
import app.widget.border.FormatDialog;
import app.ui.CommonMetrics;
import ui.window.WindowMetrics;

import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 表格属性对话框。
 */
public class TableFormatDialog extends EDialog
		implements ActionListener, ChangeListener, EButtonGroupListener
{ 
	/**
	 * Tab requested by the caller: the value 1 opens the cell tab (index 3), and any other value
	 * opens the tab held in lastTab.
	 */
	private int initialTab; 				// 初始选项卡
	private TableAttributes tableAttr; 		// 表格属性
	/**
	 * Cell style taken from tableAttr.getCellStyle(). Its protection value disables wrapping,
	 * header repeat and row breaking, and its direction sets rtlFlag.
	 */
	private CellStyle docSettings; 			// 表格样式
	private TableModelCell tableModel; 		// 表格模型
	/**
	 * Document session of the table, read from tableAttr.getSession(). Every selection and
	 * document lookup in this class goes through it.
	 */
	private DocSession sheet; 		// 工作表
	/**
	 * True only for the two language codes tested in initialize. When false, the size tab shows an
	 * empty title instead of the direction radio buttons, and directionGroup stays null.
	 */
	private boolean supportsDirection; 		// 是否显示表格方向选项
	/**
	 * Static, so it outlives the dialog: OK stores the tab that was showing, and the next dialog
	 * opens on it through loadAttributes(false).
	 */
	private static int lastTab; 			// 最后一次使用的选项卡,初始为尺寸选项卡
	/**
	 * Static layout value handed to init, replaced by what init returns, so it carries over to the
	 * next instance.
	 */
	private static int layoutState; 		// 布局状态
	private ETabbedPane tabbedPane; 		// 选项卡容器
	private JPanel sizePanel; 				// 尺寸选项卡中的组件容器
	private JPanel rowPanel; 				// 行选项卡中的组件容器
	private JPanel columnPanel; 			// 列选项卡中的组件容器
	private JPanel cellPanel; 				// 单元格选项卡中的组件容器
	private FontMetrics fontMetrics; 		// 字体度量
	/**
	 * Result of the last validateTab call. True keeps the user on the current tab and blocks OK.
	 */
	private boolean validationFailed; 		// 是否校验失败
	/**
	 * Cleared while the code changes a selection itself. stateChanged then skips validating the
	 * reverted tab switch, and the table unit handler leaves the width spinner's value alone.
	 */
	private boolean listening = true; 		// 是否监听Spinner输入
	/**
	 * Spinner increment per measure unit, indexed by defUnit, so defUnit must lie in 0 to 4. Pixel
	 * and percent modes bypass this table and use a step of 1.
	 */
	private double[] unitSteps = { 0.1, 0.1, 1.0, 1.0, 1.0 }; // 各度量单位对应的步长
	/**
	 * Finer increments, used only by the four cell margin spinners and indexed by defUnit like
	 * unitSteps.
	 */
	private static double[] precisionSteps = { 0.01, 0.05, 0.5, 1.0, 1.0 }; // 单元格边距用到的精度步长
	/**
	 * Decimal places per measure unit, indexed by defUnit. Pixel mode uses 2 digits and percent
	 * mode uses 1 instead.
	 */
	private int[] spinnerDigits = { 2,2 ,1, 2, 2}; // 各度量单位对应的小数位数
	/**
	 * Upper limits for lengths in the display unit, set in initialize. pageWidth caps widths, row
	 * height and margins, and pageHeight caps the indent in both directions.
	 */
	private float pageWidth, pageHeight; 	// 宽度和高度的上限
	private int defUnit; 					// 默认单位
	private int currentTab; 				// 当前选项卡
	private String[] unitLabels; 			// 单位标签
	private String[] unitSymbols; 			// 单位符号
	
	private AlignUi alignUi;
	
	private EButton prevButton, nextButton;
	private ECheckBox specifiedWidthCheck; 
	private ESpinner widthSpinner;
	private EComboBox unitCombo;
	private AlignButton[] wrapButtons;
	private AlignButton[] alignButtons;
	private EButtonGroup wrapGroup, alignGroup, directionGroup; 
	private ELabel[] alignLabels; 			// 对齐方式和环绕标签
	private EButton positionButton;	// 定位 按钮
	private EButton borderButton;	// 边框和底纹 按钮
	private ERadioButton rightToLeftRadio; 	// 从右向左
	private ERadioButton leftToRightRadio; 	// 从左向右
	private EButton optionsButton; // 选项按钮
	private ESpinner indentSpinner; 
	private ELabel indentLabel; 
	private EComboBox lineHeightCombo; 	// 行高值是
	private ESpinner lineHeightSpinner; 	// 指定高度值
	private ImageIcon cellIconFirst; 
	private ImageIcon cellIconSecond; 
	private ECheckBox specifiedHeightCheck; // 指定高度
	private ECheckBox repeatHeaderCheck; 	// 作为标题行重复出现
	private ECheckBox allowBreakCheck; 		// 允许跨页断行
	private ELabel rowNumberLabel; 			// 行号
	private ECheckBox specifiedColWidthCheck; 
	private ESpinner colWidthSpinner; 
	private EComboBox colUnitCombo; 		// 列宽度单位
	private ImageIcon colIconA; 
	private ImageIcon colIconB; 
	private ELabel colNumberLabel; 
	private ECheckBox cellWidthCheck; 
	private ECheckBox sameAsTableCheck; 	// 与整张表格相同
	private ESpinner cellWidthSpinner; 
	private EComboBox cellUnitCombo; 
	private AlignButton[] vAlignButtons; 
	private EButtonGroup vAlignGroup; 
	private ELabel[] vAlignLabels; 			// 垂直对齐方式标签
	private ESpinner topSpinner; 
	private ESpinner bottomSpinner; 
	private ESpinner leftSpinner; 
	private ESpinner rightSpinner; 
	/**
	 * Set while one unit combo changes the other's selection, so the nested event only reapplies
	 * the unit to its own spinner and returns without touching colUnitIndex again.
	 */
	private boolean updatingUnits; 			// 更新单位
	private ECheckBox fitTextCheck; 
	private ECheckBox autoWrapCheck; 
	private int startRow, endRow;
	/**
	 * Column neighbours from getPrevColumn and getNextColumn. The column tab's navigation buttons
	 * pass them to TableHelper.moveToAdjacent.
	 */
	private int startRowAlt, endRowAlt; 	// 前一列、后一列
	private int sheetIndex, startCol, endCol; 	// 选项索引、起始列、结束列
	/**
	 * maxIndentWidth holds the table base width from getBaseWidth in the display unit. It is the
	 * 100 percent reference when the table width switches between an absolute unit and percent,
	 * and saveColumn also uses it.
	 */
	private float specifiedWidth, specifiedIndent, maxIndentWidth; 
	private boolean unitIsPercent; 
	/**
	 * Column base width in the display unit. applyUnitToSpinner treats it as 100 percent when
	 * converting column and cell widths.
	 */
	private float maxColWidth; 
	private float rowHeight; 
	private float colWidth, cellWidth, leftPadding, rightPadding, topPadding, bottomPadding; 
	private float widthValue, indentValue, heightValue, cellWidthValue; 
	/**
	 * rtlFlag is true when the loaded table direction is 1. unitIsPercentNow is the percent choice
	 * read back in saveSize.
	 */
	private boolean rtlFlag, unitIsPercentNow; 

	private int alignIndex;				//对齐下标
	private int lineHeightUnit;			//行高值是
	private int headerRepeatState;		//作为标题行重复出现
	private int allowBreakState;		//允许跨页断行
	private int unitIndex;				//表格宽度单位
	private int colUnitIndex;			//单元格单位
	private int cellAlignIdx;			//单元格对齐下标
	private float leftPadValue;			//单元格页边距（左）
	private float rightPadValue;		//单元格页边距（右）
	private float topPadValue;			//单元格页边距（上）
	private float bottomPadValue;		//单元格页边距（下）
	private int widthState, heightState, colWidthState,cellWidthState, autoWrapState, fitTextState; 
	private int alignSel, lineHeightUnitSel, cellWidthMode, headerRepeatSel, allowBreakSel; 		
	private int widthMode, heightMode, colWidthState2, colWidthMode;  
	/**
	 * initialUnit, firstColEvent and skipNextUnitEvent start true in initialize. They mark the
	 * first event from the cell, column and table unit combos, which is handled differently from
	 * later user changes.
	 */
	private boolean headerRepeatEnabled, isPixelUnit, skipNextUnitEvent, initialUnit, firstColEvent; 
	/**
	 * origColUnit is the width unit as loaded. The first column or cell unit event compares
	 * against it instead of the previous selection.
	 */
	private int sameAsTableState, origColUnit, wrapState; 			
	/**
	 * colUnitIsPercent records whether the loaded column and cell width unit was percent.
	 * saveColumn and saveCell compare the combos against it to decide whether the unit changed.
	 */
	private boolean colUnitIsPercent, paddingEnabled; 

	/**
	 * Size of the tab area in pixels, computed in initialize. Every control position in the tabs
	 * is derived from totalWidth.
	 */
	private int totalWidth, totalHeight; 

	private int widthLabelWidth;//指定宽度标签的宽度
	private int spinnerMinWidth;
	private int labelWidth; 				//文本宽度
	private int unitComboWidth;				//单位组合框
	private int unitLabelWidth; 			//“度量单位”标签

	private MainControl mainCtrl; 
	private Vector tableList; 
	
	/**
	 * Static copies of the row span, updated after each navigation step. The column tab passes
	 * them so that a column move keeps the rows last visited.
	 */
	private static int savedStartRow, savedEndRow; // 单击上一页或下一页按钮时保存起始行和结束行
	
	/**
	 * Set after OK has saved and fired once, so a repeated OK action does nothing.
	 */
	private boolean closed = false;
	
	/**
	 * True when the cell style protection is 1 or 2. It disables the column width check box.
	 */
	private boolean lockedFlag; 			// 锁定标识

	/**
	 * Expects tableList to hold the TableAttributes at index 0. Everything else is built in
	 * initialize, so the dialog is complete when the constructor returns.
	 */
	public TableFormatDialog(Frame parent, boolean modal, Vector tableList, MainControl mainCtrl, int initialTab)
	{
		super(parent, modal);
		setTitle("\u8868\u683c\u5c5e\u6027"); 
		this.mainCtrl = mainCtrl;

		this.tableList = tableList; // 第一个元素是表格属性
		this.initialTab = initialTab; 

		initialize();
	}
	
	 /**
	  * Loads attributes before computing limits and building tabs, because the build and fill
	  * methods read the loaded fields as well as pageWidth and pageHeight.
	  */
	 private void initialize() 
	 { 
		tableAttr = (TableAttributes)tableList.get(0); 
		fontMetrics = (EFontMetrics)FontUtility.getFontMetrics(UIConstants.FONT); 

		supportsDirection = mainCtrl.getIMainControl().getOptions().getLanguage() == 1|| mainCtrl.getIMainControl().getOptions().getLanguage() == 15;

		// 标签宽度
		spinnerMinWidth = WindowMetrics.SPINNER_WIDTH; 
		unitComboWidth = CommonMetrics.LINE_OFFSET * 4 + fontMetrics.stringWidth(" \u767e\u5206\u6bd4"); 
		widthLabelWidth = CommonMetrics.ROW_SPACING_B + fontMetrics.stringWidth("\u6307\u5b9a\u5bbd\u5ea6(W):"); 
		unitLabelWidth = CommonMetrics.LINE_OFFSET + fontMetrics.stringWidth("\u5ea6\u91cf\u5355\u4f4d(M):"); 
		// totalWidth is one full row of the size tab: width label, unit label, spinner, unit combo
		// and five LINE_OFFSET gaps, so that widest row fits exactly.
		totalWidth = widthLabelWidth + unitLabelWidth + spinnerMinWidth + unitComboWidth + 5 * CommonMetrics.LINE_OFFSET; 
		totalHeight = WindowMetrics.TABLE_DIALOG_HEIGHT; 

		defUnit = mainCtrl.getIMainControl().getOptions().getMeasureUnit(); 
		isPixelUnit = mainCtrl.getIMainControl().getOptions().isPixelUnit();

		// Index 0 of unitLabels and unitSymbols is the absolute unit (pixels or defUnit) and index
		// 1 is percent. Every unit combo is built from unitLabels, so a selected index of 1 means
		// percent throughout the class.
		if (isPixelUnit) 
		{
			unitLabels = new String[] { " \u50cf\u7d20", " \u767e\u5206\u6bd4" };
			unitSymbols = new String[] { DlgUtility.getPixelUnitSymbol(), "%" }; 
		} 
		else 
		{
			unitLabels = new String[] { 
					" " + DlgUtility.getUnitName(defUnit),
					" \u767e\u5206\u6bd4" 
			}; 
			unitSymbols = new String[] { 
					DlgUtility.getUnitSymbol(defUnit), "%" 
			}; 
		}

		loadAttributes(false); 
		loadFields(); 

		// Pixel mode uses 2112 by 1440 directly, unit 3 uses 1584 by 1080 directly, and any other
		// unit converts 1584 and 1080 with DlgUtility.convertUnit, rounded to two decimals.
		if(isPixelUnit)
		{
			pageWidth =  2112; 
			pageHeight = 1440; 
		}
		else if (defUnit == 3)
		{ 
			pageWidth = 1584; 
			pageHeight = 1080; 
		} 
		else 
		{
			float paperWidth = DlgUtility.convertUnit(1584, defUnit); 
			float paperHeight = DlgUtility.convertUnit(1080, defUnit); 
	
			pageWidth = (float)MathUtil.round(paperWidth, 2); 
			pageHeight = (float)MathUtil.round(paperHeight, 2); 
		}

		// 第一次进入值改变
		initialUnit = true; 
		firstColEvent = true; 
		skipNextUnitEvent = true; 
		
		// Seeds the static row span with the loaded rows, so the first column navigation has rows
		// to pass.
		savedStartRow = startRow; 
		savedEndRow = endRow; 
		
		tabbedPane = new ETabbedPane(); 
		// The tab pane takes the full height minus the button row and a bottom margin.
		tabbedPane.setBounds(0, 0, totalWidth + 0, totalHeight + 0 -  CommonMetrics.BUTTON_HEIGHT - CommonMetrics.TAB_BOTTOM_MARGIN); 
		createTabs();
		panel.add(tabbedPane); 

		int buttonY = totalHeight + CommonMetrics.BUTTON_TOP_MARGIN; 

		// OK and Cancel are right-aligned on buttonY, with OK two button widths plus a gap from
		// the right edge and Cancel one button width from it.
		ok = new EButton("\u786e\u5b9a", panel, 0 + totalWidth - 2 * CommonMetrics.BUTTON_WIDTH - CommonMetrics.BUTTON_GAP, buttonY - CommonMetrics.BUTTON_HEIGHT, this); 

		cancel = new EButton("\u53d6\u6d88", panel, 0 + totalWidth - CommonMetrics.BUTTON_WIDTH, buttonY - CommonMetrics.BUTTON_HEIGHT, this); 

		// init receives the previous static layout state and returns the one to keep.
		layoutState = init(layoutState, 0 + totalWidth, buttonY); 

		ok.addActionListener(this); 
	}

	 private void createTabs() 
	 { 
		 // 初始化,添加所有的选项卡 
		sizePanel = new JPanel(null); 
		// Panels use null layout, so every control is placed at absolute coordinates computed from
		// CommonMetrics and WindowMetrics.
		rowPanel = new JPanel(null); 
		columnPanel = new JPanel(null); 
		cellPanel = new JPanel(null); 
		sizePanel.setOpaque(false); 
		rowPanel.setOpaque(false); 
		columnPanel.setOpaque(false); 
		cellPanel.setOpaque(false); 

		tabbedPane.addTab(PositionOptions.TAB_TITLES[0], sizePanel); 
		tabbedPane.addTab(PositionOptions.TAB_TITLES[1], rowPanel); 
		tabbedPane.addTab(PositionOptions.TAB_TITLES[2], columnPanel); 
		tabbedPane.addTab(PositionOptions.TAB_TITLES[3], cellPanel); 

		// 默认打开最后一次操作的选项卡 
		currentTab = initialTab == 1 ? 3 : currentTab; 
		tabbedPane.setSelectedIndex(currentTab); 
		showTab(currentTab); 
		// The listener is added after the initial selection, so selecting the starting tab neither
		// triggers validation nor runs showTab a second time.
		tabbedPane.addChangeListener(this); 
	 } 

	/**
	 * 显示指定选项卡。
	 *
	 * @param tab
	 *            选项卡索引 
	 */
	 private void showTab(int tab) 
	 { 
		// Each panel is built and filled only while it has no components. A revisit therefore
		// keeps the user's unsaved edits in the controls.
		if (tab == 0) 
		{ 
			// 尺寸选项卡 
			if (sizePanel.getComponentCount() == 0) 
			{ 
				buildSizeTab(); 
				fillSizeTab(); 
			} 
		} 
		else if (tab == 1) 
		{ 
			// 行选项卡 
			if (columnPanel.getComponentCount() > 0) 
			{ 
				// The single prevButton and nextButton pair belongs to one panel at a time. Before
				// the row tab is shown, the pair is taken off the column panel and
				// addRemovedComponent records the removal.
				columnPanel.remove(prevButton); 
				columnPanel.remove(nextButton); 
				// 把移除的组件加入删除组件集
			    addRemovedComponent(prevButton); 
				addRemovedComponent(nextButton); 
			} 

			if (rowPanel.getComponentCount() == 0) 
			{ 
				buildRowTab(); 
				fillRowTab(); 
			} 
			else 
			{ 
				// 如果已经建过行选项卡,则移动"前一页" "下一页"按钮
				int rowY = 4 * CommonMetrics.ROW_HEIGHT + CommonMetrics.SECTION_HEIGHT + 4 * CommonMetrics.ROW_GAP + CommonMetrics.ROW_SPACING_B; 
				int centerX = (totalWidth - 2 * WindowMetrics.PAGE_BUTTON_WIDTH-CommonMetrics.BUTTON_GAP - 2 * CommonMetrics.LINE_OFFSET) / 2; 
				prevButton.added(rowPanel, centerX, rowY, WindowMetrics.PAGE_BUTTON_WIDTH, this); 
				nextButton.added(rowPanel, centerX + WindowMetrics.PAGE_BUTTON_WIDTH + CommonMetrics.BUTTON_GAP, rowY, WindowMetrics.PAGE_BUTTON_WIDTH, this); 
				// Texts 0 and 1 are the row captions. The column tab uses texts 2 and 3.
				prevButton.setText(PositionOptions.PAGE_BUTTON_TEXTS[0]); 
				nextButton.setText(PositionOptions.PAGE_BUTTON_TEXTS[1]); 

			} 
		} 
		else if (tab == 2) 
		{ 
			// 列选项卡 
			if (rowPanel.getComponentCount() > 0) 
			{ 
				rowPanel.remove(prevButton); 
				rowPanel.remove(nextButton); 
				// 把移除的组件加入删除组件集
				addRemovedComponent(prevButton); 
				addRemovedComponent(nextButton); 

			} 
			if (columnPanel.getComponentCount() == 0) 
			{ 
				buildColumnTab(); 
				fillColumnTab(); 
			} 
			else 
			{ 
				// Must match the y in buildColumnTab. On a revisit the buttons are always placed
				// previous-then-next, whatever rtlFlag says.
				int rowY = 2 * CommonMetrics.ROW_HEIGHT + CommonMetrics.ROW_SPACING_B + 3 * CommonMetrics.ROW_GAP; 
				int centerX = (totalWidth - 2 * WindowMetrics.PAGE_BUTTON_WIDTH-CommonMetrics.BUTTON_GAP - 2 * CommonMetrics.LINE_OFFSET) / 2; 
				prevButton.added(columnPanel, centerX, rowY, WindowMetrics.PAGE_BUTTON_WIDTH, this); 
				nextButton.added(columnPanel, centerX + WindowMetrics.PAGE_BUTTON_WIDTH + CommonMetrics.BUTTON_GAP, rowY, WindowMetrics.PAGE_BUTTON_WIDTH, this); 

				prevButton.setText(PositionOptions.PAGE_BUTTON_TEXTS[2]); 
				nextButton.setText(PositionOptions.PAGE_BUTTON_TEXTS[3]); 
			} 
		} 
		else if (tab == 3) 
		{ 
			// 单元格选项卡
			if (cellPanel.getComponentCount() == 0) 
			{ 
				buildCellTab(); 
				fillCellTab(); 
			}
			else 
			{
				// On a revisit only the vertical alignment button direction is recomputed, since
				// navigation may have moved the selection.
				updateBorderState(); 
			} 
		} 
	}

	/**
	 * 建立尺寸选项卡中的组件. 
	 * 该方法在构造过程中由showTab调用，在选项面板中增加组件。
	 * 选项面板中的大部分组件和事件监听器都在该方法中创建。
	 *
	 */
	 private void buildSizeTab() 
	 { 
		new ETitle("\u5c3a\u5bf8", totalWidth - 2 * CommonMetrics.LINE_OFFSET) .added(sizePanel, CommonMetrics.LINE_OFFSET, 0); 

		// 指定宽度相关控件创建 
		specifiedWidthCheck = new ECheckBox("\u6307\u5b9a\u5bbd\u5ea6(W):", false, 'W', this); 

		specifiedWidthCheck.added(sizePanel, CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT); 

		// 指定宽度值微调框
		if (unitIsPercent) 
			widthSpinner = new ESpinner(specifiedWidth, 1, spinnerMinWidth, 1, unitSymbols[1], null); 
		else if (isPixelUnit) 
			widthSpinner = new ESpinner(specifiedWidth, 1, spinnerMinWidth, 2, unitSymbols[0], null); 
		else 
			widthSpinner = new ESpinner(specifiedWidth, unitSteps[defUnit], spinnerMinWidth, spinnerDigits[defUnit], unitSymbols[0], null); 
		// The spinner's step and digits follow the loaded unit: percent uses step 1 with 1 digit,
		// pixels use step 1 with 2 digits, and other units use unitSteps and spinnerDigits at
		// defUnit. No limit is set here; the unit handler sets it and validateTab checks it.
		widthSpinner.added(sizePanel, widthLabelWidth + 2 * CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT, null, 0, this); 

		// 度量单位相关控件创建

		unitCombo = new EComboBox(unitLabels, unitComboWidth); 

		// Right-aligned: x is totalWidth minus the combo width, the label width and one
		// LINE_OFFSET.
		unitCombo.added(sizePanel, totalWidth - unitComboWidth - unitLabelWidth - CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT, new ELabel("\u5ea6\u91cf\u5355\u4f4d(M):", 'm'), unitLabelWidth, this); 

		// 创建"对齐方式"相关控件 
		int y = CommonMetrics.ROW_HEIGHT + CommonMetrics.SECTION_HEIGHT; 
		new ETitle("\u5bf9\u9f50\u65b9\u5f0f", totalWidth - 2 * CommonMetrics.LINE_OFFSET).added(sizePanel,  CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT + CommonMetrics.SECTION_HEIGHT); 

		if(alignUi == null )
		{
			alignUi = new AlignUi((byte) 1);
		}
		//对齐方式按钮
		 y += (CommonMetrics.ROW_HEIGHT + CommonMetrics.ROW_GAP);
		 
		 // The third constructor argument runs 3, 4, 5 across the three buttons. selected() passes
		 // buttonIndex + 3 to the wrap buttons' setAlignIcon, which uses the same range.
		 alignButtons = new AlignButton[3]; 
		 alignButtons[0] = new AlignButton('L', false, 3); 
		 alignButtons[1] = new AlignButton('C', false, 4); 
		 alignButtons[2] = new AlignButton('R', false, 5); 
	 
		 for (int i = 0;i < 3; i++) 
		 { 
			 alignButtons[i].setUI(alignUi); 
			 // Buttons sit ALIGN_BUTTON_WIDTH + 20 pixels apart, so button 2 starts at 2
			 // LINE_OFFSET + 2 times (ALIGN_BUTTON_WIDTH + 20).
			 alignButtons[i].added(sizePanel, 2 * CommonMetrics.LINE_OFFSET + (i % 3) * (WindowMetrics.ALIGN_BUTTON_WIDTH + 20), y, WindowMetrics.ALIGN_BUTTON_WIDTH, WindowMetrics.ALIGN_BUTTON_HEIGHT, this); 
		 } 
		
 		 alignGroup = new EButtonGroup(alignButtons, this, this); 
		
 		 alignLabels = new ELabel[3];
		
		 y += WindowMetrics.ALIGN_BUTTON_HEIGHT; //对齐方式标签
		 labelWidth = fontMetrics.stringWidth(PositionOptions.ALIGN_NAMES[0]); 
		 // Centres each label under its button. With a button 60 wide and a text 24 wide, the
		 // label starts 18 pixels into the button's column.
		 int x = 2 * CommonMetrics.LINE_OFFSET + (WindowMetrics.ALIGN_BUTTON_WIDTH - labelWidth) / 2;  
		 alignLabels[0] = new ELabel(PositionOptions.ALIGN_NAMES[0], 'L'); 
		 alignLabels[0].added(sizePanel, x,  y); 
		
		 labelWidth = fontMetrics.stringWidth(PositionOptions.ALIGN_NAMES[1]); 
		 x = 2 * CommonMetrics.LINE_OFFSET + (WindowMetrics.ALIGN_BUTTON_WIDTH - labelWidth) / 2 + WindowMetrics.ALIGN_BUTTON_WIDTH + 20;  
		 alignLabels[1] = new ELabel(PositionOptions.ALIGN_NAMES[1], 'C'); 
		 alignLabels[1].added(sizePanel, x, y); 
		
		 labelWidth = fontMetrics.stringWidth(PositionOptions.ALIGN_NAMES[2]); 
		 x = 2 * CommonMetrics.LINE_OFFSET + (WindowMetrics.ALIGN_BUTTON_WIDTH - labelWidth) / 2 + 2 * (WindowMetrics.ALIGN_BUTTON_WIDTH + 20);  
		 alignLabels[2] = new ELabel(PositionOptions.ALIGN_NAMES[2], 'R'); 
		 alignLabels[2].added(sizePanel, x, y); 
		 
		 // 缩进微调框与对齐按钮垂直居中
		 int indentY = y - WindowMetrics.ALIGN_BUTTON_HEIGHT + (WindowMetrics.ALIGN_BUTTON_HEIGHT - CommonMetrics.ROW_HEIGHT-CommonMetrics.LABEL_HEIGHT) / 2; 
	
		 for (int i = 0; i < 3; i++) 
		 { 
			 // Gives each button the same text as the label shown under it.
			 alignButtons[i].setLabelText(alignLabels[i].getText()); 
		 }
		 int indentLabelWidth = Math.max(spinnerMinWidth, fontMetrics.stringWidth("\u5de6\u7f29\u8fdb(I):")); 
	
		 if (isPixelUnit)	// 像素单位缩进
		{
			indentSpinner = new ESpinner(indentValue, 1, indentLabelWidth, 2, unitSymbols[0], null);
		}
		else
		{
			indentSpinner = new ESpinner(indentValue, unitSteps[defUnit], indentLabelWidth, spinnerDigits[defUnit], unitSymbols[0], null);
		}
		// The indent may be negative, from -pageHeight to pageHeight, which matches the range
		// validateTab checks.
		indentSpinner.setLimit(-pageHeight, pageHeight, true, false, 0); 
		indentLabel = new ELabel("\u5de6\u7f29\u8fdb(I):", 'I'); 
		// indentY moves back from the label row to the button top and adds half the height left
		// after one row and one label, so the right-aligned spinner lines up with the buttons.
		indentSpinner.added(sizePanel, totalWidth - indentLabelWidth - CommonMetrics.LINE_OFFSET, indentY, indentLabel, -1, this); 

		y += (CommonMetrics.ROW_HEIGHT + CommonMetrics.ROW_GAP); 	//文本环绕
		new ETitle("\u6587\u5b57\u73af\u7ed5",totalWidth - 2 * CommonMetrics.LINE_OFFSET) .added(sizePanel, CommonMetrics.LINE_OFFSET, y); 

		y += (CommonMetrics.ROW_HEIGHT + CommonMetrics.ROW_GAP);	//环绕按钮 
		wrapButtons = new AlignButton[2]; 
		// Button 0 means no wrapping and button 1 means wrapping. saveSize stores wrap type 1 only
		// when index 1 is selected.
		wrapButtons[0] = new AlignButton('N', true, 3); 
		wrapButtons[1] = new AlignButton('A', false, 3); 
		
		for (int i = 0; i < 2; i++) 
		{ 
			wrapButtons[i].setUI(alignUi); 
			wrapButtons[i].added(sizePanel, 2 * CommonMetrics.LINE_OFFSET + (i % 3) * (WindowMetrics.ALIGN_BUTTON_WIDTH + 20), y, WindowMetrics.ALIGN_BUTTON_WIDTH, WindowMetrics.ALIGN_BUTTON_HEIGHT, this); 
			wrapButtons[i].setWrapMode(i == 1); 
		} 

		wrapGroup = new EButtonGroup(wrapButtons, this, this); 
		wrapGroup.addEButtonGroupListener(this);
		// With protection 2 only the no-wrap button stays usable.
		if (docSettings.getProtection() == 2) 
		{	// 禁用 "环绕"
			wrapButtons[1].setEnabled(false); 
		} 

		// alignLabels is reused for the two wrap labels, so from here on it no longer holds the
		// alignment labels.
		alignLabels = new ELabel[2]; 

		y += WindowMetrics.ALIGN_BUTTON_HEIGHT; //无 环绕标签 
		labelWidth = fontMetrics.stringWidth("\u65e0(N)"); 

		x = 2 * CommonMetrics.LINE_OFFSET + (WindowMetrics.ALIGN_BUTTON_WIDTH - labelWidth) / 2; 
		alignLabels[0] = new ELabel("\u65e0(N)", 'N'); 
		alignLabels[0].added(sizePanel, x, y); 

		labelWidth = fontMetrics.stringWidth("\u73af\u7ed5(A)"); 
		x = 2 * CommonMetrics.LINE_OFFSET + (WindowMetrics.ALIGN_BUTTON_WIDTH - labelWidth) / 2 + WindowMetrics.ALIGN_BUTTON_WIDTH + 20; 

		alignLabels[1] = new ELabel("\u73af\u7ed5(A)", 'A'); 
		alignLabels[1].added(sizePanel, x, y); 

		// 创建按钮 
		int dialogButtonWidth = Math.max(2 * CommonMetrics.LINE_OFFSET + fontMetrics.stringWidth("\u5b9a\u4f4d(P)..."), CommonMetrics.BUTTON_WIDTH); 
		positionButton = new EButton("\u5b9a\u4f4d(P)...", 'P', sizePanel, totalWidth - dialogButtonWidth - CommonMetrics.LINE_OFFSET, y, dialogButtonWidth, this); 
		positionButton.addActionListener(this); 

		// Enabled later only when wrapping is selected, by selected() or fillSizeTab.
		positionButton.setEnabled(false); // 默认禁用定位按钮

		y += (CommonMetrics.ROW_HEIGHT + CommonMetrics.ROW_GAP); 		// 创建"表格方向"相关控件 

		if (supportsDirection) 
		{ 
			new ETitle("\u8868\u683c\u65b9\u5411", totalWidth - 2 * CommonMetrics.LINE_OFFSET).added(sizePanel, CommonMetrics.LINE_OFFSET, y); 

			// Radio 0 is right-to-left and radio 1 is left-to-right, in group order, so selection
			// index 0 means RTL in selected() and saveSize.
			rightToLeftRadio = new ERadioButton("\u4ece\u53f3\u5411\u5de6(H)",true, 'H'); 
			leftToRightRadio = new ERadioButton("\u4ece\u5de6\u5411\u53f3(F)",true, 'F'); 
			int radioY = y + CommonMetrics.ROW_HEIGHT; 

			rightToLeftRadio.added(sizePanel, 2 * CommonMetrics.LINE_OFFSET - CommonMetrics.LINE_OFFSET / 2, radioY); 

			leftToRightRadio.added(sizePanel, 2 * CommonMetrics.LINE_OFFSET + fontMetrics.stringWidth("\u4ece\u53f3\u5411\u5de6(H)") + CommonMetrics.RADIO_GAP - CommonMetrics.LINE_OFFSET / 2, radioY); 

			// 创建按钮组上的事件监听器
			ERadioButton[] r = { rightToLeftRadio, leftToRightRadio }; 
			directionGroup = new EButtonGroup(r, this, null); 
			directionGroup.addEButtonGroupListener(this); 
			// Starts left-to-right. fillSizeTab switches to index 0 when the loaded table is RTL.
			directionGroup.setSelectIndex(1); 
		} 
		else 
		{ 
			// Keeps the same vertical layout when the direction controls are absent.
			new ETitle("", totalWidth - 2 * CommonMetrics.LINE_OFFSET).added(sizePanel, CommonMetrics.LINE_OFFSET, y); 
		} 

		dialogButtonWidth = Math.max(2 * CommonMetrics.LINE_OFFSET + fontMetrics.stringWidth("\u9009\u9879(O)..."),CommonMetrics.BUTTON_WIDTH); 

		y += (CommonMetrics.ROW_GAP + CommonMetrics.ROW_HEIGHT -  UIConstants.DPIAdjust(6) + CommonMetrics.SECTION_HEIGHT + CommonMetrics.BUTTON_TOP_MARGIN); 

		optionsButton = new EButton("\u9009\u9879(O)...", 'o', sizePanel, totalWidth - dialogButtonWidth - CommonMetrics.LINE_OFFSET, y, dialogButtonWidth, this); 

		// Listeners are attached after the controls exist. fillSizeTab runs after this build, and
		// any event its unitCombo.setSelectedIndex raises is absorbed by skipNextUnitEvent.
		specifiedWidthCheck.addActionListener(this);
		optionsButton.addActionListener(this); 
		unitCombo.addActionListener(this); // 添加"度量单位"组合框上的事件监听器
		widthSpinner.addChangeListener(this); // 添加"指定宽度"微调按钮上的事件监听器
		
		int borderButtonWidth = Math.max(2 * CommonMetrics.LINE_OFFSET + fontMetrics.stringWidth("\u8fb9\u6846\u548c\u5e95\u7eb9(B)..."),CommonMetrics.BUTTON_WIDTH); 
		
		// The border button sits left of the options button on the same row, two BUTTON_GAP away
		// from it.
		borderButton = new EButton("\u8fb9\u6846\u548c\u5e95\u7eb9(B)...", 'B', sizePanel, totalWidth - dialogButtonWidth - borderButtonWidth - CommonMetrics.BUTTON_GAP*2, y, borderButtonWidth, this); 
		borderButton.addActionListener(this); 
		
	}

	/**
	 * 创建行选项卡中的组件. 该方法在构造过程中由showTab调用, 在选项面板中增加组件.
	 *
	 */
	private void buildRowTab() 
	{ 
		// 创建"大小"相关控件 
		new ETitle("\u5c3a\u5bf8", totalWidth - 2 * CommonMetrics.LINE_OFFSET).added(rowPanel, CommonMetrics.LINE_OFFSET, 0); 

		// Index label for the row number or range. fillRowTab sets its text.
		rowNumberLabel = new ELabel(); 

		// "第" 
		labelWidth = CommonMetrics.LINE_OFFSET + fontMetrics .stringWidth("\u7b2c"); 
		ELabel t = new ELabel("\u7b2c"); 
		t.added(rowPanel, CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT); 

		rowNumberLabel.setSize(WindowMetrics.INDEX_LABEL_WIDTH, CommonMetrics.ROW_HEIGHT); 

		t = new ELabel(" \u884c"); 
		t.added(rowPanel, labelWidth + WindowMetrics.INDEX_LABEL_WIDTH + CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT); 

		rowNumberLabel.setHorizontalAlignment(0); 
		EBeanUtilities.added(rowNumberLabel, rowPanel,  labelWidth + CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT, WindowMetrics.INDEX_LABEL_WIDTH, CommonMetrics.ROW_HEIGHT); 

		int heightLabelWidth = CommonMetrics.ROW_SPACING_B + fontMetrics.stringWidth("\u6307\u5b9a\u9ad8\u5ea6(S):"); 

		int y = 2 * CommonMetrics.ROW_HEIGHT; 

		// The initial check state here is overwritten by fillRowTab, which runs right after this
		// build.
		specifiedHeightCheck = new ECheckBox("\u6307\u5b9a\u9ad8\u5ea6(S):", heightState == 2, 'S', this, this, true); 
		
		specifiedHeightCheck.added(rowPanel, CommonMetrics.LINE_OFFSET, y); 
		
		//创建Spinner并将其加入到当前面板上
		if (isPixelUnit) 
		{
			lineHeightSpinner = new ESpinner(rowHeight, 1, spinnerMinWidth, 2,unitSymbols[0], null); 
		}
		else 
		{
			lineHeightSpinner = new ESpinner(rowHeight, unitSteps[defUnit], spinnerMinWidth, spinnerDigits[defUnit], unitSymbols[0], null);
		}
		// Row height ranges from 0 to pageWidth, the same bound validateTab uses.
		lineHeightSpinner.setLimit(0, pageWidth, true, false, 0); 
		lineHeightSpinner.added(rowPanel, heightLabelWidth + 2 * CommonMetrics.LINE_OFFSET, y, null, 0, this); 

		labelWidth = CommonMetrics.LINE_OFFSET + fontMetrics.stringWidth("\u884c\u9ad8\u503c\u662f(I):"); 

		// 空间不足时缩小"行高值是"组合框的宽度
		int cUnitComboWidth = unitComboWidth;
		// Shrinks the rule combo when the row would overflow. With spinnerEnd 200, combo 80, label
		// 90 and totalWidth 340, the sum 370 exceeds 340, so the combo becomes 340 - 90 - 200 = 50
		// wide.
		int spinnerEnd = heightLabelWidth + 4 * CommonMetrics.LINE_OFFSET + spinnerMinWidth;
		if(spinnerEnd + unitComboWidth + labelWidth > totalWidth)
		{
			cUnitComboWidth = totalWidth - labelWidth - spinnerEnd;
		}  
		
		lineHeightCombo = new EComboBox(PositionOptions.ROW_HEIGHT_RULES, cUnitComboWidth); 
		
		lineHeightCombo.added(rowPanel, totalWidth  - cUnitComboWidth - labelWidth - CommonMetrics.LINE_OFFSET,  y, new ELabel("\u884c\u9ad8\u503c\u662f(I):", 'I'), labelWidth, this); 

		y += (CommonMetrics.SECTION_HEIGHT + CommonMetrics.ROW_GAP); //选项 
		new ETitle("\u9009\u9879", totalWidth - 2 * CommonMetrics.LINE_OFFSET).added(rowPanel, CommonMetrics.LINE_OFFSET, y); 

		// 创建"允许跨页断行"复选框
		y += CommonMetrics.ROW_HEIGHT; 
		labelWidth = CommonMetrics.ROW_SPACING_B + fontMetrics.stringWidth("\u5141\u8bb8\u8de8\u9875\u65ad\u884c(K)"); 

		//根据状态添加复选框和是否可编辑情况
		if (allowBreakSel == 1) 
		{
			// Whichever variant is built, fillRowTab then sets the real three-state mode and
			// state.
			allowBreakCheck = new ECheckBox( "\u5141\u8bb8\u8de8\u9875\u65ad\u884c(K)", 
					true, 'k', this, this, true);
		} 
		else 
		{
			allowBreakCheck = new ECheckBox( "\u5141\u8bb8\u8de8\u9875\u65ad\u884c(K)", 
					false, 'k', this);
		}
		allowBreakCheck.added(rowPanel, CommonMetrics.LINE_OFFSET, y); 

		// 创建"作为标题行重复出现在各页顶端"复选框 
		y += CommonMetrics.ROW_HEIGHT; 
		labelWidth = CommonMetrics.ROW_SPACING_B + fontMetrics.stringWidth("\u4ee5\u6807\u9898\u884c\u5f62\u5f0f\u91cd\u590d\u51fa\u73b0\u5728\u5404\u9875\u9876\u7aef(H)"); 
		if (headerRepeatSel == 1) 
		{
			repeatHeaderCheck = new ECheckBox("\u4ee5\u6807\u9898\u884c\u5f62\u5f0f\u91cd\u590d\u51fa\u73b0\u5728\u5404\u9875\u9876\u7aef(H)", true, 'H', this, this, true);
		} 
		else
		{
			repeatHeaderCheck = new ECheckBox("\u4ee5\u6807\u9898\u884c\u5f62\u5f0f\u91cd\u590d\u51fa\u73b0\u5728\u5404\u9875\u9876\u7aef(H)", false, 'H', this);
		}
		repeatHeaderCheck.added(rowPanel, CommonMetrics.LINE_OFFSET, y); 
		
		cellIconFirst = IconLoader.getIcon(1591, true);
		cellIconSecond = IconLoader.getIcon(1589, true);
		
		// 创建"前一页"按钮 
		if (prevButton == null) 
		{
			// The navigation pair is created once, by whichever of the row and column tabs is
			// built first, and reused by the other.
			prevButton = new EButton(PositionOptions.PAGE_BUTTON_TEXTS[0], 'p'); 
			prevButton.addActionListener(this); 
		}
		// 创建"下一页"按钮 
		if (nextButton == null) 
		{
			nextButton = new EButton(PositionOptions.PAGE_BUTTON_TEXTS[1], 'n'); 
			nextButton.addActionListener(this); 
		}
		
		int x; 
		// The resulting y equals the value showTab recomputes when it moves the buttons back to
		// this panel.
		y += (CommonMetrics.ROW_SPACING_B + 3 * CommonMetrics.ROW_GAP);
		
		x = (totalWidth - 2 * WindowMetrics.PAGE_BUTTON_WIDTH-CommonMetrics.BUTTON_GAP - 2 * CommonMetrics.LINE_OFFSET) / 2; 
		prevButton.added(rowPanel, x, y, WindowMetrics.PAGE_BUTTON_WIDTH, this); 
		nextButton.added(rowPanel, x + WindowMetrics.PAGE_BUTTON_WIDTH + CommonMetrics.BUTTON_GAP, y, WindowMetrics.PAGE_BUTTON_WIDTH,this); 

		prevButton.setText(PositionOptions.PAGE_BUTTON_TEXTS[0]); 
		nextButton.setText(PositionOptions.PAGE_BUTTON_TEXTS[1]); 
		
		specifiedHeightCheck.addActionListener(this);
	}

	
	/**
	 * 创建列选项卡中的组件。 
	 * 该方法在构造过程中由showTab调用，在选项面板中增加组件。
	 *
	 */
	private void buildColumnTab() 
	{
		// 创建"大小"相关控件 
		new ETitle("\u5c3a\u5bf8", totalWidth - 2 * CommonMetrics.LINE_OFFSET).added(columnPanel, CommonMetrics.LINE_OFFSET, 0); 

		colNumberLabel = new ELabel(); 
		
		// "第"
		labelWidth = CommonMetrics.LINE_OFFSET + fontMetrics.stringWidth("\u7b2c"); 
		ELabel t = new ELabel("\u7b2c"); 
		t.added(columnPanel, CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT); 

		// " 列"
		t = new ELabel(" \u5217"); 
		t.added(columnPanel, labelWidth + WindowMetrics.INDEX_LABEL_WIDTH + CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT); 
		
		colNumberLabel.setHorizontalAlignment(0); 
		EBeanUtilities.added(colNumberLabel, columnPanel, labelWidth + CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT, WindowMetrics.INDEX_LABEL_WIDTH, CommonMetrics.ROW_HEIGHT); 

		// 创建"指定宽度"复选框 
		if (colWidthState == 1) 
		{
			specifiedColWidthCheck = new ECheckBox("\u6307\u5b9a\u5bbd\u5ea6(W):", true, 'W', this, this, true); 
		} 
		else 
		{
			specifiedColWidthCheck = new ECheckBox("\u6307\u5b9a\u5bbd\u5ea6(W):", false, 'W', this);	
		}
		
		specifiedColWidthCheck.added(columnPanel, CommonMetrics.LINE_OFFSET, 2 * CommonMetrics.ROW_HEIGHT); 
		// 创建微调控件, 用于设定"指定宽度" 
		if (isPixelUnit)
			colWidthSpinner = new ESpinner(colWidth, 1, spinnerMinWidth, 2,unitSymbols[colUnitIndex], null); 
		else 
			colWidthSpinner = new ESpinner(colWidth, unitSteps[defUnit],spinnerMinWidth, spinnerDigits[defUnit], unitSymbols[colUnitIndex], null); 
		// The spinner's unit symbol already follows colUnitIndex, so a percent width shows the
		// percent sign. The pageWidth limit is lowered to 100 by fillColumnTab when the unit is
		// percent.
		colWidthSpinner.setLimit(0, pageWidth, true, false, 0); 

		colWidthSpinner.added(columnPanel, widthLabelWidth + 2 * CommonMetrics.LINE_OFFSET, 2 * CommonMetrics.ROW_HEIGHT, null, 0, this); 

		// 创建"单位"选项控件 
		colUnitCombo = new EComboBox(unitLabels, unitComboWidth); 

		colUnitCombo.added(columnPanel, totalWidth - unitComboWidth - unitLabelWidth - CommonMetrics.LINE_OFFSET, 2 * CommonMetrics.ROW_HEIGHT, new ELabel("\u5ea6\u91cf\u5355\u4f4d(M):", 'm'), unitLabelWidth, this); 

		// In a protected table the width check box stays disabled, so the column width cannot be
		// switched on or off.
		if(lockedFlag) 
		{
			specifiedColWidthCheck.setEnabled(false); // 锁定状态下“指定宽度”不可修改
		}
		
		// 创建"前一列"按钮 
		if (prevButton == null) 
		{
			prevButton = new EButton(PositionOptions.PAGE_BUTTON_TEXTS[2], 'p'); 
			prevButton.addActionListener(this); 
		}
		// 创建"后一列"按钮 
		if (nextButton == null) 
		{
			nextButton = new EButton(PositionOptions.PAGE_BUTTON_TEXTS[3], 'n'); 
			nextButton.addActionListener(this); 
		}
		
		int y = 2 * CommonMetrics.ROW_HEIGHT + CommonMetrics.ROW_SPACING_B + 3 * CommonMetrics.ROW_GAP; 
		int x = (totalWidth - 2 * WindowMetrics.PAGE_BUTTON_WIDTH-CommonMetrics.BUTTON_GAP - 2 * CommonMetrics.LINE_OFFSET) / 2; 
		
		// For a right-to-left table the next button is placed on the left and the previous button
		// on the right.
		if (!rtlFlag) 
		{
			prevButton.added(columnPanel, x, y, WindowMetrics.PAGE_BUTTON_WIDTH, this); 
			nextButton.added(columnPanel, x + WindowMetrics.PAGE_BUTTON_WIDTH + CommonMetrics.BUTTON_GAP, y, WindowMetrics.PAGE_BUTTON_WIDTH, this); 
			colIconA = IconLoader.getIcon(1590, true); 
			colIconB = IconLoader.getIcon(1588, true); 
			prevButton.setText(PositionOptions.PAGE_BUTTON_TEXTS[2]); 
			nextButton.setText(PositionOptions.PAGE_BUTTON_TEXTS[3]); 
		} 
		else 
		{
			nextButton.added(columnPanel, x, y, WindowMetrics.PAGE_BUTTON_WIDTH, this); 
			prevButton.added(columnPanel, x + WindowMetrics.PAGE_BUTTON_WIDTH + CommonMetrics.BUTTON_GAP, y, WindowMetrics.PAGE_BUTTON_WIDTH, this); 
			prevButton.setText(PositionOptions.PAGE_BUTTON_TEXTS[2]); 
			nextButton.setText(PositionOptions.PAGE_BUTTON_TEXTS[3]); 
		} 
		specifiedColWidthCheck.addActionListener(this);
		colUnitCombo.addActionListener(this); 
		colWidthSpinner.addChangeListener(this); 
	}

	/**
	 * 创建单元格选项卡中的组件。 该方法在构造过程中由showTab调用，在选项面板中增加组件。
	 *
	 */
	private void buildCellTab() 
	{ 
		// 创建 "大小"相关控件 
		new ETitle("\u5c3a\u5bf8", totalWidth - 2 * CommonMetrics.LINE_OFFSET).added(cellPanel, CommonMetrics.LINE_OFFSET, 0); 

		// 创建"指定宽度"复选框 
		if (cellWidthState == 1) 
		{
			cellWidthCheck = 
					new ECheckBox("\u6307\u5b9a\u5bbd\u5ea6(W):", true, 'W', this, this, true); 
		}
		else
		{
			cellWidthCheck =	new ECheckBox("\u6307\u5b9a\u5bbd\u5ea6(W):", false, 'W', this);
		}
		
		cellWidthCheck.added(cellPanel, CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT); 

		// Uses the same colUnitIndex as the column tab, since both tabs edit one shared width
		// unit.
		if (isPixelUnit)
		{
			// 创建微调控件, 用于设定"指定宽度" 
			cellWidthSpinner = 
					new ESpinner(cellWidth, 1, spinnerMinWidth, 2, unitSymbols[colUnitIndex], null); 
		}
		else
		{
			// 创建微调控件, 用于设定"指定宽度" 
			cellWidthSpinner = 
					new ESpinner(cellWidth, unitSteps[defUnit], spinnerMinWidth, spinnerDigits[defUnit], unitSymbols[colUnitIndex], null); 
		}
		
		cellWidthSpinner.setLimit(0, pageWidth, true, false, 0); 
		cellWidthSpinner.added(cellPanel, widthLabelWidth + 2 * CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT, null, 0, this); 

		// 创建"单位"选项 
		cellUnitCombo = new EComboBox(unitLabels, unitComboWidth); 
		cellUnitCombo.added(cellPanel, totalWidth - unitComboWidth - unitLabelWidth - CommonMetrics.LINE_OFFSET, CommonMetrics.ROW_HEIGHT, new ELabel( "\u5ea6\u91cf\u5355\u4f4d(M):", 'm'), unitLabelWidth, this); 
		//创建"垂直对齐方式"相关控件
		new ETitle("\u5782\u76f4\u5bf9\u9f50\u65b9\u5f0f", totalWidth - 2 * CommonMetrics.LINE_OFFSET).added(cellPanel, CommonMetrics.LINE_OFFSET, CommonMetrics.SECTION_HEIGHT + CommonMetrics.ROW_HEIGHT+CommonMetrics.ROW_GAP); 
		if(alignUi == null )
		{
			alignUi = new AlignUi((byte) 1);
		}
		int y = 2 * CommonMetrics.ROW_HEIGHT + CommonMetrics.SECTION_HEIGHT + 2 * CommonMetrics.ROW_GAP; 
		
		vAlignButtons = new AlignButton[3]; 
		vAlignButtons[0] = new AlignButton('P', true, 0); 
		vAlignButtons[1] = new AlignButton('C', false, 1); 
		vAlignButtons[2] = new AlignButton('O', false, 2); 
		
		for (int i = 0; i < 3; i++) 
		{ 
			vAlignButtons[i].setUI(alignUi); 
			vAlignButtons[i].added(cellPanel, 2 * CommonMetrics.LINE_OFFSET + (i % 3) * (WindowMetrics.ALIGN_BUTTON_WIDTH + 20), y, WindowMetrics.ALIGN_BUTTON_WIDTH, WindowMetrics.ALIGN_BUTTON_HEIGHT, this); 
		} 

		// These buttons have no group listener. saveCell reads their selection directly.
		vAlignGroup = new EButtonGroup(vAlignButtons, this, null); 
		
		// Sets the text direction on alignUi before the labels are chosen below, because the label
		// choice reads it.
		updateBorderState(); 

		// 按文字方向选择对齐标签
		int textDirection = alignUi.getTextDirection(); 
		int[] labelPosition; 
		// Directions other than 0 and 4 take ALIGN_NAMES entries 2 and 1 for the first two
		// buttons, and the third entry keeps the array default 0. Directions 0 and 4 take entries
		// 3, 4 and 5.
		if (textDirection != 0 && textDirection != 4) 
		{ 
			labelPosition = new int[3]; 
			labelPosition[0] = 2; 
			labelPosition[1] = 1; 
		} 
		else 
		{ 
			labelPosition = new int[] { 3, 4, 5 }; 
		} 
		
		y += WindowMetrics.ALIGN_BUTTON_HEIGHT; 
		vAlignLabels = new ELabel[3]; 
		labelWidth = fontMetrics.stringWidth(PositionOptions.ALIGN_NAMES[labelPosition[0]]); 
		int x = 2 * CommonMetrics.LINE_OFFSET + (WindowMetrics.ALIGN_BUTTON_WIDTH - labelWidth) / 2; 

		vAlignLabels[0] = new ELabel(PositionOptions.ALIGN_NAMES[labelPosition[0]], 'P'); 
		vAlignLabels[0].added(cellPanel, x, y); 
		labelWidth = fontMetrics.stringWidth(PositionOptions.ALIGN_NAMES[labelPosition[1]]); 

		x = 2 * CommonMetrics.LINE_OFFSET + (WindowMetrics.ALIGN_BUTTON_WIDTH - labelWidth) / 2 + WindowMetrics.ALIGN_BUTTON_WIDTH + 20; 
		vAlignLabels[1] = new ELabel( PositionOptions.ALIGN_NAMES[labelPosition[1]], 'C'); 

		vAlignLabels[1].added(cellPanel, x, y); 

		labelWidth = fontMetrics .stringWidth(PositionOptions.ALIGN_NAMES[labelPosition[2]]); 
		x = 2 * CommonMetrics.LINE_OFFSET + (WindowMetrics.ALIGN_BUTTON_WIDTH - labelWidth) / 2 + 2 * (WindowMetrics.ALIGN_BUTTON_WIDTH + 20); 

		vAlignLabels[2] = new ELabel(PositionOptions.ALIGN_NAMES[labelPosition[2]], 'O'); 
		vAlignLabels[2].added(cellPanel, x, y); 
		
		for(int i =0; i< 3; i++)
		{
			vAlignButtons[i].setLabelText(vAlignLabels[i].getText()); 
		}
		

		y += CommonMetrics.ROW_HEIGHT; 
		new ETitle("\u5355\u5143\u683c\u8fb9\u8ddd", totalWidth - 2 * CommonMetrics.LINE_OFFSET) .added(cellPanel, CommonMetrics.LINE_OFFSET, y); 

		y = y + CommonMetrics.ROW_HEIGHT; 
		sameAsTableCheck = new ECheckBox("\u4e0e\u6574\u5f20\u8868\u683c\u76f8\u540c(S)", false, 'S', this); 
		sameAsTableCheck.added(cellPanel, CommonMetrics.LINE_OFFSET, y); 

		// One label width serves both the top and bottom spinners, measured from the bottom
		// spinner's label text.
		labelWidth = CommonMetrics.LINE_OFFSET + fontMetrics.stringWidth("\u4e0b(B):"); 
		//上，下CellMargin-----------开始   
		if (isPixelUnit) 
		{ 
			topSpinner = new ESpinner(topPadding, 1, spinnerMinWidth, 2, unitSymbols[0], null); 
			bottomSpinner = new ESpinner( bottomPadding, 1, spinnerMinWidth, 2, unitSymbols[0], null); 
			leftSpinner = new ESpinner( leftPadding, 1, spinnerMinWidth, 2, unitSymbols[0], null); 
			rightSpinner = new ESpinner( rightPadding, 1, spinnerMinWidth, 2, unitSymbols[0], null); 
		} 
		else 
		{ 
			// Margins step by precisionSteps rather than unitSteps, e.g. 0.05 instead of 0.1 for
			// defUnit 1.
			topSpinner = new ESpinner( topPadding, precisionSteps[defUnit], spinnerMinWidth, spinnerDigits[defUnit], unitSymbols[0], null); 

			bottomSpinner = new ESpinner( bottomPadding, precisionSteps[defUnit], spinnerMinWidth, spinnerDigits[defUnit], unitSymbols[0], null); 

			leftSpinner = new ESpinner( leftPadding, precisionSteps[defUnit], spinnerMinWidth, spinnerDigits[defUnit], unitSymbols[0], null); 

			rightSpinner = new ESpinner( rightPadding, precisionSteps[defUnit], spinnerMinWidth, spinnerDigits[defUnit], unitSymbols[0], null); 
		} 

		y+= (CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_GAP);
		topSpinner.setLimit(0, pageWidth, true, false, 0); 
		topSpinner.added(cellPanel, CommonMetrics.LINE_OFFSET, y, new ELabel("\u4e0a(T):", 'T'), labelWidth, this); 

		bottomSpinner.setLimit(0, pageWidth, true, false, 0); 
		bottomSpinner.added(cellPanel, CommonMetrics.LINE_OFFSET, (topSpinner.getY() + CommonMetrics.ROW_SPACING_B + CommonMetrics.ROW_GAP), new ELabel("\u4e0b(B):", 'B'), labelWidth, this); 

		labelWidth = CommonMetrics.LINE_OFFSET + Math.max(fontMetrics.stringWidth("\u5de6(L):"), fontMetrics.stringWidth("\u53f3(R):")); 
	    // 计算宽度
		int autoWrapLabelWidth = Math.max(CommonMetrics.SECTION_HEIGHT + fontMetrics.stringWidth("\u9002\u5e94\u6587\u5b57(F)"), spinnerMinWidth + labelWidth);
		
		// The right column is as wide as the larger of the fitTextCheck label and a spinner with
		// its label. leftSpinner, rightSpinner and fitTextCheck therefore share this x.
		x = totalWidth - autoWrapLabelWidth - CommonMetrics.LINE_OFFSET;
		// The left and right spinners reuse the y of the top and bottom spinners, forming two
		// aligned rows.
		int top = topSpinner.getY(); 

		leftSpinner.setLimit(0, pageWidth, true, false, 0); 
		leftSpinner.added(cellPanel, x, top, new ELabel("\u5de6(L):", 'L'), labelWidth, this); 

		int bottom = bottomSpinner.getY(); 

		rightSpinner.setLimit(0, pageWidth, true, false, 0); 
		rightSpinner.added(cellPanel, x, bottom, new ELabel("\u53f3(R):", 'R'), labelWidth, this); 
		//上，下CellMargin------------------------结束
		cellWidthCheck.addActionListener(this);
		cellUnitCombo.addActionListener(this); 
		sameAsTableCheck.addActionListener(this); 
		cellWidthSpinner.addChangeListener(this); 
		// The options section starts two spinner heights plus one offset below the top spinner.
		int line = topSpinner.getY() + CommonMetrics.SPINNER_HEIGHT * 2 + CommonMetrics.LINE_OFFSET;
		new ETitle("\u9009\u9879",totalWidth - 2 *CommonMetrics.LINE_OFFSET).added(cellPanel, CommonMetrics.LINE_OFFSET, line); 

		line += (CommonMetrics.LINE_OFFSET + CommonMetrics.SPINNER_HEIGHT);
		autoWrapCheck = new ECheckBox( "\u81ea\u52a8\u6362\u884c(A)", false, 'A', this); 

		autoWrapCheck.added(cellPanel,CommonMetrics.LINE_OFFSET, line); 

		fitTextCheck = new ECheckBox("\u9002\u5e94\u6587\u5b57(F)", false, 'F', this); 

		fitTextCheck.added(cellPanel, x, line); 
	}
	
	/**
	 * 根据选区中各单元格的文字方向设置对齐按钮的样式。
	 */
	private void updateBorderState() 
	{ 
		// Gives alignUi the selection's text direction only when every involved cell has a
		// direction other than 0 and 4, and otherwise sets 0. A covered start cell also forces 0.
		// With a table selection it walks the selected ranges; otherwise it uses the caret cell as
		// it is.
		if (sheet.getSelectedTable() != null) 
		{ 
			long cursorPos = sheet.getSelectionStart(); 
			TableCellModel cellModel = tableModel.getCell(cursorPos,tableModel.getDocument()); 

			// A covered start cell lies inside a merge, so direction 0 is used.
			if (cellModel.isCovered())
			{
				alignUi.setTextDirection(0);
				return;
			}
			byte cellStyle = cellModel.getAttributes().getTextDirection();
			
			if(isBorderStyle(cellStyle))
			{
				alignUi.setTextDirection(0);
				return;
			}
			
			// Ranges come as pairs of start and end offsets with the end exclusive, so lastCell -
			// 1 is the last selected cell.
			long[] shapeNo = ((ShapeSelection)sheet.getSelection()).getRanges(); 
			// Without multiple ranges, the plain selection start and end form one pair.
			if (shapeNo == null) 
			{ 
				shapeNo = new long[] { sheet.getSelectionStart(), sheet.getSelectionEnd()}; 
			} 

			long lastCell = shapeNo[shapeNo.length - 1]; 
			
			TableCellModel endModel = tableModel.getCell(lastCell - 1, tableModel.getDocument()); 
			// For a single range, a covered last cell is replaced by its owner cell. A merge
			// covering the whole selection then compares equal to the start cell below.
			if (shapeNo.length == 2 && endModel.isCovered())
			{
				endModel = endModel.getOwnerCell(); 
			}
			
	        if (cellModel == endModel)
	        {
	        	alignUi.setTextDirection(cellStyle);
	        }
	        else 
	        {
	        	if (endModel.isCovered() || !isBorderStyle(endModel.getAttributes().getTextDirection()))
	        	{
	        		if(shapeNo.length == 2)
	        		{
	        			// For one range within a single row, every cell strictly between the two
	        			// ends is tested; columns 2 to 5 test columns 3 and 4.
	        			int rValue1 = cellModel.getRow().getRowIndex();
	        			if(rValue1 == endModel.getRow().getRowIndex())
	        			{
	        				// 同一行：检查两端之间的单元格
	        				int cValue1 = cellModel.getColumnIndex();
	        				int cValue2 = endModel.getColumnIndex();
	        				for(int i=cValue1+1;i<cValue2;i++)
	        				{
	        					if(isBorderStyle(tableModel.getCellAt(rValue1, i).getAttributes().getTextDirection()))
	        					{
	        						alignUi.setTextDirection(0);
	        						return;
	        					}
	        				}
	        				alignUi.setTextDirection(cellStyle);
	        				return;
	        			}
	        			// A single range spanning several rows is split into per-row ranges, so
	        			// the checks below can work row by row.
	        			shapeNo = SelectionState.getRowRanges(cursorPos, lastCell, tableModel);
	        		}

	        		DocumentCore core = sheet.getDocument();
	        		// First range: from the start cell up to the cell before shapeNo[1]. The walk
	        		// is skipped when the start cell, e.g. a merge, already covers that offset.
	        		if (!cellModel.contains(shapeNo[1]-1))
	        		{
	        			TableCellModel compareModel = tableModel.getCell(shapeNo[1]-1, core);
	        			if(compareModel.isCovered())
	        			{
	        				compareModel = compareModel.getOwnerCell();
	        			}
	        			if (isBorderBetween(cellModel, compareModel))
	        			{
	        				alignUi.setTextDirection(0);
	        				return;
	        			}
	        		}

	        		// Last range: from the cell at its start offset to endModel. It is skipped
	        		// when endModel contains that offset or that cell is covered.
	        		if (!endModel.contains(shapeNo[shapeNo.length-2]))
	        		{
	        			TableCellModel compareModel = tableModel.getCell(shapeNo[shapeNo.length-2], core);
	        			if (!compareModel.isCovered())
	        			{
	        				if (endModel.isCovered())
	        				{
	        					endModel = endModel.getOwnerCell();
	        				}
	        				if (isBorderBetween(compareModel, endModel))
	        				{
	        					alignUi.setTextDirection(0);
	        					return;
	        				}
	        			}
	        		}

	        		// Middle ranges only: with eight offsets, i takes 2 and 4, since the first and
	        		// last pairs were handled above.
	        		int size = shapeNo.length-2;
	        		for (int i=2; i < size; i+=2)
	        		{	
	        			TableCellModel compareModel = tableModel.getCell(shapeNo[i], core);
	        			if (!compareModel.isCovered())
	        			{	
	        				if(isBorderStyle(compareModel.getAttributes().getTextDirection()))
	        				{
	        					alignUi.setTextDirection(0);
	        					return;
	        				}
	        				TableCellModel rangeEnd = tableModel.getCell(shapeNo[i+1]-1, core);
	        				if (rangeEnd.isCovered())
	        				{
	        					rangeEnd = rangeEnd.getOwnerCell(); 
	        				}
	        				if (isBorderBetween(compareModel, rangeEnd))
	        				{
	        					alignUi.setTextDirection(0);
	        					return;
	        				}
	        			}
	        		}
	        		alignUi.setTextDirection(cellStyle);
	        		return;
	        	}
	        	// Reached when endModel is not covered and has direction 0 or 4.
	        	alignUi.setTextDirection(0);
	        }
		} 
		else 
		{ 
			// 如果没有选择表格，处理单元格
			long cursorPos = sheet.getSelection().getPosition(); 
			TableCellModel cellModel = 
					tableModel.getCell(cursorPos, tableModel.getDocument()); 
			// Without a table selection, the direction of the cell at the selection position is
			// used unchanged.
			alignUi.setTextDirection(cellModel.getAttributes().getTextDirection());
		} 
	}
	
	/**
	 * 判断从起始单元格之后到结束单元格（含）之间是否有单元格满足 isBorderStyle
	 */
	private boolean isBorderBetween(TableCellModel startCell, TableCellModel endCell)
	{
		// The start cell itself is not tested, because callers check it first. The end cell is
		// tested next, then the cells in getNext order until endCell is reached; the same cell on
		// both ends gives false.
		if (startCell != endCell)
		{
			byte curType = endCell.getAttributes().getTextDirection();
			if(isBorderStyle(curType))
			{
				return true;
			}
			TableCellModel curCell = startCell.getNext();
			while (curCell != endCell)
			{
				curType = curCell.getAttributes().getTextDirection();
				if(isBorderStyle(curType))
				{
					return true;
				}
				else
				{
					curCell = curCell.getNext();
				}
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Directions 0 and 4 match. Every caller then falls back to direction 0 for the vertical
	 * alignment buttons.
	 */
	private boolean isBorderStyle(byte borderType)
	{
		return borderType == 0 || borderType == 4;
	}

	public void stateChanged(ChangeEvent evt) { 
		Object source = evt.getSource(); 

		// currentTab still names the tab being left, so the old tab is validated before the switch
		// is accepted.
		if (source == tabbedPane) { 
			// 选项卡发生变化 
			if (listening) { 
				validateTab(currentTab); 
			} 

			// Reverting the selection fires this listener again. With listening false, that nested
			// call skips validation, keeps validationFailed true and only reselects the same tab.
			if (validationFailed) { // 校验失败
				listening = false; 
				tabbedPane.setSelectedIndex(currentTab); 
				listening = true; 
			} else { 
				// showTab builds the target tab on its first visit and moves the navigation
				// buttons where needed.
				currentTab = tabbedPane.getSelectedIndex(); 
				tabbedPane.setSelectedIndex(currentTab); 
				showTab(currentTab); 
			} 
		} else if (source == widthSpinner) { 
			// 在"尺寸"选项卡中，单位为百分比且指定的宽度大于600时，将"度量单位"切换到第一项。
			float width = (float)widthSpinner.getValue(true); 
			unitIndex = unitCombo.getSelectedIndex(); 
			// A percent value over 600 is taken as an absolute width. If 700 is typed with
			// pageWidth 1584, the combo switches to index 0 and the spinner is set back to 700;
			// clearing listening keeps the unit handler from writing a converted value.
			if (unitIndex == 1) 
			{ 
				// 百分比
				if (width > 600 && width < pageWidth) { 
					listening = false; 
					unitCombo.setSelectedIndex(0); 
					widthSpinner.setValue(width); 
					listening = true; 
				} 
			} 
		} else if (source == colWidthSpinner) { // 在"列"选项卡中，单位为百分比且指定的宽度大于100时，将"度量单位"切换到第一项。
			float width = (float)colWidthSpinner.getValue(true); 
			// Both the column and cell tabs test colUnitIndex, the shared unit. Over 100 the combo
			// switches to index 0, and its own handler then reapplies the unit through
			// applyUnitToSpinner.
			if (colUnitIndex == 1) {// 百分比
				
				if (width > 100 && width < pageWidth) { 
					
					colUnitCombo.setSelectedIndex(0); 
				} 
			} 
		} else if (source == cellWidthSpinner) { // 在"单元格"选项卡中，单位为百分比且指定的宽度大于100时，将"度量单位"切换到第一项。
			float width = (float)cellWidthSpinner.getValue(true); 
			if (colUnitIndex == 1) { // 百分比
				if (width > 100 && width < pageWidth) { 
					cellUnitCombo.setSelectedIndex(0); 
				} 
			} 
		} 
	}

	public void selected(EButtonGroup e, int buttonIndex) { 
		// 处理按钮组上的事件 
		if (e == alignGroup) { // 对齐方式
			// The indent is usable only with leading-edge alignment and no wrapping. Without
			// direction controls that means left; otherwise left for LTR (direction index 1) or
			// right for RTL (index 0). Wrap index -1 counts as no wrapping.
			if(directionGroup == null)
			{
				indentSpinner.setEnabled(buttonIndex == 0 && 
						(wrapGroup.getSelectIndex() == 0 || wrapGroup.getSelectIndex() == -1)); 

			}
			else
			{
				indentSpinner.setEnabled(((buttonIndex == 0 
						&& directionGroup.getSelectIndex() == 1) 
						|| (buttonIndex == 2 
						&& directionGroup.getSelectIndex() == 0)) 
						&& (wrapGroup.getSelectIndex() == 0 || wrapGroup.getSelectIndex() == -1)); 
			}

			// The wrap buttons show icon 3, 4 or 5, matching alignment button 0, 1 or 2.
			for (int i = 0; i < 2 ; i++) { 
				wrapButtons[i].setAlignIcon(buttonIndex + 3); 
		        wrapButtons[i].repaint(); 
			} 
		} else if (e == wrapGroup) { // 文字环绕 
			indentSpinner.setEnabled(false); 
			// Selecting wrapping puts the alignment buttons into wrap mode and enables
			// positioning. Selecting none re-enables the indent only when left alignment is
			// selected.
			boolean enable = buttonIndex == 1; 
				for (int i = 0; i < 3; i++) { 
					alignButtons[i].setWrapMode(enable); 
					alignButtons[i].repaint(); 
				} 
			
			if (enable) { 
				positionButton.setEnabled(true); 
				indentSpinner.setEnabled(false); 
			} else { 
				positionButton.setEnabled(false); 
				if (alignButtons[0].isSelected() ) 
					indentSpinner.setEnabled(true); 
			} 
		} else if (e == directionGroup) {// 选择表格方向Direction组时
			int alignIndex = alignGroup.getSelectIndex(); 
			// Switching to RTL turns left alignment into right, and switching to LTR turns right
			// into left. Each path calls selected for the alignment group, so the indent state is
			// recomputed for the new direction.
			if (buttonIndex == 0) {// 从右向左
				if (alignIndex == 0) {// 左对齐
					alignGroup.setSelectIndex(2); //右对齐
					selected(alignGroup, 2); 
				} else { 
					selected(alignGroup, alignIndex); 
				} 
				indentLabel.setText("\u53f3\u7f29\u8fdb(I):"); 
			} else { // 从左向右
				if (alignIndex == 2) {// 右对齐
					alignGroup.setSelectIndex(0); 
					selected(alignGroup, 0); 
				} else { 
					selected(alignGroup, alignIndex); 
				} 
				indentLabel.setText("\u5de6\u7f29\u8fdb(I):"); 
			} 
		} 
	}

	/**
	 * 校验指定选项卡中各输入框的取值范围，结果保存在 validationFailed 中。
	 *
	 * @param selectedIndex
	 *            所选的选项卡索引
	 */
	 private void validateTab(int selectedIndex) 
	 { 
		// Each check shows its own message through DlgUtility and stops at the first failure,
		// leaving validationFailed true.
		validationFailed = false; 
		if (selectedIndex == 0) { 
			// 校验"尺寸"选项卡 
			if (specifiedWidthCheck.getState() != 0) 
			{ 
				// unitIndex 0 is the absolute unit with a range of 0 to pageWidth. Percent is an
				// integer range of 0 to 600.
				if(unitIndex == 0) 
				{ 
					validationFailed = DlgUtility.checkRange(this, pageWidth, 0, widthSpinner, unitSymbols[0], true); 
				} 
				else 
				{ 
					validationFailed = DlgUtility.checkIntRange(this, 600, 0, widthSpinner, null, true); 
				} 
				if (validationFailed) { // 校验失败
					return; 
				} 
			} 

			// The indent is checked even when the width box is unchecked, within ±pageHeight.
			validationFailed = DlgUtility.checkRange(this, pageHeight, -pageHeight, indentSpinner, unitSymbols[0], true); 

			if (validationFailed) { // 校验失败
				return; 
			} 
		} else if (selectedIndex == 1) { 
			// 校验"行"选项卡中相关控件 
			if (specifiedHeightCheck.getState() != 0) 
			{ 
				validationFailed = DlgUtility.checkRange(this, pageWidth, 0, lineHeightSpinner, unitSymbols[0], true); 

				if (validationFailed) { // 校验失败
					return; 
				} 
			}else if (specifiedHeightCheck.getState()== 0) 
			{
				validationFailed = false; 
			}
		} else if (selectedIndex == 2) {
			
			// 校验"列"选项卡中相关控件 
			if (specifiedColWidthCheck.getState() != 0) 
			{ 
				// Column percent is limited to 0 to 100, unlike the table's 600.
				if (colUnitIndex == 0) 
				{ 
					validationFailed = DlgUtility.checkRange(this, pageWidth, 0, colWidthSpinner, unitSymbols[0], true); 
				} 
				else 
				{ 
					validationFailed = DlgUtility.checkIntRange(this, 100, 0, colWidthSpinner, null, true); 
				} 

				if (validationFailed) { // 校验失败
					return; 
				} 
			} 

		} else if (selectedIndex == 3) {// 校验"单元格"选项卡中相关控件
			if (cellWidthCheck.getState() != 0) { 
				if (colUnitIndex == 0) { 
					validationFailed = DlgUtility.checkRange(this, pageWidth, 0, cellWidthSpinner, unitSymbols[0], true); 
				} else { 
					validationFailed = DlgUtility.checkIntRange(this, 100, 0, cellWidthSpinner, null, true); 
				} 

				if (validationFailed) { // 校验失败
					return; 
				} 
			} 

			// Margins are checked for every same-as-table state except 1, including state 2 where
			// the spinners are disabled.
			if (sameAsTableCheck.getState() != 1) 
			{ 
				validationFailed = DlgUtility.checkRange(this, pageWidth, 0, topSpinner, unitSymbols[0], true); 
				if (validationFailed) { 
					return; 
				} 
			validationFailed = DlgUtility.checkRange(this, pageWidth, 0, bottomSpinner, unitSymbols[0], true); 
				if (validationFailed) { 
					return; 
				} 
				validationFailed = DlgUtility.checkRange(this, pageWidth, 0, leftSpinner, unitSymbols[0], true); 
				if (validationFailed) { 
					return; 
				} 
				validationFailed = DlgUtility.checkRange(this, pageWidth, 0, rightSpinner, unitSymbols[0], true); 
				if (validationFailed) { 
					return; 
				} 
			} 
		} 
	}

	/**
	 * Reloads from the document after navigation. It re-reads the attribute list through
	 * TableHelper, passes setCurPos so currentTab is kept, and refills only the tabs already
	 * built.
	 */
	private void refresh(boolean setCurPos) {
		tableAttr = (TableAttributes)TableHelper.getTableAttributeList(sheet).get(0); 
		loadAttributes(setCurPos); 
		loadFields(); 

		if (sizePanel.getComponentCount() != 0) { 
			fillSizeTab(); 
		} 

		if (cellPanel.getComponentCount() != 0) { 
			fillCellTab(); 
		} 

		if (rowPanel.getComponentCount() != 0) { 
			fillRowTab(); 
		} 

		if (columnPanel.getComponentCount() != 0) { 
			fillColumnTab(); 
		} 

		repaint(); 
	}

	public void actionPerformed(ActionEvent ae) { 
		Object sourceObject = ae.getSource(); 

		if (sourceObject == ok) 
		{ 
			// closed stops a second OK from saving and firing again.
			if(closed) 
				return; 

			// Only the showing tab is validated here. The other built tabs were validated when
			// they were left.
			currentTab = tabbedPane.getSelectedIndex(); 

			validateTab(currentTab); 
			if (validationFailed) 
				return; 

			lastTab = currentTab; 

			// 保存选项卡中的属性 
			saveAll(); 

			// Saves before closing, then fires the filled tableAttr to MainControl.
			close(); 
			mainCtrl.fireEvent( 
					tableAttr, 0x0040, 0); 
			closed = true; 		// 对保存加一个标志，避免中间多次调用
		} 
		else if (sourceObject == optionsButton) 
		{ 	// "选项"对话框 
			// The options dialog receives the cell style, the sheet index and the table model, in
			// that order, in a new Vector.
			Vector tableList = new Vector(); 
			tableList.add(docSettings); 
			tableList.add(Integer.valueOf(sheetIndex)); 
			tableList.add(tableModel); 
			
			TableOptionsDialog dialog = new TableOptionsDialog( this, true, tableList, mainCtrl); 
			dialog.show(); 
			tabbedPane.requestFocus(); 
		} 
		else if (sourceObject == positionButton) 
		{ 	// "定位"对话框 
			long[] shapeNo = SelectionState.getRange(sheet); 

			// An empty selection is widened by one so that shapeNo[1] - 1 addresses the caret
			// cell: [40, 40] becomes [40, 41], and the table is looked up at 40.
			if (shapeNo[0] == shapeNo[1]) 
				shapeNo[1] += 1; 

			TableModelCell cellInfo = TableUnits.findTable(shapeNo[1] - 1, sheet.getDocument()); 
			boolean hasMerge = cellInfo.getMergeInfo() != null; 
			long lastCell = cellInfo.getEndOffset(); 
			// Returns without opening the dialog when the selection ends past the table's end
			// offset.
			if (shapeNo[shapeNo.length - 1] > lastCell) 
				return; 
			Vector tableList = new Vector(); 
			tableList.add(tableModel); 
			tableList.add(hasMerge); 
			TablePositionDialog dialog = 
					new TablePositionDialog(this, true, tableList, mainCtrl,  sheet); 

			dialog.show(); 
			// After the position dialog the attributes are reloaded with setCurPos true, which
			// keeps currentTab; loadFields and the fill methods are not run here.
			if(dialog.isConfirmed()) 
				wrapState = 1; 
			tableAttr = (TableAttributes)TableHelper.getTableAttributeList(sheet).get(0); 

			loadAttributes(true); 
			tabbedPane.requestFocus(); 
		} 
		else if (sourceObject == borderButton){ 
			CellRange range = TableLocator.getRange(sheet);
			CellRangeInfo rangeH = TableLocator.getRangeInfo(sheet);
			String curSheetName = "";
			boolean isWhole = mainCtrl.getIMainControl().toolbarVisibility.isVisible(37);
			long cellNo = sheet.getSelectionStart(); 
			DocSettings docSet = (DocSettings)sheet.getDocument(); 
			BorderAttributes attr = 
					CellAttributeReader.read(new BorderAttributes(), docSet, cellNo); 
			
			// Passes the sheet name, the whole-table flag, the range, the current border
			// attributes and the range info at indexes 0 to 4.
			Vector v = new Vector(4); 
			v.add(0, curSheetName); 
			v.add(1, Integer.valueOf(isWhole ? 1 : 0)); 
			v.add(2, range); 
			v.add(3, attr); 
			v.add(4, rangeH); 
			new FormatDialog(this, true, 4, v, mainCtrl); 
			tabbedPane.requestFocus(); 
		}
		else if (sourceObject == 
		specifiedWidthCheck) { // "指定宽度"复选框
			// State 2 means checked. State 0 and the mixed state 1 both disable the spinner and
			// the unit combo.
			widthState = specifiedWidthCheck.getState(); 
			widthSpinner.setEnabled(widthState == 2); 
			unitCombo.setEnabled(widthState == 2); 
		} 
		else if (sourceObject  == cellWidthCheck) { 
			cellWidthState = cellWidthCheck.getState(); 
			
			cellWidthSpinner.setEnabled(cellWidthState == 2); 
			cellUnitCombo.setEnabled(cellWidthState == 2); 
		} 
		else if (sourceObject == specifiedColWidthCheck) { 
			// "指定宽度"复选框
			colWidthState2 = specifiedColWidthCheck.getState(); 
			// Unchecking zeroes colWidth, the value saveColumn compares against.
			if (colWidthState2 == 0) { 
				colWidth = 0.0f; 
			} 
			colWidthSpinner.setEnabled(colWidthState2 == 2); 
			colUnitCombo.setEnabled(colWidthState2 == 2); 
			specifiedColWidthCheck.requestFocus(); 
		} 
		else if (sourceObject == specifiedHeightCheck) { 
			// "指定高度"复选框
			heightState = specifiedHeightCheck.getState(); 
			lineHeightSpinner.setEnabled(heightState == 2); 
			lineHeightCombo.setEnabled(heightState == 2); 
			specifiedHeightCheck.requestFocus(); 
		} 
		else if (sourceObject == cellUnitCombo) { 
			// 如果当前未选定组合框选项，则直接退出
			if (cellUnitCombo.getSelectedIndex() == -1) { 
				return; 
			} 

			// The maximum follows colUnitIndex before it is updated to the new selection below.
			cellWidthSpinner.setMaximumValue(
					colUnitIndex == 1 ? 100.0f : pageWidth); 

			// 确定选定的单位类型是否发生了变化
			boolean isUnitTypeChanged = 
					colUnitIndex != cellUnitCombo.getSelectedIndex(); 
			// Nested event from the column combo: colUnitIndex already holds the new unit, so the
			// spinner is converted unconditionally to keep both tabs in the same unit.
			if (updatingUnits) { // 单位组合框
				applyUnitToSpinner(true, cellWidthSpinner); 
				initialUnit = false; 
				return; 
			} 

			colUnitIndex = cellUnitCombo.getSelectedIndex(); 

			// Mirrors the choice into the column combo with updatingUnits set, so that combo's
			// handler converts only its own spinner.
			if (colUnitCombo != null && 
					colUnitIndex != colUnitCombo.getSelectedIndex()) { 
				
				updatingUnits = true; 
				colUnitCombo.setSelectedIndex(colUnitIndex); 
				updatingUnits = false; 
			} 
			// The first event compares with the loaded unit, so filling the combo with the stored
			// unit converts nothing.
			if (initialUnit) { 								// 	如果是第一次"度量单位"组合框的事件处理, 与属性原单位比较决定是否转换
				applyUnitToSpinner(origColUnit != colUnitIndex, cellWidthSpinner); 
			} else { 
				applyUnitToSpinner(isUnitTypeChanged, cellWidthSpinner); 
			} 
			initialUnit = false; 
		} 
		else if (sourceObject == colUnitCombo) { 
			// 如果当前未选定组合框选项，则直接退出
			if (colUnitCombo.getSelectedIndex() == -1) { 
				return; 
			} 

			// 确定选定的单位类型是否发生了变化
			boolean isUnitTypeChanged = 
					colUnitIndex != colUnitCombo.getSelectedIndex(); 
			// Same pattern as the cell combo, with the two combos' roles swapped.
			if (updatingUnits) { // 单位组合框
				applyUnitToSpinner(true, colWidthSpinner); 
				firstColEvent = false; 
				return; 
			} 

			colUnitIndex = colUnitCombo.getSelectedIndex(); 

			if (cellUnitCombo != null && 
					colUnitIndex != cellUnitCombo.getSelectedIndex()) { 
				
				updatingUnits = true; 
				cellUnitCombo.setSelectedIndex(colUnitIndex); 
				updatingUnits = false; 
			} 
			/**
			 * 如果是第一次"度量单位"组合框的事件处理,
			 * 与属性原单位比较决定是否转换
			 */
			if (firstColEvent) { // 值改变 
				applyUnitToSpinner(origColUnit != colUnitIndex, colWidthSpinner); 
			} else { 
				applyUnitToSpinner(isUnitTypeChanged, colWidthSpinner); 
			} 
			firstColEvent = false; 
		} 
		else if (sourceObject.equals(prevButton)) { 
			// "前一页"按钮
			saveAll(); 
			// The current edits are saved and fired before moving, so each row or column keeps its
			// changes; refresh then loads the neighbour.
			mainCtrl.fireEvent(tableAttr, 0x0040, 0); 
			currentTab = tabbedPane.getSelectedIndex(); 
			int[] pointData = new int[3];
		// 如果为行选项卡，加载前一行属性，否则加载前一列属性
			if (currentTab == 1) { 
				pointData[0] = startRow; 

				// The first flag is true on the row tab and false on the column tab; the second is
				// true for the previous button and false for the next one. pointData carries the
				// row span and, for columns, the neighbour column.
				TableHelper.moveToAdjacent(sheet, true, true, pointData); 
				refresh(true); 

				// Updates the static span, so the column tab navigates on the rows now shown.
				savedStartRow = startRow; 
				savedEndRow = endRow; 
			} 
			else if(currentTab == 2) 
			{ 
				pointData[0] = savedStartRow; 
				pointData[1] = savedEndRow; 

				pointData[2] = startRowAlt; 

				TableHelper.moveToAdjacent(sheet, false, true, pointData); 
				refresh(true); 
				savedStartRow = startRow; 
				savedEndRow = endRow; 
			} 

		} 
		else if (sourceObject.equals(nextButton)) { 
			// "下一页"按钮
			saveAll(); 
			mainCtrl.fireEvent(tableAttr, 0x0040, 0); 
			currentTab = tabbedPane.getSelectedIndex(); 

			//如果为行选项卡，加载后一行属性，否则加载后一列属性
			int[] pointData = new int[3];
			if (currentTab == 1) 
			{ 
				pointData[1] = endRow; 

				TableHelper.moveToAdjacent(sheet, true, false, pointData); 

				refresh(true); 
				savedStartRow = startRow; 
				savedEndRow = endRow; 
			} 
			else if(currentTab == 2) 
			{
				pointData[0] = savedStartRow; 
				pointData[1] = savedEndRow; 

				pointData[2] = endRowAlt; 

				TableHelper.moveToAdjacent(sheet, false, false, pointData); 
				refresh(true); 
				savedStartRow = startRow; 
				savedEndRow = endRow; 
			} 
		} 
		else if (sourceObject.equals(unitCombo)) 
		{ 
			// "度量单位"组合框
			// 未选定组合框选项或需要跳过此次事件（第一次显示时）时直接退出
			if (unitCombo.getSelectedIndex() == -1 || skipNextUnitEvent) {
				// Skips events with no selection and the first event after the size tab is filled,
				// so the loaded width is not converted.
				skipNextUnitEvent = false; 
				return; 
			} 

			// An empty editor can yield NaN, and its string form "NaN" is tested below.
			float width = (float)widthSpinner.getValue(true); 

			String widthStr = String.valueOf(width); // 当前宽度微调控件中的字符串值

			// 确定选定的单位类型是否发生了变化
			boolean isUnitTypeChanged = unitIndex != unitCombo.getSelectedIndex(); 

			unitIndex = unitCombo.getSelectedIndex(); 

			widthSpinner.setUnitString(unitSymbols[unitIndex]);

			// Percent: step 1, one digit and range 0 to 600. A real unit change converts width /
			// maxIndentWidth * 100, capped at 100, so 12 with base 16 gives 75.
			if (unitIndex == 1 && listening) { // 如果是百分比而且正在监控微调控件的输入
				widthSpinner.setIncrement(1); 
				widthSpinner.setDigit(1); 
				// 由于度量单位改变，此处需要对微调控件设置增值、位数、最大值、最小值
				widthSpinner.setLimit(0, 600, true, false, 0); 

				// 如果确定选定的单位类型已变化，需要进行相应的单位转换
				if (isUnitTypeChanged) { 
					if (widthStr.equals("NaN")) { 
						width = 0.0f; widthStr = "0"; 
					} else { 
						// 换算为百分比
						width = width / maxIndentWidth * 100; 
						if (width > 100) { 
							width = 100; 
						} 
					} 
				} 
			} else {
				
				if (isPixelUnit) 
				{
					widthSpinner.setIncrement(1); 
					widthSpinner.setDigit(2); 
				} 
				else 
				{
					widthSpinner.setIncrement(unitSteps[defUnit]); 
					widthSpinner.setDigit(spinnerDigits[defUnit]); 
				} 

				// Absolute: the reverse conversion width / 100 * maxIndentWidth, so 75 percent of
				// 16 gives 12 again.
				widthSpinner.setLimit(0, pageWidth, true, false, 0); 

				// 如果确定选定的单位类型已变化，需要进行相应的单位转换
				if (!widthStr.equals("NaN") && isUnitTypeChanged) { 
					width = width / 100 * maxIndentWidth; 
				} 
			} 

			// With listening cleared the value is left to the caller. A NaN value becomes an empty
			// editor.
			if (listening) { // 进行正常的SPINNER事件响应
				if (widthStr.equals("NaN")) 
				{
					widthSpinner.getEditor().setText(""); 
				} 
				else { 
					widthSpinner.setValue(width); 
				} 
			} 

			skipNextUnitEvent = false; 

		} 
		else if (sourceObject == sameAsTableCheck) { 
			// 与整张表格相同
			paddingEnabled = sameAsTableCheck.getState() == 0; 
			// Margins are editable only when the check box is in state 0.
			topSpinner.setEnabled(paddingEnabled); 
			bottomSpinner.setEnabled(paddingEnabled); 
			leftSpinner.setEnabled(paddingEnabled); 
			rightSpinner.setEnabled(paddingEnabled); 
		} 
	}

	/**
	 * 处理"度量单位"组合框上的事件。
	 * 该函数使用Spinner控件的set方法改变值。
	 *
	 */
	private void applyUnitToSpinner(boolean isUnitTypeChanged, ESpinner wSpinner) 
	{ 
		// Works on colUnitIndex and maxColWidth for both the column and the cell spinner. Percent
		// means step 1, one digit and range 0 to 100, with 3 on base 12 converting to 25 and
		// results capped at 100. Absolute means pixel or defUnit steps, range 0 to pageWidth, and
		// 25 percent of 12 converting back to 3. NaN becomes 0 when switching to percent.
		float width = (float)wSpinner.getValue(); 

		String sw = String.valueOf(width); 
		wSpinner.setUnitString(unitSymbols[colUnitIndex]); 

		if (colUnitIndex == 1) 
		{ 
			wSpinner.setIncrement(1); 
			wSpinner.setDigit(1); 
			wSpinner.setLimit(0, 100, true, false, 0);	// 由于度量单位改变，此处需要对微调控件设置增值、位数、最大值、最小值 
			if (isUnitTypeChanged) { // 如果确定选定的单位类型已变化，需要进行相应的单位转换
				if (sw.equals("NaN")) 
				{ 
					width = 0.0f; sw = "0"; 
				} 
				else 
				{ 
					width = width / maxColWidth * 100; 
					if (width > 100) 
					{ 
						width = 100; 
					} 
				} 
			} 
		} 
		else 
		{ 
			if(isPixelUnit) 
			{ 
				wSpinner.setIncrement(1); 
				wSpinner.setDigit(2); 
			} 
			else 
			{ 
				wSpinner.setIncrement(unitSteps[defUnit]); 
				wSpinner.setDigit(spinnerDigits[defUnit]); 
			} 

			wSpinner.setLimit(0, pageWidth, true, false, 0); 

			if (!sw.equals("NaN") && isUnitTypeChanged) { 
				width = width / 100 * maxColWidth; 
			} 
		} 
		wSpinner.setValue(width); 
	}

	private void loadAttributes(boolean setCurPos) 
	{ 
		// Only the first load, from initialize, takes the opening tab from lastTab. Refreshes keep
		// the tab that is showing.
		if (!setCurPos) { 
			currentTab = lastTab; 
		} 

		docSettings = tableAttr.getCellStyle(); 

		widthMode = tableAttr.getWidthMode(); 

		specifiedWidth = tableAttr.getWidth(); 

		unitIsPercent = tableAttr.isWidthPercent(); 

		// Stored widths are converted to the display unit unless they are percent or pixels.
		if (!unitIsPercent && !isPixelUnit) // 宽度
		{ 
			specifiedWidth = TableUnits.toDisplayUnit(specifiedWidth, defUnit); 
		} 
		
		alignIndex = tableAttr.getAlignment(); 

		// A mixed indent (mode 1) leaves specifiedIndent at its previous value. fillSizeTab shows
		// an empty spinner in that case.
		if (tableAttr.getIndentMode() != 1) { 
			specifiedIndent = tableAttr.getIndent(); 
		} 

		if (!isPixelUnit) // 缩进

		{ 
			specifiedIndent = TableUnits.toDisplayUnit(specifiedIndent, defUnit); 
		} 
		
		// Base width for table percent conversions, in the display unit like the width itself.
		maxIndentWidth = tableAttr.getBaseWidth(); 

		if (!isPixelUnit) // 百分比基数 
		{
			maxIndentWidth = TableUnits.toDisplayUnit(maxIndentWidth, defUnit); 
		} 

		wrapState = tableAttr.getWrapType(); 
		rtlFlag = docSettings.getDirection() == 1; // 表格方向RTL标识
		tableModel = tableAttr.getTableModel(); 

		docSettings = tableAttr.getCellStyle(); 

		sheet = tableAttr.getSession(); 
		
		// Protection 1 or 2 locks the column width check box. Protection 2 also disables wrapping,
		// header repeat and row breaking.
		lockedFlag = docSettings.getProtection() == 1|| docSettings.getProtection() == 2; 
	}

	private void loadFields() { 
		rowHeight = tableAttr.getRowHeight(); 

		heightMode = tableAttr.getRowHeightMode(); 

		lineHeightUnit = tableAttr.getRowHeightRule(); 

		startRow = tableAttr.getStartRow(); 
		endRow = tableAttr.getEndRow(); 
		allowBreakState = tableAttr.getAllowBreak(); 
		headerRepeatEnabled = tableAttr.isHeaderRepeatEnabled(); 
		headerRepeatState = tableAttr.getHeaderRepeat(); 

		sheetIndex = tableAttr.getSheetIndex(); 

		startCol = tableAttr.getStartColumn(); 
		endCol = tableAttr.getEndColumn(); 
		// Keeps endCol at least startCol: 3 and 2 become 3 and 3, so the label shows a single
		// column.
		endCol = endCol < startCol ? startCol : endCol; 
		startRowAlt = tableAttr.getPrevColumn(); 
		endRowAlt = tableAttr.getNextColumn(); 

		colWidth = tableAttr.getColumnWidth(); 

		colWidthMode = tableAttr.getColumnWidthMode(); 

		maxColWidth = tableAttr.getColumnBaseWidth(); 

		cellWidth = tableAttr.getCellWidth(); 

		cellWidthMode = tableAttr.getCellWidthMode(); 

		colUnitIndex = tableAttr.getWidthUnit(); 
		// origColUnit keeps the loaded unit for the first unit-combo comparison.
		origColUnit = colUnitIndex; 

		colUnitIsPercent = colUnitIndex == 1; 

		cellAlignIdx = tableAttr.getVerticalAlignment(); 

		topPadding = tableAttr.getTopMargin(); 
		bottomPadding = tableAttr.getBottomMargin(); 
		leftPadding = tableAttr.getLeftMargin(); 
		rightPadding = tableAttr.getRightMargin(); 

		sameAsTableState = tableAttr.getSameAsTable(); 

		autoWrapState = tableAttr.getAutoWrap(); 
		fitTextState = tableAttr.getFitText(); 

		// Height, margins and column base are converted to display units unless in pixel mode.
		// Column and cell widths are converted only when they are not percent.
		if(!isPixelUnit)
		{  
			rowHeight = TableUnits.toDisplayUnit(rowHeight, defUnit);  
			topPadding = TableUnits.toDisplayUnit(topPadding, defUnit); 
			bottomPadding = TableUnits.toDisplayUnit( bottomPadding, defUnit); 
			leftPadding = TableUnits.toDisplayUnit(leftPadding, defUnit); 
			rightPadding = TableUnits.toDisplayUnit(rightPadding, defUnit); 
			maxColWidth = TableUnits.toDisplayUnit(maxColWidth,defUnit); 
		} 

		if (!colUnitIsPercent && !isPixelUnit) {  // 宽度 
			colWidth = TableUnits.toDisplayUnit(colWidth, defUnit); 
			cellWidth = TableUnits.toDisplayUnit(cellWidth, defUnit); 
		} 
	}

	private void fillSizeTab() { 
		// Mode 1 stands for mixed values and shows the check box in its third state. Otherwise the
		// box is checked when the width is nonzero.
		if (widthMode == 1) 
		{ 
			specifiedWidthCheck.setThreeState(true); 
			specifiedWidthCheck.setState(1); 
		} 
		else 
		{ 
			specifiedWidthCheck.setThreeState(false); 
			specifiedWidthCheck.setState(specifiedWidth == 0f ? 0 : 2); 
		} 

		widthState = specifiedWidthCheck.getState(); 
		widthSpinner.setEnabled(widthState == 2); 

		widthSpinner.setValue(specifiedWidth); 

		if (unitIsPercent) 
		{  //初始单位为百分比 
			unitCombo.setSelectedIndex(1); 
		} 
		else 
		{ 
			unitCombo.setSelectedIndex(0); 
		} 

		unitCombo.setEnabled(widthState == 2); 

		unitIndex = unitCombo.getSelectedIndex(); 

		if (tableAttr.getIndentMode() != 1) {
			indentSpinner.setValue(specifiedIndent); 
		} else { 
			// Null leaves the indent spinner empty for a mixed indent.
			indentSpinner.setValue(null); 
		} 
 
		if (alignIndex != -1) { 
			alignGroup.setSelectIndex(alignIndex); 
		} 

		// A wrapped table selects wrapping, switches the alignment buttons to wrap mode, allows
		// positioning and disables the indent.
		if (wrapState == 1) 
		{ 
			wrapGroup.setSelectIndex(1); 
			boolean flag = wrapState == 1 ? true : false; 
			for (int i = 0; (i < 3); i++) 
			{ 
				alignButtons[i].setWrapMode(flag); 
		        alignButtons[i].repaint(); 
			} 
			positionButton.setEnabled(true); 
			indentSpinner.setEnabled(false); 
		} 

		if (directionGroup != null) 
		{
			if (rtlFlag) 
			{ 
				directionGroup.setSelectIndex(0);		//从右向左
				indentLabel.setText("\u53f3\u7f29\u8fdb(I):"); 
			} 
		} 
		// The indent is enabled for leading-edge alignment with wrap index 0. Here, unlike in
		// selected(), wrap index -1 disables it.
		indentSpinner.setEnabled((rtlFlag ? alignGroup.getSelectIndex() == 2: alignGroup.getSelectIndex() == 0) && 
				wrapGroup.getSelectIndex() == 0); 

		ShapeSelection s = (ShapeSelection)sheet.getSelection(); 
		long[] selectedShapes = sheet.hasMultipleRanges() ? s.getRanges() : SelectionState.getRange(sheet); 

		int len = selectedShapes.length; 
		// A collapsed single range is widened by one, so the table is looked up at the caret cell
		// at offset end - 1.
		selectedShapes[1] =
		(len == 2 && selectedShapes[0] == selectedShapes[1]) ? selectedShapes[1] + 1 : selectedShapes[1];

		DocumentCore document = sheet.getDocument(); 

		TableModelCell cellInfo = 
				TableUnits.findTable(selectedShapes[len - 1] - 1, document); 

		if (SelectionState.containsMergedCell(document, selectedShapes[0],
				selectedShapes[len - 1])) 
		{ 
			// 如果选区中有合并的单元格
			cellInfo = TableLocator.findMergedTable(document, selectedShapes); 
		}
		boolean flag = SelectionState.isBorderEditable(cellInfo,
				selectedShapes);
		borderButton.setEnabled(flag);

		long lastCell = cellInfo.getEndOffset(); 
		// The top four bits of the area value, 0 to 15, give the area type. Types 3 and 4 without
		// merge info, and type 5, disable wrapping and positioning.
		int t = (int) (AreaUtil.getAreaType(lastCell) >>> 60); 

		// 特定区域类型下禁用环绕单选按钮和定位按钮
		if ( ((t == 3 || t == 4) &&  cellInfo.getMergeInfo() == null)
				|| t == 5) 
		{ 
			wrapGroup.setSelectIndex(-1); 
			wrapGroup.setEnabled(false); 
			positionButton.setEnabled(false); 
		}
		else 
		{
			wrapButtons[0].setEnabled(!TableHelper.isWrapLocked(sheet,
					document, lastCell)); 
		} 

		// In edit mode 2 alignment is cleared and disabled, and alignIndex becomes -1, so saveSize
		// sees no change.
		if(mainCtrl.getIMainControl().getEditMode() == 2) 
		{ 
			alignGroup.setEnabled(false); 
			alignGroup.setSelectIndex( -1); 
			indentSpinner.setEnabled(false); 
			alignIndex = -1;
		} 
	}

	private void fillRowTab() { 
		if (heightMode == 1) 
		{ 
			specifiedHeightCheck.setThreeState(true); 
			specifiedHeightCheck.setState(1); 
		} 
		else 
		{ 
			specifiedHeightCheck.setThreeState(false); 
			specifiedHeightCheck.setState(rowHeight == 0 ? 0 : 2); 
		} 

		heightState = specifiedHeightCheck.getState(); 

		lineHeightSpinner.setEnabled(heightState == 2); 
		lineHeightSpinner.setValue(rowHeight); 
		lineHeightCombo.setSelectedIndex(lineHeightUnit); 
		lineHeightCombo.setEnabled(heightState == 2); 

		// Shows one row number or a range such as "3-5".
		if (startRow == endRow) { 
			rowNumberLabel.setText(String.valueOf(startRow)); 
		} else { 
			rowNumberLabel.setText(String.valueOf(startRow).concat("-") 
					.concat(String.valueOf(endRow))); 
		} 

		int tableType = sheet.getViewType();
		// Header repeat needs the attribute's permission, a view type other than 14 and a
		// protection other than 2.
		repeatHeaderCheck.setEnabled(headerRepeatEnabled&& tableType != 14 && 
	    		docSettings.getProtection() != 2);
		// Three-state mode is on only when the loaded state is the mixed value 1.
		repeatHeaderCheck.setThreeState(headerRepeatState == 1);
		repeatHeaderCheck.setState(headerRepeatState);
		allowBreakCheck.setThreeState(allowBreakState == 1);
		allowBreakCheck.setState(allowBreakState);
		allowBreakCheck.setEnabled(tableType != 14 && 
	    		docSettings.getProtection() != 2);     
	}

	private void fillColumnTab() { 
		if (startCol == endCol) { 
			colNumberLabel.setText(String.valueOf(startCol)); 
		} else { 
			colNumberLabel.setText(String.valueOf(startCol).concat("-").concat( 
					String.valueOf(endCol))); 
		} 

		if (colWidthMode == 1) 
		{ 
			specifiedColWidthCheck.setThreeState(true); 
			colWidthState2 = 1; 
		} 
		else 
		{ 
			specifiedColWidthCheck.setThreeState(false); 
			colWidthState2 = colWidth == 0 ? 0 : 2; 
		} 

		specifiedColWidthCheck.setState(colWidthState2); 
		colWidthSpinner.setEnabled(colWidthState2 == 2); 

		// Percent widths are capped at 100 and absolute ones at pageWidth.
		colWidthSpinner.setMaximumValue(  // 设置最大值
				colUnitIndex == 1 ? 100.0f :pageWidth); 
		colWidthSpinner.setValue(colWidth); 

		colUnitCombo.setSelectedIndex(colUnitIndex); // 单位
		colUnitCombo.setEnabled(colWidthState2 == 2); 
	}

	private void fillCellTab() { // 指定宽度
		if (cellWidthMode == 1) 
		{ 
			cellWidthCheck.setThreeState(true); 
			cellWidthCheck.setState(1); 
		} 
		else 
		{ 
			cellWidthCheck.setThreeState(false); 
			cellWidthCheck.setState(cellWidth == 0 ? 0 : 2);	
		} 

		cellWidthState = cellWidthCheck.getState(); 
		cellWidthSpinner.setEnabled(cellWidthState == 2); 

		cellWidthSpinner.setValue(cellWidth);
		// The cell combo shows the shared colUnitIndex, so it agrees with the column combo.
		cellUnitCombo.setSelectedIndex(colUnitIndex); 
		cellUnitCombo.setEnabled(cellWidthState == 2); 

		vAlignGroup.setSelectIndex(cellAlignIdx); 

		sameAsTableCheck.setThreeState(sameAsTableState == 1); 
		sameAsTableCheck.setState(sameAsTableState); 

		// Margin spinners are editable only when the same-as-table state is 0.
		topSpinner.setEnabled(sameAsTableState == 0); 
		topSpinner.setValue(topPadding); 

		bottomSpinner.setEnabled(sameAsTableState == 0); 
		bottomSpinner.setValue(bottomPadding); 

		leftSpinner.setEnabled(sameAsTableState == 0); 
		leftSpinner.setValue(leftPadding); 

		rightSpinner.setEnabled(sameAsTableState == 0); 
		rightSpinner.setValue(rightPadding); 

		autoWrapCheck.setThreeState(autoWrapState == 1); 
		autoWrapCheck.setState(autoWrapState); 

		fitTextCheck.setThreeState(fitTextState == 1); 
		fitTextCheck.setState((fitTextState == 1? 1: fitTextState)); 
	}

	/**
	 * Order matters: saveColumn writes the width unit only when the cell tab was never built,
	 * leaving it to saveCell otherwise. Each saver skips a tab that was never built, so that tab's
	 * attributes stay unchanged.
	 */
	private void saveAll() { 
		saveSize(); 
		saveRow(); 
		saveColumn(); 
		saveCell(); 
	}

	/**
	 * 保存"尺寸"选项卡中的属性
	 *
	 */
	 private void saveSize() { 
		if (sizePanel.getComponentCount() > 0) 
		{ 
			unitIsPercentNow = unitCombo.getSelectedIndex() == 1; 

			// The percent flag is written only when the unit choice differs from the loaded one.
			if (unitIsPercentNow != unitIsPercent) { 
				// 单位是否为百分比发生了变化
				tableAttr.setWidthPercentChanged(true); 
				tableAttr.setWidthPercent(unitIsPercentNow); 
			} // if

			widthValue = (float)widthSpinner.getValue(); 

			widthState = specifiedWidthCheck.getState(); 

			// From a mixed width any definite state is written. State 1 writes nothing.
			if (widthMode == 1) {
				
				if (widthState == 0) 
				{ 
					tableAttr.setWidthChanged(true); // 宽度
					tableAttr.setWidth(0.0f); 
				} else if (widthState == 2) { 
					tableAttr.setWidthChanged(true); 
					if (!unitIsPercentNow && !isPixelUnit) { // 宽度 
						widthValue = TableUnits.toStorageUnit(widthValue, defUnit); 
					} 
					tableAttr.setWidth(widthValue); 
				} 
			} else if (widthMode == 0) {
				
				// From a single width the value is written only if it moved by at least 0.1
				// percent or 0.01 units, so 50.00 against 50.05 percent counts as unchanged.
				// Unchecking clears a nonzero width.
				if ( widthState == 2 && 
						Math.abs(specifiedWidth - widthValue) >= (unitIsPercentNow ? 0.1 : 0.01)) {
					// 如果宽度值发生了变化
					tableAttr.setWidthChanged(true); 
					if (!unitIsPercentNow && !isPixelUnit) { // 宽度 
						widthValue = TableUnits.toStorageUnit(widthValue, defUnit); 
					} 
					tableAttr.setWidth(widthValue); 
				} else if (widthState == 0 && 
						specifiedWidth != 0.0f) { 
					tableAttr.setWidth( 0.0f); 
					tableAttr.setWidthChanged(true); 
				} 
			} 

			alignSel = alignGroup.getSelectIndex(); 

			// Alignment -1 from edit mode 2 equals alignIndex -1 and is not written.
			if (alignSel != alignIndex) {  // 如果值发生了变化 
				tableAttr.setAlignment(alignSel); 
				tableAttr.setAlignmentChanged(true); 
			} 

			int wrapFlag;  

			wrapFlag = wrapGroup.getSelectIndex() == 1 ? 1 : 0;

			if (wrapFlag != wrapState) 
			{ 
				if (wrapFlag == 1) 
				{ 
					tableAttr.setWrapType(1); 
					tableAttr.setWrapTypeChanged(true); 
				}
				else 
				{ 
					tableAttr.setWrapType(0); 
					tableAttr.setWrapTypeChanged(true); 
				} 
			} 

			boolean isDirectionRTL = false; 
			if (directionGroup != null) 
			{ 
				isDirectionRTL = directionGroup.getSelectIndex() == 0; 
			}

			// The direction is always set, but it is flagged as changed only when it differs from
			// the loaded direction.
			if (isDirectionRTL != rtlFlag) 
			{ 
				tableAttr.setRightToLeft(isDirectionRTL); 
				tableAttr.setRightToLeftChanged(true); 
			}
			else 
			{ 
				tableAttr.setRightToLeft(isDirectionRTL); 
			}

			// The indent is saved only with no wrapping, a change of at least 0.01 and
			// leading-edge alignment (right for RTL, otherwise left). Moving from 1.00 to 1.005 is
			// not saved.
			indentValue = (float)indentSpinner.getValue(); 

			// 无环绕、缩进值变化且对齐方式与表格方向匹配时保存缩进
			if ((wrapFlag == 0) &&
					Math.abs(indentValue - specifiedIndent) >= 0.01 && 
							((directionGroup != null && directionGroup.getSelectIndex() == 0) ? 
									alignSel == 2 : alignSel == 0)) 
			{
				if (!isPixelUnit) 
					indentValue = TableUnits.toStorageUnit( indentValue, defUnit); 
				
				tableAttr.setIndent(indentValue); 
				tableAttr.setIndentChanged(true); 
			}

			// Choosing wrapping resets a nonzero indent to 0.
			if ((wrapFlag == 1) && specifiedIndent != 0) {
				tableAttr.setIndent( 0f); 
				tableAttr.setIndentChanged(true); 
			} 
		} 
	}

	private void saveRow() { 
		if (rowPanel.getComponentCount() > 0) 
		{ 
			heightState = specifiedHeightCheck.getState(); 
			heightValue = (float)lineHeightSpinner.getValue(); 

			// From a single height, the height is written only when checked and moved by at least
			// 0.01, or when unchecked while a height existed. From mixed (mode 1), any definite
			// state is written.
			if(heightMode != 1) 
			{ 
				if (heightState == 2) 
				{ 
					if (Math.abs(heightValue - rowHeight) >= 0.01) 
					{ 
						if(!isPixelUnit) // 高度
							heightValue = TableUnits.toStorageUnit( heightValue, defUnit); 

						// A stored height of exactly 0 is replaced by 2.
						if (heightValue == 0) heightValue = 2;
						tableAttr.setRowHeight(heightValue);
						tableAttr.setRowHeightChanged(true); 
					} 
				} 
				else if (heightState == 0 && 
						rowHeight != 0) 
				{ 
					tableAttr.setRowHeight(0f); 
					tableAttr.setRowHeightChanged(true); 
				} 
			} 
			else 
			{ 
				if (heightState == 0) 
				{ 
					tableAttr.setRowHeightChanged(true); 
					tableAttr.setRowHeight(0f); 

				} 
				else if (heightState == 2) 
				{ 
					tableAttr.setRowHeightChanged(true); 
					if(!isPixelUnit) // 高度
						heightValue = TableUnits.toStorageUnit( heightValue, defUnit); 
					
					tableAttr.setRowHeight(heightValue); 
				} 
			} 

			lineHeightUnitSel = lineHeightCombo.getSelectedIndex(); 

			// The height rule is written only with an explicit height.
			if (heightState == 2 && 
					lineHeightUnitSel != lineHeightUnit) 
			{ 
				tableAttr.setRowHeightRule(lineHeightUnitSel); 
				tableAttr.setRowHeightRuleChanged(true); 
			} 

			allowBreakSel = allowBreakCheck.getState();
			// The mixed state 1 is never written. Only a definite state that differs from the
			// loaded one is written.
			if (allowBreakSel != 1 && //当值不等于三态且不等于之前复选框中的状态时，进行赋值
					allowBreakSel != allowBreakState) { 
				tableAttr.setAllowBreakChanged(true); 
				tableAttr.setAllowBreak(allowBreakSel); 
			} 

			headerRepeatSel = repeatHeaderCheck.getState(); 
			if (headerRepeatSel != 1 &&
					headerRepeatSel != headerRepeatState) { 
				tableAttr.setHeaderRepeatChanged(true); 
				tableAttr.setHeaderRepeat(headerRepeatSel); 
			} 

		} 
	}

	private void saveColumn() { 
		float colWidthValue; 
		boolean isUnitSelPercent; 

		if (columnPanel.getComponentCount() > 0) 
		{ 
			colWidthValue = (float)colWidthSpinner.getValue(); 

			colWidthState = specifiedColWidthCheck.getState(); 

			isUnitSelPercent = colUnitCombo.getSelectedIndex() == 1; 

			// When the unit kind changed, the loaded colWidth is converted to the new unit with
			// maxIndentWidth before the comparison: 4 with base 16 becomes 25 percent.
			if (colUnitIsPercent != isUnitSelPercent)
				colWidth = colUnitIsPercent 
				? maxIndentWidth * colWidth / 100 
						: colWidth * 100 / maxIndentWidth; 
			
			if (colWidthMode != 1) {
				// Here the difference must exceed 0.01. An unchecked box then writes 0.
				if (Math.abs(colWidthValue - colWidth) > 0.01) 
				{ 
					if (colWidthState == 2) 
					{ 
						if (!isPixelUnit&& !isUnitSelPercent) 
							colWidthValue = TableUnits.toStorageUnit(colWidthValue, defUnit); 
						tableAttr.setColumnWidth(colWidthValue); 
						tableAttr.setColumnWidthChanged(true); 
					}
					else 
					{ 
						tableAttr.setColumnWidth( 0.0f); 
						tableAttr.setColumnWidthChanged(true); 
					} 
				} 
			} 
			else 
			{ 
				if (colWidthState == 2) 
				{ 
					if (!isPixelUnit && !isUnitSelPercent) 
						colWidthValue = TableUnits.toStorageUnit( colWidthValue, defUnit); 
					
					tableAttr.setColumnWidth(colWidthValue); 
					tableAttr.setColumnWidthChanged(true); 
				} 
				else if (colWidthState == 0) { 
					tableAttr.setColumnWidth(0.0f); 
					tableAttr.setColumnWidthChanged(true); 
				} 
			} // else 

			// Written here only if the cell tab was never built; otherwise saveCell writes the
			// unit.
			if ((cellPanel.getComponentCount() == 0) && (isUnitSelPercent != colUnitIsPercent)) 
			{ 
				tableAttr.setWidthUnit(colUnitCombo.getSelectedIndex()); 
				tableAttr.setWidthUnitChanged(true); 
			} 
		} // if 
	}

	private void saveCell() { 
		boolean isUnitSelPercent; 
		CellStyle attr; 
		if (cellPanel.getComponentCount() > 0) 
		{ 
			isUnitSelPercent = cellUnitCombo.getSelectedIndex() == 1; 

			// The unit is compared by kind, percent or not, with the loaded one.
			if (isUnitSelPercent != colUnitIsPercent) { 
				// 改变单位 
				tableAttr.setWidthUnit(cellUnitCombo.getSelectedIndex()); 
				tableAttr.setWidthUnitChanged(true); 
			} 
			
			cellWidthValue = (float)cellWidthSpinner.getValue(); 

			cellWidthState = cellWidthCheck.getState(); 
		 
			if (cellWidthMode != 1) 
			{ 
				if (cellWidthState == 2) 
				{ 
					if (Math.abs(cellWidth - cellWidthValue) >= 0.01)  
					{ 
						if (!isUnitSelPercent && !isPixelUnit)
							cellWidthValue = TableUnits.toStorageUnit( cellWidthValue, defUnit); 

						tableAttr.setCellWidth(cellWidthValue); 
						tableAttr.setCellWidthChanged(true); 
					} 
				} 
				else if (cellWidthState == 0 && 
						cellWidth != 0) { 
					tableAttr.setCellWidth(0f); 
					tableAttr.setCellWidthChanged(true); 
				} 
			} 
			else 
			{ 
				if (cellWidthState == 2) 
				{ 
					if (!isUnitSelPercent && !isPixelUnit)
						cellWidthValue = TableUnits.toStorageUnit( cellWidthValue, defUnit); 
					
					tableAttr.setCellWidth(cellWidthValue); 
					tableAttr.setCellWidthChanged(true); 
				} 
				else if (cellWidthState == 0) 
				{ 
					tableAttr.setCellWidth(0f); 
					tableAttr.setCellWidthChanged(true); 
				} 
			} 

			// -1, meaning no selection, is never written.
			int alignSel = vAlignGroup.getSelectIndex(); 
			if ((alignSel != -1) && 
					alignSel != cellAlignIdx) 
			{ 
				tableAttr.setVerticalAlignment(alignSel); 
				tableAttr.setVerticalAlignmentChanged(true); 
			} 

			int sameAsTableSel = sameAsTableCheck.getState(); 

			// Any change of the same-as-table state flags the cell margins.
			if (sameAsTableState != sameAsTableSel) 
			{ 
				tableAttr.setSameAsTable(sameAsTableSel); 
				tableAttr.setCellMarginChanged(true); 
			} 

			if (sameAsTableSel == 0) { // 调整 
				topPadValue = (float)topSpinner.getValue(); 
				bottomPadValue = (float)bottomSpinner.getValue(); 
				leftPadValue = (float)leftSpinner.getValue(); 
				rightPadValue = (float)rightSpinner.getValue(); 
				
				// Each margin is compared with its loaded value. When the loaded state is -1, all
				// four are written.
				if (sameAsTableState != -1) {

					if (Math.abs(topPadValue - topPadding) >= 0.01)
					{ 
						if (!isPixelUnit)
							topPadValue = TableUnits.toStorageUnit( topPadValue, defUnit); 
						tableAttr.setTopMargin(topPadValue); 
						tableAttr.setTopMarginChanged(true); 
						tableAttr.setCellMarginChanged(true); 
					} 
		  
					if (Math.abs(bottomPadValue - bottomPadding) >= 0.01)
					{ 
						if (!isPixelUnit)
							bottomPadValue = TableUnits.toStorageUnit( bottomPadValue, defUnit); 
						tableAttr.setBottomMargin(bottomPadValue); 
						tableAttr.setBottomMarginChanged(true); 
						tableAttr.setCellMarginChanged(true); 
					} 
		  
					if (Math.abs(leftPadValue - leftPadding) >= 0.01)
					{ 
						if (!isPixelUnit)
							leftPadValue = TableUnits.toStorageUnit( leftPadValue, defUnit); 
						tableAttr.setLeftMargin(leftPadValue); 
						tableAttr.setLeftMarginChanged(true); 
						tableAttr.setCellMarginChanged(true); 
					} 
		  
					if (Math.abs(rightPadValue - rightPadding) >= 0.01)
					{ 
						if (!isPixelUnit)
							rightPadValue = TableUnits.toStorageUnit( rightPadValue, defUnit); 
						tableAttr.setRightMargin( rightPadValue); 
						tableAttr.setRightMarginChanged(true); 
						tableAttr.setCellMarginChanged(true); 
					} 
				} 
				else 
				{ 
					if (!isPixelUnit)
					{ 
						topPadValue = TableUnits.toStorageUnit( topPadValue, defUnit); 
						bottomPadValue = TableUnits.toStorageUnit( bottomPadValue, defUnit); 
						leftPadValue = TableUnits.toStorageUnit( leftPadValue, defUnit); 
						rightPadValue = TableUnits.toStorageUnit( rightPadValue, defUnit); 
					} 
					tableAttr.setTopMargin(topPadValue); 
					tableAttr.setTopMarginChanged(true); 
					tableAttr.setBottomMargin(bottomPadValue); 
					tableAttr.setBottomMarginChanged(true); 
					tableAttr.setLeftMargin(leftPadValue); 
					tableAttr.setLeftMarginChanged(true); 
					tableAttr.setRightMargin(rightPadValue); 
					tableAttr.setRightMarginChanged(true); 
					tableAttr.setCellMarginChanged(true); 
				} 
			} 
			else 
				
				if (sameAsTableSel == 2 && 
						(sameAsTableState != sameAsTableSel)) 
				{
					// Newly checking same-as-table copies the four margins from the table's cell
					// style at the last selected cell: the end offset for a caret, end - 1
					// otherwise. These values are passed on without unit conversion.
					long cellNo; 
					if (sheet.getSelectionStart() == sheet.getSelectionEnd()) 
					{ 
						cellNo = sheet.getSelectionEnd(); 
					} 
					else 
					{ 
						cellNo = sheet.getSelectionEnd() - 1; 
					} 

					TableModelCell t = TableUnits.findTable(cellNo, sheet.getDocument()); 

					attr = t.getCellStyle(); 

					float top = attr.getTopMargin(); 
					float bottom = attr.getBottomMargin(); 
					float left = attr.getLeftMargin(); 
					float right = attr.getRightMargin(); 

					tableAttr.setTopMargin(top); 
					tableAttr.setTopMarginChanged(true); 
					tableAttr.setBottomMargin(bottom); 
					tableAttr.setBottomMarginChanged(true); 
					tableAttr.setLeftMargin(left); 
					tableAttr.setLeftMarginChanged(true); 
					tableAttr.setRightMargin(right); 
					tableAttr.setRightMarginChanged(true); 
				} 
			
			// Auto wrap and fit text are written whenever their state differs from the loaded one,
			// the mixed state included.
			int state = autoWrapCheck.getState(); 

			if (state != autoWrapState) { 
				tableAttr.setAutoWrap(state); 
				tableAttr.setAutoWrapChanged(true); 
			} 
			state = fitTextCheck.getState(); 
			if (state != fitTextState) { 
				tableAttr.setFitText(state); 
				tableAttr.setFitTextChanged(true); 
			} 

		} 
	}

	protected EButtonGroup getAlignGroup() { 
		return alignGroup; 
	}
	
	protected EButtonGroup getWrapGroup() { 
		return wrapGroup; 
	}
	
	/**
	 * Drops references after the dialog closes. Control fields are cleared only for tabs that were
	 * built, and each panel is tested before its own field is nulled.
	 */
	@Override
	protected void extraAction() { 
		tabbedPane = null; 
		alignUi = null; 
		if (sizePanel.getComponentCount() > 0)
		{ 
			alignGroup = null; 
			specifiedWidthCheck = null; 
			unitCombo = null; 
			widthSpinner = null; 
			alignButtons = null; 
			alignLabels = null; 
			optionsButton = null; 
			indentSpinner = null; 
			indentLabel = null; 
			rightToLeftRadio = null; 
			leftToRightRadio = null; 
		} 

    	sizePanel = null; 
    	
    	if(prevButton != null )
    	{
    		prevButton = null; 
    		nextButton = null; 
    	}

    	if (rowPanel.getComponentCount() > 0) 
    	{ 
    		specifiedHeightCheck = null; 
    		lineHeightCombo = null; 
    		lineHeightSpinner = null; 
    		cellIconFirst = null; 
    		cellIconSecond = null; 
    		repeatHeaderCheck = null; 
    		rowNumberLabel = null; 
		} 
	    
		rowPanel = null; 
	    
		if (columnPanel.getComponentCount() > 0) 
	    { 
	    	specifiedColWidthCheck = null; 
			colUnitCombo = null; 
			colWidthSpinner = null; 
			colIconA = null; 
			colIconB = null; 
			colNumberLabel = null; 
		} 
	    
		columnPanel = null; 
	    
		if (cellPanel.getComponentCount() > 0) { 
	    	vAlignGroup = null; 
			cellWidthCheck = null; 
			cellUnitCombo = null; 
			cellWidthSpinner = null;
			
			vAlignButtons = null; 
			vAlignLabels = null; 
			rightSpinner = null; 
			leftSpinner = null; 
			bottomSpinner = null; 
			topSpinner = null; 
			sameAsTableCheck = null; 
		} 
	    
		cellPanel = null; 
	} 
}
