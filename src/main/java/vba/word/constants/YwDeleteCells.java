package vba.word.constants;

/**
 * Specifies how the cells in a range are to be moved after a delete operation.
 */
public interface YwDeleteCells {
	/**
	 * Cells shift to the left.
	 */
	public static final int ywDeleteCellsShiftLeft = 0x0;
	/**
	 * Cells shift up.
	 */
	public static final int ywDeleteCellsShiftUp = 0x1;
	/**
	 * Delete row where cells are located.
	 */
	public static final int ywDeleteCellsEntireRow = 0x2;
	/**
	 * Delete column where cells are located.
	 */
	public static final int ywDeleteCellsEntireColumn = 0x3;
}
