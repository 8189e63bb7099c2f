package ui.panel;

import emo.ebeans.UIConstants;

/**
 * 公文域对话框的大小：对话框宽度和名称列表的高度。
 */
public interface PreviewPanel2 {
    int WIDTH = UIConstants.DPIAdjust(330);

    int ROW_HEIGHT = UIConstants.DPIAdjust(120);
}
