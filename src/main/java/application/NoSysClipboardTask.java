/*
 * Refreshes the application clipboard while the NoSysClip property is true. Only when
 * IClipBoard.sysClipboard exists does it refresh again and read the system clipboard with a null
 * requestor; it then resets the property to null.
 */
package application;

import emo.system.AppContext2;
import emo.system.link.IClipBoard;

class NoSysClipboardTask implements Runnable {
    private final AppContext2 control;
    
    NoSysClipboardTask(AppContext2 aAppContext) {
        control = aAppContext;
    }
    
    public void run() {
        control.putProperty("NoSysClip", true);
        control.refreshClipboard();
        if (IClipBoard.sysClipboard != null) {
            control.refreshClipboard();
            IClipBoard.sysClipboard.getContents(null);
        }
        control.putProperty("NoSysClip", null);
    }
}
