/*
 * Contract of the program clipboard, plus the system clipboard, which is looked up once when the
 * interface loads.
 */
package emo.system.link;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
 * Clipboard used by the program.
 */
public interface IClipBoard {
    /** System clipboard; null without a display. */
    Clipboard sysClipboard = GraphicsEnvironment.isHeadless() ? null : Toolkit.getDefaultToolkit().getSystemClipboard();

    /** Puts clip item item on program app's clipboard. */
    void addClip(emo.system.AppContext2 app, ClipItem item);

    /** Position of clip item id, -1 when none. */
    int getClipIndexById(emo.system.AppContext2 app, int id);

    /**
     * Returns the item at a position from getClipIndexById; ClipBoard returns null when the index
     * is out of range.
     */
    ClipItem getClipItem(emo.system.AppContext2 app, int index);
}
