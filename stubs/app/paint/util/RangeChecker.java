package app.paint.util;

import app.document.layout.node.SNObject;
import app.document.model.core.DocumentCore;

/**
 * Stand-in for the engine's lookup of the layout node around an offset: the node of the table the
 * offset is in, null outside tables.
 */
public final class RangeChecker {
    private RangeChecker() {
    }

    public static SNObject findContainer(long offset, DocumentCore doc) {
        Object table = engine.table.util.TableUnits.getCell(offset, doc);
        return table == null ? null : SNObject.of(table);
    }
}
