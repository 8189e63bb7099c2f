/*
 * Toolbar widths, offsets and paddings. Many are literal bases passed through
 * UIConstants.DPIAdjust; the rest count toolbar buttons or small icons and add line offsets, thin
 * or half borders and earlier toolbar values, so each must stay below what it uses. TOOLBAR_COUNT
 * and TOOLBAR_STEP are plain compile-time constants, copied into callers when they compile.
 */
package app.ui.layout;

import static app.ui.CommonMetrics.*;

import emo.ebeans.UIConstants;

/**
 * 工具栏布局常量
 */
public interface ToolbarLayout {
    int TOOLBAR_PAD_A = UIConstants.DPIAdjust(10);
    int TOOLBAR_PAD_B = UIConstants.DPIAdjust(95);
    int TOOLBAR_PAD_C = UIConstants.DPIAdjust(50);
    int TOOLBAR_PAD_D = UIConstants.DPIAdjust(150);
    int TOOLBAR_PAD_E = UIConstants.DPIAdjust(240);
    /**
     * Four buttons, four line offsets and PAD_D; with bases before DPIAdjust, 74 × 4 + 8 × 4 + 150
     * = 478.
     */
    int TOOLBAR_SPAN_A = TOOLBAR_BUTTON_SIZE * 4 + LINE_OFFSET * 4 + TOOLBAR_PAD_D;
    int TOOLBAR_SPAN_B = TOOLBAR_PAD_E;
    int TOOLBAR_SPAN_C = UIConstants.DPIAdjust(144);
    int TOOLBAR_SPAN_D = UIConstants.DPIAdjust(150);
    int TOOLBAR_COUNT = 4;
    int TOOLBAR_STEP = 1;
    int TOOLBAR_OFFSET_A = UIConstants.DPIAdjust(80);
    /**
     * Holds the same terms as TOOLBAR_WIDTH_S plus an unadjusted 1 and OFFSET_A: at base values
     * 222 + 14 + 1 + 80 = 317.
     */
    int TOOLBAR_OFFSET_B = TOOLBAR_BUTTON_SIZE * 3 + THIN_BORDER * 2 + 1 + TOOLBAR_OFFSET_A;
    /**
     * OFFSET_C and OFFSET_E share one formula, at base values 22 × 3 + 6 = 72, but are separate
     * fields, so editing one leaves the other.
     */
    int TOOLBAR_OFFSET_C = ICON_SIZE_SMALL * 3 + HALF_BORDER;
    int TOOLBAR_OFFSET_D = TOOLBAR_BUTTON_SIZE * 4 + LINE_OFFSET * 3;
    int TOOLBAR_OFFSET_E = ICON_SIZE_SMALL * 3 + HALF_BORDER;
    /**
     * Multiplication runs before integer division: base values give 74 × 3 / 2 = 111, with any
     * remainder dropped.
     */
    int TOOLBAR_OFFSET_F = TOOLBAR_BUTTON_SIZE * 3 / 2;
    int TOOLBAR_OFFSET_G = UIConstants.DPIAdjust(120);
    int TOOLBAR_OFFSET_H = TOOLBAR_BUTTON_SIZE;
    /**
     * OFFSET_H aliases the button size, so this is six buttons and five line offsets, at base
     * values 444 + 40 = 484.
     */
    int TOOLBAR_OFFSET_I = TOOLBAR_OFFSET_H * 6 + LINE_OFFSET * 5;
    /**
     * Same formula as TOOLBAR_WIDTH_A, at base values 150 + 22 + 6 = 178.
     */
    int TOOLBAR_OFFSET_J = TOOLBAR_SPAN_D + ICON_SIZE_SMALL + HALF_BORDER;
    int TOOLBAR_OFFSET_K = UIConstants.DPIAdjust(200);
    int TOOLBAR_OFFSET_L = UIConstants.DPIAdjust(160);
    int TOOLBAR_OFFSET_M = UIConstants.DPIAdjust(417);
    int TOOLBAR_OFFSET_N = ICON_SIZE_SMALL * 11 - HALF_BORDER;
    int TOOLBAR_OFFSET_O = UIConstants.DPIAdjust(400);
    int TOOLBAR_WIDTH_A = TOOLBAR_SPAN_D + ICON_SIZE_SMALL + HALF_BORDER;
    int TOOLBAR_WIDTH_B = UIConstants.DPIAdjust(200);
    int TOOLBAR_WIDTH_C = UIConstants.DPIAdjust(235);
    int TOOLBAR_WIDTH_D = UIConstants.DPIAdjust(115);
    int TOOLBAR_WIDTH_E = UIConstants.DPIAdjust(455);
    int TOOLBAR_WIDTH_F = UIConstants.DPIAdjust(334);
    int TOOLBAR_WIDTH_G = UIConstants.DPIAdjust(318);
    int TOOLBAR_WIDTH_H = UIConstants.DPIAdjust(244);
    int TOOLBAR_WIDTH_I = UIConstants.DPIAdjust(70);
    /**
     * Widths J, S and AP count n buttons plus n − 1 thin borders, so J is 4 × 74 + 3 × 7 = 317 at
     * base values; AD uses line offsets instead, 5 × 74 + 4 × 8 = 402.
     */
    int TOOLBAR_WIDTH_J = TOOLBAR_BUTTON_SIZE * 4 + THIN_BORDER * 3;
    int TOOLBAR_WIDTH_K = ITEM_SPACING + TOOLBAR_WIDTH_I + ICON_SIZE_SMALL + HALF_BORDER;
    int TOOLBAR_WIDTH_L = TOOLBAR_BUTTON_SIZE + UIConstants.DPIAdjust(210);
    /**
     * Base values give 22 × 6 + 95 + 6 × 5 = 257; TOOLBAR_WIDTH_O below removes PAD_B and adds a
     * half border, giving 168, so it must follow this line.
     */
    int TOOLBAR_WIDTH_M = ICON_SIZE_SMALL * 6 + TOOLBAR_PAD_B + HALF_BORDER * 5;
    /**
     * An alias of TOOLBAR_WIDTH_L, not an independent value.
     */
    int TOOLBAR_WIDTH_L_ALT = TOOLBAR_WIDTH_L;
    int TOOLBAR_WIDTH_O = TOOLBAR_WIDTH_M - TOOLBAR_PAD_B + HALF_BORDER;
    int TOOLBAR_WIDTH_N = UIConstants.DPIAdjust(82);
    int TOOLBAR_WIDTH_O_ALT = UIConstants.DPIAdjust(60);
    int TOOLBAR_WIDTH_P = UIConstants.DPIAdjust(200);
    int TOOLBAR_WIDTH_Q = UIConstants.DPIAdjust(140);
    int TOOLBAR_WIDTH_R = UIConstants.DPIAdjust(100);
    int TOOLBAR_WIDTH_S = TOOLBAR_BUTTON_SIZE * 3 + THIN_BORDER * 2;
    int TOOLBAR_WIDTH_T = ITEM_SPACING * 7 + ICON_SIZE_SMALL + HALF_BORDER;
    int TOOLBAR_WIDTH_U = UIConstants.DPIAdjust(180);
    int TOOLBAR_WIDTH_V = TOOLBAR_PAD_B + ICON_SIZE_SMALL * 2 + HALF_BORDER * 5;
    int TOOLBAR_WIDTH_W = UIConstants.DPIAdjust(320);
    int TOOLBAR_WIDTH_X = UIConstants.DPIAdjust(380);
    int TOOLBAR_WIDTH_Y = ICON_SIZE_SMALL * 5 + HALF_BORDER;
    int TOOLBAR_WIDTH_Z = UIConstants.DPIAdjust(148);
    int TOOLBAR_WIDTH_AA = UIConstants.DPIAdjust(110);
    int TOOLBAR_WIDTH_AB = UIConstants.DPIAdjust(222);
    int TOOLBAR_WIDTH_AC = UIConstants.DPIAdjust(57);
    int TOOLBAR_WIDTH_AD = TOOLBAR_BUTTON_SIZE * 5 + LINE_OFFSET * 4;
    /**
     * Base values give 57 + 22 × 12 = 321; depends on TOOLBAR_WIDTH_AC above it.
     */
    int TOOLBAR_WIDTH_AE = TOOLBAR_WIDTH_AC + ICON_SIZE_SMALL * 12;
    int TOOLBAR_WIDTH_AF = UIConstants.DPIAdjust(200);
    /**
     * AG and AH alias AF, so changing AF moves both, while AI and AN are separate values with the
     * same base.
     */
    int TOOLBAR_WIDTH_AG = TOOLBAR_WIDTH_AF;
    int TOOLBAR_WIDTH_A9 = UIConstants.DPIAdjust(220);
    int TOOLBAR_WIDTH_AH = TOOLBAR_WIDTH_AF;
    int TOOLBAR_WIDTH_AI = UIConstants.DPIAdjust(200);
    int TOOLBAR_WIDTH_AJ = UIConstants.DPIAdjust(470);
    int TOOLBAR_WIDTH_AK = ICON_SIZE_SMALL * 9 - HALF_BORDER;
    int TOOLBAR_WIDTH_AL = UIConstants.DPIAdjust(270);
    int TOOLBAR_WIDTH_AM = UIConstants.DPIAdjust(300);
    int TOOLBAR_WIDTH_AN = UIConstants.DPIAdjust(200);
    int TOOLBAR_WIDTH_AO = UIConstants.DPIAdjust(230);
    int TOOLBAR_WIDTH_AP = TOOLBAR_BUTTON_SIZE * 2 + THIN_BORDER;
    int TOOLBAR_WIDTH_AQ = TOOLBAR_PAD_B + ICON_SIZE_SMALL * 2 + THIN_BORDER;
    int TOOLBAR_WIDTH_AR = UIConstants.DPIAdjust(270);
    int TOOLBAR_WIDTH_AS = UIConstants.DPIAdjust(375);
    int TOOLBAR_WIDTH_AT = UIConstants.DPIAdjust(230);
    int TOOLBAR_WIDTH_AU = UIConstants.DPIAdjust(121);
    int TOOLBAR_WIDTH_AV = UIConstants.DPIAdjust(245);
    int TOOLBAR_WIDTH_AW = UIConstants.DPIAdjust(125);
    int TOOLBAR_WIDTH_AX = UIConstants.DPIAdjust(210);
    int TOOLBAR_WIDTH_AY = UIConstants.DPIAdjust(50);
    /**
     * AZ aliases AY.
     */
    int TOOLBAR_WIDTH_AZ = TOOLBAR_WIDTH_AY;
    int TOOLBAR_WIDTH_BA = UIConstants.DPIAdjust(123);
    int TOOLBAR_WIDTH_BB = UIConstants.DPIAdjust(15);
    int TOOLBAR_WIDTH_BC = UIConstants.DPIAdjust(64);
    int TOOLBAR_WIDTH_BD = UIConstants.DPIAdjust(100);
    int TOOLBAR_WIDTH_BE = UIConstants.DPIAdjust(365);
    int TOOLBAR_WIDTH_BF = UIConstants.DPIAdjust(300);
    int TOOLBAR_WIDTH_BG = UIConstants.DPIAdjust(130);
    int TOOLBAR_WIDTH_BH = UIConstants.DPIAdjust(190);
    int TOOLBAR_WIDTH_BI = UIConstants.DPIAdjust(45);
    int TOOLBAR_WIDTH_BJ = UIConstants.DPIAdjust(2);
    int TOOLBAR_WIDTH_BK = UIConstants.DPIAdjust(80);
    int TOOLBAR_WIDTH_BL = UIConstants.DPIAdjust(160);
    int TOOLBAR_WIDTH_BM = UIConstants.DPIAdjust(100);
    int TOOLBAR_WIDTH_BN = UIConstants.DPIAdjust(300);
    int TOOLBAR_WIDTH_BO = UIConstants.DPIAdjust(260);
    int TOOLBAR_WIDTH_BP = UIConstants.DPIAdjust(345);
    int TOOLBAR_WIDTH_BQ = UIConstants.DPIAdjust(340);
    int TOOLBAR_WIDTH_BR = UIConstants.DPIAdjust(355);
    int TOOLBAR_WIDTH_BS = UIConstants.DPIAdjust(460);
    int TOOLBAR_WIDTH_BT = UIConstants.DPIAdjust(340);
    int TOOLBAR_WIDTH_BU = UIConstants.DPIAdjust(420);
    int TOOLBAR_WIDTH_BV = UIConstants.DPIAdjust(377);
}
