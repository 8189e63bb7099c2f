/*
 * Stand-in for the Sinovoice HCI cloud SDK (handwriting recognition service, a cloud service with a
 * local recognizer in native libraries). No service or native library is reachable here.
 */
package com.sinovoice.hcicloudsdk.api.hwr;

import com.sinovoice.hcicloudsdk.api.HciCloudSys;
import com.sinovoice.hcicloudsdk.common.Session;
import com.sinovoice.hcicloudsdk.common.hwr.HwrRecogResult;

/**
 * The handwriting module. The cloud capability cannot be reached (no network service here): recognition
 * with a cloud key answers ERR_CLOUD_UNREACHABLE. The local recognizer (native data) is not here: it
 * answers no candidates.
 */
public class HciCloudHwr {
    /** Cannot reach the cloud service (for 8 to 11 the caller uses local recognition). */
    public static final int ERR_CLOUD_UNREACHABLE = 8;

    /** System layer not initialized. */
    public static final int ERR_NOT_INIT = 1;

    private static boolean inited;

    /** Strokes of the last recognition (x,y shorts; -1,0 ends a stroke, -1,-1 ends input). */
    public static short[] lastStrokes;

    public static int hciHwrInit(String config) {
        inited = HciCloudSys.isInitialized();
        return inited ? 0 : ERR_NOT_INIT;
    }

    public static int hciHwrRelease() {
        inited = false;
        return 0;
    }

    public static int hciHwrSessionStart(String config, Session session) {
        if (!inited) {
            return ERR_NOT_INIT;
        }
        session.capKey = config.substring(config.indexOf('=') + 1);
        return 0;
    }

    public static int hciHwrRecog(Session session, short[] strokes, String config, HwrRecogResult result) {
        if (!inited || session.capKey == null) {
            return ERR_NOT_INIT;
        }
        lastStrokes = strokes.clone();
        return session.capKey.contains(".cloud.") ? ERR_CLOUD_UNREACHABLE : 0;
    }

    public static int hciHwrConfirm(Session session, String text) {
        return session.capKey == null ? ERR_NOT_INIT : 0;
    }

    public static int hciHwrSessionStop(Session session) {
        session.capKey = null;
        return 0;
    }
}
