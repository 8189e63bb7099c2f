package applets.loader;

import java.applet.Applet;

/**
 * Stand-in for the JavaScript window object of the web page that hosts the applet (LiveConnect's
 * netscape.javascript.JSObject.getWindow, which the JDK no longer has). No page is here: the host
 * (the README example or a test) puts in an object with setWindow; without one getWindow throws.
 */
public abstract class JSObject {
    private static JSObject window;

    /** The web page's window object (null when there is no page). */
    public static void setWindow(JSObject page) {
        window = page;
    }

    public static JSObject getWindow(Applet applet) {
        // The applet argument is ignored, and this throws IllegalStateException where
        // LiveConnect's getWindow throws JSException.
        if (window == null) {
            throw new IllegalStateException("没有网页");
        }
        return window;
    }

    /** Calls function name in the web page. */
    public abstract Object call(String name, Object... args);
}
