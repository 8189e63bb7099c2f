package vba.word.constants;

/**
 * Specifies automatic resizing behavior for tables that don't have their widths set to
 * ywAutoFitWindow.
 */
public interface YwAutoFitBehavior {
	/**
	 * Set table width based on the width of the text in each table cell. Columns will be sized so
	 * that the text fits in each cell without wrapping, except for paragraphs that contain text
	 * that is longer than the width of the longest cell.
	 */
	public static final int ywAutoFitContent = 0x1;
	/**
	 * Set table width so that as you enter text text will wrap to a new row (because the row height
	 * increases) as needed. Column width won't change, but row height will increase (if necessary)
	 * to accommodate text.
	 */
	public static final int ywAutoFitFixed = 0x0;
	/**
	 * Set table width to the text area width. AutoFit to window adjusts the table if the window
	 * size changes, but not if margins change. For example, if the window is 8.5 inches wide
	 * and the table is set for wrapping with indents of 1.25 inches on each side, the table spans
	 * the width of its window (6 inches). If the window is resized to 6 inches wide, the table
	 * adjusts to 3.5 inches wide. However, if left and right indents are changed to 0 inches, the
	 * table won't adjust.
	 */
	public static final int ywAutoFitWindow = 0x2;
}
