/*
 * Two scaled sizes for a slider, fixed once at class initialization.
 */
package layout.controls;

import emo.ebeans.UIConstants;

/**
 * Sizes of the zoom slider
 */
public interface SliderMetrics {
    int WIDTH = UIConstants.DPIAdjust(100);
    int HEIGHT = UIConstants.DPIAdjust(20);
}
