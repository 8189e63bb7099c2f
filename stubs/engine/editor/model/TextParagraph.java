package engine.editor.model;

/**
 * Stand-in for the engine's paragraph handle: where the paragraph starts.
 */
public interface TextParagraph {
    long getStart();

    long getEnd();
}
