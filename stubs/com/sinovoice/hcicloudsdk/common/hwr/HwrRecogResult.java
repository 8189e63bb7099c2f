/*
 * Stand-in for the Sinovoice HCI cloud SDK (handwriting recognition service, a cloud service with a
 * local recognizer in native libraries). No service or native library is reachable here.
 */
package com.sinovoice.hcicloudsdk.common.hwr;

import java.util.ArrayList;

/** The candidates of one recognition, best first. */
public class HwrRecogResult {
    private final ArrayList<HwrRecogResultItem> items = new ArrayList<HwrRecogResultItem>();

    public ArrayList<HwrRecogResultItem> getResultItemList() {
        return items;
    }
}
