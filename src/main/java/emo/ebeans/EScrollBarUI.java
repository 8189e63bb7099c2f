/*
 * Scroll bar UI that copies the thumb's rollover state into a protected field before passing it to
 * BasicScrollBarUI, so subclass paint code can read it.
 */
package emo.ebeans;

import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Base scroll bar look; records whether the mouse is over the thumb, for subclasses painting it.
 */
public class EScrollBarUI extends BasicScrollBarUI {
    /** Whether the mouse is over the thumb. */
    protected boolean isRollover;

    protected void setThumbRollover(boolean active) {
        isRollover = active;
        super.setThumbRollover(active);
    }
}
