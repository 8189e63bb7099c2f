package com.teamdev.jxbrowser.chromium.events;

/**
 * Stand-in for the embedded browser's (JxBrowser) listener told when a page's script context (its
 * window object) is made and when it ends.
 */
public interface ScriptContextListener {
    void onScriptContextCreated(ScriptContextEvent event);

    void onScriptContextDestroyed(ScriptContextEvent event);
}
