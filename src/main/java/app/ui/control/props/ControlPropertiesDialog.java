/*
 * Shows and edits the properties of one content control. The constructor copies the control's
 * current values into the original* fields, then builds a panel whose groups depend on the type of
 * the first sub-control, then shows the dialog. Later handlers keep the widgets consistent with
 * each other, and they edit the drop-down options in the tableData array. On OK, each widget is
 * compared with its saved original. Changed values, plus a few written unconditionally, are set on
 * the ControlModel with their matching *Changed flags. The model is then passed to mainControl as
 * action 131.
 */
package app.ui.control.props;

import emo.commonkit.DlgUtility;
import emo.commonkit.ValueConverter;
import emo.commonkit.font.EFontMetrics;
import emo.commonkit.font.FontUtility;
import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.ECheckBox;
import emo.ebeans.EComboBox;
import emo.ebeans.EDialog;
import emo.ebeans.ELabel;
import emo.ebeans.EList;
import emo.ebeans.ETextField;
import emo.ebeans.ETitle;
import emo.ebeans.UIConstants;
import emo.system.AppContext2;
import emo.system.IconLoader;

import app.barcode.dialog.ColorButton;
import app.slide.model.DateFormats;
import app.symbol.SymbolDialog;
import app.core.model.control.Configurable;
import app.core.main.control.MainControl;
import app.editor.format.InsertValidator;
import app.editor.toolbar.DocSession;
import app.editor.toolbar.DocumentAccess;
import app.editor.toolbar.ValidationEvent;
import app.engine.style.DocumentSettings;
import app.labels.Resources;
import app.common.dialog.ColumnHeaderRenderer;
import app.fields.dialog.FieldData;
import app.ui.control.style.DocumentModel;
import app.ui.control.style.PreviewControl;
import app.ui.editor.model.EditorModel;
import app.ui.text.styles.StyleUtil;
import app.ribbon.pane.TocTaskPane;
import app.ui.CommonMetrics;
import layout.ControlLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * 内容控件属性对话框。根据控件类型展示常规与扩展属性（标题、标记、锁定、下拉选项、日期格式等）。
 * 控件类型：2 纯文本，4 文档构建基块，5 复选框，6/7 下拉列表，8 日期选取器，9/10 重复节。
 */
public class ControlPropertiesDialog extends EDialog implements ActionListener , Configurable , FocusListener, ListSelectionListener
{
	private static final long serialVersionUID = 1L;
	/**
	 * Row recorded after add, modify and move. focusGained re-applies the selection highlight only
	 * when the current row differs from this or ignoreSelection is set.
	 */
	private int lastSelectedRow;
	/**
	 * 删除后需重新设置选中行
	 */
	private boolean ignoreSelection = false;

	/**
	 * Static, so the id returned by init in one dialog is the id passed to init by the next
	 * instance.
	 */
	private static int windowId;

	// ===== 宿主 =====
	/**
	 * 文档
	 */
	private AppContext2 document;
	/**
	 * 应用程序控制操作
	 */
	private MainControl mainControl;

	/**
	 * 控件
	 */
	private ControlModel control;
	/**
	 * 控件类型
	 */
	private int controlType;

	// ===== 常规组 =====
	/**
	 * 标题
	 */
	private ETextField titleField;
	/**
	 * 标记
	 */
	private ETextField tagField;
	/**
	 * 显示为
	 */
	private ELabel displayLabel;
	/**
	 * 显示为
	 */
	private EComboBox displayCombo;
	/**
	 * 颜色
	 */
	private ColorButton colorButton;

	/**
	 * 删除复选
	 */
	private ECheckBox deleteAfterEditCheck;

	// ===== 锁定组 =====
	/**
	 * 无法删除
	 */
	private ECheckBox lockDeleteCheck;
	/**
	 * 无法编辑
	 */
	private ECheckBox lockEditCheck;

	// ===== 样式组 =====
	/**
	 * 样式复选
	 */
	private ECheckBox styleCheck;
	/**
	 * 样式
	 */
	private ELabel styleLabel;
	/**
	 * 样式
	 */
	private EComboBox styleCombo;
	/**
	 * 新建样式
	 */
	private EButton newStyleButton;
	/**
	 * 多行结构
	 */
	private ECheckBox multilineCheck;

	// ===== 文档组件组 =====
	/**
	 * 库
	 */
	private ELabel libraryLabel;
	/**
	 * 库
	 */
	private EComboBox libraryCombo;
	/**
	 * 类别
	 */
	private ELabel categoryLabel;
	/**
	 * 类别
	 */
	private EComboBox categoryCombo;

	// ===== 复选框组 =====
	/**
	 * 已检查标签
	 */
	private ELabel checkedLabel;
	/**
	 * 已检查预览
	 */
	private ELabel checkedPreview;
	/**
	 * 更改已检查按钮
	 */
	private EButton changeCheckedButton;
	/**
	 * 未检查标签
	 */
	private ELabel uncheckedLabel;
	/**
	 * 未检查预览
	 */
	private ELabel uncheckedPreview;
	/**
	 * 更改未检查按钮
	 */
	private EButton changeUncheckedButton;

	// ===== 下拉列表组 =====
	/**
	 * 占位符标签
	 */
	private ELabel placeholderLabel;
	/**
	 * 日期列表模型
	 */
	private DefaultListModel dateListModel;
	/**
	 * 添加按钮
	 */
	private EButton addButton;
	/**
	 * 更改按钮
	 */
	private EButton modifyButton;
	/**
	 * 删除按钮
	 */
	private EButton deleteButton;
	/**
	 * 上移按钮
	 */
	private EButton moveUpButton;
	/**
	 * 下移按钮
	 */
	private EButton moveDownButton;

	// ===== 日期组 =====
	/**
	 * 日期格式域
	 */
	private ETextField dateFormatField;
	/**
	 * dateList
	 */
	private EList dateList;
	/**
	 * 地区标签
	 */
	private ELabel regionLabel;
	/**
	 * 地区组合
	 */
	private EComboBox regionCombo;
	/**
	 * 日历标签
	 */
	private ELabel calendarLabel;
	/**
	 * 日历组合
	 */
	private EComboBox calendarCombo;
	/**
	 * xml标签
	 */
	private ELabel xmlLabel;
	/**
	 * xml组合
	 */
	private EComboBox xmlCombo;

	// ===== 重复节组 =====
	/**
	 * allowUser检查
	 */
	private ECheckBox allowUserCheck;
	/**
	 * 节标题域
	 */
	private ETextField sectionTitleField;

	// ===== 选项表 =====
	/**
	 * 选项表
	 */
	private JTable table;

	// ===== 原始值（打开对话框时保存）=====
	/**
	 * 原来的标题
	 */
	private String originalTitle;
	/**
	 * 原版标记
	 */
	private String originalTag;
	/**
	 * 原始显示指数
	 */
	private int originalDisplayIndex;
	/**
	 * 原始颜色
	 */
	private Color originalColor;
	/**
	 * 原文删除
	 */
	private boolean originalDeletable;
	/**
	 * 原文锁删除
	 */
	private boolean originalLockDelete;
	/**
	 * 原文锁编辑
	 */
	private boolean originalLockEdit;
	/**
	 * 原文样式启用
	 */
	private boolean originalStyleEnabled;
	/**
	 * 原文样式
	 */
	private String originalStyle;
	/**
	 * 原始多行
	 */
	private boolean originalMultiline;
	/**
	 * 样式模型
	 */
	private DefaultComboBoxModel styleModel;
	/**
	 * 原始库
	 */
	private String originalLibrary;
	/**
	 * 原始类别
	 */
	private String originalCategory;
	/**
	 * 原日期格式
	 */
	private String originalDateFormat;
	/**
	 * 原始区域
	 */
	private String originalRegion;
	/**
	 * 原始日历
	 */
	private String originalCalendar;
	/**
	 * 原始xml
	 */
	private String originalXml;
	/**
	 * 原文allowUser
	 */
	private boolean originalAllowUser;
	/**
	 * 原始部分标题
	 */
	private String originalSectionTitle;
	/**
	 * 原始检查字符
	 */
	private char originalCheckedChar;
	/**
	 * 原始取消标记字符
	 */
	private char originalUncheckedChar;
	/**
	 * 原检验字体
	 */
	private String checkedFont;
	/**
	 * 原未检查的字体
	 */
	private String uncheckedFont;

	/**
	 * 列名
	 */
	String[] columnNames = {"显示名称", "值"};
	/**
	 * 表格数据
	 */
	private String[][] tableData;
	/**
	 * 区域数据
	 */
	private String[][] regionData;
	/**
	 * 默认索引
	 */
	private int[] defaultIndices;
	/**
	 * 区域索引
	 */
	private int regionIndex;
	/**
	 * 旗帜
	 */
	private int[] flags;

	/**
	 * 修改键
	 */
	private long keyState;
	/**
	 * 对话框宽度
	 */
	private int dialogWidth;
	/**
	 * 空行添加
	 */
	private boolean emptyRowAdded; //在选项表中添加新行

	/**
	 * 构造对话框。
	 */
	public ControlPropertiesDialog(AppContext2 doc,
													 Frame parent,
													 boolean modal,
													 MainControl mc,
													 ControlModel ctl) {
		super(parent, modal);
		this.document    = doc;
		this.mainControl = mc;
		this.control     = ctl;
		setTitle("内容控件属性");
		// loadValues must run before buildControls, because controlType and every original* field
		// decide which groups are built and what they first show.
		loadValues();
		buildControls();
		show();
	}

	// ============================================================
	// 加载控件原始值到字段
	// ============================================================
	/**
	 * 加载值。
	 */
	private void loadValues() {
		// The type comes from the first entry of getControls(), so that array must be non-empty or
		// this throws ArrayIndexOutOfBoundsException.
		controlType = control.getControls()[0].getType();

		originalTitle   = control.getTitle();
		originalTag     = control.getTag();
		// An empty or null tag falls back to the title, and the model's tag flag is set here at
		// load time. It is set before the user confirms anything, even though OK later sees no
		// difference between the field and this fallback.
		if ((originalTag == null) || originalTag.equals("")) {
			originalTag = originalTitle;
			control.setTagChanged(true);
		}
		originalDisplayIndex = control.getShowAs();
		originalColor       = control.getColor();


		// Type 3 builds no style group, so for it the style originals keep their defaults (false
		// and null).
		if(controlType != 3)
		{
			originalStyleEnabled = control.isStyleEnabled();
			originalStyle        = control.getStyle();
			// A missing style or the default paragraph font counts as "no style", whatever
			// isStyleEnabled reported. This keeps the checkbox unticked for controls with only the
			// default style.
			if ((originalStyle == null) || originalStyle.equals("默认段落字体"))
			{
				originalStyleEnabled = false;
			}
		}

		originalDeletable = control.isRemoveAfterEdit();
		originalLockDelete = control.isLockDelete();
		originalLockEdit = control.isLockEdit();


		if(controlType == 2)
			originalMultiline    = control.isMultiline();


		// The model holds a library key. It is turned into the display name used by libraryCombo,
		// and OK turns it back with toLibraryKey.
		if(controlType == 4)
		{
			originalLibrary	= EditorModel.toLibraryName(control.getLibrary());
			originalCategory	= control.getCategory();
		}


		if(controlType == 5)
		{
			originalCheckedChar	= control.getCheckedChar();
			checkedFont  			= control.getCheckedFont();
			originalUncheckedChar	= control.getUncheckedChar();
			uncheckedFont			= control.getUncheckedFont();

		}

		if(controlType == 6 || controlType == 7){

			// The list items are kept as a rows-of-[name, value] array. Modify and the move
			// buttons write into its rows in place, while add and delete replace the whole array.
			tableData = control.getListItems();

		}

		if(controlType == 8){//日期

			originalDateFormat = control.getDateFormat();

			// The stored year-month-day pattern with bare CJK literals is shown in its quoted
			// form, for example 年 becomes '年'. OK reverses this only when the format text changed.
			if ("yyyy年M月d日".equals(originalDateFormat)){
				originalDateFormat = "yyyy'年'M'月'd'日'";

			}

			originalRegion    = control.getLocale();
			originalCalendar  = control.getCalendarType();
			originalXml		  = control.getStorageFormat();


			// With no storage format the rest of the type-8 loading is skipped, and buildControls
			// then preselects the dateTime entry. The repeating-section block below needs another
			// type, so nothing else is lost.
			if(originalXml == null){

				return;
			}

			// Stored storage tokens are mapped to the labels used in xmlCombo. Any other value is
			// kept as is and is then simply not found in the combo.
			if(originalXml.equals("text")){
				originalXml = "文本(和显示格式相同)";

			}else if(originalXml.equals("date")){
				originalXml = "日期(xsd:date)" ;

			}else if(originalXml.equals("dateTime")){
				originalXml = "日期和时间(xsd:dateTime)";

			}

		}


		// Types 9 and 10 share the repeating-section settings.
		if(controlType == 9 || controlType == 10){ //重复节

			originalAllowUser  = control.isAllowInsertDelete();
			originalSectionTitle = control.getSectionTitle();
		}


	}


	// ============================================================
	// 构建界面
	// ============================================================
	/**
	 * 构建控制。
	 */
	private void buildControls() {
		EFontMetrics fm = (EFontMetrics) FontUtility.getFontMetrics(UIConstants.FONT);
		int secMargin = CommonMetrics.LINE_OFFSET;
		int y = 0;

		// Width of the longest checkbox label plus its indent. Non-list dialogs are widened to at
		// least this, so that label is not clipped.
		int longestLabelWidth = fm.stringWidth("使用样式设置键入空控件中的文本格式(U):") + CommonMetrics.LINE_OFFSET + CommonMetrics.ROW_SPACING_B;

		// List types need the table, three margins and a button column. For example, table width
		// W, margin m and button size b give max(DIALOG_WIDTH, W + 3m + b). Type 3 uses the fixed
		// width, and every other type uses at least the longest label width.
		if(controlType == 6 || controlType == 7){
			dialogWidth = Math.max(ControlLayout.Metrics.DIALOG_WIDTH, ControlLayout.Metrics.LIST_TABLE_WIDTH + secMargin * 3 + CommonMetrics.TOOLBAR_BUTTON_SIZE);
		}else if(controlType == 3){
			dialogWidth = ControlLayout.Metrics.DIALOG_WIDTH;
		}else{
			dialogWidth = Math.max(longestLabelWidth, ControlLayout.Metrics.DIALOG_WIDTH);
		}

		// ---- 常规 ----
		new ETitle("常规", dialogWidth).added(panel, 0, y);
		// y is a running top coordinate. Every row adds its spacing, and the final y becomes the
		// dialog height passed to init.
		y += CommonMetrics.CELL_SPACING;

		// 标题
		titleField = new ETextField(originalTitle, ControlLayout.Metrics.TEXT_FIELD_WIDTH);
		titleField.added(panel, secMargin, y, new ELabel("标题(I):", 'I'), ControlLayout.Metrics.LABEL_WIDTH, this);
		y += CommonMetrics.CELL_SPACING + CommonMetrics.MIN_BORDER;

		// 标记
		tagField = new ETextField(originalTag, ControlLayout.Metrics.TEXT_FIELD_WIDTH);
		tagField.added(panel, secMargin, y, new ELabel("标记(T):", 'T'), ControlLayout.Metrics.LABEL_WIDTH, this);
		y += CommonMetrics.CELL_SPACING + CommonMetrics.MIN_BORDER;

		// 显示为
		displayLabel = new ELabel("显示为(W):", 'W');
		displayCombo = new EComboBox(FieldData.showAsItems, ControlLayout.Metrics.COMBO_WIDTH);//控件显示类型
		displayCombo.added(panel, secMargin, y, displayLabel, ControlLayout.Metrics.LABEL_WIDTH, this);

		// showAs is used directly as an index, so it must be a valid position in
		// FieldData.showAsItems.
		displayCombo.setSelectedIndex(originalDisplayIndex);
		y += CommonMetrics.CELL_SPACING + CommonMetrics.MIN_BORDER;

		// 颜色
		colorButton = new ColorButton(ControlLayout.Metrics.COLOR_BUTTON_WIDTH, CommonMetrics.CELL_SPACING, true);
		colorButton.setToolTipText("颜色");
		colorButton.setAutoColor(Color.GRAY);

		colorButton.added(panel, secMargin, y, new ELabel("颜色(C):", 'C'), ControlLayout.Metrics.COLOR_LABEL_WIDTH, this);
		colorButton.setMore("其他颜色(M)...", "其他颜色", 'M');
		// Gray is the button's automatic color. A color is pushed into the button only when it is
		// non-null and not the Color.GRAY object itself; otherwise the button stays on its
		// automatic color.
		if (originalColor != null && originalColor != Color.GRAY) {
			colorButton.setColor(originalColor);
			colorButton.setProperty(9, originalColor);
		}
		y += CommonMetrics.CELL_SPACING + CommonMetrics.MIN_BORDER;

		// 样式
		if(controlType != 3){

			// 样式组合
			styleModel = new DefaultComboBoxModel();
			// The default paragraph font is added first and the document's own default and body
			// ("正文") entries are skipped. The default therefore appears once, and it also stands
			// for body, as the selection below shows.
			String[] styles = TocTaskPane.getStyleNames(document);//文档页面样式名列表
			styleModel.addElement("默认段落字体");
			for (int i = 0; i < styles.length; ++i) {
				if (!(styles[i].equals("默认段落字体")) && !(styles[i].equals("正文"))) {
					styleModel.addElement(styles[i]);
				}
			}

			styleCheck = new ECheckBox("使用样式设置键入空控件中的文本格式(U):", false, 'U');
			styleCheck.added(panel, secMargin, y);
			styleCheck.setSelected(originalStyleEnabled);
			styleCheck.addActionListener(this);
			y += CommonMetrics.ROW_SPACING_B;

			// 样式 + EComboBox
			styleLabel = new ELabel("样式(S):", 'S');
			styleCombo = new EComboBox(ControlLayout.Metrics.COMBO_WIDTH);
			styleCombo.setModel(styleModel);
			styleCombo.added(panel, secMargin + CommonMetrics.ROW_SPACING_B, y, styleLabel, ControlLayout.Metrics.LABEL_WIDTH, this);
			// A missing style or the body style both select the default entry. Any other name is
			// selected as given; if it is absent from styleModel, the combo's selection is decided
			// by setSelectedItem's own handling.
			if ((originalStyle == null) || (originalStyle.equals("正文"))) {
				styleCombo.setSelectedItem("默认段落字体");
			} else {
				styleCombo.setSelectedItem(originalStyle);
			}

			// The combo and the new-style button follow the checkbox. actionPerformed keeps the
			// same rule when the checkbox is toggled.
			styleCombo.setEnabled(styleCheck.isSelected());
			styleCombo.addActionListener(this);
			y += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;

			// 新建样式 EButton
			ImageIcon rawIcon = IconLoader.getIcon(5084, true);
			// The loaded icon is scaled to a STYLE_ICON_SIZE square before it is put on the
			// button.
			Image scaled = rawIcon.getImage()
					.getScaledInstance(ControlLayout.Metrics.STYLE_ICON_SIZE,
							ControlLayout.Metrics.STYLE_ICON_SIZE, Image.SCALE_DEFAULT);
			ImageIcon scaledIcon = new ImageIcon(scaled);

			newStyleButton = new EButton("新建样式(N)...", 'N', panel, secMargin + CommonMetrics.ITEM_SPACING, y, CommonMetrics.ITEM_SPACING + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.TAB_GAP, this);
			newStyleButton.setIcon(scaledIcon);
			newStyleButton.setEnabled(styleCheck.isSelected());
			newStyleButton.addActionListener(this);
			y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER;
		}


		// 删除复选框
		deleteAfterEditCheck = new ECheckBox("内容被编辑后删除内容控件(R)", false, 'R');
		deleteAfterEditCheck.added(panel, secMargin, y);
		deleteAfterEditCheck.setSelected(originalDeletable);
		// Delete-after-edit and lock-delete exclude each other. Each starts disabled when the
		// other was originally set, and the handlers for both checkboxes keep this rule.
		deleteAfterEditCheck.setEnabled(!originalLockDelete);
		y += CommonMetrics.ITEM_SPACING;

		// ---- 锁定 ----
		new ETitle("锁定", dialogWidth).added(panel, 0, y);
		y += CommonMetrics.ITEM_SPACING;

		lockDeleteCheck = new ECheckBox("无法删除内容控件(D)", false, 'D');
		lockDeleteCheck.added(panel, secMargin, y);
		lockDeleteCheck.setSelected(originalLockDelete);
		lockDeleteCheck.setEnabled(!originalDeletable);
		y += CommonMetrics.ROW_SPACING_B;

		lockEditCheck = new ECheckBox("无法编辑内容(E)", false, 'E');
		lockEditCheck.added(panel, secMargin, y);
		lockEditCheck.setSelected(originalLockEdit);
		// Locked editing also disables new styles. The check is skipped for type 3 because
		// newStyleButton is never created there.
		if(controlType != 3)
		{
			if(lockEditCheck.isSelected())
				newStyleButton.setEnabled(false);
		}

		y += CommonMetrics.ROW_SPACING_B;

		if(controlType == 2)//纯文本
		{
			// ---- 纯文本 ----
			new ETitle("纯文本属性", dialogWidth).added(panel, 0, y);
			y += CommonMetrics.ITEM_SPACING;

			multilineCheck = new ECheckBox("允许回车(多个段落)(P)", false, 'P');
			multilineCheck.added(panel, secMargin, y);
			multilineCheck.setSelected(originalMultiline);
			multilineCheck.addActionListener(this);

			y += CommonMetrics.ROW_SPACING_B;
		}


		if(controlType == 4)//文档部件专有
		{
			// ---- 文档构建基块 ----
			new ETitle("文档构建基块属性", dialogWidth).added(panel, 0, y);
			y += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;

			libraryLabel = new ELabel("库(G):", 'G');
			libraryCombo = new EComboBox(FieldData.libraryItems, ControlLayout.Metrics.LIBRARY_COMBO_WIDTH);
			libraryCombo.added(panel, secMargin, y, libraryLabel, ControlLayout.Metrics.LABEL_WIDTH, this);
			// With no stored library, the document-parts library is shown.
			if (originalLibrary == null) {
				libraryCombo.setSelectedItem("文档部件");
			} else {
				libraryCombo.setSelectedItem(originalLibrary);
			}
			libraryCombo.addActionListener(this);
			y += CommonMetrics.GROUP_SPACING + CommonMetrics.MIN_BORDER;

			categoryLabel = new ELabel("类别(Y):", 'Y');
			categoryCombo = new EComboBox(FieldData.categoryItems, ControlLayout.Metrics.CATEGORY_COMBO_WIDTH);
			categoryCombo.added(panel, secMargin, y, categoryLabel, ControlLayout.Metrics.LABEL_WIDTH, this);

			if(originalCategory == null){
				categoryCombo.setSelectedItem("(所有类别)");
			}else{
				categoryCombo.setSelectedItem(originalCategory);
			}

			// The built-in category is offered only for the formula and table libraries. Removing
			// it before adding it keeps exactly one copy, at the end of the list, and every other
			// library removes it. The libraryCombo handler repeats this rule.
			if(libraryCombo.getSelectedItem() == "公式")
			{
				categoryCombo.removeItem("内置");
				categoryCombo.addItem("内置");
			}
			else if(libraryCombo.getSelectedItem() == "表格")
			{
				categoryCombo.removeItem("内置");
				categoryCombo.addItem("内置");
			}
			else
			{
				categoryCombo.removeItem("内置");
			}

			categoryCombo.addActionListener(this);

			y += CommonMetrics.GROUP_SPACING + CommonMetrics.MIN_BORDER;
		}


		if(controlType == 5){ //复选按钮独有
			// ---- 复选框 ----
			new ETitle("复选框属性", dialogWidth).added(panel, 0, y);
			y += CommonMetrics.ITEM_SPACING;

			checkedLabel = new ELabel("选中标记:");
			checkedLabel.added(panel, secMargin, y);

			int previewLeft = secMargin + ControlLayout.Metrics.MARK_LABEL_WIDTH + CommonMetrics.MIN_BORDER;
			// CharField is stored in an ELabel field, so it is an ELabel subtype. Its text holds
			// the single mark character that OK reads back.
			checkedPreview = new CharField();
			checkedPreview.added(panel, previewLeft, y);
			checkedPreview.setText(String.valueOf(originalCheckedChar));
			// The preview font size shrinks as the zoom grows. At DPIZoom 1.0 the base size is 14
			// - 4 = 10, and at 1.5 it is 14 - 6 = 8, before DPIAdjust is applied. editLabelChar
			// uses the same formula.
			Font cf = FontUtility.getFont(checkedFont, Font.PLAIN, UIConstants.DPIAdjust(14 - (int) (UIConstants.DPIZoom * 4)));
			checkedPreview.setFont(cf);
			checkedPreview.setSize(ControlLayout.Metrics.MARK_PREVIEW_WIDTH, CommonMetrics.ITEM_SPACING);
			checkedPreview.setBorder(BorderFactory.createLineBorder(Color.gray)); //设置模拟线条的边框。

			int changeBtnLeft = secMargin + ControlLayout.Metrics.CHANGE_BUTTON_OFFSET;
			changeCheckedButton = new EButton("更改(G)...", 'G', panel, changeBtnLeft, y, ControlLayout.Metrics.CHANGE_BUTTON_WIDTH, this);
			changeCheckedButton.addActionListener(this);

			y += CommonMetrics.GROUP_SPACING + CommonMetrics.HALF_BORDER;

			uncheckedLabel = new ELabel("未选中标记:");
			uncheckedLabel.added(panel, secMargin, y);

			//unchecked 符号预览框
			uncheckedPreview = new CharField();
			uncheckedPreview.added(panel, previewLeft, y);
			uncheckedPreview.setText(String.valueOf(originalUncheckedChar));
			Font uf = FontUtility.getFont(uncheckedFont, Font.PLAIN, UIConstants.DPIAdjust(14 - (int) (UIConstants.DPIZoom * 4)));
			uncheckedPreview.setFont(uf);
			uncheckedPreview.setSize(ControlLayout.Metrics.MARK_PREVIEW_WIDTH, CommonMetrics.ITEM_SPACING);

			uncheckedPreview.setBorder(BorderFactory.createLineBorder(Color.gray));
			// changeUncheckedButton
			changeUncheckedButton = new EButton("更改(H)...", 'H', panel, changeBtnLeft, y, ControlLayout.Metrics.CHANGE_BUTTON_WIDTH, this);
			changeUncheckedButton.addActionListener(this);

			y += CommonMetrics.GROUP_SPACING + CommonMetrics.MIN_BORDER;
		}






		if(controlType == 6 || controlType == 7){

			// ---- 下拉列表 ----
			ETitle dropDownTitle = new ETitle("下拉列表属性(L)", dialogWidth);
			dropDownTitle.added(panel, 0, y);
			dropDownTitle.setMnemonic('L');
			y += CommonMetrics.GROUP_SPACING + CommonMetrics.MIN_BORDER;


			if(tableData == null && emptyRowAdded){

				tableData = new String[1][2];
				tableData[0][0] = "选择一项。";
				tableData[0][1] = "";
			}


			// The first model built from the raw arrays is replaced straight away by
			// OptionTableModel. Every later add, modify, delete or move builds a fresh
			// OptionTableModel from tableData.
			table =  new JTable(tableData, columnNames);

			OptionTableModel model = new OptionTableModel(tableData, columnNames);
			table.setFont(new Font("Dialog", Font.PLAIN, UIConstants.DPIAdjust(12)));

			table.setModel(model);
			table.setEnabled(true);
			table.setRowHeight(CommonMetrics.ITEM_SPACING);

			//表头格式设置
			JTableHeader tableHead = table.getTableHeader();

			Dimension preferredSize = new Dimension(table.getWidth(), CommonMetrics.ITEM_SPACING);
			tableHead.setPreferredSize(preferredSize);

			ColumnHeaderRenderer renderer = new ColumnHeaderRenderer(false);
			renderer.setHorizontalAlignment(SwingConstants.LEFT);
			tableHead.setDefaultRenderer(renderer);

			tableHead.setFont(UIConstants.FONT);

			//			重新排列设置
			table.setRowSelectionAllowed(true);
			table.setShowGrid(false);
			tableHead.setReorderingAllowed(false);

			// 单行选择
			table.getSelectionModel().setSelectionMode(0);
			//设置表行和表头的背景和前景色
			table.setBackground(UIConstants.WINDOW_BACKCOLOR);
			table.setForeground(UIConstants.OBJECT_FONTCOLOR);
			table.setSelectionBackground(UIConstants.C2019_SELECTED);
			table.setSelectionForeground(UIConstants.SELECTED_FONTCOLOR);

			// Equal minimum and maximum widths fix the display-name column; the value column takes
			// the rest of the table width.
			table.getColumnModel().getColumn(0).setMinWidth(ControlLayout.Metrics.DISPLAY_COLUMN_WIDTH);
			table.getColumnModel().getColumn(0).setMaxWidth(ControlLayout.Metrics.DISPLAY_COLUMN_WIDTH);

			JScrollPane scroll = EBeanUtilities.getPane(table, 16);
			scroll.getViewport().setBackground(Color.WHITE);
			panel.add(scroll);
			scroll.setBounds(secMargin, y, ControlLayout.Metrics.LIST_TABLE_WIDTH, ControlLayout.Metrics.LIST_TABLE_HEIGHT);//设左边距、top高、宽、高

			// The button column starts one LINE_OFFSET to the right of the table.
			int buttonLeft = secMargin + ControlLayout.Metrics.LIST_TABLE_WIDTH + CommonMetrics.LINE_OFFSET;

			dropDownTitle.setLabelFor(table);

			addButton = new EButton("添加(A)...", 'A');
			addButton.added(panel, buttonLeft, y, this);

			y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER;

			modifyButton = new EButton("更改(M)...", 'M');
			modifyButton.added(panel, buttonLeft, y, this);
			// Modify, delete and both move buttons start disabled. focusGained enables them once
			// the table has focus and a selected row.
			modifyButton.setEnabled(false);

			y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER;
			deleteButton = new EButton("删除(O)", 'O');
			deleteButton.added(panel, buttonLeft, y, this);
			deleteButton.setEnabled(false);

			y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER;
			moveUpButton = new EButton("上移(P)", 'P');
			moveUpButton.added(panel, buttonLeft, y, this);
			moveUpButton.setEnabled(false);

			y += CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER;
			moveDownButton = new EButton("下移(W)", 'W');
			moveDownButton.added(panel, buttonLeft, y, this);
			moveDownButton.setEnabled(false);

			// 回到列表顶部，再加上列表高度
			y = y - 4 * (CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.MIN_BORDER) + ControlLayout.Metrics.LIST_TABLE_HEIGHT + CommonMetrics.MIN_BORDER;

			table.addFocusListener(this);

			addButton.addActionListener(this);
			modifyButton.addActionListener(this);
			deleteButton.addActionListener(this);

			moveUpButton.addActionListener(this);
			moveDownButton.addActionListener(this);

		}

		if(controlType == 8){//日期

			// ---- 日期 ----
			new ETitle("日期选取器属性", dialogWidth).added(panel, 0, y);
			y += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;

			dateFormatField = new ETextField(originalDateFormat, ControlLayout.Metrics.TEXT_FIELD_WIDTH);
			dateFormatField.added(panel, secMargin, y, new ELabel("日期显示方式(Y):", 'Y'), -1, this);
			y = y + 2 * CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;



			dateListModel = new DefaultListModel();

			dateList = new EList(dateListModel, ControlLayout.Metrics.DATE_LIST_WIDTH, ControlLayout.Metrics.DATE_LIST_HEIGHT, true);
			dateList.added(panel, secMargin, y);
			y = y + (ControlLayout.Metrics.DATE_LIST_HEIGHT + CommonMetrics.MIN_BORDER);

			regionLabel = new ELabel("区域设置(L):", 'L');
			regionCombo = new EComboBox(FieldData.localeItems, ControlLayout.Metrics.DATE_LIST_WIDTH);
			regionCombo.added(panel, secMargin, y, regionLabel, -1, this);

			y = y + 2*CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;


			// Row 0 holds the Chinese patterns and row 1 the English patterns, matching
			// regionCombo's indexes 0 and 1. valueChanged and the region handler rely on this
			// mapping.
			regionData = new String[2][];
			defaultIndices = new int[2];

			regionData[0] =  DateFormats.chinesePatterns;
			defaultIndices[0] = findFormatIndex(1, regionData[0]);

			regionData[1] = DateFormats.englishPatterns;
			defaultIndices[1] = findFormatIndex(0, regionData[1]);

			flags = new int[]{1, 0};

			// regionIndex is guessed from which pattern array contains the stored format. The
			// English array is searched last, so a format present in both ends with index 1, and
			// one in neither keeps index 0.
			if(originalDateFormat != null){

				fillDateList(dateListModel, regionData[0]);
				String[] dateFormats_zh = DateFormats.chinesePatterns;


				// The quoted year-month-day form is replaced by entry 1 of the Chinese patterns.
				// This lets the search match it; valueChanged shows that same row in the quoted
				// form again.
				if (originalDateFormat.equals("yyyy'年'M'月'd'日'"))
				{
					originalDateFormat = dateFormats_zh[1];
				}

				for (int i = 0; i < dateFormats_zh.length; i++) {
					if(dateFormats_zh[i].equals(originalDateFormat)){
						regionIndex = 0;
					}
				}

				fillDateList(dateListModel, regionData[1]);
				String[] dateFormats_en = DateFormats.englishPatterns;
				for (int i = 0; i < dateFormats_en.length; i++) {
					if(dateFormats_en[i].equals(originalDateFormat)){
						regionIndex = 1;
					}
				}

			}




			// A stored locale overrides the index guessed from the format. It is then converted to
			// its display name, because OK compares regionCombo's displayed item with
			// originalRegion.
			if(originalRegion != null){
				if(originalRegion.equals("zh-CN")){
					regionIndex = 0;
				}else if(originalRegion.equals("en-US")){
					regionIndex = 1;
				}
				originalRegion = toDisplayRegion(originalRegion);

			}

			// The list is refilled for the chosen region and the row matching the stored format is
			// selected, or row 0 if none matches. When the row lies below the visible area, for
			// example with cell height 20 and list height 100, row i = 5 gives 120 > 100, the list
			// is scrolled to it.
			if(regionIndex == 0){
				fillDateList(dateListModel, regionData[regionIndex]);
				String[] dateFormats_zh = DateFormats.chinesePatterns;
				int selectIndex = 0;
				for (int i = 0; i < dateFormats_zh.length; i++) {
					if(dateFormats_zh[i].equals(originalDateFormat)){

						selectIndex = i;
						if(dateList.getFixedCellHeight() * (i + 1) > ControlLayout.Metrics.DATE_LIST_HEIGHT){
							dateList.scrollRectToVisible(new Rectangle(0, dateList.getFixedCellHeight() * (i + 1), ControlLayout.Metrics.DATE_LIST_WIDTH, ControlLayout.Metrics.DATE_LIST_HEIGHT)); //滚动到选中项
						}
					}
				}
				dateList.setSelectedIndex(selectIndex);
				regionCombo.setSelectedIndex(regionIndex);


			}else if(regionIndex == 1){

				fillDateList(dateListModel, regionData[regionIndex]);
				String[] dateFormats_en = DateFormats.englishPatterns;
				int selectIndex = 0;
				for (int i = 0; i < dateFormats_en.length; i++) {
					if(dateFormats_en[i].equals(originalDateFormat)){
						selectIndex = i;

						if(dateList.getFixedCellHeight() * (i + 1) > ControlLayout.Metrics.DATE_LIST_HEIGHT){

							dateList.scrollRectToVisible(new Rectangle(0, dateList.getFixedCellHeight() * (i + 1), ControlLayout.Metrics.DATE_LIST_WIDTH, ControlLayout.Metrics.DATE_LIST_HEIGHT));//滚动到选中项
						}

					}

				}
				dateList.setSelectedIndex(selectIndex);
				regionCombo.setSelectedIndex(regionIndex);

			}

			// The region and date-list listeners are added only after the initial selections are
			// made. Loading therefore does not reset the format field through actionPerformed or
			// valueChanged.
			regionCombo.addActionListener(this);


			dateList.addListSelectionListener(this);
			dateList.addFocusListener(this);

			calendarLabel = new ELabel("日历类型(P):", 'P');
			calendarCombo = new EComboBox(FieldData.calendarItems, ControlLayout.Metrics.DATE_LIST_WIDTH);
			calendarCombo.added(panel, secMargin, y, calendarLabel, -1, this);
			// The calendar is selected by value; a value not in calendarItems is handled by
			// setSelectedItem's own rules.
			calendarCombo.setSelectedItem(originalCalendar);
			calendarCombo.addActionListener(this);

			y = y + 2*CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;

			xmlLabel = new ELabel("XML 内容被映射时以下列格式存储(X):", 'X');
			xmlCombo = new EComboBox(FieldData.storageFormatItems, ControlLayout.Metrics.DATE_LIST_WIDTH);
			xmlCombo.added(panel, secMargin, y, xmlLabel, -1, this);

			y = y + 2*CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;
			// A missing storage format selects the dateTime entry. OK then sees a difference from
			// the null original and writes the token "dateTime".
			if(originalXml == null ){
				xmlCombo.setSelectedItem("日期和时间(xsd:dateTime)");
			}else{
				xmlCombo.setSelectedItem(originalXml);
			}
			xmlCombo.addActionListener(this);

		}

		if(controlType == 9 || controlType == 10){  //重复节

			// ---- 重复节 ----
			new ETitle("重复节属性", dialogWidth).added(panel, 0, y);
			y += CommonMetrics.ITEM_SPACING;

			allowUserCheck = new ECheckBox("允许用户添加和删除节(S)", originalAllowUser, 'S');
			allowUserCheck.added(panel, secMargin, y);
			y += CommonMetrics.ROW_SPACING_B;

			sectionTitleField = new ETextField(originalSectionTitle, ControlLayout.Metrics.TEXT_FIELD_WIDTH);
			sectionTitleField.added(panel, secMargin, y, new ELabel("节标题(L):", 'L'), ControlLayout.Metrics.LABEL_WIDTH, this);
			y += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;

			// The section title is editable only while users may add and delete sections; the
			// allowUserCheck handler keeps this in step.
			sectionTitleField.setEnabled(allowUserCheck.isSelected());
			allowUserCheck.addActionListener(this);
			sectionTitleField.bindDialog(this);
		}

		y += CommonMetrics.HALF_BORDER;

		// ---- 确定 / 取消 ----

		ok = new EButton("确定");
		// OK and Cancel are right-aligned. OK sits two button-plus-gap widths from the right edge,
		// and Cancel sits one.
		ok.added(panel, dialogWidth - 2 * (CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.BUTTON_GAP), y, this);

		cancel = new EButton("取消");
		cancel.added(panel, dialogWidth - CommonMetrics.TOOLBAR_BUTTON_SIZE - CommonMetrics.BUTTON_GAP, y, this);


		// ---- 注册监听器 ----
		titleField.bindDialog(this);
		tagField.bindDialog(this);

		titleField.addFocusListener(this);
		tagField.addFocusListener(this);

		displayCombo.addActionListener(this);
		colorButton.addActionListener(this);
		deleteAfterEditCheck.addActionListener(this);
		lockDeleteCheck.addActionListener(this);
		lockEditCheck.addActionListener(this);
		ok.addActionListener(this);
		cancel.addActionListener(this);

		y += CommonMetrics.ITEM_SPACING + CommonMetrics.MIN_BORDER;
		// The last row's spacing completes the height. The id that init returns is kept in the
		// static field for the next dialog.
		windowId = init(windowId, dialogWidth, y);

	}

	private void fillDateList(DefaultListModel model, String[] formats){

		// This always clears and fills the dateListModel field, whichever model is passed. List
		// row i therefore always shows pattern i of the given array.
		dateListModel.clear();

		// 以当前日期值生成各格式的示例文本
		double dateValue = ValueConverter.toDouble(document.getCalculator().toValue(document.getSettings().getCurrentDate()));

		for(int i = 0; i < formats.length; ++i){

			String displayText = InsertValidator.formatValue(dateValue, formats[i]);
			dateListModel.add(i, displayText);
		}

	}

	private int findFormatIndex(int kind, String[] formats){

		// Each kind from 0 to 7 owns a pair of option indexes, 2k+2 and 2k+3. The flag test on
		// keyState for that kind picks the second one, so kind 1 gives 4, or 5 when the flag is
		// set.
		boolean alternate = DlgUtility.isFlagSet(keyState, kind);
		int i = -1;
		switch(kind){
			case 0:
				i = alternate? 3 : 2;
				break;
			case 1:
				i = alternate? 5 : 4;
				break;
			case 2:
				i = alternate? 7 : 6;
				break;
			case 3:
				i = alternate? 9 : 8;
				break;
			case 4:
				i = alternate? 11 : 10;
				break;
			case 5:
				i = alternate? 13 : 12;
				break;
			case 6:
				i = alternate? 15 : 14;
				break;
			case 7:
				i = alternate? 17 : 16;
				break;
		}

		// A kind outside 0–7 leaves i at -1 and skips the settings lookup entirely.
		Object obj = (i < 0)? null : document.getSettings().getOption(0, 36, i);
		if(obj != null && obj instanceof String){
			String str = (String)obj;
			for(int j=0; j < formats.length; ++j){
				if(str.equals(formats[j])){
					return j;
				}
			}
			// The method returns the position of the configured pattern in formats. It returns -1
			// when the option is missing, is not a String, or matches no pattern.
			return -1;
		}
		else
			return -1;
	}


	// ============================================================
	// 选项表焦点
	// ============================================================
	/**
	 * 取得焦点
	 */
	@Override
	public void focusGained(FocusEvent ev) {
		// The edit buttons are enabled only when the table gains focus with a row selected. Both
		// move buttons are enabled even at the list edges, so their handlers check the bounds
		// themselves.
		if (ev.getSource() == table && table.getSelectedRow() >= 0) {
			modifyButton.setEnabled(true);
			deleteButton.setEnabled(true);
			moveUpButton.setEnabled(true);
			moveDownButton.setEnabled(true);
			int row = table.getSelectedRow();
			// The add, modify, delete and move handlers switch to a gray selection with black
			// text. This restores the normal highlight with white text, but only when the row
			// changed since the last edit or a delete just happened.
			if ((row != this.lastSelectedRow) || this.ignoreSelection) {
				table.setRowSelectionInterval(row, row);
				Color sel = UIConstants.C2019_SELECTED;
				table.setSelectionForeground(Color.WHITE);
				table.setSelectionBackground(sel);
				this.ignoreSelection = false;
			}
		}
	}

	/**
	 * 失去焦点
	 */
	@Override
	public void focusLost(FocusEvent ev){}

	/**
	 * Does nothing, so ValidationEvent notifications leave the dialog unchanged.
	 */
	@Override
	public void onStyleChanged(ValidationEvent docEvent) {}

	// ============================================================
	// ActionListener
	// ============================================================
	/**
	 * 执行操作
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Handlers are chosen by the identity of the event source. Only the OK branch writes to
		// the model; the other branches change widgets or tableData only.
		Object src = e.getSource();

		if(src == styleCheck) {

			// The combo follows the checkbox. The new-style button needs the checkbox ticked and
			// locked editing off.
			styleCombo.setEnabled(styleCheck.isSelected());
			newStyleButton.setEnabled(styleCheck.isSelected());
			if(lockEditCheck.isSelected()){
				newStyleButton.setEnabled(false);
			}else if(!lockEditCheck.isSelected() && styleCheck.isSelected()){
				newStyleButton.setEnabled(true);
			}

			// Unticking resets the combo to the default entry, so a later re-tick starts from "no
			// style".
			if (!styleCheck.isSelected()) {
				styleCombo.setSelectedItem("默认段落字体");
			}


		}else if(src == newStyleButton){

			// A draft style is created and edited in a PreviewControl. Only a confirmed, non-null
			// result is added, first to the combo and then to the document inside a begin/start …
			// end/commit sequence labelled "增加样式", before it is selected.
			DocSession docSession = DocumentAccess.getSession(document);
			DocumentModel style = StyleUtil.createStyle(docSession, true, true);
			style.setNewStyle(true);

			PreviewControl dialog = new PreviewControl(document, this, true, style, true, mainControl);

			if(dialog.isOK()){
				DocumentSettings es = dialog.getResult();
				if(es == null){
					return;
				}

				styleModel.addElement(es.getName());

				docSession.beginBatch();
				docSession.startEdit();
				StyleUtil.addStyle(docSession, es, false);
				docSession.endBatch();
				docSession.commitEdit("增加样式");

				styleCombo.setSelectedItem(es.getName());
			}

		}else if(src == deleteAfterEditCheck) {
			// Delete-after-edit and lock-delete exclude each other: ticking either disables the
			// other.
			lockDeleteCheck.setEnabled(!deleteAfterEditCheck.isSelected());

		}else if(src == lockDeleteCheck) {
			deleteAfterEditCheck.setEnabled(!lockDeleteCheck.isSelected());

		}else if(src == lockEditCheck) {

			// The style check is guarded because type 3 has no newStyleButton.
			if(controlType != 3)
			{
				if(lockEditCheck.isSelected()){

					newStyleButton.setEnabled(false);
				}else if(!lockEditCheck.isSelected() && styleCheck.isSelected()){

					newStyleButton.setEnabled(true);
				}
			}

		}else if(src == libraryCombo){

			// Applies the same built-in-category rule as buildControls whenever the library
			// changes.
			if(libraryCombo.getSelectedItem() == "公式")
			{
				categoryCombo.removeItem("内置");
				categoryCombo.addItem("内置");
			}
			else if(libraryCombo.getSelectedItem() == "表格")
			{
				categoryCombo.removeItem("内置");
				categoryCombo.addItem("内置");
			}
			else
			{
				categoryCombo.removeItem("内置");
			}


		}else if(src == changeCheckedButton){//选中按钮的修改

			editLabelChar(checkedPreview);


		}else if(src == changeUncheckedButton){//未选中按钮的修改

			editLabelChar(uncheckedPreview);

		}else if(src == allowUserCheck) {

			sectionTitleField.setEnabled(allowUserCheck.isSelected());

		}else if(src == addButton) {
			// 添加选项数据
			int row = table.getSelectedRow();

			Color selectedColor = new Color(224, 223, 227);
			table.setSelectionForeground(Color.BLACK);
			table.setSelectionBackground(selectedColor);

			//打开选项对话框
			ItemEditDialog itemDilog = new ItemEditDialog(document.mainFrame, true, "add", null, null, tableData);


			String name = itemDilog.getName();
			String value = itemDilog.getValue();

			// A null or empty name means the item dialog was cancelled or left blank, and nothing
			// is added.
			if (name == null || name.equals("")) {   //选择取消或空时，关闭窗口
				return;
			} else {   //选择确定时


				// Rows with an empty value other than the placeholder "选择一项。" are counted. When
				// there are none and the new item has an empty value and is not the placeholder,
				// the duplicate check is skipped. Otherwise a matching name or value rejects the
				// item; for example, with rows {A,1} and {B,""}, adding {C,""} is rejected because
				// its empty value matches B.
				if (tableData != null) {

					// 统计值为空的项（不含“选择一项。”）
					int equalEmptyItem = 0;
					for (int i = 0; i < tableData.length; i++) {
						if (!tableData[i][0].equals("选择一项。")) {
							if (tableData[i][1].equals("")) {

								equalEmptyItem = equalEmptyItem + 1;
							}
						}
					}

					if (equalEmptyItem == 0 && value.equals("") && !name.equals("选择一项。")) {
						// 不检查重复
					} else {
						// 名称或值已存在时不添加
						for (int i = 0; i < tableData.length; i++) {
							if (name.equals(tableData[i][0]) || value.equals(tableData[i][1])) {


								return;
							}
						}
					}


					// The array grows by one row. System.arraycopy copies the existing row arrays
					// by reference, and the new item goes in the last row.
					String[][] tempTableData = new String[tableData.length + 1][2];
					System.arraycopy(tableData, 0, tempTableData, 0, tableData.length);


					tempTableData[tableData.length][0] = name;
					tempTableData[tableData.length][1] = value;

					tableData = tempTableData;

				} else {
					tableData = new String[1][2];

					tableData[0][0] = name;
					tableData[0][1] = value;

				}

				OptionTableModel model = new OptionTableModel(tableData, columnNames);
				table.setModel(model);
			}


			lastSelectedRow = table.getSelectedRow();
			if (row >= 0) { // 单击时出现选择情况才重设
				table.setRowSelectionInterval(row, row);
			}
			return;



		}else if(src == modifyButton){

			Color selectedColor = new Color(224, 223, 227);
			table.setSelectionForeground(Color.BLACK);
			table.setSelectionBackground(selectedColor);


			// A selected row is needed here; with none, getSelectedRow returns -1 and indexing the
			// array fails.
			String valueName = tableData[table.getSelectedRow()][0];
			String value = tableData[table.getSelectedRow()][1];


			ItemEditDialog itemDilog = new ItemEditDialog(document.mainFrame, true, "modify", valueName, value, tableData);

			String currentName = itemDilog.getName();
			String currentValue = itemDilog.getValue();

			// Finds the last row equal to the edited item. tempTableData then holds every other
			// row, for example rows 0 and 2 of three when the match is row 1, and is used only for
			// the duplicate check.
			int equalIndex = 0;
			for (int i = 0; i < tableData.length; i++) {
				if (tableData[i][0].equals(valueName) &&  tableData[i][1].equals(value)) {
					equalIndex = i;
				}
			}


			String[][] tempTableData = new String[tableData.length - 1][2];
			for (int i = 0; i < tableData.length - 1; i++) {
				//选择项不是选中项时，保留
				if (i < equalIndex) {
					tempTableData[i][0] = tableData[i][0];
					tempTableData[i][1] = tableData[i][1];
					//选择项为选中项时，跳过
				} else if (i >= equalIndex) {
					tempTableData[i][0] = tableData[i+1][0];
					tempTableData[i][1] = tableData[i+1][1];
				}
			}


			// 取消和空判断
			if (currentName == null || currentName.equals("")) {  //选择取消或空时，不作变更
				currentName = valueName;
				currentValue = value;
			}


			// 统计其他项中值为空的项（不含“选择一项。”）
			int equalEmptyItem = 0;
			// Uses the same empty-value rule as add, but counts only the other rows, skipping any
			// that equal the item being edited.
			for (int i = 0; i < tempTableData.length; i++) {
				if (!tempTableData[i][0].equals("选择一项。")) {
					if (tempTableData[i][1].equals("") && !(tempTableData[i][0].equals(valueName) && tempTableData[i][1].equals(value))) {
						equalEmptyItem = equalEmptyItem + 1;
					}
				}
			}


			if (equalEmptyItem == 0 && currentValue.equals("") && !currentName.equals("选择一项。")) {
				// 不检查重复
			} else {
				// 名称或值与其他项重复时不修改
				for (int i = 0; i < tempTableData.length; i++) {

					if (currentName.equals(tempTableData[i][0]) || currentValue.equals(tempTableData[i][1])) {

						return;
					}
				}
			}


			// The edited row is written into tableData in place; the model is then rebuilt from
			// it.
			tableData[table.getSelectedRow()][0] = currentName;
			tableData[table.getSelectedRow()][1] = currentValue;

			// The row is captured before setModel, because replacing the model clears the table's
			// selection.
			int selectNum = table.getSelectedRow();


			OptionTableModel model = new OptionTableModel(tableData, columnNames);

			table.setModel(model);

			lastSelectedRow = table.getSelectedRow();
			table.setRowSelectionInterval(selectNum, selectNum);

			return;


		}else if (src == deleteButton) {
			if (table.getSelectedRow() < 0) {
				return;
			}
			Color selectedColor = new Color(224, 223, 227);
			table.setSelectionForeground(Color.BLACK);
			table.setSelectionBackground(selectedColor);

			// 从数组删除数据，表格model改变
			String[][] tempTableData = new String[tableData.length - 1][2];

			for (int i = 0; i < tableData.length - 1; i++) {
				// 选择项不是选中项时，保留
				if (i < table.getSelectedRow()) {
					tempTableData[i][0] = tableData[i][0];
					tempTableData[i][1] = tableData[i][1];
					// 选择项为选中项时，跳过
				} else if (i >= table.getSelectedRow()) {
					tempTableData[i][0] = tableData[i + 1][0];
					tempTableData[i][1] = tableData[i + 1][1];
				}
			}
			tableData = tempTableData;


			if (tableData.length == 0) {
				emptyRowAdded = false;
			}



			OptionTableModel model = new OptionTableModel(tableData, columnNames);
			table.setModel(model);

			// 按钮模式变更
			modifyButton.setEnabled(false);
			deleteButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
			ignoreSelection = true;
			return;

		}else if(src == moveUpButton){
			// Row 0 cannot move up, so nothing happens there. Otherwise the row swaps name and
			// value with the one above, and the moved row is reselected at its new index after the
			// model is rebuilt.
			if (table.getSelectedRow() > 0) {
				Color selectedColor = new Color(224, 223, 227);
				table.setSelectionForeground(Color.BLACK);
				table.setSelectionBackground(selectedColor);

				// 需选择项成为选中项
				String valueColumn1 = tableData[table.getSelectedRow()][0];
				String valueColumn2 = tableData[table.getSelectedRow()][1];


				tableData[table.getSelectedRow()][0] = tableData[table.getSelectedRow() - 1][0];
				tableData[table.getSelectedRow()][1] = tableData[table.getSelectedRow() - 1][1];
				tableData[table.getSelectedRow() - 1][0] = valueColumn1;
				tableData[table.getSelectedRow() - 1][1] = valueColumn2;


				int selectNum = table.getSelectedRow() - 1; // 上移后选中项的序号
				OptionTableModel model = new OptionTableModel(tableData, columnNames);
				table.setModel(model);


				lastSelectedRow = table.getSelectedRow();
				table.setRowSelectionInterval(selectNum, selectNum);
				return;
			}

		}else if(src == moveDownButton){

			// The last row cannot move down, so nothing happens there. Otherwise the row swaps
			// with the one below, and the new index is computed before setModel clears the
			// selection.
			if ((table.getSelectedRow() < tableData.length - 1) && (table.getSelectedRow() >= 0)) {
				// 需选择项成为选中项

				Color selectedColor = new Color(224, 223, 227);
				table.setSelectionForeground(Color.BLACK);
				table.setSelectionBackground(selectedColor);

				String valueColumn1 = tableData[table.getSelectedRow()][0];
				String valueColumn2 = tableData[table.getSelectedRow()][1];


				tableData[table.getSelectedRow()][0] = tableData[table.getSelectedRow() + 1][0];
				tableData[table.getSelectedRow()][1] = tableData[table.getSelectedRow() + 1][1];
				tableData[table.getSelectedRow() + 1][0] = valueColumn1;
				tableData[table.getSelectedRow() + 1][1] = valueColumn2;

				// 下移后选中项的序号
				int selectNum = table.getSelectedRow() + 1;
				OptionTableModel model = new OptionTableModel(tableData, columnNames);
				table.setModel(model);

				lastSelectedRow = table.getSelectedRow();
				table.setRowSelectionInterval(selectNum, selectNum);
				return;
			}

		}else if(src == regionCombo) {
			// Both branches rebuild the same region tables and set regionIndex to 0. They then
			// fill the list from the chosen region, put that region's first pattern into the
			// format field and select row 0; that selection also runs valueChanged.
			int id = regionCombo.getSelectedIndex();
			if (id == 0){
				regionData = new String[2][];
				defaultIndices = new int[2];

				regionData[0] = DateFormats.chinesePatterns;
				defaultIndices[0] = findFormatIndex(1, regionData[0]);


				regionData[1] = DateFormats.englishPatterns;
				defaultIndices[1] = findFormatIndex(0, regionData[1]);

				flags = new int[]{1, 0};

				regionIndex = 0;

				fillDateList(dateListModel, regionData[id]);

				String[] dateFormats_zh = DateFormats.chinesePatterns;
				dateFormatField.setText(dateFormats_zh[0]);
				dateList.setSelectedIndex(0);

			}else if(id == 1){
				regionData = new String[2][];
				defaultIndices = new int[2];

				regionData[0] = DateFormats.chinesePatterns;
				defaultIndices[0] = findFormatIndex(1, regionData[0]);


				regionData[1] = DateFormats.englishPatterns;
				defaultIndices[1] = findFormatIndex(0, regionData[1]);

				flags = new int[]{1, 0};

				regionIndex = 0;

				fillDateList(dateListModel, regionData[id]);
				String[] dateFormats_en = DateFormats.englishPatterns;
				dateFormatField.setText(dateFormats_en[0]);
				dateList.setSelectedIndex(0);

			}

		}else if(src == ok) {

			// ---- 常规 ----
			String  newTitle        = titleField.getText();
			String  newTag          = tagField.getText();
			int     newDisplayIndex = displayCombo.getSelectedIndex();
			Color   newColor        = colorButton.getColor();
			boolean newDeletable    = deleteAfterEditCheck.isSelected();

			// ---- 锁定 ----
			boolean newLockDelete = lockDeleteCheck.isSelected();
			boolean newLockEdit   = lockEditCheck.isSelected();

			if (!(newTitle.equals(originalTitle))) {
				control.setTitle(newTitle);
				control.setTitleChanged(true);
			}
			if (!(newTag.equals(originalTag))) {
				control.setTag(newTag);
				control.setTagChanged(true);
			}
			if (newDisplayIndex != originalDisplayIndex) {
				control.setShowAs(newDisplayIndex);
				control.setShowAsChanged(true);
			}
			if (newColor != originalColor) {
				control.setColor(newColor);
				control.setColorChanged(true);
			}
			if (newDeletable != originalDeletable) {
				control.setRemoveAfterEdit(newDeletable);
				control.setRemoveAfterEditChanged(true);
			}
			if (newLockDelete != originalLockDelete) {
				control.setLockDelete(newLockDelete);
				control.setLockDeleteChanged(true);
			}
			if (newLockEdit != originalLockEdit) {
				control.setLockEdit(newLockEdit);
				control.setLockEditChanged(true);
			}

			// Style handling is skipped for type 3, which has no style widgets.
			if(controlType != 3){
				// ---- 样式 ----
				boolean newStyleEnabled = styleCheck.isSelected();
				String  newStyle        = styleCombo.getSelectedText();

				// When the enabled state changed, both the enabled and style flags are marked.
				if (newStyleEnabled != originalStyleEnabled) {
					control.setStyleEnabled(newStyleEnabled);
					control.setStyleEnabledChanged(true);
					control.setStyleChanged(true);
				}
				// With the checkbox ticked and a different entry chosen, a real style is always
				// written. The default entry is written only over an original real style. The
				// default replacing a missing or default original clears both flags, which undoes
				// the flags set just above when only the checkbox changed.
				if (newStyleEnabled) {
					// 已勾选使用样式，当前选项需保存
					if (!(newStyle.equals(originalStyle))) {
						if (!(newStyle.equals("默认段落字体"))) {
							control.setStyle(newStyle);
							control.setStyleChanged(true);
						} else if ((originalStyle != null) && (!(originalStyle.equals("默认段落字体")))) {
							control.setStyle(newStyle);
							control.setStyleChanged(true);
						} else {
							control.setStyleChanged(false);
							control.setStyleEnabledChanged(false);
						}
					}
				} else if (originalStyleEnabled) {

					// Unticking a previously enabled style clears the style to null.
					control.setStyle(null);
					control.setStyleChanged(true);
				}
			}


			if(controlType == 2){//纯文本

				boolean newMultiline = multilineCheck.isSelected();
				if (newMultiline != originalMultiline) {
					control.setMultiline(newMultiline);
					control.setMultilineChanged(true);
				}

			}


			if(controlType == 4){

				String library = (String) libraryCombo.getSelectedItem();
				String category = (String) categoryCombo.getSelectedItem();


				if (!library.equals(originalLibrary)) {
					// The display name is turned back into the library key that loadValues
					// converted from.
					String libraryValue = EditorModel.toLibraryKey(library);

					control.setLibrary(libraryValue);
					control.setLibraryChanged(true);
				}

				if (!category.equals(originalCategory)) {
					control.setCategory(category);
					control.setCategoryChanged(true);
				}


			}


			if(controlType == 5){

				// Each mark is the first char of its preview text, and fonts are compared by font
				// name with the names loaded at open.
				char checkedValue = checkedPreview.getText().charAt(0);
				char uncheckedValue = uncheckedPreview.getText().charAt(0);

				String checkedPreviewFont = checkedPreview.getFont().getFontName();
				String uncheckedPreviewFont = uncheckedPreview.getFont().getFontName();


				if(checkedValue != originalCheckedChar){
					control.setCheckedChar(checkedValue);
					control.setCheckedCharChanged(true);

				}

				if(!checkedPreviewFont.equals(checkedFont)){
					control.setCheckedFont(checkedPreviewFont);
					control.setCheckedFontChanged(true);
				}

				if (uncheckedValue != originalUncheckedChar){
					control.setUncheckedChar(uncheckedValue);
					control.setUncheckedCharChanged(true);

				}

				if(!uncheckedPreviewFont.equals(uncheckedFont)){
					control.setUncheckedFont(uncheckedPreviewFont);
					control.setUncheckedFontChanged(true);
				}


			}


			if(controlType == 6 ||controlType == 7){


				// Whenever tableData exists, the list is written and flagged even if unchanged.
				// Rows are flattened into name, value pairs, so {A,1},{B,2} becomes [A,1,B,2], and
				// an empty table becomes null.
				String[][] newTableData = tableData;

				if(newTableData!=null){
					int rowCount = newTableData.length;
					String[] optionsArray = rowCount == 0 ? null : new String[rowCount * 2];
					if (optionsArray != null) {
						for (int i = 0; i < rowCount; ++i) {
							optionsArray[i * 2] = newTableData[i][0];
							optionsArray[i * 2+1] = newTableData[i][1];
						}
					}

					control.setListItems(optionsArray);
					control.setListItemsChanged(true);

				}


			}


			if(controlType == 8) {
				String dateFormat = dateFormatField.getText();

				String region = (String) regionCombo.getSelectedItem();
				String calendar = (String) calendarCombo.getSelectedItem();
				String xmlFormat = (String) xmlCombo.getSelectedItem();

				if (!dateFormat.equals(originalDateFormat)) {
					// Reverses the quoting done at load, so the quoted year-month-day pattern is
					// stored with bare literals.
					if(dateFormat.equals("yyyy'年'M'月'd'日'")){
						dateFormat = "yyyy年M月d日";
					}

					control.setDateFormat(dateFormat);
					control.setDateFormatChanged(true);
				}
				if (!region.equals(originalRegion)) {
					// The combo shows display names, so the locale is converted back to "zh-CN" or
					// "en-US" before storing.
					String region_1 = toLocaleTag(region);

					control.setLocale(region_1);
					control.setLocaleChanged(true);
				}

				if (!calendar.equals(originalCalendar)) {
					control.setCalendarType(calendar);
					control.setCalendarTypeChanged(true);
				}


				if (!xmlFormat.equals(originalXml)) {

					// Maps the combo labels back to the tokens read at load; any other label is
					// stored unchanged.
					if(xmlFormat.equals("文本(和显示格式相同)")){
						xmlFormat = "text";

					}else if(xmlFormat.equals("日期(xsd:date)")){
						xmlFormat = "date";

					}else if(xmlFormat.equals("日期和时间(xsd:dateTime)")){
						xmlFormat = "dateTime";

					}


					control.setStorageFormat(xmlFormat);
					control.setStorageFormatChanged(true);
				}
			}

			if(controlType == 9 || controlType == 10){//重复节
				boolean newAllowUser = allowUserCheck.isSelected();
				String newSectionTitle = sectionTitleField.getText();

				// The allow-insert-delete setting is also written when the control had no section
				// title, even if the checkbox is unchanged.
				if (newAllowUser != originalAllowUser || originalSectionTitle == null) {
					control.setAllowInsertDelete(newAllowUser);
					control.setAllowInsertDeleteChanged(true);
				}

				if (!newSectionTitle.equals(originalSectionTitle)) {
					control.setSectionTitle(newSectionTitle);
					control.setSectionTitleChanged(true);
				}

			}

			// The model, carrying its change flags, is handed to mainControl as action 131 before
			// the dialog closes.
			mainControl.performAction(control, 131, 0);

			close();

		}
	}


	// 字符选择对话框
	/**
	 * 编辑标签字符
	 */
	public void editLabelChar(ELabel lableField){

		// The symbol dialog opens on the label's current character and font name, so the user
		// starts from the existing mark.
		SymbolDialog symbolDialog = new SymbolDialog(this, true, lableField.getText(), lableField.getFont().getFontName());
		//打开选择符号框时，显示当前框内符和字体

		boolean confirm = symbolDialog.confirm();
		// Character.toChars turns the chosen code point into one char, or two for a supplementary
		// character.
		String selectCharStr = String.valueOf(Character.toChars(symbolDialog.getCodePoint()));

		// Only a confirmed choice replaces the label's text and font. The font size uses the same
		// DPI formula as buildControls.
		if (confirm && selectCharStr != null && selectCharStr.length() > 0) {
			String fontName = symbolDialog.getFontName();
			Font font = FontUtility.getFont(fontName, Font.PLAIN, UIConstants.DPIAdjust(14-(int)(UIConstants.DPIZoom*4)));
			lableField.setText(selectCharStr);
			lableField.setFont(font);

			lableField.repaint();

		}

		symbolDialog = null;

	}



	// ============================================================
	// dispose 清理
	// ============================================================
	/**
	 * 额外的动作
	 */
	@Override
	public void extraAction() {
		// Listeners are detached and references dropped when the dialog is disposed.
		mainControl = null;
		titleField = null;
		tagField = null;
		displayLabel = null;
		displayCombo.removeActionListener(this);
		displayCombo = null;
		colorButton.removeActionListener(this);
		colorButton = null;
		deleteAfterEditCheck.removeActionListener(this);
		deleteAfterEditCheck = null;
		lockDeleteCheck.removeActionListener(this);
		lockDeleteCheck = null;
		lockEditCheck.removeActionListener(this);
		lockEditCheck = null;
		ok.removeActionListener(this);
		cancel.removeActionListener(this);
		// Each type-specific group is cleaned only if its type built it; otherwise its fields are
		// null and the removeActionListener calls would throw.
		if(controlType != 3){
			styleCheck.removeActionListener(this);
			styleCheck = null;
			styleLabel = null;
			styleCombo.removeActionListener(this);
			styleCombo = null;
			newStyleButton.removeActionListener(this);
			newStyleButton = null;
		}


		if(controlType == 2){//纯文本
			multilineCheck.removeActionListener(this);
			multilineCheck = null;
		}

		if(controlType == 4){//文档部件
			libraryLabel = null;
			libraryCombo.removeActionListener(this);
			libraryCombo = null;
			categoryLabel = null;
			categoryCombo.removeActionListener(this);
			categoryCombo = null;
		}


		if(this.controlType == 9 || this.controlType == 10){//重复节
			allowUserCheck.removeActionListener(this);
			allowUserCheck = null;
			sectionTitleField = null;
		}

	}

	/**
	 * 默认语言标签到显示标签字符串
	 *
	 * @param defaultLocale 地区设置
	 *                      <br> "zh-CN"
	 *                      <br> "en-US"
	 * @return displayRegion
	 */
	public String toDisplayRegion(String defaultLocale){

		// Maps "zh-CN" and "en-US" to regionNames 0 and 1; any other string is returned unchanged.
		// toLocaleTag is the inverse, so the pair round-trips.
		if(defaultLocale.equals("zh-CN")){

			defaultLocale = Resources.regionNames[0];
		}else if(defaultLocale.equals("en-US")){

			defaultLocale = Resources.regionNames[1];

		}

		return defaultLocale;
	}

	/**
	 * 显示名称转换为地区语言标签: "zh-CN" 或 "en-US"
	 *
	 * @param displayLocale 显示区域设置
	 * @return 地区语言设置
	 */
	public String toLocaleTag(String displayLocale){

		// The inverse of toDisplayRegion: regionNames 0 and 1 give "zh-CN" and "en-US", and any
		// other name is returned unchanged.
		if(displayLocale.equals(Resources.regionNames[0])){

			displayLocale = "zh-CN";
		}else if(displayLocale.equals(Resources.regionNames[1])){

			displayLocale = "en-US";

		}

		return displayLocale;

	}

	/**
	 * 值改变
	 */
	@Override
	public void valueChanged(ListSelectionEvent lse) {

		if(lse.getSource() == dateList){

			// A negative index, as when the list is cleared before refilling, is ignored.
			int selectIndex = dateList.getSelectedIndex();
			if (selectIndex < 0)
				return;

			String[] formats = null;
			// The pattern array follows regionCombo, index 0 for Chinese and 1 for English. Any
			// other index leaves formats null.
			if (this.regionCombo.getSelectedIndex() == 0) {
				formats = DateFormats.chinesePatterns;
			} else if (this.regionCombo.getSelectedIndex() == 1) {
				formats = DateFormats.englishPatterns;
			}


			// Chinese row 1 is written in its quoted form, matching the form loadValues shows and
			// OK reverses.
			if (regionCombo.getSelectedIndex() == 0 && selectIndex == 1)
			{
				dateFormatField.setText("yyyy'年'M'月'd'日'");
			}
			else
			{
				dateFormatField.setText(formats[selectIndex]);
			}

		}

	}
}
