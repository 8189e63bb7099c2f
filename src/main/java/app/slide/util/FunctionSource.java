/*
 * Wraps one prompt string and turns it into new text content for a presentation on request.
 */
package app.slide.util;

import app.slide.placeholder.PageDocument;
import app.slideshow.document.DocumentContext;
import app.text.model.TextContent;

/**
 * Prompt text in new placeholders (in the UI language).
 */
public class FunctionSource {
    private final String prompt;

    public FunctionSource(String prompt) {
        this.prompt = prompt;
    }

    /**
     * A new piece of prompt text on page page in presentation context.
     */
    public TextContent create(DocumentContext context, PageDocument page) {
        // Each call builds a new TextContent from the context's document state.
        return new TextContent(context.getDocState(), prompt);
    }
}
