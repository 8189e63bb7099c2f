/*
 * Models a text box's text as a list of Paragraph objects, each with runs, placed in the
 * document's position space from a start that DocSettings gives on construction. setText rebuilds
 * the paragraphs line by line. getText and paragraphAt walk the paragraphs and add up their text
 * lengths, newlines included.
 */
package app.text.model;

import app.shape.style.DocSettings;

import emo.doors.TextTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Text of a text box: its paragraphs, a stretch of the document's position space from getStartOffset on.
 */
public class TextContent {
    final List<Paragraph> paragraphs = new ArrayList<Paragraph>();

    /**
     * Fixed at construction by settings.register and never moved, whatever text is set later.
     */
    private final long start;

    public TextContent(DocSettings settings, String text) {
        // Registers before setText, so start is assigned before any paragraph exists.
        start = settings.register(this);
        setText(text);
    }

    public List<Paragraph> getParagraphs() {
        return paragraphs;
    }

    /**
     * Replaces it with text text: one paragraph a line, paragraph attributes kept from the first.
     */
    public void setText(String text) {
        // Both attribute arrays are read before the list is cleared, so the new paragraphs and
        // runs take over the first old paragraph's attributes, or null when there was none.
        short[] attrs = paragraphs.isEmpty() ? null : paragraphs.get(0).getAttrs();
        short[] runAttrs = paragraphs.isEmpty() || paragraphs.get(0).runs.isEmpty() ? null : paragraphs.get(0).runs.get(0).getAttrs();
        paragraphs.clear();
        // With limit -1 trailing empty lines are kept, so "a\n" gives two paragraphs. A null or
        // empty text gives one paragraph holding just "\n", so there is always at least one.
        for (String line : (text == null ? "" : text).split("\n", -1)) {
            addParagraph(attrs).addRun(line + "\n", runAttrs);
        }
    }

    public Paragraph addParagraph(short[] attrs) {
        Paragraph p = new Paragraph(this, attrs);
        paragraphs.add(p);
        return p;
    }

    /**
     * All the text, paragraphs separated by newlines.
     */
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (Paragraph p : paragraphs) {
            sb.append(p.getText());
        }
        // Drops the last paragraph's newline, so getText after setText(t) returns t again.
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }

    public TextTable getParagraphTable() {
        return new TextTable(this);
    }

    public int getFirstParagraph(Object range) {
        return 0;
    }

    public int getEndParagraph(Object range) {
        // An exclusive end: the index just past the last paragraph.
        return paragraphs.size();
    }

    public long getStartOffset(DocSettings settings) {
        return start;
    }

    /**
     * Paragraph of position offset, null when there is none.
     */
    public Paragraph paragraphAt(long offset) {
        // Each paragraph covers from the running position up to its end. For example, with start
        // 100 and paragraphs "ab\n" and "c\n", offsets 100 to 102 give the first, 103 and 104 the
        // second, and 105 gives null. An offset below start gives the first paragraph.
        long pos = start;
        for (Paragraph p : paragraphs) {
            pos += p.getText().length();
            if (offset < pos) {
                return p;
            }
        }
        return null;
    }
}
