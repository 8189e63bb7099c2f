/*
 * Stores a paragraph as its own attribute set plus an ordered list of TextRun objects. It keeps a
 * link to the owning TextContent, which it needs to work out its position.
 */
package app.text.model;

import app.attr.AttrSet;
import app.shape.style.DocSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * A paragraph in a text box: paragraph attributes and runs of text.
 */
public class Paragraph extends AttrSet {
    final TextContent content;

    /**
     * Handed out directly by getRuns, so callers may change it; the last run is expected to end
     * with the paragraph's newline.
     */
    final List<TextRun> runs = new ArrayList<TextRun>();

    public Paragraph(TextContent content, short[] attrs) {
        super(attrs);
        this.content = content;
    }

    public List<TextRun> getRuns() {
        return runs;
    }

    /**
     * Adds a run of text.
     */
    public TextRun addRun(String text, short[] attrs) {
        TextRun run = new TextRun(text, attrs);
        runs.add(run);
        return run;
    }

    /**
     * Text of the paragraph (with the closing newline).
     */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (TextRun run : runs) {
            sb.append(run.getText());
        }
        return sb.toString();
    }

    public long getStartOffset(DocSettings settings) {
        // Adds the text lengths, newlines included, of the paragraphs before this one to the
        // content's start. For example, with paragraphs "ab\n" and "c\n", the second starts at
        // start + 3.
        long offset = content.getStartOffset(settings);
        for (Paragraph p : content.paragraphs) {
            if (p == this) {
                break;
            }
            offset += p.getText().length();
        }
        return offset;
    }
}
