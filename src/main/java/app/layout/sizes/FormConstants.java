/*
 * Holds form dialog sizes, each the result of one UIConstants.DPIAdjust call, some with a trailing
 * + 0. No field here is built from another, so each one can be changed without moving the rest.
 * All of them are fixed once the interface is initialized.
 */
package app.layout.sizes;

import emo.ebeans.UIConstants;

/**
 * 按 DPI 缩放的表单尺寸常量。
 */
public interface FormConstants {
    int FORM_WIDTH_A = UIConstants.DPIAdjust(309);
    int FORM_LABEL_WIDTH = UIConstants.DPIAdjust(112);
    int FORM_GAP_TINY = UIConstants.DPIAdjust(5);
    int FORM_LINE_WIDTH = UIConstants.DPIAdjust(1);
    int FORM_GAP_SMALL = UIConstants.DPIAdjust(5);
    int FORM_BUTTON_HEIGHT = UIConstants.DPIAdjust(32);
    int FORM_PANEL_WIDTH = UIConstants.DPIAdjust(268);
    int FORM_DIALOG_WIDTH = UIConstants.DPIAdjust(480);
    int FORM_BUTTON_WIDTH = UIConstants.DPIAdjust(130);
    int FORM_FIELD_WIDTH = UIConstants.DPIAdjust(110);
    int FORM_LIST_HEIGHT = UIConstants.DPIAdjust(330);
    int FORM_LIST_WIDTH = UIConstants.DPIAdjust(305);
    int FORM_COMBO_WIDTH = UIConstants.DPIAdjust(130);

    /**
     * FORM_INSET_A to FORM_INSET_D share the argument 5 but are separate fields, so changing one
     * leaves the others as they are. FORM_GAP_TINY, FORM_GAP_SMALL and FORM_TINY_H also pass 5.
     */
    int FORM_INSET_A = UIConstants.DPIAdjust(5);
    int FORM_INSET_B = UIConstants.DPIAdjust(5);
    int FORM_INSET_C = UIConstants.DPIAdjust(5);
    int FORM_INSET_D = UIConstants.DPIAdjust(5);
    int FORM_INSET_E = UIConstants.DPIAdjust(10);

    /**
     * The trailing + 0 leaves the adjusted value unchanged. Like every other field here, these
     * four are still computed when the interface is initialized, not at compile time.
     */
    int FORM_TABLE_WIDTH = UIConstants.DPIAdjust(580) + 0;
    int FORM_TABLE_HEIGHT = UIConstants.DPIAdjust(330) + 0;
    int FORM_TABLE_WIDTH_ALT = UIConstants.DPIAdjust(578) + 0;
    int FORM_TABLE_HEIGHT_ALT = UIConstants.DPIAdjust(304) + 0;

    int FORM_WIDE_WIDTH = UIConstants.DPIAdjust(400);
    int FORM_SHORT_WIDTH = UIConstants.DPIAdjust(222);
    int FORM_SHORT_WIDTH_B = UIConstants.DPIAdjust(231);
    int FORM_MID_WIDTH = UIConstants.DPIAdjust(349);
    int FORM_ROW_HEIGHT = UIConstants.DPIAdjust(36);
    int FORM_SPACING_SIX = UIConstants.DPIAdjust(6);
    int FORM_OFFSET_C = UIConstants.DPIAdjust(17);
    int FORM_PANEL_B = UIConstants.DPIAdjust(209);
    int FORM_PANEL_C = UIConstants.DPIAdjust(208);
    int FORM_HEIGHT_F = UIConstants.DPIAdjust(340);
    int FORM_HEIGHT_G = UIConstants.DPIAdjust(257);
    int FORM_TINY_H = UIConstants.DPIAdjust(5);
    int FORM_INSET_F = UIConstants.DPIAdjust(8);
    int FORM_WIDTH_J = UIConstants.DPIAdjust(351);

    int FORM_HEIGHT_K = UIConstants.DPIAdjust(30);
    int FORM_INSET_G = UIConstants.DPIAdjust(8);
    int FORM_WIDTH_M = UIConstants.DPIAdjust(450);
    int FORM_HEIGHT_N = UIConstants.DPIAdjust(22);

}
