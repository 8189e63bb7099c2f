package emo.gz.actions;

import emo.system.MessageBox;

/**
 * 手写识别服务的错误：8 到 11 为云服务不可用（网络），其他为识别失败。
 */
public final class GzErrorInfo {
    private GzErrorInfo() {
    }

    /** 显示错误码 code 的消息。 */
    public static void showError(int code) {
        MessageBox.showMessageWithArgs(code >= 8 && code <= 11 ? "w10308" : "w12601", String.valueOf(code), null);
    }
}
