package vba.word.constants;

/**
 * Specifies the target of the Find or Replace dialog box.
 */
public interface YwBrowseTarget {
	/**
	 * Finds comments.
	 */
	public static final int ywBrowseComment = 0x3;
	/**
	 * Finds the currently edited item.
	 */
	public static final int ywBrowseEdit = 0xa;
	/**
	 * Finds endnotes.
	 */
	public static final int ywBrowseEndnote = 0x5;
	/**
	 * Finds fields.
	 */
	public static final int ywBrowseField = 0x6;
	/**
	 * Finds the next occurrence of string set by the Find or Replace dialog box.
	 */
	public static final int ywBrowseFind = 0xb;
	/**
	 * Finds footnotes.
	 */
	public static final int ywBrowseFootnote = 0x4;
	/**
	 * Finds locations set by the GoTo dialog box.
	 */
	public static final int ywBrowseGoTo = 0xc;
	/**
	 * Finds graphics.
	 */
	public static final int ywBrowseGraphic = 0x8;
	/**
	 * Finds headings.
	 */
	public static final int ywBrowseHeading = 0x9;
	/**
	 * Finds pages.
	 */
	public static final int ywBrowsePage = 0x1;
	/**
	 * Finds sections.
	 */
	public static final int ywBrowseSection = 0x2;
	/**
	 * Finds tables.
	 */
	public static final int ywBrowseTable = 0x7;
}
