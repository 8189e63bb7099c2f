package vba.word.constants;

/**
 * Specifies how the hidden windows are to be arranged.
 */
public interface YwArrangeStyle {
	/**
	 * Arrange window tiled horizontally
	 */
	public static final int ywTiled = 0x0;
	/**
	 * Arrange window as small icons.
	 */
	public static final int ywIcons = 0x1;
}
