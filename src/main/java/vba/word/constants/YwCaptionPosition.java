package vba.word.constants;

/**
 * Specifies the position of the caption relative to the object.
 */
public interface YwCaptionPosition {
	/**
	 * Caption positioned above object.
	 */
	public static final int ywCaptionPositionAbove = 0x0;
	/**
	 * Caption positioned below object.
	 */
	public static final int ywCaptionPositionBelow = 0x1;
}
