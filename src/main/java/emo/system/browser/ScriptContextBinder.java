/*
 * Binds a Java object into the page's JavaScript as window.javaFunction each time a browser script
 * context is created, but only when the page URL shares scheme, host and port with the portal
 * server URL or the template base URL.
 */
package emo.system.browser;

import com.teamdev.jxbrowser.chromium.Browser;
import com.teamdev.jxbrowser.chromium.events.ScriptContextEvent;
import com.teamdev.jxbrowser.chromium.events.ScriptContextListener;

import emo.system.backstage.TemplatePanel;
import emo.system.filebrowser.WebPortalPanel;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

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
        // Only pages of the program's own sites (portal and templates) get the native bridge
        Browser eventBrowser = event.getBrowser();
        if (!sameOrigin(eventBrowser.getURL(), WebPortalPanel.serverUrl) && !sameOrigin(eventBrowser.getURL(), TemplatePanel.baseUrl)) {
            return;
        }
        // Evaluating "window" yields the page's global object, so the property is visible to every
        // script on that page.
        eventBrowser.executeJavaScriptAndReturnValue("window").asObject().setProperty("javaFunction", this.scriptObject);
    }

    public void onScriptContextDestroyed(ScriptContextEvent event)
    {
    }

    /** Whether address has the scheme, host and port of site. */
    private static boolean sameOrigin(String address, String site)
    {
        if (address == null) {
            return false;
        }
        try {
            URI page = new URI(address), own = new URI(site);
            return Objects.equals(page.getScheme(), own.getScheme()) && Objects.equals(page.getHost(), own.getHost()) && page.getPort() == own.getPort();
        } catch (URISyntaxException e) {
            // An unparsable address yields false, so the page gets no bridge.
            return false;
        }
    }
}
