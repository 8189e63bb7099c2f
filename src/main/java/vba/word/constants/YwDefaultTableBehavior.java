package vba.word.constants;

/**
 * This property controls whether default table properties are applied as in the current version
 * of Microsoft Word or as in Word 8.0 (Microsoft Word 97).
 */
public interface YwDefaultTableBehavior {
	/**
	 * Apply Word 8.0 table behavior.
	 */
	public static final int wdWord8TableBehavior = 0x0;
	/**
	 * Apply current version table behavior.
	 */
	public static final int wdWord9TableBehavior = 0x1;
}
