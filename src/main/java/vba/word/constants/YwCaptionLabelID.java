package vba.word.constants;

/**
 * Specifies the label ID for a caption.
 */
public interface YwCaptionLabelID {
	/**
	 * "Equation".
	 */
	public static final int ywCaptionEquation = -0x3;
	/**
	 * "Figure".
	 */
	public static final int ywCaptionFigure = -0x1;
	/**
	 * "Table".
	 */
	public static final int ywCaptionTable = -0x2;
}
