/*
 * Wraps an MWindows manager so that queries return Window objects. Every method logs and then
 * delegates. The getters wrap each MWindow they find in a new Window built with this object's
 * application, returning null or an empty array when there is none.
 */
package application;

import application.resource.com.ComExceptionConstants;
import application.windows.Window;

import core.model.control.MWindow;
import core.model.control.MWindows;

import vba.office.OfficeBaseImpl;

public class Windows extends OfficeBaseImpl implements ComExceptionConstants {
    private MWindows mwindows; //윈도우组管理器

    public Windows(IApplication app, MWindows windows) {
        // The application is passed as both the application and the parent.
        super(app, app);
        mwindows = windows;
    }

    /**
     * 排列窗口
     */
    public void arrange(int method, boolean arg) {
        writeDebugLog("Windows::arrange(" + method + "," + arg + ")");
        mwindows.arrange(method, arg);
    }

    /**
     * 以指定名称返回Window对象.
     */
    public Window getWindow(String name) {
        writeDebugLog("Windows::getWindow(" + name + ")");
        MWindow window = mwindows.getWindow(name);
        // A new Window is created on every call, so two lookups of the same name give distinct
        // wrapper objects.
        if (window != null) {
            return new Window(getApplication(), window);
        }
        return null;
    }

    /**
     * 返回代表活动窗口的Window对象。(若没有活动窗口，返回 null).
     */
    public Window getActiveWindow() {
        writeDebugLog("Windows::getActiveWindow");

        MWindow window = mwindows.getActiveWindow();
        if (window != null) {
            return new Window(getApplication(), window);
        }

        return null;
    }

    /**
     * 返回Window对象的集合，该对象表示现有的所有窗口.
     */
    public Window[] getAllWindows() {
        writeDebugLog("Windows::getAllWindows");

        MWindow[] windows = mwindows.getAllWindows();
        // An empty array is returned instead of null when no window exists; otherwise the result
        // holds one Window per MWindow, in the manager's order.
        if (windows.length == 0) {
            return new Window[0];
        }

        Window[] wins = new Window[windows.length];
        for (int i = 0; i < windows.length; i++) {
            wins[i] = new Window(getApplication(), windows[i]);
        }

        return wins;
    }

    /**
     * 返回代表活动窗口的Window对象.
     */
    public Window getFirstWindow() {
        writeDebugLog("Windows::getFirstWindow");
        // Gives exactly the active window, so it is null whenever getActiveWindow is.
        return getActiveWindow();
    }

    /**
     * 启动并排比较
     */
    public boolean compareSideBySideWith(String name) {
        writeDebugLog("Windows::compareSideBySideWith(" + name + ")");
        return mwindows.compareSideBySideWith(name);
    }

    /**
     * 终止并排比较
     */
    public boolean breakSideBySide() {
        writeDebugLog("Windows::breakSideBySide");
        return mwindows.breakSideBySide();
    }

    public void resetPositionSideBySide() {
        writeDebugLog("Windows::resetPositionSideBySide");
        mwindows.resetPositionSideBySide();
    }

    /**
     * Passes the flag unchanged to the manager's side-by-side scrolling setting.
     */
    public void setSyncScrollingSideBySide(boolean visible) {
        writeDebugLog("Windows::setSyncScrollingSideBySide(" + visible + ")");
        mwindows.setSyncScrollingSideBySide(visible);
    }

    public boolean isSyncScrollingSideBySide() {
        writeDebugLog("Windows::isSyncScrollingSideBySide");
        return mwindows.isSyncScrollingSideBySide();
    }
}
