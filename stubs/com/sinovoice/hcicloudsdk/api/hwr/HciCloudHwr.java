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
    /** 连不上云服务（调用方在 8 到 11 时改用本地识别）。 */
    public static final int ERR_CLOUD_UNREACHABLE = 8;

    /** 系统层未初始化。 */
    public static final int ERR_NOT_INIT = 1;

    private static boolean inited;

    /** 最近一次识别的笔迹（x,y 短整数；-1,0 结束一笔，-1,-1 结束输入）。 */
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
