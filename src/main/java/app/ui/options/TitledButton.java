/*
 * An EButton with left-aligned text that can hold a list and a panel, and that can place a caption
 * label whose mnemonic targets it.
 */
package app.ui.options;

import emo.ebeans.EBeanUtilities;
import emo.ebeans.EButton;
import emo.ebeans.EDialog;
import emo.ebeans.EList;
import emo.ebeans.ELabel;
import emo.ebeans.EPanel;

/**
 * Button showing a description (such as font name, size and style), in a titled panel, describing the settings of the item selected in a list.
 */
public class TitledButton extends EButton {
    private EList list;

    private EPanel panel;

    public TitledButton(String text, char mnemonic, EPanel parent, int x, int y, int width, EDialog dialog) {
        super(text, mnemonic, parent, x, y, width, dialog);
        // Left alignment makes a description such as a font name start at the left edge instead of
        // being centered.
        setHorizontalAlignment(LEFT);
    }

    /** The list described by the button. */
    public void setList(EList list) {
        this.list = list;
    }

    /** Panel holding the button. */
    public void setPanel(EPanel panel) {
        this.panel = panel;
    }

    /** Puts title label label at (x, y) of parent; its mnemonic presses this button. */
    public void addWithLabel(EPanel parent, int x, int y, ELabel label, int labelWidth, EDialog dialog) {
        label.setLabelFor(this);
        // Only the label is added to parent, at (x, y) with labelWidth; this button is not moved
        // or added here.
        EBeanUtilities.added(label, parent, x, y, labelWidth, 0);
    }
}
