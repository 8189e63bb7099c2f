package com.teamdev.jxbrowser.chromium;

/**
 * Stand-in for the embedded browser's (JxBrowser) kinds of file choosers a page asks for.
 */
public enum FileChooserMode {
    Open, OpenMultiple, Save
}
