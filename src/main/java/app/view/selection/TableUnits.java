package app.view.selection;

import app.document.model.core.DocumentCore;
import app.model.table.cell.TableModelCell;

import javax.swing.text.Element;

/**
 * 文字文档表格的单元格。
 */
public final class TableUnits {
    private TableUnits() {
    }

    /**
     * 文档 doc 中 offset 处的单元格，不在表格中时为 null。
     */
    public static TableModelCell cellAt(long offset, DocumentCore doc) {
        Element row = doc.getContent().getParagraphElement((int) offset);
        if (!row.getAttributes().isDefined(DocumentCore.TABLE)) {
            return null;
        }
        String text = doc.getText();
        int start = text.lastIndexOf('\t', (int) offset - 1) + 1, end = text.indexOf('\t', (int) offset);
        start = Math.max(start, row.getStartOffset());
        end = end < 0 || end >= row.getEndOffset() ? row.getEndOffset() - 1 : end;
        return new TableModelCell(row, start, end);
    }

    /** 磅值换成度量单位 unit（见 DlgUtility.toDisplayUnit）的值。 */
    public static float toDisplay(float points, int unit) {
        return emo.commonkit.DlgUtility.toDisplayUnit(points, unit);
    }

    /** 度量单位 unit 的值换成磅。 */
    public static float fromDisplay(float value, int unit) {
        return emo.commonkit.DlgUtility.fromDisplayUnit(value, unit);
    }
}
