package app.layout.codes;

import emo.ebeans.UIConstants;

/**
 * 密码输入框宽度
 */
public interface FieldSizes {
    int FIELD_WIDTH = UIConstants.DPIAdjust(160);
}
