/*
 * A toggle button with the app font and rollover, which can be kept out of keyboard focus. Its
 * button group reference is filled in by EButtonGroup.add and read through Groupable, and it is
 * marked Fireable for the dialog's arrow-key navigation.
 */
package emo.ebeans;

import javax.swing.Icon;
import javax.swing.JToggleButton;

/**
 * Toggle button, often a tab button in an EButtonGroup.
 */
public class EToggleButton extends JToggleButton implements Groupable, Fireable {
    /** The button group it is in, set by EButtonGroup.add. */
    EButtonGroup group;

    public EToggleButton() {
        this(null, null, false);
    }

    public EToggleButton(String text, Icon icon, boolean selected) {
        this(text, icon, selected, false);
    }

    /**
     * @param focusFlag see setFocusFlag
     */
    public EToggleButton(String text, Icon icon, boolean selected, boolean focusFlag) {
        super(text, icon, selected);
        setFont(UIConstants.FONT);
        setRolloverEnabled(true);
        setFocusFlag(focusFlag);
    }

    /**
     * When true the button works by mouse only and takes no keyboard focus.
     */
    public void setFocusFlag(boolean flag) {
        setFocusable(!flag);
    }

    /**
     * Whether the mouse is over the button.
     */
    public boolean isRollover() {
        return getModel().isRollover();
    }

    /**
     * Transparent buttons (whose look class paints the background) don't paint the look's button background.
     */
    @Override
    public boolean isContentAreaFilled() {
        // A button that is not opaque never reports a filled content area, whatever
        // setContentAreaFilled was given.
        return isOpaque() && super.isContentAreaFilled();
    }

    public EButtonGroup getButtonGroup() {
        return group;
    }
}
