/*
 * Each time a page's JavaScript context is created, puts the given JSScriptObject on window as
 * javaFunction so page scripts can call into Java. A new context comes with each page load, so the
 * binding is redone every time.
 */
package emo.system.browser;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;

class ScriptContextBinder
        implements ScriptContextListener
{
    final YozoBrowser browser;
    private final JSScriptObject scriptObject;

    ScriptContextBinder(YozoBrowser yozoBrowser, JSScriptObject jsScriptObject)
    {
        this.browser = yozoBrowser;
        this.scriptObject = jsScriptObject;
    }

    public void onScriptContextCreated(ScriptContextEvent event)
    {
        Browser eventBrowser = event.getBrowser();
        eventBrowser.executeJavaScriptAndReturnValue("window").asObject().setProperty("javaFunction", this.scriptObject);
    }

    public void onScriptContextDestroyed(ScriptContextEvent event)
    {
    }
}
