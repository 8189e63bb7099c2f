package vba.word.constants;

/**
 * Specifies a border type.
 */
public interface YwBorderType {
	/**
	 * Bottom border
	 */
	public static final int ywBorderBottom = -0x3;
	/**
	 * Diagonal border from upper-left corner to lower-right corner.
	 */
	public static final int ywBorderDiagonalDown = -0x7;
	/**
	 * Diagonal border from lower-left corner to upper-right corner.
	 */
	public static final int ywBorderDiagonalUp = -0x8;
	/**
	 * Horizontal border
	 */
	public static final int ywBorderHorizontal = -0x5;
	/**
	 * Left border
	 */
	public static final int ywBorderLeft = -0x2;
	/**
	 * Right border
	 */
	public static final int ywBorderRight = -0x4;
	/**
	 * Top border
	 */
	public static final int ywBorderTop = -0x1;
	/**
	 * Vertical border
	 */
	public static final int ywBorderVertical = -0x6;
}
