package app.editor.core;

import app.document.model.core.DocumentCore;

/**
 * Stand-in for the engine's locator of text lines: the stand-in lays a paragraph out as one line, so
 * the line of an offset is its paragraph's index.
 */
public final class TextLocator {
    private TextLocator() {
    }

    public static int lineIndex(DocumentCore doc, long offset) {
        return doc.getParagraphIndex(offset);
    }
}
