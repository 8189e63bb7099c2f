package engine.wp.action.text;

import app.document.model.core.DocumentCore;
import app.document.model.core.PageInfo;
import app.editor.toolbar.DocSession;

/**
 * Stand-in for the engine's "=rand(n)" text filler: a paragraph that reads =rand(n) is replaced by
 * n paragraphs of sample text.
 */
public class RandTextFiller {
    private static final String SAMPLE = "The quick brown fox jumps over the lazy dog.";

    private final DocumentCore doc;

    public RandTextFiller(DocumentCore doc) {
        this.doc = doc;
    }

    /** When the paragraph before offset is =rand(n), replaces it with n sample paragraphs (split by separator). */
    public void fill(DocSession session, long offset, char separator) {
        PageInfo p = doc.getParagraph(Math.max(0, offset - 2));
        long s = p.getStartOffset(doc);
        String text = doc.getText(s, (int) (p.getEndOffset(doc) - s)).trim();
        if (!text.matches("=rand\\(\\d+\\)")) {
            return;
        }
        int n = Math.min(100, Integer.parseInt(text.substring(6, text.length() - 1)));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(i > 0 ? String.valueOf(separator) : "").append(SAMPLE);
        }
        doc.insertText(s, text.length(), sb.toString(), null);
    }
}
