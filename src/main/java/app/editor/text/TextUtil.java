package app.editor.text;

import app.document.model.core.DocumentCore;

/**
 * 文档文字的读取。
 */
public final class TextUtil {
    private TextUtil() {
    }

    /**
     * 文档 doc 中从 start 起 length 个字符的文字；范围超出文档时为 null。
     */
    public static TextRange getRange(DocumentCore doc, long start, long length) {
        String text = doc.getText();
        return start < 0 || length < 0 || start + length > text.length() ? null
            : new TextRange(text.substring((int) start, (int) (start + length)));
    }

    /** 同 getRange。 */
    public static TextRange sliceText(DocumentCore doc, long start, long length) {
        return getRange(doc, start, length);
    }

    /** 文档 doc 中从 from 到 to（不含）的文字。 */
    public static CharSequence getText(DocumentCore doc, long from, long to) {
        return doc.getText().substring((int) from, (int) Math.min(to, doc.getText().length()));
    }
}
