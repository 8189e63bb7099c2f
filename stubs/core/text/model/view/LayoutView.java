package core.text.model.view;

import app.document.model.core.DocumentCore;

/**
 * Stand-in for the engine's laid-out view role (implemented by engine.kit.ui.EditorDialog).
 */
public interface LayoutView {
    LayoutView getNext();

    DocumentCore getDocument();

    long getStartOffset(DocumentCore doc);
}
