package app.editor.props;

/**
 * 文本框中的一段文字；getCookie 为它在文档中的位置（文本框的文字以 '\u000e' 开始的是特殊的文本框）。
 */
public interface TextBlock extends app.document.model.core.PageInfo {
    long getCookie();
}
