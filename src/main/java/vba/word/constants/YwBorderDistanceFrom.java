package vba.word.constants;

/**
 * Specifies the position of the border.
 */
public interface YwBorderDistanceFrom {
	/**
	 * Border is measured from edge of text.
	 */
	public static final int ywBorderDistanceFromText = 0x0;
	/**
	 * Border is measured from edge of page.
	 */
	public static final int ywBorderDistanceFromPageEdge = 0x1;
}
