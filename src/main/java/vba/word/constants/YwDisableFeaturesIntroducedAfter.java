package vba.word.constants;

/**
 * Specifies the Microsoft Word version with which you want to maintain efficiency-enhancing
 * changes.
 */
public interface YwDisableFeaturesIntroducedAfter {
	/**
	 * Disables all efficiency-enhancing features added between Word version 6.0 and 7.0.
	 */
	public static final int yw70 = 0x0;
	/**
	 * Disables all efficiency-enhancing features added in the Far East version of Word 7.0.
	 */
	public static final int yw70FE = 0x1;
	/**
	 * Disables all changes except for new features in Word 8.0 (Microsoft Word 97).
	 */
	public static final int yw80 = 0x2;
}
