package vba.word.constants;

/**
 * Specifies the cell attributes for use with the ConditionalStyle property.
 */
public interface YwConditionCode {
	/**
	 * Applies to alternating columns.
	 */
	public static final int ywEvenColumnBanding = 0x7;
	/**
	 * Applies to alternating rows.
	 */
	public static final int ywEvenRowBanding = 0x3;
	/**
	 * Applies to first column cells within the table.
	 */
	public static final int ywFirstColumn = 0x4;
	/**
	 * "First row of text".
	 */
	public static final int ywFirstRow = 0x0;
	/**
	 * Applies to last column.
	 */
	public static final int ywLastColumn = 0x5;
	/**
	 * "Last row of text.".
	 */
	public static final int ywLastRow = 0x1;
	/**
	 * Applies to the cell in the northeast corner of the table (or the upper-right corner for
	 * right-to-left documents).
	 */
	public static final int ywNECell = 0x8;
	/**
	 * Applies to the cell in the northwest corner of the table (or the upper-left corner for
	 * right-to-left documents).
	 */
	public static final int ywNWCell = 0x9;
	/**
	 * Applies to alternating odd columns.
	 */
	public static final int ywOddColumnBanding = 0x6;
	/**
	 * Applies to alternating odd rows.
	 */
	public static final int ywOddRowBanding = 0x2;
	/**
	 * Applies to the cell in the lower-right corner of the table (or the lower-left corner
	 * for right-to-left documents).
	 */
	public static final int ywSECell = 0xa;
	/**
	 * Applies to the cell in the lower-left corner of the table (or the lower-right corner
	 * for right-to-left documents).
	 */
	public static final int ywSWCell = 0xb;
}
