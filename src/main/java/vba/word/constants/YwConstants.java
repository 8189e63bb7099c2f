package vba.word.constants;

/**
 * Miscellaneous constants.
 */
public interface YwConstants {
	/**
	 * Used with the Height and Width properties to use AutoFit, have Word pick the window
	 * position, and use fixed default values.
	 */
	public static final int ywAutoPosition = 0x0;
	/**
	 * Used with the Find object to specify a search up the document.
	 */
	public static final int ywBackward = -0x3fffffff;
	/**
	 * Intel (Windows) creator code.
	 */
	public static final int ywCreatorCode = 0x4d535744;
	/**
	 * Use the Find object to stop searching when it finds the first occurrence of the
	 * search text.
	 */
	public static final int ywFirst = 0x1;
	/**
	 * Toggles the style or setting.
	 */
	public static final int ywToggle = 0x98967e;
	/**
	 * Determine by context.
	 */
	public static final int ywUndefined = 0x98967f;
	/**
	 * Used with the Find object to specify a search down the document.
	 */
	public static final int ywForward = 0x3fffffff;
}
