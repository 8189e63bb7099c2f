package app.layout.codes;

import emo.ebeans.UIConstants;

/**
 * 分隔条尺寸
 */
public interface LayoutCodes {
    int SPLIT_BAR_SIZE = UIConstants.DPIAdjust(5);
}
