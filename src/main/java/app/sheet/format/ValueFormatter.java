/*
 * Offers a single static formatting entry point whose body is empty, so calling apply never
 * changes the sheet, the props or the format.
 */
package app.sheet.format;

import app.core.model.AuthorInfo;
import app.doc.props.SectionProps;
import app.format.CellFormat;

/**
 * Lays out formatted text by cell format. Formatted text here carries no format of its own (see SectionProps); the cell's format is in its style, so the text is left as it is.
 */
public final class ValueFormatter {
    private ValueFormatter() {
    }

    public static void apply(AuthorInfo sheet, SectionProps props, CellFormat format) {
    }
}
