package core.text.model.view;

import app.document.model.core.DocumentCore;

/**
 * Stand-in for the engine's view element role: a node of the page layout that shows part of the
 * document (implemented by engine.kit.ui.EditorDialog).
 */
public interface Element {
    Element getParent();

    int getType();

    app.document.model.core.PageInfo getPageInfo();

    long getRangeStart(DocumentCore doc);

    long getRangeEnd(DocumentCore doc);

    Object getBorder();

    java.awt.Paint getShading();
}
