package emo.system.link;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
 * 程序使用的剪贴板。
 */
public interface IClipBoard {
    /** 系统剪贴板；没有显示设备时为 null。 */
    Clipboard sysClipboard = GraphicsEnvironment.isHeadless() ? null : Toolkit.getDefaultToolkit().getSystemClipboard();

    /** 把剪贴项 item 放入程序 app 的剪贴板。 */
    void addClip(emo.system.AppContext2 app, ClipItem item);

    /** 编号为 id 的剪贴项的位置，没有时为 -1。 */
    int getClipIndexById(emo.system.AppContext2 app, int id);

    ClipItem getClipItem(emo.system.AppContext2 app, int index);
}
