/*
 * Stand-in for the Sinovoice HCI cloud SDK (handwriting recognition service, a cloud service with a
 * local recognizer in native libraries). No service or native library is reachable here.
 */
package com.sinovoice.hcicloudsdk.api;

/** The SDK's system layer: initialized and released; no service is contacted. */
public class HciCloudSys {
    private static String config;

    /** 用配置 config（"key=value,..."）初始化系统层；成功为 0。 */
    public static int hciInit(String cfg, Object context) {
        config = cfg;
        return 0;
    }

    public static int hciRelease() {
        config = null;
        return 0;
    }

    /** 系统层是否已初始化。 */
    public static boolean isInitialized() {
        return config != null;
    }
}
