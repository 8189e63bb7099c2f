package com.teamdev.jxbrowser.chromium;

import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the embedded browser (JxBrowser's Chromium Browser). No engine loads or draws pages
 * here: loading an address only starts a new, empty page with a window object of its own, told to
 * the script context listeners (the old page's context ends first), where the owner puts the
 * objects the page's scripts call.
 */
public class Browser {
    private final List<ScriptContextListener> scriptContextListeners = new ArrayList<ScriptContextListener>();

    private DialogHandler dialogHandler;

    private JSObject window;

    private String url;

    public void setDialogHandler(DialogHandler handler) {
        dialogHandler = handler;
    }

    public DialogHandler getDialogHandler() {
        return dialogHandler;
    }

    public void addScriptContextListener(ScriptContextListener listener) {
        scriptContextListeners.add(listener);
    }

    public void loadURL(String address) {
        url = address;
        ScriptContextEvent event = new ScriptContextEvent(this);
        if (window != null) {
            for (ScriptContextListener l : new ArrayList<ScriptContextListener>(scriptContextListeners)) {
                l.onScriptContextDestroyed(event);
            }
        }
        window = new JSObject();
        for (ScriptContextListener l : new ArrayList<ScriptContextListener>(scriptContextListeners)) {
            l.onScriptContextCreated(event);
        }
    }

    /** The address of the page loaded last, or null. */
    public String getURL() {
        return url;
    }

    /**
     * The value of a script: "window" is the page's window object (undefined before a page is
     * loaded); scripts are not run, any other script gives undefined.
     */
    public JSValue executeJavaScriptAndReturnValue(String script) {
        return new JSValue("window".equals(script.trim()) ? window : null);
    }

    public void dispose() {
        scriptContextListeners.clear();
        dialogHandler = null;
        window = null;
    }
}
