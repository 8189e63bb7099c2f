package app.ui.dialog;

import emo.ebeans.UIConstants;

/**
 * 中文版式页面的预览区位置
 */
public interface PreviewMetrics {
    /** “预览”标题的纵坐标（在各选项之下） */
    int PREVIEW_TITLE_Y = UIConstants.DPIAdjust(200);
}
