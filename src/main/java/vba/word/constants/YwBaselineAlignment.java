package vba.word.constants;

/**
 * Specifies the vertical alignment of Chinese, Japanese, and Korean characters.
 */
public interface YwBaselineAlignment {
	/**
	 * After automatic font alignment.
	 */
	public static final int ywBaselineAlignAuto = 0x4;
	/**
	 * Baseline alignment fixed at default value.
	 */
	public static final int ywBaselineAlignBaseline = 0x2;
	/**
	 * Center alignment fixed at default value.
	 */
	public static final int ywBaselineAlignCenter = 0x1;
	/**
	 * Far East 50 percent alignment fixed at default value.
	 */
	public static final int ywBaselineAlignFarEast50 = 0x3;
	/**
	 * Top alignment fixed at default value.
	 */
	public static final int ywBaselineAlignTop = 0x0;
}
