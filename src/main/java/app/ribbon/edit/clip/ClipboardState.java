package app.ribbon.edit.clip;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

/**
 * 文档的剪贴状态：系统剪贴板上有没有能粘贴的文字。
 */
public class ClipboardState {
    public boolean hasContent() {
        try {
            return !GraphicsEnvironment.isHeadless()
                && Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
        } catch (IllegalStateException e) {
            return false;
        }
    }
}
