/*
 * An EPanel whose isFocusable always returns false, so it never takes focus.
 */
package app.slideshow.dialog;

import emo.ebeans.EPanel;

class UnfocusablePanel extends EPanel {
    @Override
    public boolean isFocusable() {
        return false;
    }
}
