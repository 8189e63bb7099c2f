package app.sheet.format;

import app.core.model.AuthorInfo;
import app.doc.props.SectionProps;
import app.format.CellFormat;

/**
 * 按单元格格式排带格式的文字。本程序的带格式文字不带自己的格式（见 SectionProps），单元格的格式在样式中，不用改动文字。
 */
public final class ValueFormatter {
    private ValueFormatter() {
    }

    public static void apply(AuthorInfo sheet, SectionProps props, CellFormat format) {
    }
}
