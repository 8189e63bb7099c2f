package layout.metrics;

import emo.ebeans.UIConstants;

/**
 * 内边距相关的布局常量
 */
public interface InsetMetrics {
    
    // 内边距
    int INSET = UIConstants.DPIAdjust(12);
}
