/*
 * Builds the print preview and print panel on top of BasePrintPanel: a blue toolbar strip with
 * back and print buttons, a vertically scrolling settings column whose combos are filled from the
 * base menus, a preview area, and a bottom row of navigation and zoom controls. Layout is
 * absolute: each init method walks a y cursor down by fixed FrameConstants and CommonMetrics
 * sizes. The settings pane also loads the document's page settings through a ShapeController to
 * enable or disable duplex and page-range input. The print menu item and the back button both hide
 * the preview and close the host dialog; other events go to the base class.
 */
package emo.file.print;

import emo.ebeans.ELabel;
import emo.ebeans.EMenuItem;
import emo.ebeans.EPanel;
import emo.ebeans.ETextField;
import emo.ebeans.data.MenuData;
import emo.ebeans.taskpane.ETPLabel;
import emo.file.print.controls.NumberSpinner;
import emo.file.print.controls.OptionComboBox;
import emo.system.AppContext2;
import emo.system.IconLoader;

import app.editor.toolbar.DocumentAccess;
import app.print.PageSettings;
import core.shape.control.ShapeController;
import app.ui.CommonMetrics;
import app.layout.sizes.FrameConstants;
import ui.preview.PreviewControl;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import static emo.ebeans.EBeanUtilities.added;
import static emo.ebeans.UIConstants.DPIAdjust;
import static emo.ebeans.UIConstants.FONT_NAME;

public class PrintPreviewPanel2 extends BasePrintPanel {
    // 工具栏
    private JButton backButton;  // 工具栏 - 后退按钮
    private EMenuItem printMenuItem;  // 打印菜单项

    private EPanel toolbarPanel;  // 工具栏面板

    public PrintPreviewPanel2(AppContext2 appContext, PrintController printController, int panelType, PrintPreviewDialog dialog, int width, int height) {
        super(appContext, printController, panelType, dialog, width, height);  // 调用父类构造函数完成初始化
// 初始化菜单功能项
        initMenuItem();
    }

    // 初始化菜单功能项
    @Override
    protected void initMenuItem() {
// 打印菜单项
        printMenuItem = new EMenuItem("", context.resources.getIcon(20049), 32768, 200);
        // Events from this item reach actionPerformed, which treats it like the back button and
        // closes the preview.
        printMenuItem.addActionListener(this);
        // The item is an ITEM_SPACING square TAB_GAP below the top, with its right edge TAB_GAP in
        // from FRAME_WIDTH.
        added(printMenuItem, this, FrameConstants.FRAME_WIDTH - CommonMetrics.TAB_GAP - CommonMetrics.ITEM_SPACING, CommonMetrics.TAB_GAP, CommonMetrics.ITEM_SPACING, CommonMetrics.ITEM_SPACING);
    }

    // 初始化标题标签
    @Override
    protected void initTitleLabel() {
        ELabel titleLabel = new ELabel("打印预览和打印");
        titleLabel.setBackground(new Color(0x10, 0x82, 0xc1));
        titleLabel.setForeground(Color.GRAY);
        titleLabel.setFont(new Font(FONT_NAME, Font.BOLD, DPIAdjust(14)));
        // x is FRAME_WIDTH / 2 minus TITLE_OFFSET, so the label starts that far left of the
        // frame's centre line.
        added(titleLabel, this, FrameConstants.FRAME_WIDTH / 2 - FrameConstants.TITLE_OFFSET, CommonMetrics.THIN_BORDER, FrameConstants.TITLE_WIDTH, CommonMetrics.ITEM_SPACING);
    }

    // 初始化工具栏
    @Override
    protected void initToolbar() {
        int x = FrameConstants.ITEM_X;  // 工具栏项的X坐标
        int y = 0;  // 工具栏项的Y坐标

// 创建工具栏面板
        toolbarPanel = new EPanel();
        toolbarPanel.setBackground(new Color(0x10, 0x82, 0xc1));
        // The strip covers the full frame height at the left edge and is TOOLBAR_X wide, which is
        // also where the settings scroll pane begins.
        added(toolbarPanel, this, 0, y, FrameConstants.TOOLBAR_X, FrameConstants.FRAME_HEIGHT);
        toolbarPanel.setOpaque(true);

        // Buttons start below a TOP_BAR_HEIGHT band at the top of the strip.
        y += FrameConstants.TOP_BAR_HEIGHT;  // 增加Y坐标

// 后退按钮
        backButton = new JButton();
        ImageIcon backIcon = IconLoader.loadIcon(6615, true);
        // Icons are rescaled to ITEM_SIZE squares so they match the borderless button bounds
        // exactly.
        Image backImage = backIcon.getImage().getScaledInstance(FrameConstants.ITEM_SIZE, FrameConstants.ITEM_SIZE, Image.SCALE_SMOOTH);
        ImageIcon scaledBackIcon = new ImageIcon(backImage);
        backButton.setIcon(scaledBackIcon);
        backButton.setBackground(new Color(0x10, 0x82, 0xc1));
        backButton.setBorderPainted(false);
        added(backButton, toolbarPanel, x, y, FrameConstants.ITEM_SIZE, FrameConstants.ITEM_SIZE);

        // Each caption sits one ITEM_SIZE below its icon, in a cell of the same size.
        y += FrameConstants.ITEM_SIZE;  // 增加Y坐标

        ELabel backLabel = new ELabel("返回");
        backLabel.setForeground(Color.WHITE);
        backLabel.setFont(new Font(FONT_NAME, Font.BOLD, DPIAdjust(14)));
        added(backLabel, toolbarPanel, x, y, FrameConstants.ITEM_SIZE, FrameConstants.ITEM_SIZE);

        // GROUP_SPACING separates the back group from the print group.
        y += FrameConstants.ITEM_SIZE + CommonMetrics.GROUP_SPACING;  // 增加Y坐标

// 打印按钮
        printButton = new JButton();
        printButton.setBackground(new Color(0x10, 0x82, 0xc1));
        ImageIcon printIcon = IconLoader.loadIcon(6616, true);
        Image printImage = printIcon.getImage().getScaledInstance(FrameConstants.ITEM_SIZE, FrameConstants.ITEM_SIZE, Image.SCALE_SMOOTH);
        ImageIcon scaledPrintIcon = new ImageIcon(printImage);
        printButton.setIcon(scaledPrintIcon);
        printButton.setBorderPainted(false);
        added(printButton, toolbarPanel, x, y, FrameConstants.ITEM_SIZE, FrameConstants.ITEM_SIZE);

        y += FrameConstants.ITEM_SIZE;  // 增加Y坐标

        ELabel printLabel = new ELabel("打印");
        printLabel.setForeground(Color.WHITE);
        printLabel.setFont(new Font(FONT_NAME, Font.BOLD, DPIAdjust(14)));
        added(printLabel, toolbarPanel, x, y, FrameConstants.ITEM_SIZE, FrameConstants.ITEM_SIZE);
    }

    // 初始化设置面板
    @Override
    protected void initSettingsPane() {
        JScrollPane settingsScrollPane = new JScrollPane();
        // The scroll pane sits to the right of the toolbar strip and is FRAME_PADDING taller than
        // the frame.
        added(settingsScrollPane, this, FrameConstants.TOOLBAR_X, 0, FrameConstants.PANEL_WIDTH, FrameConstants.FRAME_HEIGHT + CommonMetrics.FRAME_PADDING);

        int initX = FrameConstants.CONTENT_X;  // 设置面板的初始X坐标
        int y = 0;

// 创建设置面板
        settingsPanel = new EPanel();
        settingsPanel.setBackground(new Color(0xF1, 0xF1, 0xF1));  // 设置背景颜色
        // Starting LABEL_HEIGHT plus two FIELD_PADDINGs above SETTINGS_Y means that, after the
        // label step below, the printer combo lands exactly at SETTINGS_Y, the same top as the
        // preview area.
        y = FrameConstants.SETTINGS_Y - FrameConstants.LABEL_HEIGHT - FrameConstants.FIELD_PADDING * 2;

        ELabel printerLabel = new ELabel("打印机");  // 打印机标签
        printerLabel.setFont(new Font(FONT_NAME, Font.PLAIN, DPIAdjust(18)));
        printerLabel.setForeground(Color.BLACK);
        added(printerLabel, settingsPanel, initX, y, FrameConstants.LABEL_WIDTH, FrameConstants.LABEL_HEIGHT);

        y += FrameConstants.LABEL_HEIGHT + FrameConstants.FIELD_PADDING * 2;

        printerCombo = new OptionComboBox(null, null, 0, null, null);  // 打印机下拉框
        // Each combo is filled with the components built from the matching base-class menu, here
        // printerMenu.
        MenuData.addComponents(printerCombo, MenuData.getComponents(printerMenu, null, -1, 0));
        added(printerCombo, settingsPanel, initX, y, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);

        y += FrameConstants.COMBO_HEIGHT + CommonMetrics.TAB_GAP;

        printerPropsLabel = new ETPLabel("打印机属性", null, null);  // 打印机属性标签
        printerPropsLabel.setForeground(Color.BLUE);
        // The printer properties link is placed at TP_LABEL_X instead of the column's initX.
        added(printerPropsLabel, settingsPanel, FrameConstants.TP_LABEL_X, y, FrameConstants.LABEL_WIDTH, FrameConstants.TP_LABEL_HEIGHT);

        // The copies and page-range rows are ITEM_SPACING plus GROUP_SPACING high, and the cursor
        // advances by that height.
        y += CommonMetrics.ITEM_SPACING + CommonMetrics.GROUP_SPACING;

        ELabel copiesLabel = new ELabel("份数:");  // 份数标签
        added(copiesLabel, settingsPanel, initX, y, FrameConstants.SPINNER_LABEL_WIDTH, CommonMetrics.ITEM_SPACING + CommonMetrics.GROUP_SPACING);

        copiesSpinner = new NumberSpinner(1, 1, 10, numberFormat);  // 份数输入控件
        // setRange then bounds the copies to 1 through 32767 before init() is called.
        copiesSpinner.setRange(1.0, 32767.0, true, false, 1.0);
        copiesSpinner.init();
        // The spinner takes the rest of the COMBO_WIDTH row after its SPINNER_LABEL_WIDTH caption.
        added(copiesSpinner, settingsPanel, initX + FrameConstants.SPINNER_LABEL_WIDTH, y, FrameConstants.COMBO_WIDTH - FrameConstants.SPINNER_LABEL_WIDTH, CommonMetrics.ITEM_SPACING + CommonMetrics.GROUP_SPACING);

        y += CommonMetrics.ITEM_SPACING + CommonMetrics.GROUP_SPACING + FrameConstants.FIELD_PADDING * 2;

        ELabel settingsLabel = new ELabel("设置");  // 设置标签
        settingsLabel.setFont(new Font(FONT_NAME, Font.PLAIN, DPIAdjust(18)));
        added(settingsLabel, settingsPanel, initX, y, FrameConstants.LABEL_WIDTH, FrameConstants.LABEL_HEIGHT);

        y += FrameConstants.LABEL_HEIGHT + FrameConstants.FIELD_PADDING * 2;

        settingsCombo = new OptionComboBox(null, null, 0, null, null);  // 设置下拉框
        MenuData.addComponents(settingsCombo, MenuData.getComponents(settingsMenu, null, -1, 0));
        added(settingsCombo, settingsPanel, initX, y, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);

        y += FrameConstants.COMBO_HEIGHT + FrameConstants.FIELD_PADDING;

        ELabel pageNumberLabel = new ELabel("页码");  // 页码标签
        added(pageNumberLabel, settingsPanel, initX, y, FrameConstants.SPINNER_LABEL_WIDTH + CommonMetrics.GROUP_SPACING, FrameConstants.PAGE_LABEL_HEIGHT);

        String pageRange = pageSettings.getPageRange();  // 获取页码范围
        pageRangeField = new ETextField();  // 页码范围输入框
        // With no stored range, the hint text itself is put into the field as its value.
        pageRangeField.setText(pageRange == null || pageRange.length() < 1 ? "输入页码或页码范围。" : pageRange);
        pageRangeField.setToolTipText("输入页码或页码范围，例如: 1,3,5-12 或 p1s1,p1s2,p1s3-p8s3。");
        pageRangeInput = pageRangeField.getInput();
        // Like the spinner, the field takes the row width left over after a caption that is
        // GROUP_SPACING wider.
        added(pageRangeField, settingsPanel, initX + FrameConstants.SPINNER_LABEL_WIDTH + CommonMetrics.GROUP_SPACING, y, FrameConstants.COMBO_WIDTH - FrameConstants.SPINNER_LABEL_WIDTH - CommonMetrics.GROUP_SPACING, CommonMetrics.ITEM_SPACING + CommonMetrics.GROUP_SPACING);

        y += CommonMetrics.ITEM_SPACING + CommonMetrics.GROUP_SPACING + FrameConstants.FIELD_PADDING;

        paperSizeCombo = new OptionComboBox(null, null, 0, null, null);  // 纸张大小下拉框
        MenuData.addComponents(paperSizeCombo, MenuData.getComponents(sizeMenu, null, -1, 0));
        added(paperSizeCombo, settingsPanel, initX, y, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);

        y += FrameConstants.COMBO_HEIGHT + FrameConstants.FIELD_PADDING;

        orientationCombo = new OptionComboBox(null, null, 0, null, null);  // 页面方向下拉框
        MenuData.addComponents(orientationCombo, MenuData.getComponents(orientationMenu, null, -1, 0));
        added(orientationCombo, settingsPanel, initX, y, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);

        y += FrameConstants.COMBO_HEIGHT + FrameConstants.FIELD_PADDING;

        marginCombo = new OptionComboBox(null, null, 0, null, null);  // 页边距下拉框
        MenuData.addComponents(marginCombo, MenuData.getComponents(marginMenu, null, -1, 0));
        added(marginCombo, settingsPanel, initX, y, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);

        y += FrameConstants.COMBO_HEIGHT + FrameConstants.FIELD_PADDING;

        colorCombo = new OptionComboBox(null, null, 0, null, null);  // 颜色下拉框
        MenuData.addComponents(colorCombo, MenuData.getComponents(colorMenu, null, -1, 0));
        added(colorCombo, settingsPanel, initX, y, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);

        y += FrameConstants.COMBO_HEIGHT + FrameConstants.FIELD_PADDING;

        qualityCombo = new OptionComboBox(null, null, 0, null, null);  // 质量下拉框
        MenuData.addComponents(qualityCombo, MenuData.getComponents(qualityMenu, null, -1, 0));
        added(qualityCombo, settingsPanel, initX, y, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);

        y += FrameConstants.COMBO_HEIGHT + FrameConstants.FIELD_PADDING;

        duplexCombo = new OptionComboBox(null, null, 0, null, null);  // 双面下拉框
        MenuData.addComponents(duplexCombo, MenuData.getComponents(duplexMenu, null, -1, 0));
        added(duplexCombo, settingsPanel, initX, y, FrameConstants.COMBO_WIDTH, FrameConstants.COMBO_HEIGHT);

        //载入打印参数
        shapeController = new ShapeController(DocumentAccess.getDocument(context), null);
        // The controller loads the current document's stored page settings; here they are read
        // only for key 269, to decide which inputs stay editable.
        shapeController.load();
        PageSettings loadedSettings = shapeController.getPageSettings();

        int modes = loadedSettings.getInt(269);
        // Key 269 selects the case: 0 or 1 enables both duplex and page range, 2 disables duplex
        // only, 3 or 4 disables both, and any other value leaves both as constructed.
        if (modes == 0 || modes == 1) {
            duplexCombo.setEnabled(true);
            pageRangeField.setEnabled(true);
        } else if (modes == 2) {
            duplexCombo.setEnabled(false);
            pageRangeField.setEnabled(true);
        } else if (modes == 3 || modes == 4) {
            duplexCombo.setEnabled(false);
            pageRangeField.setEnabled(false);
        }

        // Both link labels share this row, with page setup offset to TP_LABEL_X plus
        // GROUP_SPACING.
        y += FrameConstants.COMBO_HEIGHT + CommonMetrics.TAB_GAP;
        otherOptionsLabel = new ETPLabel("其他选项", null, null);  // 其他选项标签
        otherOptionsLabel.setForeground(Color.BLUE);
        added(otherOptionsLabel, settingsPanel, initX, y, FrameConstants.LABEL_WIDTH, FrameConstants.TP_LABEL_HEIGHT);

        pageSetupLabel = new ETPLabel("页面设置", null, null);  // 页面设置标签
        pageSetupLabel.setForeground(Color.BLUE);
        added(pageSetupLabel, settingsPanel, FrameConstants.TP_LABEL_X + CommonMetrics.GROUP_SPACING, y, FrameConstants.LABEL_WIDTH, FrameConstants.TP_LABEL_HEIGHT);

        // When the column is taller than the frame, the panel's preferred height becomes its
        // content bottom so the pane can scroll. For example, a last row at y 700 with a label
        // height of 20 and a frame height of 600 gives a 720-high panel.
        if (y + FrameConstants.TP_LABEL_HEIGHT > FrameConstants.FRAME_HEIGHT) {  // 检查是否需要调整面板大小
            settingsPanel.setPreferredSize(new Dimension(FrameConstants.PANEL_WIDTH, y + FrameConstants.TP_LABEL_HEIGHT));
            added(settingsPanel, settingsScrollPane, 0, 0, FrameConstants.PANEL_WIDTH, y + FrameConstants.TP_LABEL_HEIGHT);
        } else {
            settingsPanel.setPreferredSize(new Dimension(FrameConstants.PANEL_WIDTH, FrameConstants.FRAME_HEIGHT));
            added(settingsPanel, settingsScrollPane, 0, 0, FrameConstants.PANEL_WIDTH, FrameConstants.FRAME_HEIGHT);
        }

        // The panel becomes the viewport view, so the preferred size set above decides how far the
        // pane scrolls.
        settingsScrollPane.setViewportView(settingsPanel);
        settingsScrollPane.setPreferredSize(new Dimension(FrameConstants.PANEL_WIDTH, FrameConstants.FRAME_HEIGHT));
        // Scrolling is vertical only, and each unit step moves 15 pixels.
        settingsScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        settingsScrollPane.getVerticalScrollBar().setUnitIncrement(15);
        settingsPanel.setOpaque(true);
    }

    // 初始化预览区域
    @Override
    protected void initPreviewArea() {
        int leftMargin = FrameConstants.LEFT_MARGIN;
        // An existing preview area is reused, so a second call only restyles and repositions it.
        if (previewArea == null) {
            previewArea = new EPanel();
        }
        previewArea.setBackground(new Color(0xF1, 0xF1, 0xF1));  // 设置背景颜色
        // The area starts at SETTINGS_Y, stretches to LIST_GAP short of the right edge, and stops
        // BOTTOM_Y plus five FIELD_PADDINGs above the frame bottom.
        added(previewArea, this, leftMargin + CommonMetrics.ITEM_SPACING, FrameConstants.SETTINGS_Y, FrameConstants.FRAME_WIDTH - (leftMargin + CommonMetrics.ITEM_SPACING) - CommonMetrics.LIST_GAP, FrameConstants.FRAME_HEIGHT - FrameConstants.SETTINGS_Y - FrameConstants.BOTTOM_Y - FrameConstants.FIELD_PADDING * 5);
        previewArea.setOpaque(true);
    }

    // 布局底部栏
    @Override
    protected void layoutBottomBar() {
        // The base layout runs first; the buttons then get the bounds below.
        super.layoutBottomBar();

        // x moves rightwards by each control's width, so the navigation and zoom buttons sit edge
        // to edge.
        int x = FrameConstants.LEFT_MARGIN + FrameConstants.ITEM_SIZE;

// 上一页按钮
        added(prevButton, this, x, FrameConstants.FRAME_HEIGHT - FrameConstants.ITEM_X, CommonMetrics.BORDER_WIDTH, CommonMetrics.BORDER_WIDTH);
        x += CommonMetrics.BORDER_WIDTH;

// 下一页按钮
        added(nextButton, this, x, FrameConstants.FRAME_HEIGHT - FrameConstants.BOTTOM_Y, FrameConstants.NAV_WIDTH, FrameConstants.ITEM_X);
        x += FrameConstants.NAV_WIDTH;

// 放大按钮
        added(zoomInButton, this, x, FrameConstants.FRAME_HEIGHT - FrameConstants.ITEM_X, FrameConstants.NAV_GAP, CommonMetrics.BORDER_WIDTH);
        x += FrameConstants.NAV_GAP;

// 缩小按钮
        added(zoomOutButton, this, x, FrameConstants.FRAME_HEIGHT - FrameConstants.ITEM_X, CommonMetrics.BORDER_WIDTH, CommonMetrics.BORDER_WIDTH);

// 页面导航器
        pageNavigator.setBounds(FrameConstants.FRAME_WIDTH - PreviewControl.WIDTH - FrameConstants.SPINNER_LABEL_WIDTH, FrameConstants.FRAME_HEIGHT - FrameConstants.BOTTOM_Y, PreviewControl.WIDTH, PreviewControl.HEIGHT);
        // The page navigator was just bounded right-aligned, ending SPINNER_LABEL_WIDTH short of
        // the frame's right edge.
        add(pageNavigator);

// 帮助按钮
        added(helpButton, this, FrameConstants.FRAME_WIDTH - FrameConstants.ITEM_X, FrameConstants.FRAME_HEIGHT - FrameConstants.ITEM_SIZE, CommonMetrics.LIST_GAP, CommonMetrics.LIST_GAP);
    }

    // 添加事件监听器
    @Override
    protected void addListeners() {
        // Base listeners are attached first; the back button then routes action, mouse and focus
        // events to this panel.
        super.addListeners();
        backButton.addActionListener(this);
        backButton.addMouseListener(this);
        backButton.addFocusListener(this);
    }

    // 处理动作事件
    @Override
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        // Both controls end the preview: hidePreview runs before the host is closed, and the host
        // must be a PrintPreviewDialog for the cast to succeed.
        if (source == printMenuItem || source == backButton) {
            super.hidePreview();
            ((PrintPreviewDialog) host).close();
        } else {
            super.actionPerformed(event);
        }
    }

    // 移除事件监听器
    @Override
    public void removeListeners() {
        // The back button's action listener is removed before the base class removes its own
        // listeners.
        backButton.removeActionListener(this);
        super.removeListeners();
    }
}
