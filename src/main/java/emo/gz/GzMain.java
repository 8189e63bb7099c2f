/*
 * Initializes the handwriting cloud SDK once, with the application data path. isInited is public
 * so callers can reset it and force another init.
 */
package emo.gz;

import app.config.paths.AppPaths;
import com.sinovoice.hcicloudsdk.api.HciCloudSys;

/**
 * System layer of the handwriting recognition service: initialized before the first recognition; after an error the caller clears isInited to initialize again.
 */
public final class GzMain {
    private GzMain() {
    }

    /** Whether the system layer is initialized. */
    public static boolean isInited;

    /** Initializes the system layer (not again once done); returns whether it succeeded; shows the error on failure. */
    public static synchronized boolean hciSysInit() {
        if (!isInited) {
            // A return of 0 means success. On failure isInited stays false, so the next call tries
            // again.
            int ret = HciCloudSys.hciInit("dataPath=" + AppPaths.dataRoot + AppPaths.dataDir, null);
            isInited = ret == 0;
            if (!isInited) {
                emo.gz.actions.GzErrorInfo.showError(ret);
            }
        }
        return isInited;
    }
}
