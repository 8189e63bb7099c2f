/*
 * Window sizes and the areas inside the window. The client and side sizes are the window sizes
 * less scaled amounts, and CONTENT_WIDTH chains further off CLIENT_WIDTH, so changing WINDOW_WIDTH
 * moves CLIENT_WIDTH, CONTENT_WIDTH and SIDE_WIDTH together. Each difference is taken between two
 * separately scaled DPIAdjust results.
 */
package layout.metrics;

import emo.ebeans.UIConstants;

/**
 * 窗口和容器相关的布局常量
 */
public interface WindowMetrics {
    
    // 窗口尺寸
    int WINDOW_WIDTH = UIConstants.DPIAdjust(500);
    int WINDOW_HEIGHT = UIConstants.DPIAdjust(280);
    /**
     * If each DPIAdjust returned its argument, CLIENT_WIDTH would be 500 - 95 = 405 and
     * CLIENT_HEIGHT 280 - 130 = 150.
     */
    int CLIENT_WIDTH = WINDOW_WIDTH - UIConstants.DPIAdjust(95);
    int CLIENT_HEIGHT = WINDOW_HEIGHT - UIConstants.DPIAdjust(130);
    
    // 工具区域
    int TOOL_WIDTH = UIConstants.DPIAdjust(175);
    int TOOL_HEIGHT = UIConstants.DPIAdjust(85);
    int TOOL_PADDING = UIConstants.DPIAdjust(20);
    /**
     * Subtracts TOOL_HEIGHT from CLIENT_WIDTH, e.g. 405 - 85 = 320 under the same assumption, so
     * it must stay below both.
     */
    int CONTENT_WIDTH = CLIENT_WIDTH - TOOL_HEIGHT;
    
    // 侧边区域
    int CONTENT_OFFSET = UIConstants.DPIAdjust(17);
    /**
     * Under the same assumption, SIDE_WIDTH is 500 - 180 = 320 and SIDE_HEIGHT is 280 - 25 = 255.
     */
    int SIDE_WIDTH = WINDOW_WIDTH - UIConstants.DPIAdjust(180);
    int SIDE_HEIGHT = WINDOW_HEIGHT - UIConstants.DPIAdjust(25);
    
    // 面板内容
    int PANE_WIDTH = UIConstants.DPIAdjust(330);
    int PANE_HEIGHT = UIConstants.DPIAdjust(200);
    int PANE_INNER_WIDTH = UIConstants.DPIAdjust(230);
    int PANE_INNER_HEIGHT = UIConstants.DPIAdjust(222);
    
    // 按钮区域
    int BUTTON_WIDTH = UIConstants.DPIAdjust(70);
    /**
     * BUTTON_WIDTH and BUTTON_HEIGHT also exist in DialogButtonMetrics, and CONTENT_WIDTH in
     * ListMetrics and PageMetrics, so a class implementing several of these must qualify them.
     */
    int BUTTON_HEIGHT = UIConstants.DPIAdjust(100);
    
    // 状态区域
    int STATUS_WIDTH = UIConstants.DPIAdjust(235);
    int STATUS_HEIGHT = UIConstants.DPIAdjust(75);
    int STATUS_INNER = UIConstants.DPIAdjust(75);
    int STATUS_GAP = UIConstants.DPIAdjust(10);
    int STATUS_OFFSET = UIConstants.DPIAdjust(17);
    
    // 工具提示
    int HELP_WIDTH = UIConstants.DPIAdjust(220);
    int HELP_HEIGHT = UIConstants.DPIAdjust(90);
    int HELP_PANE_WIDTH = UIConstants.DPIAdjust(250);
    int HELP_OFFSET = UIConstants.DPIAdjust(48);
    
    // 边缘定位
    int EDGE_GAP = UIConstants.DPIAdjust(5);
    int EDGE_WIDTH = UIConstants.DPIAdjust(150);
    int EDGE_LONG = UIConstants.DPIAdjust(320);
}
