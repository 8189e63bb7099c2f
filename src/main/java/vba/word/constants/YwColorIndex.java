package vba.word.constants;

/**
 * Specifies the color of text.
 */
public interface YwColorIndex {
	/**
	 * Color determined by the author
	 */
	public static final int ywByAuthor = -0x1;
	/**
	 * No highlight
	 */
	public static final int ywNoHighlight = 0x0;
	/**
	 * Automatic color. Defaults to black.
	 */
	public static final int ywAuto = 0x0;
	/**
	 * Black color
	 */
	public static final int ywBlack = 0x1;
	/**
	 * Blue color
	 */
	public static final int ywBlue = 0x2;
	/**
	 * Turquoise color
	 */
	public static final int ywTurquoise = 0x3;
	/**
	 * Bright green color
	 */
	public static final int ywBrightGreen = 0x4;
	/**
	 * Pink color
	 */
	public static final int ywPink = 0x5;
	/**
	 * Red color
	 */
	public static final int ywRed = 0x6;
	/**
	 * Yellow color
	 */
	public static final int ywYellow = 0x7;
	/**
	 * White color
	 */
	public static final int ywWhite = 0x8;
	/**
	 * Dark blue color
	 */
	public static final int ywDarkBlue = 0x9;
	/**
	 * Teal color
	 */
	public static final int ywTeal = 0xa;
	/**
	 * Green color
	 */
	public static final int ywGreen = 0xb;
	/**
	 * Violet color
	 */
	public static final int ywViolet = 0xc;
	/**
	 * Dark red color
	 */
	public static final int ywDarkRed = 0xd;
	/**
	 * Dark yellow color
	 */
	public static final int ywDarkYellow = 0xe;
	/**
	 * 50% gray color
	 */
	public static final int ywGray50 = 0xf;
	/**
	 * 25% gray color
	 */
	public static final int ywGray25 = 0x10;
}
