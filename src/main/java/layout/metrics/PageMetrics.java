/*
 * Page layout sizes built from UIConstants.DPIAdjust and app.ui.CommonMetrics, in which the
 * heights stack. PAGE_BODY_HEIGHT adds spacing, icon, border and tab values to PAGE_ROW_HEIGHT.
 * PAGE_INNER_HEIGHT takes ICON_SIZE_SMALL and TAB_GAP back off, leaving PAGE_ROW_HEIGHT +
 * ITEM_SPACING + 2 * HALF_BORDER. PAGE_FOOTER_Y and PAGE_TOTAL_HEIGHT build on those two, so a
 * change to PAGE_ROW_HEIGHT moves all four by the same amount. Derived fields must stay below the
 * fields they name, as forward references by simple name do not compile.
 */
package layout.metrics;

import emo.ebeans.UIConstants;
import app.ui.CommonMetrics;

/**
 * 页面相关的布局常量
 */
public interface PageMetrics {
    
    // 页面度量
    int PAGE_WIDTH = UIConstants.DPIAdjust(560);
    int PAGE_GAP_SMALL = UIConstants.DPIAdjust(5);
    int PAGE_MARGIN = UIConstants.DPIAdjust(20) + 0;
    
    // 页面边距
    int PAGE_PADDING = UIConstants.DPIAdjust(15);
    int PAGE_BORDER = UIConstants.DPIAdjust(5);
    int PAGE_INSET = UIConstants.DPIAdjust(8);
    
    // 页面标签
    int PAGE_TAB_WIDTH = UIConstants.DPIAdjust(80);
    int PAGE_TAB_HEIGHT = UIConstants.DPIAdjust(185);
    
    // 页面表格
    int PAGE_ROW_HEIGHT = UIConstants.DPIAdjust(120);
    
    // 页面列表
    int PAGE_LIST_WIDTH = UIConstants.DPIAdjust(260);
    
    // 页面宽度减去列表宽度
    int PAGE_REMAINDER = PAGE_WIDTH - PAGE_LIST_WIDTH;
    
    // 页面按钮尺寸
    int PAGE_BUTTON = UIConstants.DPIAdjust(70);
    
    // 页面内容区域高度
    int PAGE_BODY_HEIGHT = PAGE_ROW_HEIGHT + CommonMetrics.ITEM_SPACING + CommonMetrics.ICON_SIZE_SMALL + 2 * CommonMetrics.HALF_BORDER + CommonMetrics.TAB_GAP;
    
    // 页面内边距高度
    int PAGE_INNER_HEIGHT = PAGE_BODY_HEIGHT - CommonMetrics.ICON_SIZE_SMALL - CommonMetrics.TAB_GAP;
    
    // 页面 Y 坐标
    int PAGE_FOOTER_Y = PAGE_INNER_HEIGHT + CommonMetrics.ITEM_SPACING + CommonMetrics.ROW_SPACING_C + CommonMetrics.MIN_BORDER;
    
    // 页面面板尺寸
    int PAGE_PANEL_WIDTH = UIConstants.DPIAdjust(265);
    int PAGE_PANEL_HEIGHT = UIConstants.DPIAdjust(160);
    
    // 总页面高度
    int PAGE_TOTAL_HEIGHT = PAGE_BODY_HEIGHT +
                           2 * CommonMetrics.ITEM_SPACING +
                           3 * CommonMetrics.ROW_SPACING_B +
                           CommonMetrics.HALF_BORDER +
                           CommonMetrics.ICON_SIZE_SMALL +
                           CommonMetrics.ROW_SPACING_C +
                           CommonMetrics.MIN_BORDER;

    // 查找和替换对话框读取的补充常量
    int CONTENT_WIDTH = UIConstants.DPIAdjust(430);
    int MARGIN = UIConstants.DPIAdjust(10);
    int INSET = UIConstants.DPIAdjust(8);
    int TOP = UIConstants.DPIAdjust(4);
    int LABEL_GAP = UIConstants.DPIAdjust(6);
    int FIELD_X = UIConstants.DPIAdjust(130);
    int FIELD_WIDTH = UIConstants.DPIAdjust(200);
    int HINT_HEIGHT = UIConstants.DPIAdjust(56);
    /**
     * LIST_WIDTH, LIST_HEIGHT, INSET and CONTENT_WIDTH reuse names from other metrics interfaces,
     * so a class implementing this one together with any of those must qualify them.
     */
    int LIST_WIDTH = UIConstants.DPIAdjust(100);
    int LIST_HEIGHT = UIConstants.DPIAdjust(120);
    int SCOPE_WIDTH = UIConstants.DPIAdjust(120);
    int SECOND_COLUMN = UIConstants.DPIAdjust(220);
    int BUTTON_ROW_X = UIConstants.DPIAdjust(8);
    /** 选项区的标题位置；其上方为底部按钮行 */
    int OPTIONS_TOP = UIConstants.DPIAdjust(170);
    /**
     * OPTIONS_ROW, NORMAL_HEIGHT and ADVANCED_HEIGHT all start from OPTIONS_TOP, so moving
     * OPTIONS_TOP moves the options row and both heights by the same amount.
     */
    int OPTIONS_ROW = OPTIONS_TOP + 2 * CommonMetrics.ITEM_SPACING + UIConstants.DPIAdjust(8);
    /**
     * If each DPIAdjust returned its argument, this would be 170 + 30 = 200.
     */
    int NORMAL_HEIGHT = OPTIONS_TOP + UIConstants.DPIAdjust(30);
    /**
     * Expanding OPTIONS_ROW gives OPTIONS_TOP + 2 * ITEM_SPACING + 4 * ROW_SPACING_B +
     * ICON_SIZE_SMALL, plus a scaled 8 and a scaled 40.
     */
    int ADVANCED_HEIGHT = OPTIONS_ROW + 4 * CommonMetrics.ROW_SPACING_B + CommonMetrics.ICON_SIZE_SMALL + UIConstants.DPIAdjust(40);
}
