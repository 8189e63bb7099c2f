package g.t.k;

/**
 * Edit listener of a text box: notified by textChanged (see app.core.model.control.Configurable) when the text changes.
 */
public interface EditListener extends app.core.model.control.Configurable {
}
