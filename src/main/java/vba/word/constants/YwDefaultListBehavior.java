/*
 * Three int codes, 0 to 2, one per list behavior.
 */
package vba.word.constants;

public interface YwDefaultListBehavior {
	public static final int ywWord8ListBehavior = 0x0;
	public static final int ywWord9ListBehavior = 0x1;
	public static final int ywWord10ListBehavior = 0x2;
}
