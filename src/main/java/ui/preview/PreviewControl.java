package ui.preview;

import emo.ebeans.UIConstants;

/**
 * 打印预览底栏中页面导航器（缩放滑块）的尺寸。
 */
public interface PreviewControl {
    int WIDTH = UIConstants.DPIAdjust(100);
    int HEIGHT = UIConstants.DPIAdjust(20);
}
