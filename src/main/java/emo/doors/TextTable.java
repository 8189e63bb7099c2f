/*
 * Read-only grid view over a TextContent's paragraphs and their runs.
 */
package emo.doors;

import app.text.model.TextContent;

/**
 * Table view of text box text: cell 0 of row p is the paragraph, cells from 1 are its text runs.
 */
public class TextTable {
    private final TextContent content;

    public TextTable(TextContent content) {
        this.content = content;
    }

    public Object getCell(int p, int c) {
        // A paragraph index out of range gives null rather than an exception.
        if (p < 0 || p >= content.getParagraphs().size()) {
            return null;
        }
        app.text.model.Paragraph para = content.getParagraphs().get(p);
        // Run c-1 backs cell c: with 2 runs, cells 1 and 2 are runs and cell 3 is null.
        return c == 0 ? para : c - 1 < para.getRuns().size() ? para.getRuns().get(c - 1) : null;
    }

    /**
     * Cells in row p: the paragraph itself plus its runs.
     */
    public int getRunCount(int p) {
        // A paragraph with 3 runs gives 4 cells, numbered 0 to 3.
        return content.getParagraphs().get(p).getRuns().size() + 1;
    }
}
