/*
 * Stand-in for the Sinovoice HCI cloud SDK (handwriting recognition service, a cloud service with a
 * local recognizer in native libraries). No service or native library is reachable here.
 */
package com.sinovoice.hcicloudsdk.api;

/** The SDK's system layer: initialized and released; no service is contacted. */
public class HciCloudSys {
    private static String config;

    /** Initializes the system layer with config ("key=value,..."); 0 on success. */
    public static int hciInit(String cfg, Object context) {
        config = cfg;
        return 0;
    }

    public static int hciRelease() {
        config = null;
        return 0;
    }

    /** Whether the system layer is initialized. */
    public static boolean isInitialized() {
        return config != null;
    }
}
