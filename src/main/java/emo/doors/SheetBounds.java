package emo.doors;

/**
 * 工作表的大小：最后一行和最后一列的行列号（从 0 起）。
 */
public final class SheetBounds {
    public static final int MAX_ROW = 1048575, MAX_COLUMN = 16383;

    private SheetBounds() {
    }
}
