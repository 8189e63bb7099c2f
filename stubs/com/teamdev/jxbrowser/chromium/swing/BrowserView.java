package com.teamdev.jxbrowser.chromium.swing;

import javax.swing.JPanel;

/**
 * Stand-in for the JxBrowser Swing view of an embedded Chromium browser (outside code, not
 * shipped here). It is an empty panel: nothing renders web pages in this build, and
 * emo.system.browser.YozoBrowserFactory reports the embedded browser as unsupported.
 */
public class BrowserView extends JPanel {
}
