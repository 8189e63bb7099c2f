package app.document.model.core;

/**
 * 有文字的元素。
 */
public interface TextSource {
    /** 元素的文字。 */
    char[] getChars();
}
