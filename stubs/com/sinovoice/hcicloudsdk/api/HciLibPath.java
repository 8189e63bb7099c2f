/*
 * Stand-in for the Sinovoice HCI cloud SDK (handwriting recognition service, a cloud service with a
 * local recognizer in native libraries). No service or native library is reachable here.
 */
package com.sinovoice.hcicloudsdk.api;

/** Paths of the SDK's native libraries; never loaded (there are none here). */
public class HciLibPath {
    public static void setSysLibPath(String[] paths) {
    }

    public static void setHwrLibPath(String[] paths) {
    }
}
