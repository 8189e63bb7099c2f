/*
 * Turns a packed shortcut int into readable text. It splits the int into modifier bits and a key
 * code, spells out each modifier and asks KeyEvent for the key's name.
 */
package emo.ebeans.data;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

/**
 * Display text of shortcut keys. Shortcut codes: the KeyEvent key code in the low 16 bits, a mix of InputEvent's
 * SHIFT_MASK, CTRL_MASK, META_MASK and ALT_MASK in the high 16 bits.
 */
public class AcceleratorManager {
    /**
     * Returns the shortcut's display text, such as "Ctrl+Shift+K".
     */
    @SuppressWarnings("deprecation")
    public static String getAcceleratorText(int accelerator) {
        // The unsigned shift keeps the modifiers positive even when the top bit is set.
        int modifiers = accelerator >>> 16;
        StringBuilder text = new StringBuilder();
        // Modifiers are always listed in the order Ctrl, Shift, Alt, Meta, whatever their bit
        // order. For example, CTRL_MASK and SHIFT_MASK with VK_K give Ctrl+Shift+K.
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
        // Only the low 16 bits reach getKeyText, so the modifier bits never affect the key name.
        return text.append(KeyEvent.getKeyText(accelerator & 0xffff)).toString();
    }
}
