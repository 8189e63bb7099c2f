/*
 * Both hooks return without touching the sheet or the properties, so calling them has no effect.
 */
package engine.shape.util;

import app.core.model.AuthorInfo;
import app.doc.props.SectionProps;

/**
 * Prepares formatted text in a cell (before clearing formats or refreshing). Formatted text here carries no format of its own (see SectionProps),
 * so there is nothing to prepare.
 */
public final class ShapeHelper {
    /**
     * Private constructor: the class is used only through its static methods.
     */
    private ShapeHelper() {
    }

    public static void prepareForClear(AuthorInfo sheet, SectionProps props) {
    }

    public static void prepareForRefresh(AuthorInfo sheet, SectionProps props) {
    }
}
