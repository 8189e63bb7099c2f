package app.ui.metrics;

import emo.ebeans.UIConstants;

/**
 * 自动更正页的控件尺寸
 */
public interface ControlSizes {
    /** “替换”输入框的宽、高 */
    int TEXT_FIELD_WIDTH = UIConstants.DPIAdjust(120);
    int TEXT_FIELD_HEIGHT = UIConstants.DPIAdjust(22);
    /** “例外”按钮宽度 */
    int BUTTON_WIDTH = UIConstants.DPIAdjust(80);
}
