package vba.word.constants;

/**
 * This constant specifies whether an ordered list of paragraphs is joined with the preceding list.
 * Also, it can be used to handle hidden (vanished) text between two lists when lists have been
 * joined. It can easily move the hidden text after both lists.
 */
public interface YwContinue {
	/**
	 * List not joined with preceding list.
	 */
	public static final int ywContinueDisabled = 0x0;
	/**
	 * List restarts numbering at 1 (the default).
	 */
	public static final int ywResetList = 0x1;
	/**
	 * List joined with preceding list.
	 */
	public static final int ywContinueList = 0x2;
}
