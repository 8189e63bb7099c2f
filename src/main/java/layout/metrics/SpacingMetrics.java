/*
 * Shared spacing sizes from hairline to large, each computed once through UIConstants.DPIAdjust;
 * none depends on another, so each can be changed on its own.
 */
package layout.metrics;

import emo.ebeans.UIConstants;

/**
 * 间距相关的布局常量
 */
public interface SpacingMetrics {
    
    // 基础间距值
    int SPACING_LARGE = UIConstants.DPIAdjust(105);
    int SPACING_SMALL = UIConstants.DPIAdjust(5);
    int SPACING_MEDIUM = UIConstants.DPIAdjust(20);
    int SPACING_WIDE = UIConstants.DPIAdjust(60);
    int SPACING_XWIDE = UIConstants.DPIAdjust(70);
    int SPACING_TIGHT = UIConstants.DPIAdjust(12);
    int SPACING_ROOMY = UIConstants.DPIAdjust(16);
    int SPACING_HAIRLINE = UIConstants.DPIAdjust(1);
    int SPACING_MID = UIConstants.DPIAdjust(9);
}
