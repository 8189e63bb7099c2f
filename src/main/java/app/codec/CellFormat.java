/*
 * Holds the decoded format of one table cell as public fields that the decoders fill in directly,
 * with -1 marking shading and padding the file did not give.
 */
package app.codec;

/**
 * The format of one table cell: width (twips, or in the unit of widthType), borders, shading (a
 * registered shading id, -1 none), merging, text direction, vertical alignment and padding
 * (twips, -1 not given).
 */
public class CellFormat implements Cloneable {
    public int width;
    public int widthType;
    public Border topBorder;
    public Border leftBorder;
    public Border bottomBorder;
    public Border rightBorder;
    public Border diagonalDown;
    public Border diagonalUp;
    public int shading = -1;
    public boolean horizontalMerged;
    public boolean horizontalMergeStart;
    public boolean verticalMerged;
    public boolean verticalMergeStart;
    public int textDirection;
    public int verticalAlign;
    public boolean noWrap;
    public boolean fitText;
    public short paddingTop = -1;
    public short paddingLeft = -1;
    public short paddingBottom = -1;
    public short paddingRight = -1;

    @Override
    public Object clone() {
        try {
            // Object.clone copies field by field, so the clone shares its six Border objects with
            // the original. Changing a border's fields through one cell changes it in both.
            // Replace a border with its own clone before editing it in a copied cell.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
