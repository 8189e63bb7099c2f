package engine.text.model;

/**
 * Stand-in for the engine's paragraph element of a table's data sheet (the paragraph node of the
 * stand-in document, engine.document.main.content.ParagraphCursor).
 */
public interface TableElement extends app.document.model.core.PageInfo {
}
