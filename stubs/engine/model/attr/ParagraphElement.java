package engine.model.attr;

/**
 * Stand-in for the engine's paragraph element of a data sheet (the paragraph node of the stand-in
 * document, engine.document.main.content.ParagraphCursor).
 */
public interface ParagraphElement extends app.document.model.core.PageInfo {
}
