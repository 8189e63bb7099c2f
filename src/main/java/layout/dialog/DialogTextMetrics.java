/*
 * Pixel sizes for dialog text areas: text box, panel, label, border, row, column, gaps, offsets
 * and three tail widths, each computed once through UIConstants.DPIAdjust. TEXT_OFFSET is the only
 * value built from another: it is TEXT_WIDTH plus a scaled 30, so it follows any change to
 * TEXT_WIDTH. It must stay declared after TEXT_WIDTH, because a forward reference by simple name
 * does not compile. If each DPIAdjust returned its argument, it would be 150 + 30 = 180.
 */
package layout.dialog;

import emo.ebeans.UIConstants;

/**
 * 对话框文本相关的布局常量
 */
public interface DialogTextMetrics {
    
    // 对话框文本尺寸
    int TEXT_WIDTH = UIConstants.DPIAdjust(150);
    int TEXT_HEIGHT = UIConstants.DPIAdjust(95);

    // 对话框文本偏移和内边距
    int TEXT_OFFSET = TEXT_WIDTH + UIConstants.DPIAdjust(30);
    int TEXT_PADDING = UIConstants.DPIAdjust(30);
    
    // 对话框文本面板
    int TEXT_PANEL_WIDTH = UIConstants.DPIAdjust(385);
    int TEXT_PANEL_HEIGHT = UIConstants.DPIAdjust(184);
    
    // 对话框文本标签和框
    int TEXT_LABEL_WIDTH = UIConstants.DPIAdjust(88);
    int TEXT_LABEL_HEIGHT = UIConstants.DPIAdjust(125);
    int TEXT_BOX_WIDTH = UIConstants.DPIAdjust(285);
    
    // 对话框文本边框
    int TEXT_BORDER = UIConstants.DPIAdjust(2);
    int TEXT_INSET = UIConstants.DPIAdjust(10);
    int TEXT_ROW = UIConstants.DPIAdjust(60);
    int TEXT_COLUMN = UIConstants.DPIAdjust(36);
    int TEXT_GAP = UIConstants.DPIAdjust(6);
    int TEXT_OFFSET_B = UIConstants.DPIAdjust(17);
    int TEXT_OFFSET_C = UIConstants.DPIAdjust(13);
    int TEXT_TAIL_A = UIConstants.DPIAdjust(60);
    int TEXT_TAIL_B = UIConstants.DPIAdjust(70);
    int TEXT_TAIL_C = UIConstants.DPIAdjust(80);
}
