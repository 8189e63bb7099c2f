/*
 * Holds one label product's dimensions in points and derives the sheet size and label grid from
 * them. The static defaults method builds the starting product list, converting millimetre sizes
 * to points with mm.
 */
package app.data.labels;

import java.util.ArrayList;
import java.util.List;

/**
 * Label product: name, type (index into RotationTables.TYPE_NAMES: 0 address label, 1 business card, 2 user defined), height and width (pt),
 * sheet size (index into RotationTables.SIZE_NAMES) and margins (top/bottom, left/right, pt).
 */
public class TagRecord {
    public String name;

    public int type;

    /**
     * Label height and width in points; getGrid divides the usable sheet area by them.
     */
    public float height, width;

    public int sizeIndex;

    /** Top/bottom and left/right margins of the label sheet (pt). */
    public float topMargin, sideMargin;

    public TagRecord(String name, int type, float height, float width, int sizeIndex) {
        this(name, type, height, width, sizeIndex, 0, 0);
    }

    public TagRecord(String name, int type, float height, float width, int sizeIndex, float topMargin, float sideMargin) {
        this.name = name;
        this.type = type;
        this.height = height;
        this.width = width;
        this.sizeIndex = sizeIndex;
        this.topMargin = topMargin;
        this.sideMargin = sideMargin;
    }

    /** Description shown in the command record: the product name. */
    @Override
    public String toString() {
        return name;
    }

    /** Width and height (pt) of the label sheet (first three SIZE_NAMES); custom size uses A4. */
    public float[] getPaper() {
        float[][] papers = {{595.3f, 841.9f}, {515.9f, 728.5f}, {612, 792}};
        // Index 0 is A4, 1 is B5 and 2 is Letter; any index of 3 or more falls back to A4, so
        // sizeIndex must not be negative.
        return papers[sizeIndex < 3 ? sizeIndex : 0];
    }

    /** Rows and columns of labels inside the margins of one sheet (at least 1 by 1). */
    public int[] getGrid() {
        // Example, the first default: (841.9 - 2 × 1.417) / 104.88 ≈ 8.0002 rows and 595.3 /
        // 198.43 ≈ 3.0001 columns, giving 8 by 3. The 0.001 keeps a near-whole quotient from
        // truncating one short.
        float[] paper = getPaper();
        // rounding of mm to pt must not lose a row
        return new int[] {Math.max(1, (int) ((paper[1] - 2 * topMargin) / height + 0.001f)),
            Math.max(1, (int) ((paper[0] - 2 * sideMargin) / width + 0.001f))};
    }

    /**
     * Converts millimetres to points at 72 pt per 25.4 mm, so mm(25.4) is 72.
     */
    private static float mm(double v) {
        return (float) (v * 72 / 25.4);
    }

    /**
     * Initial list of label products: 0-5 are default labels, 6-23 user-defined labels.
     */
    public static List<TagRecord> defaults() {
        List<TagRecord> list = new ArrayList<TagRecord>();
        list.add(new TagRecord("A4 地址标签 3×8", 0, mm(37), mm(70), 0, mm(0.5), 0));
        list.add(new TagRecord("A4 地址标签 2×7", 0, mm(38.1), mm(99.1), 0, mm(15.15), mm(4.65)));
        list.add(new TagRecord("Letter 地址标签 3×10", 0, 72, 189, 2, 36, 13.5f));
        list.add(new TagRecord("B5 地址标签 2×6", 0, mm(42), mm(90), 1, mm(2.5), mm(1)));
        list.add(new TagRecord("A4 名片 2×5", 1, mm(54), mm(85), 0, mm(13.5), mm(15)));
        list.add(new TagRecord("Letter 名片 2×5", 1, 144, 252, 2, 36, 54));
        // Adds 18 user-defined labels at indices 6 to 23, each 30 × 50 mm on A4 with zero margins.
        for (int i = 1; i <= 18; i++) {
            list.add(new TagRecord("自定义标签 " + i, 2, mm(30), mm(50), 0));
        }
        return list;
    }
}
