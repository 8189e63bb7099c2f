package applets.loader;

import java.applet.Applet;

/**
 * Stand-in for the JavaScript window object of the web page that hosts the applet (LiveConnect's
 * netscape.javascript.JSObject.getWindow, which the JDK no longer has). No page is here: the host
 * (the README example or a test) puts in an object with setWindow; without one getWindow throws.
 */
public abstract class JSObject {
    private static JSObject window;

    /** 网页的窗口对象（null 为没有网页）。 */
    public static void setWindow(JSObject page) {
        window = page;
    }

    public static JSObject getWindow(Applet applet) {
        if (window == null) {
            throw new IllegalStateException("没有网页");
        }
        return window;
    }

    /** 调用网页中的函数 name。 */
    public abstract Object call(String name, Object... args);
}
