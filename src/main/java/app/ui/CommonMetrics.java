/*
 * Shared integer sizes, gaps, insets and heights for dialogs and panels, each made by passing a
 * base number through UIConstants.DPIAdjust or by aliasing an earlier constant. The layout
 * interfaces static-import these names and build their own values from them. All fields are
 * implicitly public static final and are evaluated once, in declaration order, when the interface
 * is initialized, so a value may only refer to constants declared above it. Plain literals such as
 * FONT_SIZE_PT and ORIGIN_X are compile-time constants copied into callers when they compile,
 * while DPIAdjust results are read at run time.
 */
package app.ui;

import emo.ebeans.UIConstants;

/**
 * 通用默认值和边距常量
 */
public interface CommonMetrics {
    /** 工具栏按钮尺寸 */
    int TOOLBAR_BUTTON_SIZE = UIConstants.DPIAdjust(74);
    /** 小图标尺寸 */
    int ICON_SIZE_SMALL = UIConstants.DPIAdjust(22);
    /** 控件默认间距 */
    int ITEM_SPACING = UIConstants.DPIAdjust(20);
    /** 组件间距 */
    int GROUP_SPACING = UIConstants.DPIAdjust(10);
    /** 行间距A */
    int ROW_SPACING_A = ITEM_SPACING;
    /** 行间距B */
    int ROW_SPACING_B = ITEM_SPACING;
    /** 行间距C */
    int ROW_SPACING_C = ITEM_SPACING;
    /** 行间距D */
    int ROW_SPACING_D = ITEM_SPACING;
    /** 边框宽度 */
    int BORDER_WIDTH = ROW_SPACING_D;
    /** 单元格间距 */
    int CELL_SPACING = ITEM_SPACING;
    /** 标签间距 */
    int LABEL_GAP = CELL_SPACING;
    /** 对话框边距 */
    int DIALOG_MARGIN = UIConstants.DPIAdjust(23);
    /** 面板内边距 */
    int FRAME_PADDING = UIConstants.DPIAdjust(42);
    /** 图标内边距 */
    int ICON_PADDING = ICON_SIZE_SMALL;
    /** 滚动条宽度 */
    int SCROLLBAR_WIDTH = UIConstants.DPIAdjust(40);
    /** 小内边距 */
    int INSET_SMALL = UIConstants.DPIAdjust(9);
    /** 大内边距 */
    int INSET_LARGE = UIConstants.DPIAdjust(17);
    /** 字段宽度 */
    int FIELD_WIDTH = ICON_PADDING + INSET_SMALL;
    /** 字段高度 */
    int FIELD_HEIGHT = SCROLLBAR_WIDTH + INSET_LARGE;
    /**
     * Text and list paddings start from their own bases (14, 15 and 16) and alias nothing, so each
     * can be tuned alone.
     */
    int TEXT_PADDING = UIConstants.DPIAdjust(14);
    /** 列表内边距 */
    int LIST_PADDING = UIConstants.DPIAdjust(15);
    /** 列表间距 */
    int LIST_GAP = UIConstants.DPIAdjust(16);
    /** 单字符宽度 */
    int CHAR_WIDTH = UIConstants.DPIAdjust(12);
    /** 默认字号 */
    int FONT_SIZE_PT = 12;
    /**
     * ICON_GAP stands alone, but TAB_GAP below also feeds LINE_OFFSET, which ToolbarLayout
     * multiplies into its spans, so changing TAB_GAP moves toolbar widths too.
     */
    int ICON_GAP = UIConstants.DPIAdjust(18);
    /** 标签间距 */
    int TAB_GAP = UIConstants.DPIAdjust(8);
    /** 线条偏移 */
    int LINE_OFFSET = TAB_GAP;
    /** 半边框宽度 */
    int HALF_BORDER = UIConstants.DPIAdjust(6);
    /** 薄边框宽度 */
    int THIN_BORDER = UIConstants.DPIAdjust(7);
    /** 最小边框宽度 */
    int MIN_BORDER = UIConstants.DPIAdjust(3);
    /** 细线宽度 */
    int HAIRLINE = UIConstants.DPIAdjust(5);
    /** 初始横坐标 */
    int ORIGIN_X = 0;
    /** 初始纵坐标 */
    int ORIGIN_Y = 0;
    /** 菜单高度 */
    int MENU_HEIGHT = UIConstants.DPIAdjust(44);
    /** 表头高度 */
    int HEADER_HEIGHT = UIConstants.DPIAdjust(28);

    // 以下为对话框读取的补充常量
    /** 按钮宽度、高度及按钮间距 */
    int BUTTON_WIDTH = TOOLBAR_BUTTON_SIZE;
    /**
     * BUTTON_HEIGHT reuses ICON_SIZE_SMALL rather than ROW_HEIGHT; both start from base 22 but
     * change independently. ButtonLayout declares its own BUTTON_WIDTH, BUTTON_HEIGHT and
     * BUTTON_GAP, which hide these inside that interface.
     */
    int BUTTON_HEIGHT = ICON_SIZE_SMALL;
    int BUTTON_GAP = UIConstants.DPIAdjust(6);
    int BUTTON_TOP_MARGIN = UIConstants.DPIAdjust(8);
    /** 行、标签和各类控件的高度 */
    int ROW_HEIGHT = UIConstants.DPIAdjust(22);
    /**
     * Every height from LINE_HEIGHT to TITLE_HEIGHT aliases ROW_HEIGHT, so editing ROW_HEIGHT
     * resizes all of them together; give one its own DPIAdjust call to change it alone.
     */
    int LINE_HEIGHT = ROW_HEIGHT;
    int LABEL_HEIGHT = ROW_HEIGHT;
    int COMPONENT_HEIGHT = ROW_HEIGHT;
    int CHECKBOX_HEIGHT = ROW_HEIGHT;
    int COMBO_HEIGHT = ROW_HEIGHT;
    int SPINNER_HEIGHT = ROW_HEIGHT;
    int PASSWORD_HEIGHT = ROW_HEIGHT;
    int TITLE_HEIGHT = ROW_HEIGHT;
    /**
     * Section and separator heights have their own bases and are not tied to ROW_HEIGHT.
     */
    int SECTION_HEIGHT = UIConstants.DPIAdjust(24);
    int SEPARATOR_HEIGHT = UIConstants.DPIAdjust(10);
    /** 下拉框箭头宽度 */
    int COMBO_ARROW_WIDTH = UIConstants.DPIAdjust(20);
    /** 小按钮宽度 */
    int SMALL_ICON_W = TOOLBAR_BUTTON_SIZE;
    /** 间距 */
    int GAP = UIConstants.DPIAdjust(8);
    /**
     * Each gap is adjusted separately even where bases repeat (8 for GAP, ROW_GAP, LINE_GAP,
     * TEXT_GAP and SPACING), so changing one does not move the others.
     */
    int SMALL_GAP = UIConstants.DPIAdjust(4);
    int ROW_GAP = UIConstants.DPIAdjust(8);
    int LINE_GAP = UIConstants.DPIAdjust(8);
    int GROUP_GAP = UIConstants.DPIAdjust(10);
    int SECTION_GAP = UIConstants.DPIAdjust(10);
    int EXTRA_GAP = UIConstants.DPIAdjust(10);
    int TEXT_GAP = UIConstants.DPIAdjust(8);
    int RADIO_GAP = UIConstants.DPIAdjust(20);
    int SPACING = UIConstants.DPIAdjust(8);
    int COMMIT_SPACING = UIConstants.DPIAdjust(24);
    /** 缩进、内边距和边距 */
    int INDENT = UIConstants.DPIAdjust(10);
    int INSET = UIConstants.DPIAdjust(6);
    int LABEL_PAD = UIConstants.DPIAdjust(10);
    int TOP_MARGIN = UIConstants.DPIAdjust(8);
    int TAB_BOTTOM_MARGIN = UIConstants.DPIAdjust(8);
    /** 按钮行下方的留白 */
    int ZERO_PLACEHOLDER_FIX = UIConstants.DPIAdjust(4);
    /** 函数图形面板使用的尺寸 */
    int rowHeight = ROW_HEIGHT;
    /**
     * The lower-case names from rowHeight to titleHeight are further ROW_HEIGHT aliases, while
     * labelTop through vGap are independent adjusted values.
     */
    int lineHeight = ROW_HEIGHT;
    int fieldHeight = ROW_HEIGHT;
    int textRowHeight = ROW_HEIGHT;
    int buttonHeight = ROW_HEIGHT;
    int checkBoxHeight = ROW_HEIGHT;
    int titleHeight = ROW_HEIGHT;
    int labelTop = UIConstants.DPIAdjust(20);
    int topInset = UIConstants.DPIAdjust(8);
    int bottomPadding = UIConstants.DPIAdjust(10);
    int hGap = UIConstants.DPIAdjust(8);
    int vGap = UIConstants.DPIAdjust(8);
}
