package vba.word.constants;

/**
 * Specifies the type of a break.
 */
public interface YwBreakType {
	/**
	 * Indicates that the text following the break will begin in the next column.
	 */
	public static final int ywColumnBreak = 0x8;
	/**
	 * Indicates that the text following the break will begin on the next line.
	 */
	public static final int ywLineBreak = 0x6;
	/**
	 * Indicates that the text following the break will begin on the next page.
	 */
	public static final int ywPageBreak = 0x7;
	/**
	 * Indicates that the section following the break is a continuous section.
	 */
	public static final int ywSectionBreakContinuous = 0x3;
	/**
	 * Indicates that the section following the break has even page numbers.
	 */
	public static final int ywSectionBreakEvenPage = 0x4;
	/**
	 * Indicates that the section following the break has odd page numbers.
	 */
	public static final int ywSectionBreakOddPage = 0x5;
	/**
	 * Indicates that the section following the break starts on the next page.
	 */
	public static final int ywSectionBreakNextPage = 0x2;
}
