/*
 * Pixel sizes for several table dialogs, grouped as nested interfaces. Each value passes through
 * DPIAdjust only once, when its interface is first initialized, so it stays fixed from then on and
 * callers use the scaled figure directly.
 */
package app.table.dialog;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the sort options, diagonal header and table positioning dialogs
 */
public interface LayoutConstants {
    /** Spacing and buttons */
    interface Spacing {
        /** Margins */
        int MARGIN = UIConstants.DPIAdjust(8);
        /**
         * Has the same unscaled value, 8, as MARGIN.
         */
        int ITEM_MARGIN = UIConstants.DPIAdjust(8);
        /** Row spacing (row height 22 plus gap) and the gap between groups */
        int ITEM_GAP = UIConstants.DPIAdjust(24);
        int ROW_SPACING = UIConstants.DPIAdjust(24);
        /**
         * ROW_SPACING repeats ITEM_GAP's 24, while ROW_GAP is the bare row height of 22.
         */
        int ROW_GAP = UIConstants.DPIAdjust(22);
        int GROUP_GAP = UIConstants.DPIAdjust(6);
        int GROUP_SPACING = UIConstants.DPIAdjust(20);
        int SECTION_GAP = UIConstants.DPIAdjust(16);
        int COLUMN_GAP = UIConstants.DPIAdjust(16);
        /**
         * These three constants share the base value 4.
         */
        int LABEL_SPACING = UIConstants.DPIAdjust(4);
        int SMALL_GAP = UIConstants.DPIAdjust(4);
        int HALF_GAP = UIConstants.DPIAdjust(4);
        /** Offset of the "预览" label below the header style combo box */
        int LABEL_OFFSET = UIConstants.DPIAdjust(28);
        /** Button width and height, gap between OK and Cancel */
        int BUTTON_SIZE = UIConstants.DPIAdjust(72);
        /**
         * Equal to BUTTON_SIZE; ICON_SIZE and BUTTON_OFFSET_Y share the base value 22.
         */
        int BUTTON_WIDTH = UIConstants.DPIAdjust(72);
        int ICON_SIZE = UIConstants.DPIAdjust(22);
        int BUTTON_OFFSET_Y = UIConstants.DPIAdjust(22);
        int OK_BUTTON_GAP = UIConstants.DPIAdjust(6);
    }

    /**
     * Sizes specific to each dialog, marked by dialog in the comments below.
     */
    interface ScreenMetrics {
        interface TableMetrics {
            /** Sort options: minimum width, width of the "其他字符" box */
            int MIN_PANEL_WIDTH = UIConstants.DPIAdjust(320);
            int TEXT_WIDTH = UIConstants.DPIAdjust(30);
            /** Diagonal header: settings panel height, style row, preview area, title boxes */
            int INITIAL_PANEL_WIDTH = UIConstants.DPIAdjust(230);
            int STYLE_ROW_Y = UIConstants.DPIAdjust(20);
            int COMBO_WIDTH = UIConstants.DPIAdjust(140);
            int PREVIEW_WIDTH = UIConstants.DPIAdjust(120);
            int PREVIEW_HEIGHT = UIConstants.DPIAdjust(120);
            int MIN_LABEL_WIDTH = UIConstants.DPIAdjust(70);
            int TEXT_FIELD_WIDTH = UIConstants.DPIAdjust(120);
            int FIELD_GAP = UIConstants.DPIAdjust(6);
            /** Table positioning: width of the distance-from-text spinners */
            int GAP = UIConstants.DPIAdjust(100);
        }
    }
}
