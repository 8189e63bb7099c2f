package emo.ebeans;

/**
 * Control in a button group; the group handles the dialog's arrow keys.
 */
public interface Groupable {
    /**
     * Returns the control's button group, null if not in one.
     */
    EButtonGroup getButtonGroup();
}
