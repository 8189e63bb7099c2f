package modules.editor.model;

/**
 * Stand-in for the document context of the editor module: the number of pages of its document.
 */
public interface DocumentContext {
    int getPageCount();
}
