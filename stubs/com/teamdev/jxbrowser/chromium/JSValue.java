package com.teamdev.jxbrowser.chromium;

/**
 * Stand-in for the embedded browser's (JxBrowser) value of a script: an object of the page, or
 * undefined (null).
 */
public class JSValue {
    /**
     * Only an object value, or null for undefined, is held in this stub, unlike JxBrowser, whose
     * JSValue also holds strings, numbers and booleans.
     */
    private final JSObject value;

    JSValue(JSObject value) {
        this.value = value;
    }

    /** The script object; null when undefined. */
    public JSObject asObject() {
        return value;
    }
}
