/*
 * Password field whose length limit, caption-label binding, update listener and validation
 * listeners all live in one ETextComponent.Filter made for this field. The setters here only store
 * into that filter, and the filter is what reacts to text changes. getTextDocument lazily creates
 * a DocumentCore named after the component and registers a filter listener that forwards each
 * change type to it, so the document exists only once it is asked for. The six-argument added
 * places the field with its label and then gives the dialog to the filter.
 */
package emo.ebeans;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JPasswordField;

/**
 * Password field: optional length limit and caption label; notifies the update listener when the text changes.
 */
public class EPassword extends JPasswordField implements ETextComponent {
    private final ETextComponent.Filter filter;

    /**
     * @param width the width, the preferred width when <= 0
     */
    public EPassword(int width) {
        setFont(UIConstants.FONT);
        // One filter per field, created in the constructor so every setter below can write into
        // it.
        filter = new ETextComponent.Filter(this);
        if (width > 0) {
            // Only the width can be chosen; the height is fixed at the row height, and without a
            // positive width Swing's computed preferred size stays in place.
            setPreferredSize(new Dimension(width, UIConstants.DPIAdjust(22)));
            setSize(getPreferredSize());
        }
    }

    /**
     * Puts it at (x, y) in the container, at the width given at construction and the standard height.
     */
    public void added(Container parent, int x, int y) {
        // The height is forced to the row height even when the preferred height differs.
        EBeanUtilities.added(this, parent, x, y, getPreferredSize().width, UIConstants.DPIAdjust(22));
    }

    /**
     * Adds it with its caption label to the container, see ETextComponent.added; dialog is the dialog it is in (may be null).
     */
    public void added(Container parent, int x, int y, JComponent label, int labelWidth, EDialog dialog) {
        ETextComponent.added(this, this, parent, x, y, label, labelWidth, getPreferredSize().width,
            UIConstants.DPIAdjust(22), dialog);
        // Assigned directly, whereas setDialog goes through the filter's bind.
        filter.dialog = dialog;
    }

    /**
     * Sets the most characters, 0 for no limit.
     */
    public void setLimit(int limit) {
        // Math.abs makes a negative limit act as its magnitude: -8 and 8 both mean at most 8
        // characters.
        filter.limit = Math.abs(limit);
    }

    /**
     * Sets the caption label: its mnemonic passes the focus to this field.
     */
    public void setTitleLabel(ELabel label) {
        // setTitleLabel and setDialog each pass one half of the pair to bind, with null for the
        // other.
        filter.bind(null, label);
    }

    /**
     * Sets the dialog it is in: the caption label's mnemonic is registered there.
     */
    public void setDialog(EDialog dialog) {
        filter.bind(dialog, null);
    }

    /**
     * Sets the update listener: on each text change it gets an ActionEvent from this field with id -1.
     */
    public void setUpdateListener(ActionListener listener) {
        filter.update = listener;
    }

    /**
     * Notifies listener (its inputChanged) when the text changes.
     */
    public void addValidationListener(app.core.model.control.Configurable listener) {
        filter.listeners.add(listener);
    }

    public void removeValidationListener(app.core.model.control.Configurable listener) {
        filter.listeners.remove(listener);
    }

    /**
     * Null until the first getTextDocument call.
     */
    private app.document.model.core.DocumentCore textDocument;

    /**
     * This field's text document: its edit listeners (addEditListener) get events from it when text is inserted or removed.
     */
    public app.document.model.core.DocumentCore getTextDocument() {
        // The null check makes the forwarding listener register only once; later calls return the
        // same document.
        if (textDocument == null) {
            // Named after the component's name, which is null unless setName was called.
            textDocument = new app.document.model.core.DocumentCore(getName());
            filter.addListener(new app.editor.model.event.ComponentEventListener() {
                @Override
                public void componentChanged(app.editor.model.event.ComponentEvent e) {
                    // Only the event's type is forwarded; the document fires its own edit event to
                    // its listeners.
                    textDocument.fireEdit(e.getType());
                }
            });
        }
        return textDocument;
    }
}
