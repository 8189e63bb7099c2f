package layout.controls;

import emo.ebeans.UIConstants;

/**
 * 缩放滑块的尺寸
 */
public interface SliderMetrics {
    int WIDTH = UIConstants.DPIAdjust(100);
    int HEIGHT = UIConstants.DPIAdjust(20);
}
