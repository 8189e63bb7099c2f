package app.ribbon.edit.table;

import app.document.model.core.DocumentCore;

/**
 * 文档位置是否在表格中。
 */
public final class TableChecker {
    private TableChecker() {
    }

    public static boolean isInTable(DocumentCore doc, long pos) {
        return engine.table.util.TableUnits.findCell(pos, doc) != null;
    }
}
