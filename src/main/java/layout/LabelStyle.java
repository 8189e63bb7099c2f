package layout;

import emo.ebeans.UIConstants;

/**
 * 表单标签样式
 */
public interface LabelStyle {
    /** 表单行的标签宽度 */
    interface FORM {
        int ALIGNMENT = UIConstants.DPIAdjust(80);
    }
}
