/*
 * Three int codes, 0 to 2: none, normal and margin.
 */
package vba.word.constants;

public interface YwDropPosition {
	public static final int ywDropNone = 0x0;
	public static final int ywDropNormal = 0x1;
	public static final int ywDropMargin = 0x2;
}
