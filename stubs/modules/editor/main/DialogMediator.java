package modules.editor.main;

import modules.editor.model.DocumentContext;

/**
 * Stand-in for a page of the editor module (a plugin editor shown in the program's window), which
 * hands out the context of the document it edits. No such page is ever shown here.
 */
public interface DialogMediator {
    DocumentContext getDocumentContext();
}
