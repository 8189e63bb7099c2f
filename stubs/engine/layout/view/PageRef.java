package engine.layout.view;

import app.document.model.core.DocumentCore;

/**
 * Stand-in for the engine's page reference role (implemented by engine.wp.layout.PageView).
 */
public interface PageRef {
    int getPageIndex();

    long startOffset(DocumentCore doc);

    long endOffset(DocumentCore doc);

    engine.kit.ui.EditorDialog getFirstChild();
}
