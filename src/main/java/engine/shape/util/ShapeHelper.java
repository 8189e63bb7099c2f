package engine.shape.util;

import app.core.model.AuthorInfo;
import app.doc.props.SectionProps;

/**
 * 单元格中带格式文字的准备（清除格式、刷新之前）。本程序的带格式文字不带自己的格式（见 SectionProps），
 * 没有要准备的。
 */
public final class ShapeHelper {
    private ShapeHelper() {
    }

    public static void prepareForClear(AuthorInfo sheet, SectionProps props) {
    }

    public static void prepareForRefresh(AuthorInfo sheet, SectionProps props) {
    }
}
