/*
 * Pixel sizes for a properties dialog. Each raw value passes once through UIConstants.DPIAdjust
 * when Metrics is first initialized, so the results stay fixed for the run even if the display
 * scale changes later.
 */
package layout;

import emo.ebeans.UIConstants;

/**
 * Layout constants of the content control properties dialog
 */
public interface ControlLayout {
    /**
     * Several widths share the raw value 200 but are separate constants, so resizing one control
     * leaves the others untouched.
     */
    interface Metrics {
        int DIALOG_WIDTH = UIConstants.DPIAdjust(360);
        int LABEL_WIDTH = UIConstants.DPIAdjust(80);
        int TEXT_FIELD_WIDTH = UIConstants.DPIAdjust(200);
        int COMBO_WIDTH = UIConstants.DPIAdjust(200);
        int CATEGORY_COMBO_WIDTH = UIConstants.DPIAdjust(200);
        int LIBRARY_COMBO_WIDTH = UIConstants.DPIAdjust(200);
        int COLOR_LABEL_WIDTH = UIConstants.DPIAdjust(80);
        int COLOR_BUTTON_WIDTH = UIConstants.DPIAdjust(60);
        int STYLE_ICON_SIZE = UIConstants.DPIAdjust(16);
        int LIST_TABLE_WIDTH = UIConstants.DPIAdjust(240);
        int LIST_TABLE_HEIGHT = UIConstants.DPIAdjust(136);
        int DISPLAY_COLUMN_WIDTH = UIConstants.DPIAdjust(120);
        int DATE_LIST_WIDTH = UIConstants.DPIAdjust(200);
        int DATE_LIST_HEIGHT = UIConstants.DPIAdjust(120);
        int MARK_LABEL_WIDTH = UIConstants.DPIAdjust(80);
        int MARK_PREVIEW_WIDTH = UIConstants.DPIAdjust(40);
        int CHANGE_BUTTON_OFFSET = UIConstants.DPIAdjust(130);
        int CHANGE_BUTTON_WIDTH = UIConstants.DPIAdjust(90);
    }
}
