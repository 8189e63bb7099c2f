/*
 * Holds the int layout geometry of a frame and its dialogs: base sizes from UIConstants.DPIAdjust,
 * plus positions and spans derived from them and from CommonMetrics. The derived values form five
 * families, keyed by FRAME_BTN_SPAN and the _B to _E spans. Each family follows a common pattern:
 * button x positions, an outer span, offsets counted back from that span, and a pair of toolbar
 * positions aligned to it. The maximum window bounds come from the graphics environment, and a
 * print preview block closes the file. Every value is fixed once the interface is initialized.
 */
package app.layout.sizes;

import emo.ebeans.UIConstants;

import app.ui.CommonMetrics;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

/**
 * 按 DPI 缩放的窗口布局尺寸常量。
 */
public interface FrameConstants {
    int FRAME_WIDTH = UIConstants.DPIAdjust(900);
    int FRAME_HEIGHT_A = UIConstants.DPIAdjust(110);

    int FRAME_GAP_A = UIConstants.DPIAdjust(6);
    int FRAME_MARGIN = UIConstants.DPIAdjust(12);
    int FRAME_GAP_B = UIConstants.DPIAdjust(18);
    int FRAME_BUTTON_W = UIConstants.DPIAdjust(120);
    int FRAME_PANE_H = UIConstants.DPIAdjust(110);
    int FRAME_PANE_W = UIConstants.DPIAdjust(130);
    int FRAME_ROW_H = UIConstants.DPIAdjust(40);
    int FRAME_COL_W = UIConstants.DPIAdjust(130);
    int FRAME_GAP_C = UIConstants.DPIAdjust(6);

    /**
     * Sum of the top gap, one item spacing and half a border. The same sum is written out again
     * for FRAME_COL_X and for FRAME_LEFT_B, _G, _I, _L, _N, _R and _S. Each of those is computed
     * on its own, so editing this initializer does not move them.
     */
    int FRAME_LEFT = FRAME_GAP_B + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    /**
     * Adds half of what is left of a row height after one item spacing. Int division drops the
     * remainder, so a leftover of 25 adds 12.
     */
    int FRAME_LABEL_X = FRAME_LEFT + (FRAME_ROW_H - CommonMetrics.ITEM_SPACING) / 2;
    /**
     * Pane width plus column width plus one line offset. The outer spans, field widths and right
     * adjustments below all build on this value, so changing it shifts every family at once.
     */
    int FRAME_RIGHT_X = FRAME_PANE_W + FRAME_COL_W + CommonMetrics.LINE_OFFSET;
    /**
     * Top gap, one item spacing, the row height and three half borders.
     */
    int FRAME_TOP_Y = FRAME_GAP_B + CommonMetrics.ITEM_SPACING + FRAME_ROW_H + CommonMetrics.HALF_BORDER * 3;
    /**
     * Counts back from FRAME_RIGHT_X by FRAME_PANE_H, two line offsets and the margin.
     */
    int FRAME_OK_X = FRAME_RIGHT_X - FRAME_PANE_H - CommonMetrics.LINE_OFFSET * 2 - FRAME_MARGIN;
    int FRAME_CANCEL_X = FRAME_PANE_W + CommonMetrics.LINE_OFFSET;
    int FRAME_HEIGHT_B = UIConstants.DPIAdjust(60);
    /**
     * Needs FRAME_HEIGHT_B from the line above, because a simple-name reference to a field
     * declared later does not compile. Every FRAME_TOP_Z family value subtracts this.
     */
    int FRAME_BOTTOM_Y = FRAME_MARGIN + FRAME_HEIGHT_B;

    int FRAME_COL_X = FRAME_GAP_B + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    /**
     * FRAME_COL_X to FRAME_COL_X4 each step right by one item spacing, so FRAME_COL_X4 is
     * FRAME_COL_X plus three item spacings.
     */
    int FRAME_COL_X2 = FRAME_COL_X + CommonMetrics.ITEM_SPACING;
    int FRAME_COL_X3 = FRAME_COL_X2 + CommonMetrics.ITEM_SPACING;
    int FRAME_COL_X4 = FRAME_COL_X3 + CommonMetrics.ITEM_SPACING;

    int FRAME_WIDTH_B = UIConstants.DPIAdjust(150);
    /**
     * Adds one more item spacing and a half border after FRAME_COL_X4. FRAME_COL_X6 and the _ALT
     * names further down only copy earlier fields, so they always equal their source and move with
     * it.
     */
    int FRAME_COL_X5 = FRAME_COL_X4 + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_COL_X6 = FRAME_COL_X5;
    int FRAME_COL_X3_ALT = FRAME_COL_X3;
    int FRAME_COL_X4_ALT = FRAME_COL_X4;

    int FRAME_BTN_W_A = UIConstants.DPIAdjust(90);
    int FRAME_BTN_W_B = UIConstants.DPIAdjust(90);
    int FRAME_BTN_W_C = UIConstants.DPIAdjust(90);
    int FRAME_BTN_W_D = UIConstants.DPIAdjust(80);
    int FRAME_BTN_W_E = UIConstants.DPIAdjust(80);
    int FRAME_BTN_W_F = UIConstants.DPIAdjust(70);
    int FRAME_BTN_W_G = UIConstants.DPIAdjust(80);
    /**
     * First family. FRAME_BTN_X_A is the margin plus the first width, and FRAME_BTN_X_B adds the
     * third width and two line offsets. FRAME_BTN_SPAN is the three widths plus three line
     * offsets, so widths of 90 each and a line offset of 5 give 285.
     */
    int FRAME_BTN_X_A = FRAME_MARGIN + FRAME_BTN_W_A;
    int FRAME_BTN_X_B = FRAME_BTN_X_A + FRAME_BTN_W_C + CommonMetrics.LINE_OFFSET * 2;
    int FRAME_BTN_SPAN = FRAME_BTN_W_A + FRAME_BTN_W_B + FRAME_BTN_W_C + CommonMetrics.LINE_OFFSET * 3;
    int FRAME_BTN_X_C = FRAME_MARGIN + FRAME_BTN_W_D;
    /**
     * What is left of the span after FRAME_BTN_X_C and two line offsets. A span of 285, a margin
     * of 12, a width of 80 and a line offset of 5 give 285 − 92 − 10 = 183.
     */
    int FRAME_BTN_GAP = FRAME_BTN_SPAN - FRAME_BTN_X_C - CommonMetrics.LINE_OFFSET * 2;
    int FRAME_LEFT_B = FRAME_GAP_B + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_LEFT_C = FRAME_LEFT_B + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_GAP_DOUBLE = CommonMetrics.ITEM_SPACING * 2;
    /**
     * The span less one margin on each side.
     */
    int FRAME_SPAN_INNER = FRAME_BTN_SPAN - FRAME_MARGIN * 2;
    /**
     * Outer span for the first family: the button span, the right edge and a line offset.
     * FRAME_TOP_Z, FRAME_TOP_Y2 and both toolbar positions count back from it.
     */
    int FRAME_SPAN_OUTER = FRAME_BTN_SPAN + FRAME_RIGHT_X + CommonMetrics.LINE_OFFSET;
    int FRAME_LEFT_D = FRAME_GAP_B + CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER * 2 + FRAME_GAP_DOUBLE;
    /**
     * Counts back from the outer span by FRAME_WIDTH_B, the bottom offset and a line offset, and
     * FRAME_TOP_Y3 copies it. FRAME_TOP_Y2 below is the same span less FRAME_WIDTH_B with no line
     * offset, while the _B to _E versions of TOP_Y2 add one.
     */
    int FRAME_TOP_Z = FRAME_SPAN_OUTER - FRAME_WIDTH_B - FRAME_BOTTOM_Y - CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Y2 = FRAME_SPAN_OUTER - FRAME_WIDTH_B;
    int FRAME_TOP_Y3 = FRAME_TOP_Z;
    /**
     * Sits one line offset past FRAME_TOP_Y2. In the second family the same field sits three line
     * offsets past, and in the third it equals FRAME_TOP_Y2_C.
     */
    int FRAME_TOP_Y4 = FRAME_TOP_Y2 + CommonMetrics.LINE_OFFSET;
    int FRAME_SPAN_ADJ = FRAME_BTN_SPAN + CommonMetrics.LINE_OFFSET;
    /**
     * Sum of FRAME_COL_X6, FRAME_LEFT_D and a half border. FRAME_TOP_Z2_ALT copies it.
     */
    int FRAME_TOP_Z2 = FRAME_COL_X6 + FRAME_LEFT_D + CommonMetrics.HALF_BORDER;
    int FRAME_WIDTH_C = UIConstants.DPIAdjust(90);
    /**
     * What is left of the first span after FRAME_WIDTH_C and six line offsets.
     */
    int FRAME_SPAN_REST = FRAME_BTN_SPAN - FRAME_WIDTH_C - CommonMetrics.LINE_OFFSET * 6;
    int FRAME_LEFT_E = FRAME_GAP_B + CommonMetrics.ITEM_SPACING;
    int FRAME_LEFT_F = FRAME_GAP_B + CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER * 3;
    int FRAME_SPAN_ADJ2 = FRAME_BTN_SPAN + CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Z3 = FRAME_COL_X6 + FRAME_TOP_Y;
    int FRAME_WIDTH_D = UIConstants.DPIAdjust(130);
    int FRAME_RIGHT_ADJ = FRAME_RIGHT_X - FRAME_WIDTH_D - FRAME_MARGIN - CommonMetrics.LINE_OFFSET;
    int FRAME_LEFT_G = FRAME_GAP_B + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_LEFT_H = FRAME_GAP_B + CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER * 3;
    int FRAME_SPAN_ADJ3 = FRAME_SPAN_ADJ;
    int FRAME_TOP_Z4 = FRAME_TOP_Z3 + FRAME_LEFT_H + CommonMetrics.HALF_BORDER;
    int FRAME_WIDTH_E = UIConstants.DPIAdjust(100);
    int FRAME_SPAN_ADJ4 = FRAME_SPAN_ADJ3 + FRAME_WIDTH_E + CommonMetrics.LINE_OFFSET;
    int FRAME_RIGHT_ADJ2 = FRAME_RIGHT_X - FRAME_WIDTH_E - CommonMetrics.LINE_OFFSET;
    /**
     * Sums column five, FRAME_LEFT_D, FRAME_LEFT_F, a small icon and five half borders.
     * FRAME_TOP_SUM_ADJ then takes off one half border and one item spacing.
     */
    int FRAME_TOP_SUM = FRAME_COL_X5 + FRAME_LEFT_D + FRAME_LEFT_F + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER * 5;
    int FRAME_BTN_X_D = FRAME_BTN_W_F + CommonMetrics.LINE_OFFSET;
    /**
     * Two toolbar buttons aligned to the outer span. The first starts two button sizes and a line
     * offset before the span's end, and FRAME_TOOLBAR_X2 adds one button size and one line offset.
     * The second button's right edge, X2 plus one button size, therefore lands exactly on
     * FRAME_SPAN_OUTER. The _B to _E pairs repeat this against their own spans.
     */
    int FRAME_TOOLBAR_X = FRAME_SPAN_OUTER - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_SUM_ADJ = FRAME_TOP_SUM - CommonMetrics.HALF_BORDER - CommonMetrics.ITEM_SPACING;
    int FRAME_TOOLBAR_X2 = FRAME_TOOLBAR_X + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.LINE_OFFSET;
    int FRAME_WIDTH_F = UIConstants.DPIAdjust(80);
    int FRAME_WIDTH_G = UIConstants.DPIAdjust(90);
    int FRAME_WIDTH_H = UIConstants.DPIAdjust(90);
    int FRAME_WIDTH_I = UIConstants.DPIAdjust(80);
    int FRAME_WIDTH_J = UIConstants.DPIAdjust(80);
    int FRAME_WIDTH_K = UIConstants.DPIAdjust(80);
    /**
     * Second family, built from FRAME_WIDTH_F to _K. Unlike FRAME_BTN_X_B, FRAME_BTN_X_F adds only
     * one line offset.
     */
    int FRAME_BTN_X_E = FRAME_MARGIN + FRAME_WIDTH_F;
    int FRAME_BTN_X_F = FRAME_BTN_X_E + FRAME_WIDTH_H + CommonMetrics.LINE_OFFSET;
    /**
     * Widths F, G and H plus three line offsets. Values of 80, 90 and 90 with a line offset of 5
     * give 275.
     */
    int FRAME_BTN_SPAN_B = FRAME_WIDTH_F + FRAME_WIDTH_G + FRAME_WIDTH_H + CommonMetrics.LINE_OFFSET * 3;
    int FRAME_BTN_X_G = FRAME_MARGIN + FRAME_WIDTH_I;
    int FRAME_BTN_GAP_B = FRAME_BTN_SPAN_B - FRAME_BTN_X_G - CommonMetrics.LINE_OFFSET * 2;
    int FRAME_SPAN_OUTER_B = FRAME_BTN_SPAN_B + FRAME_RIGHT_X + CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Z_B = FRAME_SPAN_OUTER_B - FRAME_WIDTH_B - FRAME_BOTTOM_Y - CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Y2_B = FRAME_SPAN_OUTER_B - FRAME_WIDTH_B + CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Y3_B = FRAME_TOP_Z_B;
    int FRAME_TOP_Y4_B = FRAME_TOP_Y2_B + CommonMetrics.LINE_OFFSET * 3;
    int FRAME_SPAN_ADJ_B = FRAME_BTN_SPAN_B + CommonMetrics.LINE_OFFSET;
    int FRAME_COL_X_ALT = FRAME_COL_X;
    int FRAME_COL_X2_ALT = FRAME_COL_X2;
    int FRAME_COL_X3_ALT2 = FRAME_COL_X3;
    int FRAME_COL_X4_ALT2 = FRAME_COL_X4;
    int FRAME_BTN_H_A = UIConstants.DPIAdjust(30);
    int FRAME_BTN_H_B = UIConstants.DPIAdjust(36);
    /**
     * Places a button of width FRAME_BTN_H_A inside the second outer span, ending two line offsets
     * before the span's end.
     */
    int FRAME_SIDE_BTN_X = FRAME_SPAN_OUTER_B - FRAME_BTN_H_A - CommonMetrics.LINE_OFFSET * 2;
    int FRAME_COL_X3_ALT4 = FRAME_COL_X3_ALT2;
    int FRAME_LEFT_I = FRAME_GAP_B + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_LEFT_J = FRAME_LEFT_I + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_GAP_DOUBLE_B = CommonMetrics.ITEM_SPACING * 2;
    int FRAME_SPAN_INNER_B = FRAME_BTN_SPAN_B - FRAME_MARGIN * 2;
    /**
     * Top gap, two item spacings, two half borders and FRAME_GAP_DOUBLE_B, which is itself two
     * item spacings, so four item spacings in all.
     */
    int FRAME_LEFT_K = FRAME_GAP_B + CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER * 2 + FRAME_GAP_DOUBLE_B;
    int FRAME_TOP_Z5 = FRAME_COL_X6 + FRAME_LEFT_K + CommonMetrics.HALF_BORDER;
    int FRAME_WIDTH_L = UIConstants.DPIAdjust(80);
    /**
     * Field x after a label of FRAME_WIDTH_L and a line offset. FRAME_FIELD_W_B is the rest of the
     * second span, so x plus width equals FRAME_BTN_SPAN_B.
     */
    int FRAME_FIELD_X_B = FRAME_WIDTH_L + CommonMetrics.LINE_OFFSET;
    int FRAME_FIELD_W_B = FRAME_BTN_SPAN_B - FRAME_WIDTH_L - CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Z5_NEXT = FRAME_TOP_Z5 + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_SPAN_ADJ_B2 = FRAME_BTN_SPAN_B + CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Z5_BASE = FRAME_COL_X6 + FRAME_LEFT_K;
    int FRAME_WIDTH_M = UIConstants.DPIAdjust(130);
    int FRAME_RIGHT_ADJ3 = FRAME_RIGHT_X - FRAME_WIDTH_M - FRAME_MARGIN - CommonMetrics.LINE_OFFSET;
    int FRAME_LEFT_L = FRAME_GAP_B + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_LEFT_M = FRAME_GAP_B + CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER * 3;
    /**
     * Same shape as FRAME_TOP_SUM, but built on FRAME_LEFT_K and FRAME_LEFT_M and with two half
     * borders instead of five.
     */
    int FRAME_TOP_SUM2 = FRAME_COL_X5 + FRAME_LEFT_K + FRAME_LEFT_M + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER * 2;
    int FRAME_TOOLBAR_X_B = FRAME_SPAN_OUTER_B - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_SUM2_ADJ = FRAME_TOP_SUM2 - CommonMetrics.HALF_BORDER - CommonMetrics.ITEM_SPACING;
    int FRAME_TOOLBAR_X2_B = FRAME_TOOLBAR_X_B + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.LINE_OFFSET;
    int FRAME_COL_X4_ALT3 = FRAME_COL_X4;
    int FRAME_COL_X3_ALT3 = FRAME_COL_X3;
    int FRAME_WIDTH_N = UIConstants.DPIAdjust(90);
    int FRAME_WIDTH_O = UIConstants.DPIAdjust(110);
    int FRAME_WIDTH_P = UIConstants.DPIAdjust(90);
    int FRAME_WIDTH_Q = UIConstants.DPIAdjust(90);
    int FRAME_WIDTH_R = UIConstants.DPIAdjust(80);
    int FRAME_WIDTH_S = UIConstants.DPIAdjust(70);
    int FRAME_BTN_X_H = FRAME_MARGIN + FRAME_WIDTH_N;
    /**
     * Third family: widths N, O and P plus three line offsets. FRAME_BTN_X_J below adds
     * FRAME_WIDTH_P and two line offsets to FRAME_BTN_X_H.
     */
    int FRAME_BTN_SPAN_C = FRAME_WIDTH_N + FRAME_WIDTH_O + FRAME_WIDTH_P + CommonMetrics.LINE_OFFSET * 3;
    int FRAME_BTN_X_I = FRAME_MARGIN + FRAME_WIDTH_Q;
    int FRAME_BTN_GAP_C = FRAME_BTN_SPAN_C - FRAME_BTN_X_I - CommonMetrics.LINE_OFFSET * 2;
    int FRAME_BTN_X_J = FRAME_BTN_X_H + FRAME_WIDTH_P + CommonMetrics.LINE_OFFSET * 2;
    int FRAME_WIDTH_T = UIConstants.DPIAdjust(110);
    int FRAME_BTN_X_K = FRAME_MARGIN + FRAME_WIDTH_T;
    /**
     * Subtracts from the same span as FRAME_BTN_GAP_C, but after FRAME_BTN_X_K. Widths of 110 and
     * 90 make this gap 20 smaller than FRAME_BTN_GAP_C.
     */
    int FRAME_BTN_GAP_D = FRAME_BTN_SPAN_C - FRAME_BTN_X_K - CommonMetrics.LINE_OFFSET * 2;
    int FRAME_LEFT_N = FRAME_GAP_B + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_LEFT_O = FRAME_LEFT_N + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_LEFT_P = FRAME_LEFT_O + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_GAP_DOUBLE_C = CommonMetrics.ITEM_SPACING * 2;
    int FRAME_SPAN_INNER_C = FRAME_BTN_SPAN_C - FRAME_MARGIN * 2;
    /**
     * Three item spacings, three half borders and FRAME_GAP_DOUBLE_C, which is one item spacing
     * and one half border more than FRAME_LEFT_K.
     */
    int FRAME_LEFT_Q = FRAME_GAP_B + CommonMetrics.ITEM_SPACING * 3 + CommonMetrics.HALF_BORDER * 3 + FRAME_GAP_DOUBLE_C;
    int FRAME_WIDTH_U = UIConstants.DPIAdjust(80);
    /**
     * Together with FRAME_FIELD_X_C below, the field starts after FRAME_WIDTH_U and a line offset,
     * and x plus width equals FRAME_BTN_SPAN_C.
     */
    int FRAME_FIELD_W_C = FRAME_BTN_SPAN_C - FRAME_WIDTH_U - CommonMetrics.LINE_OFFSET;
    int FRAME_FIELD_X_C = FRAME_WIDTH_U + CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Z6 = FRAME_COL_X6 + FRAME_LEFT_Q + CommonMetrics.HALF_BORDER;
    int FRAME_SPAN_ADJ_C = FRAME_BTN_SPAN_C + CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Z7 = FRAME_COL_X6 + FRAME_TOP_Y + CommonMetrics.HALF_BORDER;
    /**
     * Rows A to D each add one item spacing and one half border, so FRAME_ROW_Y_D is FRAME_TOP_Z7
     * plus four such steps.
     */
    int FRAME_ROW_Y_A = FRAME_TOP_Z7 + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_ROW_Y_B = FRAME_ROW_Y_A + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_ROW_Y_C = FRAME_ROW_Y_B + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_WIDTH_V = UIConstants.DPIAdjust(100);
    int FRAME_FIELD_X_D = FRAME_WIDTH_V + CommonMetrics.LINE_OFFSET;
    /**
     * Runs from FRAME_FIELD_X_D to FRAME_RIGHT_X, so it shrinks as FRAME_WIDTH_V grows. A width of
     * 100 and a line offset of 5 leave the right edge less 105.
     */
    int FRAME_FIELD_W_D = FRAME_RIGHT_X - FRAME_FIELD_X_D;
    int FRAME_ROW_Y_D = FRAME_ROW_Y_C + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_WIDTH_W = UIConstants.DPIAdjust(100);
    int FRAME_SPAN_ADJ_C2 = FRAME_SPAN_ADJ_C + FRAME_WIDTH_W + CommonMetrics.LINE_OFFSET;
    int FRAME_RIGHT_ADJ4 = FRAME_RIGHT_X - FRAME_WIDTH_W - CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Z6_NEXT = FRAME_TOP_Z6 + CommonMetrics.ITEM_SPACING;
    int FRAME_WIDTH_X = UIConstants.DPIAdjust(100);
    int FRAME_WIDTH_Y = UIConstants.DPIAdjust(80);
    int FRAME_HEIGHT_C = UIConstants.DPIAdjust(50);
    int FRAME_HEIGHT_D = UIConstants.DPIAdjust(70);
    int FRAME_HEIGHT_E = UIConstants.DPIAdjust(60);
    int FRAME_HEIGHT_F = UIConstants.DPIAdjust(65);
    int FRAME_HEIGHT_G = UIConstants.DPIAdjust(65);
    int FRAME_ICON_A = UIConstants.DPIAdjust(16);
    int FRAME_ICON_B = UIConstants.DPIAdjust(16);
    int FRAME_FIELD_X_E = FRAME_WIDTH_X + CommonMetrics.LINE_OFFSET;
    /**
     * The third span less FRAME_HEIGHT_F and two line offsets.
     */
    int FRAME_FIELD_W_E = FRAME_BTN_SPAN_C - FRAME_HEIGHT_F - CommonMetrics.LINE_OFFSET * 2;
    int FRAME_LEFT_R = FRAME_GAP_B + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_ITEM_X_A = FRAME_HEIGHT_C + CommonMetrics.LINE_OFFSET;
    /**
     * Chains from FRAME_ITEM_X_A, adding FRAME_HEIGHT_D and one line offset.
     */
    int FRAME_ITEM_X_B = FRAME_ITEM_X_A + FRAME_HEIGHT_D + CommonMetrics.LINE_OFFSET;
    /**
     * FRAME_HEIGHT_G plus one icon and a half border. FRAME_TOP_SUM3 adds this to column five and
     * FRAME_LEFT_Q.
     */
    int FRAME_ICON_ROW_H = FRAME_HEIGHT_G + FRAME_ICON_A + CommonMetrics.HALF_BORDER;
    int FRAME_SPAN_OUTER_C = FRAME_BTN_SPAN_C + FRAME_RIGHT_X + CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_SUM3 = FRAME_COL_X5 + FRAME_LEFT_Q + FRAME_ICON_ROW_H + CommonMetrics.ITEM_SPACING + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER * 3;
    int FRAME_TOP_Z_C = FRAME_SPAN_OUTER_C - FRAME_WIDTH_B - FRAME_BOTTOM_Y - CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Y2_C = FRAME_SPAN_OUTER_C - FRAME_WIDTH_B + CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Y3_C = FRAME_TOP_Z_C;
    int FRAME_TOP_Y4_C = FRAME_TOP_Y2_C;
    int FRAME_TOOLBAR_X_C = FRAME_SPAN_OUTER_C - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_SUM3_ADJ = FRAME_TOP_SUM3 - CommonMetrics.HALF_BORDER - CommonMetrics.ITEM_SPACING;
    int FRAME_TOOLBAR_X2_C = FRAME_TOOLBAR_X_C + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.LINE_OFFSET;
    int FRAME_WIDTH_Z = UIConstants.DPIAdjust(80);
    int FRAME_WIDTH_AA = UIConstants.DPIAdjust(80);
    int FRAME_WIDTH_AB = UIConstants.DPIAdjust(90);
    int FRAME_WIDTH_AC = UIConstants.DPIAdjust(90);
    int FRAME_WIDTH_AD = UIConstants.DPIAdjust(90);
    int FRAME_WIDTH_AE = UIConstants.DPIAdjust(90);
    int FRAME_WIDTH_AF = UIConstants.DPIAdjust(80);
    int FRAME_WIDTH_AG = UIConstants.DPIAdjust(80);
    int FRAME_BTN_X_L = FRAME_MARGIN + FRAME_WIDTH_Z;
    int FRAME_BTN_X_M = FRAME_MARGIN + FRAME_WIDTH_AA;
    /**
     * Families D and E are built the same way from different widths: D from Z, AB and AD, and E
     * from AA, AC and AE, each with three line offsets. Values of 80, 90 and 90 give 260 plus
     * three line offsets in both.
     */
    int FRAME_BTN_SPAN_D = FRAME_WIDTH_Z + FRAME_WIDTH_AB + FRAME_WIDTH_AD + CommonMetrics.LINE_OFFSET * 3;
    int FRAME_BTN_SPAN_E = FRAME_WIDTH_AA + FRAME_WIDTH_AC + FRAME_WIDTH_AE + CommonMetrics.LINE_OFFSET * 3;
    int FRAME_COL_X5_ALT = FRAME_COL_X5;
    int FRAME_LEFT_S = FRAME_GAP_B + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_BTN_X_N = FRAME_MARGIN + FRAME_WIDTH_AF;
    /**
     * Both gaps subtract the same FRAME_BTN_X_N, built from FRAME_WIDTH_AF, each from its own
     * span.
     */
    int FRAME_BTN_GAP_E = FRAME_BTN_SPAN_D - FRAME_BTN_X_N - CommonMetrics.LINE_OFFSET * 2;
    int FRAME_BTN_GAP_F = FRAME_BTN_SPAN_E - FRAME_BTN_X_N - CommonMetrics.LINE_OFFSET * 2;
    /**
     * Adds FRAME_WIDTH_AD with no line offset, unlike FRAME_BTN_X_J in the third family.
     */
    int FRAME_BTN_X_O = FRAME_BTN_X_L + FRAME_WIDTH_AD;
    int FRAME_BTN_X_P = FRAME_BTN_X_M + FRAME_WIDTH_AE;
    int FRAME_LEFT_T = FRAME_LEFT_S + CommonMetrics.ITEM_SPACING + CommonMetrics.HALF_BORDER;
    int FRAME_GAP_DOUBLE_D = CommonMetrics.ITEM_SPACING * 2;
    int FRAME_SPAN_INNER_D = FRAME_BTN_SPAN_D - FRAME_MARGIN * 2;
    int FRAME_SPAN_INNER_E = FRAME_BTN_SPAN_E - FRAME_MARGIN * 2;
    int FRAME_LEFT_U = FRAME_GAP_B + CommonMetrics.ITEM_SPACING * 2 + CommonMetrics.HALF_BORDER * 2 + FRAME_GAP_DOUBLE_D;
    int FRAME_SPAN_ADJ_D = FRAME_BTN_SPAN_D + CommonMetrics.LINE_OFFSET;
    int FRAME_SPAN_ADJ_E = FRAME_BTN_SPAN_E + CommonMetrics.LINE_OFFSET;
    int FRAME_WIDTH_AH = UIConstants.DPIAdjust(90);
    int FRAME_LABEL_W = FRAME_WIDTH_AH;
    int FRAME_TOP_Z2_ALT = FRAME_TOP_Z2;
    /**
     * Each field width fills its span after the label width, with no line offset taken out.
     */
    int FRAME_FIELD_W_F = FRAME_BTN_SPAN_D - FRAME_LABEL_W;
    int FRAME_FIELD_W_G = FRAME_BTN_SPAN_E - FRAME_LABEL_W;
    int FRAME_SPAN_ADJ_D2 = FRAME_BTN_SPAN_D + CommonMetrics.LINE_OFFSET * 2;
    int FRAME_SPAN_ADJ_E2 = FRAME_BTN_SPAN_E + CommonMetrics.LINE_OFFSET * 2;
    int FRAME_HEIGHT_H = UIConstants.DPIAdjust(60);
    int FRAME_HEIGHT_H_ALT = FRAME_HEIGHT_H;
    int FRAME_RIGHT_ADJ5 = FRAME_RIGHT_X - FRAME_HEIGHT_H - CommonMetrics.LINE_OFFSET;
    /**
     * The D and E outer spans repeat the first family's formula. The top offsets and toolbar pairs
     * below count back from them in the same way.
     */
    int FRAME_SPAN_OUTER_D = FRAME_BTN_SPAN_D + FRAME_RIGHT_X + CommonMetrics.LINE_OFFSET;
    int FRAME_SPAN_OUTER_E = FRAME_BTN_SPAN_E + FRAME_RIGHT_X + CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Z_D = FRAME_SPAN_OUTER_D - FRAME_WIDTH_B - FRAME_BOTTOM_Y - CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Z_E = FRAME_SPAN_OUTER_E - FRAME_WIDTH_B - FRAME_BOTTOM_Y - CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Y3_D = FRAME_TOP_Z_D;
    int FRAME_TOP_Y3_E = FRAME_TOP_Z_E;
    int FRAME_TOP_Y2_D = FRAME_SPAN_OUTER_D - FRAME_WIDTH_B + CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_Y2_E = FRAME_SPAN_OUTER_E - FRAME_WIDTH_B + CommonMetrics.LINE_OFFSET;
    /**
     * Uses FRAME_LEFT_D and one item spacing with three half borders. It is a single value with no
     * _D or _E split.
     */
    int FRAME_TOP_SUM4 = FRAME_COL_X5 + FRAME_LEFT_D + CommonMetrics.ITEM_SPACING + CommonMetrics.ICON_SIZE_SMALL + CommonMetrics.HALF_BORDER * 3;
    int FRAME_TOOLBAR_X_D = FRAME_SPAN_OUTER_D - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.LINE_OFFSET;
    int FRAME_TOOLBAR_X_E = FRAME_SPAN_OUTER_E - CommonMetrics.TOOLBAR_BUTTON_SIZE * 2 - CommonMetrics.LINE_OFFSET;
    int FRAME_TOP_SUM4_ADJ = FRAME_TOP_SUM4 - CommonMetrics.HALF_BORDER - CommonMetrics.ITEM_SPACING;
    int FRAME_TOOLBAR_X2_D = FRAME_TOOLBAR_X_D + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.LINE_OFFSET;
    int FRAME_TOOLBAR_X2_E = FRAME_TOOLBAR_X_E + CommonMetrics.TOOLBAR_BUTTON_SIZE + CommonMetrics.LINE_OFFSET;
    // 屏幕上窗口可用的最大区域
    GraphicsEnvironment SCREEN_ENVIRONMENT = GraphicsEnvironment.getLocalGraphicsEnvironment();
    /**
     * getMaximumWindowBounds throws HeadlessException in a headless environment, and that makes
     * initialization of this interface fail on first access to any of its fields. The bounds are
     * read only once.
     */
    Rectangle MAX_WINDOW_BOUNDS = SCREEN_ENVIRONMENT.getMaximumWindowBounds();
    /**
     * Width and height of those bounds as the environment reports them, not passed through
     * DPIAdjust.
     */
    int MAX_WINDOW_WIDTH = MAX_WINDOW_BOUNDS.width;
    int MAX_WINDOW_HEIGHT = MAX_WINDOW_BOUNDS.height;
    int FRAME_WIDTH_AI = UIConstants.DPIAdjust(90);
    int FRAME_WIDTH_AJ = UIConstants.DPIAdjust(300);
    int FRAME_HEIGHT_I = UIConstants.DPIAdjust(36);
    int FRAME_HEIGHT_J = UIConstants.DPIAdjust(65);
    int FRAME_HEIGHT_K = UIConstants.DPIAdjust(48);
    int FRAME_HEIGHT_L = UIConstants.DPIAdjust(40);
    int FRAME_HEIGHT_M = UIConstants.DPIAdjust(24);
    int FRAME_HEIGHT_N = UIConstants.DPIAdjust(35);
    int FRAME_HEIGHT_O = UIConstants.DPIAdjust(60);
    int FRAME_WIDTH_AK = UIConstants.DPIAdjust(230);
    int FRAME_HEIGHT_P = UIConstants.DPIAdjust(52);
    /**
     * Each step adds DPIAdjust(1) to the previous height, so FRAME_HEIGHT_M_PLUS2 is
     * FRAME_HEIGHT_M plus two such units.
     */
    int FRAME_HEIGHT_M_PLUS = FRAME_HEIGHT_M + UIConstants.DPIAdjust(1);
    int FRAME_HEIGHT_M_PLUS2 = FRAME_HEIGHT_M_PLUS + UIConstants.DPIAdjust(1);

    int FRAME_WIDTH_AL = UIConstants.DPIAdjust(200);
    int FRAME_HEIGHT_Q = UIConstants.DPIAdjust(70);
    /**
     * FRAME_WIDTH_AJ less FRAME_HEIGHT_I and FRAME_WIDTH_AK. Values of 300, 36 and 230 give 34.
     */
    int FRAME_WIDTH_REST = FRAME_WIDTH_AJ - FRAME_HEIGHT_I - FRAME_WIDTH_AK;
    int FRAME_WIDTH_AM = UIConstants.DPIAdjust(250);
    int FRAME_WIDTH_AN = UIConstants.DPIAdjust(228);
    int FRAME_HEIGHT_R = UIConstants.DPIAdjust(44);
    int FRAME_HEIGHT_S = UIConstants.DPIAdjust(129);
    int FRAME_HEIGHT_T = UIConstants.DPIAdjust(57);
    int FRAME_HEIGHT_U = UIConstants.DPIAdjust(32);
    int FRAME_WIDTH_SUM = FRAME_WIDTH_AI + FRAME_WIDTH_AJ;
    int FRAME_HEIGHT_V = UIConstants.DPIAdjust(30);
    int FRAME_HEIGHT_W = UIConstants.DPIAdjust(34);
    int FRAME_HEIGHT_X = UIConstants.DPIAdjust(36);
    int FRAME_HEIGHT_Y = UIConstants.DPIAdjust(65);
    int FRAME_GAP_D = UIConstants.DPIAdjust(5);
    int FRAME_HEIGHT_Z = UIConstants.DPIAdjust(28);
    int FRAME_HEIGHT_AA = UIConstants.DPIAdjust(304);
    int FRAME_HEIGHT_AB = UIConstants.DPIAdjust(92);
    /**
     * FRAME_WIDTH_AK less FRAME_HEIGHT_Y. Values of 230 and 65 give 165.
     */
    int FRAME_WIDTH_DIFF = FRAME_WIDTH_AK - FRAME_HEIGHT_Y;

    // Extra constants read by the print preview and print settings panels (fields initialize in written order; derived values follow their parts)
    int FRAME_HEIGHT = UIConstants.DPIAdjust(560);
    int TOP_BAR_HEIGHT = UIConstants.DPIAdjust(48);
    int HEADER_HEIGHT = UIConstants.DPIAdjust(48);
    int TOOLBAR_X = UIConstants.DPIAdjust(64);
    int ITEM_X = UIConstants.DPIAdjust(20);
    int ITEM_SIZE = UIConstants.DPIAdjust(40);
    /**
     * PANEL_WIDTH and LEFT_MARGIN are also declared in other layout interfaces. A class
     * implementing more than one of them must qualify these names, because an unqualified use is
     * ambiguous and does not compile.
     */
    int PANEL_WIDTH = UIConstants.DPIAdjust(200);
    /**
     * Refers to this interface's PANEL_WIDTH from the line above. Values of 64 and 200 give 264.
     */
    int LEFT_MARGIN = TOOLBAR_X + PANEL_WIDTH;
    int CONTENT_X = UIConstants.DPIAdjust(12);
    int SETTINGS_LEFT = UIConstants.DPIAdjust(12);
    int SETTINGS_WIDTH = UIConstants.DPIAdjust(240);
    int SETTINGS_Y = UIConstants.DPIAdjust(60);
    int TITLE_WIDTH = UIConstants.DPIAdjust(120);
    int TITLE_HEIGHT = UIConstants.DPIAdjust(24);
    int TITLE_OFFSET = UIConstants.DPIAdjust(40);
    int LABEL_WIDTH = UIConstants.DPIAdjust(90);
    int LABEL_HEIGHT = UIConstants.DPIAdjust(20);
    int TP_LABEL_X = UIConstants.DPIAdjust(100);
    int TP_LABEL_HEIGHT = UIConstants.DPIAdjust(22);
    int PAGE_LABEL_HEIGHT = UIConstants.DPIAdjust(22);
    int SPINNER_LABEL_WIDTH = UIConstants.DPIAdjust(60);
    int COMBO_WIDTH = UIConstants.DPIAdjust(180);
    int COMBO_HEIGHT = UIConstants.DPIAdjust(24);
    int CELL_WIDTH = UIConstants.DPIAdjust(40);
    int FIELD_PADDING = UIConstants.DPIAdjust(4);
    int ROW_GAP = UIConstants.DPIAdjust(8);
    int LINK_LEFT = UIConstants.DPIAdjust(100);
    int LINK_WIDTH = UIConstants.DPIAdjust(80);
    int LINK_HEIGHT = UIConstants.DPIAdjust(22);
    /** Distance of the bottom bar controls from the panel's bottom edge, also used as their height */
    int SMALL_GAP = UIConstants.DPIAdjust(24);
    /**
     * Copies SMALL_GAP, so the two are always equal.
     */
    int BOTTOM_BAR_OFFSET = SMALL_GAP;
    int BOTTOM_Y = UIConstants.DPIAdjust(20);
    int NAV_MARGIN = UIConstants.DPIAdjust(28);
    int NAV_WIDTH = UIConstants.DPIAdjust(22);
    int NAV_GAP = UIConstants.DPIAdjust(22);
    int PAGE_FIELD_WIDTH = UIConstants.DPIAdjust(40);
    int PAGE_COUNT_WIDTH = UIConstants.DPIAdjust(40);
    /** Print progress dialog */
    int PRINT_DIALOG_WIDTH = UIConstants.DPIAdjust(300);
    int PRINT_DIALOG_HEIGHT = UIConstants.DPIAdjust(110);
    int PRINT_TEXT_MARGIN = UIConstants.DPIAdjust(10);
}
