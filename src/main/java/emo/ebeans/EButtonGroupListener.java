package emo.ebeans;

/**
 * Button group listener: notified when the user selects a button of the group.
 */
public interface EButtonGroupListener extends EListener {
    /**
     * The user selected an item of the button group.
     * @param group the button group
     * @param index the selected item's index
     */
    void selected(EButtonGroup group, int index);
}
