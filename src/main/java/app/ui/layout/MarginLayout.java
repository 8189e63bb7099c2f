/*
 * Margin values, some from literal bases through UIConstants.DPIAdjust and the rest as sums
 * chained from ITEM_SPACING, TAB_GAP, ICON_SIZE_SMALL and earlier margins, so each must stay
 * declared after what it uses.
 */
package app.ui.layout;

import static app.ui.CommonMetrics.*;

import emo.ebeans.UIConstants;

/**
 * 边距布局常量
 */
public interface MarginLayout {
    int MARGIN_A = UIConstants.DPIAdjust(4);
    int MARGIN_B = UIConstants.DPIAdjust(1);
    int MARGIN_C = UIConstants.DPIAdjust(6);
    int MARGIN_D = ITEM_SPACING + UIConstants.DPIAdjust(4);
    int MARGIN_E = UIConstants.DPIAdjust(20);
    int MARGIN_F = UIConstants.DPIAdjust(20);
    int MARGIN_G = UIConstants.DPIAdjust(30);
    int MARGIN_H = UIConstants.DPIAdjust(10);
    int MARGIN_I = UIConstants.DPIAdjust(5);
    int MARGIN_J = UIConstants.DPIAdjust(40);
    int MARGIN_K = UIConstants.DPIAdjust(405);
    int MARGIN_L = UIConstants.DPIAdjust(225);
    int MARGIN_M = UIConstants.DPIAdjust(90);
    int MARGIN_N = UIConstants.DPIAdjust(20);
    int MARGIN_O = ITEM_SPACING * 6;
    /**
     * With bases before DPIAdjust, MARGIN_O is 20 × 6 = 120 and this gives 20 + 120 + 1 = 141,
     * which MARGIN_Q and MARGIN_T build on.
     */
    int MARGIN_P = MARGIN_E + MARGIN_O + MARGIN_B;
    int MARGIN_Q = MARGIN_P + MARGIN_G;
    /**
     * Base values give 20 + (20 + 6) × 4 = 124; MARGIN_S takes ITEM_SPACING back off, giving 104.
     */
    int MARGIN_R = ITEM_SPACING + (ROW_SPACING_A + MARGIN_C) * 4;
    int MARGIN_S = MARGIN_R - ITEM_SPACING;
    int MARGIN_T = MARGIN_R + ITEM_SPACING * 3 + MARGIN_P;
    /**
     * Base values give 405 + 225 + 5 = 635, from which MARGIN_V subtracts MARGIN_E and MARGIN_B.
     */
    int MARGIN_U = MARGIN_K + MARGIN_L + MARGIN_I;
    int MARGIN_V = MARGIN_U - MARGIN_E - MARGIN_B;
    int MARGIN_W = MARGIN_T + TAB_GAP + ICON_SIZE_SMALL;
    int MARGIN_X = ITEM_SPACING;
    int MARGIN_Y = UIConstants.DPIAdjust(30);
    int MARGIN_Z = UIConstants.DPIAdjust(2);
    int MARGIN_AA = UIConstants.DPIAdjust(2);
    int MARGIN_AB = UIConstants.DPIAdjust(2);
    int MARGIN_AC = UIConstants.DPIAdjust(10);
    int MARGIN_AD = ITEM_SPACING + UIConstants.DPIAdjust(4);
    int MARGIN_AE = UIConstants.DPIAdjust(30);
    int MARGIN_AF = UIConstants.DPIAdjust(8);
    int MARGIN_AG = UIConstants.DPIAdjust(20);
}
