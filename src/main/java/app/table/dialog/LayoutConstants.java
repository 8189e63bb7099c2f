package app.table.dialog;

import emo.ebeans.UIConstants;

/**
 * 排序选项、斜线表头和表格定位对话框的布局常量
 */
public interface LayoutConstants {
    /** 间距和按钮 */
    interface Spacing {
        /** 边距 */
        int MARGIN = UIConstants.DPIAdjust(8);
        int ITEM_MARGIN = UIConstants.DPIAdjust(8);
        /** 行距（行高 22 加间隙）及分组之间的间隙 */
        int ITEM_GAP = UIConstants.DPIAdjust(24);
        int ROW_SPACING = UIConstants.DPIAdjust(24);
        int ROW_GAP = UIConstants.DPIAdjust(22);
        int GROUP_GAP = UIConstants.DPIAdjust(6);
        int GROUP_SPACING = UIConstants.DPIAdjust(20);
        int SECTION_GAP = UIConstants.DPIAdjust(16);
        int COLUMN_GAP = UIConstants.DPIAdjust(16);
        int LABEL_SPACING = UIConstants.DPIAdjust(4);
        int SMALL_GAP = UIConstants.DPIAdjust(4);
        int HALF_GAP = UIConstants.DPIAdjust(4);
        /** “预览”标签在表头样式下拉框之下的偏移 */
        int LABEL_OFFSET = UIConstants.DPIAdjust(28);
        /** 按钮宽、高，确定与取消之间的间隙 */
        int BUTTON_SIZE = UIConstants.DPIAdjust(72);
        int BUTTON_WIDTH = UIConstants.DPIAdjust(72);
        int ICON_SIZE = UIConstants.DPIAdjust(22);
        int BUTTON_OFFSET_Y = UIConstants.DPIAdjust(22);
        int OK_BUTTON_GAP = UIConstants.DPIAdjust(6);
    }

    interface ScreenMetrics {
        interface TableMetrics {
            /** 排序选项：最小宽度、“其他字符”框宽度 */
            int MIN_PANEL_WIDTH = UIConstants.DPIAdjust(320);
            int TEXT_WIDTH = UIConstants.DPIAdjust(30);
            /** 斜线表头：设置面板高度，样式行，预览区，标题框 */
            int INITIAL_PANEL_WIDTH = UIConstants.DPIAdjust(230);
            int STYLE_ROW_Y = UIConstants.DPIAdjust(20);
            int COMBO_WIDTH = UIConstants.DPIAdjust(140);
            int PREVIEW_WIDTH = UIConstants.DPIAdjust(120);
            int PREVIEW_HEIGHT = UIConstants.DPIAdjust(120);
            int MIN_LABEL_WIDTH = UIConstants.DPIAdjust(70);
            int TEXT_FIELD_WIDTH = UIConstants.DPIAdjust(120);
            int FIELD_GAP = UIConstants.DPIAdjust(6);
            /** 表格定位：距正文微调框宽度 */
            int GAP = UIConstants.DPIAdjust(100);
        }
    }
}
