package vba.word.constants;

/**
 * Specifies which document to display in the result document.
 */
public interface YwCompareTarget {
	/**
	 * Display the current document.
	 */
	public static final int ywCompareTargetCurrent = 0x1;
	/**
	 * Display the new (returned) document.
	 */
	public static final int ywCompareTargetNew = 0x2;
	/**
	 * Display the active document.
	 */
	public static final int ywCompareTargetSelected = 0x0;
}
