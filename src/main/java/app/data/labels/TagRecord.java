package app.data.labels;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签产品：名称、类型（RotationTables.TYPE_NAMES 的序号：0 地址标签，1 名片，2 用户自定义）、高度和宽度（磅）、
 * 标签纸的尺寸（RotationTables.SIZE_NAMES 的序号）和页边距（上下、左右，磅）。
 */
public class TagRecord {
    public String name;

    public int type;

    public float height, width;

    public int sizeIndex;

    /** 标签纸上下和左右的页边距（磅）。 */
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

    /** 命令记录中显示的说明：产品名称。 */
    @Override
    public String toString() {
        return name;
    }

    /** 标签纸（SIZE_NAMES 的前三种）的宽和高（磅）；自定义尺寸按 A4。 */
    public float[] getPaper() {
        float[][] papers = {{595.3f, 841.9f}, {515.9f, 728.5f}, {612, 792}};
        return papers[sizeIndex < 3 ? sizeIndex : 0];
    }

    /** 一张标签纸上页边距以内标签的行数和列数（至少 1 行 1 列）。 */
    public int[] getGrid() {
        float[] paper = getPaper();
        // 毫米换成磅的舍入误差不少掉一行
        return new int[] {Math.max(1, (int) ((paper[1] - 2 * topMargin) / height + 0.001f)),
            Math.max(1, (int) ((paper[0] - 2 * sideMargin) / width + 0.001f))};
    }

    private static float mm(double v) {
        return (float) (v * 72 / 25.4);
    }

    /**
     * 标签产品的初始列表：0–5 为默认标签，6–23 为用户自定义标签。
     */
    public static List<TagRecord> defaults() {
        List<TagRecord> list = new ArrayList<TagRecord>();
        list.add(new TagRecord("A4 地址标签 3×8", 0, mm(37), mm(70), 0, mm(0.5), 0));
        list.add(new TagRecord("A4 地址标签 2×7", 0, mm(38.1), mm(99.1), 0, mm(15.15), mm(4.65)));
        list.add(new TagRecord("Letter 地址标签 3×10", 0, 72, 189, 2, 36, 13.5f));
        list.add(new TagRecord("B5 地址标签 2×6", 0, mm(42), mm(90), 1, mm(2.5), mm(1)));
        list.add(new TagRecord("A4 名片 2×5", 1, mm(54), mm(85), 0, mm(13.5), mm(15)));
        list.add(new TagRecord("Letter 名片 2×5", 1, 144, 252, 2, 36, 54));
        for (int i = 1; i <= 18; i++) {
            list.add(new TagRecord("自定义标签 " + i, 2, mm(30), mm(50), 0));
        }
        return list;
    }
}
