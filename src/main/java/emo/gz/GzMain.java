package emo.gz;

import app.config.paths.AppPaths;
import com.sinovoice.hcicloudsdk.api.HciCloudSys;

/**
 * 手写识别服务的系统层：第一次识别前初始化，出错后由调用者清除 isInited 以便重新初始化。
 */
public final class GzMain {
    private GzMain() {
    }

    /** 系统层是否已初始化。 */
    public static boolean isInited;

    /** 初始化系统层（已初始化时不再做），返回是否成功；失败时显示错误。 */
    public static synchronized boolean hciSysInit() {
        if (!isInited) {
            int ret = HciCloudSys.hciInit("dataPath=" + AppPaths.dataRoot + AppPaths.dataDir, null);
            isInited = ret == 0;
            if (!isInited) {
                emo.gz.actions.GzErrorInfo.showError(ret);
            }
        }
        return isInited;
    }
}
