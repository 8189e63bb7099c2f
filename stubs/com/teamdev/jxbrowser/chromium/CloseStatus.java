package com.teamdev.jxbrowser.chromium;

/**
 * Stand-in for the embedded browser's (JxBrowser) answer of a page dialog: closed with OK or cancelled.
 */
public enum CloseStatus {
    OK, CANCEL
}
