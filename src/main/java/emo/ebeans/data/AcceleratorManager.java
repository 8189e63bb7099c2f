package emo.ebeans.data;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * 快捷键的显示文字。快捷键编码：低 16 位为 KeyEvent 的键码，高 16 位为 InputEvent 的
 * SHIFT_MASK、CTRL_MASK、META_MASK、ALT_MASK 组合。
 */
public class AcceleratorManager {
    /**
     * 返回快捷键的显示文字，如 "Ctrl+Shift+K"。
     */
    @SuppressWarnings("deprecation")
    public static String getAcceleratorText(int accelerator) {
        int modifiers = accelerator >>> 16;
        StringBuilder text = new StringBuilder();
        if ((modifiers & InputEvent.CTRL_MASK) != 0) {
            text.append("Ctrl+");
        }
        if ((modifiers & InputEvent.SHIFT_MASK) != 0) {
            text.append("Shift+");
        }
        if ((modifiers & InputEvent.ALT_MASK) != 0) {
            text.append("Alt+");
        }
        if ((modifiers & InputEvent.META_MASK) != 0) {
            text.append("Meta+");
        }
        return text.append(KeyEvent.getKeyText(accelerator & 0xffff)).toString();
    }
}
