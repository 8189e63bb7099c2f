package ui.dialog;

import emo.ebeans.UIConstants;

/**
 * 数据透视表字段面板的边距
 */
public interface DialogMargin {
    /** 左右和顶端各留的空白 */
    int INSET = UIConstants.DPIAdjust(8);
}
