package sizes.key;

import emo.ebeans.UIConstants;

/**
 * CD Key 对话框：五段输入框一行
 */
public interface KeySizes {
    int LEFT = UIConstants.DPIAdjust(12);
    int TOP = UIConstants.DPIAdjust(10);
    /** 每段输入框宽度、相邻两段的步长及其间连字符的偏移 */
    int FIELD_WIDTH = UIConstants.DPIAdjust(50);
    int FIELD_STEP = UIConstants.DPIAdjust(64);
    int DASH_OFFSET = UIConstants.DPIAdjust(3);
}
