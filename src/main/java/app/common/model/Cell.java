package app.common.model;

/**
 * A worksheet cell: its value (text, number, or a formula cell app.model.sheet.FormulaCell).
 */
public interface Cell extends engine.doc.sheet.CellData, engine.doc.sheet.TableCell {
    Object getValue();

    /** The cell's own format index; -1 for cells without a format. */
    default int getFormatIndex() {
        return -1;
    }

    /** A cell with value value and everything else the same. */
    default Cell withValue(Object value) {
        Cell cell = this;
        return new Cell() {
            public Object getValue() {
                return value;
            }

            public int getFormatIndex() {
                return cell.getFormatIndex();
            }

            public int getPropsIndex() {
                return cell.getPropsIndex();
            }

            public int getAttrIndex() {
                return cell.getAttrIndex();
            }
        };
    }
}
