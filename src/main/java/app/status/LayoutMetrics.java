/*
 * Holds pixel sizes as constants, most scaled by UIConstants.DPIAdjust and some derived from
 * others by sums and integer division. Interface fields are static and final, so each is computed
 * once when the interface is initialized.
 */
package app.status;

import emo.ebeans.UIConstants;

public interface LayoutMetrics {
    int metric01 = UIConstants.DPIAdjust(23);
    int metric02 = UIConstants.DPIAdjust(22);
    int metric03 = UIConstants.DPIAdjust(12);
    int metric04 = UIConstants.DPIAdjust(12);
    int metric05 = UIConstants.DPIAdjust(25);
    int metric06 = UIConstants.DPIAdjust(17);
    int metric07 = UIConstants.DPIAdjust(78);
    int metric08 = UIConstants.DPIAdjust(2);
    int metric09 = UIConstants.DPIAdjust(4);
    int metric10 = UIConstants.DPIAdjust(14);
    int metric11 = UIConstants.DPIAdjust(60);
    int metric12 = UIConstants.DPIAdjust(19);
    int metric13 = UIConstants.DPIAdjust(22);
    int metric14 = UIConstants.DPIAdjust(75);
    int metric15 = UIConstants.DPIAdjust(20);
    /**
     * Aliases take an earlier value, so changing the source changes these too.
     */
    int metric16 = LayoutMetrics.metric13;
    int metric17 = LayoutMetrics.metric15;
    int metric18 = UIConstants.DPIAdjust(12);
    int metric19 = UIConstants.DPIAdjust(2);
    int metric20 = UIConstants.DPIAdjust(25);
    int metric21 = UIConstants.DPIAdjust(4);
    int metric22 = LayoutMetrics.metric19;
    int metric23 = UIConstants.DPIAdjust(14);
    /**
     * Dividing, then multiplying, by three rounds down to a multiple of three: if metric07 were
     * 80, metric24 would be 26 and metric25 78.
     */
    int metric24 = LayoutMetrics.metric07 / 3;
    int metric25 = LayoutMetrics.metric24 * 3;
    /**
     * Adds three metric22 gaps, metric23 and the rounded metric25; the next line adds 2 unscaled
     * pixels.
     */
    int metric26 = LayoutMetrics.metric22 * 3 + LayoutMetrics.metric23 + LayoutMetrics.metric25;
    int metric27 = LayoutMetrics.metric26 + 2;
    int metric28 = LayoutMetrics.metric15;
    int metric29 = UIConstants.DPIAdjust(5);
    /**
     * These three are used as given, without DPIAdjust.
     */
    int metric30 = 256;
    int metric31 = 251658239;
    int metric32 = 520093695;
    int metric33 = UIConstants.DPIAdjust(13);
    int metric34 = UIConstants.DPIAdjust(40);
    int metric35 = UIConstants.DPIAdjust(26);
    int metric36 = UIConstants.DPIAdjust(87);
    int metric37 = UIConstants.DPIAdjust(20);
    /**
     * The 18 subtracted here is not DPI-scaled.
     */
    int metric38 = LayoutMetrics.metric36 - 18;
    /**
     * Same rounding down to a multiple of three as metric24 and metric25.
     */
    int metric39 = LayoutMetrics.metric36 / 3;
    int metric40 = LayoutMetrics.metric39 * 3;
    /**
     * Mirrors metric26, with metric40 in place of metric25.
     */
    int metric41 = LayoutMetrics.metric22 * 3 + LayoutMetrics.metric23 + LayoutMetrics.metric40;
    int metric42 = LayoutMetrics.metric41 + 2;
}
