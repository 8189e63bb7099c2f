package vba.word.constants;

/**
 * Specifies the order in which the BookmarkCollection object is sorted.
 */
public interface YwBookmarkSortBy {
	/**
	 * Bookmarks are sorted by name in alphabetical order.
	 */
	public static final int ywSortByName = 0x0;
	/**
	 * Bookmarks are sorted by their location in the document.
	 */
	public static final int ywSortByLocation = 0x1;
}
