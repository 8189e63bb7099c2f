package emo.system.link;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;

/**
 * 程序使用的剪贴板。
 */
public interface IClipBoard
{
    /** 系统剪贴板；没有显示设备时为 null。 */
    Clipboard sysClipboard = GraphicsEnvironment.isHeadless() ? null : Toolkit.getDefaultToolkit().getSystemClipboard();
}
