/*
 * Shows a recognition error through MessageBox, picking one of two message keys by error code.
 */
package emo.gz.actions;

import emo.system.MessageBox;

/**
 * Handwriting recognition service errors: 8 to 11 mean the cloud service is unavailable (network), others a failed recognition.
 */
public final class GzErrorInfo {
    private GzErrorInfo() {
    }

    /** Shows the message of error code code. */
    public static void showError(int code) {
        // The code is passed as a string argument to the message.
        MessageBox.showMessageWithArgs(code >= 8 && code <= 11 ? "w10308" : "w12601", String.valueOf(code), null);
    }
}
