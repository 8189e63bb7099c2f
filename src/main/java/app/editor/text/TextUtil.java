package app.editor.text;

import app.document.model.core.DocumentCore;

/**
 * Reading document text.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /**
     * Text of length characters from start in document doc; null when the range exceeds the document.
     */
    public static TextRange getRange(DocumentCore doc, long start, long length) {
        String text = doc.getText();
        return start < 0 || length < 0 || start + length > text.length() ? null
            : new TextRange(doc, start, text.substring((int) start, (int) (start + length)));
    }

    /** Same as getRange. */
    public static TextRange sliceText(DocumentCore doc, long start, long length) {
        return getRange(doc, start, length);
    }

    /** Text from from to to (exclusive) in document doc. */
    public static CharSequence getText(DocumentCore doc, long from, long to) {
        return doc.getText().substring((int) from, (int) Math.min(to, doc.getText().length()));
    }
}
