package layout.font;

import emo.ebeans.UIConstants;

/**
 * 符号对话框的尺寸常量
 */
public interface FontMetricsConfig {
    /** 符号表格 16 列 x 8 行 */
    int TABLE_WIDTH = UIConstants.DPIAdjust(384);
    int TABLE_HEIGHT = UIConstants.DPIAdjust(192);
    int SIDE_WIDTH = UIConstants.DPIAdjust(100);
    int MARGIN_X = UIConstants.DPIAdjust(8);
    int BOTTOM_HEIGHT = UIConstants.DPIAdjust(60);
}
