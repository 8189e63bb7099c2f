package engine.text.doc.view;

import app.document.model.core.DocumentCore;

/**
 * Stand-in for the engine's layout node role: a node of the page layout with a range of the
 * document (implemented by engine.kit.ui.EditorDialog).
 */
public interface Node extends core.text.model.view.Element {
    Node getParent();

    Node getNextSibling();

    long getStart(DocumentCore doc);

    long getEnd(DocumentCore doc);

    boolean isHidden();
}
