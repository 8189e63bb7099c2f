package app.editor.props;

/**
 * A piece of text in a text box; getCookie is its position in the document (text boxes whose text starts with '\u000e' are special).
 */
public interface TextBlock extends app.document.model.core.PageInfo {
    long getCookie();
}
