/*
 * Toolbar, panel and dialog sizes that mix UIConstants.DPIAdjust values with app.ui.CommonMetrics
 * values. The derived heights and widths are sums of fields declared above them, which must keep
 * that order because forward references by simple name do not compile. Many names here, such as
 * PANEL_WIDTH, BORDER, LIST_WIDTH, FOOTER_HEIGHT, TEXT_OFFSET, GROUP_WIDTH and ROW_HEIGHT, also
 * appear in other metrics interfaces and need qualifying in a class that implements both.
 */
package layout.metrics;

import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;

/**
 * 工具栏和面板相关的布局常量
 */
public interface ToolbarMetrics {
    
    // 主面板尺寸
    int PANEL_WIDTH = UIConstants.DPIAdjust(250);
    int PANEL_HEIGHT = UIConstants.DPIAdjust(90);
    
    // 基础间距
    int BORDER = CommonMetrics.MIN_BORDER;
    /**
     * One scaled unit wider than CommonMetrics.HALF_BORDER, while BORDER simply mirrors
     * MIN_BORDER.
     */
    int OUTLINE = CommonMetrics.HALF_BORDER + UIConstants.DPIAdjust(1);
    
    // 文本标签
    int LABEL_WIDTH = UIConstants.DPIAdjust(118);
    int LABEL_MARGIN = CommonMetrics.HALF_BORDER;
    
    // 行高度
    int ROW_HEIGHT = UIConstants.DPIAdjust(24);
    int BUTTON_HEIGHT = UIConstants.DPIAdjust(52);
    
    // 按钮尺寸
    int ICON_BUTTON_SIZE = UIConstants.DPIAdjust(56);
    int ITEM_WIDTH = UIConstants.DPIAdjust(68);
    int ITEM_PADDING = UIConstants.DPIAdjust(11);
    int ITEM_HEIGHT = UIConstants.DPIAdjust(53);
    int LIST_WIDTH = UIConstants.DPIAdjust(68);
    
    // 对话框尺寸
    int DIALOG_WIDTH = UIConstants.DPIAdjust(488);
    int DIALOG_CONTENT_WIDTH = UIConstants.DPIAdjust(440);
    
    // 面板分组
    int GROUP_WIDTH = UIConstants.DPIAdjust(230);
    int GROUP_HEIGHT = UIConstants.DPIAdjust(120);
    int PANEL_MIN_HEIGHT = UIConstants.DPIAdjust(130);
    int FOOTER_HEIGHT = UIConstants.DPIAdjust(92);
    int FOOTER_WIDTH = UIConstants.DPIAdjust(86);
    int PREVIEW_WIDTH = UIConstants.DPIAdjust(100);
    /**
     * Both title heights add DIALOG_CONTENT_WIDTH, GROUP_HEIGHT and LINE_OFFSET, and
     * TITLE_HEIGHT_WIDE is exactly one LINE_OFFSET larger; e.g. with each DPIAdjust returning its
     * argument and a LINE_OFFSET of 4, they would be 440 + 120 + 4 = 564 and 568.
     */
    int TITLE_HEIGHT = DIALOG_CONTENT_WIDTH + GROUP_HEIGHT + CommonMetrics.LINE_OFFSET;
    int TITLE_HEIGHT_WIDE = DIALOG_CONTENT_WIDTH + GROUP_HEIGHT + 2 * CommonMetrics.LINE_OFFSET;
    /**
     * Sums GROUP_WIDTH, PANEL_MIN_HEIGHT and three HALF_BORDERs, so it changes with GROUP_WIDTH as
     * well as with the minimum height.
     */
    int PANEL_TOTAL_HEIGHT = GROUP_WIDTH + PANEL_MIN_HEIGHT + 3 * CommonMetrics.HALF_BORDER;
    
    // 图标和文本
    int ICON_OFFSET = UIConstants.DPIAdjust(15);
    int TEXT_OFFSET = UIConstants.DPIAdjust(12);
    int CAPTION_OFFSET = UIConstants.DPIAdjust(12);
    int SMALL_OFFSET_A = UIConstants.DPIAdjust(9);
    int SMALL_OFFSET_B = UIConstants.DPIAdjust(9);
    int TINY_OFFSET = UIConstants.DPIAdjust(4);

    // 表格样式网格的单元格和图案尺寸
    int CELL_WIDTH = UIConstants.DPIAdjust(12);
    int CELL_HEIGHT = UIConstants.DPIAdjust(8);
    int PATTERN_WIDTH = UIConstants.DPIAdjust(6);
    int PATTERN_HEIGHT = UIConstants.DPIAdjust(2);
    // 分析工具对话框的输出区域
    int LEFT_X = UIConstants.DPIAdjust(10);
    int TOP_Y = UIConstants.DPIAdjust(22);
    int CONTROL_GAP = UIConstants.DPIAdjust(8);
    int CONTROL_WIDTH = UIConstants.DPIAdjust(160);
    int TEXT_FIELD_WIDTH = UIConstants.DPIAdjust(80);
    /**
     * Tracks the toolbar button size, e.g. a TOOLBAR_BUTTON_SIZE of 16 and a THIN_BORDER of 1
     * would give 3 * 16 + 1 = 49.
     */
    int RANGE_FIELD_WIDTH = 3 * CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.THIN_BORDER;
}
