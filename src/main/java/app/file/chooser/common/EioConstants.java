package app.file.chooser.common;

import emo.ebeans.UIConstants;

/**
 * 文件对话框的布局常量。
 */
public interface EioConstants {
    /** 附加控件（如说明文字）在文件对话框主面板中比标准位置下移的距离。 */
    int EXTRA_OFFSET = UIConstants.DPIAdjust(4);

    /** 另存为 PDF、OFD 时说明文字在主面板中比标准位置下移的距离。 */
    int TOP_OFFSET = EXTRA_OFFSET, CONTROL_OFFSET = EXTRA_OFFSET;
}
